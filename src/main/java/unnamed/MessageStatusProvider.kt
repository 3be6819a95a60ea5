package unnamed

import net.synovo.um.android.bossrevapp.R

/** Sets messages' send status: its callers use [repository].updateMessageStatus. */
class MessageStatusProvider(@JvmField val repository: SalesIQMessageManager) {
    /** The store the messages are kept in (the same as [repository]). */
    val messagesRepository: SalesIQMessageManager get() = repository

    /**
     * Shows the message [messageId] of the chat [chatId] as the typing indicator while [typing] (a bot's message
     * waiting out its typing delay, SendMessagesTask); its text shows again with updateMessage(chatId, messageId, null).
     */
    fun sendMessage(chatId: String, messageId: String, typing: Boolean) =
        repository.updateMessage(chatId, messageId, if (typing) R.string.livechat_message_typingindicator else null)
}
