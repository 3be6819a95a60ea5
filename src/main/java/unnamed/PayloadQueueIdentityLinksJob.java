/*
 * Job that drains the identity link queue in batches. createTimeout registers the job as a
 * listener on that queue and sets no timeout. From then on, onEvent requeues the job each time an
 * event is added, and shouldSkip skips runs while the queue is empty. execute passes the batch
 * counter and queue to StringDecoder.decode, advances the counter when the first pair element is
 * true, and returns the second element. reset puts the counter back to 1.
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
import java.util.Objects;

@AnyThread
public final class PayloadQueueIdentityLinksJob extends JobBase implements PersistentEventListener
{
    @NonNull public static final String                                    QUEUE_NAME;
    public static final TaggedLogger                                       TRACKER_LOGGER;
    /**
     * Passed to each decode call and raised only when decode reports true, so it counts batches
     * since the last reset.
     */
    @VisibleForTesting public   int                                         batchCount     = 1;

    static
    {
        List<String> jobNames = allJobNames.all;
        QUEUE_NAME = "JobPayloadQueueIdentityLinks";
        KochavaLogger logSink = LogManager.getLogger();
        // Class initialisation fails here if no logger is available, since TRACKER_LOGGER needs
        // one.
        Objects.requireNonNull(logSink);
        TRACKER_LOGGER = new TaggedLogger(logSink, "Tracker", "JobPayloadQueueIdentityLinks");
    }



    public PayloadQueueIdentityLinksJob()
    {
        // Runs on the IO thread type, with the payload queue base job name as its tag list.
        super(QUEUE_NAME, Arrays.asList(allJobNames.PayloadQueueBase), 1, ThreadType.IO, TRACKER_LOGGER);
    }



    @WorkerThread
    @Override
    public void onEvent(@NonNull ThreadSafe2 persistentEventQueue, @NonNull TaskOutput persistentEventListenerEvent)
    {
        // Only an added event wakes the job up again
        if (persistentEventListenerEvent != TaskOutput.Add)
        {
            return;
        }

        // Other events, such as removals, do not trigger a new run, which keeps the job from
        // waking for every queue change.
        requeue();
    }

    @Override
    @WorkerThread
    @NonNull
    public JobHostRequest execute(@NonNull ConfigHolder state, @NonNull JobAction subscriber)
    {
        TrackerJobState trackerState = (TrackerJobState) state;
        Pair result = StringDecoder.decode(TRACKER_LOGGER, batchCount, trackerState, ((TrackerProfile) trackerState.profile).getIdentityLinkQueue());
        // Example: batchCount 1 and decode returns (true, request), so the next run passes 2.
        // After reset it passes 1 again.
        if ((Boolean) result.first)
        {
            batchCount++;
        }
        return (JobHostRequest) result.second;
    }

    @Override
    @WorkerThread
    public void onComplete(@NonNull ConfigHolder state, @Nullable Object value, boolean shouldRetry, boolean shouldReset)
    {
    }

    @Override
    @WorkerThread
    public void reset(@NonNull ConfigHolder state)
    {
        // Runs the next batch from 1 again.
        batchCount = 1;
    }

    @Override
    @WorkerThread
    @NonNull
    public Timestamp createTimeout(@NonNull ConfigHolder state)
    {
        // When we start, we register
        //
        ((PersistentEventQueue) ((TrackerProfile) ((TrackerJobState) state).profile).getIdentityLinkQueue()).addListener(this);
        // Unset means no timer: after registering as a listener, the job waits for queue events
        // instead.
        return Timestamp.unset();
    }

    @Override
    @WorkerThread
    public boolean shouldSkip(@NonNull ConfigHolder state)
    {
        // Skip when the identity link queue is empty
        //
        if (((PersistentEventQueue) ((TrackerProfile) ((TrackerJobState) state).profile).getIdentityLinkQueue()).size() == 0)
        {
            return true;
        }
        return false;
    }
}
