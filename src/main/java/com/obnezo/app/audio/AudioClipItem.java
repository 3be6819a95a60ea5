package com.obnezo.app.audio;

/**
 * Holds the playback state and progress of one clip. AudioClipManager writes it and views read it.
 * These codes differ from AudioClipManager's private state values.
 */
public class AudioClipItem {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_COMPLETED = 4;

    // Current state of the audio clip item:
    // idle, preparing, playing, paused, completed.
    public int state;

    /**
     * The ratio of the progress.
     * Valid between 0.0 - and 1.0.
     */
    public float ratio = 0;
}
