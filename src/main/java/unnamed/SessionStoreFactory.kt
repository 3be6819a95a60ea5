/*
 * Supplies AppContainer's lazy sessionStore, built on the shared AppContainer.chatManager.
 */
package unnamed

object SessionStoreFactory : () -> SessionStore {
    override fun invoke(): SessionStore {
        val manager = AppContainer.chatManager
        return SessionStore(manager)
    }
}
