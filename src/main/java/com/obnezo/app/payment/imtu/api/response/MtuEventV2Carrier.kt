/*
 * Carrier details nested in an MtuEventV2 event, read from snake_case JSON keys, with all three
 * fields nullable and the whole object Parcelable.
 */
package com.obnezo.app.payment.imtu.api.response

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Keep
@Parcelize
data class MtuEventV2Carrier(
    @Json(name = "code") val code: String?,
    @Json(name = "display_name") val displayName: String?,
    @Json(name = "image_url") val imageUrl: String?,
) : Parcelable
