package com.obnezo.app.flutter.sign_up_promo

import com.obnezo.common.currency.CurrencyAmount
import com.squareup.moshi.JsonClass

/**
 * Answer of SignUpPromoGetApi: the promotion amount and where its texts are (JSON "amount",
 * "content_url"); read by SignUpPromoResponseDataJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class SignUpPromoResponseData(
    val amount: CurrencyAmount?,
    val contentUrl: String?
)
