package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File

class MessageSender(private val messagesRepository: MessagesRepository) {
    /**
     * isRetry defaults to false; the repository result is returned unchanged.
     */
    suspend fun sendMessage(message: Message, isRetry: Boolean = false): ApiResult2<Unit> =
        messagesRepository.send(message, isRetry)

    /** The newest message of the chat; [skipInfoMessages] passes over info and feedback messages. */
    fun fetchLatestMessage(conversationId: String?, chatId: String, skipInfoMessages: Boolean): ApiResult2<Message?> =
        messagesRepository.getLatestMessage(conversationId, chatId, skipInfoMessages)

    companion object {
        /** The extras of a file kept in the SDK's file cache under [localFileName] (AppContainer.buildExtras). */
        @JvmStatic
        fun fileExtras(localFileName: String): Message.Extras? = AppContainer.buildExtras(localFileName)

        /**
         * Sends a file message [messageId] of [type] in the chat [chatId]: kept on the device with its [attachment] and
         * [extras] and marked sent; there is no chat server to upload [file] to. Fails before the application is known.
         */
        @JvmStatic
        suspend fun uploadMessage(
            conversationId: String?,
            chatId: String,
            visitorId: String,
            messageId: String,
            text: String?,
            type: Message.e,
            attachment: Message.Attachment?,
            extras: Message.Extras?,
            file: File?,
        ): ApiResult2<Unit> {
            val application = MobilistenInitProvider.a()
                ?: return ApiResult2.failure(IllegalStateException("The live chat is not initialised"))
            val message = Message(
                conversationId = conversationId,
                chatId = chatId,
                messageType = type,
                id = messageId,
                message = text ?: file?.name,
                clientTime = TimeUtil.currentTime(),
                sender = visitorId,
                displayName = LiveChatUtil.getVisitorName(),
                attachment = attachment,
                extras = extras ?: file?.let { Message.Extras(it.absolutePath, it.name, it.length()) },
            )
            return SalesIQMessageManager.getInstance(application).send(message, false)
        }
    }
}
