package unnamed;

import android.content.SharedPreferences;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Android {@link SharedPreferences}-backed implementation of {@link PreferencesStore}.
 *
 * <p>Contains synchronized accessors; writes use apply, which updates the
 * in-memory values synchronously and persists asynchronously to disk.
 *
 * <p>Listener callbacks are posted through the dispatcher.
 */
@AnyThread
public final class SharedPreferencesStore implements PreferencesStore, SharedPreferences.OnSharedPreferenceChangeListener {
    public final SharedPreferences prefs;
    public final ThreadSafeMarker4 dispatcher;
    /**
     * Listeners may be added and cleared from any thread. Notification works from a snapshot, so
     * changes during dispatch do not affect the current round.
     */
    public final List listeners = Collections.synchronizedList(new ArrayList<ArrayList>());
    /**
     * Set only by clearAll and never reset. While true, every write and every change notification
     * is skipped.
     */
    public volatile boolean closed = false;

    public SharedPreferencesStore(@NonNull SharedPreferences prefs, ThreadSafeMarker4 dispatcher) {
        this.prefs = prefs;
        this.dispatcher = dispatcher;
    }

    @Nullable
    public synchronized Boolean getBoolean(@NonNull String key, @Nullable Boolean defaultValue) {
        // Reads take the raw value from getAll() and leave type conversion and the default to
        // PrefValueUtils. The typed SharedPreferences getters are not used.
        return PrefValueUtils.asBoolean(prefs.getAll().get(key), defaultValue);
    }

    @Nullable
    public synchronized Integer getInteger(@NonNull String key, @Nullable Integer defaultValue) {
        return PrefValueUtils.asInteger(prefs.getAll().get(key), defaultValue);
    }

    @Nullable
    public synchronized Long getLong(@NonNull String key, @Nullable Long defaultValue) {
        return PrefValueUtils.asLong(prefs.getAll().get(key), defaultValue);
    }

    @Nullable
    public synchronized String getString(@NonNull String key, @Nullable String defaultValue) {
        return PrefValueUtils.asString(prefs.getAll().get(key), defaultValue);
    }

    @Nullable
    public synchronized JsonStorage getJson(@NonNull String key, boolean strict) {
        // An absent key passes null to parseJson, and strict is forwarded unchanged.
        return PrefValueUtils.parseJson(PrefValueUtils.asString(prefs.getAll().get(key), null), strict);
    }

    /**
     * Stores a String under the given key, replacing any existing value.
     *
     * <p>Applied synchronously to memory and persisted asynchronously.
     */
    public synchronized void putString2(@NonNull String key, @NonNull String value) {
        if (closed) {
            return;
        }
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Stores a boolean under the given key, replacing any existing value.
     *
     * <p>Applied synchronously to memory and persisted asynchronously.
     */
    public synchronized void putBoolean2(@NonNull String key, boolean value) {
        if (closed) {
            return;
        }
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Stores an int under the given key, replacing any existing value.
     *
     * <p>Applied synchronously to memory and persisted asynchronously.
     */
    public synchronized void putInt2(@NonNull String key, int value) {
        if (closed) {
            return;
        }
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Stores a long under the given key, replacing any existing value.
     *
     * <p>Applied synchronously to memory and persisted asynchronously.
     */
    public synchronized void putLong2(@NonNull String key, long value) {
        if (closed) {
            return;
        }
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * Stores a JSON-serializable value under the given key, replacing any existing value.
     *
     * <p>Applied synchronously to memory and persisted asynchronously.
     */
    public synchronized void putJson(@NonNull String key, @NonNull JsonStorage value) {
        if (closed) {
            return;
        }

        // Stored as text from toString(), so getJson reads it back from the same string key.
        String json = value.toString();
        prefs.edit().putString(key, json).apply();
    }

    /**
     * Removes any value stored for the given key.
     *
     * <p>Applied synchronously to memory and persisted asynchronously.
     */
    public synchronized void remove2(@NonNull String key) {
        if (closed) {
            return;
        }
        prefs.edit().remove(key).apply();
    }

    /**
     * Clears all values from the store.
     *
     * <p>After clearing, the store is inactive: listeners are removed, and future
     * mutations are treated as no-ops.
     *
     * @param clearStorage when false, the backing data is not cleared
     */
    public synchronized void clearAll(boolean clearStorage) {
        // Clear all registered listeners
        listeners.clear();

        // The store closes even when storage is kept. The values stay persisted, but this instance
        // no longer writes them.
        if (clearStorage) {
            prefs.edit().clear().apply();
        }

        // The flag is set after the clear has been queued, so the clear itself is not skipped by
        // the closed check.
        closed = true;
    }

    // OnSharedPreferenceChangeListener implementation
    @Override
    public synchronized void onSharedPreferenceChanged(@NonNull SharedPreferences sp, @NonNull String key) {
        // Changes after closing are ignored, since the listeners have already been cleared.
        if (closed) {
            return;
        }
        // Snapshot of the listeners at notification time.
        final List listenersSnapshot = PrefValueUtils.snapshot(listeners);
        if (listenersSnapshot.isEmpty()) {
            return;
        }

        // Dispatch to listener thread
        ListenerNotifyTask task = new ListenerNotifyTask(this, listenersSnapshot, key, 0);
        // The dispatcher must be a HandlerDispatcher, or this throws ClassCastException. Listeners
        // run on its looper thread, not on the thread that wrote the value.
        HandlerDispatcher handlerDispatcher = (HandlerDispatcher) dispatcher;
        handlerDispatcher.looperThread.handler.post(handlerDispatcher.wrap(task));
    }
}
