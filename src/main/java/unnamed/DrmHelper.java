/*
 * Holds a key-restore hook for ExoPlayer DRM that ignores all of its arguments and returns at
 * once.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

public final class DrmHelper {

    // Does nothing.
    public static void restoreKeys(ExoMediaDrm exoMediaDrm, byte[] data, PlayerId playerId) {
    }
}
