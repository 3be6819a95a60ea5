/*
 * Declares an empty interface whose annotation marks it usable from any thread.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public interface AnyThreadTask {
}
