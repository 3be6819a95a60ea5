// Stand-in for the Zoho SalesIQ Mobilisten SDK's message-row repository (the SDK is not served): the stored rows of
// received live-chat messages (MessageEntity), kept as messages in the SDK's device store (AppContainer.chatManager).
package unnamed

import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.provider.MobilistenInitProvider

class MessageRepository {
    private val store: MessagesRepository get() = AppContainer.chatManager

    private fun MessageEntity.asMessage() =
        toMessage(checkNotNull(MobilistenInitProvider.a()) { "no application" }, DataModule.gson)

    /** Adds the row, or replaces the stored message of the same id. */
    fun saveMessage(entity: MessageEntity) {
        store.saveMessage(entity.asMessage(), true)
    }

    /** Puts [entity] in the place of [previous] (a message kept until its server copy arrived). */
    fun replaceMessage(previous: MessageEntity, entity: MessageEntity): Result<Unit> = runCatching {
        store.replaceMessage(previous.chatId, previous.messageId, entity.asMessage())
    }

    /** Whether the chat [chatId] holds the message [messageId]. */
    fun containsMessage(chatId: String, messageId: String): ApiResult2<Boolean> =
        ApiResult2.of { store.getMessages(chatId).any { it.id == messageId } }
}
