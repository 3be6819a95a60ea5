package unnamed

/**
 * Builds ConversationLoader on AppContainer.chatManager, creating that manager if needed.
 */
object ConversationLoaderFactory : () -> ConversationLoader {
    override fun invoke(): ConversationLoader {
        val manager = AppContainer.chatManager
        return ConversationLoader(manager)
    }
}
