package unnamed

import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The live chat's notification state the app badge is drawn from. */
object SdkNotificationHandler {
    /** Unread messages over all chats kept on the device (the badge count). */
    @JvmStatic
    fun getCachedCount(): Int = LiveChatUtil.getConversations().sumOf { it.unreadCount }

    /**
     * Parses a push's data into its SalesIQ notification payload (off the main thread) and tells
     * [callback] on the main thread: the payload, or the failure's code and message.
     */
    @JvmStatic
    fun getNotificationPayload(data: Map<String, Any>?, fromPayload: Boolean, callback: ResultCallback3) {
        val payloadMap = HashMap<String, String>()
        data?.forEach { (key, value) -> LiveChatUtil.getString(value)?.let { payloadMap[key] = it } }
        AppCoroutines.scope.launch {
            val result = SalesIQNotificationHandler().parseNotification(payloadMap, fromPayload)
            val outcome = if (result.isSuccess()) {
                Result2.success(result.data())
            } else {
                Result2.failure(result.error()?.code ?: -1, result.error()?.message)
            }
            withContext(Dispatchers.Main) {
                callback.onResult(outcome)
            }
        }
    }
}
