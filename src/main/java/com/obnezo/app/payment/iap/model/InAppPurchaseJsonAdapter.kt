/*
 * Reads and writes InAppPurchase as a JSON object keyed by its nine property names. fromJson fills
 * local variables by option index, skips unknown keys, and records in mask0 which of the three
 * defaulted parameters arrived. When all three arrived it calls the primary constructor; otherwise
 * it calls the Kotlin synthetic defaults constructor, which it finds by reflection and caches in
 * constructorRef. toJson writes all nine keys in declaration order.
 */
package com.obnezo.app.payment.iap.model

import com.obnezo.common.currency.CurrencyAmount
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class InAppPurchaseJsonAdapter(
    moshi: Moshi) : JsonAdapter<InAppPurchase>() {
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "purchaseTime",
      "purchaseToken", "localRequestId", "price", "value", "promoCode", "adId", "impressionId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "purchaseTime")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "localRequestId")

  private val currencyAmountAdapter: JsonAdapter<CurrencyAmount?> =
      moshi.adapter(CurrencyAmount::class.java, emptySet(), "price")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "impressionId")

  /**
   * Cached on first use; concurrent first calls may each look it up and store an equivalent
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<InAppPurchase>? = null

  public override fun fromJson(reader: JsonReader): InAppPurchase {
    // Starts with every bit set. Bits 0x40, 0x80 and 0x100 match the parameter positions of
    // promoCode, adId and impressionId, and each is cleared when its key is read, even when the
    // value is null.
    var mask0 = -1
    var productId: String? = null
    var purchaseTime: Long? = null
    var purchaseToken: String? = null
    var localRequestId: String? = null
    var price: CurrencyAmount? = null
    var value_: CurrencyAmount? = null
    var promoCode: String? = null
    var adId: String? = null
    var impressionId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // productId, purchaseTime and purchaseToken reject an explicit JSON null here; an absent
        // one is reported only after the whole object is read.
        0 -> productId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("productId", "productId", reader)
        1 -> purchaseTime = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("purchaseTime", "purchaseTime", reader)
        2 -> purchaseToken = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("purchaseToken", "purchaseToken", reader)
        3 -> localRequestId = nullableStringAdapter.fromJson(reader)
        // price and value have no default, so they need no mask bit; an absent key leaves them
        // null.
        4 -> price = currencyAmountAdapter.fromJson(reader)
        5 -> value_ = currencyAmountAdapter.fromJson(reader)
        6 -> {
          promoCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x40).inv()
        }
        7 -> {
          adId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x80).inv()
        }
        8 -> {
          impressionId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and (0x100).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All parameters with defaults were present, so the primary constructor can be used.
    if (mask0 == -449) {
      return InAppPurchase(
          productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
          purchaseTime = purchaseTime ?: throw Util.missingProperty("purchaseTime", "purchaseTime",
              reader),
          purchaseToken = purchaseToken ?: throw Util.missingProperty("purchaseToken",
              "purchaseToken", reader),
          localRequestId = localRequestId,
          price = price,
          value = value_,
          promoCode = promoCode,
          adId = adId,
          impressionId = impressionId
      )
    } else {
      // Missing defaulted parameters are filled in by the synthetic defaults constructor.
      val localConstructor: Constructor<InAppPurchase> = this.constructorRef
          ?: InAppPurchase::class.java.getDeclaredConstructor(String::class.java,
              Long::class.javaPrimitiveType, String::class.java, String::class.java,
              CurrencyAmount::class.java, CurrencyAmount::class.java, String::class.java,
              String::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Each set bit in mask0 makes the constructor use that parameter's declared default, so the
      // null passed for a missing promoCode is replaced by the default. The final null fills the
      // marker slot.
      return localConstructor.newInstance(
          productId ?: throw Util.missingProperty("productId", "productId", reader),
          purchaseTime ?: throw Util.missingProperty("purchaseTime", "purchaseTime", reader),
          purchaseToken ?: throw Util.missingProperty("purchaseToken", "purchaseToken", reader),
          localRequestId,
          price,
          value_,
          promoCode,
          adId,
          impressionId,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: InAppPurchase?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    stringAdapter.toJson(writer, value_.productId)
    writer.name("purchaseTime")
    longAdapter.toJson(writer, value_.purchaseTime)
    writer.name("purchaseToken")
    stringAdapter.toJson(writer, value_.purchaseToken)
    writer.name("localRequestId")
    nullableStringAdapter.toJson(writer, value_.localRequestId)
    writer.name("price")
    currencyAmountAdapter.toJson(writer, value_.price)
    writer.name("value")
    currencyAmountAdapter.toJson(writer, value_.value)
    writer.name("promoCode")
    // Under the writer's default settings, null optional values lose their key, so on reading back
    // an absent key and a null value give the same result.
    nullableStringAdapter.toJson(writer, value_.promoCode)
    writer.name("adId")
    nullableStringAdapter.toJson(writer, value_.adId)
    writer.name("impressionId")
    nullableLongAdapter.toJson(writer, value_.impressionId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("InAppPurchase").append(')') }
}
