/*
 * Converts UpdateReminderRequest to and from JSON over eight snake_case keys. fromJson clears one
 * mask bit for each key it meets, and it calls the public constructor when all eight arrived.
 * Otherwise it looks up the default-argument constructor once, caches it, and passes the mask so
 * absent properties get their defaults. toJson writes all eight keys in the same order, and the
 * options order, branch indices, bit values and constructor argument order must stay aligned.
 */
package com.obnezo.app.reminder.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import unnamed.MoshiAdapterFactory

class UpdateReminderRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UpdateReminderRequest>() {

    /**
     * Each key's index here is both the selectName result and its bit position in fromJson:
     * "description" is 0 and bit 0x1, and "recurrent_interval" is 7 and bit 0x80.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "description",
        "type",
        "target_user_id",
        "target_user_msisdn",
        "launch_at",
        "event_at",
        "recurrent_unit",
        "recurrent_interval"
    )

    /**
     * Shared by the four String properties for both reading and writing.
     */
    val stringAdapter: JsonAdapter<String?> = MoshiAdapterFactory.adapter(moshi,String::class.java,"description","adapter(...)")

    /**
     * Shared by launch_at and event_at.
     */
    val longAdapter: JsonAdapter<Long?> = MoshiAdapterFactory.adapter(moshi,Long::class.javaObjectType,"launchAt","adapter(...)")

    /**
     * Shared by recurrent_unit and recurrent_interval.
     */
    val integerAdapter: JsonAdapter<Int?> = MoshiAdapterFactory.adapter(moshi,Int::class.javaObjectType,"recurrentUnit","adapter(...)")

    /**
     * Set on the first read that lacks at least one key and reused afterwards; Volatile publishes
     * it to other threads, and a race only repeats the same lookup.
     */
    @Volatile
    var constructorCache: Constructor<UpdateReminderRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UpdateReminderRequest)"

    /**
     * A key that appears with a JSON null value still clears its bit, so null is passed on as
     * given, and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): UpdateReminderRequest {
        // Each bit still set marks a property absent from the JSON, to be given its default value.
        var mask = -1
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
            when (reader.selectName(this.options)) {
                0 -> {
                    description = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    type = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    targetUserId = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    targetUserMsisdn = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    launchAt = this.longAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    eventAt = this.longAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    recurrentUnit = this.integerAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    recurrentInterval = this.integerAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                -1 -> {
                    // Unlisted names are not consumed by selectName, so the name and its entire
                    // value are skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with its low eight bits cleared is -256. A body holding only "description" and "type"
        // leaves a mask of -4, so the reflective path gives the other six properties their
        // defaults.
        if (mask == -256) {
            return UpdateReminderRequest(
                description,
                type,
                targetUserId,
                targetUserMsisdn,
                launchAt,
                eventAt,
                recurrentUnit,
                recurrentInterval
            )
        }
        var constructor = this.constructorCache
        if (constructor == null) {
            // Looks up the declared parameters, then the Int mask, then DefaultConstructorMarker,
            // which is the constructor Kotlin emits for default arguments.
            constructor = UpdateReminderRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorCache = constructor
        }
        val localConstructor = constructor
        // Each set mask bit selects the default for the parameter at the same position, and the
        // marker argument is always null.
        return localConstructor!!.newInstance(
            description,
            type,
            targetUserId,
            targetUserMsisdn,
            launchAt,
            eventAt,
            recurrentUnit,
            recurrentInterval,
            mask,
            null
        )
    }

    /**
     * A null value throws instead of writing JSON null; otherwise all eight keys are written in
     * the options order.
     */
    override fun toJson(writer: JsonWriter, value: UpdateReminderRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        this.stringAdapter.toJson(writer, value.description)

        writer.name("type")
        this.stringAdapter.toJson(writer, value.type)

        writer.name("target_user_id")
        this.stringAdapter.toJson(writer, value.targetUserId)

        writer.name("target_user_msisdn")
        this.stringAdapter.toJson(writer, value.targetUserMsisdn)

        writer.name("launch_at")
        this.longAdapter.toJson(writer, value.launchAt)

        writer.name("event_at")
        this.longAdapter.toJson(writer, value.eventAt)

        writer.name("recurrent_unit")
        this.integerAdapter.toJson(writer, value.recurrentUnit)

        writer.name("recurrent_interval")
        this.integerAdapter.toJson(writer, value.recurrentInterval)

        writer.endObject()
    }
}
