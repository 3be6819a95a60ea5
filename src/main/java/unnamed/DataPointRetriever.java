/*
 * Declares one worker-thread method that takes a context, an instance, two flags, four string
 * lists and two JsonStorage objects and returns nothing; the interface itself is marked usable
 * from any thread.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.List;

@AnyThread
public interface DataPointRetriever {

    @WorkerThread
    void retrieveDataPoints(@NonNull Context context, @NonNull AnyThreadMarker4 instance, boolean firstFlag, boolean secondFlag, @NonNull List<String> keys, @NonNull List<String> excludedKeys, @NonNull List<String> types, @NonNull List<String> excludedTypes, @NonNull JsonStorage dataPoints, @NonNull JsonStorage extraDataPoints);
}
