/*
 * Binds a chat card message to views: its text, an optional image or video thumbnail, and, for the
 * last message in an open chat, a row of option chips. bindMessage first clears selectedTexts,
 * selectedOptions and hasJsonOptions and hides the options and button, then rebuilds what the
 * message meta calls for. Each chip is built by createOptionChip. A chip's click listener sends a
 * single-selection choice to the listener at once. In multi-select it toggles an entry in
 * selectedOptions (options with ids) or selectedTexts (plain strings) and sets the submit button's
 * text alpha. onClick reads that alpha back to decide whether to send the joined selection or show
 * the minimum-selection toast.
 */
package unnamed

import android.graphics.PorterDuff
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonArray
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.customviews.FlowLayout
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.Hashtable
import net.synovo.um.android.bossrevapp.R

class ChatCardViewHolder(view: View, isOperator: Boolean, val listener: MessageActionListener?, val widgetType: Message.e, val actionHandler: MessageActionListener3) : BaseMessageViewHolder(view, isOperator), View.OnClickListener {

    /**
     * Choices made from plain-string options in a multi-select card, in tap order; cleared on
     * every bind.
     */
    var selectedTexts: ArrayList<String> = ArrayList()

    /**
     * Choices made from JSON object options, each a table with "id" and "text" keys; cleared on
     * every bind.
     */
    var selectedOptions: ArrayList<Hashtable<String, String>> = ArrayList()

    /**
     * Set during bind as soon as any option is a JSON object; onClick then sends selectedOptions
     * instead of selectedTexts.
     */
    var hasJsonOptions: Boolean = false

    /**
     * Taken from the input card during bind and used only by onClick for the toast text; keeps its
     * value from the last bind that had an input card, 1 before any.
     */
    var minimumSelection: Int = 1

    lateinit var typeSelectionLayout: ConstraintLayout

    lateinit var cardImage: ImageView

    lateinit var cardText: TextView

    lateinit var optionsLayout: FlowLayout

    /**
     * Hidden on each bind and shown again only for video display cards, with the play icon.
     */
    val middleView: RelativeLayout

    /**
     * Gets a LinkCardClickListener for video cards only.
     */
    val imageActionView: RelativeLayout

    lateinit var imageActionImage: ImageView

    /**
     * Submit button for multi-select cards, visible only in that case; the holder's onClick
     * handles its clicks.
     */
    lateinit var buttonLayout: LinearLayout

    /**
     * Its alpha doubles as the ready flag: 0.38 while too few choices are made and 1.0 otherwise,
     * and onClick compares it with 1.0.
     */
    lateinit var buttonText: TextView

    lateinit var flexTimeText: TextView

    /**
     * Its bottom margin is set by setTimeBottomMargin at the end of each bind.
     */
    lateinit var timeText: TextView

    init {
        // The card is sized to maxWidth() once here; bindMessage also applies maxWidth() as its
        // max width on every bind.
        typeSelectionLayout = view.findViewById(R.id.siq_chat_card_type_selection) as ConstraintLayout
        val layoutParams = typeSelectionLayout.getLayoutParams() as ConstraintLayout.LayoutParams
        layoutParams.width = maxWidth()
        typeSelectionLayout.setLayoutParams(layoutParams)
        typeSelectionLayout.setOnClickListener(null as View.OnClickListener?)
        cardImage = view.findViewById(R.id.siq_chat_card_image) as ImageView
        cardText = view.findViewById(R.id.siq_selection_widget_card_text) as TextView
        cardText.setTypeface(AppFonts.textTypeface)
        setupMessageTextView(cardText)
        optionsLayout = view.findViewById(R.id.siq_chat_card_options) as FlowLayout
        middleView = view.findViewById(R.id.siq_msg_att_img_middleview) as RelativeLayout
        imageActionView = view.findViewById(R.id.siq_imgactionview) as RelativeLayout
        imageActionImage = view.findViewById(R.id.siq_imgactionimage) as ImageView
        buttonLayout = view.findViewById(R.id.siq_chat_card_button) as LinearLayout
        // Tints the button background with the theme colour; SRC_ATOP keeps the drawable's shape
        // and alpha and replaces its colour.
        buttonLayout.getBackground().setColorFilter(
            ThemeUtils.resolveColor(buttonLayout.getContext(), R.attr.siq_chat_card_button_backgroundcolor),
            PorterDuff.Mode.SRC_ATOP
        )
        buttonLayout.setOnClickListener(this)
        buttonText = view.findViewById(R.id.siq_chat_card_button_text) as TextView
        buttonText.setTypeface(AppFonts.buttonTypeface)
        flexTimeText = view.findViewById(R.id.siq_flex_selection_widget_timetextview) as TextView
        flexTimeText.setTypeface(AppFonts.textTypeface)
        timeText = view.findViewById(R.id.siq_selection_widget_timetextview) as TextView
        timeText.setTypeface(AppFonts.textTypeface)
    }

