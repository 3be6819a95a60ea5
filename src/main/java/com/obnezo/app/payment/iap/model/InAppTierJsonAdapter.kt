/*
 * Reads and writes InAppTier as a JSON object keyed productId, value and price. fromJson matches
 * each key to an index in a fixed Options table and fills three nullable locals. Unknown keys are
 * skipped. Only after endObject does it build the tier, throwing if any key was missing or null.
 * toJson writes the same three keys in a fixed order.
 */
package com.obnezo.app.payment.iap.model

import androidx.compose.runtime.internal.StabilityInferred
import com.obnezo.common.currency.CurrencyAmount
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class InAppTierJsonAdapter (moshi: com.squareup.moshi.Moshi) : JsonAdapter<InAppTier>() {
	/**
	 * The index order here must match the when branches in fromJson: 0 is productId, 1 is value, 2
	 * is price.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("productId", "value", "price")
	private val productIdAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java,
    emptySet(),
    "productId",
)
	/**
	 * One adapter serves both value and price, since both are CurrencyAmount.
	 */
	private val currencyAmountAdapter: JsonAdapter<CurrencyAmount> = moshi.adapter(
    CurrencyAmount::class.java,
    emptySet(),
    "value",
)

	override fun fromJson(reader: JsonReader): InAppTier {
		var productId: String? = null
		var value: CurrencyAmount? = null
		var price: CurrencyAmount? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// selectName returns -1 for any key not in options, so an extra key such as "tax" is
			// skipped rather than causing a failure.
			when (reader.selectName(options)) {
				0 -> {
					productId = productIdAdapter.fromJson(reader)
        		?: throw Util.unexpectedNull("productId", "productId", reader)
				}
				1 -> {
					value = currencyAmountAdapter.fromJson(reader)
        		?: throw Util.unexpectedNull("value__", "value", reader)
				}
				2 -> {
					price = currencyAmountAdapter.fromJson(reader)
        		?: throw Util.unexpectedNull("price", "price", reader)
				}
				-1 -> {
					// Unknown name: skip it and its value
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return InAppTier(
			productId ?: throw Util.missingProperty("productId", "productId", reader),
			value ?: throw Util.missingProperty("value__", "value", reader),
			price ?: throw Util.missingProperty("price", "price", reader),
		)
	}

	override fun toJson(writer: JsonWriter, value_: InAppTier?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("productId")
		productIdAdapter.toJson(writer, value_.productId)
		writer.name("value")
		currencyAmountAdapter.toJson(writer, value_.value)
		writer.name("price")
		currencyAmountAdapter.toJson(writer, value_.price)
		writer.endObject()
	}

	override fun toString(): String = buildString(35) {
		append("GeneratedJsonAdapter(")
		append("InAppTier")
		append(')')
	}
}
