/*
 * Asks the chat view model's repository to update one conversation and reacts to the outcome. On
 * success it sends a local broadcast telling chat screens to refresh. On failure it maps the error
 * to a Conversations-module ApiError and passes on that error's message resource id.
 */
package unnamed

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.modules.messages.ui.ChatViewModel
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiqembed.ZohoSalesIQ

internal class ChatRefreshSender(
    private val viewModel: ChatViewModel,
    private val conversationId: String,
    private val channelId: String,
    private val chatType: Int,
    private val startWaiting: Boolean,
    private val extraInfo: String,
    private val extraData: String,
) {
    suspend fun send() {
        val repository = viewModel.d_3.value.repository
        // Chat types 5 and 6 are both sent as a bot conversation; any other value sends false.
        val isBot = chatType == 5 || chatType == 6
        val lang = ZohoSalesIQ.i.a(ApplicationManager.application)
        val result = repository.updateConversation(conversationId, channelId, isBot, startWaiting, lang, extraInfo, extraData)

        if (result.isSuccess()) {
            result.getData()
            val application = MobilistenInitProvider.a.a()
            // The !! throws if the provider returns no application, so no broadcast goes out in
            // that case.
            val localBroadcastManager = LocalBroadcastManager.getInstance(application!!)
            val intent = Intent("receivelivechat")
            intent.putExtra("message", "refreshchat")
            var salesIQChat = LiveChatUtil.getChatFromConvID(conversationId)
            // The waiting-timer extra is added only when the chat is found locally and its queue
            // cannot be shown. A chat that is not found also leaves chid null in the intent.
            if (salesIQChat != null && !salesIQChat.canShowQueue()) {
                intent.putExtra("StartWaitingTimer", true)
            }
            intent.putExtra("chid", salesIQChat?.chid)
            intent.putExtra("conversation_id", conversationId)
            localBroadcastManager.sendBroadcast(intent)
        }

        if (!result.isSuccess()) {
            MobilistenUtil.f(
                ApiError.fromResponse(result.getError()!!, ApiError.ErrorModule.Conversations).messageResId, 0, 2)
        }
    }
}
