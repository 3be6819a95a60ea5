package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;

@AnyThread
public interface SafeJsonArray {

    @NonNull
    String toJsonString();

    @Nullable
    String getString(int index, @Nullable String defaultValue);

    @Nullable
    Double getDouble(int index, @Nullable Double defaultValue);

    /**
     * The shallow flag is passed through with the index when the element is wrapped as a
     * JsonStorage.
     */
    @Nullable
    JsonStorage getObject(int index, boolean shallow);

    /**
     * Exposes the underlying org.json array, for callers that need the raw structure.
     */
    @NonNull
    JSONArray getJsonArray();

    @Nullable
    Integer getInteger(int index, @Nullable Integer defaultValue);

    int length();
}
