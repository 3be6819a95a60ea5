/*
 * Converts reminder JSON objects to and from ReminderResponse by mapping twelve snake_case keys
 * onto constructor arguments in a fixed order. While reading, a bitmask records which keys
 * appeared. If all twelve appeared, the plain constructor is called. Otherwise a constructor that
 * also takes the mask is found once by reflection, cached and reused, so absent properties take
 * their defaults. Writing emits every key in the same order through three shared adapters for
 * String, Long and Int values, and the options order, the when branches, the bit values and the
 * constructor argument order must all stay aligned.
 */
package com.obnezo.app.reminder.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import unnamed.MoshiAdapterFactory

class ReminderResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReminderResponse>() {

    /**
     * Each key's position in this list is the index selectName returns, so "description" is 0 and
     * "id" is 11; inserting a key shifts every later branch and mask bit in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "description",
        "type",
        "owner_id",
        "created_at",
        "modified_at",
        "target_user_id",
        "target_user_msisdn",
        "launch_at",
        "event_at",
        "recurrent_unit",
        "recurrent_interval",
        "id"
    )

    /**
     * One adapter serves every String property in both fromJson and toJson, not only description.
     */
    val stringAdapter: JsonAdapter<String?> = MoshiAdapterFactory.adapter(moshi,String::class.java,"description","adapter(...)")

    /**
     * Shared by created_at, modified_at, launch_at and event_at; the boxed Long type fits the
     * nullable properties.
     */
    val longAdapter: JsonAdapter<Long?> = MoshiAdapterFactory.adapter(moshi,Long::class.javaObjectType,"createdAt","adapter(...)")

    /**
     * Shared by recurrent_unit and recurrent_interval.
     */
    val integerAdapter: JsonAdapter<Int?> = MoshiAdapterFactory.adapter(moshi,Int::class.javaObjectType,"recurrentUnit","adapter(...)")

    /**
     * Filled on the first read that lacks at least one key; Volatile makes a stored constructor
     * visible to other threads, and two racing threads may each do the lookup and store an equal
     * constructor.
     */
    @Volatile
    var constructorCache: Constructor<ReminderResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ReminderResponse)"

    /**
     * Each local starts null and is set only when its key is met. A key whose JSON value is null
     * still clears its bit, so null is passed as given rather than replaced by a default, and a
     * repeated key simply overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): ReminderResponse {
        // Each bit still set marks a property absent from the JSON, to be given its default value.
        var mask = -1
        var description: String? = null
        var type: String? = null
        var ownerId: String? = null
        var createdAt: Long? = null
        var modifiedAt: Long? = null
        var targetUserId: String? = null
        var targetUserMsisdn: String? = null
        var launchAt: Long? = null
        var eventAt: Long? = null
        var recurrentUnit: Int? = null
        var recurrentInterval: Int? = null
        var id: String? = null

        reader.beginObject()
        // Keys may arrive in any order; the options index, not the position in the JSON, picks the
        // branch.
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
                    ownerId = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    createdAt = this.longAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    modifiedAt = this.longAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    targetUserId = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    targetUserMsisdn = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    launchAt = this.longAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    eventAt = this.longAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    recurrentUnit = this.integerAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    recurrentInterval = this.integerAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }

                11 -> {
                    id = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }

                -1 -> {
                    // selectName returns -1 for unlisted names without consuming them, so both the
                    // name and its whole value must be skipped before the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all twelve bits cleared, -1 and the inverse of 0xFFF gives -4096; a body without
        // "id" leaves bit 0x800 set, the mask is -2048, and the reflective path below is taken.
        if (mask == -4096) {
            return ReminderResponse(
                description,
                type,
                ownerId,
                createdAt,
                modifiedAt,
                targetUserId,
                targetUserMsisdn,
                launchAt,
                eventAt,
                recurrentUnit,
                recurrentInterval,
                id
            )
        }
        var constructor = this.constructorCache
        if (constructor == null) {
            // Kotlin's default-argument constructor takes the declared parameters, then an Int
            // mask whose set bits select defaults, then a DefaultConstructorMarker, which is
            // passed as null below.
            constructor = ReminderResponse::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorCache = constructor
        }
        val localConstructor = constructor
        // The mask goes in exactly as read, so each set bit selects the default for the parameter
        // at the same position; for example, bit 0x1 selects the default for description.
        return localConstructor!!.newInstance(
            description,
            type,
            ownerId,
            createdAt,
            modifiedAt,
            targetUserId,
            targetUserMsisdn,
            launchAt,
            eventAt,
            recurrentUnit,
            recurrentInterval,
            id,
            mask,
            null
        )
    }

    /**
     * A null value throws instead of writing JSON null; otherwise every property is written under
     * its key in the options order.
     */
    override fun toJson(writer: JsonWriter, value: ReminderResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        this.stringAdapter.toJson(writer, value.description)

        writer.name("type")
        this.stringAdapter.toJson(writer, value.type)

        writer.name("owner_id")
        this.stringAdapter.toJson(writer, value.ownerId)

        writer.name("created_at")
        this.longAdapter.toJson(writer, value.createdAt)

        writer.name("modified_at")
        this.longAdapter.toJson(writer, value.modifiedAt)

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

        // The "id" key is written from remoteId, while fromJson passes "id" as the twelfth
        // constructor argument.
        writer.name("id")
        this.stringAdapter.toJson(writer, value.remoteId)

        writer.endObject()
    }
}
