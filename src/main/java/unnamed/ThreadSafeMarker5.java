/*
 * Empty marker interface annotated as safe to call from any thread.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public interface ThreadSafeMarker5 {
}
