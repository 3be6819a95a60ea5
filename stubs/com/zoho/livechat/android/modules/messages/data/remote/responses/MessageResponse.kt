// Stand-in for the Zoho SalesIQ Mobilisten SDK's MessageResponse (the SDK is not served): the raw message body as stored in a message row (JSON).
package com.zoho.livechat.android.modules.messages.data.remote.responses

class MessageResponse {
    /** The raw message: its text, mode ("trigger", "MISSED_CHAT", ...) and sender name. */
    data class Message @JvmOverloads constructor(
        val text: String? = null,
        val mode: String? = null,
        val message: String? = null,
        val comment: String? = null,
        val displayName: String? = null,
        val messageStringResourceId: Int? = null,
    )
}
