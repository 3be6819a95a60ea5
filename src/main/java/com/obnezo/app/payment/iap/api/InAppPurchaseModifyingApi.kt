/*
 * Declares a Retrofit POST endpoint that sends a Google Play purchase to the server as a JSON body
 * and returns the server's TopUp as an RxJava Single. The nested body class maps its Kotlin
 * properties to snake_case JSON keys through Moshi.
 */
package com.obnezo.app.payment.iap.api

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.obnezo.app.payment.common.response.topup.TopUp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface InAppPurchaseModifyingApi {
    @POST("topupgoogleplay")
    @Headers(
        "Content-Type: application/json; charset=utf-8",
        "Accept: application/json; charset=utf-8",
    )
    /**
     * The Single emits either one TopUp or an error.
     */
    fun topUpGooglePlay(@Body body: IapTopUpRequestBody): Single<TopUp>

    @Keep
    @JsonClass(generateAdapter = true)
    @StabilityInferred(parameters = 1)
    data class IapTopUpRequestBody(
        @Json(name = "package_name")
        val packageName: String,

        @Json(name = "product_id")
        val productId: String,

        @Json(name = "purchase_token")
        val purchaseToken: String,

        @Json(name = "promo_code")
        val promoCode: String?,

        @Json(name = "store_country")
        val storeCountry: String?,

        @Json(name = "store_currency")
        val storeCurrency: String,

        @Json(name = "store_amount")
        val storeAmount: Long,

        @Json(name = "ad_id")
        val adId: String?,

        @Json(name = "impression_id")
        val impressionId: Long?,
    )
}
