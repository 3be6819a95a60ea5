// Stand-in for the Zoho SalesIQ Mobilisten SDK's conversation row holder ConversationViewHolder (the SDK is not served):
// the views of one row of the conversations tab (siq_item_conversation) that ConversationListAdapter fills, and the
// row's waiting countdown.
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import net.synovo.um.android.bossrevapp.R

class ConversationViewHolder(view: View, @JvmField val listener: ChatFragment3.ChatSelectionListener?) :
    RecyclerView.ViewHolder(view), ChatUiCallbacks {

    /** The chat the row shows; set on each bind. */
    @JvmField
    var chat: SalesIQChat? = null

    @JvmField
    val container: ConstraintLayout = view.findViewById(R.id.siq_conversation_container)

    @JvmField
    val avatar: ImageView = view.findViewById(R.id.siq_conversation_avatar)

    @JvmField
    val title: TextView = view.findViewById(R.id.siq_conversation_title)

    @JvmField
    val subtitle: TextView = view.findViewById(R.id.siq_conversation_subtext)

    /** The waiting indicator in front of the subtitle while the chat waits for an operator. */
    @JvmField
    val waitingLabel: View = view.findViewById(R.id.siq_conversation_progressbar)

    @JvmField
    val timerIcon: ImageView = view.findViewById(R.id.siq_conversation_timer_icon)

    @JvmField
    val statusLabel: TextView = view.findViewById(R.id.siq_conversation_status)

    @JvmField
    val unreadBadge: TextView = view.findViewById(R.id.siq_conversation_unread_count)

    @JvmField
    val timeView: TextView = view.findViewById(R.id.siq_conversation_time)

    @JvmField
    val extraView: View = view.findViewById(R.id.siq_conversation_extra)

    /** The waiting countdown of the row's chat, while one runs. */
    @JvmField
    var timer: WaitingCountDownTimer? = null

    /** Shows [chat]'s last message in [target], else its question. */
    fun bindText(target: TextView, chat: SalesIQChat) {
        val last = chat.lastMessage?.toString()?.takeIf { it.isNotBlank() } ?: chat.question
        target.text = LiveChatUtil.unescapeHtml(last) ?: last
    }

    /** The subtitle counts the wait down (m:ss left). */
    override fun onTick(millisUntilFinished: Long) {
        val seconds = millisUntilFinished / 1000L
        subtitle.text = subtitle.context.getString(R.string.livechat_conversation_subtitle_waiting_details) + " " +
            String.format("%d:%02d", seconds / 60, seconds % 60)
    }

    /** The wait is over: the indicator goes and the row says the chat waits for a reply. */
    override fun onExpired() {
        waitingLabel.visibility = View.GONE
        subtitle.setText(R.string.livechat_operator_waiting_response)
    }
}
