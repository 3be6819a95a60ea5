/*
 * Declares the Retrofit endpoints for authentication calls that change server-side state: asking
 * for a sign-up code by phone call or SMS, confirming that code, answering an auth challenge,
 * refreshing a session, logging out and deleting the account. Each call returns an RxJava Single
 * or Completable, so the request is only sent when the result is subscribed to. The nested data
 * classes are the JSON bodies, and Moshi maps each Kotlin property to the snake_case key named in
 * its @Json annotation. The msisdn returned by a code request uses the same key that
 * ConfirmCodeBody sends back.
 */
package com.obnezo.auth.internal

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

internal interface DtcAuthModifyingApi {
    /**
     * Only the methods that send or receive a JSON body declare these content headers; logout and
     * deleteAccount send none.
     */
    @Headers(
        "Content-Type: application/json; charset=utf-8",
        "Accept: application/json; charset=utf-8"
    )
    @POST("auth/v1/call/signup")
    fun requestCallCode(@Body body: CodeRequestBody): Single<CodeRequestResponse>

    @Headers(
        "Content-Type: application/json; charset=utf-8",
        "Accept: application/json; charset=utf-8"
    )
    @POST("auth/v1/sms/signup")
    fun requestSmsCode(@Body body: CodeRequestBody): Single<CodeRequestResponse>

    @Headers(
        "Content-Type: application/json; charset=utf-8",
        "Accept: application/json; charset=utf-8"
    )
    /**
     * The application id and token travel as headers rather than in the body, and the token uses
     * the header name "token", not "Authorization" as in logout.
     */
    @PUT("auth/v1/auth/challenge")
    fun submitAuthChallenge(
        @Header("X-application-id") applicationId: String,
        @Header("token") authToken: String,
        @Body body: AuthChallengeRequest
    ): Single<SessionResponse>

    @Headers(
        "Content-Type: application/json; charset=utf-8",
        "Accept: application/json; charset=utf-8"
    )
    /**
     * This shares its path with requestSmsCode, so only the HTTP verb (PUT here, POST there) tells
     * the two calls apart.
     */
    @PUT("auth/v1/sms/signup")
    fun confirmCode(@Body body: ConfirmCodeBody): Single<SessionResponse>

    @Headers(
        "Content-Type: application/json; charset=utf-8",
        "Accept: application/json; charset=utf-8"
    )
    @POST("auth/v1/refresh/session")
    fun refreshSession(@Body body: RefreshSessionBody): Single<SessionResponse>

    /**
     * The caller supplies the whole Authorization header value, because no prefix is added here;
     * success carries no response body.
     */
    @DELETE("auth/v1/session")
    fun logout(@Header("Authorization") authToken: String): Completable

    @DELETE("auth/v1/account")
    fun deleteAccount(@Header("Authorization") authToken: String): Completable

    /**
     * In the JSON, clientNormalizedMsisdn is sent as guessed_msisdn and serverNormalizedMsisdn as
     * msisdn, so the Kotlin names do not match the wire keys.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class CodeRequestBody(
        @Json(name = "application_id") val applicationId: String,
        @Json(name = "country_calling_code") val countryCallingCode: String?,
        @Json(name = "country_iso_code") val countryIsoCode: String?,
        @Json(name = "user_input") val userInput: String?,
        @Json(name = "guessed_msisdn") val clientNormalizedMsisdn: String?,
        @Json(name = "msisdn") val serverNormalizedMsisdn: String?,
        @Json(name = "language") val language: String,
        @Json(name = "installation_id") val installationId: String?
    )

    @Keep
    @JsonClass(generateAdapter = true)
    data class CodeRequestResponse(
        @Json(name = "msisdn") val msisdn: String
    )

    @Keep
    @JsonClass(generateAdapter = true)
    data class AuthChallengeRequest(
        @Json(name = "auth_challenge_mode") val authChallengeMode: String?,
        @Json(name = "cvv") val cvv: String?,
        @Json(name = "cc_last_four_digits") val lastDigits: String?,
    )

    @Keep
    @JsonClass(generateAdapter = true)
    data class ConfirmCodeBody(
        @Json(name = "application_id") val applicationId: String,
        @Json(name = "msisdn") val msisdn: String,
        @Json(name = "verification_code") val verificationCode: String,
        @Json(name = "installation_id") val installationId: String?
    )

    /**
     * All three fields are non-null, so this body always carries the application, profile and
     * refresh token together.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class RefreshSessionBody(
        @Json(name = "application_id") val applicationId: String,
        @Json(name = "profile_id") val profileId: String,
        @Json(name = "refresh_token") val refreshToken: String
    )
}
