/*
 * Ends one chat's waiting countdown: on expiry, a chat still in status 1 or 5 starts a
 * BotTransferTask, and the manager's entry is always removed.
 */
package unnamed

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

class ChatTimerListener(private val chat: SalesIQChat) : ChatUiCallbacks {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onExpired() {
        LiveChatUtil.getChat(chat.chid)?.takeIf {
            it.status == 1 || it.status == 5
        }?.let {
            var isOperationTypeChat = true
            BotTransferTask(chat.visitorid, isOperationTypeChat).start()
        }
        WaitingTimerManager.timers.remove(chat.chid)
    }
}
