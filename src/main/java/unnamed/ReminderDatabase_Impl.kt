package unnamed

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * The implementation Room.databaseBuilder looks up for ReminderDatabase (its name + "_Impl"),
 * written by hand as ReminderDaoImpl is: the `reminders` table in the column order of the DAO's
 * statements.
 */
class ReminderDatabase_Impl : ReminderDatabase() {
    private val dao: ReminderDao by lazy { ReminderDaoImpl(this) }

    override fun reminderDao(): ReminderDao = dao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = object : SupportSQLiteOpenHelper.Callback(1) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                db.execSQL(CREATE_REMINDERS)
            }

            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
                db.execSQL("DROP TABLE IF EXISTS `reminders`")
                onCreate(db)
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                internalInitInvalidationTracker(db)
            }
        }
        val configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(callback)
            .build()
        return config.sqliteOpenHelperFactory!!.create(configuration)
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, "reminders")

    override fun clearAllTables() {
        performClear(false, "reminders")
    }

    companion object {
        const val CREATE_REMINDERS = "CREATE TABLE IF NOT EXISTS `reminders` (" +
            "`remote_id` TEXT, `description` TEXT NOT NULL, `type` TEXT NOT NULL, " +
            "`target_user_id` TEXT, `target_user_msisdn` TEXT, `launch_at` INTEGER NOT NULL, " +
            "`event_at` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, " +
            "`recurrent_unit` INTEGER NOT NULL, `recurrent_interval` INTEGER NOT NULL, " +
            "`reminder_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
    }
}
