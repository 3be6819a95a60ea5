package unnamed

import android.media.MediaPlayer

data class UrlSource(
    val url: String,
    val isLocal: Boolean,
) : MediaPlayerListener {
    private var retried = false

    override fun onPlayerReady(mediaPlayer: MediaPlayer) {
        mediaPlayer.setDataSource(url)
    }

    /**
     * The player is released first, and then this same source is played again, once.
     */
    override fun onPlaybackError(soundPoolPlayer: SoundPoolPlayer) {
        soundPoolPlayer.release()
        if (!retried) {
            retried = true
            soundPoolPlayer.play(this)
        }
    }
}
