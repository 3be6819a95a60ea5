// Stand-in for the Zoho SalesIQ Mobilisten SDK's ChatVisibleTask (the SDK is not served): when a chat comes into view,
// its messages count as read: the stored chat's unread count is cleared.
package unnamed

import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class ChatVisibleTask(private val chatId: String, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val chat = LiveChatUtil.getChat(chatId) ?: return
        if (chat.unreadCount != 0) {
            chat.unreadCount = 0
            LiveChatUtil.saveChat(chat)
        }
    }
}
