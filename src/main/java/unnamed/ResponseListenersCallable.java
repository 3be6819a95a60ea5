package unnamed;

import com.obnezo.sdk.data.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Reads the address book through the manager's contact cache (loaded for the signed-in user's
 * country when it is still empty) and returns a copy of its entries keyed by normalized phone
 * number.
 */
public final class ResponseListenersCallable implements Callable<Map<String, List<DisplayDetails>>> {

    public final ResponseListenerManager manager;

    public ResponseListenersCallable(ResponseListenerManager manager) {
        this.manager = manager;
    }

    @Override
    public Map<String, List<DisplayDetails>> call() {
        ContactCache cache = manager.broadcastManager;
        User user = AppEventRegistry.getStorageHandler(manager.sdk.appContext).getUser();
        String country = (user != null && user.country != null) ? user.country : "";
        synchronized (cache.lock) {
            cache.ensureLoaded(country);
            return new HashMap<>(cache.entriesByNumber);
        }
    }
}
