package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Answers the "native_shared_preferences" channel from the app's default (native) shared
 * preferences: Flutter reads them all at once and writes single values by key.
 */
public class SharedPreferencesCallHandler implements MethodChannel.MethodCallHandler {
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
                    all.put(entry.getKey(), value instanceof java.util.Set ? new ArrayList<>((java.util.Set<?>) value) : value);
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
                result.success(editor.putFloat(key, value.floatValue()).commit());
                return;
            }
            case "setString":
                result.success(editor.putString(key, (String) call.argument("value")).commit());
                return;
            case "setStringList": {
                List<String> value = call.argument("value");
                result.success(editor.putStringSet(key, value == null ? null : new HashSet<>(value)).commit());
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
