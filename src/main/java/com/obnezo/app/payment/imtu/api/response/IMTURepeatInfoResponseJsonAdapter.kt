/*
 * Reads and writes IMTURepeatInfoResponse as JSON with Moshi. fromJson matches each key against
 * options, keeps the value from the adapter for its type and builds the response once the object
 * ends; toJson writes the five properties back under the same keys. Every property is nullable, so
 * no key is required and no value is checked for null.
 */
package com.obnezo.app.payment.imtu.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.MoshiAdapterFactory

class IMTURepeatInfoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<IMTURepeatInfoResponse>() {

    /**
     * The order here gives the index selectName returns, and the when branches in fromJson depend
     * on it.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "launch_at",
        "recurrent_unit",
        "recurrent_interval",
        "timer_id",
        "reminder_timer_id"
    )
    val longAdapter: JsonAdapter<Long?> =
        MoshiAdapterFactory.adapter(moshi, Long::class.javaObjectType, "launchAt", "adapter(...)")
    /**
     * One Integer adapter serves both recurrent_unit and recurrent_interval, and stringAdapter
     * serves both timer ids.
     */
    val integerAdapter: JsonAdapter<Int?> =
        MoshiAdapterFactory.adapter(moshi, Integer::class.java, "recurrentUnit", "adapter(...)")
    val stringAdapter: JsonAdapter<String?> =
        MoshiAdapterFactory.adapter(moshi, String::class.java, "timerId", "adapter(...)")

    override fun fromJson(r: JsonReader): IMTURepeatInfoResponse {
        r.beginObject()
        var launchAt: Long? = null
        var recurrentUnit: Int? = null
        var recurrentInterval: Int? = null
        var timerId: String? = null
        var reminderTimerId: String? = null
        // Absent keys leave their variable null, unknown keys are skipped together with their
        // value, and a repeated key keeps the last value read.
        while (r.hasNext()) {
            when (r.selectName(options)) {
                -1 -> {
                    r.skipName()
                    r.skipValue()
                }

                0 -> launchAt = longAdapter.fromJson(r)
                1 -> recurrentUnit = integerAdapter.fromJson(r)
                2 -> recurrentInterval = integerAdapter.fromJson(r)
                3 -> timerId = stringAdapter.fromJson(r)
                4 -> reminderTimerId = stringAdapter.fromJson(r)
            }
        }
        r.endObject()
        return IMTURepeatInfoResponse(launchAt, recurrentUnit, recurrentInterval, timerId, reminderTimerId)
    }

    override fun toJson(w: JsonWriter, value_: IMTURepeatInfoResponse?) {
        // A null response throws instead of writing JSON null, so callers that need that wrap this
        // adapter with nullSafe(). Otherwise all five keys are written each time, even when their
        // values are null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        w.beginObject()
        w.name("launch_at")
        longAdapter.toJson(w, value_.launchAt)
        w.name("recurrent_unit")
        integerAdapter.toJson(w, value_.recurrentUnit)
        w.name("recurrent_interval")
        integerAdapter.toJson(w, value_.recurrentInterval)
        w.name("timer_id")
        stringAdapter.toJson(w, value_.timerId)
        w.name("reminder_timer_id")
        stringAdapter.toJson(w, value_.reminderTimerId)
        w.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(IMTURepeatInfoResponse)"
    }
}
