/*
 * Plain snapshot of an Android Location's coordinates, fix time and accuracy, taken once in the
 * constructor.
 */
package com.obnezo.app.poppers.sdk.data;

import android.location.Location;

import androidx.annotation.NonNull;

public class PoppersLocation {

    public double lat;
    public double lng;
    public long timestamp;
    public int accuracy;

    public PoppersLocation(@NonNull Location location) {
        this.lat = location.getLatitude();
        this.lng = location.getLongitude();
        this.timestamp = location.getTime();
        // The float accuracy in meters is truncated, so 12.9 becomes 12.
        this.accuracy = (int) location.getAccuracy();
    }
}
