/*
 * Supplies AppContainer's lazy chatTransferer, built on the shared AppContainer.chatManager.
 */
package unnamed

object ChatTransfererFactory : () -> ChatTransferer {
    override fun invoke(): ChatTransferer {
        val manager = AppContainer.chatManager
        return ChatTransferer(manager)
    }
}
