/*
 * Fills a reminder form view model for a call-reminder detail screen and hands it to the data
 * binding. attachViewModel injects through the hosting activity's component and reads the EXTRA_
 * arguments. When an EXTRA_REMINDER is present it overrides them and maps the reminder's
 * recurrence and alert lead time onto option indices, notifying observers as it goes. The fragment
 * is retained, so the injected view model survives configuration changes.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.obnezo.app.chat.ChatActivity
import com.obnezo.app.chat.ChatComponent
import com.obnezo.app.home.HomeActivity
import com.obnezo.app.home.HomeComponent
import com.obnezo.app.reminder.persistence.Reminder
import com.obnezo.app.reminder.persistence.ReminderRecurrentUnit

import java.util.Objects

import javax.inject.Inject

import net.synovo.um.android.bossrevapp.R

class CallReminderDetailsFragment : BaseScreenFragment() {
    @Inject
    lateinit var viewModel: ReminderFormPresenter
    private var binding: EditFormBinding? = null

    override fun getLayoutId(): Int = R.layout.fragment_call_reminder_details

    public override fun getScreenName(): String = "Call Reminders/Detail"

    /**
     * Only HomeActivity and ChatActivity hosts inject viewModel, and the component cast assumes
     * each activity's component type.
     */
    override fun attachViewModel() {
        when (val parentActivity = activity) {
            is HomeActivity -> {
                (parentActivity.component as HomeComponent).inject(this)
            }
            is ChatActivity -> {
                (parentActivity.component as ChatComponent).injectCallReminderDetailsFragment(this)
            }
        }
        viewModel.run {
            dateText = arguments?.getString("EXTRA_USER_ID")
            timeText = arguments?.getString("EXTRA_MSISDN")
            reminder = arguments?.getParcelable("EXTRA_REMINDER")
            // A stored reminder wins over the plain extras: its target user id, msisdn and
            // description replace what was read above.
            reminder?.let { scheduledReminder ->
                dateText = scheduledReminder.targetUserId
                timeText = scheduledReminder.targetUserMsisdn
                notes = scheduledReminder.description

                notifyChange()
                // Units without a case here, such as NONE or HOURS, fall back to option 0; for
                // example WEEKS selects repeatOptions[2].
                selectedRepeat = repeatOptions[when (scheduledReminder.recurrentUnit) {
                    ReminderRecurrentUnit.MONTHS -> 3
                    ReminderRecurrentUnit.WEEKS -> 2
                    ReminderRecurrentUnit.DAYS -> 1
                    ReminderRecurrentUnit.YEARS -> 4
                    else -> 0
                }]
                notifyChange()

                // Pick the alert option by how long before the event the reminder fires
                val remainingTime = scheduledReminder.eventAt - scheduledReminder.launchAt
                // The bands are inclusive and contiguous: a gap of 600_000 selects option 2 and
                // 600_001 selects option 3. Zero, negative gaps and anything above 604_800_000
                // select option 0.
                selectedAlertBefore = alertOptions[when (remainingTime) {
                    in Long.MIN_VALUE until 1 -> 0
                    in 1..300_000 -> 1
                    in 300_001..600_000 -> 2
                    in 600_001..900_000 -> 3
                    in 900_001..1_800_000 -> 4
                    in 1_800_001..3_600_000 -> 5
                    in 3_600_001..7_200_000 -> 6
                    in 7_200_001..86_400_000 -> 7
                    in 86_400_001..604_800_000 -> 8
                    else -> 0
                }]
                notifyChange()

                // The calendar takes the event time so the date and time fields can show it; the
                // numbered notifications that follow refresh individual bound properties.
                calendar.timeInMillis = scheduledReminder.eventAt
                notifyPropertyChanged(184)
                notifyPropertyChanged(582)
                notifyPropertyChanged(82)
                notifyPropertyChanged(592)
            }
        }
        // Skipped when no binding exists, as when onCreateView produced no view.
        binding?.setViewModel(viewModel)
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        binding = view?.let { DataBindingUtil.bind<EditFormBinding>(it) }
        return view
    }

    override fun onPause() {
        super.onPause()
        Objects.requireNonNull(viewModel)
    }

    override fun onResume() {
        super.onResume()
        Objects.requireNonNull(viewModel)
        activity?.let { with(AmountUtils) { it.hideKeyboard() } }
    }
}
