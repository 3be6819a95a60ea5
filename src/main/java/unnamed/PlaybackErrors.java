/*
 * Static helper that returns the player's current playback error, or null when there is none.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;

public final class PlaybackErrors {
  @Nullable
  public static PlaybackException getPlayerError(ExoPlayer player) {
    return player.getPlayerError();
  }
}
