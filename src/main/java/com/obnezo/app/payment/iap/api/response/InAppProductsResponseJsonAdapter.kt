/*
 * Converts InAppProductsResponse to and from a JSON object that holds a single tiers array.
 * Elements are not parsed here. They go to a List adapter that Moshi builds for
 * InAppProductResponse, so each tier passes through that type's own adapter.
 */
package com.obnezo.app.payment.iap.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class InAppProductsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<InAppProductsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tiers")

    /**
     * The parameterized type keeps the element type, so Moshi can build a list adapter. An empty
     * array gives an empty list, and a null gives null.
     */
    private val tiersAdapter: JsonAdapter<List<InAppProductResponse>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, InAppProductResponse::class.java),
        emptySet(),
        "tiers"
    )

    override fun fromJson(reader: JsonReader): InAppProductsResponse {
        var tiers: List<InAppProductResponse>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Any key other than tiers is dropped together with its value.
                    reader.skipValue()
                }
                0 -> tiers = tiersAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // If the tiers key never appeared, the response is built with a null list.
        return InAppProductsResponse(tiers)
    }

    /**
     * Throws on a null response object, just like the single-product adapter, although the tiers
     * field itself may be null.
     */
    override fun toJson(writer: JsonWriter, value_: InAppProductsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tiers")
        tiersAdapter.toJson(writer, value_.tiers)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(InAppProductsResponse)"
    }
}
