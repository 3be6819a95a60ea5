/*
 * Shows a request-log notice in the chat list with an optional clear button. The constructor finds
 * and styles the views and fixes the card width. For each message, bindMessage sets the info text,
 * the button's visibility and click handling, and the time. A tap on the button is passed to the
 * listener as a clear request.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import net.synovo.um.android.bossrevapp.R

open class RequestLogViewHolder(
    itemView: View,
    isIncoming: Boolean,
    listener: MessageActionListener3?
) :
    BaseMessageViewHolder(
        itemView, isIncoming
    ) {
    var layout: ConstraintLayout
    var infoView: TextView
    var logButton: TextView
    var timeView: TextView
    var listener: MessageActionListener3?

    init {
        layout = itemView.findViewById<View>(R.id.siq_msg_log) as ConstraintLayout
        val params: ConstraintLayout.LayoutParams = layout.getLayoutParams() as ConstraintLayout.LayoutParams
        // The width is set to maxWidth() once here, and bindMessage caps the max width again on
        // each bind.
        params.width = maxWidth()
        layout.setLayoutParams(params)
        infoView = itemView.findViewById<View>(R.id.siq_log_info) as TextView
        infoView.setTypeface(AppFonts.regular)
        logButton = itemView.findViewById<View>(R.id.siq_log_button) as TextView
        // A radius of 12 dp, converted to pixels, for the button's rounded background.
        val radius = AppFonts.dpToPx(12f).toFloat()
        // Only the bottom corners are rounded
        logButton.setRippleBackgroundWithDefaults(
            ThemeUtils.resolveColor(
                logButton.getContext(), R.attr.siq_chat_log_buttonlayout_background_color
            ), floatArrayOf(
                0f,
                0f,
                0f,
                0f,
                radius,
                radius,
                radius,
                radius
            )
        )
        logButton.setTypeface(AppFonts.medium)
        timeView = itemView.findViewById<View>(R.id.siq_log_timetextview) as TextView
        timeView.setTypeface(AppFonts.regular)
        this.listener = listener
    }

    override fun bindMessage(chat: SalesIQChat, message: Message) {
        super.bindMessage(chat, message)
        layout.setMaxWidth(maxWidth())
        infoView.setText(R.string.livechat_requestlog_info)
        // The clear button shows only for chats whose status is 2. GONE
        // removes it from layout, not just from view.
        if (chat != null && chat.getStatus() == 2) {
            logButton.setVisibility(View.VISIBLE)
            // Each bind replaces the previous click listener with a new one; when listener is
            // null, taps do nothing.
            logButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener?.onClearRequested()
                }
            })
        } else logButton.setVisibility(View.GONE)
        // The time is set on every bind, whatever the chat status.
        timeView.setText(message.getFormattedClientTime())
    }
}
