/*
 * A Moshi-serialized record of a purchase's price and value plus optional promo, ad and impression
 * identifiers; toJson encodes it through the generated adapter.
 */
package com.obnezo.app.payment.iap.model

import androidx.annotation.Keep
import com.obnezo.common.currency.CurrencyAmount
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@Keep
@JsonClass(generateAdapter = true)
data class IdtPurchaseDetails(
    val price: CurrencyAmount,
    val value: CurrencyAmount,
    val promoCode: String?,
    val adId: String?,
    val impressionId: Long?
) {
    /**
     * Builds a new Moshi on every call.
     */
    fun toJson(): String {
        return Moshi.Builder()
            .build()
            .adapter(IdtPurchaseDetails::class.java)
            .toJson(this)
    }

    companion object
}
