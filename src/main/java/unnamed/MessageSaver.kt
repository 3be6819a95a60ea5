package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** Stores live-chat messages on the device. */
class MessageSaver(val repository: SalesIQMessageManager) {
    /** Adds or replaces [message]; [notify] refreshes an open chat screen. */
    fun save(message: Message, notify: Boolean) = repository.saveMessage(message, notify)
}
