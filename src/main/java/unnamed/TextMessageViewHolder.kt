/*
 * Shows one text chat message. The constructor sets fonts once, and bindMessage styles the bubble
 * for operator or visitor. It builds a spannable from a string resource or from the raw text,
 * applies markdown for operator messages, and turns web, email and phone patterns into links. It
 * also marks content-moderation messages with a system icon. The visibility of the text, system
 * icon and status icon is set on every bind.
 */
package unnamed

import android.graphics.PorterDuff
import android.text.SpannableStringBuilder
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.customviews.MobilistenFlexboxLayout
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import net.synovo.um.android.bossrevapp.R

/**
 * ViewHolder for text messages
 */
class TextMessageViewHolder(
    view: View, isOperator: Boolean, val listener: MessageActionListener3
) :
    BaseMessageViewHolder(view, isOperator) {

    val messageLayout: MobilistenFlexboxLayout = view.findViewById(R.id.siq_message_layout)
    val messageText: TextView = view.findViewById(R.id.siq_msg_text)
    val systemIcon: ImageView = view.findViewById(R.id.siq_system_generated_indication_icon)
    var statusIcon: ImageView = view.findViewById(R.id.siq_message_status_icon)
    val timeText: TextView = itemView.findViewById(R.id.siq_message_timetextview)
    val statusLayout: ConstraintLayout = itemView.findViewById(R.id.siq_message_status_layout)

    init {
        view.findViewById<ConstraintLayout>(R.id.siq_msg_text_layout)
        setupMessageTextView(messageText)
        timeText.typeface = AppFonts.regular
    }

    override fun bindMessage(chat: SalesIQChat, message: Message) {
        super.bindMessage(chat, message)
        // The bubble is capped 28 dp below the base maxWidth(); the moderation branch narrows it
        // by a further 24 dp.
        messageLayout.maxWidth = maxWidth() - AppFonts.dpToPx(28F)
        AdsFilter.limitWidth(28F, maxWidth(), messageText)
        messageText.visibility = View.VISIBLE
        systemIcon.visibility = View.GONE

        val rawMessageString = StringUtils3.normalize(message.message)

        // Operator messages use the left style and hide the status icon. Visitor messages use the
        // right style and show an icon based on the status and read flag; a null isRead counts as
        // unread.
        if (isOperator) {
            messageText.setTextAppearance(R.style.Theme_SalesIQ_TextStyle_LeftMessage)
            MixedHelpers.setTextColorRes(timeText, R.attr.siq_chat_message_time_textcolor_operator)
            statusIcon.visibility = View.GONE
        } else {
            messageText.setTextAppearance(R.style.Theme_SalesIQ_TextStyle_RightMessage)
            MixedHelpers.setTextColorRes(timeText, R.attr.siq_chat_message_time_textcolor_visitor)
            statusIcon.visibility = View.VISIBLE
            updateStatusIcon(statusIcon, message.status, message.isRead == true)
        }


        // The 12 dp status padding goes on the right when MobilistenUtil.b() is true and on the
        // left otherwise; the moderation branch forces the left side.
        if (MobilistenUtil.b()) {
            statusLayout.setPadding(0, 0, AppFonts.dpToPx(12F), 0)
        } else {
            statusLayout.setPadding(AppFonts.dpToPx(12F), 0, 0, 0)
        }
        messageText.typeface = AppFonts.regular

        // A string resource id, when present, takes priority over the message text; the normalised
        // raw text is only the fallback.
        val messageStringResourceId = message.messageStringResourceId?.toInt()
        val formattedMessageText = messageStringResourceId?.let { resourceId ->
            itemView.resources.getString(resourceId)
        } ?: rawMessageString
        messageText.setOnLongClickListener(TextCopyListener(messageText))

        val context = messageText.context
        // Visitor links take the visitor text colour, so they match the surrounding text, while
        // operator links use the theme link colour.
        val linkColor = if (isOperator) {
            ThemeUtils.resolveColor(context, R.attr.siq_chat_message_linkcolor)
        } else {
            ThemeUtils.resolveColor(context, R.attr.siq_chat_message_textcolor_visitor)
        }
        val formattedMessage = SpannableStringBuilder(
            SpannableUtils.buildSpannable(
                messageText,
                EmojiHelper.getInstance(),
                LiveChatUtil.unescapeHtml(formattedMessageText)
            )
        )
        // Markdown styling is applied only to operator messages, on the same formattedMessage that
        // is then linkified.
        if (isOperator) {

            MarkdownStyler.applyStyles(
                context,
                R.attr.siq_chat_message_bulletcolor,
                context,
                formattedMessage,
                ThemeUtils.resolveColor(context, R.attr.siq_chat_message_linkcolor),
                ThemeUtils.resolveColor(context, R.attr.siq_chat_message_quotecolor),
                false,
                formattedMessage,
                "________________"
            )
        }

        LinkTextSetter.setText(
            messageText, formattedMessage, messageText,
            Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS, linkColor
        )

        val meta = message.meta
        // Only operator messages whose meta type is one of the three content-moderation types get
        // the system icon treatment.
        if (isOperator && meta != null && (
                    meta.metaType == Message.Meta.c.ContentModerationWaring ||
                            meta.metaType == Message.Meta.c.ContentModerationClose ||
                            meta.metaType == Message.Meta.c.ContentModerationBlock)
        ) {

            systemIcon.visibility = View.VISIBLE

            val systemIconWidth = AppFonts.dpToPx(24f)
            // The 24 dp icon width comes off the already reduced cap. For example, with maxWidth()
            // 600 px at density 2, 544 px becomes 496 px, and the text is held to the same width.
            messageLayout.maxWidth = messageLayout.maxWidth - systemIconWidth
            messageText.maxWidth = messageLayout.maxWidth

            messageText.setPadding(
                AppFonts.dpToPx(6f), messageLayout.paddingTop, messageLayout.paddingRight,
                messageLayout.paddingBottom
            )
            statusLayout.setPadding(AppFonts.dpToPx(12f), 0, 0, 0)

            // The text switches to the theme's secondary colour, and the icon is tinted with the
            // abuse-alert colour using SRC_ATOP.
            MixedHelpers.setTextColorRes(messageText, android.R.attr.textColorSecondary)
            systemIcon.setColorFilter(
                ThemeUtils.resolveColor(
                    systemIcon.context,
                    R.attr.siq_chat_abusealert_iconcolor
                ), PorterDuff.Mode.SRC_ATOP
            )
        }

        messageText.setOnLongClickListener(MessageLongClickListener(this, message))
        timeText.text = message.formattedClientTime
    }
}
