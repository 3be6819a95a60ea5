package net.synovo.um.android.util;

import android.content.SharedPreferences;

/**
 * Saves a SharedPreferences editor's changes. The apply forms write to disk in the background; the
 * commit forms write before returning. The several names are the ones the screens call it by.
 */
public final class PrefsUtils {

    private PrefsUtils() {
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static void save(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static void a(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static void applyChanges(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static void applyEdit(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static boolean commit(SharedPreferences.Editor editor) {
        return editor.commit();
    }

    public static boolean commitEditor(SharedPreferences.Editor editor) {
        return editor.commit();
    }
}
