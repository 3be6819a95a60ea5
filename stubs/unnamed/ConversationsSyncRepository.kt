// Stand-in for the Zoho SalesIQ Mobilisten SDK's conversations sync repository (the SDK is not served; the tree names it without its package): the chats kept on the device (LiveChatUtil's chat store) take the ids a conversation gets.
package unnamed

import android.app.Application
import com.zoho.livechat.android.utils.LiveChatUtil

class ConversationsSyncRepository(private val application: Application) {

    /**
     * Gives the stored chat of the question [acknowledgementKey] its ids: [visitorId] (the conversation), [chatId]
     * and [wmsChatId]; [departmentId] and [attenderId] when given. The flags are the sync state a chat server keeps;
     * there is none here.
     */
    fun updateChatDetails(
        acknowledgementKey: String,
        visitorId: String?,
        chatId: String,
        wmsChatId: String?,
        departmentId: String?,
        attenderId: String?,
        isDeleted: Boolean,
        isSynced: Boolean,
        isUpdated: Boolean,
    ) {
        val chat = LiveChatUtil.getChatFromConvID(acknowledgementKey) ?: return
        if (chat.chid != chatId) LiveChatUtil.deleteChat(chat.chid)
        chat.chid = chatId
        visitorId?.let { chat.visitorid = it }
        wmsChatId?.let { chat.rchatid = it }
        departmentId?.let { chat.deptid = it }
        attenderId?.let { chat.attenderid = it }
        LiveChatUtil.saveChat(chat)
    }

    /** Removes the stored chat [chatId] (the visitor [visitorId]'s) and its messages. */
    fun deleteVisitorChat(chatId: String, visitorId: String?) {
        LiveChatUtil.deleteChat(chatId)
        MessagesRepository(application).deleteMessages(chatId)
    }
}
