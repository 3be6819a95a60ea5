/*
 * Interface, callable from any thread, that exposes audio and video formats as JsonStorage, three
 * status flags and a duration.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public interface CapabilityInfo {

    @NonNull
    JsonStorage getAudioFormat();

    @NonNull
    JsonStorage getVideoFormat();

    boolean isSupported();

    boolean isReady();

    boolean isValid();

    long getDurationUs();
}
