/*
 * Puts a JSONObject behind the JsonStorage interface, and most public methods synchronize on the
 * store. Reads go through getValue, which normalizes raw values with JsonValues before any typed
 * conversion. Writes go through putValue, which converts values and reports any failure as false
 * instead of throwing. The cross-store operations equals, putAll and difference first snapshot one
 * store's keys and values under that store's lock, then release it and work under the other lock,
 * so two store locks are never held together.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Thread safe JSON object wrapper implementation backed by [JSONObject].
 */
@AnyThread
public final class JsonObjectStore implements JsonStorage {

    @NonNull
    public final JSONObject json;

    /**
     * Keeps the given object itself, not a copy, so any outside change to that object shows
     * through and bypasses this store's lock.
     */
    public JsonObjectStore(JSONObject jSONObject) {
        this.json = jSONObject;
    }

    @NonNull
    public static JsonStorage empty() {
        return new JsonObjectStore(new JSONObject());
    }

    @NonNull
    public static JsonStorage parse(@NonNull String text) {
        // Errors fall back to an empty store, so this never returns null.
        return parseOrDefault(text, true);
    }

    @Nullable
    public static JsonStorage parseOrDefault(@NonNull String text, boolean emptyOnError) {
        // Any failure yields an empty store when emptyOnError is set and null otherwise. For
        // example, "[1]" is not a JSON object, so it lands here.
        try {
            return new JsonObjectStore(new JSONObject(text));
        } catch (Exception unused) {
            if (emptyOnError) {
                return empty();
            }
            return null;
        }
    }

    @Override
    @NonNull
    public synchronized JsonStorage copy() {
        // Serializes the store and parses the text again, which gives a copy that shares no
        // JSONObject with this store.
        return parse(json.toString());
    }

    @Override
    @NonNull
    public synchronized JSONObject toJsonObject() {
        // Returns the live backing object, so a caller that changes it works outside this store's
        // lock.
        return json;
    }

    /**
     * This method is not synchronized itself, and every caller in this class calls it while
     * holding a lock. opt returns null for a missing key, and that null comes back before
     * normalization.
     */
    @Nullable
    public final Object getValue(String key) {
        Object opt = json.opt(key);

        if (opt == null) {
            return null;
        }

        return JsonValues.normalize(opt);
    }

