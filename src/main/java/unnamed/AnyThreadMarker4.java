/*
 * Empty marker interface, annotated to say its implementations may be called from any thread.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public interface AnyThreadMarker4 {
}
