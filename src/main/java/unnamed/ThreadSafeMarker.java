package unnamed;

import androidx.annotation.AnyThread;

/**
 * Marker for types that may be used from any thread.
 */
@AnyThread
public interface ThreadSafeMarker {
}
