/*
 * Immutable install-attribution record: raw JSON storage plus retrieved, attributed and
 * firstInstall flags. toJson writes the four fields under the keys raw, retrieved, attributed and
 * firstInstall.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import org.json.JSONObject;

@AnyThread
public final class InstallAttributionInfo implements JsonBackedData {
    final public JsonStorage rawData;
    final public boolean retrieved;
    final public boolean attributed;
    final public boolean firstInstall;

    public InstallAttributionInfo() {
        // Default: empty storage, nothing retrieved or attributed, not a first install.
        this.rawData = JsonObjectStore.empty();
        this.attributed = false;
        this.retrieved = false;
        this.firstInstall = false;
    }

    public InstallAttributionInfo(final JsonStorage rawData,
                                  final boolean retrieved,
                                  final boolean attributed,
                                  final boolean firstInstall) {
        this.rawData = rawData;
        this.retrieved = retrieved;
        this.attributed = attributed;
        this.firstInstall = firstInstall;
    }

    @NonNull
    @Override
    public JSONObject toJson() {
        // The cast relies on empty() returning a JsonObjectStore, whose setters are needed here.
        final JsonObjectStore json = (JsonObjectStore) JsonObjectStore.empty();
        json.setStorage("raw", rawData);
        json.setBoolean("retrieved", retrieved);
        json.setBoolean("attributed", attributed);
        json.setBoolean("firstInstall", firstInstall);
        return json.asJsonObject();
    }

    @Override
    public boolean isValid() {
        // Validity tracks firstInstall alone: attributed true with firstInstall false is invalid
        // yet not empty.
        return firstInstall;
    }

    /**
     * Empty when the install is not attributed; retrieved and rawData are not consulted.
     */
    @Override
    public boolean isEmpty() {
        return !attributed;
    }
}
