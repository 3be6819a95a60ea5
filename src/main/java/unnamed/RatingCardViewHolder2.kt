/*
 * Binds a chat message to a rating card made of the message text with links, an optional card
 * image and a row of up to ten stars whose count and size come from the message's input card
 * level. The constructor looks up every view once and keeps it in fields and in two ten-slot
 * arrays, which bindMessage and onClick then index by star position. bindMessage tags each star
 * parent with its 1-based rating and makes this holder the click listener of the visible ones.
 * onClick reads that tag back, recolours the stars up to it and, after a short delay, reports the
 * chosen rating to the listener.
 */
package unnamed

import android.os.Handler
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

import net.synovo.um.android.bossrevapp.R

open class RatingCardViewHolder2 : BaseMessageViewHolder, View.OnClickListener {
    var listener: MessageActionListener? = null
    var actionListener: MessageActionListener3? = null
    /**
     * Index i holds the parent of star i+1; the constructor fills all ten slots, and bindMessage
     * and onClick dereference them with !!.
     */
    var starParents: Array<RelativeLayout?> = arrayOfNulls(size = 10)
    var starImages: Array<ImageView?> = arrayOfNulls(size = 10)

    lateinit var ratingContainer: ConstraintLayout
    lateinit var cardImage: ImageView
    lateinit var cardText: TextView
    lateinit var starContainer: LinearLayout
    lateinit var timeText: TextView
    lateinit var flexTimeText: TextView

    /**
     * Instantiates a new rating card view holder.
     *
     * @param itemView the item view
     */
    constructor(itemView: View, isVisitor: Boolean, listener: MessageActionListener?, actionListener: MessageActionListener3?) : super(itemView, isVisitor) {
        this.actionListener = actionListener
        this.listener = listener
        ratingContainer = itemView.findViewById(R.id.siq_chat_card_type_rating_star)
        val lp = ratingContainer.layoutParams as ConstraintLayout.LayoutParams
        // The card width is fixed to maxWidth() once per holder, before any message is bound.
        lp.width = maxWidth()
        ratingContainer.layoutParams = lp
        cardImage = itemView.findViewById(R.id.siq_chat_card_image)
        cardText = itemView.findViewById(R.id.siq_chat_card_text)
        cardText.setTypeface(AppFonts.regular)
        setupMessageTextView(cardText)
        starContainer = itemView.findViewById(R.id.siq_chat_card_star_parent)
        starParents[0] = itemView.findViewById(R.id.siq_star_1_parent)
        starParents[1] = itemView.findViewById(R.id.siq_star_2_parent)
        starParents[2] = itemView.findViewById(R.id.siq_star_3_parent)
        starParents[3] = itemView.findViewById(R.id.siq_star_4_parent)
        starParents[4] = itemView.findViewById(R.id.siq_star_5_parent)
        starParents[5] = itemView.findViewById(R.id.siq_star_6_parent)
        starParents[6] = itemView.findViewById(R.id.siq_star_7_parent)
        starParents[7] = itemView.findViewById(R.id.siq_star_8_parent)
        starParents[8] = itemView.findViewById(R.id.siq_star_9_parent)
        starParents[9] = itemView.findViewById(R.id.siq_star_10_parent)
        starImages[0] = itemView.findViewById(R.id.siq_star_1)
        starImages[1] = itemView.findViewById(R.id.siq_star_2)
        starImages[2] = itemView.findViewById(R.id.siq_star_3)
        starImages[3] = itemView.findViewById(R.id.siq_star_4)
        starImages[4] = itemView.findViewById(R.id.siq_star_5)
        starImages[5] = itemView.findViewById(R.id.siq_star_6)
        starImages[6] = itemView.findViewById(R.id.siq_star_7)
        starImages[7] = itemView.findViewById(R.id.siq_star_8)
        starImages[8] = itemView.findViewById(R.id.siq_star_9)
        starImages[9] = itemView.findViewById(R.id.siq_star_10)
        val ratingStarWidget = itemView.findViewById<LinearLayout>(R.id.siq_star_widget_status_layout)
        timeText = itemView.findViewById(R.id.siq_star_widget_timetextview)
        timeText.setTypeface(AppFonts.regular)
        val flexLayout = itemView.findViewById<ConstraintLayout>(R.id.siq_star_widget_flex_layout)
        flexTimeText = itemView.findViewById(R.id.siq_star_widget_flex_timetextview)
        flexTimeText.setTypeface(AppFonts.regular)
        this.actionListener = actionListener
    }

