package com.obnezo.app.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Singleton class that handle input audio assets (e.g sounds) and plays them
 * through the Android API given the file descriptor of an asset.
 */
public class AudioAssetPlayer {
    /**
     * Used as the log tag for this class.
     */
    private static final String TAG = "app_" + AudioAssetPlayer.class
        .getSimpleName();

    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static AudioAssetPlayer assetPlayer;
    private MediaPlayer mediaPlayer;

    private static final int IDLE = 0;
    private static final int PREPARING = 1;
    private static final int PLAYING = 2;
    private static final int PAUSED = 3;
    private static final int COMPLETED = 4;
    private int state;

    private AssetFileDescriptor assetFile;

    private AudioAssetPlayer() {
    }

    /**
     * Returns the singleton instance of the audio asset player.
     * @return audio asset player singleton instance
     */
    public static AudioAssetPlayer getInstance() {
        // Once the instance exists, it is returned without taking the lock.
        if (assetPlayer != null) {
            return assetPlayer;
        }

        synchronized (AudioAssetPlayer.class) {
            // Checked again under the lock so that two threads racing past the first check create
            // only one instance.
            if (assetPlayer == null) {
                assetPlayer = new AudioAssetPlayer();
            }
        }

        return assetPlayer;
    }

    /**
     * Plays the requested audio asset. Does nothing if the player is
     * currently preparing for playing a previous input.
     * <p/>
     * Most of the methods need to be called at the right time in the lifecycle
     * of a MediaPlayer otherwise an illegal exception can occur.
     *
     * @param file file descriptor of the audio asset to play.
     * @param useAlternateSpeaker flag indicating whether to play on the
     *                            notification stream instead of the
     *                            music stream.
     */
    public void playAsset(AssetFileDescriptor file,
        boolean useAlternateSpeaker) {
        // The MediaPlayer is built on the first call, and again after release() has set it to
        // null.
        if (mediaPlayer == null) {
            initialize();
        }

        // A request that arrives while an earlier asset is still preparing is dropped, not queued.
        if (state != PREPARING) {
            startPlayer(file, useAlternateSpeaker);
        }
    }

    private MediaPlayer.OnPreparedListener prepareListener =
        new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                handlePlayerPrepared(player);
            }
        };

    private MediaPlayer.OnCompletionListener completeListener =
        new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                handlePlayerCompleted(player);
            }
        };

    private MediaPlayer.OnErrorListener errorListener =
        new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what,
                int extra) {
                return handlePlayerError(player, what, extra);
            }
        };

    private void resetPlayer() {
        mediaPlayer.reset();
        assetFile = null;
        state = IDLE;
    }

    private void startPlayer(AssetFileDescriptor fileToPlay,
        boolean useAlternateSpeaker) {
        // A non-null assetFile means a data source was already set. MediaPlayer accepts
        // setDataSource only after reset, so the player is reset first.
        if (assetFile != null) {
            // A previous asset was set: reset the player before
            // starting again.
            resetPlayer();
        }

        assetFile = fileToPlay;

        try {
            mediaPlayer.setDataSource(fileToPlay.getFileDescriptor(),
                fileToPlay.getStartOffset(), fileToPlay.getLength());
            if (useAlternateSpeaker) {
                mediaPlayer.setAudioStreamType
                    (AudioManager.STREAM_NOTIFICATION);
            } else {
                mediaPlayer.setAudioStreamType
                    (AudioManager.STREAM_MUSIC);
            }
            mediaPlayer.prepareAsync();
            // Set only when prepareAsync did not throw. handlePlayerPrepared then starts playback.
            state = PREPARING;
        } catch (IOException exception) {
            // Returns the player to IDLE with no asset, so the next playAsset can set a new
            // source. The request fails without any notice.
            resetPlayer();
        }
    }

    private void initialize() {
        MediaPlayer instance = new MediaPlayer();
        // A default only. startPlayer sets the stream type again for every asset.
        instance.setAudioStreamType(AudioManager.STREAM_MUSIC);
        instance.setOnPreparedListener(prepareListener);
        instance.setOnCompletionListener(completeListener);
        instance.setOnErrorListener(errorListener);

        mediaPlayer = instance;
    }

    /**
     * Releases all handles to any resources used by this class.
     */
    public void release() {
        // Can be called before any playback. The next playAsset builds a new player.
        state = IDLE;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        assetFile = null;
    }

    final void handlePlayerPrepared(MediaPlayer player) {
        mediaPlayer.start();
        state = PLAYING;
    }

    final void handlePlayerCompleted(MediaPlayer player) {
        // Any state other than PREPARING lets the next playAsset start again.
        state = COMPLETED;
    }

    final boolean handlePlayerError(MediaPlayer player, int what,
        int extra) {
        resetPlayer();

        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
