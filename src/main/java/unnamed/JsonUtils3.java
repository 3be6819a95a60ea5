package unnamed;

import com.google.gson.JsonElement;

/**
 * JSON value helpers of the live-chat SDK.
 */
public final class JsonUtils3 {
    private JsonUtils3() {
    }

    /** A count kept in JSON (a number, or a numeric string as stored stats are) as a number; null when it is none. */
    public static Long b(JsonElement element) {
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        try {
            return element.getAsLong();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
