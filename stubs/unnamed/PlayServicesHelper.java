// Stand-in for geolocator's com.baseflow.geolocator.location.FusedLocationClient (the plugin is not served), as the code
// reaches it under the name unnamed.PlayServicesHelper: the location client over Play services' fused provider
// (AdFlowListener members as in LocationHelperFallback).
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;

import java.util.Random;

public class PlayServicesHelper implements AdFlowListener {
    public final Context context;
    public final LocationRequestConfig config;
    public final FusedLocationProviderClient client;
    /** The request code of the location-settings dialog this client shows (16 bits, as activity results need). */
    private final int activityRequestCode = new Random().nextInt(1 << 16);
    private Activity activity;
    private LocationCallback locationCallback;
    private ErrorHandler2 errorHandler;

    private final com.google.android.gms.location.LocationCallback fusedCallback =
            new com.google.android.gms.location.LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    Location location = result.getLastLocation();
                    if (location != null && locationCallback != null) {
                        locationCallback.onLocationChanged(location);
                    }
                }
            };

    public PlayServicesHelper(Context context, LocationRequestConfig config) {
        this.context = context;
        this.config = config;
        this.client = LocationServices.getFusedLocationProviderClient(context);
    }

    private LocationRequest buildRequest() {
        int accuracy = config != null ? config.accuracy : 5;
        int priority = accuracy <= 1 ? Priority.PRIORITY_PASSIVE
                : accuracy == 2 ? Priority.PRIORITY_LOW_POWER
                : accuracy == 3 ? Priority.PRIORITY_BALANCED_POWER_ACCURACY
                : Priority.PRIORITY_HIGH_ACCURACY;
        long interval = config != null ? config.timeInterval : 0;
        LocationRequest.Builder builder = new LocationRequest.Builder(priority, interval);
        if (config != null) {
            builder.setMinUpdateDistanceMeters(config.distanceFilter);
        }
        return builder.build();
    }

    @Override
    public void onAdReady(InternalAd listener) {
        listener.onSuccess(LocationHelperFallback.isLocationServiceOn(context));
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onAdFinished(LocationCallback locationCallback, ErrorHandler2 errorHandler) {
        client.getLastLocation()
                .addOnSuccessListener(locationCallback::onLocationChanged)
                .addOnFailureListener(e -> errorHandler.onError(ChannelError.errorWhileAcquiringPosition));
    }

    /** The answer to the location-settings dialog: on OK the updates start, otherwise services stay off. */
    @Override
    public boolean canShowAd(int requestCode, int resultCode) {
        if (requestCode != activityRequestCode) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (locationCallback != null && errorHandler != null) {
                requestUpdates();
            }
        } else if (errorHandler != null) {
            errorHandler.onError(ChannelError.locationServicesDisabled);
        }
        return true;
    }

    @Override
    public void showAd(Activity activity, LocationCallback locationCallback, ErrorHandler2 errorHandler) {
        this.activity = activity;
        this.locationCallback = locationCallback;
        this.errorHandler = errorHandler;
        LocationSettingsRequest settings = new LocationSettingsRequest.Builder().addLocationRequest(buildRequest()).build();
        LocationServices.getSettingsClient(context).checkLocationSettings(settings)
                .addOnSuccessListener(response -> requestUpdates())
                .addOnFailureListener(e -> {
                    if (e instanceof ResolvableApiException && this.activity != null) {
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(this.activity, activityRequestCode);
                            return;
                        } catch (IntentSender.SendIntentException ignored) {
                        }
                    }
                    errorHandler.onError(ChannelError.locationServicesDisabled);
                });
    }

    @SuppressLint("MissingPermission")
    private void requestUpdates() {
        client.requestLocationUpdates(buildRequest(), fusedCallback, Looper.getMainLooper());
    }

    @Override
    public void onAdDismissed() {
        client.removeLocationUpdates(fusedCallback);
    }
}
