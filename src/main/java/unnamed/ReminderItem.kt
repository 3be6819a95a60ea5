/*
 * Holds the title and icon for one row in a reminder list: either an existing reminder or the
 * entry for creating a new one.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable

import com.obnezo.app.reminder.persistence.Reminder

import net.synovo.um.android.bossrevapp.R

class ReminderItem(
        context: Context,
        @JvmField val reminder: Reminder?,
        isNewReminder: Boolean,
        @JvmField val clickListener: ReminderClickListener
) {
    @JvmField val title: String
    @JvmField val icon: Drawable?

    init {
        // A null reminder is allowed only for the create-new row; any other null throws at
        // construction.
        if (!isNewReminder && reminder == null) {
            throw IllegalStateException("reminder could be null only for createNewReminder item")
        }
        // The title falls back to the new-reminder string when the reminder or its description is
        // null.
        title = reminder?.description ?: context.getString(R.string.call_reminders_new)
        icon = context.getDrawable(if (isNewReminder) R.drawable.ic_add_reminder_btn else R.drawable.ic_pencil)
    }

    interface ReminderClickListener {
        fun onReminderClick(reminder: Reminder?)
    }
}
