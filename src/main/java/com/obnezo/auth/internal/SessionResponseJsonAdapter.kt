/*
 * Converts SessionResponse to and from JSON by reading and writing each key directly. fromJson
 * gathers every known key into a local, skips unknown keys, then builds the object, failing when a
 * required string is absent or null. toJson writes all thirteen keys in a fixed order. The options
 * table and the branch numbers in fromJson are tied by index, so reordering one alone assigns
 * values to the wrong fields. The element adapters are fetched once from Moshi at construction and
 * reused on every call.
 */
package com.obnezo.auth.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class SessionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SessionResponse>() {
    /**
     * Position in this list is the branch number in fromJson: 0 is access_token, 12 is dtc_token.
     */
    private val options: Options = Options.of("access_token", "account_status",
            "jwt_auth_token", "profile_id", "refresh_token", "expires_in",
            "token_type", "auth_methods", "auth_challenge", "auth_challenge_mode",
            "cc_last_four_digits", "card_type", "dtc_token")

    /**
     * One instance serves all four required strings. A null it returns is turned into an error by
     * the caller.
     */
    private val nonNullStringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "accessToken")

    /**
     * Serves all seven optional string fields, each keeping a JSON null as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "accountStatus")

    /**
     * Boxed Long type, so a null or absent expires_in leaves expiresIn null rather than zero.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "expiresIn")

    /**
     * Reads auth_methods as a JSON array, with each element passed to the adapter Moshi holds for
     * AuthMethod.
     */
    private val authMethodArrayAdapter: JsonAdapter<Array<AuthMethod>?> =
            moshi.adapter<Array<AuthMethod>?>(Types.arrayOf(AuthMethod::class.java),
            emptySet(), "authMethods")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "authChallenge")

    /**
     * Every field starts null, so the end can tell a required key that never appeared from one
     * that did. A key repeated in the input keeps its last value.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATED_SINCE_KOTLIN", "DEPRECATION")
    override fun fromJson(reader: JsonReader): SessionResponse {
        var accessToken: String? = null
        var accountStatus: String? = null
        var firebaseAuthToken: String? = null
        var profileId: String? = null
        var refreshToken: String? = null
        var expiresIn: Long? = null
        var tokenType: String? = null
        var authMethods: Array<AuthMethod>? = null
        var authChallenge: Boolean? = null
        var authChallengeMode: String? = null
        var lastFourCreditCardDigits: String? = null
        var cardType: String? = null
        var dtcToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 when the key is not listed.
            when (reader.selectName(options)) {
                // A JSON null under access_token throws unexpectedNull here, before construction.
                // Branches 2, 3 and 4 apply the same rule.
                0 -> {
                    accessToken = nonNullStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("accessToken", "access_token", reader)
                }
                1 -> accountStatus = nullableStringAdapter.fromJson(reader)
                2 -> {
                    firebaseAuthToken = nonNullStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("firebaseAuthToken", "jwt_auth_token",
                            reader)
                }
                3 -> {
                    profileId = nonNullStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("profileId", "profile_id", reader)
                }
                4 -> {
                    refreshToken = nonNullStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("refreshToken", "refresh_token", reader)
                }
                // Example: "expires_in": 3600 stores 3600, while "expires_in": null stores null.
                5 -> expiresIn = nullableLongAdapter.fromJson(reader)
                6 -> tokenType = nullableStringAdapter.fromJson(reader)
                7 -> authMethods = authMethodArrayAdapter.fromJson(reader)
                8 -> authChallenge = nullableBooleanAdapter.fromJson(reader)
                9 -> authChallengeMode = nullableStringAdapter.fromJson(reader)
                10 -> lastFourCreditCardDigits = nullableStringAdapter.fromJson(reader)
                11 -> cardType = nullableStringAdapter.fromJson(reader)
                12 -> dtcToken = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested objects or arrays, so
                    // the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: a body with access_token, jwt_auth_token and profile_id but no refresh_token
        // throws missingProperty for refreshToken here. Missing optional keys simply stay null.
        return SessionResponse(
            accessToken = accessToken ?: throw Util.missingProperty("accessToken",
                    "access_token", reader),
            accountStatus = accountStatus,
            firebaseAuthToken = firebaseAuthToken ?: throw Util.missingProperty(
                    "firebaseAuthToken", "jwt_auth_token", reader),
            profileId = profileId ?: throw Util.missingProperty("profileId", "profile_id",
                    reader),
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken",
                    "refresh_token", reader),
            expiresIn = expiresIn,
            tokenType = tokenType,
            authMethods = authMethods,
            authChallenge = authChallenge,
            authChallengeMode = authChallengeMode,
            lastFourCreditCardDigits = lastFourCreditCardDigits,
            cardType = cardType,
            dtcToken = dtcToken
        )
    }

    /**
     * value_ must be non-null. Callers that need null support wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: SessionResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        // Null optionals are handed to their adapters as null. The writer's serializeNulls setting
        // then decides whether those keys appear in the output.
        writer.beginObject()
        writer.name("access_token")
        nonNullStringAdapter.toJson(writer, value_.accessToken)
        writer.name("account_status")
        nullableStringAdapter.toJson(writer, value_.accountStatus)
        writer.name("jwt_auth_token")
        nonNullStringAdapter.toJson(writer, value_.firebaseAuthToken)
        writer.name("profile_id")
        nonNullStringAdapter.toJson(writer, value_.profileId)
        writer.name("refresh_token")
        nonNullStringAdapter.toJson(writer, value_.refreshToken)
        writer.name("expires_in")
        nullableLongAdapter.toJson(writer, value_.expiresIn)
        writer.name("token_type")
        nullableStringAdapter.toJson(writer, value_.tokenType)
        writer.name("auth_methods")
        authMethodArrayAdapter.toJson(writer, value_.authMethods)
        writer.name("auth_challenge")
        nullableBooleanAdapter.toJson(writer, value_.authChallenge)
        writer.name("auth_challenge_mode")
        nullableStringAdapter.toJson(writer, value_.authChallengeMode)
        writer.name("cc_last_four_digits")
        nullableStringAdapter.toJson(writer, value_.lastFourCreditCardDigits)
        writer.name("card_type")
        nullableStringAdapter.toJson(writer, value_.cardType)
        writer.name("dtc_token")
        nullableStringAdapter.toJson(writer, value_.dtcToken)
        writer.endObject()
    }

    /**
     * Text shown when the adapter itself is printed or logged.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "SessionResponse" + ")"
    }
}
