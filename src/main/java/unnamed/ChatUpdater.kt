package unnamed

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

/** Creates or updates a chat in the on-device chat store. */
class ChatUpdater(private val repository: SalesIQMessageManager) {
    /**
     * The chat [chatId] with the given ids, [title] as its question and the department and
     * attender when given. A new chat starts waiting (status 1), or as a trigger chat (status 6)
     * when it was started by a system message. [initiateSession] makes it the current chat.
     */
    fun update(
        conversationId: String?,
        visitorId: String?,
        chatId: String,
        title: String?,
        departmentName: String?,
        attenderName: String?,
        isSystemMessage: Boolean,
        initiateSession: Boolean,
    ) {
        val chat = LiveChatUtil.getChat(chatId)
            ?: SalesIQChat(conversationId, chatId, visitorId, TimeUtil.currentTime(), if (isSystemMessage) 6 else 1)
        if (conversationId != null) chat.convID = conversationId
        if (visitorId != null) chat.visitorid = visitorId
        if (title != null) chat.question = title
        if (departmentName != null) chat.departmentName = departmentName
        if (attenderName != null) chat.attenderName = attenderName
        LiveChatUtil.saveChat(chat)
        if (initiateSession) LiveChatUtil.setCurrentChatID(chatId)
    }

    companion object {
        /** The stored chats, looked up by chat id or by acknowledgement key (the conversation id). */
        @JvmField
        val chatCache = ChatCache()
    }

    class ChatCache {
        fun getChat(chatId: String?): SalesIQChat? = LiveChatUtil.getChat(chatId)

        fun getChatByAcknowledgementKey(acknowledgementKey: String?): SalesIQChat? =
            LiveChatUtil.getChatFromConvID(acknowledgementKey)
    }
}
