/*
 * Supplies AppContainer's lazy messageDeleter, built on the shared AppContainer.chatManager.
 */
package unnamed

object MessageDeleterFactory : () -> MessageDeleter {
    override fun invoke(): MessageDeleter {
        val manager = AppContainer.chatManager
        return MessageDeleter(manager)
    }
}
