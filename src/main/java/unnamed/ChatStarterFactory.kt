/*
 * Supplies AppContainer's lazy chatStarter, built on the shared AppContainer.chatManager.
 */
package unnamed

object ChatStarterFactory : () -> ChatStarter {
    override fun invoke(): ChatStarter {
        val manager = AppContainer.chatManager
        return ChatStarter(manager)
    }
}
