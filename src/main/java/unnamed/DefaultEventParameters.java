/*
 * Holds default event parameters as a JSON store. The store starts empty, load replaces it from
 * the settings key event.default_parameters, reset(true) empties it and reset(false) leaves it
 * alone. Both methods are synchronized on this instance, so they do not interleave.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.WorkerThread;

@AnyThread
public final class DefaultEventParameters extends BaseCachedSettings {
    public JsonStorage parameters;

    public DefaultEventParameters(SettingsStore settingsStore) {
        super(settingsStore);
        this.parameters = JsonObjectStore.empty();
    }

    @Override
    public synchronized void reset(boolean z) {
        if (z) {
            this.parameters = JsonObjectStore.empty();
        }
    }

    @Override
    @WorkerThread
    public synchronized void load() {
        this.parameters = ((SharedPreferencesStore) this.store).getJson("event.default_parameters", true);
    }
}
