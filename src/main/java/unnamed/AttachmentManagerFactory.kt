/*
 * Supplies AppContainer's lazy attachmentManager, built on the shared AppContainer.chatManager.
 */
package unnamed

object AttachmentManagerFactory : () -> AttachmentManager {
    override fun invoke(): AttachmentManager {
        val manager = AppContainer.chatManager
        return AttachmentManager(manager)
    }
}
