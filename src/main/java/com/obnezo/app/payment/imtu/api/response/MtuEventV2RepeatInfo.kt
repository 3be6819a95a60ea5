/*
 * Holds one event's repeat and reminder timer settings, read from JSON through the generated Moshi
 * adapter and passed between Android components as a Parcelable. All eight fields are nullable.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order with the
 * same encoding, or reading back shifts every later field.
 */
package com.obnezo.app.payment.imtu.api.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class MtuEventV2RepeatInfo(
  @Json(name = "recurrent_interval") val recurrentInterval: Long?,
  @Json(name = "reminder_timer_id") val reminderTimerId: String?,
  @Json(name = "reminder_interval") val reminderInterval: Long?,
  @Json(name = "timer_status") val timerStatus: String?,
  @Json(name = "reminder_unit") val reminderUnit: Long?,
  @Json(name = "launch_at") val launchAt: Long?,
  @Json(name = "recurrent_unit") val recurrentUnit: Long?,
  @Json(name = "timer_id") val timerId: String?
) : Parcelable {
  /**
   * Returns 0 because no field holds a file descriptor.
   */
  override fun describeContents() = 0

  // Nullable longs are written as a presence flag (0 = null, 1 = value) followed by the value.
  override fun writeToParcel(out: Parcel, flags: Int) {
    // The write order here must match the read order in createFromParcel. For example, a null
    // recurrentInterval writes only the int 0, so the reader must not consume a long for it.
    if (this.recurrentInterval == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(this.recurrentInterval)
    }
    // Parcel.writeString accepts null and readString returns it back as null, so strings need no
    // presence flag.
    out.writeString(this.reminderTimerId)
    if (this.reminderInterval == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(this.reminderInterval)
    }
    out.writeString(this.timerStatus)
    if (this.reminderUnit == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(this.reminderUnit)
    }
    if (this.launchAt == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(this.launchAt)
    }
    if (this.recurrentUnit == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(this.recurrentUnit)
    }

    out.writeString(this.timerId)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<MtuEventV2RepeatInfo> =
        object : Parcelable.Creator<MtuEventV2RepeatInfo> {
          override fun createFromParcel(parcel: Parcel) =
              MtuEventV2RepeatInfo(
                  recurrentInterval = if (parcel.readInt() == 0) null else parcel.readLong(),
                  reminderTimerId = parcel.readString(),
                  reminderInterval = if (parcel.readInt() == 0) null else parcel.readLong(),
                  timerStatus = parcel.readString(),
                  reminderUnit = if (parcel.readInt() == 0) null else parcel.readLong(),
                  launchAt = if (parcel.readInt() == 0) null else parcel.readLong(),
                  recurrentUnit = if (parcel.readInt() == 0) null else parcel.readLong(),
                  timerId = parcel.readString()
              )

          // The array comes back filled with nulls for the framework to populate.
          override fun newArray(size: Int): Array<MtuEventV2RepeatInfo?> {
            return arrayOfNulls(size)
          }
        }
  }
}
