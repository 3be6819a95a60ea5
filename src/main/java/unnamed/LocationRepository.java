package unnamed;

import com.google.android.gms.location.FusedLocationProviderClient;

/**
 * Source of the device location for chat and poppers: the fused location client.
 */
public final class LocationRepository {
    public final FusedLocationProviderClient client;

    public LocationRepository(FusedLocationProviderClient client) {
        this.client = client;
    }
}
