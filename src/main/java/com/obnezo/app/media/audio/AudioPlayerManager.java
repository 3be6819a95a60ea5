/*
 * Plays audio attachments through one MediaPlayer shared by all controllers, and caches decoded
 * SoundFiles by attachment URI path so a new controller for the same attachment reuses the decoded
 * file instead of loading it again. Controllers are built by createController. togglePlayback
 * either pauses the current one, starts at once when its file exists, or asks it to load first,
 * and the load calls startPlayback back through playbackListener. The shared player and the cache
 * are static, while each controller keeps its own playing flag, which these methods set and clear.
 */
package com.obnezo.app.media.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.app.media.audio.soundfile.SoundFile;
import com.obnezo.sdk.data.MessageAttachment;

import java.io.IOException;
import java.util.HashMap;

import unnamed.AttachmentCache;

public class AudioPlayerManager {

    /**
     * Created lazily in togglePlayback; startPlayback uses it without a null check, so
     * togglePlayback must have run before startPlayback is reached.
     */
    public static MediaPlayer sharedPlayer;
    /**
     * Filled by WaveformAudioController.applySoundFile under the key attachment.uri.getPath().
     */
    public static HashMap<String, SoundFile> soundFileCache = new HashMap<>();
    /**
     * Starts playback only after prepareAsync finishes preparing, so preparation never blocks the
     * caller.
     */
    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            mp.start();
        }
    };

    public interface PlaybackCallback {
        void startPlayback(@NonNull WaveformAudioController controller);
    }

    /**
     * Passed to loadSoundFile so playback starts once loading completes.
     */
    public PlaybackCallback playbackListener = new PlaybackCallback() {
        @Override
        public void startPlayback(@NonNull WaveformAudioController controller) {
            AudioPlayerManager.this.startPlayback(controller);
        }
    };

    public static AudioPlayerManager instance;

    /**
     * Synchronized lazy singleton; each controller fetches it in init.
     */
    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public synchronized WaveformAudioController createController(@Nullable MessageAttachment attachment,
                                             @NonNull CustomizedWaveformView waveformView,
                                             @NonNull AttachmentCache listener,
                                             boolean loadSoundFile) {
        // A cache hit, for example a path already decoded for an earlier view, builds the
        // controller from the cached SoundFile with no load; a miss or null attachment or URI
        // falls through.
        if (attachment != null && attachment.uri != null && soundFileCache.containsKey(attachment.uri.getPath())) {
            return new WaveformAudioController(attachment, listener, waveformView, soundFileCache.get(attachment.uri.getPath()));
        } else {
            // The constructor's load flag receives the negation, so a load starts here only when
            // loadSoundFile is false.
            return new WaveformAudioController(attachment, listener, waveformView, !loadSoundFile);
        }
    }

    public void togglePlayback(@NonNull WaveformAudioController controller) {
        if (sharedPlayer == null) {
            sharedPlayer = new MediaPlayer();
        }

        // Pausing clears the flag and moves the playback mark to -1 even if the shared player had
        // already stopped.
        if (controller.playing.get()) {
            if (sharedPlayer != null && sharedPlayer.isPlaying()) {
                sharedPlayer.pause();
            }
            controller.playing.set(false);
            controller.waveformView.setPlayback(-1);
            controller.updatePlayback();
        } else {
            // Without a readable file, loading runs first and startPlayback follows through
            // playbackListener on completion.
            if (controller.file == null || !controller.file.exists()) {
                controller.loadSoundFile(playbackListener);
            } else {
                startPlayback(controller);
            }
        }
    }

    public final void startPlayback(@NonNull WaveformAudioController controller) {
        try {
            // Does nothing while the shared player is playing anything, or when the file is
            // missing.
            if (!sharedPlayer.isPlaying() && controller.file != null && controller.file.exists()) {
                controller.playing.set(true);
                controller.updatePlayback();
                // reset returns the player to its idle state so a new data source can be set after
                // earlier use.
                sharedPlayer.reset();
                sharedPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                sharedPlayer.setDataSource(controller.file.getAbsolutePath());
                sharedPlayer.setOnPreparedListener(preparedListener);
                // Returns before preparation ends, and preparedListener, set just above, calls
                // start.
                sharedPlayer.prepareAsync();
                // On completion only the flag is cleared; the waveform mark is not updated here.
                sharedPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        controller.playing.set(false);
                    }
                });
            }
        } catch (IOException e) {
            // playback is not started when the file can't be read
            controller.playing.set(false);
            controller.updatePlayback();
        }
    }
}
