/*
 * Builds a chat hub card for a mobile top-up event by decoding the event from the conversation's
 * last message attachment, then derives the title and pricing text from it. Decoding, purchase
 * acceptance and state are lazies chained in that order. Each is computed once on first read and
 * then reused by the card. equals and hashCode use only the conversation id and the last message's
 * id and modifiedOn, so the card compares as different once the last message is replaced or its
 * modifiedOn changes.
 */
package unnamed

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.obnezo.app.home.search.cards.State
import com.obnezo.app.payment.imtu.api.response.MtuEventV2
import com.obnezo.sdk.conversations.ConversationController
import com.obnezo.sdk.data.MessageAttachment
import com.obnezo.sdk.data.User
import com.squareup.moshi.Moshi
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import java.util.regex.Pattern
import net.synovo.um.android.bossrevapp.R

class ImtuV2HubCard(displayDetails: DisplayDetails, chatCardContext: ChatCardContext?, attachmentCache: AttachmentCache, conversationController: ConversationController, outboundSelectorViewModel: CallButtonViewModel, user: User, activity: BaseActivity, pattern: Pattern?, val moneyViewModel: MobileTopUpViewModel) : BaseCardItem(displayDetails, chatCardContext, attachmentCache, conversationController, outboundSelectorViewModel, user, activity, pattern) {
    private val mtuEventLazy: Lazy<MtuEventV2?> = lazy {
        // Yields null when there is no conversation, last message or attachment, when the
        // attachment is not IMTU_EVENT_V2, or when the JSON fails to parse.
        displayDetails.conversation?.lastMessage?.attachment?.let { attachment ->
            if (!attachment.isType(MessageAttachment.AttachmentType.IMTU_EVENT_V2)) {
                Logger.info("invalid chat message for MTU event")
                return@lazy null
            }

            val json = attachment.getStringData(5)
            try {
                Moshi.Builder().build().adapter(MtuEventV2::class.java).fromJson(json)
            } catch (e: Exception) {
                Logger.info("MTU event json de-serialization failed: json = $json")
                null
            }
        }
    }
    val mtuEvent by mtuEventLazy

    private val purchaseAcceptedLazy: Lazy<Boolean> = lazy {
        // A null event, or any status other than these three, counts as not accepted and leads to
        // State.FAILED.
        when (mtuEvent?.purchaseStatus) {
            "success",
            "queued",
            "scheduled" -> true
            else -> false
        }
    }

    private val stateLazy: Lazy<State> = lazy {
        if (!purchaseAcceptedLazy.value)
            State.FAILED
        else
            if (AppUtils.isRecent(mtuEvent?.purchaseStartedAt ?: 0L))
                State.RECEIPT
            else
                State.SUCCESS
    }
    val state by stateLazy

    override fun getLayoutRes(): Int {
        return R.layout.card_hub_imtu_v2
    }

    override fun getTitle(): String {
        return when (state) {
            State.SUCCESS -> context.getString(R.string.sent_mobile_topup)
            State.RECEIPT -> context.getString(R.string.mobile_topup_order_inline_title)
            else -> context.getString(R.string.mobile_top_up_failed)
        }
    }

    fun getPricingText(): String {
        val pricingInformation = mtuEvent?.pricingInformation ?: return ""

        val priceText = pricingInformation.price?.let { AmountUtils.formatAmount(it) }
        val valueText = pricingInformation.value?.let { AmountUtils.formatAmount(it) }

        return when {
            // Example: if the price formats to A and the value to B, the result is "A | B". If
            // either is null or empty, the other is returned alone. If both are missing, the elvis
            // turns the null into an empty string.
            priceText.isNullOrEmpty() -> valueText
            valueText.isNullOrEmpty() -> priceText
            else -> "$priceText | $valueText"
        } ?: ""
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.bind<ImtuV2CardBinding>(view)
        return HubCardViewHolder(binding, adapter)
    }

    override fun getType(): Int {
        return 22
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ImtuV2HubCard) return false

        if (displayDetails.conversationId != other.displayDetails.conversationId) return false
        if (displayDetails.conversation?.lastMessage?.id != other.displayDetails.conversation?.lastMessage?.id) return false
        if (displayDetails.conversation?.lastMessage?.modifiedOn != other.displayDetails.conversation?.lastMessage?.modifiedOn) return false

        return true
    }

    override fun hashCode(): Int {
        // Joins the same three values that equals compares, so equal cards give the same string
        // and hash; null parts appear as the text "null".
        val hashString = displayDetails.conversationId
                .toString() + displayDetails.conversation?.lastMessage?.id + displayDetails.conversation?.lastMessage?.modifiedOn
        return hashString.hashCode()
    }
}
