/*
 * Background job that sends queued click payloads. onStart registers the job as a listener on the
 * profile's click queue, and onEvent drains the queue when entries are added. Each onRunJob passes
 * the queue and the current run count to StringDecoder.processQueue and returns the request that
 * call builds. runCount is the only state kept between runs: it grows when processQueue reports
 * true and goes back to 1 on retry.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.Arrays;
import java.util.List;

@AnyThread
public final class JobPayloadQueueClicksJob
        extends JobRequest
        implements PersistentEventListener {

    @NonNull public static final String jobName;
    public static final TaggedLogger logger;

    @VisibleForTesting public int runCount = 1;

    static {
        List<String> jobNames = JobNames.allJobNames;
        jobName = "JobPayloadQueueClicks";
        KochavaLogger logController = LogManager.getLogger();
        logger = new TaggedLogger(logController, "Tracker", "JobPayloadQueueClicks");
    }

    /**
     * Registers under the name JobPayloadQueueClicks, together with two other job names and the IO
     * thread type.
     */
    public JobPayloadQueueClicksJob() {
        super(jobName,
                Arrays.asList(JobNames.processStandardDeeplink,
                        JobNames.groupPayloadQueueBase),
                1, ThreadType.IO, logger);
    }

    @WorkerThread @Override public void onEvent(@NonNull ThreadSafe2 owner, @NonNull TaskOutput event) {
        // Only Add events start draining; every other event from the queue is ignored.
        if (event != TaskOutput.Add) {
            return;
        }
        drainQueue();
    }

    @WorkerThread @Override      public boolean            shouldRun(@NonNull TimedEvent input) {
        ConfigHolder job          = (ConfigHolder)input;
        ClickQueue queue          = (ClickQueue) ((TrackerProfile) job.profile).getClicksQueue();

        // Returns true exactly when the click queue holds no entries.
        return queue.size() == 0;
    }
    @WorkerThread @Override      public void               onRetry(@NonNull TimedEvent input) {
        ConfigHolder job = (ConfigHolder) input;
        runCount = 1;
    }
    @WorkerThread @Override      public void               onJobResult(@NonNull TimedEvent input, @Nullable Object output, boolean payloadWasSent, boolean remoteWasSuccessful) {
        ConfigHolder instance = (ConfigHolder) input;
        Void out = (Void) output;
    }
    @NonNull @WorkerThread @Override public JobHostRequest onRunJob(@NonNull TimedEvent input, @NonNull JobAction params) {
        ConfigHolder job          = (ConfigHolder)input;
        TrackerProfile profile    = (TrackerProfile) job.profile;

        Pair<Boolean, JobHostRequest> response = StringDecoder.processQueue(logger, runCount, job, profile.getClicksQueue());

        // Example: starting at runCount 1, a true first element makes the next run pass 2, and a
        // false one leaves it at 1.
        if (response.first) {
            runCount++;
        }

        return response.second;
    }
    @NonNull @WorkerThread @Override public JobStartResult onStart(@NonNull TimedEvent input) {
        ConfigHolder job     = (ConfigHolder) input;
        TrackerProfile profile = (TrackerProfile) job.profile;
        ClickQueue queue     = (ClickQueue) profile.getClicksQueue();

        // Registering before returning proceed means that entries added while the job runs reach
        // onEvent.
        queue.addListener(this);

        return JobStartResult.proceed();
    }
}
