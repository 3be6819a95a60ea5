package net.synovo.um.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

/**
 * Feature switches of the older app, kept in its preferences ("IDT_UMA_PREFERENCES") as
 * "feature_&lt;name&gt;" so the server settings or the settings screen can turn them off. Appboy
 * (in-app messages and news feed), analytics, messaging, weather and recipient insight are on
 * unless switched off; Facebook sharing and voice dialing are off unless switched on. It also
 * remembers which activity is resumed for the in-app message display.
 */
public final class FeatureUtils {
    static final String PREFS = "IDT_UMA_PREFERENCES";
    private static WeakReference<Activity> resumed = new WeakReference<Activity>(null);

    private FeatureUtils() {
    }

    static boolean flag(Context context, String name, boolean def) {
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean("feature_" + name, def);
    }

    public static boolean isAppboyEnabled(Context context) { return flag(context, "appboy", true); }
    public static boolean isFeatureEnabled(Context context) { return isAppboyEnabled(context); }
    /** Appboy session tracking (onStart/onStop of the first screen). */
    public static boolean e(Context context) { return isAppboyEnabled(context); }
    public static boolean isAnalyticsEnabled(Context context) { return flag(context, "analytics", true); }
    public static boolean isMessagingEnabled(Context context) { return flag(context, "messaging", true); }
    /** Messaging sign-in after the account loads. */
    public static boolean h(Context context) { return isMessagingEnabled(context); }
    public static boolean isWeatherEnabled(Context context) { return flag(context, "weather", true); }
    public static boolean isRecipientInsightEnabled(Context context) { return flag(context, "recipient_insight", true); }
    public static boolean isFacebookEnabled(Context context) { return flag(context, "facebook", false); }
    public static boolean isVoiceDialingEnabled(Context context) { return flag(context, "voice_dialing", false); }
    public static boolean isShortcutSupported(Context context) { return flag(context, "shortcuts", true); }
    public static boolean canAppDisplayVerificationDate(Context context) { return flag(context, "verification_date", true); }

    /** Whether the API layer logs (debug builds). */
    public static boolean a() {
        return getLoggingLevel();
    }

    public static boolean getLoggingLevel() {
        return android.util.Log.isLoggable("UniversalMobile", android.util.Log.DEBUG);
    }

    public static void onResume(Activity activity) {
        resumed = new WeakReference<Activity>(activity);
    }

    public static void pause(Activity activity) {
        if (resumed.get() == activity) {
            resumed = new WeakReference<Activity>(null);
        }
    }

    public static void release(Activity activity) {
        pause(activity);
    }

    /** The resumed activity that in-app messages are shown over; null when none. */
    public static Activity getResumedActivity() {
        return resumed.get();
    }
}
