/*
 * Converts CodeRequestBody to and from a JSON object with snake_case keys. fromJson matches each
 * key against options, reads the value with one of two String adapters into a local, and builds
 * the body only after the object ends. toJson writes all eight keys in a fixed order using the
 * same adapters. Only application_id and language are required, and both go through
 * applicationIdAdapter, while the other six use the nullable stringAdapter.
 */
package com.obnezo.auth.internal

import com.obnezo.auth.internal.DtcAuthModifyingApi.CodeRequestBody
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import unnamed.MoshiAdapterFactory
import java.io.IOException

internal class DtcAuthModifyingApi_CodeRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<CodeRequestBody>() {
    /**
     * Each name's position is the index selectName returns, so reordering or inserting names here
     * means renumbering the when branches in fromJson.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of(
            "application_id",
            "country_calling_code",
            "country_iso_code",
            "user_input",
            "guessed_msisdn",
            "msisdn",
            "language",
            "installation_id"
        )

    /**
     * Non-null adapter used for both application_id and language, which is why those two keys
     * reject an explicit JSON null.
     */
    val applicationIdAdapter: JsonAdapter<String> =
        MoshiAdapterFactory.adapterForProperty(moshi, String::class.java, "applicationId", "adapter(...)")

    /**
     * Nullable adapter shared by the six optional keys.
     */
    val stringAdapter: JsonAdapter<String?> =
        MoshiAdapterFactory.adapterForProperty(moshi, String::class.java, "countryCallingCode", "adapter(...)")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): CodeRequestBody {
        // All start null, so after the loop a null means the key never appeared or, for optional
        // keys only, appeared as null.
        var applicationId: String? = null
        var countryCallingCode: String? = null
        var countryIsoCode: String? = null
        var userInput: String? = null
        var guessedMsisdn: String? = null
        var msisdn: String? = null
        var language: String? = null
        var installationId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read again and overwrites the earlier value, so the last
            // occurrence wins.
            when (reader.selectName(options)) {
                // An explicit null fails here at once with unexpectedNull, while an absent key
                // only fails later, in the constructor call, with missingProperty.
                0 -> applicationId = applicationIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "applicationId", "application_id", reader
                    )
                // For optional keys, a JSON null and a missing key both leave the field null.
                1 -> countryCallingCode = stringAdapter.fromJson(reader)
                2 -> countryIsoCode = stringAdapter.fromJson(reader)
                3 -> userInput = stringAdapter.fromJson(reader)
                4 -> guessedMsisdn = stringAdapter.fromJson(reader)
                5 -> msisdn = stringAdapter.fromJson(reader)
                // language goes through the non-null adapter, so {"language": null} throws just
                // like a null application_id.
                6 -> language = applicationIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "language", "language", reader
                    )
                7 -> installationId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader at the next key, so
                    // unknown keys are ignored rather than failing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Two keys map to differently named properties: guessed_msisdn fills
        // clientNormalizedMsisdn and msisdn fills serverNormalizedMsisdn.
        return CodeRequestBody(
            applicationId = applicationId
                ?: throw Util.missingProperty("applicationId", "application_id", reader),
            countryCallingCode = countryCallingCode,
            countryIsoCode = countryIsoCode,
            userInput = userInput,
            clientNormalizedMsisdn = guessedMsisdn,
            serverNormalizedMsisdn = msisdn,
            language = language ?: throw Util.missingProperty(
                "language", "language",
                reader
            ),
            installationId = installationId
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: CodeRequestBody?) {
        // A null value is rejected before beginObject, so nothing partial is written.
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        // Every key is written, including those whose value is null, and this order sets the key
        // order in the output.
        writer.beginObject()
        writer.name("application_id")
        applicationIdAdapter.toJson(writer, value.applicationId)
        writer.name("country_calling_code")
        stringAdapter.toJson(writer, value.countryCallingCode)
        writer.name("country_iso_code")
        stringAdapter.toJson(writer, value.countryIsoCode)
        writer.name("user_input")
        stringAdapter.toJson(writer, value.userInput)
        writer.name("guessed_msisdn")
        stringAdapter.toJson(writer, value.clientNormalizedMsisdn)
        writer.name("msisdn")
        stringAdapter.toJson(writer, value.serverNormalizedMsisdn)
        writer.name("language")
        applicationIdAdapter.toJson(writer, value.language)
        writer.name("installation_id")
        stringAdapter.toJson(writer, value.installationId)
        writer.endObject()
    }

    /**
     * 51 is only the builder's starting capacity; the result
     * "GeneratedJsonAdapter(DtcAuthModifyingApi.CodeRequestBody)" has 57 characters, so the
     * builder grows.
     */
    override fun toString(): String =
        buildString(51) {
            append("GeneratedJsonAdapter(")
            append("DtcAuthModifyingApi.CodeRequestBody")
            append(')')
        }
}
