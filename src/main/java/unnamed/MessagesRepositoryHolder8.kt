package unnamed

/**
 * A holder class for our instance of MessagesRepository
 */
class MessagesRepositoryHolder8(val messagesRepository: MessagesRepository)
