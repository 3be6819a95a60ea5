package unnamed

/** The live chat's chats use case, on the messages repository. */
class ChatRepository(@JvmField val repository: SalesIQMessageManager)
