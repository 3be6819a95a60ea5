package unnamed

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Tells the open chat screen of a change to [chat], on the main thread. [action] 3: a feedback
 * card was added, so the screen's chat listeners get "FEEDBACK".
 */
class ChatUiRunnable(private val chat: SalesIQChat, private val action: Int) : Runnable {
    override fun run() {
        when (action) {
            FEEDBACK -> LiveChatUtil.triggerChatListener("FEEDBACK", chat)
        }
    }

    private companion object {
        const val FEEDBACK = 3
    }
}
