/*
 * Both static hooks for an ExoPlayer audio offload listener ignore their arguments and return
 * without registering or removing anything, so calling them has no effect.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

public final class AudioOffloadHelper {
    public static void enableOffloadListener(final ExoPlayer.AudioOffloadListener listener,
                                             final boolean isAudioTrackOffloadSupported) {
        // Do nothing
    }

    public static void disableOffloadListener(final ExoPlayer.AudioOffloadListener listener,
                                              boolean moduleAudioOffloadEnabled) {
        // Do nothing
    }
}
