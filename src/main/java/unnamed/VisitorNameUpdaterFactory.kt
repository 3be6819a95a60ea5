package unnamed

/**
 * Supplies AppContainer's lazy visitorNameUpdater, built on the shared AppContainer.chatManager.
 */
object VisitorNameUpdaterFactory : () -> VisitorNameUpdater {
    override fun invoke(): VisitorNameUpdater {
        val manager = AppContainer.chatManager
        return VisitorNameUpdater(manager)
    }
}
