/*
 * Moshi adapter for SupportedCountriesResponse that enforces a non-null supported_countries array
 * of strings. A String-array delegate built from the given Moshi reads and writes the value.
 * fromJson checks an explicit null while scanning and a missing key only after the object is
 * closed; toJson writes the single key.
 */
package com.obnezo.auth.internal

import com.obnezo.auth.internal.DtcAuthGetApi.SupportedCountriesResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

internal class DtcAuthGetApi_SupportedCountriesResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<SupportedCountriesResponse>() {
    val options: JsonReader.Options = JsonReader.Options.of("supported_countries")

    val supportedCountriesAdapter: JsonAdapter<Array<String>> =
        moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "supportedCountries")

    /**
     * Returns a non-null response or throws. For example {"supported_countries":["DE"]} yields a
     * one-element array, while {"supported_countries":null} fails here as an unexpected null.
     */
    override fun fromJson(reader: JsonReader): SupportedCountriesResponse {
        var supportedCountries: Array<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    supportedCountries = supportedCountriesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "supportedCountries",
                        "supported_countries", reader
                    )
                }
                -1 -> {
                    // Unknown keys are consumed with their values so that scanning can continue to
                    // the end of the object.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked after endObject, so {} fails as a missing property; a repeated key keeps its
        // last value.
        return SupportedCountriesResponse(supportedCountries ?: throw Util.missingProperty("supportedCountries", "supported_countries", reader))
    }

    override fun toJson(writer: JsonWriter, value: SupportedCountriesResponse?) {
        // A null response throws NullPointerException with this message instead of writing JSON
        // null.
        val value_ = Objects.requireNonNull<SupportedCountriesResponse>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("supported_countries")
        supportedCountriesAdapter.toJson(writer, value_.supportedCountries)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DtcAuthGetApi.SupportedCountriesResponse)"
}
