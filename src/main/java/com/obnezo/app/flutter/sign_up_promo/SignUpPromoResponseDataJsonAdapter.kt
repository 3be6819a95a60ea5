/*
 * Converts SignUpPromoResponseData to and from a JSON object with the keys amount and content_url.
 * Each field's value goes through a Moshi adapter fetched once at construction. Reading matches
 * names against a prebuilt options table, so the key order in the input does not matter and
 * unknown keys are skipped. Writing always emits both keys, in fixed order.
 */
package com.obnezo.app.flutter.sign_up_promo

import com.obnezo.common.currency.CurrencyAmount
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.MoshiAdapterFactory

class SignUpPromoResponseDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<SignUpPromoResponseData>() {
    /**
     * The index order matters: selectName returns 0 for amount and 1 for content_url, and the when
     * in fromJson relies on that.
     */
    private val options = JsonReader.Options.of("amount", "content_url")
    private val amountAdapter: com.squareup.moshi.JsonAdapter<CurrencyAmount> =
        MoshiAdapterFactory.adapter(moshi, CurrencyAmount::class.java, "amount", "adapter(...)")
    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> =
        MoshiAdapterFactory.adapter(moshi, String::class.java, "contentUrl", "adapter(...)")

    override fun fromJson(reader: JsonReader): SignUpPromoResponseData {
        // Both stay null when their key is absent, and the result is built with those nulls
        // instead of failing.
        var amount: CurrencyAmount? = null
        var contentUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> amount = amountAdapter.fromJson(reader)
                1 -> contentUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignUpPromoResponseData(
            amount = amount,
            contentUrl = contentUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: SignUpPromoResponseData?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("amount")
        amountAdapter.toJson(writer, value.amount)
        writer.name("content_url")
        nullableStringAdapter.toJson(writer, value.contentUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SignUpPromoResponseData)"
}
