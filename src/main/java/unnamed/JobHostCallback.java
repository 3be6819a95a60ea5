package unnamed;

import androidx.annotation.AnyThread;

/**
 * A {@link JobCallback} that may be called on any thread.
 */
@AnyThread
public interface JobHostCallback<JobHostParametersType> extends JobCallback<JobHostParametersType> {
}
