// Stand-in for the Zoho SalesIQ Mobilisten SDK's ConversationResponse (the SDK is not served): a conversation as opening it (or leaving a message) answers it.
package com.zoho.livechat.android.modules.conversations.data.remote.entities

data class ConversationResponse @JvmOverloads constructor(
    val acknowledgementKey: String,
    /** The conversation's id (kept as the chat's visitor id). */
    val id: String?,
    val chatId: String?,
    val wmsChatId: String?,
    val referenceId: String? = null,
    val department: Department? = null,
    val startTime: Long? = null,
    val queueType: String? = null,
    val module: String? = null,
    val currentPosition: Int? = null,
    val averageResponseTime: Long? = null,
) {
    data class Department(val id: String?, val name: String? = null)
}
