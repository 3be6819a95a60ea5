package unnamed

/** Shows deleted messages by a string resource: its callers use [repository].updateMessage. */
class MessageDeleter(@JvmField val repository: SalesIQMessageManager)
