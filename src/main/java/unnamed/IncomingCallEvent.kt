package unnamed

/**
 * data is private, so it serves only equals, hashCode and toString.
 */
data class IncomingCallEvent(private val data: Map<*, *>)
