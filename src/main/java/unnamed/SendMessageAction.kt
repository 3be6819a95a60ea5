package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.io.File

suspend fun sendMessageAction(
    chatId: String,
    message: String,
    messageId: String,
    visitorId: String,
    conversationId: String,
    type: Message.e,
    attachment: Message.Attachment,
    extras: Message.Extras,
    contactFile: File?
) {
    val sendMessageUseCase = AppContainer.sendMessageUseCase
    sendMessageUseCase.sendMessage(
        chatId,
        message,
        messageId,
        visitorId,
        conversationId,
        type,
        attachment,
        extras,
        attachments = contactFile?.let { listOf(it) }
    )
}
