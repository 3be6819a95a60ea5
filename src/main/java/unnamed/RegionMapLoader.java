/*
 * Runs as a Callable, so the map can be computed off the calling thread. No user, or a user
 * without a country code, gives an empty map; otherwise the regions loaded for that country are
 * copied into a new HashMap.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obnezo.sdk.data.User;

import java.util.HashMap;
import java.util.concurrent.Callable;

// Loads a copy of the region map for the current user's country code.
public final class RegionMapLoader implements Callable {
    public final ResponseListenerManager owner;

    public RegionMapLoader(ResponseListenerManager owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() {
        ResponseListenerManager owner = this.owner;
        Context context = owner.appManager.context;
        // Fails before any lookup if the app manager was never given a context.
        if (context == null) {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
        User user = UserRepository.getInstance(context).getUser();
        HashMap map;
        // A missing user returns an empty map without logging.
        if (user == null) {
            map = new HashMap<>();
        } else {
            String countryCode = user.getCountryCode();
            // An empty or null country code is logged and gives an empty map.
            if (TextUtils.isEmpty(countryCode)) {
                AppLog.log("error in loading user region code");
                map = new HashMap<>();
            } else {
                RegionCodeCache regionCache = owner.regionCache;
                // Loading and copying under one lock keep the copy matched to the country just
                // loaded for any code that also locks on it; the copy can then be used after the
                // lock is released.
                synchronized (regionCache.lock) {
                    regionCache.loadForCountry(countryCode);
                    map = new HashMap<>(regionCache.regions);
                }
            }
        }
        return map;
    }
}
