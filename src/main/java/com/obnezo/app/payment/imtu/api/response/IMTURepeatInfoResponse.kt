/*
 * Carries repeat-schedule data from a top-up response: a launch time, a recurrence unit and
 * interval, and two timer ids, any of which may be null. Moshi reads it through its adapter, and
 * it is also Parcelable, with writeToParcel and CREATOR sharing one field order and null encoding.
 */
package com.obnezo.app.payment.imtu.api.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class IMTURepeatInfoResponse(
    @Json(name = "launch_at") val launchAt: Long?,
    @Json(name = "recurrent_unit") val recurrentUnit: Int?,
    @Json(name = "recurrent_interval") val recurrentInterval: Int?,
    @Json(name = "timer_id") val timerId: String?,
    @Json(name = "reminder_timer_id") val reminderTimerId: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable number is written as an int flag, either 0 for null or 1 followed by the
        // value. For example, launchAt null and recurrentUnit 3 give the ints 0, 1, 3. Strings go
        // through writeString, which records null by itself.
        if (launchAt == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(launchAt)
        }
        if (recurrentUnit == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(recurrentUnit)
        }
        if (recurrentInterval == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(recurrentInterval)
        }
        parcel.writeString(timerId)
        parcel.writeString(reminderTimerId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IMTURepeatInfoResponse> {
        override fun createFromParcel(parcel: Parcel): IMTURepeatInfoResponse {
            // Reads in exactly the order writeToParcel wrote. Kotlin evaluates constructor
            // arguments left to right, so each flag is read just before its value.
            return IMTURepeatInfoResponse(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<IMTURepeatInfoResponse?> {
            return arrayOfNulls(size)
        }
    }
}
