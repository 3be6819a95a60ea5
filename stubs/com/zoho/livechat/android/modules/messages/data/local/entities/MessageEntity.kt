// Stand-in for the Zoho SalesIQ Mobilisten SDK's MessageEntity (the SDK is not served): one stored live-chat message row; nested parts are kept as JSON text.
package com.zoho.livechat.android.modules.messages.data.local.entities

data class MessageEntity @JvmOverloads constructor(
    val acknowledgementKey: String? = null,
    val conversationId: String? = null,
    val chatId: String,
    val rChatId: String? = null,
    val sequenceId: Long? = null,
    /** JSON of the message type. */
    val messageType: String? = null,
    /** Ordinal of the send status. */
    val status: Int? = null,
    val messageId: String,
    val messageUID: String? = null,
    /** JSON of the raw message. */
    val message: String? = null,
    val attachment: String? = null,
    val meta: String? = null,
    val respondedMessage: String? = null,
    val sender: String? = null,
    val displayName: String? = null,
    val isBot: Boolean = false,
    val readStatus: Boolean? = null,
    val isTyping: Boolean? = null,
    val extras: String? = null,
    val time: Time = Time(),
) {
    /** Server, client and previous-message times in milliseconds. */
    data class Time @JvmOverloads constructor(
        val serverTime: Long = 0L,
        val clientTime: Long = 0L,
        val previousMessageTime: Long = 0L,
    )
}
