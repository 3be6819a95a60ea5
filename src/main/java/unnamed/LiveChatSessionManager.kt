package unnamed

/** The live chat's session-manager use case, on the messages repository. */
class LiveChatSessionManager(@JvmField val repository: SalesIQMessageManager)
