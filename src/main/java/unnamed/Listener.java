/*
 * Callback receiving a boolean state; onChanged is annotated to run on a worker thread.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.WorkerThread;

@AnyThread
public interface Listener {
    @WorkerThread
    void onChanged(boolean state);
}
