package unnamed

/**
 * Holds one MessagesRepository, fixed at construction.
 */
class MessagesRepositoryHolder(val messagesRepository: MessagesRepository)
