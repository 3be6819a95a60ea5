/*
 * Static fallbacks for ExoTrackSelection hooks. The enable, disable and playback-suppression
 * callbacks do nothing, chunk loads are never cancelled, and getMaxBitrate returns a fixed
 * constant without consulting the selection.
 */
package unnamed;

import androidx.media3.exoplayer.source.chunk.Chunk;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

import java.util.List;

public final class TrackSelectionUtil2 {

    public static void onEnabled(ExoTrackSelection trackSelection) {
        return;
    }

    public static void onDisabled(ExoTrackSelection trackSelection) {
        return;
    }

    public static void onPlaybackSuppressed(ExoTrackSelection trackSelection, boolean playWhenReady) {
        return;
    }

    public static boolean shouldCancelChunkLoad(
            ExoTrackSelection trackSelection, long playbackPositionUs, Chunk loadingChunk, List queue) {
        return false;
    }

    public static long getMaxBitrate(ExoTrackSelection trackSelection) {
        return -2147483647L;
    }

}
