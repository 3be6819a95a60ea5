package unnamed

/** The live chat's attachments use case, on the messages repository. */
class AttachmentManager(@JvmField val repository: SalesIQMessageManager)
