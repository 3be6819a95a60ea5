/*
 * Converts FullFlutterLaunchAttributes to and from JSON using snake_case names. fromJson collects
 * each field by its position in options. It then builds the object through the primary
 * constructor, or, when push was missing, through Kotlin's defaults constructor, which it finds by
 * reflection and caches. toJson writes all seven names in the same order.
 */
package com.obnezo.app.flutter.full_flutter_ui

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import unnamed.MoshiAdapterFactory

class FullFlutterLaunchAttributesJsonAdapter(moshi: Moshi) :
    JsonAdapter<FullFlutterLaunchAttributes>() {

    /**
     * These positions are the indexes matched in fromJson's when, so reordering them breaks the
     * field mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "phone_number",
        "number_source",
        "number_label",
        "offer_id",
        "push",
        "carrier_id",
        "txId"
    )

    /**
     * One string adapter serves all six string fields.
     */
    private val stringAdapter: JsonAdapter<String?> = MoshiAdapterFactory.create(
        moshi,
        String::class.java,
        "phoneNumber",
        "adapter(...)"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = MoshiAdapterFactory.create(
        moshi,
        java.lang.Boolean.TYPE,
        "push",
        "adapter(...)"
    )

    /**
     * Volatile so that a constructor looked up by one thread is seen by others; a race only
     * repeats the lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<FullFlutterLaunchAttributes>? = null

    override fun fromJson(reader: JsonReader): FullFlutterLaunchAttributes {
        var phoneNumber: String? = null
        var numberSource: String? = null
        var numberLabel: String? = null
        var offerId: String? = null
        var push = false
        var carrierId: String? = null
        var txId: String? = null
        reader.beginObject()
        // Each set bit marks a parameter that still needs its default; only push, at index 4, has
        // one.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> phoneNumber = stringAdapter.fromJson(reader)
                1 -> numberSource = stringAdapter.fromJson(reader)
                2 -> numberLabel = stringAdapter.fromJson(reader)
                3 -> offerId = stringAdapter.fromJson(reader)
                4 -> {
                    val field = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("push", "push", reader)
                    push = field
                    mask = mask and 0b00010000.inv()
                }
                5 -> carrierId = stringAdapter.fromJson(reader)
                6 -> txId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Names outside options are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -0b00010001 is -1 with bit 4 cleared, so equality means push was present. For example,
        // {"push":true} gives mask -17 and takes the direct constructor, while {} leaves -1 and
        // takes the reflective path.
        if (mask == -0b00010001) {
            return FullFlutterLaunchAttributes(
                phoneNumber = phoneNumber,
                numberSource = numberSource,
                numberLabel = numberLabel,
                offerId = offerId,
                push = push,
                carrierId = carrierId,
                txId = txId
            )
        }

        var localConstructor: Constructor<FullFlutterLaunchAttributes>? = cachedConstructor

        if (localConstructor == null) {
            // The signature is the seven fields, then the Int mask, then the marker type that the
            // Kotlin defaults constructor takes.
            localConstructor =
                FullFlutterLaunchAttributes::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    java.lang.Boolean.TYPE,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
            cachedConstructor = localConstructor
        }

        // With bit 4 still set, the constructor ignores the false passed here and uses push's
        // declared default; the marker argument is null.
        return localConstructor.newInstance(
            phoneNumber,
            numberSource,
            numberLabel,
            offerId,
            push,
            carrierId,
            txId,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: FullFlutterLaunchAttributes?) {
        // A null value is rejected; callers that need nulls wrap the adapter with nullSafe.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("phone_number")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("number_source")
        stringAdapter.toJson(writer, value.numberSource)
        writer.name("number_label")
        stringAdapter.toJson(writer, value.numberLabel)
        writer.name("offer_id")
        stringAdapter.toJson(writer, value.offerId)
        writer.name("push")
        booleanAdapter.toJson(writer, value.push)
        writer.name("carrier_id")
        stringAdapter.toJson(writer, value.carrierId)
        writer.name("txId")
        stringAdapter.toJson(writer, value.txId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FullFlutterLaunchAttributes)"
    }
}