    override fun bindMessage(chat: SalesIQChat, message: Message) {
        super.bindMessage(chat, message)
        val textView = cardText
        val messageText = message.message
        // When isOperator is true the text gets the link colour and markdown styling; otherwise it
        // gets the visitor text colour and no markdown.
        val visitor = isOperator
        if (messageText != null) {
            val context = textView.context
            val textColor = if (visitor) ThemeUtils.resolveColor(context, R.attr.siq_chat_message_linkcolor)
                    else ThemeUtils.resolveColor(context, R.attr.siq_chat_message_textcolor_visitor)
            val builder = SpannableStringBuilder(SpannableUtils.buildSpannable(textView, EmojiHelper.getInstance(),
                    LiveChatUtil.unescapeHtml(messageText)))
            val styleContext = textView.context
            if (visitor) {
                MarkdownStyler.applyStyles(styleContext, R.attr.siq_chat_message_bulletcolor, styleContext, builder,
                        ThemeUtils.resolveColor(styleContext, R.attr.siq_chat_message_linkcolor),
                        ThemeUtils.resolveColor(styleContext, R.attr.siq_chat_message_quotecolor), false, builder, "________________")
            }
            // 7 = web urls, e-mail addresses and phone numbers
            LinkTextSetter.setText(textView, builder, textView, 7, textColor)
        }
        // The card takes the narrower width only when neither image nor rating widget is shown
        var useCardContentWidth = false
        val imageHidden: Boolean
        // The image is shown only when meta, its displayCard and a display-card image are all
        // present; imageHidden keeps the outcome for the width choice further down.
        if (message.meta != null && message.meta?.displayCard != null && MessageUtils.getDisplayCardImage(message) != null) {
            cardImage.visibility = View.VISIBLE
            ImageLoader.loadImageWithSize(cardImage, MessageUtils.getDisplayCardImage(message), 12f)
            imageHidden = false
        } else {
            cardImage.visibility = View.GONE
            imageHidden = true
        }
        // The tap handler is set even when the image is hidden, and the !! makes a null
        // actionListener throw only when the image is tapped.
        cardImage.setOnClickListener(View.OnClickListener { actionListener!!.onMessageTapped(message) })
        // Stars appear only on the last message of a chat whose status is 2, 5 or 6; in every
        // other case the star row is hidden.
        if (message.isLastMessage && (chat.status == 2 || chat.status == 6 || chat.status == 5)) {
            starContainer.visibility = View.VISIBLE
            // meta and inputCard must be non-null on this path; a null level counts as 0, which
            // shows no stars.
            val value = message.meta!!.inputCard!!.level ?: 0
            // Tag each star with its rating and hide it
            for (i in 0..9) {
                starParents[i]!!.tag = i + 1
                starParents[i]!!.visibility = View.GONE
            }
            // Only levels 3 to 10 reveal stars: level 4 shows parents 0 to 3, while a level of 2
            // or 11 leaves all ten hidden.
            if (value in 3..10) {
                for (i in 0 until value) {
                    starParents[i]!!.visibility = View.VISIBLE
                }
            }
            // Stars in range start unselected; minOf keeps a level above 10 from indexing past the
            // array, and levels 1 and 2 recolour stars that stay hidden.
            for (i in 0 until minOf(value, starImages.size)) {
                starImages[i]!!.setImageDrawable(LiveChatUtil.changeDrawableColor(itemView.context, R.drawable.salesiq_vector_star, ThemeUtils.resolveColor(itemView.context, R.attr.siq_chat_card_rating_star_unselected_color)))
            }
            // The more stars, the smaller each one
            if (value in 3..5) {
                for (i in 0 until value) {
                    val star = starImages[i]!!
                    // For 3 to 5 stars each one is 27 dp square with 9 dp on every side, 45 dp per
                    // star, so five stars take 225 dp.
                    val params = RelativeLayout.LayoutParams(AppTheme.dpToPx(27f), AppTheme.dpToPx(27f))
                    val margin = AppTheme.dpToPx(9f)
                    params.setMargins(margin, margin, margin, margin)
                    star.layoutParams = params
                }
            } else if (value == 6) {
                for (i in 0 until value) {
                    val star = starImages[i]!!
                    val params = RelativeLayout.LayoutParams(AppTheme.dpToPx(25f), AppTheme.dpToPx(25f))
                    val margin = AppTheme.dpToPx(8f)
                    params.setMargins(margin, margin, margin, margin)
                    star.layoutParams = params
                }
            } else if (value == 7) {
                for (i in 0 until value) {
                    val star = starImages[i]!!
                    val params = RelativeLayout.LayoutParams(AppTheme.dpToPx(23f), AppTheme.dpToPx(23f))
                    val margin = AppTheme.dpToPx(6f)
                    params.setMargins(margin, margin, margin, margin)
                    star.layoutParams = params
                }
            } else if (value == 8) {
                for (i in 0 until value) {
                    val star = starImages[i]!!
                    val params = RelativeLayout.LayoutParams(AppTheme.dpToPx(22f), AppTheme.dpToPx(22f))
                    val margin = AppTheme.dpToPx(6f)
                    params.setMargins(margin, margin, margin, margin)
                    star.layoutParams = params
                }
            } else if (value in 9..10) {
                for (i in 0 until value) {
                    val star = starImages[i]!!
                    // Nine or ten stars shrink to 16 dp with 3 dp margins, 22 dp each, so ten
                    // stars take 220 dp.
                    val params = RelativeLayout.LayoutParams(AppTheme.dpToPx(16f), AppTheme.dpToPx(16f))
                    val margin = AppTheme.dpToPx(3f)
                    params.setMargins(margin, margin, margin, margin)
                    star.layoutParams = params
                }
            }
            // Listeners go only on visible parents; this method never removes a listener set by an
            // earlier bind.
            for (i in 0..9) {
                if (starParents[i]!!.visibility == View.VISIBLE) {
                    starParents[i]!!.setOnClickListener(this)
                }
            }
        } else {
            starContainer.visibility = View.GONE
            // With no stars, the narrower content width applies only if the image is hidden as
            // well.
            useCardContentWidth = imageHidden
        }
        if (useCardContentWidth) {
            ratingContainer.maxWidth = maxWidth()
            val size = 28f
            AdsFilter.limitWidth(size, maxWidth(), cardText)
        } else {
            ratingContainer.maxWidth = maxWidth()
            val size = 28f
            AdsFilter.limitWidth(size, maxWidth(), cardText)
        }
        bindTimeView(message, useCardContentWidth, ratingContainer, flexTimeText, timeText)
    }

