/*
 * Builds location request settings from a map sent from Dart, filling defaults for any missing
 * key: accuracy 5, distance filter 0, interval 5000 and no MSL altitude.
 */
package unnamed;

import java.util.Map;

public class LocationRequestConfig {
  public final int accuracy;
  public final long distanceFilter;
  public final long timeInterval;
  public final boolean useMslAltitude;

  public LocationRequestConfig(int accuracy, long distanceFilter, long timeInterval, boolean useMslAltitude) {
    this.accuracy = accuracy;
    this.distanceFilter = distanceFilter;
    this.timeInterval = timeInterval;
    this.useMslAltitude = useMslAltitude;
  }

  public static LocationRequestConfig fromMap(Map<String, Object> configMap) {
    if (configMap == null) {
      // A null map yields the same defaults as a map with every key missing.
      return new LocationRequestConfig(5, 0, 5 * 1000, false);
    }

    // Each value is cast directly, so a key holding another type, such as a Long or Double, throws
    // ClassCastException.
    Integer accuracyFromDart = (Integer) configMap.get("accuracy");

    Integer distanceFilter = (Integer) configMap.get("distanceFilter");

    Integer timeInterval = (Integer) configMap.get("timeInterval");
    Boolean useMslAltitude = (Boolean) configMap.get("useMSLAltitude");

    int accuracy;

    // Maps the accuracy index received from Dart to the native accuracy level.
    if (accuracyFromDart != null) {
      // Indexes 0 to 3 shift up by one and 5 becomes 6; 4 and any unknown index give 5, e.g. 7
      // becomes 5.
      switch (accuracyFromDart) {
        case 0:
          accuracy = 1;
          break;
        case 1:
          accuracy = 2;
          break;
        case 2:
          accuracy = 3;
          break;
        case 3:
          accuracy = 4;
          break;
        case 5:
          accuracy = 6;
          break;
        case 4:
        default:
          accuracy = 5;
          break;
      }
    } else {
      accuracy = 5;
    }

    if (distanceFilter == null) {
      distanceFilter = Integer.valueOf(0);
    }

    if (useMslAltitude == null) {
      useMslAltitude = false;
    }

    if (timeInterval == null) {
      timeInterval = Integer.valueOf(5 * 1000);
    }

    // The Integer values are unboxed and widened to long for the constructor.
    return new LocationRequestConfig(accuracy, distanceFilter, timeInterval, useMslAltitude);
  }
}
