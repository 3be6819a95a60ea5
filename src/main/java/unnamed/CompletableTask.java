/*
 * Coroutine Job that can also be completed on demand through complete, which returns a boolean.
 */
package unnamed;

import kotlinx.coroutines.Job;

public interface CompletableTask extends Job {
    boolean complete();
}
