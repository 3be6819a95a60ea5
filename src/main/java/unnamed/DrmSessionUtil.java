/*
 * Static helpers for DRM session references.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.drm.DrmSession;

public final class DrmSessionUtil {
    public static boolean isPlaceholder(DrmSession drmSession) {
        return false;
    }

    public static void replaceSession(@Nullable DrmSession drmSession, @Nullable DrmSession drmSession2) {
        // The new session is acquired before the old one is released, so a session passed as both
        // never drops its count in between. The same reference skips both calls.
        if (drmSession != drmSession2) {
            if (drmSession2 != null) {
                drmSession2.acquire(null);
            }
            if (drmSession != null) {
                drmSession.release(null);
            }
        }
    }
}
