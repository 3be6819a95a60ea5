package unnamed;

import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The attribution SDK's value conversions between stored JSON values and the types its stores
 * hand out (JsonStorage for objects, SafeJsonArray for arrays). Each optional read returns the
 * default when the value is missing or of another type.
 */
@AnyThread
public final class JsonValues {

    private JsonValues() {
    }

    /** A value read from a JSONObject/JSONArray as the stores hand it out. */
    @NonNull
    public static Object normalize(@NonNull Object value) {
        if (value instanceof JSONObject) {
            return new JsonObjectStore((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonArrayWrapper((JSONArray) value);
        }
        return value;
    }

    /** A value as it is put into a JSONObject/JSONArray. */
    @NonNull
    public static Object toJsonValue(@Nullable Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JsonStorage) {
            return ((JsonStorage) value).toJsonObject();
        }
        if (value instanceof SafeJsonArray) {
            return ((SafeJsonArray) value).getJsonArray();
        }
        if (value instanceof EventParameterValue) {
            return toJsonValue(((EventParameterValue) value).getValue());
        }
        return value;
    }

    @Nullable
    public static String asString(@Nullable Object value, @Nullable String def) {
        if (value instanceof String) {
            return (String) value;
        }
        if (value == null || value == JSONObject.NULL) {
            return def;
        }
        return value.toString();
    }

    @Nullable
    public static Boolean asBoolean(@Nullable Object value, @Nullable Boolean def) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if ("true".equalsIgnoreCase(text)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase(text)) {
                return Boolean.FALSE;
            }
        }
        return def;
    }

    @Nullable
    public static Integer asInteger(@Nullable Object value, @Nullable Integer def) {
        Double number = toDouble(value);
        return number == null ? def : Integer.valueOf(number.intValue());
    }

    @Nullable
    public static Long asLong(@Nullable Object value, @Nullable Long def) {
        if (value instanceof Long || value instanceof Integer) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException ignored) {
                // not a whole number: parsed as a double below
            }
        }
        Double number = toDouble(value);
        return number == null ? def : Long.valueOf(number.longValue());
    }

    @Nullable
    public static Double asDouble(@Nullable Object value, @Nullable Double def) {
        Double number = toDouble(value);
        return number == null ? def : number;
    }

    /** An array value; a JSON text is parsed only when parseText is set. */
    @Nullable
    public static SafeJsonArray asArray(@Nullable Object value, boolean parseText) {
        if (value instanceof SafeJsonArray) {
            return (SafeJsonArray) value;
        }
        if (value instanceof JSONArray) {
            return new JsonArrayWrapper((JSONArray) value);
        }
        if (parseText && value instanceof String) {
            return JsonArrayWrapper.fromJson((String) value, false);
        }
        return null;
    }

    /** An object value; a JSON text is parsed only when parseText is set. */
    @Nullable
    public static JsonStorage asJsonStore(@Nullable Object value, boolean parseText) {
        if (value instanceof JsonStorage) {
            return (JsonStorage) value;
        }
        if (value instanceof JSONObject) {
            return new JsonObjectStore((JSONObject) value);
        }
        if (parseText && value instanceof String) {
            return JsonObjectStore.parseOrDefault((String) value, false);
        }
        return null;
    }

    /** Equal values: numbers by their value, others (stores and arrays by content) by equals. */
    public static boolean equalValues(@Nullable Object a, @Nullable Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue()) == 0;
        }
        return a.equals(b);
    }

    @NonNull
    public static Uri parseUri(@Nullable String text, @NonNull Uri def) {
        if (text == null || text.isEmpty()) {
            return def;
        }
        try {
            return Uri.parse(text);
        } catch (Exception ignored) {
            return def;
        }
    }

    @Nullable
    private static Double toDouble(@Nullable Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
        return null;
    }
}
