package unnamed

/** The live chat's feedback use case, on the messages repository. */
class FeedbackStore(@JvmField val repository: SalesIQMessageManager)
