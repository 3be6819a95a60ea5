/*
 * Contract for a source of calling data held as JsonStorage, with combined, cached and live views.
 * loadData and syncData are marked for worker threads, while the getters and needsSync may be
 * called from any thread. lastIds may be null.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

@AnyThread
public interface CallingDataSource {
   @NonNull
   JsonStorage getData();

   @NonNull
   JsonStorage getCachedData();

   @NonNull
   JsonStorage getLiveData();

   @WorkerThread
   @NonNull
   RetryResult loadData(@NonNull Context ctx, int count, @Nullable long[] lastIds);

   @WorkerThread
   void syncData(@NonNull Context ctx, @NonNull AnyThreadTask epoch);

   boolean needsSync(@NonNull Context ctx, @NonNull AnyThreadTask epoch);
}
