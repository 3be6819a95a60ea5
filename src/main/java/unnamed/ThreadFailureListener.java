package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * May be called from any thread, so implementations must not assume the main thread.
 */
@AnyThread
public interface ThreadFailureListener {
    /**
     * Reports a failure on the given thread.
     *
     * @param thread The failing {@code Thread}.
     * @param error  The {@link Throwable} that caused the failure.
     */
    void onThreadFailure(@NonNull Thread thread, @NonNull final Throwable error);
}
