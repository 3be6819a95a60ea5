/*
 * Converts InsertReminderRequest to and from JSON by hand through Moshi's streaming reader and
 * writer. The four typed adapters are looked up once when the adapter is built and reused for
 * every call. fromJson walks the object key by key, matching names by index against options, and
 * parks each value in a nullable local. Only after the object closes does it check that every
 * required value arrived, then it builds the request. toJson writes all eight keys in one fixed
 * order.
 */
package com.obnezo.app.reminder.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InsertReminderRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InsertReminderRequest>() {
    /**
     * selectName returns a position in this list, and the branches 0 to 7 in fromJson depend on
     * it, so reordering these names would send values to the wrong properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "description",
            "type",
            "target_user_id",
            "target_user_msisdn",
            "launch_at",
            "event_at",
            "recurrent_unit",
            "recurrent_interval",
        )

    /**
     * The last argument is a property name that Moshi can use when it reports errors for this
     * adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")

    /**
     * Both target fields share this adapter; unlike the description and type branches, a JSON null
     * here is accepted as is.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "targetUserId")

    /**
     * One primitive long adapter serves both launchAt and eventAt, and intAdapter serves both
     * recurrence fields.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "launchAt")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "recurrentUnit")

    override fun fromJson(reader: JsonReader): InsertReminderRequest {
        // Every local starts as null, so a required one still null after the loop means its key
        // never appeared.
        var description: String? = null
        var type: String? = null
        var targetUserId: String? = null
        var targetUserMsisdn: String? = null
        var launchAt: Long? = null
        var eventAt: Long? = null
        var recurrentUnit: Int? = null
        var recurrentInterval: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options gives -1; if a key repeats, the later value replaces the
            // earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields in the input do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    description = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required key fails here with unexpectedNull,
                    // which tells it apart from a key that is missing altogether.
                    if (description == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                }

                1 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                2 -> {
                    // For the optional targets a JSON null and a missing key both end as null.
                    targetUserId = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    targetUserMsisdn = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    launchAt = longAdapter.fromJson(reader)
                    if (launchAt == null) {
                        throw Util.unexpectedNull("launchAt", "launch_at", reader)
                    }
                }

                5 -> {
                    eventAt = longAdapter.fromJson(reader)
                    if (eventAt == null) {
                        throw Util.unexpectedNull("eventAt", "event_at", reader)
                    }
                }

                6 -> {
                    recurrentUnit = intAdapter.fromJson(reader)
                    if (recurrentUnit == null) {
                        throw Util.unexpectedNull("recurrentUnit", "recurrent_unit", reader)
                    }
                }

                7 -> {
                    recurrentInterval = intAdapter.fromJson(reader)
                    if (recurrentInterval == null) {
                        throw Util.unexpectedNull("recurrentInterval", "recurrent_interval", reader)
                    }
                }
            }
        }
        // The required checks run in declaration order, so the first missing key reported wins;
        // for example, input with only description, type and launch_at fails on eventAt.
        reader.endObject()
        if (description == null) {
            throw Util.missingProperty("description", "description", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (launchAt == null) {
            throw Util.missingProperty("launchAt", "launch_at", reader)
        }
        if (eventAt == null) {
            throw Util.missingProperty("eventAt", "event_at", reader)
        }
        if (recurrentUnit == null) {
            throw Util.missingProperty("recurrentUnit", "recurrent_unit", reader)
        }
        if (recurrentInterval == null) {
            throw Util.missingProperty("recurrentInterval", "recurrent_interval", reader)
        }
        return InsertReminderRequest(
            description = description,
            type = type,
            targetUserId = targetUserId,
            targetUserMsisdn = targetUserMsisdn,
            launchAt = launchAt,
            eventAt = eventAt,
            recurrentUnit = recurrentUnit,
            recurrentInterval = recurrentInterval,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: InsertReminderRequest?,
    ) {
        // A null root value is refused, and the message points to wrapping the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are written in the same order as options, and the two target keys are written
        // even when their values are null.
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("target_user_id")
        nullableStringAdapter.toJson(writer, value.targetUserId)
        writer.name("target_user_msisdn")
        nullableStringAdapter.toJson(writer, value.targetUserMsisdn)
        writer.name("launch_at")
        longAdapter.toJson(writer, value.launchAt)
        writer.name("event_at")
        longAdapter.toJson(writer, value.eventAt)
        writer.name("recurrent_unit")
        intAdapter.toJson(writer, value.recurrentUnit)
        writer.name("recurrent_interval")
        intAdapter.toJson(writer, value.recurrentInterval)
        writer.endObject()
    }

    /**
     * The label only names the generated adapter and its type for debugging output.
     */
    override fun toString(): String = "GeneratedJsonAdapter(InsertReminderRequest)"
}
