// Stand-in for the Zoho SalesIQ Mobilisten SDK's chat-screen state ChatState (the SDK is not served): whether the chat
// screen is on top, and the current chat (the one LiveChatUtil.setCurrentChatID stored).
package unnamed

import com.zoho.livechat.android.utils.LiveChatUtil

object ChatState {
    /** Set while the chat screen is the top fragment of the chat activity. */
    @JvmField
    var isChatVisible: Boolean = false

    /** The current chat's id, "" when there is none. */
    val chatId: String
        get() = LiveChatUtil.getCurrentChatID() ?: ""
}
