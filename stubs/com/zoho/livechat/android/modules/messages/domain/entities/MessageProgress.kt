// Stand-in for the Zoho SalesIQ Mobilisten SDK's MessageProgress (the SDK is not served): upload/download progress of one message.
package com.zoho.livechat.android.modules.messages.domain.entities

data class MessageProgress(
    val messageId: String,
    val progress: Int,
)
