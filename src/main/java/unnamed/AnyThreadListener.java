/*
 * Listener for ConfigHolder values whose callbacks may arrive on any thread.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public interface AnyThreadListener extends ValueListener<ConfigHolder> {
}
