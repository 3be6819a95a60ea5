// Stand-in for the Zoho SalesIQ Mobilisten SDK's conversation-list notifier (the SDK is not served): asks an open
// conversation list to read the chats again, by the live-chat broadcast the SDK's screens listen to.
package unnamed

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.provider.MobilistenInitProvider

object ChatListNotifier {
    @JvmStatic
    fun refresh() {
        val application = MobilistenInitProvider.a() ?: return
        LocalBroadcastManager.getInstance(application)
            .sendBroadcast(Intent("receivelivechat").putExtra("message", "refreshchat"))
    }
}
