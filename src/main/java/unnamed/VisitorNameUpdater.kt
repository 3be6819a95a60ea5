package unnamed

/** The live chat's visitor-name use case, on the messages repository. */
class VisitorNameUpdater(@JvmField val repository: SalesIQMessageManager)
