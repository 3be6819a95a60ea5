/*
 * Stores an incoming request-log message in its visitor's chat, filling a missing sender and
 * display name from the chat's attender. It then raises the chat's unread count and the badge
 * count by one and broadcasts a refresh.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import java.util.Hashtable

suspend fun requestLogCoroutine(
    params: Hashtable<String, Any>,
    handler: ChatMessageHandler
) {
    val visitorId = params["id"]?.toString()
    // params is changed in place, and the time is stamped before the checks, so it is set even
    // when the function returns early.
    params["time"] = TimeUtil.now()
    if (visitorId == null || params["type"] != Message.e.RequestLog.stringValue || ZohoSalesIQ.f.a().not()) {
        return
    }
    val chatId = LiveChatUtil.getChatidfromVisitorID(visitorId)
    // An unknown chat stops here with nothing stored.
    val chat = LiveChatUtil.getChat(chatId) ?: return
    if (ValueChecks.isEmpty(params["user_id"])) {
        params["sender"] = chat.getAttenderid()
    }
    if (ValueChecks.isEmpty(params["dname"])) {
        params["dname"] = chat.getAttenderName()
    }
    val entity = params.toMessageEntity(chat.getRchatid(), TimeUtil.now().toString(), chat = chat)
    with(handler) {
        chatRepository.updateChat(
            chatId,
            entity.time.serverTime,
            unreadCount = chat.getUnreadCount() + 1,
            lastMessage = application?.let { entity.toMessage(it, gson) }
        )
    }
    handler.messageRepository.addMessage(entity, true)
    LiveChatUtil.updateBadgeListener(SdkNotificationHandler.getCachedCount() + 1)
    handler.sendRefreshBroadcast(chat.getChid())
}
