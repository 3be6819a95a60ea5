package unnamed

import android.graphics.PorterDuff
import android.text.method.LinkMovementMethod
import androidx.annotation.AttrRes
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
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

    /** Told of the actions taken on this row (a suggestion chosen, a link or card action tapped). */
    @JvmField
    var messagesListener: MessageActionListener? = null

    /** The row's reply suggestions, hidden once one is chosen. */
    @JvmField
    var suggestionsView: View? = null

    /** A view inside this row's content that reports to the row's [messagesListener]. */
    inner class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        val outer: BaseMessageViewHolder = this@BaseMessageViewHolder
    }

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

    /** Tints [view]'s background with the theme colour [attr] (the bubble's shape stays, its colour follows the theme). */
    fun applyBackgroundColor(view: View, @AttrRes attr: Int) {
        view.background?.setColorFilter(ThemeUtils.resolveColor(view.context, attr), PorterDuff.Mode.SRC_ATOP)
    }

    /** Prepares a message's text view: the chat's regular font, and links in the text that react to taps. */
    fun setupMessageTextView(textView: TextView) {
        textView.typeface = AppFonts.regular
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Shows [message]'s time: beside the content in [flexTimeView] while the card wraps its content ([wrapContent],
     * or when there is no [timeView]), otherwise under the content in [timeView]; [container] then wraps its content
     * or takes the message width.
     */
    fun bindTimeView(message: Message, wrapContent: Boolean, container: View, flexTimeView: TextView?, timeView: TextView?) {
        val time = message.formattedClientTime
        val beside = wrapContent || timeView == null
        flexTimeView?.let {
            it.visibility = if (beside) View.VISIBLE else View.GONE
            it.text = time
        }
        timeView?.let {
            it.visibility = if (beside) View.GONE else View.VISIBLE
            it.text = time
        }
        container.layoutParams?.let {
            it.width = if (wrapContent) ViewGroup.LayoutParams.WRAP_CONTENT else maxWidth()
            container.layoutParams = it
        }
    }

    /** Width of image and video previews: 60% of the screen, at most 280dp. */
    fun imageWidth(): Int = minOf((AppTheme.getDisplayWidth() * 0.6f).toInt(), AppTheme.dpToPx(280f))

    /** The widest a message's content gets; as wide as image previews. */
    fun maxWidth(): Int = imageWidth()

    /** The narrowest a card gets: 200dp, or the widest content if that is less. */
    fun minContentWidth(): Int = minOf(AppTheme.dpToPx(200f), maxWidth())
}
