package unnamed;

import androidx.annotation.AnyThread;

/**
 * A job host that may be called from any thread.
 */
@AnyThread
public interface AnyThreadJobHost<JobHostParametersType> extends JobHost<JobHostParametersType> {}
