/*
 * Converts IapTopUpRequestBody to and from a JSON object with snake_case keys. The constructor
 * gets one delegate adapter per value kind from the given Moshi, and both directions reuse them.
 * fromJson matches each key to its index in the options table, keeps each value in a local
 * nullable variable, and builds the body only after the object is closed. toJson writes all nine
 * keys in a fixed order. Required fields throw on an explicit null or a missing key, while
 * optional fields stay null.
 */
package com.obnezo.app.payment.iap.api

import androidx.compose.runtime.internal.StabilityInferred
import com.obnezo.app.payment.iap.api.InAppPurchaseModifyingApi.IapTopUpRequestBody
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [InAppPurchaseModifyingApi.IapTopUpRequestBody].
 */
@StabilityInferred(parameters = 0)
public class InAppPurchaseModifyingApi_IapTopUpRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<IapTopUpRequestBody>() {
    /**
     * The position of each name here is the index that fromJson's when branches test. Reordering
     * this list without changing those branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("package_name", "product_id",
            "purchase_token", "promo_code", "store_country", "store_currency", "store_amount",
            "ad_id", "impression_id")

    /**
     * One adapter serves all four required string fields. Callers, not the adapter, check its
     * result for null.
     */
    private val nonNullStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "packageName")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "promoCode")

    /**
     * Uses the primitive long type for store_amount. nullableLongAdapter below uses the boxed type
     * so that impression_id can hold null.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "storeAmount")

    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "impressionId")

    public override fun fromJson(reader: JsonReader): IapTopUpRequestBody {
        // Every field starts as null so the code can tell a key that never appeared from one that
        // was read. If a key repeats, the later value overwrites the earlier one.
        var packageName: String? = null
        var productId: String? = null
        var purchaseToken: String? = null
        var promoCode: String? = null
        var storeCountry: String? = null
        var storeCurrency: String? = null
        var storeAmount: Long? = null
        var adId: String? = null
        var impressionId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown key. For
            // example, "store_amount" gives 6.
            when (reader.selectName(options)) {
                // For a required field, an explicit JSON null fails at once, and the error names
                // both the Kotlin property and the JSON key.
                0 -> packageName = nonNullStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("packageName", "package_name", reader)
                1 -> productId = nonNullStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
                        "product_id", reader)
                2 -> purchaseToken = nonNullStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseToken",
                        "purchase_token", reader)
                // Optional fields keep a JSON null as Kotlin null.
                3 -> promoCode = nullableStringAdapter.fromJson(reader)
                4 -> storeCountry = nullableStringAdapter.fromJson(reader)
                5 -> storeCurrency = nonNullStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("storeCurrency", "store_currency", reader)
                6 -> storeAmount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeAmount",
                        "store_amount", reader)
                7 -> adId = nullableStringAdapter.fromJson(reader)
                8 -> impressionId = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked for presence here, after the whole object has been read, so
        // key order in the input does not matter. An object that lacks "store_amount" fails with
        // missingProperty even when every other key is present.
        return IapTopUpRequestBody(
            packageName = packageName ?: throw Util.missingProperty("packageName", "package_name", reader),
            productId = productId ?: throw Util.missingProperty("productId", "product_id", reader),
            purchaseToken = purchaseToken ?: throw Util.missingProperty("purchaseToken", "purchase_token", reader),
            promoCode = promoCode,
            storeCountry = storeCountry,
            storeCurrency = storeCurrency ?: throw Util.missingProperty("storeCurrency", "store_currency", reader),
            storeAmount = storeAmount ?: throw Util.missingProperty("storeAmount", "store_amount", reader),
            adId = adId,
            impressionId = impressionId
        )
    }

    public override fun toJson(writer: JsonWriter, value_: IapTopUpRequestBody?) {
        // A null body is refused rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("package_name")
        nonNullStringAdapter.toJson(writer, value_.packageName)
        writer.name("product_id")
        nonNullStringAdapter.toJson(writer, value_.productId)
        writer.name("purchase_token")
        nonNullStringAdapter.toJson(writer, value_.purchaseToken)
        writer.name("promo_code")
        nullableStringAdapter.toJson(writer, value_.promoCode)
        writer.name("store_country")
        nullableStringAdapter.toJson(writer, value_.storeCountry)
        writer.name("store_currency")
        nonNullStringAdapter.toJson(writer, value_.storeCurrency)
        writer.name("store_amount")
        longAdapter.toJson(writer, value_.storeAmount)
        writer.name("ad_id")
        nullableStringAdapter.toJson(writer, value_.adId)
        writer.name("impression_id")
        nullableLongAdapter.toJson(writer, value_.impressionId)
        writer.endObject()
    }

    /**
     * Returns a fixed label that names the target type, which helps when reading logs.
     */
    public override fun toString(): String = "GeneratedJsonAdapter(InAppPurchaseModifyingApi.IapTopUpRequestBody)"
}
