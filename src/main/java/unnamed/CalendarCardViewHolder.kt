/*
 * Renders a chat message as a calendar card. The constructor looks up and styles the card's views
 * once. bindMessage fills them from a Message and the chat's status, and onClick opens a widget
 * fragment. bindMessage stores the message in the message field, which onClick later serializes,
 * so the widget depends on a prior bind. The schedule button is shown only for the last message of
 * a chat whose status is 2, 5 or 6, and only then is this holder set as its click listener.
 */
package unnamed

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import net.synovo.um.android.bossrevapp.R

/**
 * View holder for a calendar card message.
 */
open class CalendarCardViewHolder(
    itemView: View?,
    showaAvatar: Boolean,
    listener: MessageActionListener,
    cardListener: MessageActionListener3
) : BaseMessageViewHolder(itemView!!, showaAvatar), View.OnClickListener {
    /**
     * Replaced on every bindMessage and read by onClick to build the widget's arguments; null
     * until the first bind.
     */
    var message: Message? = null
    var listener: MessageActionListener? = null
    var cardListener: MessageActionListener3? = null
    /**
     * Root of the card; its width starts at minContentWidth and each bind bounds it between
     * minContentWidth and maxWidth.
     */
    var calendarCard: ConstraintLayout
    var cardImage: ImageView
    var calendarText: TextView
    var button: LinearLayout
    var buttonText: TextView
    var flexTimeText: TextView
    var timeText: TextView

    init {
        this.listener = listener
        // The same listener is also stored on the base class as messagesListener.
        super.messagesListener = listener
        this.cardListener = cardListener

        // The layout must contain every id looked up here, since each result goes into a non-null
        // property.
        calendarCard =
            itemView!!.findViewById<ConstraintLayout>(R.id.siq_chat_card_type_calendar)
        // The cast requires the card's parent to be a ConstraintLayout, because layout params take
        // their type from the parent.
        val params = calendarCard.layoutParams as ConstraintLayout.LayoutParams
        params.width = minContentWidth()
        calendarCard.setLayoutParams(params)
        cardImage =
            itemView.findViewById<ImageView>(R.id.siq_chat_card_image)
        calendarText =
            itemView.findViewById<TextView>(R.id.siq_chat_calendar_card_text)
        calendarText.setTypeface(AppFonts.regular)
        button =
            itemView.findViewById<LinearLayout>(R.id.siq_chat_card_button)
        // Button background and icon are tinted with colours resolved from theme attributes.
        button.getBackground().setColorFilter(
            ThemeUtils.resolveColor(
                button.context,
                R.attr.siq_chat_card_button_backgroundcolor
            ), PorterDuff.Mode.SRC_ATOP
        )
        buttonText =
            itemView.findViewById<TextView>(R.id.siq_chat_card_button_text)
        buttonText.setTypeface(AppFonts.medium)
        val btnicon =
            itemView.findViewById<ImageView>(R.id.siq_chat_card_button_icon)
        btnicon.setColorFilter(
            ThemeUtils.resolveColor(
                itemView.context,
                R.attr.siq_chat_card_button_iconcolor
            )
        )
        super.setupMessageTextView(calendarText)
        flexTimeText =
            itemView.findViewById<TextView>(R.id.siq_flex_calendar_timetextview)
        flexTimeText.setTypeface(AppFonts.regular)
        timeText =
            itemView.findViewById<TextView>(R.id.siq_calendar_timetextview)
        timeText.setTypeface(AppFonts.regular)
    }

    /**
     * Binds the given message to this card.
     *
     * @param chat
     * @param msg
     */
    override fun bindMessage(chat: SalesIQChat, msg: Message) {
        // The base bind runs first, and the width bounds are applied again on each bind with
        // maxWidth taken at that moment.
        super.bindMessage(chat, msg)
        calendarCard.setMaxWidth(maxWidth())
        calendarCard.setMinWidth(minContentWidth())
        message = msg
        val textView = calendarText
        val text = msg.getMessage()
        val isOperator = isOperator
        // A null message text leaves calendarText as it was, keeping whatever it showed before.
        if (text != null) {
            val context: Context = textView.context
            // Operator messages use the theme's link colour; visitor messages reuse the visitor
            // text colour for links.
            val linkColor = if (isOperator) ThemeUtils.resolveColor(context, R.attr.siq_chat_message_linkcolor)
            else ThemeUtils.resolveColor(context, R.attr.siq_chat_message_textcolor_visitor)
            // Text is HTML-unescaped, turned into a spannable with the emoji helper, and copied
            // into a mutable builder for styling.
            val builder = SpannableStringBuilder(
                SpannableUtils.buildSpannable(textView, EmojiHelper.getInstance(), LiveChatUtil.unescapeHtml(text))
            )
            val textContext = textView.context
            // Markdown styling with the theme's bullet, link and quote colours is applied only to
            // operator messages.
            if (isOperator) {
                MarkdownStyler.applyStyles(
                    textContext, R.attr.siq_chat_message_bulletcolor, textContext, builder,
                    ThemeUtils.resolveColor(textContext, R.attr.siq_chat_message_linkcolor),
                    ThemeUtils.resolveColor(textContext, R.attr.siq_chat_message_quotecolor), false, builder,
                    "________________"
                )
            }
            // 7 = web URLs, e-mail addresses and phone numbers
            LinkTextSetter.setText(textView, builder, textView, 7, linkColor)
        }
        // Stays true unless a display-card image is shown, and is handed to bindTimeView with both
        // time views.
        var shouldShowTimestamp = true
        // The image shows only when the message has meta, a display card and an image for it;
        // otherwise the image view is hidden.
        if (msg.getMeta() != null && msg.getMeta()!!.getDisplayCard() != null && MessageUtils.getDisplayCardImage(msg) != null) {
            cardImage.setVisibility(View.VISIBLE)
            ImageLoader.loadImageWithSize(
                cardImage,
                MessageUtils.getDisplayCardImage(msg),
                12f
            )
            shouldShowTimestamp = false
        } else {
            cardImage.setVisibility(View.GONE)
        }
        // The tap listener is set even when the image is hidden, and it forwards the message
        // captured for this bind to cardListener.
        cardImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                cardListener!!.onMessageTapped(msg)
            }
        })
        // Any message that is not the last one, or any chat status other than 2, 5 or 6, hides the
        // button.
        if (msg.isLastMessage() && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            // Meta and its input card are asserted non-null here; a null label falls back to the
            // default schedule text.
            val label = msg.getMeta()!!.getInputCard()!!.getLabel()
            if (label == null) {
                buttonText.setText(R.string.livechat_widgets_calendar_schedule)
            } else {
                buttonText.setText(label)
            }
            button.setVisibility(View.VISIBLE)
            button.setOnClickListener(this)
        } else {
            button.setVisibility(View.GONE)
        }
        bindTimeView(
            msg,
            shouldShowTimestamp,
            calendarCard,
            flexTimeText,
            timeText
        )
    }

    /**
     * Only the button registers this holder as its listener, and the id check ignores any other
     * view.
     */
    override fun onClick(v: View) {
        if (v.id == button.getId()) {
            // The fragment is created 200 ms later through a Handler bound to the calling thread's
            // looper, which for a click is the main thread.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    // The view's context must be an AppCompatActivity, or the cast throws.
                    val manager =
                        (button.getContext() as AppCompatActivity).getSupportFragmentManager()
                    val widgetFragment = WidgetHost()
                    widgetFragment.callback = CalendarFormCallback(this@CalendarCardViewHolder)
                    val args = Bundle()
                    // The widget receives the bound message's meta as JSON from the shared Gson,
                    // under the key data.
                    args.putString(
                        "data",
                        DataModule.gson.toJson(message!!.getMeta())
                    )
                    widgetFragment.setArguments(args)
                    // The fragment is added over the activity's content root and put on the back
                    // stack, and commitAllowingStateLoss lets the commit go through even after the
                    // activity has saved its state.
                    manager.beginTransaction().add(android.R.id.content, widgetFragment)
                        .addToBackStack(null).commitAllowingStateLoss()
                }
            }, 200)
        }
    }

}
