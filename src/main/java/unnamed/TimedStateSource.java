/*
 * Exposes non-null start and end states, a duration in nanoseconds and three status flags,
 * callable from any thread.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public interface TimedStateSource {

    @NonNull
    JsonStorage getStartState();

    @NonNull
    JsonStorage getEndState();

    long getDurationNanos();

    boolean isValid();

    boolean isFinished();

    boolean isSupported();
}
