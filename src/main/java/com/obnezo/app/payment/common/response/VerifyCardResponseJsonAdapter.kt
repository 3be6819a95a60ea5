/*
 * Converts VerifyCardResponse to and from JSON for Moshi. fromJson matches each key against the
 * names in options and reads values through the two delegate adapters. It records in mask0 which
 * optional fields appeared. When both appeared it calls the primary constructor; otherwise it
 * calls the Kotlin default-arguments constructor, found by reflection and then cached. toJson
 * writes all three names in a fixed order.
 */
package com.obnezo.app.payment.common.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerifyCardResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerifyCardResponse>() {
    /**
     * The position of each name here is the number selectName returns, so reordering this list
     * means changing the when branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "status",
            "redirect_url_3ds",
            "transaction_id_3ds")

    private val statusAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "status")

    /**
     * One adapter serves both optional fields; the status adapter's result is null-checked
     * separately because status is non-nullable.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "redirectUrl3ds")

    @Volatile
    private var cachedConstructor: Constructor<VerifyCardResponse>? = null

    override fun fromJson(reader: JsonReader): VerifyCardResponse {
        var status: String? = null
        var redirectUrl3ds: String? = null
        var transactionId3ds: String? = null
        // Each cleared bit marks an optional property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for status fails here, while a missing status key
                    // fails later through missingProperty.
                    status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                            "status", reader)
                }
                1 -> {
                    redirectUrl3ds = stringAdapter.fromJson(reader)
                    // Clearing bit 1 (value 2) tells the default-arguments constructor to keep the
                    // parsed redirectUrl3ds instead of applying its default.
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    transactionId3ds = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // skipValue consumes the unknown field's entire value, including nested
                    // objects or arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1, clearing 2 gives -3 and clearing 4 then gives -7, so -7 means both
        // optional keys were present; with only redirect_url_3ds present mask0 is -3 and the
        // reflective path runs.
        return if (mask0 == -7) {
            VerifyCardResponse(
                status = status ?: throw Util.missingProperty("status", "status", reader),
                redirectUrl3ds = redirectUrl3ds,
                transactionId3ds = transactionId3ds
            )
        } else {
            // Read into a local so the null check and the call use the same value of the volatile
            // field.
            val localConstructor = cachedConstructor
            if (localConstructor == null) {
                // Looks up the synthetic constructor Kotlin generates for default arguments: the
                // three properties, then the bit mask, then a marker parameter that is passed as
                // null.
                @Suppress("UNCHECKED_CAST")
                val res = VerifyCardResponse::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                cachedConstructor = res
                res
            } else {
                localConstructor
            }.newInstance(
                    status ?: throw Util.missingProperty("status", "status", reader),
                    redirectUrl3ds,
                    transactionId3ds,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: VerifyCardResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("redirect_url_3ds")
        stringAdapter.toJson(writer, value.redirectUrl3ds)
        writer.name("transaction_id_3ds")
        stringAdapter.toJson(writer, value.transactionId3ds)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerifyCardResponse)"
}
