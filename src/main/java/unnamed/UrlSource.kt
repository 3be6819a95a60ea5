package unnamed

import android.media.MediaPlayer

data class UrlSource(
    val url: String,
    val isLocal: Boolean,
) : MediaPlayerListener {
    override fun onPlayerReady(mediaPlayer: MediaPlayer) {
        mediaPlayer.setDataSource(url)
    }

    /**
     * The player is released first, and then this same source is played again.
     */
    override fun onPlaybackError(soundPoolPlayer: SoundPoolPlayer) {
        soundPoolPlayer.release()
        soundPoolPlayer.play(this)
    }
}
