/*
 * Binds a chat message that carries a display card into a list row, showing its text, an optional
 * card image, tappable suggestion phrases and the client time. The constructor looks up the child
 * views once and stores both listeners. bindMessage then refills the views on each bind, so
 * anything left by an earlier message in a reused row is overwritten or hidden. Image taps go to
 * actionHandler, while each phrase view gets a DropdownOptionClickListener built from this holder
 * and the phrase text. The card's width depends on whether an image was shown.
 */
package unnamed

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.customviews.FlowLayout
import com.zoho.livechat.android.utils.LiveChatUtil

import net.synovo.um.android.bossrevapp.R

/**
 * UI Definitions for Bot Type displayCard
 */
open class BotCardViewHolder(itemView: View, isOperator: Boolean, messageListener: MessageActionListener, actionHandler: MessageActionListener3) : BaseMessageViewHolder(itemView, isOperator), View.OnClickListener {
    var cardImage: ImageView
    var cardText: TextView
    var typePhrasesLayout: ConstraintLayout
    var phrasesLayout: FlowLayout
    var timeText: TextView
    @JvmField var callback: MessageActionListener
    var actionHandler: MessageActionListener3

    /**
     * Views are looked up once per holder, and both text views get the shared AppFonts typeface
     * before any bind.
     */
    init {
        this.callback = messageListener
        this.actionHandler = actionHandler
        this.cardImage = itemView.findViewById(R.id.siq_chat_card_image)
        this.typePhrasesLayout = itemView.findViewById(R.id.siq_chat_card_type_phrases)
        this.cardText = itemView.findViewById(R.id.siq_chat_card_text)
        this.cardText.typeface = AppFonts.typeface
        this.setupMessageTextView(this.cardText)
        this.phrasesLayout = itemView.findViewById(R.id.siq_phrases_flowlayout)
        this.timeText = itemView.findViewById(R.id.siq_attachment_timetextview)
        this.timeText.typeface = AppFonts.typeface
    }

    /**
     * Binding the objects to the view
     *
     * @param chat SalesIQChat object
     * @param b Displaycard message
     */
    override fun bindMessage(chat: SalesIQChat, b: Message) {
        super.bindMessage(chat, b)
        val cardImageVisibility: Int
        val textView = this.cardText
        val messageText = b.message
        val isOperator = this.isOperator
        // When the message has no text, cardText is cleared.
        if (messageText != null) {
            val context = textView.context
            // For operator messages the link colour is the text colour passed to LinkTextSetter;
            // visitor messages use the visitor text colour.
            val textColor = if (isOperator) ThemeUtils.resolveColor(context, R.attr.siq_chat_message_linkcolor) else ThemeUtils.resolveColor(context, R.attr.siq_chat_message_textcolor_visitor)
            // The text is HTML-unescaped and turned into a spannable through EmojiHelper, then
            // wrapped in a mutable builder that MarkdownStyler edits in place.
            val builder = SpannableStringBuilder(SpannableUtils.buildSpannable(textView, EmojiHelper.getInstance(), LiveChatUtil.unescapeHtml(messageText)))
            val textContext: Context = textView.context
            if (isOperator) {
                // operator messages get bullet, link, quote and rule styling
                MarkdownStyler.applyStyles(textContext, R.attr.siq_chat_message_bulletcolor, textContext, builder, ThemeUtils.resolveColor(textContext, R.attr.siq_chat_message_linkcolor), ThemeUtils.resolveColor(textContext, R.attr.siq_chat_message_quotecolor), false, builder, "________________")
            }
            // The builder is set on the view for both operator and visitor messages; only operator
            // text has been styled above.
            LinkTextSetter.setText(textView, builder, textView, 7, textColor)
        } else {
            textView.text = null
        }
        // The image shows only when the meta has a display card and MessageUtils returns an image
        // for it; cardImageVisibility records 0 for shown and 1 for hidden, for the width choice
        // below.
        if (b.meta?.displayCard != null && MessageUtils.getDisplayCardImage(b) != null) {
            this.cardImage.visibility = View.VISIBLE
            ImageLoader.loadImageWithSize(this.cardImage, MessageUtils.getDisplayCardImage(b), 12.0f)
            cardImageVisibility = 0
        } else {
            this.cardImage.visibility = View.GONE
            cardImageVisibility = 1
        }

        // A fresh listener is set on every bind, so taps report the currently bound message.
        this.cardImage.setOnClickListener(View.OnClickListener { actionHandler.onMessageTapped(b) })
        // Phrases stay hidden unless the message has a display card, the chat status is 2, 5 or 6,
        // and the card has at least one phrase.
        this.phrasesLayout.visibility = View.GONE
        if (b.meta?.displayCard != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            // Suggestion views from an earlier bind are removed first, so a reused row does not
            // pile up duplicates.
            this.phrasesLayout.removeAllViews()
            val phrases = b.meta?.displayCard?.phrases
            if (phrases != null && phrases.size > 0) {
                // display suggestions
                this.phrasesLayout.setVisibility(View.VISIBLE)
                for (index in 0 until phrases.size) {
                    val phrase = phrases[index]
                    // Phrases with null or empty text are skipped, so there can be fewer views
                    // than phrases.size.
                    if (!phrase.text.isNullOrEmpty()) {
                        val text = phrase.text
                        // Inflated with no parent, so the layout params are set explicitly on the
                        // inner parent layout.
                        val baseSuggestionView = LayoutInflater.from(this.itemView.context).inflate(R.layout.siq_item_bot_suggestions, null as ViewGroup?)
                        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        val parent: LinearLayout = baseSuggestionView.findViewById(R.id.siq_suggestion_parent)
                        parent.setLayoutParams(lp)
                        parent.setBackground(ThemeUtils.createStyledDrawable(0, ThemeUtils.resolveColor(parent.getContext(), R.attr.siq_chat_card_suggestionview_backgroundcolor), AppFonts.dpToPx(20.0f).toFloat(), AppFonts.dpToPx(1.5f), ThemeUtils.resolveColor(parent.getContext(), R.attr.siq_chat_card_suggestionview_strokecolor)))
                        val clickParent: RelativeLayout = baseSuggestionView.findViewById(R.id.siq_suggestion_view)
                        val suggestionText = baseSuggestionView.findViewById<TextView>(R.id.siq_suggestion_text)
                        suggestionText.setTypeface(AppFonts.typeface)
                        suggestionText.setText(text)
                        clickParent.setOnClickListener(DropdownOptionClickListener(this, text))
                        this.phrasesLayout.addView(baseSuggestionView)
                    }
                }
            }
        }

        // With an image the bubble is fixed at maxWidth(); without one it wraps its content
        // (-2).
        val bParams: ViewGroup.MarginLayoutParams = this.typePhrasesLayout.getLayoutParams() as ConstraintLayout.LayoutParams
        if (cardImageVisibility != 0) {
            bParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            bParams.width = this.maxWidth()
        }

        // Height always wraps, and setting the params back requests a layout with the new width.
        bParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.typePhrasesLayout.setLayoutParams(bParams)
        this.timeText.text = b.formattedClientTime
    }

    override fun onClick(v: View?) {
        // no-op
    }
}
