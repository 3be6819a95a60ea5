/*
 * Playback clock callable from any thread: elapsed, buffered and total milliseconds, plus playing
 * state.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public interface PlaybackTimeSource {

    long getElapsedMillis();

    long getBufferedMillis();

    long getDurationMillis();

    boolean isPlaying();
}
