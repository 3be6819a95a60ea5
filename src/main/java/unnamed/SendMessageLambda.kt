/*
 * Sends a chat message by passing it to the repository held by the app container's messages
 * controller.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message

suspend fun sendMessage(chatId: String, action: Message.e, token: Message.d) {
    AppContainer.messagesController.value.messagesRepository.sendMessage(chatId, action, token)
}
