package unnamed

/**
 * Holder for the conversations repository.
 */
class ConversationsRepositoryHolder2(val conversationsRepository: ChatApi)
