package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message

class MessageSender(private val messagesRepository: MessagesRepository) {
    /**
     * isRetry defaults to false; the repository result is returned unchanged.
     */
    suspend fun sendMessage(message: Message, isRetry: Boolean = false): ApiResult2<Unit> =
        messagesRepository.send(message, isRetry)
}
