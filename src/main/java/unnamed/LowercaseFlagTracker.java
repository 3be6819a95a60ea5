/*
 * Job that records one feature flag as on: when executed it lower-cases its key with the US
 * locale, stores true for it in the flag map of the event's feature set under that set's lock, and
 * reports completion at once. Its start time is an unset timestamp, its preparation and finish
 * steps do nothing, and isDone returns false.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.Arrays;
import java.util.Locale;

@AnyThread
public class LowercaseFlagTracker extends JobRequest {
    @NonNull
    public static final String tag;
    @VisibleForTesting
    @NonNull
    public final String flagKey;
    public static final TaggedLogger logger;

    static {
        tag = JobNames.FLAG_JOB;
        logger = new TaggedLogger(LogManager.getLogger(), "Tracker", tag);
    }

    public LowercaseFlagTracker(final String flagKey) {
        super(LowercaseFlagTracker.tag, Arrays.asList(JobNames.PREREQUISITE_JOB), 2, ThreadType.Worker, LowercaseFlagTracker.logger);
        this.flagKey = flagKey;
    }

    @Override // unnamed.JobRequest
    @NonNull
    public JobHostRequest execute(@NonNull final TimedEvent timedEvent, @NonNull final JobAction jobAction) {
        // The event must be a ConfigHolder whose features field holds a FeatureSet; anything else
        // throws ClassCastException.
        final FeatureSet set = (FeatureSet) ((ConfigHolder) timedEvent).features;
        final String flagKey = this.flagKey;
        synchronized (set) {
            // Locale.US keeps the key stable across device locales: under a Turkish locale plain
            // toLowerCase would turn "IS_ON" into a dotless-i form, while this gives "is_on";
            // repeating a key just rewrites true.
            set.flags.put(flagKey.toLowerCase(Locale.US), Boolean.TRUE);
        }
        return JobOutcome.complete();
    }

    @Override // unnamed.JobRequest
    @NonNull
    @WorkerThread
    public Timestamp getStartTime(@NonNull final TimedEvent timedEvent) {
        return Timestamp.unset();
    }

    @Override // unnamed.JobRequest
    @WorkerThread
    public void onFinished(@NonNull final TimedEvent timedEvent, @Nullable final Object result, final boolean firstFlag, final boolean secondFlag) {
    }

    @Override // unnamed.JobRequest
    @WorkerThread
    public void prepare(@NonNull final TimedEvent timedEvent) {
    }

    @Override // unnamed.JobRequest
    @WorkerThread
    public boolean isDone(@NonNull final TimedEvent timedEvent) {
        return false;
    }
}
