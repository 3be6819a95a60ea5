package unnamed

import com.obnezo.app.reminder.network.ReminderGetApi
import com.obnezo.app.reminder.network.ReminderResponse
import io.reactivex.Flowable

/**
 * The reminders of the session: the timers service (getReminders) and the local table they are
 * synced into (reminderDao). ReminderManager.repository holds the session's one.
 */
class ReminderRepository(
    private val api: ReminderGetApi,
    val database: ReminderDatabase
) {
    val reminderDao: ReminderDao
        get() = database.reminderDao()

    /** Every reminder the service holds for the signed-in user (no number or id filter). */
    fun getReminders(): Flowable<List<ReminderResponse>> = api.fetchReminders(emptyList(), emptyList())
}
