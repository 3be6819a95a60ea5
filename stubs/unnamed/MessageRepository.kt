// Stand-in for the Zoho SalesIQ Mobilisten SDK's message-row repository (the SDK is not served): the stored rows of
// received live-chat messages (MessageEntity), kept as messages in the SDK's device store (AppContainer.chatManager).
package unnamed

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil

class MessageRepository {
    private val store: MessagesRepository get() = AppContainer.chatManager

    /** The store the rows are kept in; closing it drops what it holds in memory (PexManager, on disconnect). */
    val openHelper: MessagesRepository get() = store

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

    /** Sets the time of the chat's last message; [notify] asks an open chat screen to show the chat again. */
    fun updateLastMessageTime(chatId: String, time: Long, notify: Boolean) {
        AppContainer.chatUpdater.updateChat(chatId, time)
        val application = MobilistenInitProvider.a() ?: return
        if (notify) {
            LocalBroadcastManager.getInstance(application)
                .sendBroadcast(Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chatId))
        }
    }

    /**
     * The message [messageId] of the chat [chatId] as the chat server would give it; the device's store is the only
     * source here, so [conversationId] and [silent] change nothing.
     */
    fun fetchMessage(chatId: String?, conversationId: String?, messageId: String, silent: Boolean): ApiResult2<Message?> =
        ApiResult2.of { chatId?.let { id -> store.getMessages(id).firstOrNull { it.id == messageId } } }

    /** Removes the message [messageId] (a typing indicator whose time is up) from the chat [chatId]. */
    fun deleteMessage(chatId: String, messageId: String) {
        store.deleteMessage(chatId, messageId)
    }

    /**
     * The stored row of the message [messageId] of the chat [chatId] (found by [conversationId] or
     * [acknowledgementKey] when no chat id is given); null when there is none.
     */
    fun getMessage(conversationId: String?, acknowledgementKey: String?, chatId: String?, messageId: String): ApiResult2<MessageEntity?> =
        ApiResult2.of {
            val chat = chatId ?: LiveChatUtil.getChatFromConvID(conversationId ?: acknowledgementKey)?.chid
            chat?.let { id -> store.getMessages(id).firstOrNull { it.id == messageId } }?.let {
                MessageEntity(
                    acknowledgementKey = it.acknowledgementKey, conversationId = it.conversationId, chatId = it.chatId,
                    messageId = it.id, messageUID = it.uniqueID, sender = it.sender, displayName = it.displayName,
                    isBot = it.isBot, time = MessageEntity.Time(it.serverTime ?: 0L, it.clientTime ?: 0L),
                )
            }
        }

    /** Whether the chat [chatId] holds the message [messageId]. */
    fun containsMessage(chatId: String, messageId: String): ApiResult2<Boolean> =
        ApiResult2.of { store.getMessages(chatId).any { it.id == messageId } }

    companion object {
        /** The repository the PEX client's handlers share. */
        @JvmField
        val mInstance: Lazy<MessageRepository> = lazy { MessageRepository() }

        /** The shared repository (MessageRepositoryProvider's lazy provider). */
        @JvmStatic
        fun getInstance(): MessageRepository = mInstance.value

        /** The network client of the SDK's chat server: PexManager's PEX client, made as PexManager.connect makes it. */
        @JvmStatic
        fun getApis(): PexClient = synchronized(PexManager) {
            PexManager.pexClient ?: PexClient().apply { listener = PexManager.PexListener() }.also { PexManager.pexClient = it }
        }
    }
}
