package unnamed;

import androidx.annotation.AnyThread;

/**
 * Callback that can be called from any thread (threadsafe).
 */
@AnyThread
public interface ThreadSafeCallback extends ResultCallbacks {
}
