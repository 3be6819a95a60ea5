/*
 * Callbacks for a MediaPlayer becoming ready and for SoundPoolPlayer playback errors.
 */
package unnamed;

import android.media.MediaPlayer;

public interface MediaPlayerListener {
    void onPlayerReady(MediaPlayer mp);
    void onPlaybackError(SoundPoolPlayer mp);
}
