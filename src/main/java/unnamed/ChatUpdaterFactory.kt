/*
 * Supplies AppContainer's lazy chatUpdater, built on the shared AppContainer.chatManager.
 */
package unnamed

object ChatUpdaterFactory : () -> ChatUpdater {
    override fun invoke(): ChatUpdater {
        val manager = AppContainer.chatManager
        return ChatUpdater(manager)
    }
}
