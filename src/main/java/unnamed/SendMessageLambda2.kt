/*
 * Sends a chat message by delegating straight to the view model's messages repository.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.ui.ChatViewModel

suspend fun ChatViewModel.sendMessage(channelId: String, messageText: String) {
    messageUseCasesLazy.value.messagesRepository.sendMessage(channelId, messageText)
}
