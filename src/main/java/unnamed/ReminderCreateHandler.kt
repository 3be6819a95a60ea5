package unnamed

import android.os.Bundle
import com.obnezo.app.reminder.persistence.Reminder

/**
 * The "new reminder" row of the contact detail screen: opens the reminder form for the shown
 * contact (its user id and mobile number), in place of the current container content.
 */
class ReminderCreateHandler(private val viewModel: ContactDetailViewModel) : ReminderItem.ReminderClickListener {
    override fun onReminderClick(reminder: Reminder?) {
        val details = viewModel.currentDetails ?: return
        val fragment = CallReminderDetailsFragment()
        val args = Bundle()
        args.putString("EXTRA_USER_ID", details.contact?.userId)
        args.putString("EXTRA_MSISDN", details.contact?.mobileNumber ?: details.phoneNumbers.firstOrNull())
        fragment.arguments = args
        SupportDetailsMapper.beginAnimatedTransaction(viewModel.activity, android.R.anim.fade_in, android.R.anim.fade_out)
            .replace(viewModel.containerId, fragment, "CallReminderDetailsFragment")
            .addToBackStack(ContactDetailFragment.TAG)
            .commit()
    }
}
