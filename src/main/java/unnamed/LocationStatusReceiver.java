/*
 * Reports location availability to a Flutter event sink. On each providers-changed broadcast it
 * checks the GPS and network providers and sends 1 when at least one is on, or 0 when both are
 * off. lastState suppresses repeats, so only transitions are sent.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.EventChannel;

public class LocationStatusReceiver extends BroadcastReceiver {

    @NonNull public final EventChannel.EventSink sink;
    /**
     * 0 means nothing has been sent yet, 1 means 0 was sent last, and 2 means 1 was sent last.
     */
    public int lastState = 0;

    public LocationStatusReceiver(@NonNull EventChannel.EventSink sink) {
        this.sink = sink;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean netWorkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if(gpsEnabled || netWorkEnabled) {
                // Example: two enabled broadcasts in a row send 1 once, because the second one
                // sees lastState 2 and is skipped.
                if(lastState == 0 || lastState == 1) {
                    lastState = 2;
                    sink.success(1);
                }
            } else {
                if(lastState == 0 || lastState == 2) {
                    lastState = 1;
                    sink.success(0);
                }
            }
        }
    }
}
