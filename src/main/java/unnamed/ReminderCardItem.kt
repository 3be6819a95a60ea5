/*
 * Presents a stored Reminder as a card in a FlexibleAdapter list, building on BaseCardItem and
 * opening through ReminderOpener. The card title is the reminder's event time formatted as a short
 * date, and openReminder puts a details fragment that carries the reminder in place of the current
 * content. Equality compares the conversation, its last message and the reminder, so the adapter
 * can tell unchanged cards apart.
 */
package unnamed

import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.obnezo.app.reminder.persistence.Reminder
import com.obnezo.sdk.conversations.ConversationController
import com.obnezo.sdk.data.User

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

import java.util.regex.Pattern

import net.synovo.um.android.bossrevapp.R

class ReminderCardItem(
        displayDetails: DisplayDetails,
        val reminder: Reminder,
        chatCardContext: ChatCardContext?,
        attachmentCache: AttachmentCache,
        conversationController: ConversationController,
        outboundSelectorViewModel: CallButtonViewModel,
        user: User,
        activity: BaseActivity,
        pattern: Pattern?
) : BaseCardItem(displayDetails, chatCardContext, attachmentCache, conversationController, outboundSelectorViewModel, user, activity, pattern), ReminderOpener {

    /**
     * The id is the reminder's eventAt value, so two reminders with the same eventAt report the
     * same id.
     */
    override fun getReminderId(): Long {
        return reminder.eventAt
    }

    override fun getLayoutId(): Int = R.layout.card_hub_call_reminder

    override fun getType(): Int = 26

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<*>?): RecyclerView.ViewHolder {
        // The view is bound as KoalaHubVideoBinding, and a null adapter is passed through to the
        // view holder unchanged.
        val p = DataBindingUtil.bind<KoalaHubVideoBinding>(view)
        @Suppress("UNCHECKED_CAST")
        return ItemBindingViewHolder(p, adapter as FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?)
    }

    override fun getTitle(): String = AppUtils.formatDateShort(reminder.eventAt, context)

    override fun getDescription() = ""

    /** Opens the reminder's details in place of the hub, as a contact's reminder row opens them (its card's icon). */
    override fun openReminder() {
        val fragment = CallReminderDetailsFragment()
        // The reminder is stored under EXTRA_REMINDER, and the transaction goes on the back stack
        // so Back returns to the previous content.
        fragment.arguments = Bundle().apply { putParcelable("EXTRA_REMINDER", reminder) }
        SupportDetailsMapper.beginAnimatedTransaction(activity, android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(activity.getContainerId(), fragment, "CallReminderDetailsFragment")
                .addToBackStack(null)
                .commit()
    }

    /**
     * Two cards are equal only when the conversation id, the last message id and its modifiedOn,
     * and the reminder all match; a null last message on both sides counts as a match.
     */
    override fun equals(other: Any?): Boolean {
        return other is ReminderCardItem && displayDetails.conversationId == other.displayDetails.conversationId
                && displayDetails.conversation?.lastMessage?.id == other.displayDetails.conversation?.lastMessage?.id
                && displayDetails.conversation?.lastMessage?.modifiedOn == other.displayDetails.conversation?.lastMessage?.modifiedOn
                && reminder == other.reminder
    }
}
