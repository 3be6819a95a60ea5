package unnamed

import com.zoho.livechat.android.modules.notifications.sdk.entities.SalesIQNotificationPayload

/** Where the live chat's notifications come from: the unread count and the parsing of a push's data. */
interface NotificationSource {
    fun getUnreadCount(): ApiResult<Int>

    suspend fun parseNotification(payloadMap: Map<String, String>, fromPayload: Boolean): ApiResult<SalesIQNotificationPayload?>
}
