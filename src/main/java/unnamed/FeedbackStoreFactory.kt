/*
 * Supplies AppContainer's lazy feedbackStore, built on the shared AppContainer.chatManager.
 */
package unnamed

object FeedbackStoreFactory : () -> FeedbackStore {
    override fun invoke(): FeedbackStore {
        val manager = AppContainer.chatManager
        return FeedbackStore(manager)
    }
}
