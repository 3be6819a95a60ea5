/*
 * Supplies AppContainer's lazy chatRepository, built on the shared AppContainer.chatManager.
 */
package unnamed

object ChatRepositoryFactory : () -> ChatRepository {
    override fun invoke(): ChatRepository {
        val manager = AppContainer.chatManager
        return ChatRepository(manager)
    }
}
