package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Describes the result of a job and what should be run next.
 */
@AnyThread
public interface JobHostRequest<JobHostPostDataType> {
    /**
     * Describes a job to be run.
     * @return the job description.
     */
    @NonNull
    JobAction getParams();

    /**
     * Describes the amount of time to delay before starting the job.
     * @return the delay amount.
     */
    long getDelay();

    /**
     * Some data added to the job.
     */
    @Nullable
    JobHostPostDataType getData();
}
