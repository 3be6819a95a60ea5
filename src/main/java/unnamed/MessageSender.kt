package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message

class MessageSender(private val messagesRepository: MessagesRepository) {
    /**
     * isRetry defaults to false; the repository result is returned unchanged.
     */
    suspend fun sendMessage(message: Message, isRetry: Boolean = false): ApiResult2<Unit> =
        messagesRepository.send(message, isRetry)

    /** The newest message of the chat; [skipInfoMessages] passes over info and feedback messages. */
    fun fetchLatestMessage(conversationId: String?, chatId: String, skipInfoMessages: Boolean): ApiResult2<Message?> =
        messagesRepository.getLatestMessage(conversationId, chatId, skipInfoMessages)
}
