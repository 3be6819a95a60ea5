/*
 * Buffering listener for a wrapped media player whose callback only checks that wrappedPlayer is
 * non-null and throws NullPointerException if it is not.
 */
package unnamed

import android.media.MediaPlayer
import java.util.Objects

class WrappedPlayerBufferingListener(
    val wrappedPlayer: WrappedMediaPlayer
) : MediaPlayer.OnBufferingUpdateListener {
    override fun onBufferingUpdate(mediaPlayer: MediaPlayer, percent: Int) {
        Objects.requireNonNull(wrappedPlayer)
    }
}
