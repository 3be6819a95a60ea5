/*
 * Binds a chat message that asks the visitor for a password, and keeps what they type across
 * rebinds. The constructor looks up and themes the views once; bindMessage then fills in the
 * formatted text and the optional card image. Only for the last message, while the chat status is
 * 2, 5 or 6 and an input card exists, does it also show the password field, the show/hide toggle
 * and the submit button. Typed text is saved in widgetState.inputState by the TextWatcher
 * callbacks and read back on the next bind. Submitting sends the text to the listener and clears
 * that saved state.
 */
package unnamed

import android.graphics.PorterDuff
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

import java.util.Hashtable

import net.synovo.um.android.bossrevapp.R

class PasswordInputViewHolder(itemView: View, operator: Boolean, listener: MessageActionListener, widgetState: ChatListState?, cardActions: MessageActionListener3?) : BaseMessageViewHolder(itemView, operator), TextWatcher {
    var flexTimeText: TextView
    var timeText: TextView
    var cardLayout: ConstraintLayout
    var messageText: TextView
    var cardImage: ImageView
    var cardActions: MessageActionListener3?
    var listener: MessageActionListener
    var widgetState: ChatListState?
    var inputContainer: LinearLayout
    var passwordInput: EditText
    var submitButtonContainer: LinearLayout
    var submitButtonText: TextView
    var visibilityToggle: RelativeLayout
    var visibilityIcon: ImageView
    var errorView: TextView

