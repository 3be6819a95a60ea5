/*
 * Reads and writes an MtuEventV2Note as a JSON object with the single key note_text. It uses the
 * same select-by-index loop as the event adapter: unknown keys are skipped and a missing key
 * leaves noteText null.
 */
package com.obnezo.app.payment.imtu.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.MoshiAdapterFactory

internal class MtuEventV2NoteJsonAdapter(moshi: Moshi) : JsonAdapter<MtuEventV2Note>() {
    private val options: JsonReader.Options = JsonReader.Options.of("note_text")
    private val nullableStringAdapter: JsonAdapter<String?> = MoshiAdapterFactory.createAdapter(moshi, String::class.java, "noteText", "adapter(...)")
    /**
     * An empty object {} yields MtuEventV2Note(null); if note_text appears more than once, the
     * last value is kept.
     */
    override fun fromJson(reader: JsonReader): MtuEventV2Note? {
        var noteText: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> noteText = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MtuEventV2Note(noteText)
    }
    /**
     * The note itself must be non-null, but its noteText may be null and is passed to the string
     * adapter unchanged.
     */
    override fun toJson(writer: JsonWriter, value: MtuEventV2Note?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("note_text")
        this.nullableStringAdapter.toJson(writer, value.noteText)
        writer.endObject()
    }

    /**
     * Returns "GeneratedJsonAdapter(MtuEventV2Note)".
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(")
        append("MtuEventV2Note")
        append(')')
    }

}
