package unnamed

/** The live chat's queue use case, on the messages repository. */
class QueueManager(@JvmField val repository: SalesIQMessageManager)
