package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson reading of the poppers API bodies.
 */
public final class PoppersJson {
    public static final Gson GSON = new Gson();

    private PoppersJson() {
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

    /** The text read as a JSON object; null when it is null, not JSON or not an object. */
    public static JsonObject parseObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * A JSON array of keys, such as ["a","b"], read as a list of strings; null when the text is
     * not such an array or holds an element that is not a string.
     */
    public static List<String> parseKeys(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonArray()) {
                return null;
            }
            JsonArray array = element.getAsJsonArray();
            List<String> keys = new ArrayList<>(array.size());
            for (JsonElement key : array) {
                if (!key.isJsonPrimitive() || !key.getAsJsonPrimitive().isString()) {
                    return null;
                }
                keys.add(key.getAsString());
            }
            return keys;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
