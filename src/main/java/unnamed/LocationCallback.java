/*
 * Single-method callback notified with a new Location.
 */
package unnamed;

import android.location.Location;

@FunctionalInterface
public interface LocationCallback {
    void onLocationChanged(Location location);
}
