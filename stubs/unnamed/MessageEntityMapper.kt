// Stand-in for the Zoho SalesIQ Mobilisten SDK's mapper of a received chat-server message (the SDK is not served): the
// message table of a WMS/push payload as a stored row (MessageEntity). The text and the info/meta parts are kept as
// the JSON the row mapper (toMessage) reads back.
package unnamed

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.data.remote.responses.MessageResponse
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

/** The message of [chatId] (a server chat id or the SDK's own) that this payload carries. */
fun Map<String, *>.toMessageEntity(chatId: String, chat: SalesIQChat? = null): MessageEntity {
    val gson = DataModule.gson
    val sender = this["sender"]?.toString()
    val time = this["time"]?.toString().toLongOrDefault(TimeUtil.currentTime())
    val message = when (val msg = this["msg"]) {
        null -> null
        is Map<*, *> -> gson.toJson(msg)
        else -> gson.toJson(MessageResponse.Message(text = msg.toString()))
    }
    val id = (this["msgid"] ?: this["msguid"])?.toString() ?: time.toString()
    return MessageEntity(
        acknowledgementKey = chat?.convID,
        conversationId = chat?.convID,
        chatId = LiveChatUtil.getChatid(chatId) ?: chatId,
        rChatId = this["r_chat_id"]?.toString(),
        // an info message (a chat event: joined, ended, transferred ...) carries its mode
        messageType = (this["msg"] as? Map<*, *>)?.takeIf { it.containsKey("mode") }?.let { gson.toJson(Message.e.InfoMessage) },
        messageId = id,
        messageUID = this["msguid"]?.toString(),
        message = message,
        meta = this["meta"]?.let { gson.toJson(it) },
        sender = sender,
        displayName = (this["dname"] ?: this["sender_name"])?.toString(),
        isBot = LiveChatUtil.isBotSender(sender),
        time = MessageEntity.Time(serverTime = time, clientTime = time),
    )
}

object MessageEntityFactory {
    /** The message a pushed or bot payload carries, in the chat [chatId]. */
    @JvmStatic
    fun createMessageEntity(payload: Map<String, *>, chatId: String): MessageEntity =
        payload.toMessageEntity(chatId, LiveChatUtil.getChat(LiveChatUtil.getChatid(chatId)))
}
