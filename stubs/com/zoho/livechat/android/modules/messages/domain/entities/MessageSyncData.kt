// Stand-in for the Zoho SalesIQ Mobilisten SDK's MessageSyncData (the SDK is not served): what one sync of a chat's
// messages found.
package com.zoho.livechat.android.modules.messages.domain.entities

/**
 * The outcome of a message sync: [messages] read, whether older messages than these are still to load
 * ([moreDataAvailable]), and whether the newest messages have all come ([isAllMessagesReceivedFromBottom]).
 */
data class MessageSyncData(
    val messages: List<Message>,
    val moreDataAvailable: Boolean,
    val isAllMessagesReceivedFromBottom: Boolean,
)
