package unnamed

import kotlinx.serialization.json.Json

/** Returns the shared state held by this configuration. */
public fun Json.getSharedState(): SharedState = sharedState
