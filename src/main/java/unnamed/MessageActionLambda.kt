/*
 * Loads messages for chatId in loadInDirection through the app container's shared chat repository,
 * from a coroutine.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message

suspend fun messageActionLambda(chatId: String, loadInDirection: Message.e) {
    val chatRepository = AppContainer.chatRepositoryHolder.value
    chatRepository.messagesRepository.loadMessages(chatId, loadInDirection)
}
