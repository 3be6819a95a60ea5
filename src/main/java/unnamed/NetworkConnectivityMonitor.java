/*
 * Turns connectivity broadcasts into a stream of booleans. The receiver reads the no-connectivity
 * extra and pushes its negation, so true means connected.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

public class NetworkConnectivityMonitor {

    public EventSubject<Boolean> connectivitySubject;
    public BroadcastReceiver connectivityReceiver;
    public final Context appContext;

    public NetworkConnectivityMonitor(@NonNull Context context) {
        connectivitySubject = new EventSubject<>();

        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final boolean noConnectivity =
                        intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                connectivitySubject.onNext(!noConnectivity);
            }
        };

        // Keeps the application context rather than the passed one, so an activity context is not
        // held.
        this.appContext = context.getApplicationContext();
    }
}
