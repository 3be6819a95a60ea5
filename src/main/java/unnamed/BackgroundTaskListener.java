/*
 * Callback pair for the start and end of background work, annotated for worker threads.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.WorkerThread;

@AnyThread
public interface BackgroundTaskListener {
    @WorkerThread
    void onBackgroundBegin();

    @WorkerThread
    void onBackgroundEnd();
}
