// Stand-in for the Zoho SalesIQ Mobilisten SDK's device-config helper as the code reaches it under the name
// unnamed.AppTheme (the SDK is not served); it answers from AppFonts, the same helper under its other name.
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Typeface;

public final class AppTheme {
    public static final Typeface typeface = AppFonts.typeface;
    public static final Typeface regularFont = AppFonts.regularFont;
    public static final Typeface defaultTypeface = AppFonts.defaultTypeface;
    public static final Typeface primaryTypeface = AppFonts.medium;
    public static final Typeface secondaryTypeface = AppFonts.regular;
    public static final Typeface messageTypeface = AppFonts.regular;
    public static final Typeface buttonTypeface = AppFonts.medium;

    private AppTheme() {
    }

    public static SharedPreferences getPreferences() { return AppFonts.getPreferences(); }
    /** The device's HTTP user agent (the platform's http.agent). */
    public static String getUserAgent() { return System.getProperty("http.agent", "Android " + android.os.Build.VERSION.RELEASE); }
    /** The X-Pex-Agent header: the client as the SDK's chat server knows it. */
    public static String getPexAgent() { return "Android/" + android.os.Build.VERSION.RELEASE + " " + android.os.Build.MODEL; }
    public static int dpToPx(float dp) { return AppFonts.dpToPx(dp); }
    public static int dp(float dp) { return AppFonts.dpToPx(dp); }
    public static int getDisplayWidth() { return AppFonts.getScreenWidth(); }
    public static int getDisplayHeight() { return AppFonts.getScreenHeight(); }
    public static int getStatusBarHeight() { return AppFonts.getStatusBarHeight(); }
    public static int getLauncherConfig() { return AppFonts.getLauncherModePreference(); }
    public static int getLauncherPositionX() { return AppFonts.getLauncherPositionX(); }
    public static float getLauncherPositionY() { return AppFonts.getLauncherPositionY(); }
    public static void setLauncherPositionX(int x) { AppFonts.setLauncherPositionX(x); }
    public static void setLauncherPositionY(float y) { AppFonts.setLauncherPositionY(y); }
    public static boolean isLauncherOnRight() { return AppFonts.isLauncherOnRight(); }
}
