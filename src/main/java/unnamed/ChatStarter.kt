package unnamed

/** Starts chats: its callers use [repository].startChat. */
class ChatStarter(@JvmField val repository: SalesIQMessageManager)
