/*
 * Forwards each completed seek as an "audio.onSeekComplete" event with an empty argument map,
 * first throwing if the wrapped player has no media player.
 */
package unnamed

import android.media.MediaPlayer
import java.util.HashMap
import java.util.Objects

class SeekCompleteListener(private val wrappedPlayer: WrappedMediaPlayer) : MediaPlayer.OnSeekCompleteListener {
    override fun onSeekComplete(player: MediaPlayer?) {
        Objects.requireNonNull(wrappedPlayer.mediaPlayer)
        wrappedPlayer.eventHandler.handleEvent("audio.onSeekComplete", HashMap<String?, Any?>())
    }


}
