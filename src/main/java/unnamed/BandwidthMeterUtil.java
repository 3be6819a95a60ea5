/*
 * Static helper that ignores the given BandwidthMeter and always returns ExoPlayer's C.TIME_UNSET
 * constant.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class BandwidthMeterUtil {
    public static long getTimeUnset(BandwidthMeter bandwidthMeter) {
        return C.TIME_UNSET;
    }
}
