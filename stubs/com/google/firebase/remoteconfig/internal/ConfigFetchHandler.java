// Stand-in for firebase-config (Firebase Remote Config; not served): configuration kept on the device.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

/**
 * Fetches config values. Without a Remote Config backend here, a fetch returns the values last
 * delivered to the device (put there with store()), stamped with the fetch time.
 */
public class ConfigFetchHandler {
    private final SharedPreferences store;

    public ConfigFetchHandler(SharedPreferences store) {
        this.store = store;
    }

    /** The result of one fetch: whether new values came, and the values. */
    public static class FetchResponse {
        public static final int BACKEND_UPDATES_FETCHED = 0;
        public static final int BACKEND_HAS_NO_UPDATES = 1;
        public static final int LOCAL_STORAGE_USED = 2;
        private final int status;
        private final ConfigContainer fetchedConfigs;

        public FetchResponse(int status, ConfigContainer fetchedConfigs) {
            this.status = status;
            this.fetchedConfigs = fetchedConfigs;
        }

        public int getStatus() {
            return status;
        }

        public ConfigContainer getFetchedConfigs() {
            return fetchedConfigs;
        }
    }

    /** Keeps values delivered for the next fetch. */
    public void store(Map<String, String> values) {
        store.edit().putString("delivered", new ConfigContainer(values, 0).toJson()).apply();
    }

    public Task<FetchResponse> fetch() {
        ConfigContainer delivered = ConfigContainer.fromJson(store.getString("delivered", null));
        ConfigContainer fetched = new ConfigContainer(delivered.getConfigs(), System.currentTimeMillis());
        return Tasks.forResult(new FetchResponse(FetchResponse.LOCAL_STORAGE_USED, fetched));
    }

    /** After the fetched values were cached: the fetch's response. */
    public static Task<FetchResponse> b(FetchResponse response, ConfigContainer unusedPutContainer) {
        return Tasks.forResult(response);
    }

    /** After the installation id (or custom headers) were ready: fetch. */
    public static Task<FetchResponse> e(ConfigFetchHandler handler, Map<String, String> customHeaders, Task<?> unused) {
        return handler.fetch();
    }
}
