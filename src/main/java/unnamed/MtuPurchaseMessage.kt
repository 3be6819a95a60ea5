/*
 * Chat message view model that decodes an IMTU event from the message attachment, caches it, and
 * maps its purchase status and start time to a receipt display state. updateMessage clears the
 * cache before the new message is applied, so the next read of mtuEvent decodes the fresh
 * attachment.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred
import com.obnezo.app.home.search.cards.State
import com.obnezo.app.payment.imtu.api.response.MtuEventV2
import com.obnezo.sdk.data.ChatMessage
import com.obnezo.sdk.data.Conversation
import com.obnezo.sdk.data.MessageAttachment
import com.squareup.moshi.Moshi

@StabilityInferred(parameters = 0)
class MtuPurchaseMessage(
    conversation: Conversation,
    chatMessage: ChatMessage,
    position: Int,
    actionViewModel: ConversationChatViewModel?,
    attachmentCache: AttachmentCache,
    baseActivity: BaseActivity?,
    @JvmField val moneyViewModel: MobileTopUpViewModel,
) : ChatMessageViewModel2(
    conversation,
    chatMessage,
    position,
    actionViewModel!!,
    attachmentCache,
    baseActivity,
) {
    @JvmField
    var cachedMtuEvent: MtuEventV2? = null

    override fun updateMessage(chatMessage: ChatMessage) {
        cachedMtuEvent = null
        super.updateMessage(chatMessage)
        notifyChange()
    }

    val mtuEvent: MtuEventV2?
        get() {
            var result: MtuEventV2? = cachedMtuEvent
            if (result == null) {
                val attachment = chatMessage.attachment
                if (attachment != null) {
                    // A wrong attachment type returns null without touching the cache, so the
                    // check repeats on every read.
                    if (!attachment.isType(MessageAttachment.AttachmentType.IMTU_EVENT_V2)) {
                        Logger.info("invalid chat message for IMTU event")
                        return null
                    }

                    val json = attachment.getStringData(5)

                    try {
                        result = Moshi.Builder().build().adapter(
                            MtuEventV2::class.java,
                        ).fromJson(json)
                    } catch (e: Exception) {
                        Logger.info("MTU event json de-serialization failed: json = $json")
                    }
                    // A failed parse stores null here, so the next read tries to decode again
                    // rather than keeping the failure.
                    cachedMtuEvent = result
                }
            }
            return result
        }

    val receiptState: State
        get() {
            val event = mtuEvent
            val purchaseStatus = event?.purchaseStatus

            // Only success, queued and scheduled count as a purchase that went through; a missing
            // event or any other status gives FAILED.
            return if (purchaseStatus != null && (
                        "success" == purchaseStatus ||
                                "queued" == purchaseStatus ||
                                "scheduled" == purchaseStatus
                        )
            ) {
                val imtuEvent = mtuEvent
                // A missing start time falls back to 0, and that value is still passed to
                // isRecent.
                val createdTimeUtc = imtuEvent?.purchaseStartedAt ?: 0L

                // A recent purchase shows RECEIPT, while an older one that succeeded shows
                // SUCCESS.
                if (AppUtils.isRecent(createdTimeUtc)) {
                    State.RECEIPT
                } else {
                    State.SUCCESS
                }
            } else {
                State.FAILED
            }
        }
}
