/*
 * Handles an error for a pending location request at most once. It unregisters the listener from
 * the location manager, tells the listener it was dismissed, removes the pending request under its
 * key and answers the Flutter method call with an error.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.util.Objects;

public final class CancelOnErrorListener implements ErrorHandler2 {
    public final LocationMethodHandler handler;
    /**
     * A one-element array, so the flag is shared by reference; once index 0 is true, every later
     * error is ignored.
     */
    public final boolean[] handled;
    public final AdFlowListener listener;
    public final String key;
    public final MethodChannel.Result result;

    public CancelOnErrorListener(LocationMethodHandler handler, boolean[] handled, AdFlowListener listener, String key, MethodChannel.Result result) {
        this.handler = handler;
        this.handled = handled;
        this.listener = listener;
        this.key = key;
        this.result = result;
    }

    @Override
    public final void onError(ChannelError channelError) {
        LocationMethodHandler handler = this.handler;
        boolean[] handled = this.handled;
        AdFlowListener listener = this.listener;
        String key = this.key;
        MethodChannel.Result result = this.result;
        Objects.requireNonNull(handler);
        // only the first error is reported
        if (!handled[0]) {
            handled[0] = true;
            // Unregistering happens before the dismissal callback, so the listener is already
            // detached when it is notified.
            handler.locationManager.handlers.remove(listener);
            listener.onAdDismissed();
            handler.pendingRequests.remove(key);
            // The error code is channelError's toString and the message its description. No details
            // are sent.
            result.error(channelError.toString(), channelError.description(), null);
        }
    }
}
