package unnamed

import android.content.Context
import androidx.room.Room
import com.obnezo.app.reminder.network.ReminderGetApi
import com.obnezo.app.reminder.network.ReminderModifyingApi

/**
 * The session's reminder store (AppComponent.contentStorage()): the local reminders database and
 * the timers service APIs. Logout empties the database (DelegatingCallbackHandler).
 */
class ReminderManager(
    context: Context,
    val contactsApi: ReminderGetApi,
    val modifyingApi: ReminderModifyingApi
) {
    private val appContext: Context = context.applicationContext ?: context

    /** Opened on first use, so building the session graph touches no disk. */
    val database: ReminderDatabase by lazy {
        Room.databaseBuilder(appContext, ReminderDatabase::class.java, "reminders.db").build()
    }

    /** The service reminders and the local table they are synced into. */
    val repository: ReminderRepository by lazy { ReminderRepository(contactsApi, database) }
}
