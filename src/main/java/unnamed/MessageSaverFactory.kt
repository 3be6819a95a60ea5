/*
 * Supplies AppContainer's lazy messageSaver, built on the shared AppContainer.chatManager.
 */
package unnamed

object MessageSaverFactory : () -> MessageSaver {
    override fun invoke(): MessageSaver {
        val manager = AppContainer.chatManager
        return MessageSaver(manager)
    }
}
