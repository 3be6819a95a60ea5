/*
 * Passes message fetches for a chat and conversation, with the silent-sync flag, unchanged to the
 * messages repository.
 */
package unnamed

internal class RemoteRepository(private val messagesRepository: MessagesRepository) {

    suspend fun fetchMessages(
        chatId: String,
        conversationId: String,
        silentSync: Boolean
    ) = messagesRepository.getMessages(chatId, conversationId, silentSync)
}
