package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * Implementations must be callable from any thread.
 */
@AnyThread
public interface CapabilityInfo {

    @NonNull
    Bundle2 getAudioFormat();

    @NonNull
    Bundle2 getVideoFormat();

    boolean isSupported();

    boolean isReady();

    boolean isValid();

    long getDurationUs();
}
