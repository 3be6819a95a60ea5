// Stand-in for the Zoho SalesIQ Mobilisten SDK's SalesIQNotificationPayload (the SDK is not served): what a SalesIQ push notification carries, by kind (chat message, end of chat, visitor-history campaign).
package com.zoho.livechat.android.modules.notifications.sdk.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One parsed SalesIQ notification; Parcelable so it rides in an Intent extra ("payload"). */
sealed class SalesIQNotificationPayload : Parcelable {
    /** A chat message from an operator or bot. */
    @Parcelize
    data class Chat(
        val message: String?,
        val visitorId: String?,
        val chatId: String?,
        val senderName: String?,
        val lastMessageId: String?,
        val messageId: String?,
        val senderId: String?,
        val title: String?,
        val department: Department?
    ) : SalesIQNotificationPayload() {
        @Parcelize
        data class Department(val id: String?, val name: String?) : Parcelable
    }

    /** The operator ended the chat. */
    @Parcelize
    data class EndChatDetails(
        val message: String?,
        val visitorId: String?,
        val chatId: String?,
        val title: String?,
        val department: Department?
    ) : SalesIQNotificationPayload() {
        @Parcelize
        data class Department(val id: String?, val name: String?) : Parcelable
    }

    /** A campaign notification (visitor history / customer group), with an optional image and link. */
    @Parcelize
    data class VisitorHistory(
        val imageUrl: String?,
        val targetUrl: String?,
        val title: String?,
        val message: String?
    ) : SalesIQNotificationPayload()
}
