package unnamed

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import net.synovo.um.android.bossrevapp.R

/**
 * Base of the live-chat message rows. [isOperator] fixes the side of the bubble for the holder's
 * whole life: operator rows sit on the left and carry no delivery status.
 */
abstract class BaseMessageViewHolder(view: View, @JvmField val isOperator: Boolean) : RecyclerView.ViewHolder(view) {

    /** The chat and message bound last; subclasses read them from their click handlers. */
    @JvmField
    var boundChat: SalesIQChat? = null

    @JvmField
    var boundMessage: Message? = null

    open fun bindMessage(chat: SalesIQChat, message: Message) {
        boundChat = chat
        boundMessage = message
    }

    /**
     * Shows the delivery state of a visitor message: the clock while it is sending or uploading,
     * the sent mark once it is sent (dimmed until the operator has read it). A failed message
     * shows no mark; the row offers resend instead.
     */
    open fun updateStatusIcon(view: ImageView, status: Message.d?, isRead: Boolean) {
        when (status) {
            Message.d.Sending, Message.d.Uploading -> {
                view.setImageResource(R.drawable.salesiq_sending)
                view.alpha = 1f
                view.visibility = View.VISIBLE
            }
            Message.d.Sent -> {
                view.setImageResource(R.drawable.chat_indicator_sent)
                view.alpha = if (isRead) 1f else 0.6f
                view.visibility = View.VISIBLE
            }
            else -> view.visibility = View.GONE
        }
    }

    /** Width of image and video previews: 60% of the screen, at most 280dp. */
    fun imageWidth(): Int = minOf((AppTheme.getDisplayWidth() * 0.6f).toInt(), AppTheme.dpToPx(280f))

    /** The widest a message's content gets; as wide as image previews. */
    fun maxWidth(): Int = imageWidth()
}
