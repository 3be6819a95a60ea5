/*
 * Ignores both arguments; consumeTouch returns false for every listener and event, including null
 * ones.
 */
package unnamed;

import android.view.MotionEvent;

import androidx.media3.exoplayer.video.spherical.TouchTracker;

/**
 * Reports touch events as not handled.
 */
public final class TouchEventHelper {

    public static boolean consumeTouch(final TouchTracker.Listener listener, final MotionEvent event) {
        return false;
    }
}
