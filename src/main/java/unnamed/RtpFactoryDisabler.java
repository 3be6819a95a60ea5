/*
 * Ignores the given RTP data channel factory and always returns null.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.rtsp.RtpDataChannel;

public final class RtpFactoryDisabler {
    @Nullable
    public static RtpDataChannel.Factory disableFactory(RtpDataChannel.Factory factory) {
        return null;
    }
}
