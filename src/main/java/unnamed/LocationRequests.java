package unnamed;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;

/**
 * Location requests used by the chat screen.
 */
public final class LocationRequests {
    /** Balanced accuracy, one fix every 10 s at most, stops after the first fix. */
    public static final LocationRequest common = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 10_000L)
            .setMaxUpdates(1)
            .build();

    private LocationRequests() {
    }
}
