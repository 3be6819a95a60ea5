/*
 * Copies the server-assigned remote id from a reminder response onto the reminder, then returns
 * the DAO insert of that updated reminder as a Completable.
 */
package unnamed

import com.obnezo.app.reminder.network.ReminderResponse
import com.obnezo.app.reminder.persistence.Reminder
import io.reactivex.Completable
import kotlin.jvm.internal.Lambda

class ReminderRemoteIdMapper(private val reminder: Reminder, holder: ReminderViewModel) : Lambda<Completable>(1), (ReminderResponse) -> Completable {
    private val owner = holder

    override fun invoke(p1: ReminderResponse): Completable {
        this.reminder.remoteId = p1.remoteId
        return owner.reminderDao.insert(reminder)
    }
}
