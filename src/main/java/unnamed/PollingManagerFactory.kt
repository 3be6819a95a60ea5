/*
 * Supplies AppContainer's lazy pollingManager, built on the shared AppContainer.chatManager.
 */
package unnamed

object PollingManagerFactory : () -> PollingManager {
    override fun invoke(): PollingManager {
        val manager = AppContainer.chatManager
        return PollingManager(manager)
    }
}
