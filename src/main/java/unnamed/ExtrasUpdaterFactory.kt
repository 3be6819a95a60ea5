/*
 * Supplies AppContainer's lazy extrasUpdater, built on the shared AppContainer.chatManager.
 */
package unnamed

object ExtrasUpdaterFactory : () -> ExtrasUpdater {
    override fun invoke(): ExtrasUpdater {
        val manager = AppContainer.chatManager
        return ExtrasUpdater(manager)
    }
}
