package com.obnezo.app.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.obnezo.app.chat.ChatItem;

import java.io.IOException;

/**
 * Singleton that plays at most one chat audio clip at a time. It mirrors the player state into
 * chatItem.audioClipItem and reports each change to the listener.
 */
public class AudioClipManager {
    private static final String TAG = "app_" + AudioClipManager.class
        .getSimpleName();
    
    private static AudioClipManager instance;

    private MediaPlayer player;

    private static final int IDLE = 0;
    private static final int PREPARING = 1;
    private static final int PLAYING = 2;
    private static final int PAUSED = 3;
    private static final int COMPLETED = 4;
    private int state;

    private AudioClipListener listener;

    private ChatItem chatItem;

    private Runnable updateAudioClipItem;

    private float currentPosition;

    // Update audio clip progress every 0.05s
    private int updateDelay = 50;
    private static final int PROGRESS_UPDATE_RATE = 50; // in ms

    private AudioClipManager() {
    }

    /**
     * Returns the singleton instance of the audio clip manager.
     *
     * @return audio clip manager singleton instance
     */
    public static AudioClipManager getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (AudioClipManager.class) {
            if (instance == null) {
                instance = new AudioClipManager();
            }
        }

        return instance;
    }

    /**
     * Sets the given audio clip listener to send back
     * state changes in audio clips.
     */
    public void setAudioClipListener(AudioClipListener audioClipListener) {
        this.listener = audioClipListener;
    }

    /**
     * Handles audio clip items click events.
     */
    public void onAudioClipClicked(ChatItem audioClip) {
        if (player == null) {
            initialize();
        }

        // While a clip is preparing, every click is ignored, including clicks on other clips.
        if (state == PREPARING) {
            // Do nothing
            return;
        }

        // equals decides whether the click toggles the current clip or switches to a new one.
        if (chatItem != null && chatItem.equals(audioClip)) {
            // The item clicked is the same as that being played
            handleCurrentAudioClipClicked(audioClip);
        } else {
            // This is a new audio clip that is being clicked
            handleNewAudioClipClicked(audioClip);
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
        player.reset();

        // The outgoing item is shown as idle with ratio 0 before it is dropped.
        if (chatItem != null) {
            setAudioClipItemState(AudioClipItem.STATE_IDLE, 0);

            chatItem = null;
        }

        state = IDLE;
    }

    private void startPlayer(ChatItem chatItem) {
        this.chatItem = chatItem;

        // The item shows its loading state before the source is set. On failure, resetPlayer puts
        // it back to idle.
        setAudioClipItemState(AudioClipItem.STATE_PREPARING, 0);

        try {
            player.setDataSource(this.chatItem.message.attachment.getUrl());
            player.prepareAsync();
            state = PREPARING;
        } catch (IOException exception) {
            // Reset player if error occurred during start attempt.
            resetPlayer();
            if (listener != null) {
                // The parameter is used here because resetPlayer has already cleared the chatItem
                // field.
                listener.onAudioClipError(chatItem, -1, -1, exception);
            }
        }
    }

    private void handleNewAudioClipClicked(ChatItem audioClip) {
        if (chatItem != null) {
            resetPlayer();
        }

        startPlayer(audioClip);
    }

    private void handleCurrentAudioClipClicked(ChatItem audioClip) {
        switch (state) {
            case PLAYING:
                player.pause();
                state = PAUSED;
                // -1 keeps the current ratio, so the arc stays where playback paused.
                setAudioClipItemState(AudioClipItem.STATE_PAUSED, -1);
                break;
            case PAUSED:
                player.start();
                state = PLAYING;
                setAudioClipItemState(AudioClipItem.STATE_PLAYING, -1);
                // Polling stopped while paused, because updateAudioClipItem only reposts for
                // PLAYING and COMPLETED. It has to be restarted here.
                handler.removeCallbacks(updateAudioClipItem);
                handler.postDelayed(updateAudioClipItem, updateDelay);
                break;
            // After an error or a completion, a click replays the clip from the start.
            case IDLE:
            case COMPLETED:
                // Reset & restart playing
                resetPlayer();
                startPlayer(audioClip);
                break;
        }
    }

    /**
     * Handler() binds to the looper of the thread that first creates the singleton, so progress
     * updates run on that thread.
     */
    private Handler handler = new Handler();

    private void initialize() {
        MediaPlayer instance = new MediaPlayer();
        instance.setAudioStreamType(AudioManager.STREAM_MUSIC);
        instance.setOnPreparedListener(prepareListener);
        instance.setOnCompletionListener(completeListener);
        instance.setOnErrorListener(errorListener);

        player = instance;

        // Runnable to update the audio clip progress
        updateAudioClipItem = new Runnable() {
            @Override
            public void run() {
                updateAudioClipItem();
            }
        };
    }

    /**
     * Releases all handles to any resources used by this class.
     */
    public void release() {
        // After release, the next click rebuilds the player, but the listener must be set again.
        state = IDLE;
        if (player != null) {
            player.release();
        }
        player = null;
        chatItem = null;
        listener = null;
    }

    final void handlePlayerPrepared(MediaPlayer player) {
        // Start from beginning
        setAudioClipItemState(AudioClipItem.STATE_PLAYING, 0);

        this.player.start();
        // -1 makes the first poll count as progress even at position 0.
        currentPosition = -1;
        state = PLAYING;

        handler.postDelayed(updateAudioClipItem, updateDelay);
    }

    final void handlePlayerCompleted(MediaPlayer player) {
        state = COMPLETED;
    }

    final boolean handlePlayerError(MediaPlayer player, int what,
        int extra) {
        // Keep the failed item, resetting clears it
        ChatItem failedItem = chatItem;
        resetPlayer();

        if (listener != null) {
            listener.onAudioClipError(failedItem, what, extra, null);
        }

        return true;
    }

    /**
     * Polling loop. PLAYING reposts on every tick. COMPLETED takes two ticks: the first sets ratio
     * 1 and state completed, the second sets ratio 0 and stops. Any other state ends the loop.
     */
    final void updateAudioClipItem() {
        if (chatItem != null) {
            AudioClipItem clipItem = chatItem.audioClipItem;

            switch (state) {
                case PLAYING:
                    int currentValue = player.getCurrentPosition();
                    // The listener is notified only when the position has advanced. Otherwise the
                    // loop keeps going silently.
                    if (currentPosition < currentValue) {
                        // Update ratio
                        currentPosition = currentValue;
                        // For example, 1500 ms of a 6000 ms clip gives ratio 0.25.
                        clipItem.ratio = ((float) (
                            currentValue)) / (float) player.getDuration();

                        notifyListener(this.chatItem, true);
                    } else {
                        notifyListener(null, true);
                    }
                    break;
                case COMPLETED:
                    switch (clipItem.state) {
                        case AudioClipItem.STATE_PLAYING:
                            // Wait one more refresh before changing state
                            clipItem.state = AudioClipItem.STATE_COMPLETED;
                            clipItem.ratio = 1;

                            notifyListener(this.chatItem, true);
                            break;
                        case AudioClipItem.STATE_COMPLETED:
                            // Now that playing was fully completed
                            // reset the ratio and stop the updates
                            clipItem.ratio = 0;

                            notifyListener(this.chatItem, false);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * A null chatItem skips the listener. loop false ends polling.
     */
    private void notifyListener(ChatItem chatItem, boolean loop) {
        if (chatItem != null && listener != null) {
            listener.onAudioClipModified(chatItem);
        }

        if (loop) {
            handler.postDelayed(updateAudioClipItem, updateDelay);
        }
    }

    /**
     * Set the state and the ratio on the related audio clip item.
     * Notify listener about the modification.
     *
     * @param newState new state value. Could be either preparing, playing,
     *                 paused, completed or idle
     * @param newRatio new ratio value, valid between 0 and 1. Use -1 to
     *                 keep the old ratio.
     */
    private void setAudioClipItemState(int newState, float newRatio) {
        if (chatItem != null) {
            chatItem.audioClipItem.state = newState;
            // -1 is the sentinel for keeping the existing ratio.
            if (newRatio != -1) {
                chatItem.audioClipItem.ratio = newRatio;
            }

            // Notify the listener
            if (listener != null) {
                listener.onAudioClipModified(chatItem);
            }
        }
    }
}
