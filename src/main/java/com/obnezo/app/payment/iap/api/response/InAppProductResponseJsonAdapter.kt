/*
 * Converts InAppProductResponse to and from a JSON object, mapping each snake_case key to one
 * constructor field. Reading walks the object's names and matches each one by index against a
 * fixed option list. Values go to one shared nullable Int adapter or one shared String adapter,
 * and unknown names are skipped. Writing emits all six names in the same fixed order.
 */
package com.obnezo.app.payment.iap.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InAppProductResponseJsonAdapter(moshi: Moshi) : JsonAdapter<InAppProductResponse>() {
    /**
     * The when in fromJson relies on these indices 0 to 5 in this order, so reordering them
     * without changing the branches would send values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "value",
        "product_id",
        "display_value",
        "value_currency",
        "value_currency_symbol",
        "currency_divisor")

    /**
     * Uses the boxed Integer type so a JSON null reads as null instead of failing. The same
     * adapter serves both value and currency_divisor.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "value")

    /**
     * This one String adapter serves all four text fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "productId")

    /**
     * Every field starts as null, so a key missing from the object stays null. A key that appears
     * twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): InAppProductResponse {
        var value: Int? = null
        var productId: String? = null
        var displayValue: String? = null
        var valueCurrency: String? = null
        var valueCurrencySymbol: String? = null
        var currencyDivisor: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Drops the unmatched key, then skips its whole value, nested or not, so extra
                    // fields from the server do not break parsing.
                    reader.skipValue()
                }
                0 -> value = nullableIntAdapter.fromJson(reader)
                1 -> productId = nullableStringAdapter.fromJson(reader)
                2 -> displayValue = nullableStringAdapter.fromJson(reader)
                3 -> valueCurrency = nullableStringAdapter.fromJson(reader)
                4 -> valueCurrencySymbol = nullableStringAdapter.fromJson(reader)
                5 -> currencyDivisor = nullableIntAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace. This must come after the loop, because hasNext turns false
        // only at the end of the object.
        reader.endObject()

        // Nothing is checked here, so an empty object still yields a response with six nulls.
        return InAppProductResponse(
            value,
            productId,
            displayValue,
            valueCurrency,
            valueCurrencySymbol,
            currencyDivisor
        )
    }

    /**
     * A null response object throws here; callers must wrap this adapter in nullSafe() to accept
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: InAppProductResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        nullableIntAdapter.toJson(writer, value_.value)
        writer.name("product_id")
        nullableStringAdapter.toJson(writer, value_.productId)
        writer.name("display_value")
        nullableStringAdapter.toJson(writer, value_.displayValue)
        writer.name("value_currency")
        nullableStringAdapter.toJson(writer, value_.valueCurrency)
        writer.name("value_currency_symbol")
        nullableStringAdapter.toJson(writer, value_.valueCurrencySymbol)
        writer.name("currency_divisor")
        nullableIntAdapter.toJson(writer, value_.currencyDivisor)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(InAppProductResponse)"
    }
}
