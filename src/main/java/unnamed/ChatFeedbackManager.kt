package unnamed

/** Looks for feedback messages: its callers use [repository].hasMessageOfType. */
class ChatFeedbackManager(@JvmField val repository: SalesIQMessageManager)
