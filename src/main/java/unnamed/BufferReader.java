/*
 * One read call: takes a track type and last-read time in microseconds, returns a long.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface BufferReader {

    long read(@NonNull TrackType availableTrackType, long lastReadAvailableTimeUs);
}
