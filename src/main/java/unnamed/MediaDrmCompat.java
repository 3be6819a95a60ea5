/*
 * Static ExoMediaDrm helpers: setPlayerIdForSession returns without effect, while getKeyStatuses
 * and closeSession throw UnsupportedOperationException whenever called.
 */
package unnamed;

import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.drm.ExoMediaDrm;

import java.util.List;

public final class MediaDrmCompat {
    public static void setPlayerIdForSession(ExoMediaDrm mediaDrm, byte[] sessionId, PlayerId playerId) {
    }

    public static List getKeyStatuses(ExoMediaDrm mediaDrm) {
        throw new UnsupportedOperationException();
    }

    public static void closeSession(ExoMediaDrm mediaDrm, byte[] sessionId) {
        throw new UnsupportedOperationException();
    }
}
