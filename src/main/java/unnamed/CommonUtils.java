/*
 * Small static helpers: a reflective permission check that yields false on any failure, a shallow
 * JSON copy, an empty-string test, and lower-casing of an instance name with a default.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CommonUtils {
    public static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = false;
        try {
            Class<?> aClass = Activity.class;
            // checkSelfPermission is looked up on Activity and invoked on context. A non-Activity
            // context or a missing method throws, the exception is swallowed, and the result is
            // false.
            Method method = aClass.getMethod("checkSelfPermission", String.class);
            hasPermission = Integer.parseInt(method.invoke(context, permission).toString())
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Exception ignore) {}

        return hasPermission;
    }

    /**
     * <p>Copy json object (shallow clone).</p>
     *
     * @param jsonObject the json object which will be cloned
     * @return the cloned json object
     */
    public static JSONObject copyJson(JSONObject jsonObject) {
        if (jsonObject.length() == 0) {
            return new JSONObject();
        }
        JSONArray names = null;
        try {
            // If names() throws, names stays null, size is 0, and the copy gets no keys.
            names = jsonObject.names();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.toString();
        }
        int size = 0;
        if (names != null) size = names.length();
        String[] stringNames = new String[size];
        for (int i = 0; i < size; i++) {
            stringNames[i] = names.optString(i);
        }
        try {
            // The copy takes only the listed keys and shares nested objects and arrays with the
            // source. On JSONException the result is null, so callers must handle null.
            return new JSONObject(jsonObject, stringNames);
        } catch (JSONException e) {
            e.toString();
            return null;
        }
    }

    /**
     * @param value the string to be tested
     * @return true if an string is null or empty, false otherwise
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static String toLowerCaseOrDefault(String name) {
        // Null or "" becomes "$default_instance"; "MyApp" becomes "myapp". toLowerCase follows the
        // default locale.
        if (CommonUtils.isEmpty(name)) name = "$default_instance";
        return name.toLowerCase();
    }
}
