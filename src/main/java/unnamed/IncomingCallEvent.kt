package unnamed

/**
 * An incoming P2P call shown on the lock screen; data is the caller's call-kit map, which
 * CallUtilitiesPlugin forwards to Flutter.
 */
data class IncomingCallEvent(val data: Map<*, *>)
