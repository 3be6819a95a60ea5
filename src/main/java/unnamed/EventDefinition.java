/*
 * Describes an event by a name, a sleep flag, payload strings and key strings, all held in final
 * fields. isValid needs a non-empty name plus at least one payload, one key or the sleep flag.
 * getFeatures maps payload strings to FeatureType values, and toJson writes all four fields.
 * equals compares the fields directly, while hashCode hashes the JSON text built from those same
 * fields.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@AnyThread
public final class EventDefinition implements EventSpec {
    public final String[] keys;
    public final String name;
    public final String[] payloads;
    public final boolean sleep;

    public EventDefinition() {
        // The default definition fails isValid: its name is empty, it has no payloads or keys, and
        // sleep is false.
        this("", false, new String[0], new String[0]);
    }

    @Override // unnamed.EventSpec
    @NonNull
    public List<String> getKeys() {
        // Copies into a new ArrayList, so callers may change the list without touching the stored
        // array.
        return new ArrayList(Arrays.asList(this.keys));
    }

    @Override // unnamed.EventSpec
    @NonNull
    public String getName() {
        return this.name;
    }

    @Override // unnamed.EventSpec
    public boolean isValid() {
        return this.name.length() > 0 && (this.payloads.length > 0 || this.keys.length > 0 || this.sleep);
    }

    @Override // unnamed.EventSpec
    @NonNull
    public JsonStorage toJson() {
        JsonStorage bundle2 = JsonObjectStore.empty();
        String str = this.name;
        JsonObjectStore jsonObject = (JsonObjectStore) bundle2;
        jsonObject.setString("name", str);
        jsonObject.setBoolean("sleep", this.sleep);
        jsonObject.setArray("payloads", JsonValues.toJsonArray(this.payloads));
        jsonObject.setArray("keys", JsonValues.toJsonArray(this.keys));
        return bundle2;
    }

    public EventDefinition(@NonNull String str, boolean z, @NonNull String[] strArr, @NonNull String[] strArr2) {
        this.name = str;
        this.sleep = z;
        this.payloads = strArr;
        this.keys = strArr2;
    }

    @Override // unnamed.EventSpec
    @NonNull
    public List<FeatureType> getFeatures() {
        ArrayList arrayList = new ArrayList();
        for (String str : this.payloads) {
            // Payload strings that fromString does not recognise come back null and are dropped,
            // so the result can be shorter than payloads.
            FeatureType featureTypeFromString = FeatureType.fromString(str);
            if (featureTypeFromString != null) {
                arrayList.add(featureTypeFromString);
            }
        }
        return arrayList;
    }

    @Override // unnamed.EventSpec
    public boolean isSleep() {
        return this.sleep;
    }

    @Override
    public synchronized boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && EventDefinition.class == obj.getClass()) {
            EventDefinition eventDefinition = (EventDefinition) obj;
            if (this.sleep != eventDefinition.sleep || !this.name.equals(eventDefinition.name) || !Arrays.equals(this.payloads, eventDefinition.payloads) || !Arrays.equals(this.keys, eventDefinition.keys)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public synchronized int hashCode() {
        // Rebuilds the whole JSON object on every call.
        return toJson().toString().hashCode();
    }
}
