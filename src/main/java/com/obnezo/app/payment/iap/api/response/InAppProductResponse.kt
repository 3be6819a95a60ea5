/*
 * Holds one purchasable product tier as read from JSON, with every field nullable so that an
 * absent or null key leaves that field null.
 */
package com.obnezo.app.payment.iap.api.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keep stops code shrinking from stripping or renaming this class and its members.
 */
@Keep
@JsonClass(generateAdapter = true)
data class InAppProductResponse(
    @Json(name = "value")
    val value: Int?,
    @Json(name = "product_id")
    val productId: String?,
    @Json(name = "display_value")
    val displayValue: String?,
    @Json(name = "value_currency")
    val valueCurrency: String?,
    @Json(name = "value_currency_symbol")
    val valueCurrencySymbol: String?,
    @Json(name = "currency_divisor")
    val currencyDivisor: Int?
)
