// Stand-in for firebase-config (Firebase Remote Config; not served): configuration kept on the device.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Config values: the activated set, else the in-app defaults, else the static default. fetch()
 * takes the values delivered to the device (see ConfigFetchHandler) and activate() makes the
 * fetched set the active one. All sets are kept in the "frc_stand_in" preferences.
 */
public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0d;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static FirebaseRemoteConfig instance;
    private final SharedPreferences prefs;
    private final ConfigFetchHandler fetchHandler;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private int lastFetchStatus = FirebaseRemoteConfigInfo.LAST_FETCH_STATUS_NO_FETCH_YET;

    FirebaseRemoteConfig(Context context) {
        prefs = context.getSharedPreferences("frc_stand_in", Context.MODE_PRIVATE);
        fetchHandler = new ConfigFetchHandler(prefs);
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public ConfigFetchHandler getFetchHandler() {
        return fetchHandler;
    }

    private ConfigContainer stored(String key) {
        return ConfigContainer.fromJson(prefs.getString(key, null));
    }

    public Task<Void> fetch() {
        return fetchHandler.fetch().continueWithTask(task -> {
            if (!task.isSuccessful()) {
                lastFetchStatus = FirebaseRemoteConfigInfo.LAST_FETCH_STATUS_FAILURE;
                return Tasks.forException(task.getException());
            }
            ConfigContainer fetched = task.getResult().getFetchedConfigs();
            prefs.edit().putString("fetched", fetched.toJson()).putLong("fetch_time", fetched.getFetchTimeMillis()).apply();
            lastFetchStatus = FirebaseRemoteConfigInfo.LAST_FETCH_STATUS_SUCCESS;
            return a(task.getResult());
        });
    }

    /** Makes the fetched values active; true when that changed the active set. */
    public Task<Boolean> activate() {
        return Tasks.forResult(i(this, Tasks.forResult(stored("fetched"))));
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch().onSuccessTask(v -> f(this, v));
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        b(this, settings);
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        synchronized (this.defaults) {
            this.defaults.clear();
            for (Map.Entry<String, Object> e : defaults.entrySet()) {
                if (e.getValue() != null) this.defaults.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return e(new ConfigContainer(this.defaults, 0));
    }

    private String value(String key) {
        String v = stored("active").getConfigs().get(key);
        if (v != null) return v;
        synchronized (defaults) {
            return defaults.get(key);
        }
    }

    public String getString(String key) {
        String v = value(key);
        return v != null ? v : DEFAULT_VALUE_FOR_STRING;
    }

    public boolean getBoolean(String key) {
        String v = value(key);
        return v != null && (v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on"));
    }

    public long getLong(String key) {
        try {
            String v = value(key);
            return v == null ? DEFAULT_VALUE_FOR_LONG : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE_FOR_LONG;
        }
    }

    public double getDouble(String key) {
        try {
            String v = value(key);
            return v == null ? DEFAULT_VALUE_FOR_DOUBLE : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE_FOR_DOUBLE;
        }
    }

    public Map<String, String> getAll() {
        Map<String, String> all;
        synchronized (defaults) {
            all = new HashMap<>(defaults);
        }
        all.putAll(stored("active").getConfigs());
        return all;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(prefs.getLong("fetch_time", 0L), lastFetchStatus, settings);
    }

    // ---- the continuations the SDK's callers chain (names as they call them) -----------------

    /** After a fetch: nothing more to do. */
    public static Task<Void> a(ConfigFetchHandler.FetchResponse unusedResponse) {
        return Tasks.forResult(null);
    }

    /** Applies new settings. */
    public static Void b(FirebaseRemoteConfig config, FirebaseRemoteConfigSettings settings) {
        config.settings = settings;
        return null;
    }

    /** After the defaults were stored: nothing more to do. */
    public static Task<Void> e(ConfigContainer unusedContainer) {
        return Tasks.forResult(null);
    }

    /** After fetch in fetchAndActivate: activate. */
    public static Task<Boolean> f(FirebaseRemoteConfig config, Void unused) {
        return config.activate();
    }

    /** After initialisation: the result of the first task. */
    public static Object h(Task<?> first, Task<?> unused) {
        return first.getResult();
    }

    /** Activates a fetched set: true when it differs from the active one. */
    public static Boolean i(FirebaseRemoteConfig config, Task<?> fetchedTask) {
        if (config == null || !fetchedTask.isSuccessful() || !(fetchedTask.getResult() instanceof ConfigContainer)) {
            return false;
        }
        ConfigContainer fetched = (ConfigContainer) fetchedTask.getResult();
        ConfigContainer active = config.stored("active");
        if (fetched.getFetchTimeMillis() == 0 || fetched.equals(active)) {
            return false;
        }
        config.prefs.edit().putString("active", fetched.toJson()).apply();
        return true;
    }
}
