/*
 * Displays a like/dislike rating card in a chat list. The constructor looks up and styles the
 * views once, and bindMessage fills in the text, image, time and width for each message. onClick
 * turns a tap on either rating button into a rating reply to the message listener. The rating
 * buttons and their click handling are set up only for the last message; other messages show the
 * time in the flexible time view instead. Image taps go to the separate action listener.
 */
package unnamed

import android.content.res.Configuration
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import net.synovo.um.android.bossrevapp.R

/**
 * listener receives rating replies from onClick, while actionListener only receives image taps set
 * up in bindMessage.
 */
open class RatingCardViewHolder(view: View, isIncoming: Boolean, listener: MessageActionListener?, actionListener: MessageActionListener3?) :
    BaseMessageViewHolder(view, isIncoming), View.OnClickListener {

    lateinit var cardLayout: ConstraintLayout
    lateinit var image: ImageView
    lateinit var text: TextView

    lateinit var ratingParent: LinearLayout
    lateinit var likeParent: LinearLayout
    lateinit var dislikeParent: LinearLayout

    lateinit var likeIcon: ImageView
    lateinit var dislikeIcon: ImageView

    /**
     * Time view used for messages that are not the last one; assigned in init.
     */
    var flexTimeView: TextView
    /**
     * Time view used only for the last message, next to the rating row.
     */
    var timeView: TextView

    var listener: MessageActionListener?
    var actionListener: MessageActionListener3?

    override fun bindMessage(chat: SalesIQChat, message: Message) {
        super.bindMessage(chat, message)
        applyBackgroundColor(cardLayout, R.attr.siq_chat_message_backgroundcolor_operator)
        cardLayout.setMaxWidth(maxWidth())
        val textView = text
        val content = message.message
        // isOperator picks both the text color and whether markdown styling is applied.
        val incoming = isOperator
        if (content != null) {
            val context = textView.context
            // Operator messages use the link color for their text, and visitor messages use the
            // visitor text color.
            val color = if (incoming) ThemeUtils.resolveColor(context, R.attr.siq_chat_message_linkcolor)
            else ThemeUtils.resolveColor(context, R.attr.siq_chat_message_textcolor_visitor)
            val builder = SpannableStringBuilder(
                SpannableUtils.buildSpannable(textView, EmojiHelper.getInstance(), LiveChatUtil.unescapeHtml(content))
            )
            val textContext = textView.getContext()
            if (incoming) {
                // Markdown styling is applied to operator messages only, writing into the same
                // builder that is then set on the view.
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
            LinkTextSetter.setText(textView, builder, textView, 7, color)
        }
        var hideImage = false
        // The image shows only when meta, its display card and the card image are all non-null;
        // otherwise it is removed from layout and hideImage records this.
        if (message.getMeta() != null && message.getMeta()?.getDisplayCard() != null && MessageUtils.getDisplayCardImage(
                message
            ) != null
        ) {
            image.setVisibility(View.VISIBLE)
            ImageLoader.loadImageWithSize(
                image,
                MessageUtils.getDisplayCardImage(message),
                12f
            )
        } else {
            image.setVisibility(View.GONE)
            hideImage = true
        }
        var wrapContent = false
        val time = message.getFormattedClientTime()
        // Only the last message gets the rating row and click handlers, with the time shown under
        // the row; earlier messages hide the row and show the flexible time.
        if (message.isLastMessage()) {
            likeParent.setOnClickListener(this)
            dislikeParent.setOnClickListener(this)

            ratingParent.setVisibility(View.VISIBLE)
            flexTimeView.setVisibility(View.GONE)

            timeView.setVisibility(View.VISIBLE)
            timeView.setText(time)
        } else {
            timeView.setVisibility(View.GONE)
            ratingParent.setVisibility(View.GONE)
            flexTimeView.setVisibility(View.VISIBLE)

            flexTimeView.setText(time)
            // A card that is not last and has no image shrinks to its content; with an image it
            // keeps the fixed width chosen below.
            wrapContent = hideImage
        }

        val params: ConstraintLayout.LayoutParams
        params = cardLayout.getLayoutParams() as ConstraintLayout.LayoutParams
        if (wrapContent) params.width = ViewGroup.LayoutParams.WRAP_CONTENT else {
            // In landscape the width is 80% of the screen's pixel height, so 1080 px gives 864; in
            // portrait it is maxWidth().
            if (MobilistenInitProvider.a().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE
            ) {
                params.width = (Resources.getSystem().getDisplayMetrics().heightPixels * 0.8).toInt()
            } else params.width = maxWidth()
        }
        cardLayout.setMaxWidth(maxWidth())

        AdsFilter.limitWidth(28f, maxWidth(), text)
        cardLayout.setLayoutParams(params)
        // Image taps go to actionListener, not to listener; when actionListener is null, a tap
        // does nothing.
        image.setOnClickListener(View.OnClickListener { actionListener?.onMessageTapped(message) })
    }

    override fun onClick(v: View) {
        // Nothing is sent when no listener was given.
        if (listener != null) {
            var content: String? = null
            var action: String? = null
            // Views are told apart by id. Like sends ":thumbsup:" with action "true", dislike
            // sends ":thumbsdown:" with "false", and any other view sends null for both.
            if (v.getId() == likeParent.getId()) {
                content = ":thumbsup:"
                action = "true"
            } else if (v.getId() == dislikeParent.getId()) {
                content = ":thumbsdown:"
                action = "false"
            }
            // Both choices are sent as type Message.e.WidgetLikeRating, with null as the last
            // argument.
            listener!!.onMessageReceived(content, Message.e.WidgetLikeRating, action, null)
        }
    }

    init {
        // listener is set before the views are looked up and styled.
        this.listener = listener
        // Every lookup casts to the expected widget type, so a layout missing these ids, or
        // holding other widget types there, fails when the holder is created.
        cardLayout = view.findViewById<View>(R.id.siq_chat_card_type_rating_like) as ConstraintLayout
        image = view.findViewById<View>(R.id.siq_chat_card_image) as ImageView
        text = view.findViewById<View>(R.id.siq_widget_like_flex_card_text) as TextView
        text.setTypeface(AppFonts.regular)
        setupMessageTextView(text)

        ratingParent =
            view.findViewById<View>(R.id.siq_chat_card_like_rating_parent) as LinearLayout
        likeParent =
            view.findViewById<View>(R.id.siq_chat_card_like_parent) as LinearLayout
        dislikeParent =
            view.findViewById<View>(R.id.siq_chat_card_dislike_parent) as LinearLayout

        likeIcon =
            view.findViewById<View>(R.id.siq_chat_card_like_icon) as ImageView
        dislikeIcon =
            view.findViewById<View>(R.id.siq_chat_card_dislike_icon) as ImageView

        // Both rating icons start in the unselected color, tinted from the flat like and dislike
        // drawables.
        likeIcon.setImageDrawable(com.zoho.livechat.android.utils.LiveChatUtil.changeDrawableColor(
            likeIcon.getContext(),
            R.drawable.salesiq_vector_like_flat,
            ThemeUtils.resolveColor(likeIcon.getContext(),
                R.attr.siq_chat_card_rating_like_unselected_icon_color)
        ))
        dislikeIcon.setImageDrawable(com.zoho.livechat.android.utils.LiveChatUtil.changeDrawableColor(
            dislikeIcon.getContext(),
            R.drawable.salesiq_vector_dislike_flat,
            ThemeUtils.resolveColor(dislikeIcon.getContext(),
                R.attr.siq_chat_card_rating_like_unselected_icon_color)
        ))
        val likeText =
            view.findViewById<View>(R.id.siq_chat_card_like_text) as TextView
        likeText.setTypeface(AppFonts.regular)
        val dislikeText =
            view.findViewById<View>(R.id.siq_chat_card_dislike_text) as TextView
        dislikeText.setTypeface(AppFonts.regular)
        flexTimeView = view.findViewById<View>(R.id.siq_widget_like_flex_timeView) as TextView
        // Both time views use the operator time text color whatever the message direction.
        MixedHelpers.setTextColorRes(
            flexTimeView,
            R.attr.siq_chat_message_time_textcolor_operator
        )
        flexTimeView.setTypeface(AppFonts.regular)
        timeView = view.findViewById<View>(R.id.siq_widget_like_timeView) as TextView
        MixedHelpers.setTextColorRes(timeView, R.attr.siq_chat_message_time_textcolor_operator)
        timeView.setTypeface(AppFonts.regular)
        this.listener = listener
        this.actionListener = actionListener
    }
}
