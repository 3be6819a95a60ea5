/*
 * Copies latitude, longitude, time and accuracy from an Android Location, truncating accuracy to
 * an int, so 12.9 becomes 12.
 */
package com.obnezo.poppers.sdk.data;

import android.location.Location;

public class PoppersLocation {

  public int accuracy;
  public long timestamp;
  public double lat;
  public double lng;

  public PoppersLocation(Location l) {
    lat = l.getLatitude();
    lng = l.getLongitude();
    timestamp = l.getTime();
    accuracy = (int) l.getAccuracy();
  }
}