    override fun onClick(v: View?) {
        // Views without a tag, such as any that bindMessage did not tag, are ignored.
        if (v?.tag == null) {
            return
        }
        // selected is the 1-based rating from the tag: tapping the third star colours indices 0 to
        // 2 as selected and 3 to 9 as unselected.
        val selected = LiveChatUtil.getInteger(v.tag)
        for (i in 0 until selected) {
            starImages[i]!!.setImageDrawable(LiveChatUtil.changeDrawableColor(itemView.context, R.drawable.salesiq_vector_star, ThemeUtils.resolveColor(itemView.context, R.attr.siq_chat_card_rating_star_selected_color)))
        }
        if (selected != 10) {
            for (i in selected..9) {
                starImages[i]!!.setImageDrawable(LiveChatUtil.changeDrawableColor(itemView.context, R.drawable.salesiq_vector_star, ThemeUtils.resolveColor(itemView.context, R.attr.siq_chat_card_rating_star_unselected_color)))
            }
        }
        if (listener != null) {
            // The rating goes out as a string in two arguments, tagged WidgetStarRating, 100 ms
            // after the tap, on a Handler bound to the calling thread's looper.
            Handler().postDelayed(Runnable { listener!!.onMessageReceived(selected.toString(), Message.e.WidgetStarRating, selected.toString(), null) }, 100)
        }
    }
}
