/*
 * Offers a static touch handler that ignores both its listener and the event.
 */
package unnamed;

import android.view.MotionEvent;

import com.google.android.exoplayer2.video.spherical.TouchTracker;

public final class TouchTrackerHelper {

  /** Never consumes the event. */
  public static boolean handleTouch(TouchTracker.Listener listener,MotionEvent event) {
    return false;
  }
}
