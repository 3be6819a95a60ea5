package unnamed

/** Closes chats: its callers use [repository].closeChat. */
class ChatCloser(@JvmField val repository: SalesIQMessageManager)
