/*
 * Contract for a playback source: a status code, an availability check, a Kotlin suspending
 * prepare step, and release.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface PlaybackSource {
    int getStatus();

    boolean isAvailable();

    Object prepare(Continuation<? super Unit> continuation);

    void release();
}
