// Stand-in for five conversation use cases of the Zoho SalesIQ Mobilisten SDK (the SDK is not served; the tree names them without their package): each works over the one ChatApi (the SDK's LiveChatRepository) that ConversationRepositoryHolder hands it.
package unnamed

/** Refreshes and deletes conversations through [chatApi]. */
class ConversationStore(@JvmField val chatApi: ChatApi)

/** The conversation messages' use case; it calls nothing here. */
class ChatDatabase(chatApi: ChatApi)

/** Checks which stored conversations are still available, through [chatApi]. */
class AvailabilityRepository(@JvmField val chatApi: ChatApi)

/** The conversation session's use case; it calls nothing here. */
class SessionRepository(chatApi: ChatApi)

/** The visitor's use case; it calls nothing here. */
class UserRepository(chatApi: ChatApi)
