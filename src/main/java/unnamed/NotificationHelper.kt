package unnamed

/** The live chat's notifications use case, on the messages repository. */
class NotificationHelper(@JvmField val repository: SalesIQMessageManager)
