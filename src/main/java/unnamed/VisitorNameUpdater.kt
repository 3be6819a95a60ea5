package unnamed

/** The live chat's visitor-name use case, on the messages repository. */
class VisitorNameUpdater(@JvmField val repository: SalesIQMessageManager) {
    /** The visitor's new [name] on their messages of the chat [chatId]. */
    fun updateVisitorName(chatId: String, name: String) = repository.updateVisitorName(chatId, name)
}
