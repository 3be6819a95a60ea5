/*
 * Declares work that reads a ThreadSafe source and fills a TaskOutput, meant to run on a worker
 * thread.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

@AnyThread
public interface AsyncWorker {
    @WorkerThread
    void execute(@NonNull ThreadSafe source, @NonNull TaskOutput output);
}
