package unnamed

/**
 * Builds LiveChatConversationLoader on AppContainer.chatManager, creating that manager if needed.
 */
object ConversationLoaderFactory : () -> LiveChatConversationLoader {
    override fun invoke(): LiveChatConversationLoader {
        val manager = AppContainer.chatManager
        return LiveChatConversationLoader(manager)
    }
}
