/*
 * Holds an event's note text, read from the JSON key note_text, and is parcelable for passing
 * between Android components.
 */
package com.obnezo.app.payment.imtu.api.response

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
@JsonClass(generateAdapter = true)
data class MtuEventV2Note(
    @Json(name = "note_text")
    val noteText: String?
) : Parcelable
