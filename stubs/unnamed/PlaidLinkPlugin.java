// Stand-in for the plaid_flutter plugin's PlaidFlutterPlugin (the plugin is not served), as the code reaches it under the
// name unnamed.PlaidLinkPlugin: the event stream that carries Plaid Link's events to Flutter.
package unnamed;

import com.plaid.link.Plaid;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

public class PlaidLinkPlugin implements EventChannel.StreamHandler {
    public static final String EVENT_CHANNEL = "plugins.flutter.io/plaid_flutter/events";

    /** Set while Flutter listens; events that come while it is null are dropped. */
    public EventChannel.EventSink eventSink;
    private EventChannel eventChannel;

    /** Opens the event stream and hands Plaid Link's events to it through LinkEventMapper. */
    public void startListening(BinaryMessenger messenger) {
        eventChannel = new EventChannel(messenger, EVENT_CHANNEL);
        eventChannel.setStreamHandler(this);
        Plaid.setLinkEventListener(new LinkEventMapper(this));
    }

    public void stopListening() {
        if (eventChannel != null) {
            eventChannel.setStreamHandler(null);
            eventChannel = null;
        }
        eventSink = null;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }
}
