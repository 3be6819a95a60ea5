/*
 * Supplies AppContainer's lazy notificationHelper, built on the shared AppContainer.chatManager.
 */
package unnamed

object NotificationHelperFactory : () -> NotificationHelper {
    override fun invoke(): NotificationHelper {
        val manager = AppContainer.chatManager
        return NotificationHelper(manager)
    }
}
