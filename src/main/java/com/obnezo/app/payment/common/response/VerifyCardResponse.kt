/*
 * Models a JSON response with a required status and optional 3DS redirect URL and transaction id,
 * which default to null when missing.
 */
package com.obnezo.app.payment.common.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class VerifyCardResponse(
    @Json(name = "status")
    val status: String,
    @Json(name = "redirect_url_3ds")
    val redirectUrl3ds: String? = null,
    @Json(name = "transaction_id_3ds")
    val transactionId3ds: String? = null
)
