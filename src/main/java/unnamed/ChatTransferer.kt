package unnamed

/** Moves a chat to its new id: its callers use [repository].replaceChatId. */
class ChatTransferer(@JvmField val repository: SalesIQMessageManager)
