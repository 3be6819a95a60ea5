/*
 * Supplies AppContainer's lazy chatCloser, built on the shared AppContainer.chatManager.
 */
package unnamed

object ChatCloserFactory : () -> ChatCloser {
    override fun invoke(): ChatCloser {
        val manager = AppContainer.chatManager
        return ChatCloser(manager)
    }
}
