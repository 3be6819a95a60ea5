/*
 * Awaits the repository call, then branches on the result's d(). When it is true, b() is read as a
 * LeaveMessageResponse; when it is false, c() is read as the error whose b field is checked.
 */
package unnamed

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.modules.conversations.domain.entities.LeaveMessageResponse
import com.zoho.livechat.android.modules.messages.ui.ChatViewModel
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Leaves a message for the given conversation. On success the chat is refreshed; on a failure
 * other than error code 1420 an "onInvalidOperation" local broadcast is sent.
 */
suspend fun ChatViewModel.leaveMessage(
    visitorName: String,
    chatId: String,
    visitorEmail: String,
    visitorPhone: String,
    message: String
) {
    // Throws ClassCastException unless f holds a ConversationsHolder.
    val conversationsRepository =
        (f.value as ConversationsHolder).conversationsRepository
    val salesIQResult =
        conversationsRepository.leaveMessage(visitorName, chatId, visitorEmail, visitorPhone, message)

    if (salesIQResult.d()) {
        val leaveMessageResponse = salesIQResult.b() as LeaveMessageResponse
        val chat = LiveChatUtil.getChatFromConvID(chatId)
        // Set only when the conversation has started and an existing chat cannot show the queue.
        var showQueue = false
        if (leaveMessageResponse.isConversationStarted()) {
            // The department status sync starts only when the response reports a started
            // conversation.
            DepartmentStatusSync(LiveChatUtil.getAppID()).start()
            if (chat != null && !chat.canShowQueue()) showQueue = true
        }
        s(leaveMessageResponse.chatId, chatId, showQueue)
    }

    if (!salesIQResult.d()) {
        val error = salesIQResult.c() as SalesIQResult.Error
        if (error.b == 1420) return

        // Without a context from the init provider, the failure passes silently.
        val context = MobilistenInitProvider.a()
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent("receivelivechat").putExtra("message", "onInvalidOperation")
            )
        }
    }
}
