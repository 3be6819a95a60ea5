/*
 * Returns the given playback position unchanged, whatever track type is passed.
 */
package unnamed;

import androidx.annotation.NonNull;

public class IdentitySource implements BufferReader {
    @Override
    public long read(@NonNull TrackType selection, long playbackPosition) {
        return playbackPosition;
    }
}
