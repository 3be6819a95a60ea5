package unnamed;

import android.view.MotionEvent;

/**
 * Single-method interface, so a lambda can implement it.
 */
public interface TouchHandler {
    /**
     * Handle a touch event
     * @param event The touch event
     */
    boolean onTouch(MotionEvent event);
}
