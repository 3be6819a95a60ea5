/*
 * Binds a chat message that asks the visitor for a name. It renders the message text and an
 * optional card image, and on the last message, when the status and input-card checks pass, it
 * shows an input field with a send button. Typed text goes through the TextWatcher callbacks into
 * formState.formData under the key "value". On bind, that pending text wins over the card's preset
 * value, and the send button reads it back, trims it, and either passes it to actionListener or
 * shows an error. Views are looked up once in init, so bindMessage only updates them.
 */
package unnamed

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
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

/**
 * formState outlives any single bind, so text typed before a rebind is restored. actionListener
 * receives the submitted name, and cardClickListener receives image taps.
 */
class CardInputNameViewHolder(
   view: View,
   isVisitor: Boolean,
   val actionListener: MessageActionListener,
   val formState: ChatListState,
   val cardClickListener: MessageActionListener3
) :
    BaseMessageViewHolder(view, isVisitor), TextWatcher {

    lateinit var cardText: TextView
    lateinit var nameEditText: EditText
    lateinit var sendButton: RelativeLayout
    lateinit var nameLayout: ConstraintLayout
    lateinit var nameParent: LinearLayout
    lateinit var errorView: TextView
    lateinit var cardImage: ImageView
    lateinit var flexTimeText: TextView
    lateinit var timeText: TextView


    /**
     * Looks up every child view once and applies the fonts and colours that do not depend on the
     * message. The name layout width is fixed to maxWidth() before any bind.
     */
    init {
        nameLayout = view.findViewById(R.id.siq_chat_card_type_input_name)
        val layoutparams = nameLayout.layoutParams as ConstraintLayout.LayoutParams
        layoutparams.width = maxWidth().toInt()
        nameLayout.layoutParams = layoutparams

        cardImage = view.findViewById(R.id.siq_chat_card_image)

        cardText = view.findViewById(R.id.siq_input_name_card_text)
        cardText.typeface = AppFonts.regularTypeface
        setupMessageTextView(cardText)

        nameEditText = view.findViewById(R.id.siq_chat_card_input_name_edittext)
        nameEditText.background = ThemeUtils.createStyledDrawable(
            0,
            ThemeUtils.resolveColor(
                nameEditText.context,
                R.attr.siq_chat_card_button_backgroundcolor
            ),
            AppFonts.dpToPx(4f).toFloat(),
            0,
            0
        )
        nameEditText.typeface = AppFonts.regularTypeface

        nameParent = view.findViewById(R.id.siq_chat_card_input_name_parent)
        sendButton = view.findViewById(R.id.siq_chat_card_input_send_button)

        val sendIcon =
            view.findViewById<ImageView>(R.id.siq_chat_card_input_send_button_icon)

        val colorSpan = ThemeUtils.resolveColor(
            sendIcon.context,
            R.attr.siq_chat_message_inputcard_sendbutton_iconcolor
        )
        sendIcon.setColorFilter(colorSpan)

        errorView = view.findViewById(R.id.siq_chat_card_input_errorview)
        errorView.typeface = AppFonts.regularTypeface

        flexTimeText = view.findViewById(R.id.siq_flex_input_name_timetextview)
        flexTimeText.typeface = AppFonts.regularTypeface

        timeText = view.findViewById(R.id.siq_input_name_timetextview)
        timeText.typeface = AppFonts.regularTypeface
    }

    override
    fun bindMessage(chat: SalesIQChat, message: Message) {
        super.bindMessage(chat, message)

        // Text is rendered only when message.message is non-null; otherwise cardText keeps
        // whatever an earlier bind put there.
        message.message?.let { message ->
            val context = cardText.context
            // Operator messages use the link colour and visitor messages use the visitor text
            // colour. LinkTextSetter receives this colour below.
            val textColor: Int = if (isOperator) {
                ThemeUtils.resolveColor(
                    context,
                    R.attr.siq_chat_message_linkcolor
                )
            } else {
                ThemeUtils.resolveColor(
                    context,
                    R.attr.siq_chat_message_textcolor_visitor
                )
            }
            val spannableString = SpannableUtils.buildSpannable(
                cardText,
                EmojiHelper.getInstance(),
                LiveChatUtil.unescapeHtml(message)
            )
            val builder = SpannableStringBuilder(spannableString)

            val formattingContext = cardText.context
            // Markdown styles are applied only to operator messages, directly on the mutable
            // builder that is then set on cardText.
            if (isOperator) {
                MarkdownStyler.applyStyles(
                    formattingContext,
                    R.attr.siq_chat_message_bulletcolor,
                    formattingContext,
                    builder,
                    ThemeUtils.resolveColor(formattingContext, R.attr.siq_chat_message_linkcolor),
                    ThemeUtils.resolveColor(formattingContext, R.attr.siq_chat_message_quotecolor),
                    false,
                    builder,
                    "________________"
                )
            }
            LinkTextSetter.setText(cardText, builder, cardText, 7, textColor)
        }

        // Starts true and is cleared when either the image or the input field is shown. It then
        // chooses the width handling and is passed to bindTimeView.
        var isAlignLeft = true
        // All three checks must pass, so a card that has displayCard but no image still hides
        // cardImage.
        if (message.meta != null && message.meta?.displayCard != null && MessageUtils.getDisplayCardImage(
                message
            ) != null
        ) {
            cardImage.visibility = View.VISIBLE
            ImageLoader.loadImageWithSize(
                cardImage,
                MessageUtils.getDisplayCardImage(message),
                12f
            )
            isAlignLeft = false
        } else {
            cardImage.visibility = View.GONE
        }

        // The listener is replaced on every bind, so a tap reports the message currently bound
        // rather than one from an earlier bind.
        cardImage.setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(view: View) {
                cardClickListener.onMessageTapped(message)
            }
        })

        // the input card is only shown on the last message while the chat has status 2, 6 or 5
        if (message.isLastMessage && (chat.status == 2 || chat.status == 6 || chat.status == 5) && message.meta != null && message.meta?.inputCard != null) {
            nameParent.visibility = View.VISIBLE
            nameEditText.hint = message.meta!!.inputCard!!.placeholder
            errorView.visibility = View.GONE

            // Pending text in formState takes priority over the card's preset value, so a rebind
            // does not discard what the visitor typed. An empty string counts as no pending text.
            val pendingValue = formState.formData?.get("value")
            // The watcher is detached while setText runs. Otherwise onTextChanged would overwrite
            // formData with the programmatic text, and clearing the field with null would store an
            // empty value. Removing it first also keeps repeated binds from registering this
            // holder twice.
            nameEditText.removeTextChangedListener(this)

            if (pendingValue != null && pendingValue.length > 0) {
                nameEditText.setText(pendingValue)
                EditTextUtils.moveCursorToEnd(nameEditText)
            } else if (message.meta!!.inputCard!!.value != null) {
                val cachedData = Hashtable<String, String>()
                cachedData["value"] = message.meta!!.inputCard!!.value!!
                formState.formData = cachedData
                nameEditText.setText(message.meta!!.inputCard!!.value)
                EditTextUtils.moveCursorToEnd(nameEditText)
            } else {
                // With neither pending text nor a preset value, only the field is cleared;
                // formState keeps its null or empty entry.
                nameEditText.setText(null)
            }
            nameEditText.addTextChangedListener(this)


            // post defers the focus request and the keyboard until after the current bind returns.
            nameEditText.post {
                nameEditText.requestFocus()
                LiveChatUtil.showKeyboard(nameEditText)
            }
            sendButton.setRoundedBackground(
                cornerRadius = AppFonts.dpToPx(3f),
                color = ThemeUtils.resolveColor(sendButton.context, com.hbb20.R.attr.colorAccent)
            )
            sendButton.setOnClickListener(object : View.OnClickListener {
                override
                fun onClick(view: View) {
                    // The name comes from formState, not from the EditText, so it depends on
                    // onTextChanged or the preset-value branch having stored it.
                    var cachedData = formState.formData

                    var name: String? = null
                    if (cachedData != null)
                        name = cachedData["value"]

                    // trim with it <= ' ' strips spaces and control characters. For example, "
                    // Ann \n" is sent as "Ann", while "   " fails the check and shows the error.
                    if (name != null && name.trim { it <= ' ' }.length > 0) {
                        actionListener.onMessageReceived(
                            name.trim { it <= ' ' },
                            Message.e.WidgetInputName,
                            name.trim { it <= ' ' },
                            null
                        )
                        // Clearing formData after sending means a later rebind starts again from
                        // the card's preset value.
                        formState.formData = null
                    } else {
                        // The error comes from the card's first error entry, or from the default
                        // name error string. afterTextChanged hides it again on the next edit.
                        errorView.visibility = View.VISIBLE
                        val error = message.meta!!.inputCard!!.error
                        if (error != null && error.size > 0)
                            errorView.text = error[0].toString()
                        else
                            errorView.setText(R.string.livechat_messages_prechatform_traditional_name_error)
                    }
                }
            })

            isAlignLeft = false
        } else {
            nameParent.visibility = View.GONE
        }


        if (isAlignLeft) {
            nameLayout.maxWidth = maxWidth().toInt()
            AdsFilter.limitWidth(28f,maxWidth().toInt(), cardText)
        } else {
            nameLayout.maxWidth = maxWidth()
            AdsFilter.limitWidth(28f,maxWidth(), cardText)
        }

        // isAlignLeft is false whenever the image or the input field is visible, and it is passed
        // on together with both time views.
        bindTimeView(message,isAlignLeft,nameLayout, flexTimeText, timeText)


    }


    override
    /**
     * Any edit hides an error left by a failed send.
     */
    fun afterTextChanged(s: Editable?) {
        errorView.visibility = View.GONE
    }

    override
    fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override
    fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        // Each change replaces formData with a new table holding the full current text, so only
        // the latest value is ever stored.
        val cachedData = Hashtable<String, String>()
        cachedData["value"] = s.toString()
        formState.formData = cachedData
    }
}
