package unnamed

/** Sets messages' send status: its callers use [repository].updateMessageStatus. */
class MessageStatusProvider(@JvmField val repository: SalesIQMessageManager)
