/*
 * Stores a reminder as a row of the reminders table through Room and lets it travel between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must use the same
 * field order, because a Parcel holds no field names. reminderId is a body property, not a
 * constructor parameter. That keeps it out of the data class equals, hashCode and copy, and means
 * it has to be assigned after construction, both by Room and when unparcelling.
 */
package com.obnezo.app.reminder.persistence

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "reminders")
@StabilityInferred(parameters = 0)
data class Reminder(
    /**
     * The id of reminder in remote, null by default.
     */
    @ColumnInfo(name = "remote_id")
    var remoteId: String? = null,

    @ColumnInfo(name = "description")
    var description: String,

    @ColumnInfo(name = "type")
    var type: ReminderType,

    /**
     * The id of the target user, may be null.
     */
    @ColumnInfo(name = "target_user_id")
    var targetUserId: String? = null,

    /**
     * The msisdn of the target user, may be null.
     */
    @ColumnInfo(name = "target_user_msisdn")
    var targetUserMsisdn: String? = null,

    /**
     * The reminder launch time
     */
    @ColumnInfo(name = "launch_at")
    var launchAt: Long,

    /**
     * The time of the event the reminder is associated with
     */
    @ColumnInfo(name = "event_at")
    var eventAt: Long,

    /**
     * The reminder creation time.
     */
    @ColumnInfo(name = "created_at")
    var createAt: Long,

    /**
     * The time for last modification to the entity.
     */
    @ColumnInfo(name = "modified_at")
    var modifiedAt: Long,

    @ColumnInfo(name = "recurrent_unit")
    var recurrentUnit: ReminderRecurrentUnit,

    @ColumnInfo(name = "recurrent_interval")
    var recurrentInterval: Int
) : Parcelable {

    /**
     * The auto generated id of reminder
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "reminder_id")
    var reminderId: Int = 0

    /**
     * Writes the constructor fields in declaration order, enums by their name, and reminderId
     * last; any change here must be repeated in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.remoteId)
        parcel.writeString(description)
        parcel.writeString(type.name)
        parcel.writeString(targetUserId)
        parcel.writeString(targetUserMsisdn)
        parcel.writeLong(launchAt)
        parcel.writeLong(eventAt)
        parcel.writeLong(createAt)
        parcel.writeLong(modifiedAt)
        parcel.writeString(recurrentUnit.name)
        parcel.writeInt(recurrentInterval)
        parcel.writeInt(reminderId)
    }

    /**
     * Zero, since the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Reminder> {
        override fun createFromParcel(parcel: Parcel): Reminder {
            val parcelRemoteId = parcel.readString()
            // These three values were written from non-null properties, so the assertions fail
            // only when the parcel was written with a different layout.
            val parcelDescription = parcel.readString()!!
            val parcelTypeString = parcel.readString()!!
            // valueOf throws IllegalArgumentException if the stored name no longer matches a
            // ReminderType constant, for example after a constant is renamed.
            val parcelType = ReminderType.valueOf(parcelTypeString)
            val parcelTargetUserId = parcel.readString()
            val parcelTargetUserMsisdn = parcel.readString()
            val parcelLaunchAt = parcel.readLong()
            val parcelEventAt = parcel.readLong()
            val parcelCreatedAt = parcel.readLong()
            val parcelModifiedAt = parcel.readLong()
            val parcelUnitString = parcel.readString()!!
            val parcelUnit = ReminderRecurrentUnit.valueOf(parcelUnitString)
            val parcelInterval = parcel.readInt()
            val reminder = Reminder(
                remoteId = parcelRemoteId,
                description = parcelDescription,
                type = parcelType,
                targetUserId = parcelTargetUserId,
                targetUserMsisdn = parcelTargetUserMsisdn,
                launchAt = parcelLaunchAt,
                eventAt = parcelEventAt,
                createAt = parcelCreatedAt,
                modifiedAt = parcelModifiedAt,
                recurrentUnit = parcelUnit,
                recurrentInterval = parcelInterval
            )
            reminder.reminderId = parcel.readInt()
            return reminder
        }

        /**
         * Required by Parcelable.Creator for typed arrays; every entry starts as null.
         */
        override fun newArray(size: Int): Array<Reminder?> {
            return arrayOfNulls(size)
        }
    }
}
