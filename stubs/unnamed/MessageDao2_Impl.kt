// Stand-in for the class Room generates for the Zoho SalesIQ Mobilisten SDK's MessageDao2 (neither the SDK nor its
// generated code is served): only its count query that MessageDao2.checkExists calls, answered through the DAO's own
// queries.
package unnamed

abstract class MessageDao2_Impl : MessageDao2 {
    /** 1 when the store holds a message of the chat [chatId] or of [acknowledgementKey], else 0. */
    suspend fun existsForChat(chatId: String?, acknowledgementKey: String?): Int =
        if (getRecentMessages(chatId, acknowledgementKey).isNullOrEmpty()) 0 else 1
}
