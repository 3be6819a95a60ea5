/*
 * Stores the launcher mode, and reads the mode and opacity preferences back within their limits.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

public class LauncherPreferences {

    public int mode;
    public Drawable icon;
    public int defaultMode = -1;

    /**
     * A mode that differs from the saved one first clears the stored launcher position and side.
     * Both edits are skipped when no preferences are available.
     */
    public LauncherPreferences(int mode) {
        this.mode = mode;
        if(mode != AppFonts.getSavedLauncherMode() && AppFonts.getPreferences() != null) {
            SharedPreferences.Editor editor = AppFonts.getPreferences().edit();
            editor.remove("launcher_x");
            editor.remove("launcher_y");
            editor.remove("launcher_in_right_side");
            editor.apply();
        }
        int currentMode = this.mode;
        if(AppFonts.getPreferences() != null) {
            SharedPreferences.Editor editor = AppFonts.getPreferences().edit();
            editor.putInt("launcher_mode", currentMode);
            editor.apply();
        }
    }

    public int getLauncherMode() {
        int mode = AppFonts.getLauncherModePreference();
        // -1 means unset and maps to defaultMode, which is itself -1 unless it is assigned.
        if(mode == -1){
            return defaultMode;
        }
        return mode;
    }

    public float getLauncherOpacity() {
        float opacity = AppFonts.getLauncherOpacityPreference();
        // Values above 1 are capped, so 1.5 returns 1; lower values pass through unchanged.
        if(opacity > 1){
            return 1;
        }
        return opacity;
    }
}
