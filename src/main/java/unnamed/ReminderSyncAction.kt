package unnamed

import com.obnezo.app.reminder.network.ReminderResponse
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

/** Writes the reminders fetched from the service into the saver's local table. */
class ReminderSyncAction(private val saver: ReminderManager) : Function<List<ReminderResponse>, CompletableSource> {
    override fun apply(t: List<ReminderResponse>): CompletableSource =
        ReminderResponseMapper(saver.repository).invoke(t)
}
