/*
 * Holds one purchase event decoded from a JSON response and makes it Parcelable so it can be
 * passed between Android components. Every property is nullable, so a response missing any key
 * still decodes and leaves that field null. The annotations give the snake_case wire key for each
 * property, and the note, repeat info, pricing and carrier objects are parsed as their own nested
 * types.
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
data class MtuEventV2(
    @Json(name = "handle_id") val handleId: String?,
    @Json(name = "note") val note: MtuEventV2Note?,
    @Json(name = "repeat_info") val repeatInfo: MtuEventV2RepeatInfo?,
    @Json(name = "request_type") val requestType: String?,
    @Json(name = "purchase_started_at") val purchaseStartedAt: Long?,
    @Json(name = "purchase_status") val purchaseStatus: String?,
    @Json(name = "error_reason") val errorReason: String?,
    @Json(name = "pricing_information") val pricingInformation: MtuEventV2PricingInformation?,
    @Json(name = "txid") val txid: String?,
    @Json(name = "authorized_at") val authorizedAt: Long?,
    @Json(name = "recipient_msisdn") val recipientMsisdn: String?,
    @Json(name = "offer_id") val offerId: String?,
    @Json(name = "carrier") val carrier: MtuEventV2Carrier?,
    @Json(name = "recipient_country") val recipientCountry: String?,
    @Json(name = "offer_image_url") val offerImageUrl: String?,
    @Json(name = "purchase_completed_at") val purchaseCompletedAt: Long?,
) : Parcelable
