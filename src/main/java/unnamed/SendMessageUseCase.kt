/*
 * Forwards a chat message send to MessagesRepository. Its defaults let callers pass only chat id,
 * sender, sender name and text, sending as Text type with no token, attachment, extras, responded
 * message or file list.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.io.File

class SendMessageUseCase(private val messagesRepository: MessagesRepository) {
    suspend fun sendMessage(
        chat_id: String,
        sender: String,
        sender_name: String,
        text: String,
        token: String? = null,
        type: Message.e = Message.e.Text,
        attachment: Message.Attachment? = null,
        extras: Message.Extras? = null,
        respondingMessage: Message.RespondedMessage? = null,
        attachments: List<File>? = null,
    ): ApiResult2<Unit> {
        // The trailing false is a fixed eleventh argument that callers of this use case cannot
        // change.
        return messagesRepository.sendMessage(
            chat_id,
            sender,
            sender_name,
            text,
            token,
            type,
            attachment,
            extras,
            respondingMessage,
            attachments,
            false
        )
    }
}
