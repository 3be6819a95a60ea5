/*
 * Keeps the sink of whichever Flutter listener is attached to the named event channel and forwards
 * each event, error and end of stream to it.
 */
package unnamed;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

/**
 * Proxies calls to the currently registered {@code EventSink}.
 * <p>
 * Allows swapping out the {@code EventSink}.
 */
public class ForwardingEventSink implements EventChannel.EventSink {
	public EventChannel.EventSink sink;

	public ForwardingEventSink(BinaryMessenger messenger, String eventChannelName) {
		EventChannel eventChannel = new EventChannel(messenger, eventChannelName);

		// The handler swaps the sink as listeners come and go: onListen stores the new sink and
		// onCancel clears it.
		eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
			@Override
			public void onListen(Object args, EventChannel.EventSink events) {
				sink = events;
			}

			@Override
			public void onCancel(Object args) {
				sink = null;
			}
		});
	}

	@Override
	public void endOfStream() {
		// With no listener attached, each of the three calls is silently dropped rather than
		// queued.
		if (sink != null)
			sink.endOfStream();
	}

	@Override
	public void error(String errorCode, String errorMessage, Object errorDetails) {
		if (sink != null)
			sink.error(errorCode, errorMessage, errorDetails);
	}

	@Override
	public void success(Object event) {
		if (sink != null)
			sink.success(event);
	}
}
