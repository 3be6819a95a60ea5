/*
 * Wraps an org.json JSONArray behind SafeJsonArray. Each typed getter reads through getRaw, which
 * normalizes the stored value with JsonValues, then converts it or falls back to the given
 * default. Adds can reject a value already present by comparing normalized values. Most members
 * synchronize on the instance.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;

@AnyThread
public final class JsonArrayWrapper implements SafeJsonArray {

    @NonNull
    public JSONArray items;

    public JsonArrayWrapper(@NonNull JSONArray items) {
        this.items = items;
    }

    @NonNull
    public static SafeJsonArray empty() {
        return new JsonArrayWrapper(new JSONArray());
    }

    @Nullable
    public static SafeJsonArray fromJson(@NonNull String json, boolean lenient) {
        try {
            JSONArray items = new JSONArray(json);
            return new JsonArrayWrapper(items);
        } catch (Exception e) {
            if (lenient) {
                return new JsonArrayWrapper(new JSONArray());
            }
            return null;
        }
    }

    @Override
    @NonNull
    public synchronized String toJsonString() {
        try {
            // Indents by 2 spaces and turns the escaped "\/" form that JSONArray writes back into
            // "/"; returns "[]" if serialization throws.
            return items.toString(2).replace("\\/", "/");
        } catch (Exception e) {
            return "[]";
        }
    }

    @Nullable
    @Override
    public synchronized String getString(int index, @Nullable String def) {
        return JsonValues.asString(getRaw(index), def);
    }

    @Nullable
    @Override
    public synchronized Double getDouble(int index, @Nullable Double def) {
        return JsonValues.asDouble(getRaw(index), def);
    }

    @Nullable
    @Override
    public synchronized JsonStorage getObject(int index, boolean lenient) {
        return JsonValues.asJsonStore(getRaw(index), lenient);
    }

    @Nullable
    @Override
    public synchronized Integer getInteger(int index, @Nullable Integer def) {
        return JsonValues.asInteger(getRaw(index), def);
    }

    @NonNull
    @Override
    public synchronized JSONArray getJsonArray() {
        return items;
    }

    @Nullable
    public final Object getRaw(int index) {
        // opt returns null for an index out of range, so every getter then falls back to its
        // default.
        Object value = items.opt(index);
        if (value == null) return null;
        return JsonValues.normalize(value);
    }

    /**
     * The duplicate check scans all elements, one pass per add; an EventParameterValue is compared
     * against the stored value wrapped by JsonWrapper.of, so both sides are of the same kind.
     */
    public final boolean addItem(@NonNull Object item, boolean allowDuplicates) {
        if (!allowDuplicates) {
            synchronized (this) {
                for (int i = 0; i < length(); i++) {
                    Object object = getRaw(i);
                    if (item instanceof EventParameterValue) {
                        object = JsonWrapper.of(object);
                    }
                    if (JsonValues.equalValues(item, object)) {
                        return false;
                    }
                }
            }
        }
        items.put(JsonValues.toJsonValue(item));
        return true;
    }

    public synchronized boolean addBundle(@NonNull JsonStorage value, boolean allowDuplicates) {
        return addItem(value, allowDuplicates);
    }

    public synchronized boolean addString(@NonNull String value, boolean allowDuplicates) {
        return addItem(value, allowDuplicates);
    }

    @Override
    public synchronized int length() {
        return items.length();
    }

    @NonNull
    @Override
    public synchronized String toString() {
        String string = items.toString();
        return string == null ? "[]" : string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        JsonArrayWrapper that = (JsonArrayWrapper) other;
        // Arrays of different length are unequal before any element is read; two empty arrays are
        // equal.
        if (this.length() != that.length()) return false;
        if (this.length() == 0) return true;

        for (int i = 0; i < length(); i++) {
            Object raw1;
            // Takes this lock and that lock one after the other, never both at once, so two arrays
            // comparing each other in opposite order cannot deadlock.
            synchronized (this) { raw1 = getRaw(i); }
            if (raw1 == null) return false;
            Object raw2;
            boolean equal;
            // Holds only that lock while reading the other array.
            synchronized (that) {
                raw2 = that.getRaw(i);
                if (raw1 instanceof EventParameterValue) {
                    raw2 = JsonWrapper.of(raw2);
                }
                equal = JsonValues.equalValues(raw1, raw2);
            }
            if (!equal) return false;
        }
        return true;
    }

    @Override
    public synchronized int hashCode() {
        // Hashes the compact JSON text, so arrays with the same serialized form share a hash code.
        return this.toString().hashCode();
    }
}
