/*
 * Chooses a location helper for the device and fans Flutter activity results out to registered
 * listeners. createHandler picks a helper class from the useGPS flag and a Google Play Services
 * availability check. onActivityResult walks the shared handlers list and reports the result as
 * handled as soon as one listener accepts it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.flutter.plugin.common.PluginRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityResultDispatcher implements PluginRegistry.ActivityResultListener {
    public static ActivityResultDispatcher instance;
    /**
     * CopyOnWriteArrayList lets handlers be added or removed while onActivityResult iterates,
     * because each loop reads its own snapshot of the list.
     */
    public final List<AdFlowListener> handlers = new CopyOnWriteArrayList<>();

    /**
     * Creates a new helper based on current device capabilities.
     * If device has Google Play Services then use {@link PlayServicesHelper}, otherwise fall back to {@link LocationHelperFallback}.
     */
    public AdFlowListener createHandler(Context context, boolean useGPS, @Nullable LocationRequestConfig config) {
        // With useGPS set, the Play Services check is skipped and the fallback helper is returned.
        if (useGPS) {
            return new LocationHelperFallback(context, config);
        }
        boolean playServicesAvailable = false;
        // NoClassDefFoundError is caught so that a build without the Play Services classes leaves
        // the flag false and falls back, rather than crashing.
        try {
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            playServicesAvailable = status == ConnectionResult.SUCCESS;
        } catch (NoClassDefFoundError e) {
        }
        if (playServicesAvailable) {
            return new PlayServicesHelper(context, config);
        } else {
            return new LocationHelperFallback(context, config);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (AdFlowListener handler : handlers) {
            // The first listener that accepts ends the loop, and later listeners are not asked;
            // false is returned only if none accepts, including when the list is empty.
            if (handler.canShowAd(requestCode, resultCode)) {
                return true;
            }
        }
        return false;
    }
}
