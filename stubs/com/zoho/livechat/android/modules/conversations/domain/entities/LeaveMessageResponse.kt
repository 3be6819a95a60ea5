// Stand-in for the Zoho SalesIQ Mobilisten SDK's LeaveMessageResponse (the SDK is not served): the outcome of leaving a message while no operator answers.
package com.zoho.livechat.android.modules.conversations.domain.entities

/**
 * [chatId] is the chat the message went to (a new one when the message opened a conversation),
 * [isConversationStarted] whether it opened one, [isSuccess] whether the message itself was accepted.
 */
data class LeaveMessageResponse(
    val chatId: String?,
    private val conversationStarted: Boolean,
    val isSuccess: Boolean,
) {
    fun isConversationStarted(): Boolean = conversationStarted
}
