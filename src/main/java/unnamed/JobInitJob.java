package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * A {@link JobRequest} that runs after the "JobInit" job. When complete, it records the completion
 * time and, if {@link #listener} is set, posts the current tracking flag on the scheduler's handler
 * in {@link #onFinish(TimedEvent, Object, boolean, boolean)}.
 */
public final class JobInitJob extends JobRequest {
    @NonNull public static final String JOB_NAME;
    public static final TaggedLogger tracker;
    // Mutable State:
    /** The time at which the last initialization job completed. */
    public long lastInitTime = 0L;
    /** Listener for the tracking flag on completion; may be null. */
    @Nullable
    @VisibleForTesting
    public final DelegatingCallback3 listener;

    static {
        List<String> names = JobNames.allJobNames;
        // Also used as the logger tag in the tracker below.
        JOB_NAME = "JobInitCompleted";
        KochavaLogger logger = LogManager.getLogger();
        Objects.requireNonNull(logger);
        tracker = new TaggedLogger(logger, "Tracker", "JobInitCompleted");
    }

    /**
     * Construct a new job to run after initialization.
     *
     * @param listener A listener to receive the flag on completion.
     */
    public JobInitJob(final DelegatingCallback3 listener) {
        // Runs only after the job named "JobInit".
        super(JOB_NAME, Arrays.asList("JobInit"), 1, ThreadType.IO, tracker);
        this.listener = listener;
    }

    @Override
    @NonNull
    public JobHostRequest createResult(@NonNull TimedEvent input, @NonNull JobAction params) {
        // Always reports completion at once; the work happens in onFinish.
        return JobOutcome.complete();
    }

    @Override
    @WorkerThread
    public void onFinish(
            @NonNull final TimedEvent input, @Nullable Object result, boolean isComplete, boolean wasCancelled) {
        // The casts assume a ConfigHolder input with a TrackerProfile; any other type throws
        // ClassCastException.
        final ConfigHolder config = (ConfigHolder) input;

        // Handle completion:
        if (isComplete) {
            @NonNull final ThreadSafeMarker4 scheduler = config.environment.scheduler;
            @NonNull final SessionSnapshot state = ((TrackerProfile) config.profile)
                    .getSessionState()
                    .snapshot();
            // The tracking flag is read from the snapshot taken at finish time, so later setting
            // changes are not in the posted callback.
            if (listener != null) {
                final boolean isEnabled = state.privacy.tracking.enabled;
                final FlagHolder3 flag = new FlagHolder3(isEnabled);
                final JobInitCallback callback = new JobInitCallback(this, flag, 2);
                // Posting on the scheduler's host handler delivers the callback on that handler's
                // thread, not the worker thread.
                final UiThreadScheduler uiScheduler = (UiThreadScheduler) scheduler;
                uiScheduler.host.handler.post(uiScheduler.wrap(callback));
            }
            // Set only when complete, with or without a listener. Incomplete or cancelled runs
            // leave the old time.
            lastInitTime = System.currentTimeMillis();
        }
    }

    @Override
    @WorkerThread
    public void onCancel(@NonNull final TimedEvent input) {

    }

    @Override
    @NonNull
    @WorkerThread
    public Timestamp onStart(@NonNull final TimedEvent input) {
        return Timestamp.unset();
    }

    @Override
    @WorkerThread
    public boolean shouldRun(@NonNull final TimedEvent input) {
        final ConfigHolder config = (ConfigHolder) input;
        final long lastActiveTime = ((TrackerProfile) config.profile).getSessionState().getLastActiveTime();
        // Strict comparison, so equal times give false. Before any completion lastInitTime is 0,
        // so with lastActiveTime 1000 this returns false.
        return lastInitTime > lastActiveTime;
    }
}
