package unnamed

/**
 * Holds a single MessagesRepository reference that cannot be reassigned after construction.
 */
class MessagesRepositoryHolder(
    val messagesRepository: MessagesRepository
)
