/*
 * Renders a chat card with formatted message text, an optional card image and, on the last message
 * of a chat with status 2, 5 or 6, a dropdown of options. The constructor looks up and styles the
 * views once. bindMessage refills them for each message. It reloads options, the preselected
 * value, the selection limits and the select label into the holder's fields. The nested adapter
 * and the click listeners read those fields. The adapter checks a row when its value is in
 * selectedValues and gives each row and checkbox a ResponseOptionClickListener.
 */
package unnamed

import android.graphics.PorterDuff
import android.text.SpannableStringBuilder
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.regex.Matcher
import java.util.regex.Pattern
import net.synovo.um.android.bossrevapp.R

class DropdownCardViewHolder(view: View, isLeftAligned: Boolean, cardStateListener: MessageActionListener?, actionListener: MessageActionListener3?) : BaseMessageViewHolder(view, isLeftAligned) {
    var dropdownLayout: ConstraintLayout
    var cardImage: ImageView
    var messageText: TextView
    var placeholderText: TextView
    var dropdownParent: LinearLayout
    var dropdownButtonParent: RelativeLayout
    /**
     * Overwritten from the input card's selectLabel whenever the dropdown is shown.
     */
    @JvmField var selectLabel: String? = null
    /**
     * Starts as an empty array, but each bind that shows the dropdown replaces it with the card's
     * options, or with null when the card has none.
     */
    @JvmField var options: JsonArray? = JsonArray()
    /**
     * The adapter checks a row only when contains() finds its value here. bindMessage never clears
     * this list, so it carries over between binds.
     */
    @JvmField var selectedValues: ArrayList<Message.RespondedMessage.Value> = ArrayList()
    @JvmField var dropdownAdapter: DropdownAdapter? = null

    /**
     * Keeps objects whose "label" contains the keyword, ignoring case. The keyword is quoted, so
     * "a.b" matches only a literal "a.b". An empty keyword keeps every labelled object, while
     * non-objects and objects without "label" or with a null one are dropped.
     */
    fun filterByLabel(keyword: CharSequence, original: JsonArray): JsonArray {
        val filteredItems = JsonArray() // Collects the options whose label contains the keyword

        for (i in 0 until original.size()) {
            val element = original.get(i)
            if (element.isJsonObject) {
                val jsonObject = element.asJsonObject
                if ((jsonObject.get("label") != null) && !jsonObject.get("label").isJsonNull) {
                    // The pattern is rebuilt for each labelled element, and find() matches
                    // anywhere in the label. For example, keyword "in" keeps both "India" and
                    // "Berlin".
                    val pattern =
                        Pattern.compile(
                            Pattern.quote(keyword.toString()),
                            Pattern.CASE_INSENSITIVE
                        )
                    val matcher: Matcher = pattern.matcher(jsonObject.get("label").asString)
                    if (matcher.find()) {
                        filteredItems.add(jsonObject)
                    }
                }
            }
        }
        return filteredItems
    }

    /**
     * Both "value" and "label" must be present, because a missing member fails here. A null
     * "label" gives a value without a label.
     */
    fun toRespondedValue(option: JsonObject): Message.RespondedMessage.Value {
        // For example, {"value":"IN","label":"India"} gives a value of "IN" with the label
        // "India", and {"value":"IN","label":null} gives "IN" with no label.
        return Message.RespondedMessage.Value(
            option.get("value").getAsString(),
            if (!option.get("label").isJsonNull) option.get("label").getAsString() else null
        )
    }

    /**
     * Defaults until the first bind that shows the dropdown; after that they hold the last shown
     * card's settings.
     */
    @JvmField var isMultiple = true
    @JvmField var maxSelection = 0
    @JvmField var minSelection = 0
    /**
     * Holds the last option flagged "selected" in the most recent scan, or null when none is
     * flagged.
     */
    @JvmField var selectedValue: Message.RespondedMessage.Value? = null

    @JvmField var cardStateListener: MessageActionListener? = null
    var actionListener: MessageActionListener3? = null
    var flexTimeText: TextView
    var timeText: TextView

    inner class DropdownAdapter     // Adapter listing the dropdown options
        (@JvmField var items: JsonArray?, @JvmField var selectionCallback: DropdownSelectionCallback) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /** The card the options belong to (its selection). */
        @JvmField
        val outer: DropdownCardViewHolder = this@DropdownCardViewHolder

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = MiscHelper.inflateView(
                parent,
                R.layout.siq_item_dropdown,
                parent, false
            )
            return DropdownItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
            val viewHolder = holder as DropdownItemViewHolder
            // Safe to unwrap because getItemCount returns 0 for null items, so no row is bound
            // then.
            val element = items!!.get(pos)

