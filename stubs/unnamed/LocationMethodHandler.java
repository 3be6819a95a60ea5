// Stand-in for geolocator's com.baseflow.geolocator.MethodCallHandlerImpl (the plugin is not served), as the code reaches it
// under the name unnamed.LocationMethodHandler: the "flutter.baseflow.com/geolocator_android" method calls that read
// locations (location clients come from ActivityResultDispatcher, the plugin's GeolocationManager).
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class LocationMethodHandler implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "flutter.baseflow.com/geolocator_android";

    public final Context context;
    /** The plugin's location-client manager: clients that are updating stay in its handlers list. */
    public final ActivityResultDispatcher locationManager;
    /** Clients of getCurrentPosition calls still waiting for a location, by the call's requestId. */
    public final Map<String, AdFlowListener> pendingRequests = new HashMap<>();
    public Activity activity;
    private MethodChannel channel;

    public LocationMethodHandler(Context context, ActivityResultDispatcher locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    public void startListening(BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, CHANNEL);
        channel.setMethodCallHandler(this);
    }

    public void stopListening() {
        if (channel != null) {
            channel.setMethodCallHandler(null);
            channel = null;
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "isLocationServiceEnabled":
                locationManager.createHandler(context, false, null).onAdReady(new MethodResultWrapper(result));
                break;
            case "getLastKnownPosition":
                onGetLastKnownPosition(call, result);
                break;
            case "getCurrentPosition":
                onGetCurrentPosition(call, result);
                break;
            case "cancelGetCurrentPosition":
                onCancelGetCurrentPosition(call, result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void onGetLastKnownPosition(MethodCall call, MethodChannel.Result result) {
        if (!hasPermission()) {
            result.error(ChannelError.permissionDenied.toString(), ChannelError.permissionDenied.description(), null);
            return;
        }
        boolean forceLocationManager = Boolean.TRUE.equals(call.argument("forceLocationManager"));
        AdFlowListener client = locationManager.createHandler(context, forceLocationManager, null);
        client.onAdFinished(location -> result.success(LocationMapper.toMap(location)), new TargetDelegate(result));
    }

    private void onGetCurrentPosition(MethodCall call, MethodChannel.Result result) {
        if (!hasPermission()) {
            result.error(ChannelError.permissionDenied.toString(), ChannelError.permissionDenied.description(), null);
            return;
        }
        Map<String, Object> arguments = call.arguments();
        boolean forceLocationManager = arguments != null && Boolean.TRUE.equals(arguments.get("forceLocationManager"));
        LocationRequestConfig config = LocationRequestConfig.fromMap(arguments);
        String requestId = arguments == null ? null : (String) arguments.get("requestId");
        boolean[] replySubmitted = {false};
        AdFlowListener client = locationManager.createHandler(context, forceLocationManager, config);
        pendingRequests.put(requestId, client);
        locationManager.handlers.add(client);
        client.showAd(activity,
                new LocationResultListener(this, replySubmitted, client, requestId, result),
                new CancelOnErrorListener(this, replySubmitted, client, requestId, result));
    }

    private void onCancelGetCurrentPosition(MethodCall call, MethodChannel.Result result) {
        Map<String, Object> arguments = call.arguments();
        String requestId = arguments == null ? null : (String) arguments.get("requestId");
        AdFlowListener client = pendingRequests.remove(requestId);
        if (client != null) {
            client.onAdDismissed();
        }
        result.success(null);
    }
}
