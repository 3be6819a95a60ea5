package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson reading of the poppers API bodies.
 */
public final class JsonUtils2 {
    public static final Gson GSON = new Gson();

    private JsonUtils2() {
    }

    /** The body read as type; null for a null body or one that does not parse. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
