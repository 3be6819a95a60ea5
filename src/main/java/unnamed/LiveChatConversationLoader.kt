package unnamed

/** The live chat's conversation-loading use case, on the messages repository. */
class LiveChatConversationLoader(@JvmField val repository: SalesIQMessageManager)
