// Stand-in for geolocator's com.baseflow.geolocator.location.LocationServiceListener (the plugin is not served), as the code
// reaches it under the name unnamed.InternalAd (AdFlowListener.onAdReady is the location client's isLocationServiceEnabled).
package unnamed;

/** Told whether the device's location services are on, or why that couldn't be found out. */
public interface InternalAd extends ErrorHandler2 {
    void onSuccess(boolean isEnabled);
}
