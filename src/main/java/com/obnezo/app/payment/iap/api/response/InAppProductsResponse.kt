/*
 * Wraps the list of product tiers found under the JSON key tiers; a missing key leaves the list
 * null.
 */
package com.obnezo.app.payment.iap.api.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class InAppProductsResponse(
    @Json(name = "tiers")
    val tiers: List<InAppProductResponse>?
)
