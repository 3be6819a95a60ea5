package unnamed

import androidx.room.RoomDatabase

/** The session's reminder store: one table, `reminders` (see Reminder). */
abstract class ReminderDatabase : RoomDatabase() {
    abstract fun reminderDao(): ReminderDao
}
