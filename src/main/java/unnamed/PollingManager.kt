package unnamed

/** The live chat's polling use case, on the messages repository. */
class PollingManager(@JvmField val repository: SalesIQMessageManager)
