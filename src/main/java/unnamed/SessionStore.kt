package unnamed

/** The live chat's session use case, on the messages repository. */
class SessionStore(@JvmField val repository: SalesIQMessageManager)
