package unnamed;

import android.content.SharedPreferences;

/** Shared-preferences helper; FeatureFlagCallback stores the refer-a-friend switch with it. */
public final class PreferenceUtils {
    public static void putBoolean(SharedPreferences sharedPreferences, String key, Boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
