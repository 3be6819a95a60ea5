/*
 * Empty marker interface, annotated as usable from any thread.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public interface ThreadSafeMarker4 {

}