            if (element.isJsonObject) {
                val option = element.asJsonObject
                // A missing "label" member makes get() return null, and the isJsonNull call then
                // throws, so each option object needs the key even if its value is null.
                val label =
                    if (!option.get("label").isJsonNull) option.get("label").getAsString() else null
                val value = toRespondedValue(option)

                viewHolder.labelView.text = label

                // Both branches set the checkbox because recycled rows would otherwise keep the
                // previous row's check state.
                if (!selectedValues.contains(value)) {
                    viewHolder.checkBox.isChecked = false
                } else {
                    viewHolder.checkBox.isChecked = true
                    (selectionCallback as RespondedChipRenderer).renderChips(selectedValues, selectionCallback)
                }

                // The row and its checkbox each get their own listener with the same arguments, so
                // tapping either one goes through the same handling.
                viewHolder.itemParent.setOnClickListener(
                    ResponseOptionClickListener(
                        this,
                        value,
                        viewHolder,
                        label
                    )
                )
                viewHolder.checkBox.setOnClickListener(
                    ResponseOptionClickListener(
                        this,
                        value,
                        viewHolder,
                        label
                    )
                )
            }
        }

        override fun getItemCount(): Int {
            // Null items show an empty list instead of failing.
            return if (items != null) items!!.size() else 0
        }

        inner class DropdownItemViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {
            @JvmField var itemParent: RelativeLayout
            @JvmField var checkBox: AppCompatCheckBox
            var labelView: TextView

            init {
                this.itemParent =
                    view.findViewById<View>(R.id.siq_dropdown_item_parent) as RelativeLayout
                checkBox =
                    view.findViewById<View>(R.id.siq_dropdown_checkbox) as AppCompatCheckBox
                labelView = view.findViewById<View>(R.id.siq_dropdown_label_name) as TextView
                labelView.typeface = AppFonts.defaultTypeface
                MixedHelpers.setTextColorRes(labelView, R.attr.siq_forms_phone_code_list_text_color)
            }
        }
    }

    /**
     * The card starts at maxWidth(), and bindMessage later caps it at the card or the full width
     * (both maxWidth() here).
     */
    init {
        dropdownLayout = view.findViewById<View>(R.id.siq_chat_card_type_dropdown) as ConstraintLayout
        val dropdownParams = dropdownLayout.getLayoutParams() as ConstraintLayout.LayoutParams
        // The card width is fixed to maxWidth() before any message is bound.
        dropdownParams.width = maxWidth()
        dropdownLayout.setLayoutParams(dropdownParams)

        cardImage = view.findViewById<View>(R.id.siq_chat_card_image) as ImageView
        messageText = view.findViewById<View>(R.id.siq_dropdown_card_text) as TextView
        messageText.typeface = AppFonts.defaultTypeface

        messageText.applyTextStyle()
        placeholderText =
            view.findViewById<View>(R.id.siq_chat_card_dropdown_edittext) as TextView
        // The placeholder's background colour comes from the card button colour theme attribute.
        placeholderText.setBackground(
            ThemeUtils.createStyledDrawable(
                0,
                ThemeUtils.resolveColor(
                    placeholderText.getContext(),
                    R.attr.siq_chat_card_button_backgroundcolor
                ), AppFonts.dpToPx(4f).toFloat(), 0, 0
            )
        )
        placeholderText.typeface = AppFonts.defaultTypeface

        dropdownParent =
            view.findViewById<View>(R.id.siq_chat_card_dropdown_parent) as LinearLayout
        dropdownButtonParent =
            view.findViewById<View>(R.id.siq_chat_card_dropdown_button_parent) as RelativeLayout
        val dropdownButton =
            view.findViewById<View>(R.id.siq_chat_card_dropdown_button) as ImageView
        // SRC_ATOP tints only the arrow's drawn pixels with the theme colour, so its shape is
        // kept.
        dropdownButton.setColorFilter(
            ThemeUtils.resolveColor(
                dropdownButton.getContext(), R.attr.siq_dropdown_downarrow_iconcolor
            ), PorterDuff.Mode.SRC_ATOP
        )
        flexTimeText =
            view.findViewById<View>(R.id.siq_flex_dropdown_timetextview) as TextView
        flexTimeText.typeface = AppFonts.defaultTypeface

        timeText =
            view.findViewById<View>(R.id.siq_dropdown_timetextview) as TextView
        timeText.typeface = AppFonts.defaultTypeface

        // The constructor arguments are stored in the fields the click handlers read, replacing
        // their null defaults.
        this.cardStateListener = cardStateListener
        this.actionListener = actionListener
    }

    public override fun bindMessage(chat: SalesIQChat, message: Message) {
        // The base class binds first, then the card-specific views are filled.
        super.bindMessage(chat, message)

        // Becomes true only when no card image is shown, and a shown dropdown sets it back to
        // false.
        var hideBubble = false

        val text = message.message
        if (text != null) {
            messageText.setOnLongClickListener(TextCopyListener(messageText))
            val linkColor = ThemeUtils.resolveColor(messageText.context, R.attr.siq_chat_message_linkcolor)
            // The text is HTML-unescaped, turned into a spannable with emoji handling, and then
            // styled as markdown inside the same builder.
            val builder = SpannableStringBuilder(
                SpannableUtils.buildSpannable(
                    messageText,
                    EmojiHelper.getInstance(),
                    LiveChatUtil.unescapeHtml(text)
                )
            )
            val context = messageText.context
            MarkdownStyler.applyStyles(
                context,
                R.attr.siq_chat_message_bulletcolor,
                context,
                builder,
                ThemeUtils.resolveColor(context, R.attr.siq_chat_message_linkcolor),
                ThemeUtils.resolveColor(context, R.attr.siq_chat_message_quotecolor),
                false,
                builder,
                "________________"
            )
            messageText.text = builder
            // Web URLs, e-mail addresses and phone numbers
            Linkify.addLinks(messageText, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
            // The link colour is set after addLinks so the links it adds also use the theme
            // colour.
            messageText.setLinkTextColor(linkColor)
        }

        // The image needs meta, a displayCard and an image from MessageUtils. If any is missing,
        // the image is hidden and the bubble is marked hidden.
        if (message.meta != null && message.meta!!.displayCard != null && MessageUtils.getDisplayCardImage(
                message
            ) != null
        ) {
            cardImage.visibility = View.VISIBLE
            ImageLoader.loadImageWithSize(
                cardImage,
                MessageUtils.getDisplayCardImage(message),
                12f
            )
        } else {
            cardImage.visibility = View.GONE
            hideBubble = true
        }
        // Set even while the image is hidden; with no actionListener the safe call does nothing.
        cardImage.setOnClickListener(View.OnClickListener { actionListener?.onMessageTapped(message) })

        // Only the last message keeps an active dropdown; older cards always hide it.
        if (message.isLastMessage) {
            if (message.meta != null && message.meta!!.inputCard != null && (chat.status == 2 || chat.status == 6 || chat.status == 5)) {
                dropdownParent.visibility = View.VISIBLE

                placeholderText.text = message.meta!!.inputCard!!.placeholder
                // With no options, the scan below is skipped and selectedValue stays null.
                selectedValue = null
                options =
                    if (message.meta!!.inputCard!!.options != null) message.meta!!.inputCard!!.options!!.getAsJsonArray() else null

                if (options != null) {
                    for (i in 0 until options!!.size()) {
                        val element = options!!.get(i)

                        if (element.isJsonObject) {
                            val option = element.getAsJsonObject()

                            // When several options are flagged, the last one wins. For example, if
                            // A and C are both selected, selectedValue ends as C's value.
                            if (option.has("selected") && option.get("selected")
                                    .asBoolean == true
                            ) {
                                selectedValue = toRespondedValue(option)
                            }
                        }
                    }
                }

                // True only when the card's isMultiple is exactly true; null and false both give
                // false.
                isMultiple =
                    !(message.meta!!.inputCard!!.isMultiple == null || message.meta!!.inputCard!!.isMultiple != true)
                maxSelection = message.meta!!.inputCard!!.maximumSelection
                minSelection = message.meta!!.inputCard!!.minimumSelection
                selectLabel = message.meta!!.inputCard!!.selectLabel

                // One listener, built with the preselected value just found, serves both the
                // parent row and the arrow button.
                val clickListener = DropdownClickListener(this, selectedValue)
                dropdownParent.setOnClickListener(clickListener)
                dropdownButtonParent.setOnClickListener(clickListener)
                // A visible dropdown keeps the bubble even when there is no card image.
                hideBubble = false
            } else {
                dropdownParent.visibility = View.GONE
            }
        } else {
            dropdownParent.visibility = View.GONE
        }

        // The hidden-bubble layout may span the full width, and the text is limited with the same 28f
        // margin in both cases (here both widths are maxWidth()).
        if (hideBubble) {
            dropdownLayout.setMaxWidth(maxWidth())
            AdsFilter.limitWidth(28f, maxWidth(), messageText)
        } else {
            dropdownLayout.setMaxWidth(maxWidth())
            AdsFilter.limitWidth(28f, maxWidth(), messageText)
        }
        // Runs last, so the time views see the final hideBubble value.
        bindTimeView(message, hideBubble, dropdownLayout, flexTimeText, timeText)
    }

    /** Asks for at least [minSelection] options before the selection can be sent. */
    fun requireSelection(minSelection: Int) {
        val context = itemView.context
        // The shown minimum is at least 1. For example, minSelection 0 or 1 both show 1, and 3
        // shows 3. The parameter shadows the field of the same name.
        Toast.makeText(context, context.getString(R.string.minimum_selections_is_required, maxOf(minSelection, 1)), Toast.LENGTH_SHORT).show()
    }

    /**
     * Has no members. The adapter casts it to RespondedChipRenderer before use.
     */
    interface DropdownSelectionCallback
}
