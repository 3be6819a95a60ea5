package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * Adapter look-up used by the generated Gson adapters to write a field's value.
 */
public final class GsonTypeAdapters {

    private GsonTypeAdapters() {
    }

    /** Gson's adapter for the declared type of the value (a primitive type gives its boxed adapter). */
    @SuppressWarnings("unchecked")
    public static <T> TypeAdapter<T> getAdapter(Gson gson, Class<T> type, T value) {
        return gson.getAdapter(type);
    }
}
