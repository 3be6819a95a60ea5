package unnamed

import io.flutter.plugin.common.MethodChannel

/**
 * Holds the SIP calling plugin's method channel, through which a SIP call reports its state
 * changes and its hangup to the Flutter side.
 */
class SignallingController(val channel: MethodChannel)
