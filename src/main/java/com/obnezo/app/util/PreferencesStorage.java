package com.obnezo.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The classic screens' own small settings (last input per conversation, recent emojis and stickers,
 * camera facing and flash mode, the mobile number kept over a logout), in one preferences file.
 */
public final class PreferencesStorage {
    private static final String PREFS_NAME = "app_preferences";

    private PreferencesStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void storeString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void storeInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** Removes every value. */
    public static void clearStorage(Context context) {
        prefs(context).edit().clear().commit();
    }
}
