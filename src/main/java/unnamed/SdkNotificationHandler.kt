package unnamed

import com.zoho.livechat.android.utils.LiveChatUtil

/** The live chat's notification state the app badge is drawn from. */
object SdkNotificationHandler {
    /** Unread messages over all chats kept on the device (the badge count). */
    @JvmStatic
    fun getCachedCount(): Int = LiveChatUtil.getConversations().sumOf { it.unreadCount }
}
