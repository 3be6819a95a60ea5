/*
 * Reacts to a MediaPlayer finishing preparation: it marks the wrapper prepared, reports its
 * duration, then starts playback and applies a pending seek as the wrapper's flags request.
 */
package unnamed

import android.media.MediaPlayer

class PreparedPlayerListener(private val wrappedPlayer: WrappedMediaPlayer) :
    MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        wrappedPlayer.prepared = true
        // The reported duration is 0 when shouldReportDuration is false or no player control
        // exists.
        wrappedPlayer.eventBridge.sendEvent(
            "audio.onDuration",
            hashMapOf(
                "value" to ((if (wrappedPlayer.shouldReportDuration) wrappedPlayer.playerControl?.getDuration() else null) ?: 0)
            )
        )

        if (wrappedPlayer.playWhenReady) {
            wrappedPlayer.start()
        }

        if (wrappedPlayer.seekPosition >= 0) {
            val playerControl = wrappedPlayer.playerControl
            if (playerControl == null || !playerControl.isPlaying()) {
                playerControl?.seekTo(wrappedPlayer.seekPosition)
            }
        }
    }
}
