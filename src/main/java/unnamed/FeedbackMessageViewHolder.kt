/*
 * Renders a chat feedback card from the message attachment. The constructor styles the texts and
 * the button once and sends taps on the rating area to the listener. Each bindMessage call first
 * decides whether the card shows at all, then picks one of three states for the text, icon and
 * button: rated, feedback given, or neither. The last message bound while the card is shown is
 * kept in message for listeners built from this holder.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import net.synovo.um.android.bossrevapp.R
import java.util.Arrays
import android.graphics.drawable.GradientDrawable

open class FeedbackMessageViewHolder(
    view: View,
    isOperator: Boolean,
    listener: MessageActionListener3
) : BaseMessageViewHolder(view, isOperator) {
    var feedbackLayout: ConstraintLayout =
        view.findViewById(R.id.siq_msg_feedback_layout_parent)
    var feedbackText: TextView = view.findViewById(R.id.siq_msg_feedback)
    val ratingLayout: View = itemView.findViewById(R.id.siq_msg_rating_layout)
    val ratedIconGroup: Group = itemView.findViewById(R.id.siq_feedback_rated_icon_group)
    val ratingIcon: ImageView = itemView.findViewById(R.id.siq_msg_rating_icon)
    val messageFlexLayout: ConstraintLayout = itemView.findViewById(R.id.msg_flex_layout)
    var feedbackButtonText: TextView = view.findViewById(R.id.siq_feedback_button_text)
    var feedbackTimeText: TextView = itemView.findViewById(R.id.siq_feedback_timetextview)
    var message: Message? = null

    init {
        feedbackText.setTypeface(AppFonts.textTypeface)

        // Only the bottom corners of the button are rounded
        val radius = AppFonts.dpToPx(12F).toFloat()
        val rippleBackgroundRadius = floatArrayOf(
            0F, 0F, 0F, 0F,
            radius, radius, radius, radius
        )
        val buttonBackgroundColor =
            ThemeUtils.resolveColor(feedbackButtonText.context, R.attr.siq_chat_feedback_buttonlayout_background_color)
        feedbackButtonText.setRippleBackgroundWithDefaults(
            buttonBackgroundColor,
            rippleBackgroundRadius,
            true
        )
        feedbackButtonText.setTypeface(AppFonts.buttonTypeface)
        feedbackTimeText.setTypeface(AppFonts.textTypeface)
        ratingLayout.setOnClickListener(AttachmentClickListener(this, listener))
    }

    override fun bindMessage(chat: SalesIQChat, message: Message) {
        val attachments = message.attachment
        // The card is hidden only for an attachment that is not marked expired and has no rating;
        // a null attachment, an expired card or any rating string still shows it. A null expired
        // flag counts as not expired.
        if (attachments != null && attachments.isFeedbackCardExpired != true && attachments.rating == null) {
            feedbackLayout.visibility = View.GONE
            return
        }
        feedbackLayout.visibility = View.VISIBLE

        // The base bind runs only for shown cards, after visibility is restored on a holder that
        // an earlier hidden bind left GONE.
        super.bindMessage(chat, message)

        this.message = message
        // Reset on every bind; only the rated branch with a loadable icon shows it again, so a
        // reused holder does not keep an earlier message's icon group.
        ratedIconGroup.visibility = View.GONE
        // All three widths derive from maxWidth(): the card may reach 20 dp past it while the text
        // stays 28 dp inside it. For example, with 600 px at density 2 the card gets 640 px and
        // the text 544 px.
        feedbackLayout.maxWidth = maxWidth() + AppFonts.dpToPx(20F)
        messageFlexLayout.maxWidth = maxWidth()
        feedbackText.maxWidth = maxWidth() - AppFonts.dpToPx(28F)

        var rating: Int = 0
        var feedback: String? = null
        if (attachments != null) {
            // A missing or non-numeric rating becomes 0, which selects the feedback or thank-you
            // state; "3" gives 3 and "x" gives 0.
            rating = attachments.rating?.toIntOrNull() ?: 0
            feedback = attachments.ratingMessage
        }

        feedbackButtonText.setOnClickListener(FeedbackClickListener(this, chat))
        // Only ratings 1, 2 and 3 map to a themed icon id; any other value gives 0, which skips
        // the icon, though a non-zero rating still shows the rating text.
        var icon: Int = when (rating) {
            1 -> ThemeUtils.resolveResourceId(itemView.context, R.attr.siq_feedback_rating_sad_icon)
            2 -> ThemeUtils.resolveResourceId(itemView.context, R.attr.siq_feedback_rating_neutral_icon)
            3 -> ThemeUtils.resolveResourceId(itemView.context, R.attr.siq_feedback_rating_happy_icon)
            else -> 0
        }
        // Rated state: the rating text replaces the button. The icon shows only when the theme
        // yields an id above 0 and the drawable loads.
        if (rating != 0) {
            feedbackText.text = LiveChatUtil.getRatingResponse(feedbackButtonText.context, rating)
            if (icon > 0) {
                val resource = ResourcesCompat.getDrawable(itemView.resources, icon, itemView.context.theme)
                if (resource != null) {
                    ratedIconGroup.visibility = View.VISIBLE
                    // The icon and the rating layout move by the same 18 dp: to the right when
                    // MobilistenUtil.b() is true, and to the left otherwise.
                    if (MobilistenUtil.b()) {
                        ratingIcon.translationX = AppFonts.dpToPx(18F).toFloat()
                        ratingLayout.translationX = AppFonts.dpToPx(18F).toFloat()
                    } else {
                        ratingIcon.translationX = -AppFonts.dpToPx(18F).toFloat()
                        ratingLayout.translationX = -AppFonts.dpToPx(18F).toFloat()
                    }
                    ratingIcon.setImageDrawable(resource)
                    ratingIcon.visibility = View.VISIBLE
                    val context = ratingLayout.context
                    // A pill with all eight corner radii at 20 dp, filled with the rated-view
                    // colour and outlined with a 0.67 dp stroke in the operator message colour.
                    val drawable = GradientDrawable().apply {
                        val r = AppFonts.dpToPx(20F).toFloat()
                        val cornerRadius = FloatArray(8)
                        Arrays.fill(cornerRadius, r)
                        cornerRadii = cornerRadius
                        setColor(
                            ThemeUtils.resolveColor(
                                context,
                                R.attr.siq_chat_card_rattedview_background_color
                            )
                        )
                        setStroke(
                            AppFonts.dpToPx(0.67F), ThemeUtils.resolveColor(
                                context, R.attr
                                    .siq_chat_message_backgroundcolor_operator
                            )
                        )
                    }
                    ViewCompat.setBackground(ratingLayout, drawable)
                }
            }
            feedbackButtonText.visibility = View.GONE
        } else if (!feedback.isNullOrEmpty()) {
            feedbackText.text = LiveChatUtil.getFeedbackResponse(chat, feedbackText.context)
            feedbackButtonText.visibility = View.GONE
        } else {
            // Neither a rating nor feedback: a thank-you text and the visible button, which got
            // its FeedbackClickListener above.
            feedbackText.text = LiveChatUtil.getThankingResponse(chat, feedbackText.context)
            feedbackButtonText.visibility = View.VISIBLE
        }
        // The attachment's feedbackTime, parsed as a Long, takes priority over the message's
        // formatted client time.
        if (attachments?.feedbackTime != null) {
            feedbackTimeText.text =
                formatClientTime(attachments.feedbackTime!!.toLong())
        } else {
            feedbackTimeText.text = message.formattedClientTime
        }
    }
}
