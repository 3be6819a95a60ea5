// Stand-in for the Zoho SalesIQ Mobilisten SDK's BotTransferTask (the SDK is not served): a waiting chat that no operator
// took (or a busy bot) is handed on by the chat server, which no build can reach; the stand-in sends no request and tells
// the chat screen to read the visitor's chat again ("receivelivechat", "refreshchat").
package unnamed

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil

class BotTransferTask(
    private val visitorId: String?,
    /** Whether the chat is an operator chat (a waiting chat that timed out) rather than a bot's. */
    private val isOperationTypeChat: Boolean,
) : Thread() {
    override fun run() {
        val application = MobilistenInitProvider.a() ?: return
        val chatId = LiveChatUtil.getChatidfromVisitorID(visitorId) ?: return
        val intent = Intent("receivelivechat")
            .putExtra("message", "refreshchat")
            .putExtra("chid", chatId)
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent)
    }
}
