package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message

suspend fun insertMessage(message: Message) {
    // The cast throws if messagesHolder.value is not a MessagesHolder.
    with(AppContainer) {
        (messagesHolder.value as MessagesHolder).messagesRepository.insert(message)
    }
}
