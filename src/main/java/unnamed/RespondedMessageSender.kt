/*
 * Sends one response for the given chat and message through the shared AppContainer repository and
 * suspends until that call returns.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message

class RespondedMessageSender(
            private val chatId: String,
            private val messageId: String, private val
            response: Message.RespondedMessage
) {

    suspend fun send() {
        AppContainer.sendResponseUseCase.messagesResponseRepository.sendResponse(chatId, messageId, response)
    }
}
