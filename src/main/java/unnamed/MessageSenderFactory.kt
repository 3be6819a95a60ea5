/*
 * Supplies AppContainer's lazy messageSender, built on the shared AppContainer.chatManager.
 */
package unnamed

object MessageSenderFactory : () -> MessageSender {
    override fun invoke(): MessageSender {
        val manager = AppContainer.chatManager
        return MessageSender(manager)
    }
}
