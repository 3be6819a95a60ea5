/*
 * Answers a location method call with the first location that arrives, then stops listening and
 * drops the pending request for that watch id.
 */
package unnamed;

import android.location.Location;

import io.flutter.plugin.common.MethodChannel;

public final class LocationResultListener implements LocationCallback {
    public final LocationMethodHandler handler;
    /**
     * A one-element array, so every holder of the same array sees the flag once it is set.
     */
    public final boolean[] hasReturned;
    public final AdFlowListener listener;
    public final String watchId;
    public final MethodChannel.Result result;

    @Override
    public final void onLocationChanged(Location location) {
        LocationMethodHandler handler = this.handler;
        boolean[] hasReturned = this.hasReturned;
        AdFlowListener listener = this.listener;
        String watchId = this.watchId;
        MethodChannel.Result result = this.result;

        // Only the first location is reported; later updates are ignored.
        if (!hasReturned[0]) {
            hasReturned[0] = true;
            // Deregistration happens before replying, and the flag keeps the Result from being
            // answered twice, which a method channel result does not allow.
            handler.locationManager.handlers.remove(listener);
            listener.onAdDismissed();
            handler.pendingRequests.remove(watchId);
            result.success(LocationMapper.toMap(location));
        }
    }

    public LocationResultListener(LocationMethodHandler handler, boolean[] hasReturned, AdFlowListener listener,
            String watchId, MethodChannel.Result result) {
        this.handler = handler;
        this.hasReturned = hasReturned;
        this.listener = listener;
        this.watchId = watchId;
        this.result = result;
    }
}
