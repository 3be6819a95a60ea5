/*
 * Binds a chat message that offers a time slot picker and opens that picker on demand. bindMessage
 * formats the text and optional card image, and shows the picker button only for the last message
 * while the chat status is 2, 5 or 6. The message it binds is stored in currentMessage, which
 * onClick later reads. Clicking the button opens TimeslotDialogFragment after a short delay,
 * passing it the message meta as JSON, and hands the dialog's result to the listener.
 */
package unnamed

import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.customviews.MobilistenFlexboxLayout
import com.zoho.livechat.android.utils.LiveChatUtil

import net.synovo.um.android.bossrevapp.R

class TimeSlotViewHolder(itemView: View, operator: Boolean, listener: MessageActionListener?, cardActions: MessageActionListener3) : BaseMessageViewHolder(itemView, operator), View.OnClickListener {
    var cardLayout: ConstraintLayout
    var flexTimeText: TextView
    var messageText: TextView
    var cardImage: ImageView
    var cardActions: MessageActionListener3
    var buttonView: View
    var buttonText: TextView
    var listener: MessageActionListener?
    var currentMessage: Message? = null
    override fun bindMessage(chat: SalesIQChat, message: Message) {
        super.bindMessage(chat, message)
        cardLayout.maxWidth = maxWidth()
        // Kept so that onClick, which runs after binding, can send this message's meta to the
        // dialog.
        currentMessage = message
        val messageContent = message.message
        val isOperator = isOperator
        if (messageContent != null) {
            // Formats the message text (links, bullets, quotes) before showing it
            val context = messageText.context
            // Operator messages take the link colour attribute and visitor messages the visitor
            // text colour, and that value is what LinkTextSetter receives.
            val color = if (isOperator) {
                ThemeUtils.resolveColor(context, R.attr.siq_chat_message_linkcolor)
            } else {
                ThemeUtils.resolveColor(context, R.attr.siq_chat_message_textcolor_visitor)
            }
            val builder = SpannableStringBuilder(SpannableUtils.buildSpannable(messageText, EmojiHelper.getInstance(), LiveChatUtil.unescapeHtml(messageContent)))
            val textContext = messageText.context
            // Bullet, link and quote styling is applied only to operator messages.
            if (isOperator) {
                MarkdownStyler.applyStyles(
                        textContext,
                        R.attr.siq_chat_message_bulletcolor,
                        textContext,
                        builder,
                        ThemeUtils.resolveColor(textContext, R.attr.siq_chat_message_linkcolor),
                        ThemeUtils.resolveColor(textContext, R.attr.siq_chat_message_quotecolor),
                        false,
                        builder,
                        "________________"
                )
            }
            LinkTextSetter.setText(messageText, builder, messageText, 7, color)
        }
        // displaycard ends true only when there is no card image and the button is hidden. In that
        // case the card wraps its content; in every other case it takes the full maximum width.
        var displaycard = false
        if (message.meta != null && message.meta!!.displayCard != null && MessageUtils.getDisplayCardImage(message) != null) {
            cardImage.visibility = View.VISIBLE
            ImageLoader.loadImageWithSize(
                    cardImage,
                    MessageUtils.getDisplayCardImage(message),
                    12f
            )
        } else {
            cardImage.visibility = View.GONE
            displaycard = true
        }
        cardImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                cardActions.onMessageTapped(message)
            }
        })
        // The button appears only on the latest message in chat status 2, 5 or 6, and its label
        // comes from the input card in meta.
        if (message.isLastMessage && (chat.status == 2 || chat.status == 6 || chat.status == 5)) {
            buttonView.visibility = View.VISIBLE
            val tokenString = message.meta!!.inputCard!!.label
            // A missing label falls back to the default time slot button string.
            if (tokenString == null) {
                buttonText.setText(R.string.livechat_widgets_timeslot_button)
            } else {
                buttonText.text = tokenString
            }
            // The holder itself handles the click, and onClick picks the action by view id.
            buttonView.setOnClickListener(this)
            displaycard = false
        } else {
            buttonView.visibility = View.GONE
        }
        val time = message.formattedClientTime
        val cardLayoutParams = cardLayout.layoutParams as ConstraintLayout.LayoutParams
        // For example, a text-only message that is not the latest ends with displaycard true, so
        // the card shrinks to its text instead of stretching to maxWidth().
        if (displaycard) {
            cardLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            AdsFilter.limitWidth(28f, maxWidth(), messageText)
        } else {
            cardLayoutParams.width = maxWidth()
            AdsFilter.limitWidth(28f, maxWidth(), messageText)
        }
        flexTimeText.visibility = View.VISIBLE
        flexTimeText.text = time
        // The changed params are assigned back so the new width takes effect.
        cardLayout.layoutParams = cardLayoutParams
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The dialog is opened 200 ms after the tap through a Handler on the current thread's
            // looper.
            buttonView.id -> Handler().postDelayed({
                val context = buttonView.context
                // This needs the button's context to be an AppCompatActivity, since the fragment
                // is shown through its support fragment manager.
                val ac = context as AppCompatActivity
                val fragmentManager = ac.supportFragmentManager
                val timeslotDialogFragment = TimeslotDialogFragment()
                // Only displayMessage, type and label are passed to the listener; the response
                // argument is dropped.
                timeslotDialogFragment.callback = object : ChatActionCallback {
                    override fun onActionResult(displayMessage: String?, type: Message.e?, label: String?, response: String?) {
                        listener?.onMessageReceived(displayMessage, type, label, null)
                    }
                }
                val bundle = Bundle()
                // The meta of the message bound last is sent as JSON under "data", so bindMessage
                // must have run before any click.
                bundle.putString("data", DataModule.gson.toJson(currentMessage!!.meta))
                timeslotDialogFragment.setArguments(bundle)
                // The fragment is laid over the activity's content view and added to the back
                // stack so Back closes it; commitAllowingStateLoss keeps the commit from throwing
                // once state has been saved.
                fragmentManager.beginTransaction()
                        .add(android.R.id.content, timeslotDialogFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss()
            }, 200)
        }
    }

    /**
     * Views are looked up and themed once here, and each bind reuses them.
     */
    init {
        cardLayout = itemView.findViewById(R.id.siq_chat_card_type_timeslots)
        flexTimeText = itemView.findViewById(R.id.siq_timeslot_flex_timetextview)
        val flexLayout = itemView.findViewById<MobilistenFlexboxLayout>(R.id.siq_timeslot_flex_layout)
        flexTimeText.typeface = AppFonts.regular
        cardImage = itemView.findViewById(R.id.siq_chat_card_image)
        messageText = itemView.findViewById(R.id.siq_chat_card_text)
        messageText.typeface = AppFonts.regular
        setupMessageTextView(messageText)
        buttonView = itemView.findViewById(R.id.siq_timeslot_button_view)
        // The button background is tinted with the card button colour attribute.
        buttonView.background.setColorFilter(ThemeUtils.resolveColor(buttonView.context, R.attr.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP)
        buttonText = itemView.findViewById(R.id.siq_chat_card_button_text)
        buttonText.typeface = AppFonts.bold
        this.listener = listener
        this.cardActions = cardActions
    }
}
