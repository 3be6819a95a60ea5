/*
 * Drops reminders whose event time has passed and that do not recur, then orders the rest with
 * ReminderTimeComparator; the object is itself the function, so callers invoke it directly on a
 * list.
 */
package unnamed

import com.obnezo.app.reminder.persistence.Reminder
import com.obnezo.app.reminder.persistence.ReminderRecurrentUnit

internal object ActiveReminderFilter : (List<Reminder>) -> List<Reminder> {
    override fun invoke(reminders: List<Reminder>): List<Reminder> {
        // Read once, so every reminder is judged against the same instant; a reminder due exactly
        // now counts as expired.
        val currentTimestamp = System.currentTimeMillis()

        // Remove any nonrecurring reminders that have expired.
        return reminders
            .filter { reminder ->
                !(
                    reminder.eventAt <= currentTimestamp &&
                        reminder.recurrentUnit == ReminderRecurrentUnit.NONE
                )
            }
            // Sort remaining reminders.
            .sortedWith(
                ReminderTimeComparator<Reminder>(),
            )
    }
}
