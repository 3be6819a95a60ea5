// Stand-in for geolocator's com.baseflow.geolocator.location.LocationManagerClient (the plugin is not served), as the code
// reaches it under the name unnamed.LocationHelperFallback: the location client over Android's LocationManager.
// The AdFlowListener members are the location client's: onAdReady = isLocationServiceEnabled, onAdFinished =
// getLastKnownPosition, showAd = startPositionUpdates, onAdDismissed = stopPositionUpdates, canShowAd = onActivityResult.
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

public class LocationHelperFallback implements AdFlowListener, LocationListener {
    private static final long TWO_MINUTES = 120000;

    public final Context context;
    public final LocationManager locationManager;
    public final LocationRequestConfig config;
    private boolean isListening;
    private Location currentBestLocation;
    private String currentProvider;
    private LocationCallback locationCallback;
    private ErrorHandler2 errorHandler;

    public LocationHelperFallback(Context context, LocationRequestConfig config) {
        this.context = context;
        this.config = config;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** On when GPS or the network provider is enabled. */
    static boolean isLocationServiceOn(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Newer by more than two minutes wins; otherwise the more accurate fix, or a newer one no less accurate. */
    static boolean isBetterLocation(Location location, Location bestLocation) {
        if (bestLocation == null) {
            return true;
        }
        long timeDelta = location.getTime() - bestLocation.getTime();
        if (timeDelta > TWO_MINUTES) {
            return true;
        }
        if (timeDelta < -TWO_MINUTES) {
            return false;
        }
        float accuracyDelta = location.getAccuracy() - bestLocation.getAccuracy();
        boolean isNewer = timeDelta > 0;
        if (accuracyDelta < 0) {
            return true;
        }
        boolean sameProvider = location.getProvider() != null && location.getProvider().equals(bestLocation.getProvider());
        return isNewer && (accuracyDelta == 0 || (accuracyDelta <= 200 && sameProvider));
    }

    /** The enabled provider that best meets the accuracy (1 lowest .. 6 best for navigation). */
    static String getBestProvider(LocationManager manager, int accuracy) {
        Criteria criteria = new Criteria();
        criteria.setBearingRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setSpeedRequired(false);
        if (accuracy <= 1) {
            criteria.setAccuracy(Criteria.NO_REQUIREMENT);
            criteria.setHorizontalAccuracy(Criteria.NO_REQUIREMENT);
            criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
        } else if (accuracy == 2) {
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setHorizontalAccuracy(Criteria.ACCURACY_LOW);
            criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
        } else if (accuracy == 3) {
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setHorizontalAccuracy(Criteria.ACCURACY_MEDIUM);
            criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
        } else {
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
            criteria.setPowerRequirement(Criteria.POWER_HIGH);
        }
        String provider = manager.getBestProvider(criteria, true);
        if (provider == null || provider.trim().isEmpty()) {
            List<String> providers = manager.getProviders(true);
            provider = providers.isEmpty() ? null : providers.get(0);
        }
        return provider;
    }

    @Override
    public void onAdReady(InternalAd listener) {
        listener.onSuccess(locationManager != null && isLocationServiceOn(context));
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onAdFinished(LocationCallback locationCallback, ErrorHandler2 errorHandler) {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && isBetterLocation(location, best)) {
                best = location;
            }
        }
        locationCallback.onLocationChanged(best);
    }

    @Override
    public boolean canShowAd(int requestCode, int resultCode) {
        // This client starts no activity for a result.
        return false;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void showAd(Activity activity, LocationCallback locationCallback, ErrorHandler2 errorHandler) {
        if (!isLocationServiceOn(context)) {
            errorHandler.onError(ChannelError.locationServicesDisabled);
            return;
        }
        this.locationCallback = locationCallback;
        this.errorHandler = errorHandler;
        int accuracy = config != null ? config.accuracy : 5;
        long distanceFilter = config != null ? config.distanceFilter : 0;
        long timeInterval = config != null ? config.timeInterval : 0;
        currentProvider = getBestProvider(locationManager, accuracy);
        if (currentProvider == null) {
            errorHandler.onError(ChannelError.locationServicesDisabled);
            return;
        }
        isListening = true;
        locationManager.requestLocationUpdates(currentProvider, timeInterval, distanceFilter, this, Looper.getMainLooper());
    }

    @Override
    public void onAdDismissed() {
        isListening = false;
        locationManager.removeUpdates(this);
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        if (isBetterLocation(location, currentBestLocation)) {
            currentBestLocation = location;
            if (locationCallback != null) {
                locationCallback.onLocationChanged(location);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (provider.equals(currentProvider)) {
            if (isListening) {
                locationManager.removeUpdates(this);
            }
            if (errorHandler != null) {
                errorHandler.onError(ChannelError.locationServicesDisabled);
            }
            currentProvider = null;
        }
    }
}