    /**
     * Holders are reused, so selection state and the visibility of image, options and button are
     * reset here before being set again. Nothing from a previous message can then show or be sent.
     */
    override fun bindMessage(siqChat: SalesIQChat, message: Message) {
        super.bindMessage(siqChat, message)
        typeSelectionLayout.setMaxWidth(maxWidth())
        val textView = cardText
        val maxWidth = typeSelectionLayout.getMaxWidth()
        AdsFilter.limitWidth(28.0f, maxWidth, textView)
        // Without this, the submit button could send choices made on a different message.
        selectedTexts.clear()
        selectedOptions.clear()
        hasJsonOptions = false
        val messageView = cardText
        val messageText = message.message
        val isOperator = isOperator
        if (messageText != null) {
            val context = messageView.context
            // Operator messages use the theme link colour; visitor messages use their own text
            // colour for links.
            val linkColor = if (isOperator) {
                ThemeUtils.resolveColor(context, R.attr.siq_chat_message_linkcolor)
            } else {
                ThemeUtils.resolveColor(context, R.attr.siq_chat_message_textcolor_visitor)
            }
            val builder = SpannableStringBuilder(
                SpannableUtils.buildSpannable(
                    messageView,
                    EmojiHelper.getInstance(),
                    LiveChatUtil.unescapeHtml(messageText)
                )
            )
            val context1 = messageView.getContext()
            // Only operator messages go through MarkdownStyler, with the theme's bullet, link and
            // quote colours.
            if (isOperator) {
                MarkdownStyler.applyStyles(
                    context1,
                    R.attr.siq_chat_message_bulletcolor,
                    context1,
                    builder,
                    ThemeUtils.resolveColor(context1, R.attr.siq_chat_message_linkcolor),
                    ThemeUtils.resolveColor(context1, R.attr.siq_chat_message_quotecolor),
                    false,
                    builder,
                    "________________"
                )
            }
            // 7 = web, e-mail and phone links
            LinkTextSetter.setText(messageView, builder, messageView, 7, linkColor)
        }
        // Hidden by default; only the video branch below shows it again.
        middleView.setVisibility(View.GONE)
        // Ends up true only when the card has neither an image nor options, and is passed to
        // bindTimeView.
        var isTextOnly: Boolean
        // An image is shown when the display card has an image URL or a link with a thumbnail URL.
        if (message.meta != null && message.meta?.displayCard != null && (MessageUtils.getDisplayCardImage(
                message
            ) != null || message.meta?.displayCard?.linkInfo != null && message.meta?.displayCard?.linkInfo?.thumbnailUrl != null)
        ) {
            var displayCardImage = MessageUtils.getDisplayCardImage(message)
            // For video cards the link thumbnail replaces the card image, and the play overlay is
            // shown with a click listener for the message.
            if (message.meta?.displayCard?.type == Message.e.WidgetVideo.stringValue) {
                if (!(message.meta == null || message.meta?.displayCard == null || message.meta?.displayCard?.linkInfo == null)) {
                    displayCardImage = LiveChatUtil.getString(message.meta?.displayCard?.linkInfo?.thumbnailUrl)
                }
                middleView.setVisibility(View.VISIBLE)
                imageActionImage.setImageResource(R.drawable.salesiq_vector_play)
                imageActionImage.setPadding(0, 0, 0, 0)
                imageActionView.setOnClickListener(
                    LinkCardClickListener(
                        this,
                        message
                    )
                )
            }
            cardImage.setVisibility(View.VISIBLE)
            ImageLoader.loadImageWithSize(cardImage, displayCardImage, 12.0f)
            isTextOnly = false
        } else {
            cardImage.setVisibility(View.GONE)
            isTextOnly = true
        }
        // Image taps go to actionHandler, not to listener.
        cardImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@ChatCardViewHolder.actionHandler.onMessageTapped(message)
            }
        })
        // Options and button start hidden with no padding, so they stay that way unless the branch
        // below rebuilds them.
        optionsLayout.setVisibility(View.GONE)
        buttonLayout.setVisibility(View.GONE)
        optionsLayout.setPadding(0, 0, 0, 0)
        // Chips are offered only on the last message, only while the chat status is 2, 5 or 6, and
        // only when the meta has an input card; older messages render as plain cards.
        if (message.meta != null && message.isLastMessage()) {
            val chatStatus = siqChat.status
            if ((chatStatus == 2 || chatStatus == 6 || chatStatus == 5) && message.meta?.inputCard != null) {
                minimumSelection = message.meta!!.inputCard!!.minimumSelection
                // Chips from a previous bind are removed before rebuilding.
                optionsLayout.removeAllViews()
                var asJsonArray: JsonArray? = null
                if (message.meta!!.inputCard!!.options != null) {
                    asJsonArray = message.meta!!.inputCard!!.options!!.asJsonArray
                }
                if (asJsonArray != null && asJsonArray.size() > 0) {
                    optionsLayout.setPadding(0, 0, 0, AppFonts.dpToPx(10.0f))
                    optionsLayout.setVisibility(View.VISIBLE)
                    // Only multi-select cards show the submit button. The lists were just cleared,
                    // so it starts at alpha 0.38 unless minimumSelection is 0 or less; for
                    // example, a minimum of 1 gives 0 < 1 and a dimmed button.
                    if (widgetType === Message.e.WidgetMultiSelect) {
                        buttonLayout.setVisibility(View.VISIBLE)
                        if (selectedTexts.size < message.meta!!.inputCard!!.minimumSelection) {
                            buttonText.setAlpha(0.38f)
                        } else {
                            buttonText.setAlpha(1.0f)
                        }
                    }
                    var i = 0
                    while (i < asJsonArray.size()) {
                        val element = asJsonArray[i]
                        // Null entries are skipped. Object options supply "text" and "id"; any
                        // other value is read as a plain string with no id, which later routes its
                        // taps to selectedTexts.
                        if (element != null && !element.isJsonNull) {
                            val optionView: View? = if (element.isJsonObject) {
                                // A single object option is enough to switch onClick to sending
                                // selectedOptions.
                                hasJsonOptions = true
                                createOptionChip(
                                    element.asJsonObject.get("text").asString,
                                    element.asJsonObject.get("id").asString,
                                    message.meta!!.inputCard!!.minimumSelection,
                                    message.meta!!.inputCard!!.maximumSelection
                                )
                            } else if (!element.isJsonNull) {
                                createOptionChip(
                                    element.asString,
                                    null as String?,
                                    message.meta!!.inputCard!!.minimumSelection,
                                    message.meta!!.inputCard!!.maximumSelection
                                )
                            } else {
                                null
                            }
                            if (optionView != null) {
                                optionsLayout.addView(optionView)
                            }
                        }
                        i++
                    }
                    isTextOnly = false
                }
            }
        }
        if (isOperator) {
            MixedHelpers.setTextColorRes(
                flexTimeText,
                R.attr.siq_chat_message_time_textcolor_operator
            )
        } else {
            MixedHelpers.setTextColorRes(
                flexTimeText,
                R.attr.siq_chat_message_time_textcolor_visitor
            )
        }
        bindTimeView(message, isTextOnly, typeSelectionLayout, flexTimeText, timeText)
        // The time label's bottom margin is 4dp when the submit button shows and 10dp otherwise.
        if (buttonLayout.getVisibility() == View.VISIBLE) {
            setTimeBottomMargin(4)
        } else {
            setTimeBottomMargin(10)
        }
    }

    /**
     * Only button clicks are handled. Full opacity means a chip tap or bind found enough choices;
     * otherwise the minimum-selection toast is shown. An empty selection or a null listener sends
     * nothing.
     */
    override fun onClick(view: View) {
        if (view.id != buttonLayout.getId()) {
            return
        }
        if (buttonText.alpha == 1.0f) {
            if (hasJsonOptions) {
                if (!selectedOptions.isEmpty() && listener != null) {
                    val optionTexts = ArrayList<String>()
                    for (i in 0 until selectedOptions.size) {
                        // For example, {id a, text Red} and {id b, text Blue} are sent as the text
                        // "Red, Blue", with both id/text tables converted by JsonConverter2 as the
                        // payload.
                        optionTexts.add(selectedOptions[i]["text"] as String)
                    }
                    listener.onMessageReceived(
                        TextUtils.join(", ", optionTexts),
                        Message.e.WidgetMultiSelect,
                        JsonConverter2.toJsonString(selectedOptions),
                        null as String?
                    )
                }
            } else if (!selectedTexts.isEmpty() && listener != null) {
                // Plain-string options have no ids, so the strings themselves form both the joined
                // text and the JSON payload.
                listener.onMessageReceived(
                    TextUtils.join(", ", selectedTexts),
                    Message.e.WidgetMultiSelect,
                    JsonConverter2.toJsonString(selectedTexts),
                    null as String?
                )
            }
        } else {
            onMinimumSelectionNotMet(minimumSelection)
        }
    }

    /**
     * Builds one chip: a wrap-content RelativeLayout holding a flat, transparent CardView with
     * 16dp corners, around a clickable LinearLayout with the label. The label has 12dp side and
     * 8dp top and bottom margins. minimumSelection and maximumSelection are captured by the chip's
     * click listener, and a maximumSelection of 0 means no upper limit.
     */
    fun createOptionChip(
        text: String,
        id: String?,
        minimumSelection: Int,
        maximumSelection: Int
    ): View {
        val relativeLayout = RelativeLayout(
            optionsLayout.getContext()
        )
        relativeLayout.setLayoutParams(FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val cardView = CardView(
            optionsLayout.getContext()
        )
        cardView.setLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        cardView.setRadius(AppFonts.dpToPx(16.0f).toFloat())
        cardView.setCardElevation(0.0f)
        cardView.setCardBackgroundColor(0)
        val linearLayout = LinearLayout(
            optionsLayout.getContext()
        )
        linearLayout.setLayoutParams(FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        LiveChatUtil.applySelectableItemBackground(
            linearLayout
        )
        linearLayout.setMinimumWidth(AppFonts.dpToPx(42.0f))
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL)
        // Single-selection chips have their own colour. Multi-select chips start in the unselected
        // colour, since bind has just cleared every choice.
        if (widgetType === Message.e.WidgetSingleSelection) {
            linearLayout.setBackgroundColor(
                ThemeUtils.resolveColor(
                    linearLayout.getContext(),
                    R.attr.siq_chat_card_singleselection_backgroundcolor
                )
            )
        } else {
            linearLayout.setBackgroundColor(
                ThemeUtils.resolveColor(
                    linearLayout.getContext(),
                    R.attr.siq_chat_card_multipleselection_unselected_backgroundcolor
                )
            )
        }
        linearLayout.setClickable(true)
        val textView = TextView(
            optionsLayout.getContext()
        )
        textView.setTypeface(AppFonts.textTypeface)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(
            AppFonts.dpToPx(12.0f),
            AppFonts.dpToPx(8.0f),
            AppFonts.dpToPx(12.0f),
            AppFonts.dpToPx(8.0f)
        )
        textView.setLayoutParams(layoutParams)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
        if (widgetType === Message.e.WidgetSingleSelection) {
            MixedHelpers.setTextColorRes(
                textView,
                R.attr.siq_chat_card_single_selection_chip_textcolor
            )
        } else {
            MixedHelpers.setTextColorRes(
                textView,
                R.attr.siq_chat_card_multipleselection_unselected_textcolor
            )
        }
        textView.setText(text)
        textView.setTypeface(AppFonts.textTypeface)
        // Single selection sends the choice at once with its id. Multi-select toggles the chip in
        // selectedOptions when it has an id, and in selectedTexts when it does not.
        linearLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (widgetType === Message.e.WidgetSingleSelection) {
                    if (listener != null) {
                        listener.onMessageReceived(text, Message.e.WidgetSingleSelection, text, id)
                    }
                } else if (id != null) {
                    var isNew = true
                    var i = 0
                    // Scans for an entry with the same text, ignoring case. A match is removed,
                    // the chip is recoloured as unselected and the scan stops.
                    while (true) {
                        if (i < selectedOptions.size) {
                            val hashtable = selectedOptions[i]
                            if (hashtable != null && text.equals(
                                    LiveChatUtil.getString(
                                        hashtable["text"]
                                    ), true
                                )
                            ) {
                                isNew = false
                                selectedOptions.removeAt(i)
                                linearLayout.setBackgroundColor(
                                    ThemeUtils.resolveColor(
                                        linearLayout.getContext(),
                                        R.attr.siq_chat_card_multipleselection_unselected_backgroundcolor
                                    )
                                )
                                MixedHelpers.setTextColorRes(
                                    textView,
                                    R.attr.siq_chat_card_multipleselection_unselected_textcolor
                                )
                                break
                            }
                            i++
                        } else {
                            break
                        }
                    }
                    if (isNew) {
                        // A new choice is added only while below the cap. For example, with
                        // maximumSelection 3 and three already chosen, a fourth tap shows the
                        // limit toast and changes nothing.
                        if (maximumSelection == 0 || selectedOptions.size != maximumSelection) {
                            val hashtable2 = Hashtable<String, String>()
                            hashtable2.put("id", id)
                            hashtable2.put("text", text)
                            selectedOptions.add(hashtable2)
                            linearLayout.setBackgroundColor(
                                ThemeUtils.resolveColor(
                                    linearLayout.getContext(),
                                    R.attr.siq_chat_card_multipleselection_selected_backgroundcolor
                                )
                            )
                            MixedHelpers.setTextColorRes(
                                textView,
                                R.attr.siq_chat_card_multipleselection_selected_textcolor
                            )
                        } else {
                            Toast.makeText(
                                cardView.getContext(),
                                R.string.livechat_widgets_select_limit_exceed,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    // The button alpha follows the count against this chip's minimumSelection. For
                    // example, a minimum of 2 with one choice gives 0.38, which onClick treats as
                    // not ready.
                    if (selectedOptions.size < minimumSelection) {
                        buttonText.setAlpha(0.38f)
                    } else {
                        buttonText.setAlpha(1.0f)
                    }
                } else {
                    // Plain-string chips match by exact text, unlike the case-insensitive match
                    // above, so two chips with the same text share one entry.
                    if (selectedTexts.contains(text)) {
                        selectedTexts.remove(text)
                        linearLayout.setBackgroundColor(
                            ThemeUtils.resolveColor(
                                linearLayout.getContext(),
                                R.attr.siq_chat_card_multipleselection_unselected_backgroundcolor
                            )
                        )
                        MixedHelpers.setTextColorRes(
                            textView,
                            R.attr.siq_chat_card_multipleselection_unselected_textcolor
                        )
                    } else if (maximumSelection == 0 || selectedTexts.size != maximumSelection) {
                        selectedTexts.add(text)
                        linearLayout.setBackgroundColor(
                            ThemeUtils.resolveColor(
                                linearLayout.getContext(),
                                R.attr.siq_chat_card_multipleselection_selected_backgroundcolor
                            )
                        )
                        MixedHelpers.setTextColorRes(
                            textView,
                            R.attr.siq_chat_card_multipleselection_selected_textcolor
                        )
                    } else {
                        Toast.makeText(
                            cardView.getContext(),
                            R.string.livechat_widgets_select_limit_exceed,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    if (selectedTexts.size < minimumSelection) {
                        buttonText.setAlpha(0.38f)
                    } else {
                        buttonText.setAlpha(1.0f)
                    }
                }
            }
        })
        linearLayout.addView(textView)
        cardView.addView(linearLayout)
        relativeLayout.addView(cardView)
        return relativeLayout
    }

    /**
     * Takes the margin in dp and converts it to pixels before setting it on timeText.
     */
    fun setTimeBottomMargin(i: Int) {
        val layoutParams = timeText.getLayoutParams() as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = AppFonts.dpToPx(i.toFloat())
        timeText.setLayoutParams(layoutParams)
    }

    /** Tells the visitor that at least [minimumSelection] choices are needed before the selection is sent. */
    private fun onMinimumSelectionNotMet(minimumSelection: Int) {
        val context = itemView.context
        Toast.makeText(context, context.getString(R.string.minimum_selections_is_required, minimumSelection.toString()), Toast.LENGTH_SHORT).show()
    }
}
