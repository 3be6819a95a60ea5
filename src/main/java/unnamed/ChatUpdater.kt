package unnamed

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

/** Creates or updates a chat in the on-device chat store. */
class ChatUpdater(private val repository: SalesIQMessageManager) {
    /**
     * The chat [chatId] with the given ids, [title] as its question, the department and attender
     * and [startTime] as its start when given. A new chat starts waiting (status 1), or as a trigger
     * chat (status 6) when it was started by a system message. [initiateSession] makes it the
     * current chat.
     */
    fun update(
        conversationId: String?,
        visitorId: String?,
        chatId: String,
        title: String?,
        departmentName: String?,
        attenderName: String?,
        isSystemMessage: Boolean,
        startTime: Long?,
        initiateSession: Boolean,
    ) {
        val chat = LiveChatUtil.getChat(chatId)
            ?: SalesIQChat(conversationId, chatId, visitorId, TimeUtil.currentTime(), if (isSystemMessage) 6 else 1)
        if (conversationId != null) chat.convID = conversationId
        if (visitorId != null) chat.visitorid = visitorId
        if (title != null) chat.question = title
        if (departmentName != null) chat.departmentName = departmentName
        if (attenderName != null) chat.attenderName = attenderName
        if (startTime != null) chat.intime = startTime
        LiveChatUtil.saveChat(chat)
        if (initiateSession) LiveChatUtil.setCurrentChatID(chatId)
    }

    /**
     * Updates the stored chat [chatId] with what a received message tells: the time of its last message, whether a
     * bot attends it, its unread count, the operator, its last message and its queue place (position and average
     * response time). A value left null keeps what the chat has; nothing happens for a chat that is not stored.
     */
    fun updateChat(
        chatId: String,
        lastMessageTime: Long?,
        isBotAttender: Boolean? = null,
        unreadCount: Int? = null,
        operationUserName: String? = null,
        operationUserId: String? = null,
        operationUserImageFileKey: String? = null,
        lastMessage: Message? = null,
        queuePosition: Long? = null,
        averageResponseTime: Long? = null,
    ) = updateAttenderDetails(
        chatId, lastMessageTime, isBotAttender, unreadCount, operationUserName, null, operationUserId,
        operationUserImageFileKey, lastMessage, queuePosition, averageResponseTime,
    )

    /** As [updateChat], also with the attending operator's e-mail address. */
    fun updateAttenderDetails(
        chatId: String,
        lastMessageTime: Long?,
        isBotAttender: Boolean?,
        unreadCount: Int?,
        attenderName: String?,
        attenderEmail: String?,
        attenderId: String?,
        attenderImageFileKey: String?,
        lastMessage: Message?,
        queuePosition: Long?,
        averageResponseTime: Long?,
    ) {
        val chat = LiveChatUtil.getChat(chatId) ?: return
        if (lastMessageTime != null) chat.lastmsgtime = lastMessageTime
        if (isBotAttender != null) chat.setIsBotAttender(isBotAttender)
        if (unreadCount != null) chat.unreadCount = unreadCount
        if (attenderName != null) chat.attenderName = attenderName
        if (attenderEmail != null) chat.attenderEmail = attenderEmail
        if (attenderId != null) chat.attenderid = attenderId
        if (attenderImageFileKey != null) chat.attenderImgkey = attenderImageFileKey
        if (lastMessage != null) chat.lastMessage = lastMessage
        if (queuePosition != null) chat.queuePosition = queuePosition.toInt()
        if (averageResponseTime != null) chat.queueEndTime = averageResponseTime
        LiveChatUtil.saveChat(chat)
    }

    /** The chat's place in the operators' queue; a value below 0 (not given) keeps the stored one. */
    fun updateQueuePosition(chatId: String, position: Long, averageResponseTime: Long) {
        updateChat(
            chatId, null,
            queuePosition = position.takeIf { it >= 0 },
            averageResponseTime = averageResponseTime.takeIf { it >= 0 },
        )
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
