package unnamed

/**
 * A VoIP push for a P2P call, posted on the EventBus; data is the call's call-kit parameters,
 * which CallUtilitiesPlugin sends to Flutter on its VoIP notification stream.
 */
data class VoipNotificationEvent(val data: Map<String, Any?>)
