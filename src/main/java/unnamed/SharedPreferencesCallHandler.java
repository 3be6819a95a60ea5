package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Answers the "native_shared_preferences" channel from the app's default (native) shared
 * preferences: Flutter reads them all at once and writes single values by key. Doubles and string
 * lists, which the preferences have no type for, are kept as strings behind their own prefixes, so
 * they come back as written (a float would lose digits, a set its order).
 */
public class SharedPreferencesCallHandler implements MethodChannel.MethodCallHandler {
    private static final String DOUBLE_PREFIX = "native_shared_preferences.double:";
    private static final String LIST_PREFIX = "native_shared_preferences.list:";

    private final SharedPreferences preferences;

    public SharedPreferencesCallHandler(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String key = call.argument("key");
        SharedPreferences.Editor editor = preferences.edit();
        switch (call.method) {
            case "getAll": {
                Map<String, Object> all = new HashMap<>();
                for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                    Object value = entry.getValue();
                    // String sets go to Flutter as lists, which its codec carries.
                    if (value instanceof java.util.Set) {
                        value = new ArrayList<>((java.util.Set<?>) value);
                    } else if (value instanceof String && ((String) value).startsWith(DOUBLE_PREFIX)) {
                        value = Double.valueOf(((String) value).substring(DOUBLE_PREFIX.length()));
                    } else if (value instanceof String && ((String) value).startsWith(LIST_PREFIX)) {
                        try {
                            JSONArray list = new JSONArray(((String) value).substring(LIST_PREFIX.length()));
                            List<String> strings = new ArrayList<>();
                            for (int i = 0; i < list.length(); i++) {
                                strings.add(list.getString(i));
                            }
                            value = strings;
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                    all.put(entry.getKey(), value);
                }
                result.success(all);
                return;
            }
            case "setBool":
                result.success(editor.putBoolean(key, (Boolean) call.argument("value")).commit());
                return;
            case "setInt": {
                Number value = call.argument("value");
                // Dart ints arrive as Integer or Long; values that fit an int are kept as int.
                long asLong = value.longValue();
                if (asLong == (int) asLong) {
                    editor.putInt(key, (int) asLong);
                } else {
                    editor.putLong(key, asLong);
                }
                result.success(editor.commit());
                return;
            }
            case "setDouble": {
                Number value = call.argument("value");
                result.success(editor.putString(key, DOUBLE_PREFIX + value.doubleValue()).commit());
                return;
            }
            case "setString":
                result.success(editor.putString(key, (String) call.argument("value")).commit());
                return;
            case "setStringList": {
                List<String> value = call.argument("value");
                result.success(editor.putString(key, value == null ? null : LIST_PREFIX + new JSONArray(value)).commit());
                return;
            }
            case "remove":
                result.success(editor.remove(key).commit());
                return;
            case "clear":
                result.success(editor.clear().commit());
                return;
            case "commit":
                // Every write above is already committed.
                result.success(true);
                return;
            default:
                result.notImplemented();
        }
    }
}
