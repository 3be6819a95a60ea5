/*
 * Converts CodeRequestResponse to and from a JSON object whose single key, msisdn, is required.
 * fromJson reads that key into a local and builds the response after the object closes, and toJson
 * writes it back under the same key.
 */
package com.obnezo.auth.internal

import com.obnezo.auth.internal.DtcAuthModifyingApi.CodeRequestResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import unnamed.MoshiAdapterFactory
import java.io.IOException

internal class DtcAuthModifyingApi_CodeRequestResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CodeRequestResponse>() {
    val options: JsonReader.Options = JsonReader.Options.of("msisdn")

    val msisdnAdapter: JsonAdapter<String> =
        MoshiAdapterFactory.adapterForProperty(moshi, String::class.java, "msisdn", "adapter(...)")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): CodeRequestResponse {
        var msisdn: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for msisdn throws unexpectedNull immediately, and a repeated key
                // keeps the last value.
                0 -> msisdn = msisdnAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "msisdn", "msisdn",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Any other key is skipped along with its value, so extra fields do not break
                    // parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If msisdn is still null here, the key was absent, since a null value would already have
        // thrown, and missingProperty is raised.
        return CodeRequestResponse(
            msisdn = msisdn ?: throw Util.missingProperty("msisdn", "msisdn", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: CodeRequestResponse?) {
        // Checked before beginObject, so a null value leaves the writer untouched.
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("msisdn")
        msisdnAdapter.toJson(writer, value.msisdn)
        writer.endObject()
    }

    /**
     * The result is 61 characters, which is more than the 51-character initial capacity.
     */
    override fun toString(): String =
        buildString(51) {
            append("GeneratedJsonAdapter(")
            append("DtcAuthModifyingApi.CodeRequestResponse")
            append(')')
        }
}
