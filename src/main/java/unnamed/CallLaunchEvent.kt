package unnamed

/**
 * Event to signify a new call launch.
 */

data class CallLaunchEvent(
    val callRequestBuilder: CallRequestBuilder?, val type: String
)
