/*
 * Declares a Retrofit POST to the topupmobile path. It sends a MobileTopUpRequest as a
 * Moshi-serialized body and returns the parsed MobileTopUpResponse as an RxJava Single. Each
 * request property maps to a snake_case JSON key through its @Json name.
 */
package com.obnezo.app.payment.imtu.api

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface IMTUTopUpApi {

    /**
     * The non-null fields are recipientMsisdn, productCode and sendImtuEvent, plus returnUrl3ds,
     * which falls back to a fixed default when not given; all other fields may be null.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    @StabilityInferred(parameters = 1)
    data class MobileTopUpRequest(

        @Json(name = "recipient_msisdn")
        val recipientMsisdn: String,

        @Json(name = "orig_recipient_number")
        val recipientOrigNumber: String?,

        @Json(name = "recipient_number_source")
        val recipientNumberSource: String?,

        @Json(name = "recipient_name")
        val recipientName: String?,

        @Json(name = "product_code")
        val productCode: String,

        @Json(name = "cvv_code")
        val cvvCode: String?,

        @Json(name = "ui_tag")
        val uiTag: String?,

        @Json(name = "send_imtu_event")
        val sendImtuEvent: Boolean,

        @Json(name = "ad_id")
        val adId: String?,

        @Json(name = "impression_id")
        val impressionId: Long?,

        @Json(name = "launch_at")
        val launchAt: Long?,

        @Json(name = "recurrent_unit")
        val recurrentUnit: Int?,

        @Json(name = "recurrent_interval")
        val recurrentInterval: Int?,

        @Json(name = "return_url_3ds")
        val returnUrl3ds: String = "https://payments.example/3ds_return_url",

        @Json(name = "transaction_id_3ds")
        val transactionId3ds: String?,

        )

    /**
     * The Single emits one response or an error, and the request runs only when it is subscribed.
     */
    @POST("topupmobile")
    fun mobileTopUp(
        @Body request: MobileTopUpRequest
    ): Single<MobileTopUpResponse>

}
