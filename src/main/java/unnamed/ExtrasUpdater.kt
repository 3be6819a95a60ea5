package unnamed

/** Sets messages' local-file extras: its callers use [repository].updateExtras. */
class ExtrasUpdater(@JvmField val repository: SalesIQMessageManager)
