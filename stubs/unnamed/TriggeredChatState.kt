// Stand-in for the Zoho SalesIQ Mobilisten SDK's triggered-chat state (the SDK is not served): the bot a triggered chat waits for.
package unnamed

import com.zoho.livechat.android.modules.conversations.data.local.WaitingChatDetails

/** The triggered chat the chat screen waits for, until a broadcast with the same bot comes (null when none). */
object TriggeredChatState {
    /** Kept as ConversationRepositoryHolder.pendingChatDetails, which the wait's timeout (waitingTimeoutCoroutine) reads. */
    @JvmStatic
    var waitingChatDetails: WaitingChatDetails?
        get() = ConversationRepositoryHolder.pendingChatDetails
        set(value) {
            ConversationRepositoryHolder.pendingChatDetails = value
        }
}
