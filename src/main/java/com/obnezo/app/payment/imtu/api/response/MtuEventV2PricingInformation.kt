/*
 * Pairs two optional amounts read from the JSON keys value and price; it is parcelable for passing
 * between Android components and kept from removal by code shrinking.
 */
package com.obnezo.app.payment.imtu.api.response

import android.os.Parcelable
import androidx.annotation.Keep
import com.obnezo.common.currency.Amount
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
@JsonClass(generateAdapter = true)
data class MtuEventV2PricingInformation(
    @Json(name = "value")
    val value: Amount?,
    @Json(name = "price")
    val price: Amount?
) : Parcelable
