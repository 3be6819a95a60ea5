package unnamed

/** Returns the shared state held by this configuration. */
public fun JsonConfig.getSharedState(): SharedState = sharedState
