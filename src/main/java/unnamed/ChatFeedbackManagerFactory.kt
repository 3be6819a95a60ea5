/*
 * Supplies AppContainer's lazy chatFeedbackManager, built on the shared AppContainer.chatManager.
 */
package unnamed

object ChatFeedbackManagerFactory : () -> ChatFeedbackManager {
    override fun invoke(): ChatFeedbackManager {
        val manager = AppContainer.chatManager
        return ChatFeedbackManager(manager)
    }
}
