package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Window helpers for dialogs.
 */
public final class WindowUtils {
    private WindowUtils() {
    }

    /**
     * Replaces the window background with a plain colour; 0 (transparent) leaves only the
     * inflated layout visible.
     */
    public static void setBackground(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }
}
