/*
 * Base for jobs that do no work. They are always skipped, set no timeout, and if run anyway
 * complete at once with no result, while reset and onComplete do nothing. Subclasses give only a
 * name, tags and a logger; the superclass also receives 1 and the IO thread type.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;

@AnyThread
public abstract class VoidJobBase extends JobBase
{
    public VoidJobBase(@NonNull String name, @NonNull List<String> tags, @NonNull TaggedLogger logger)
    {
        super(name, tags, 1, ThreadType.IO, logger);
    }

    @Override
    @WorkerThread
    public @NonNull Timestamp createTimeout(@NonNull ConfigHolder state)
    {
        return Timestamp.unset();
    }

    @Override
    @WorkerThread
    public boolean shouldSkip(@NonNull ConfigHolder state)
    {
        // Returning true for every state marks the job to be skipped on each run.
        return true;
    }

    @Override
    @WorkerThread
    public void reset(@NonNull ConfigHolder state)
    {
    }

    @Override
    @NonNull
    @WorkerThread
    public JobHostRequest execute(@NonNull ConfigHolder state, @NonNull JobAction subscriber)
    {
        // Completes with no value and no retry request.
        return JobOutcome.complete();
    }

    @Override
    @WorkerThread
    public void onComplete(@NonNull ConfigHolder state, @Nullable Object value, boolean shouldRetry, boolean shouldReset)
    {
    }
}
