/*
 * Static helpers that forward location events to a LocationListenerCompat; dispatchLocations calls
 * onLocationChanged for each entry in list order, so an empty list makes no call.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.location.LocationListenerCompat;

import java.util.List;

public final class LocationListeners {
    public static void dispatchLocations(LocationListenerCompat locationListenerCompat, @NonNull List<Location> list) {
        // The size is read once, so the list must not shrink while listeners run or get() goes out
        // of bounds.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            locationListenerCompat.onLocationChanged(list.get(i));
        }
    }

    public static void dispatchGpsStatus(LocationListenerCompat locationListenerCompat, int i) {
    }

    public static void dispatchProviderEnabled(LocationListenerCompat locationListenerCompat, @NonNull String str) {
    }

    public static void dispatchProviderDisabled(LocationListenerCompat locationListenerCompat, @NonNull String str) {
    }

    public static void dispatchStatusChanged(LocationListenerCompat locationListenerCompat, @NonNull String str, int i, @Nullable Bundle bundle) {
    }
}
