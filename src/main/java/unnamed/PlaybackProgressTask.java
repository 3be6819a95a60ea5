/*
 * Timer task that ticks audio playback progress. Each run advances the position stored for the
 * current URL, or resets it and releases the player once playback has stopped. It then posts to
 * the UI handler to notify that URL's listener. AudioPlayer's static fields are read on the timer
 * thread and again on the UI thread.
 */
package unnamed;

import android.media.MediaPlayer;

import java.util.TimerTask;

public class PlaybackProgressTask extends TimerTask {

    // Advances the stored position by 1000 while playing, otherwise resets it and releases the player.
    @Override
    public void run() {
        MediaPlayer player = AudioPlayer.mediaPlayer;
        if (player != null && player.isPlaying()) {
            String url = AudioPlayer.currentUrl;
            // Adds 1000 per run, so with a one-second timer period the stored value grows by 1000
            // each second.
            IntSettingsStore.setValue(url, IntSettingsStore.getValue(url) + 1000);
        } else {
            IntSettingsStore.setValue(AudioPlayer.currentUrl, 0);
            AudioPlayer.releasePlayer();
        }
        // The listener call goes through uiHandler, so it runs on that handler's thread rather
        // than the timer thread.
        AudioPlayer.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                String url = AudioPlayer.currentUrl;
                IntSettingsStore.ValueListener listener;

                if (url != null) {
                    listener = IntSettingsStore.listeners.get(url);
                } else {
                    listener = null;
                    AudioPlayer.releasePlayer();
                }
                // notify listeners
                if (listener != null) {
                    // The second argument is true once the player has been released.
                    listener.onValueChanged(IntSettingsStore.getValue(AudioPlayer.currentUrl), AudioPlayer.mediaPlayer == null);
                }
                if (AudioPlayer.mediaPlayer == null) {
                    // The URL is cleared only after the listener was notified, so that last
                    // callback still reads the position stored for it.
                    AudioPlayer.currentUrl = null;
                }
            }
        });
    }
}
