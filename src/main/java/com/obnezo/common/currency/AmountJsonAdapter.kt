/*
 * Converts Amount to and from a JSON object with "amount" and "currency" string fields, using one
 * String adapter for both. fromJson walks the object's names and matches each one by its index in
 * options. The 0 and 1 branches of the when must therefore keep the same order as the names passed
 * to Options.of.
 */
package com.obnezo.common.currency

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi JSON adapter for [Amount].
 */
class AmountJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Amount>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "currency")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "amount")

  override fun toString(): String = "GeneratedJsonAdapter(Amount)"

  override fun fromJson(reader: JsonReader): Amount {
    var amount: String? = null
    var currencyCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A name missing from the input leaves its field null. A name that appears twice keeps the
      // last value read. Any other name is skipped along with its value, so extra fields do not
      // cause a failure.
      when (reader.selectName(options)) {
        0 -> amount = stringAdapter.fromJson(reader)
        1 -> currencyCode = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Amount(
        amount = amount,
        currencyCode = currencyCode
    )
  }

  override fun toJson(writer: JsonWriter, `value`: Amount?) {
    // A null Amount is rejected here instead of being written as JSON null. Null fields inside a
    // non-null Amount are still handed to stringAdapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    stringAdapter.toJson(writer, value.amount)
    writer.name("currency")
    stringAdapter.toJson(writer, value.currencyCode)
    writer.endObject()
  }
}
