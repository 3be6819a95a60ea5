/*
 * Supplies AppContainer's lazy queueManager, built on the shared AppContainer.chatManager.
 */
package unnamed

object QueueManagerFactory : () -> QueueManager {
    override fun invoke(): QueueManager {
        val manager = AppContainer.chatManager
        return QueueManager(manager)
    }
}
