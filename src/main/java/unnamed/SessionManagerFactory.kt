package unnamed

/**
 * Builds LiveChatSessionManager on AppContainer.chatManager, creating that manager if needed.
 */
object LiveChatSessionManagerFactory : () -> LiveChatSessionManager {
    override fun invoke(): LiveChatSessionManager {
        val manager = AppContainer.chatManager
        return LiveChatSessionManager(manager)
    }
}
