/*
 * Keeps a reminder form's state: the date and time text, a calendar, the chosen repeat and alert
 * options and the notes. It also opens the time picker and message dialogs on the owning activity.
 */
package unnamed

import android.app.AlertDialog

import androidx.compose.runtime.internal.StabilityInferred

import com.obnezo.app.reminder.persistence.Reminder

import io.reactivex.disposables.Disposable

import java.util.Calendar

import javax.inject.Inject

import net.synovo.um.android.bossrevapp.R

@StabilityInferred(parameters = 0)
class ReminderFormPresenter @Inject constructor(
    baseActivity: BaseActivity,
    val reminderController: ReminderViewModel
) : BaseViewModel(baseActivity) {
    var pendingDisposable: Disposable? = null
    var pendingSaveDisposable: Disposable? = null
    var dateText: String? = null
    var timeText: String? = null
    var reminder: Reminder? = null
    val calendar: Calendar = Calendar.getInstance()
    val repeatOptions: Array<String> =
        activity.resources.getStringArray(R.array.reminder_repeats)
    val alertOptions: Array<String> =
        activity.resources.getStringArray(R.array.reminder_alerts_before)
    var notes: String = ""

    /**
     * Defaults to the third entry of each resource array, so both arrays need at least three
     * items. The arrays are declared above because property initializers run in order.
     */
    var selectedRepeat: String = repeatOptions[2]
    var selectedAlertBefore: String = alertOptions[2]

    /**
     * Hides the keyboard first; the picker's listener gets this presenter to report the chosen
     * time.
     */
    fun showTimePicker() {
        with(AmountUtils) { activity.hideKeyboard() }
        TimePickerDialogFragment(TimeSetListener(this))
            .show(activity.supportFragmentManager, "timePicker")
    }

    fun showMessage(str: String) {
        AlertDialog.Builder(activity).setMessage(str)
            .setNeutralButton(R.string.app_button_ok) { dialog, _ -> dialog.dismiss() }.create().show()
    }

    companion object {
        /**
         * Static, so it takes the presenter only to reach its activity; OK dismisses the dialog.
         */
        @JvmStatic
        fun showNetworkError(presenter: ReminderFormPresenter) {
            AlertDialog.Builder(presenter.activity).setTitle(R.string.error_view_title)
                .setMessage(R.string.error_network_generic)
                .setNeutralButton(R.string.app_button_ok) { dialog, _ -> dialog.dismiss() }.create().show()
        }
    }
}
