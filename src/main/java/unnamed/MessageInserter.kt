package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message

suspend fun insertMessage(message: Message) {
    // Stored through the live chat's message saver; the chat's screens are told of the change.
    with(AppContainer) {
        messageSaver.save(message, true)
    }
}
