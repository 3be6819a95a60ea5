/*
 * Always returns the constant Long.MIN_VALUE + 1 and ignores the iterator.
 */
package unnamed;

import androidx.media3.common.util.TimestampIterator;

public final class TimestampUtil {
    public static long getUnsetTimeUs(TimestampIterator iterator) {
        return -9223372036854775807L;
    }
}
