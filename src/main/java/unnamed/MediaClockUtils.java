/*
 * Reports a media clock as not running: the check ignores its argument and returns false.
 */
package unnamed;

import androidx.media3.exoplayer.MediaClock;

public final class MediaClockUtils {
    public static boolean isClockRunning(MediaClock mediaClock) {
        return false;
    }
}
