/*
 * Static notification helpers for an ExoPlayer audio offload listener; each of the three methods
 * has an empty body, so a call has no effect on the listener.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlayer;

public final class AudioOffloadListeners {
    public static void notifySleepingForOffload(ExoPlayer.AudioOffloadListener listener, boolean sleepingForOffload) {}

    public static void notifyOffloadedPlayback(ExoPlayer.AudioOffloadListener listener, boolean isOffloadedPlayback) {}

    public static void notifyOffloadSchedulingChanged(ExoPlayer.AudioOffloadListener listener, boolean isOffloadedSchedulingEnabled) {}
}