    init {
        cardLayout = itemView.findViewById(R.id.siq_chat_card_type_input_password)
        val flexLayout = itemView.findViewById<ConstraintLayout>(R.id.siq_input_password_flex_layout)
        cardImage = itemView.findViewById(R.id.siq_chat_card_image)
        messageText = itemView.findViewById(R.id.siq_input_password_card_text)
        messageText.typeface = AppFonts.regular
        setupMessageTextView(messageText)
        inputContainer = itemView.findViewById(R.id.siq_chat_card_input_password_parent)
        passwordInput = itemView.findViewById(R.id.siq_chat_card_input_password_edittext)
        // The field's background is built from the same theme colour attribute that tints the
        // submit button, so the field and the button match.
        passwordInput.background = ThemeUtils.createStyledDrawable(
                0,
                ThemeUtils.resolveColor(
                        passwordInput.context,
                        R.attr.siq_chat_card_button_backgroundcolor
                ),
                AppTheme.dp(4f).toFloat(),
                0,
                0
        )
        passwordInput.typeface = AppFonts.regular
        submitButtonContainer = itemView.findViewById(R.id.siq_chat_card_button)
        submitButtonContainer.background.setColorFilter(ThemeUtils.resolveColor(submitButtonContainer.context, R.attr.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP)
        submitButtonText = itemView.findViewById(R.id.siq_chat_card_button_text)
        submitButtonText.setTextColor(ThemeUtils.resolveColor(submitButtonContainer.context, com.hbb20.R.attr.colorAccent))
        submitButtonText.typeface = AppFonts.bold
        visibilityToggle = itemView.findViewById(R.id.siq_chat_card_input_password_visibilityLayout)
        visibilityIcon = itemView.findViewById(R.id.siq_chat_card_input_password_visibilityIcon)
        visibilityIcon.setColorFilter(
                ThemeUtils.resolveColor(visibilityIcon.context, R.attr.siq_chat_password_visibility_iconcolor),
                PorterDuff.Mode.SRC_ATOP
        )
        errorView = itemView.findViewById(R.id.siq_chat_card_input_errorview)
        errorView.typeface = AppFonts.regular
        flexTimeText = itemView.findViewById(R.id.siq_flex_input_password_timetextview)
        flexTimeText.typeface = AppFonts.regular
        timeText = itemView.findViewById(R.id.siq_input_password_timetextview)
        timeText.typeface = AppFonts.regular
        this.listener = listener
        this.widgetState = widgetState
        this.cardActions = cardActions
    }

    override fun bindMessage(chat: SalesIQChat, message: Message) {
        super.bindMessage(chat, message)
        cardLayout.maxWidth = maxWidth()
        applyBackgroundColor(cardLayout, R.attr.siq_chat_message_backgroundcolor_operator)
        val messageContent = message.message
        val isOperator = isOperator
        if (messageContent != null) {
            // Formats the message text (links, bullets, quotes) before showing it
            val context = messageText.context
            // Operator messages take the link colour attribute and visitor messages the visitor
            // text colour; the chosen value is what LinkTextSetter receives.
            val color = if (isOperator) {
                ThemeUtils.resolveColor(context, R.attr.siq_chat_message_linkcolor)
            } else {
                ThemeUtils.resolveColor(context, R.attr.siq_chat_message_textcolor_visitor)
            }
            val builder = SpannableStringBuilder(SpannableUtils.buildSpannable(messageText, EmojiHelper.getInstance(), LiveChatUtil.unescapeHtml(messageContent)))
            val textContext = messageText.context
            if (isOperator) {
                // Bullet, link and quote styling is applied only to operator messages; visitor
                // text is shown after emoji and HTML unescaping alone.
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
        // splitLine stays false unless the input area is hidden and there is also no card image;
        // bindTimeView uses it to choose where the time goes.
        var splitLine = false
        val noCardImage: Boolean
        // The image is shown only when the message has meta, a display card and a resolvable
        // image; otherwise it is hidden and noCardImage records that for the layout choice below.
        if (message.meta != null && message.meta!!.displayCard != null && MessageUtils.getDisplayCardImage(message) != null) {
            cardImage.visibility = View.VISIBLE
            ImageLoader.loadImageWithSize(
                    cardImage,
                    MessageUtils.getDisplayCardImage(message),
                    12f
            )
            noCardImage = false
        } else {
            cardImage.visibility = View.GONE
            noCardImage = true
        }
        // The tap listener is set on every bind, so a recycled holder always reports the message
        // it currently shows.
        cardImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                cardActions!!.onMessageTapped(message)
            }
        })
        // This input is offered only on the latest message, in chat status 2, 5 or 6, and only
        // when meta carries an input card; any other case hides both the field and the button.
        if (message.isLastMessage && (chat.status == 2 || chat.status == 6 || chat.status == 5) && message.meta != null && message.meta!!.inputCard != null) {
            inputContainer.visibility = View.VISIBLE
            passwordInput.hint = message.meta!!.inputCard!!.placeholder
            submitButtonContainer.visibility = View.VISIBLE
            errorView.visibility = View.GONE
            val inputState = widgetState!!.inputState
            // The saved text lives under the key "value", the same key onTextChanged writes, so a
            // rebind restores what was typed.
            val passwordValue = if (inputState != null) inputState["value"] else null
            // The watcher is removed before setText and added back after it. Otherwise the
            // programmatic setText would call onTextChanged and rewrite inputState, and a reused
            // holder would register the watcher twice.
            passwordInput.removeTextChangedListener(this)
            // An empty or missing saved value clears the field, so text from a previously bound
            // message does not carry over.
            if (passwordValue != null && passwordValue.length > 0) {
                passwordInput.setText(passwordValue)
                EditTextUtils.moveCursorToEnd(passwordInput)
            } else {
                passwordInput.setText(null)
            }
            passwordInput.addTextChangedListener(this)
            visibilityToggle.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A null transformation means the text is shown in plain form, so the click
                    // masks it; otherwise the click unmasks it. Either way the cursor is moved
                    // back to the end and the icon is swapped and re-tinted.
                    if (passwordInput.transformationMethod == null) {
                        passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
                        passwordInput.setSelection(passwordInput.text.length)
                        visibilityIcon.setImageDrawable(visibilityIcon.context.resources.getDrawable(R.drawable.salesiq_visibility))
                        visibilityIcon.setColorFilter(
                                ThemeUtils.resolveColor(visibilityIcon.context, R.attr.siq_chat_password_visibility_iconcolor),
                                PorterDuff.Mode.SRC_ATOP
                        )
                    } else {
                        passwordInput.transformationMethod = null
                        passwordInput.setSelection(passwordInput.text.length)
                        visibilityIcon.setImageDrawable(visibilityIcon.context.resources.getDrawable(R.drawable.salesiq_visibility_off))
                        visibilityIcon.setColorFilter(
                                ThemeUtils.resolveColor(visibilityIcon.context, R.attr.siq_chat_password_visibility_iconcolor),
                                PorterDuff.Mode.SRC_ATOP
                        )
                    }
                }
            })
            submitButtonContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // An empty field never reaches the listener; it only shows the password error,
                    // which afterTextChanged hides again on the next edit.
                    if (passwordInput.text != null && passwordInput.text.length > 0) {
                        // The masked string goes in the first argument and the real typed text in
                        // the third, so the chat gets a masked value while the password still
                        // reaches the listener.
                        listener.onMessageReceived(MASKED_VALUE, Message.e.WidgetInputName, passwordInput.text.toString(), null)
                        // The saved state is cleared after a submit, so a later bind starts with
                        // an empty field.
                        widgetState!!.inputState = null
                    } else {
                        errorView.visibility = View.VISIBLE
                        errorView.setText(R.string.livechat_widgets_input_password_error)
                    }
                }
            })
        } else {
            inputContainer.visibility = View.GONE
            submitButtonContainer.visibility = View.GONE
            splitLine = noCardImage
        }
        if (splitLine) {
            cardLayout.maxWidth = maxWidth()
            AdsFilter.limitWidth(28f, maxWidth(), messageText)
        } else {
            cardLayout.maxWidth = maxWidth()
            AdsFilter.limitWidth(28f, maxWidth(), messageText)
        }
        bindTimeView(message, splitLine, cardLayout, flexTimeText, timeText)
    }

    /**
     * Nothing is needed before a change; the state update happens in onTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    // Keeps the typed value in the shared state so it is restored on rebind
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // A new table replaces the state on every keystroke, so it always holds exactly the
        // current full text, for example "ab" after typing a then b.
        val test_obj = Hashtable<String, String>()
        test_obj["value"] = s.toString()
        widgetState!!.inputState = test_obj
    }

    override fun afterTextChanged(s: Editable) {
        // Any edit hides a previously shown empty-password error.
        errorView.visibility = View.GONE
    }

    companion object {
        /**
         * Shown in place of the password wherever the submitted value is displayed.
         */
        const val MASKED_VALUE = "********"
    }
}
