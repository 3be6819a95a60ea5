/*
 * Launch parameters for SendFlutterActivity, passed between components as a Parcelable and read
 * from JSON by Moshi using the listed field names. push defaults to false and is mutable so that
 * SendFlutterActivity.start can set it.
 */
package com.obnezo.app.flutter.send

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
@Parcelize
data class SendFlutterLaunchAttributes(
    @Json(name = "phone_number")
    val phoneNumber: String?,
    @Json(name = "number_source")
    val numberSource: String?,
    @Json(name = "number_label")
    val numberLabel: String?,
    @Json(name = "offer_id")
    val offerId: String?,
    @Json(name = "push")
    var push: Boolean = false,
    @Json(name = "carrier_id")
    val carrierId: String?,
    @Json(name = "txId")
    val txId: String?
) : Parcelable
