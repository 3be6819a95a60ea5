// Stand-in for the Zoho SalesIQ Mobilisten SDK's device-config helper (fonts, sizes, the SDK's preferences), which the
// code reaches under the name unnamed.AppFonts; the SDK is not served. The same helper is read as unnamed.AppTheme.
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

/**
 * The SDK's display and settings helper. Its preferences are the SDK's own file ("siq_session", the one
 * LiveChatUtil keeps its settings in); sizes come from the current display metrics.
 */
public final class AppFonts {
    /** The SDK's typefaces: the platform sans-serif family in its weights. */
    public static final Typeface regular = Typeface.create("sans-serif", Typeface.NORMAL);
    public static final Typeface medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    public static final Typeface bold = Typeface.create("sans-serif", Typeface.BOLD);
    public static Typeface typeface = regular;
    public static Typeface regularTypeface = regular;
    public static Typeface defaultTypeface = regular;
    public static Typeface textTypeface = regular;
    public static Typeface bodyTypeface = regular;
    public static Typeface labelTypeface = regular;
    public static Typeface regularFont = regular;
    public static Typeface mediumTypeface = medium;
    public static Typeface mediumFont = medium;
    public static Typeface titleTypeface = medium;
    public static Typeface headerTypeface = medium;
    public static Typeface buttonTypeface = medium;
    public static Typeface boldTypeface = bold;
    public static Typeface boldFont = bold;

    /** Whether the SDK logs; on in debuggable apps. */
    public static boolean loggingEnabled = isDebuggable();
    /** Whether the SDK is switched on (the "enabled" setting). */
    public static boolean enabled = true;
    /** Whether one of the app's activities is in the foreground. */
    public static boolean isAppVisible;
    /** The chat the SDK's chat screen shows now, or null. */
    public static String currentChatId;

    private static final String LAUNCHER_MODE = "launcher_mode";
    private static final String LAUNCHER_OPACITY = "launcher_opacity";
    private static final String LAUNCHER_X = "launcher_x";
    private static final String LAUNCHER_Y = "launcher_y_ratio";

    private AppFonts() {
    }

    private static Application app() {
        return MobilistenInitProvider.a();
    }

    private static boolean isDebuggable() {
        Application app = app();
        return app != null && (app.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The SDK's preferences, or null before the application is known. */
    public static SharedPreferences getPreferences() {
        Application app = app();
        return app == null ? null : app.getSharedPreferences("siq_session", Context.MODE_PRIVATE);
    }

    private static Resources resources() {
        Application app = app();
        return app != null ? app.getResources() : Resources.getSystem();
    }

    /** dp to whole pixels on this display. */
    public static int dpToPx(float dp) {
        return Math.round(dp * resources().getDisplayMetrics().density);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int toPixels(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        return resources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return resources().getDisplayMetrics().heightPixels;
    }

    /** The status bar's height from the platform dimension, 24dp when it has none. */
    public static int getStatusBarHeight() {
        Resources res = resources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : dpToPx(24f);
    }

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable() {
        Application app = app();
        if (app == null) return false;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The launcher mode the app set (1 floating, 2 static), 1 when none was set. */
    public static int getLauncherModePreference() {
        SharedPreferences p = getPreferences();
        return p == null ? 1 : p.getInt(LAUNCHER_MODE, 1);
    }

    /** The mode stored last, -1 when none. */
    public static int getSavedLauncherMode() {
        SharedPreferences p = getPreferences();
        return p == null ? -1 : p.getInt(LAUNCHER_MODE, -1);
    }

    public static float getLauncherOpacityPreference() {
        SharedPreferences p = getPreferences();
        return p == null ? 1f : p.getFloat(LAUNCHER_OPACITY, 1f);
    }

    /** Saved launcher x in pixels, -1 when unset. */
    public static int getLauncherPositionX() {
        SharedPreferences p = getPreferences();
        return p == null ? -1 : p.getInt(LAUNCHER_X, -1);
    }

    /** Saved launcher y, as a share of the usable height (1 = bottom). */
    public static float getLauncherPositionY() {
        SharedPreferences p = getPreferences();
        return p == null ? 1f : p.getFloat(LAUNCHER_Y, 1f);
    }

    public static void setLauncherPositionX(int x) {
        SharedPreferences p = getPreferences();
        if (p != null) p.edit().putInt(LAUNCHER_X, x).apply();
    }

    public static void setLauncherPositionY(float y) {
        SharedPreferences p = getPreferences();
        if (p != null) p.edit().putFloat(LAUNCHER_Y, y).apply();
    }

    /** The launcher sits on the right half when its saved x is unset or past the middle. */
    public static boolean isLauncherOnRight() {
        int x = getLauncherPositionX();
        return x == -1 || x >= getScreenWidth() / 2;
    }
}
