/*
 * Static helpers over a DrmSessionManager that, as written, take no action: both release calls do
 * nothing, and acquiring a reference always returns the shared EMPTY reference, whatever the
 * dispatcher and format.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;

public final class DrmSessionHelper {

    public static void releaseSession(DrmSessionManager drmSessionManager) {
    }

    public static void releaseSessionResources(DrmSessionManager drmSessionManager) {
    }

    public static DrmSessionManager.DrmSessionReference acquireSessionReference(
        DrmSessionManager drmSessionManager,
        @Nullable DrmSessionEventListener.EventDispatcher eventDispatcher,
        Format format) {
        return DrmSessionManager.DrmSessionReference.EMPTY;
    }
}
