package unnamed;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * Interface containing method definitions for reporting back job data and status.
 */
@AnyThread
public interface ResultCallbacks {
    void onCompleted(@NonNull JobResult arg);

    /**
     * Reports a failed job with a non-null error.
     */
    void onFailed(@NonNull JobError error);

    /**
     * Must never return null, whatever thread calls it.
     */
    @NonNull
    Context getContext();
}
