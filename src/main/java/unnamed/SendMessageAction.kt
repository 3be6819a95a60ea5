/*
 * Sends a chat message through the shared use case from AppContainer, passing the visitor id as
 * the sender and the message id as the token.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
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
    // A missing visitor name is sent as an empty string, and a null contactFile sends a null
    // attachments list rather than an empty one.
    val sendMessageUseCase = AppContainer.sendMessageUseCase
    // The repository gives the message the stored chat's conversation id, so conversationId is not passed on.
    sendMessageUseCase.sendMessage(
        chatId,
        sender = visitorId,
        sender_name = LiveChatUtil.getVisitorName() ?: "",
        text = message,
        token = messageId,
        type = type,
        attachment = attachment,
        extras = extras,
        attachments = contactFile?.let { listOf(it) }
    )
}
