package unnamed;

import androidx.annotation.Nullable;
import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * Returns the player's current playback error, or null when the player has none.
 */
public final class PlayerErrors {
    @Nullable
    public static PlaybackException getPlaybackError(ExoPlayer player) {
        return player.getPlayerError();
    }
}
