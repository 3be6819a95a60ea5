package unnamed

/**
 * Builds SessionManager on AppContainer.chatManager, creating that manager if needed.
 */
object LiveChatSessionManagerFactory : () -> SessionManager {
    override fun invoke(): SessionManager {
        val manager = AppContainer.chatManager
        return SessionManager(manager)
    }
}
