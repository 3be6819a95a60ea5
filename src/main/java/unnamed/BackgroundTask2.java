package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.WorkerThread;

/**
 * Callable from any thread. doWork itself must run on a worker thread.
 */
@AnyThread
public interface BackgroundTask2 {

    /**
     * Runs in a background thread
     */
    @WorkerThread
    void doWork();

}
