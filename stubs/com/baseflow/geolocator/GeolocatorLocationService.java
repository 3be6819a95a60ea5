// Stand-in for geolocator's com.baseflow.geolocator.GeolocatorLocationService (the member the code reads, under its renamed name).
package com.baseflow.geolocator;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** Service that location listeners bind to. */
public class GeolocatorLocationService extends Service {
    /** Number of clients bound to the service. */
    public static int m;

    private final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        synchronized (GeolocatorLocationService.class) {
            m++;
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        synchronized (GeolocatorLocationService.class) {
            m--;
        }
        return super.onUnbind(intent);
    }
}
