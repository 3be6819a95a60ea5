/*
 * A Moshi-serialized record of one in-app purchase: the product id, purchase time and token, plus
 * an optional request id, amounts, and promo, ad and impression identifiers.
 */
package com.obnezo.app.payment.iap.model

import androidx.annotation.Keep
import com.obnezo.common.currency.CurrencyAmount
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@Keep
@JsonClass(generateAdapter = true)
data class InAppPurchase(
    val productId: String,
    val purchaseTime: Long,
    val purchaseToken: String,
    val localRequestId: String?,
    val price: CurrencyAmount?,
    val value: CurrencyAmount?,
    val promoCode: String? = null,
    val adId: String? = null,
    val impressionId: Long? = null,
) {
    /**
     * Builds a new Moshi on every call.
     */
    fun toJson(): String {
        return Moshi.Builder()
            .build()
            .adapter(
                InAppPurchase::class.java
            )
            .toJson(this)
    }

    companion object
}
