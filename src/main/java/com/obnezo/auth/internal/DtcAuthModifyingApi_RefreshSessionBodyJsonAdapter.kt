/*
 * Converts RefreshSessionBody to and from a JSON object with three required string keys. fromJson
 * reads application_id, profile_id and refresh_token through a single non-null stringAdapter into
 * locals, ignores other keys, and builds the body after endObject. toJson writes the three keys
 * back in the same order. If any key is null in the JSON or missing, fromJson throws instead of
 * returning.
 */
package com.obnezo.auth.internal

import com.obnezo.auth.internal.DtcAuthModifyingApi.RefreshSessionBody
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import unnamed.MoshiAdapterFactory
import java.io.IOException

internal class DtcAuthModifyingApi_RefreshSessionBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<RefreshSessionBody>() {
    /**
     * selectName returns 0, 1 or 2 by position in this list, and -1 for any other key.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("application_id", "profile_id", "refresh_token")

    /**
     * The only value adapter here, shared by all three keys even though it was requested for
     * applicationId.
     */
    val stringAdapter: JsonAdapter<String> =
        MoshiAdapterFactory.adapterForProperty(moshi, String::class.java, "applicationId", "adapter(...)")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): RefreshSessionBody {
        // A null after the loop marks a key that never appeared, since a JSON null would already
        // have thrown.
        var applicationId: String? = null
        var profileId: String? = null
        var refreshToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key is read again and replaces the earlier value.
                0 -> applicationId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "applicationId", "application_id", reader
                    )
                1 -> profileId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "profileId", "profile_id",
                    reader
                )
                2 -> refreshToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "refreshToken", "refresh_token", reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the loop in step with the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked left to right, so when several keys are absent the error names the
        // first one; with none of the three present, it reports application_id.
        return RefreshSessionBody(
            applicationId = applicationId
                ?: throw Util.missingProperty("applicationId", "application_id", reader),
            profileId = profileId ?: throw Util.missingProperty("profileId", "profile_id", reader),
            refreshToken = refreshToken ?: throw Util.missingProperty(
                "refreshToken", "refresh_token",
                reader
            )
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: RefreshSessionBody?) {
        // Rejected before writing begins, so no half-written object is left.
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("application_id")
        stringAdapter.toJson(writer, value.applicationId)
        writer.name("profile_id")
        stringAdapter.toJson(writer, value.profileId)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.endObject()
    }

    /**
     * The returned string is 60 characters, and 51 is just the builder's initial capacity.
     */
    override fun toString(): String =
        buildString(51) {
            append("GeneratedJsonAdapter(")
            append("DtcAuthModifyingApi.RefreshSessionBody")
            append(')')
        }
}
