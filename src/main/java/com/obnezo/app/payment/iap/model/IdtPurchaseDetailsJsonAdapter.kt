/*
 * Reads and writes IdtPurchaseDetails as a JSON object keyed by its five property names. fromJson
 * matches each key to the options table by index, keeps the last value when a key repeats, and
 * skips unknown keys. It builds the object only after the closing brace is read. toJson writes the
 * keys back in the same fixed order, and both amounts go through the CurrencyAmount adapter taken
 * from the Moshi instance passed in.
 */
package com.obnezo.app.payment.iap.model

import com.obnezo.common.currency.CurrencyAmount
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class IdtPurchaseDetailsJsonAdapter(
    moshi: Moshi) : JsonAdapter<IdtPurchaseDetails>() {
  /**
   * The index order here must match the when branches in fromJson, so 0 is price and 4 is
   * impressionId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("price", "value", "promoCode",
      "adId", "impressionId")

  private val currencyAmountAdapter: JsonAdapter<CurrencyAmount> =
      moshi.adapter(CurrencyAmount::class.java, emptySet(), "price")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "promoCode")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "impressionId")

  public override fun fromJson(reader: JsonReader): IdtPurchaseDetails {
    var price: CurrencyAmount? = null
    var value_: CurrencyAmount? = null
    var promoCode: String? = null
    var adId: String? = null
    var impressionId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for price or value fails here, while an absent key fails later, at
        // construction.
        0 -> price = currencyAmountAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("price", "price", reader)
        1 -> value_ = currencyAmountAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("value__", "value", reader)
        2 -> promoCode = stringAdapter.fromJson(reader)
        3 -> adId = stringAdapter.fromJson(reader)
        4 -> impressionId = longAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Null promoCode, adId or impressionId pass through as null, whether the key was absent or
    // held an explicit null.
    return IdtPurchaseDetails(
        price = price ?: throw Util.missingProperty("price", "price", reader),
        value = value_ ?: throw Util.missingProperty("value__", "value", reader),
        promoCode = promoCode,
        adId = adId,
        impressionId = impressionId
    )
  }

  public override fun toJson(writer: JsonWriter, value_: IdtPurchaseDetails?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("price")
    currencyAmountAdapter.toJson(writer, value_.price)
    writer.name("value")
    currencyAmountAdapter.toJson(writer, value_.value)
    writer.name("promoCode")
    // With the writer's default settings, a null value here drops its key from the output.
    stringAdapter.toJson(writer, value_.promoCode)
    writer.name("adId")
    stringAdapter.toJson(writer, value_.adId)
    writer.name("impressionId")
    longAdapter.toJson(writer, value_.impressionId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("IdtPurchaseDetails").append(')') }
}
