/*
 * Registers itself as the channel's stream handler on construction and forwards events to the sink
 * of the current listener.
 */
package unnamed

import io.flutter.plugin.common.EventChannel

class EventStreamBridge(@JvmField val eventChannel: EventChannel) :
    EventChannel.StreamHandler {
    @JvmField
    var eventSink: EventChannel.EventSink? = null

    init {
        eventChannel.setStreamHandler(this)
    }

    fun sendEvent(method: String, arguments: Map<String, Any>) {
        // Nothing is sent while no listener is attached, and the added event key replaces any
        // "event" entry already in arguments.
        eventSink?.success(arguments + ("event" to method))
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }
}
