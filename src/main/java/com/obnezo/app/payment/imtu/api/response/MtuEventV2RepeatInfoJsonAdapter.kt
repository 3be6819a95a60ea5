/*
 * Converts MtuEventV2RepeatInfo to and from JSON objects keyed by snake_case names. fromJson
 * streams through the keys and maps each one to a field index through options. It passes the value
 * to a shared Long or String delegate adapter, and builds the object once the JSON object closes.
 * toJson writes all eight keys in a fixed order through the same delegates.
 */
package com.obnezo.app.payment.imtu.api.response

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.MoshiAdapterFactory

@StabilityInferred(parameters = 0)
class MtuEventV2RepeatInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MtuEventV2RepeatInfo>() {
  /**
   * selectName returns the position of a name in this list, and the when branches in fromJson rely
   * on these positions. Reordering or inserting a name here without updating those branches sends
   * values to the wrong fields.
   */
  val options: JsonReader.Options = JsonReader.Options.of(
      "recurrent_interval",
      "reminder_timer_id",
      "reminder_interval",
      "timer_status",
      "reminder_unit",
      "launch_at",
      "recurrent_unit",
      "timer_id"
  )
  /**
   * Long::class.javaObjectType is the boxed java.lang.Long type. That lets this adapter produce
   * null, and the five Long fields all share it.
   */
  val longAdapter: JsonAdapter<Long?> =
      MoshiAdapterFactory.createAdapter(moshi, Long::class.javaObjectType, "recurrentInterval", "adapter(...)")
  val stringAdapter: JsonAdapter<String?> =
      MoshiAdapterFactory.createAdapter(moshi, String::class.java, "reminderTimerId", "adapter(...)")

  /**
   * No key is required, so a missing key leaves its field null. If a key appears twice, its later
   * value overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): MtuEventV2RepeatInfo {
    var recurrentInterval: Long? = null
    var reminderTimerId: String? = null
    var reminderInterval: Long? = null
    var timerStatus: String? = null
    var reminderUnit: Long? = null
    var launchAt: Long? = null
    var recurrentUnit: Long? = null
    var timerId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> recurrentInterval = longAdapter.fromJson(reader)
        1 -> reminderTimerId = stringAdapter.fromJson(reader)
        2 -> reminderInterval = longAdapter.fromJson(reader)
        3 -> timerStatus = stringAdapter.fromJson(reader)
        4 -> reminderUnit = longAdapter.fromJson(reader)
        5 -> launchAt = longAdapter.fromJson(reader)
        6 -> recurrentUnit = longAdapter.fromJson(reader)
        7 -> timerId = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MtuEventV2RepeatInfo(
        recurrentInterval = recurrentInterval,
        reminderTimerId = reminderTimerId,
        reminderInterval = reminderInterval,
        timerStatus = timerStatus,
        reminderUnit = reminderUnit,
        launchAt = launchAt,
        recurrentUnit = recurrentUnit,
        timerId = timerId
    )
  }

  override fun toJson(writer: JsonWriter, value: MtuEventV2RepeatInfo?) {
    // A null top-level value is rejected. Callers that need to write null must wrap the adapter
    // with nullSafe().
    value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    // Every key is written even when its field is null. The delegate adapter and the writer's
    // settings decide what then appears for that key.
    writer.name("recurrent_interval")
    longAdapter.toJson(writer, value.recurrentInterval)
    writer.name("reminder_timer_id")
    stringAdapter.toJson(writer, value.reminderTimerId)
    writer.name("reminder_interval")
    longAdapter.toJson(writer, value.reminderInterval)
    writer.name("timer_status")
    stringAdapter.toJson(writer, value.timerStatus)
    writer.name("reminder_unit")
    longAdapter.toJson(writer, value.reminderUnit)
    writer.name("launch_at")
    longAdapter.toJson(writer, value.launchAt)
    writer.name("recurrent_unit")
    longAdapter.toJson(writer, value.recurrentUnit)
    writer.name("timer_id")
    stringAdapter.toJson(writer, value.timerId)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(MtuEventV2RepeatInfo)"
  }
}
