/*
 * Flutter event-channel handler that forwards location provider changes. onListen registers a
 * LocationStatusReceiver for provider-change broadcasts on the stored context, onCancel
 * unregisters it, and dispose also detaches the handler from the channel. Callers set context and
 * channel before the stream is listened to.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import io.flutter.plugin.common.EventChannel;

public class LocationProviderStreamHandler implements EventChannel.StreamHandler {
    @Nullable
    public Context context;
    @Nullable
    public EventChannel channel;

    @Nullable
    public LocationStatusReceiver receiver;

    public void dispose() {
        // Returns early once the channel is null, so a second dispose does nothing.
        if (channel == null) {
            return;
        }

        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
        }

        channel.setStreamHandler(null);
        channel = null;
    }

    @Override
    public void onCancel(Object args) {
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field keeps a later onCancel from unregistering the same receiver
            // again, which Android rejects with IllegalArgumentException.
            receiver = null;
        }
    }

    @Override
    public void onListen(Object args, EventChannel.EventSink events) {
        // With no context set, listening registers nothing and no events are sent.
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction("android.intent.action.PROVIDER_CHANGED");

        receiver = new LocationStatusReceiver(events);
        // RECEIVER_EXPORTED lets the receiver get broadcasts sent from outside the app, such as
        // the system's provider-change broadcasts.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }
}
