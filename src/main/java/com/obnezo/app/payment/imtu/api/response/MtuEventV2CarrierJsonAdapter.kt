/*
 * Converts MtuEventV2Carrier to and from JSON. fromJson streams the object's names, matches each
 * against options by position and fills local variables, while toJson writes the three keys in a
 * fixed order, with one String adapter shared by all fields.
 */
package com.obnezo.app.payment.imtu.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.MoshiAdapterFactory
import java.io.IOException
import java.util.Objects

class MtuEventV2CarrierJsonAdapter(moshi: Moshi) : JsonAdapter<MtuEventV2Carrier>() {

    /**
     * selectName returns a position in this list: 0 is code, 1 display_name, 2 image_url.
     * Reordering it without changing the when branches would swap fields.
     */
    @JvmField
    val options: JsonReader.Options =
        JsonReader.Options.of("code", "display_name", "image_url")

    @JvmField
    val stringAdapter: JsonAdapter<String?> =
        MoshiAdapterFactory.adapter(moshi, String::class.java, "code", "adapter(...)")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): MtuEventV2Carrier {
        var code: String? = null
        var displayName: String? = null
        var imageUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader)
                1 -> displayName = stringAdapter.fromJson(reader)
                2 -> imageUrl = stringAdapter.fromJson(reader)
                -1 -> {
                    // After a -1, selectName has not consumed the unknown name, so both the name
                    // and its value must be skipped before the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }

                else -> {}
            }
        }
        reader.endObject()
        // A key absent from the input leaves its variable null, and a repeated key keeps the last
        // value read.
        return MtuEventV2Carrier(
            code = code,
            displayName = displayName,
            imageUrl = imageUrl,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: MtuEventV2Carrier?) {
        // A null carrier throws here instead of being written as JSON null.
        val value_ = Objects.requireNonNull<MtuEventV2Carrier>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("display_name")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("image_url")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MtuEventV2Carrier)"

}
