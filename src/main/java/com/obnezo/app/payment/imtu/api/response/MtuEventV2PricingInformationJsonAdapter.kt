/*
 * Reads and writes MtuEventV2PricingInformation as a JSON object with the keys value and price,
 * both decoded by one shared Amount adapter. Keys may come in any order, unknown ones are skipped
 * and absent ones stay null.
 */
package com.obnezo.app.payment.imtu.api.response

import com.obnezo.common.currency.Amount
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.MoshiAdapterFactory

internal class MtuEventV2PricingInformationJsonAdapter(moshi: Moshi) : JsonAdapter<MtuEventV2PricingInformation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value", "price")
    /**
     * Both fields use this one instance, so any change to how Amount is read affects value and
     * price alike; the "value" argument is passed even though price uses it too.
     */
    private val nullableAmountAdapter: JsonAdapter<Amount?> = MoshiAdapterFactory.createAdapter(moshi, Amount::class.java, "value", "adapter(...)")
    override fun fromJson(reader: JsonReader): MtuEventV2PricingInformation? {
        var value: Amount? = null
        var price: Amount? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Index 0 is "value" and index 1 is "price" in the options table, so a body
                // holding only price gives value = null.
                0 -> value = this.nullableAmountAdapter.fromJson(reader)
                1 -> price = this.nullableAmountAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MtuEventV2PricingInformation(value, price)
    }
    /**
     * The parameter named value is the whole pricing object, so value.value is its first Amount
     * field. A null object throws, while null amounts are passed on to the Amount adapter.
     */
    override fun toJson(writer: JsonWriter, value: MtuEventV2PricingInformation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("value")
        this.nullableAmountAdapter.toJson(writer, value.value)
        writer.name("price")
        this.nullableAmountAdapter.toJson(writer, value.price)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(")
        append("MtuEventV2PricingInformation")
        append(')')
    }

}
