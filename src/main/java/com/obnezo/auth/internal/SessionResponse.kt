/*
 * Holds the JSON body of a session reply. Four token and id strings are required, and the status,
 * expiry, challenge and card fields are optional; @Json maps each snake_case key to its property.
 */
package com.obnezo.auth.internal

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
internal data class SessionResponse(
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "account_status") val accountStatus: String?,
    @Json(name = "jwt_auth_token") val firebaseAuthToken: String,
    @Json(name = "profile_id") val profileId: String,
    @Json(name = "refresh_token") val refreshToken: String,
    @Json(name = "expires_in") val expiresIn: Long?,
    @Json(name = "token_type") val tokenType: String?,
    @Json(name = "auth_methods") val authMethods: Array<AuthMethod>?,
    @Json(name = "auth_challenge") val authChallenge: Boolean?,
    @Json(name = "auth_challenge_mode") val authChallengeMode: String?,
    @Json(name = "cc_last_four_digits") val lastFourCreditCardDigits: String?,
    @Json(name = "card_type") val cardType: String?,
    @Json(name = "dtc_token") val dtcToken: String?
)
