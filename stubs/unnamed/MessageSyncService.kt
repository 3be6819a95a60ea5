// Stand-in for the Zoho SalesIQ Mobilisten SDK's message sync service (the SDK is not served): the chat screen's
// message sync, read from the messages kept on the device (there is no chat server to sync with).
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData

class MessageSyncService(private val repository: MessagesRepository) {
    /**
     * Syncs the messages of the chat [sessionId] (conversation [channelId], visitor [userId]): those sent from
     * [fromTime] and before [toTime] when given. The store holds all of the chat's messages, so older ones remain only
     * when [toTime] cut some off, and the newest have always all come. [lastMessageId], [includeDeleted] and
     * [loadFromBottom] name what a server would be asked for and change nothing here.
     */
    suspend fun syncMessages(
        channelId: String?,
        userId: String?,
        sessionId: String?,
        lastMessageId: String?,
        fromTime: Long?,
        toTime: Long?,
        includeDeleted: Boolean,
        loadFromBottom: Boolean,
    ): ApiResult<MessageSyncData> {
        val chatId = sessionId ?: return ApiResult(ApiResult.ResponseCode(-1, "No chat to sync"))
        val all = repository.getMessages(chatId)
        val timeOf = { time: Long? -> time ?: 0L }
        val read = all.filter {
            val time = timeOf(it.serverTime ?: it.clientTime)
            (fromTime == null || time >= fromTime) && (toTime == null || time < toTime)
        }
        val older = toTime != null && all.any { timeOf(it.serverTime ?: it.clientTime) < toTime && it !in read }
        return ApiResult(MessageSyncData(read, older, true))
    }
}