    public final boolean putValue(String key, Object value) {
        // Any exception, whether from the JsonValues conversion or from JSONObject.put, becomes a
        // false result.
        try {
            json.put(key, JsonValues.toJsonValue(value));
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    @NonNull
    public synchronized String asString() {
        try {
            // Indents by two spaces and undoes JSONObject's escaping of '/', so "a/b" prints as
            // "a/b" rather than "a\/b". Any failure gives "{}".
            return json.toString(2).replace("\\/", "/");
        } catch (Exception unused) {
            return "{}";
        }
    }

    @Override
    public synchronized boolean has(@NonNull String key) {
        return json.has(key);
    }

    @Override
    public synchronized boolean remove(@NonNull String key) {
        // remove returns the old value, so a false result means the key was not present.
        return json.remove(key) != null;
    }

    @Override
    @Nullable
    public synchronized Boolean getBoolean(@NonNull String key, @Nullable Boolean defaultValue) {
        return JsonValues.asBoolean(getValue(key), defaultValue);
    }

    @Override
    @Nullable
    public synchronized Integer getInteger(@NonNull String key, @Nullable Integer defaultValue) {
        return JsonValues.asInteger(getValue(key), defaultValue);
    }

    @Override
    @Nullable
    public synchronized Long getLong(@NonNull String key, @Nullable Long defaultValue) {
        return JsonValues.asLong(getValue(key), defaultValue);
    }

    @Override
    @Nullable
    public synchronized Double getDouble(@NonNull String key, @Nullable Double defaultValue) {
        return JsonValues.asDouble(getValue(key), defaultValue);
    }

    @Override
    @Nullable
    public synchronized String getString(@NonNull String key, @Nullable String defaultValue) {
        return JsonValues.asString(getValue(key), defaultValue);
    }

    @Override
    @Nullable
    public synchronized SafeJsonArray getArray(@NonNull String key, boolean allowLiteralString) {
        return JsonValues.asArray(getValue(key), allowLiteralString);
    }

    @Override
    @Nullable
    public synchronized JsonStorage getObject(@NonNull String key, boolean allowLiteralString) {
        return JsonValues.asJsonStore(getValue(key), allowLiteralString);
    }

    @Override
    @Nullable
    public synchronized EventParameterValue getParameter(@NonNull String key, boolean allowLiteralString) {
        Object value = getValue(key);

        // Without allowLiteralString, a missing key gives null; with it, JsonWrapper.of receives
        // the null value itself.
        if (value == null && !allowLiteralString) {
            return null;
        }

        return JsonWrapper.of(value);
    }

    public synchronized boolean matchesValue(@NonNull String key, @NonNull Object expected) {
        Object value = getValue(key);

        // When expected is an EventParameterValue, the stored value is wrapped the same way, so
        // both sides of the comparison are of one kind.
        return JsonValues.equalValues(expected, expected instanceof EventParameterValue ? JsonWrapper.of(value) : value);
    }

    public synchronized boolean setBoolean(@NonNull String key, boolean value) {
        return putValue(key, value);
    }

    @Override
    public synchronized boolean putInt(@NonNull String key, int value) {
        return putValue(key, value);
    }

    public synchronized boolean setLong(@NonNull String key, long value) {
        return putValue(key, value);
    }

    public synchronized boolean setDouble(@NonNull String key, double value) {
        return putValue(key, value);
    }

    @Override
    public synchronized boolean setString(@NonNull String key, @NonNull String value) {
        return putValue(key, value);
    }

    public synchronized boolean setArray(@NonNull String key, @NonNull SafeJsonArray jsonArray) {
        return putValue(key, jsonArray);
    }

    @Override
    public synchronized boolean putObject(@NonNull String key, @NonNull JsonStorage store) {
        return putValue(key, store);
    }

    @Override
    public synchronized boolean putParameter(@NonNull String key, @NonNull EventParameterValue parameterValue) {
        // Stores the parameter's unwrapped value, not the wrapper object.
        return putValue(key, parameterValue.getValue());
    }

    @Override
    @NonNull
    public synchronized EventParameterValue toParameter() {
        // Passes this store itself to the wrapper.
        return new JsonWrapper(this);
    }

    @Override
    @NonNull
    public synchronized List<String> keys() {
        // Copies the keys into a new list, so a caller can iterate the list after the lock is
        // released.
        ArrayList<String> arrayList = new ArrayList<>();

        Iterator<String> it = json.keys();

        while (it.hasNext()) {
            arrayList.add(it.next());
        }

        return arrayList;
    }

    @Override
    public synchronized int length() {
        return json.length();
    }

    /**
     * The method as a whole is not synchronized. It snapshots this store's keys and values under
     * this store's lock, then checks them through the other store's own synchronized length and
     * matchesValue calls.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || JsonObjectStore.class != obj.getClass()) {
            return false;
        }

        JsonObjectStore jSONObjectStore = (JsonObjectStore) obj;

        List<String> ownKeys;
        List<Object> ownValues = new ArrayList<>();
        synchronized (this) {
            ownKeys = keys();
            for (String key : ownKeys) {
                ownValues.add(getValue(key));
            }
        }

        // Equal key counts, together with a match for every own key, mean the two key sets are the
        // same. For example, {a:1} against {a:1,b:2} fails here because 1 differs from 2.
        if (ownKeys.size() != jSONObjectStore.length()) {
            return false;
        } else if (ownKeys.isEmpty()) {
            // Two empty stores are equal.
            return true;
        } else {
            for (int i = 0; i < ownKeys.size(); i++) {
                String next = ownKeys.get(i);

                Object value = ownValues.get(i);

                // A null snapshot value makes the two stores unequal.
                if (value == null) {
                    return false;
                }

                if (!jSONObjectStore.matchesValue(next, value)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Snapshots the other store's non-null values under the other store's lock, then writes them
     * under this store's lock. Keys in both stores take the other store's value, and keys found
     * only in this store stay.
     */
    @Override
    public void putAll(@NonNull JsonStorage other) {
        List<String> otherKeys = new ArrayList<>();
        List<Object> otherValues = new ArrayList<>();

        synchronized (other) {
            JSONObject otherJson = other.toJsonObject();

            // A temporary wrapper reuses getValue, so values are normalized exactly as this
            // store's own reads normalize them.
            JsonObjectStore jSONObjectStore = new JsonObjectStore(otherJson);

            Iterator<String> it = otherJson.keys();

            while (it.hasNext()) {
                String next = it.next();

                Object value = jSONObjectStore.getValue(next);

                // Keys whose value normalizes to null are skipped and not copied.
                if (value == null) {
                    continue;
                } else {
                    otherKeys.add(next);
                    otherValues.add(value);
                }
            }
        }

        synchronized (this) {
            for (int i = 0; i < otherKeys.size(); i++) {
                putValue(otherKeys.get(i), otherValues.get(i));
            }
        }
    }

    @Override
    public synchronized boolean put(@NonNull String key, @NonNull Object value) {
        return putValue(key, value);
    }

    /**
     * Adds the other store's entries to this one (as putAll) and returns this store.
     */
    @Override
    @NonNull
    public JsonStorage merge(@NonNull JsonStorage other) {
        putAll(other);
        return this;
    }

    /**
     * Returns a new store holding each entry of the other store whose value differs from this
     * store's value for that key, and neither input changes. For example, this {a:1,b:2} and other
     * {a:1,b:3,c:4} give {b:3,c:4}.
     */
    @NonNull
    public JsonStorage difference(@NonNull JsonStorage other) {
        JsonObjectStore result = new JsonObjectStore(new JSONObject());

        List<String> otherKeys = new ArrayList<>();
        List<Object> otherValues = new ArrayList<>();

        synchronized (other) {
            JSONObject otherJson = other.toJsonObject();

            JsonObjectStore jSONObjectStore = new JsonObjectStore(otherJson);

            Iterator<String> keys = otherJson.keys();

            while (keys.hasNext()) {
                String next = keys.next();

                otherKeys.add(next);
                otherValues.add(jSONObjectStore.getValue(next));
            }
        }

        synchronized (this) {
            for (int i = 0; i < otherKeys.size(); i++) {
                Object value = otherValues.get(i);

                // Null values never reach the result.
                if (value != null && !matchesValue(otherKeys.get(i), value)) {
                    result.putValue(otherKeys.get(i), value);
                }
            }
        }

        return result;
    }

    @Override
    @NonNull
    public synchronized String toString() {
        String string = json.toString();
        // Falls back to "{}" if toString yields null.
        return string == null ? "{}" : string;
    }

    @Override
    public synchronized int hashCode() {
        // Hashes the compact JSON text that toString produces.
        return toString().hashCode();
    }
}
