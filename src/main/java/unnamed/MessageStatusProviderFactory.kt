/*
 * Supplies AppContainer's lazy messageStatusProvider, built on the shared AppContainer.chatManager
 * instance.
 */
package unnamed

object MessageStatusProviderFactory : () -> MessageStatusProvider {
    override fun invoke(): MessageStatusProvider {
        val manager = AppContainer.chatManager
        return MessageStatusProvider(manager)
    }
}
