/*
 * Produces a CachePolicy for an indexed EventParameterValue; callers must run fetch on a worker
 * thread.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

@AnyThread
public interface ValueFetcher {

    @WorkerThread
    @NonNull
    CachePolicy fetch(int index, boolean dynamic, @NonNull EventParameterValue value);
}
