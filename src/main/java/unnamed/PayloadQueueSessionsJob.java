/*
 * Tracker job for the session payload queue. onStart registers the job as a listener on the
 * profile's session queue, and from then on every Add change to that queue restarts it.
 * isSatisfied holds only while that queue is empty. doAction hands each pass to
 * StringDecoder.processPayloadQueue with the current attempts count. The count grows when the
 * helper asks for it and goes back to 1 on reset. The job lists the click and identity-link
 * tracking waits, the click queue job and the payload queue group as its dependencies.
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
public final class PayloadQueueSessionsJob extends TrackerJob implements QueueChangeListener {
    @NonNull
    public static final String NAME = "JobPayloadQueueSessions";
    public static final TaggedLogger TRACKER_LOGGER;
    /**
     * Starts at 1, and onReset restores it to 1; this is the value passed to processPayloadQueue.
     */
    @VisibleForTesting
    public int attempts = 1;

    static {
        List<String> list = JobNames.allJobNames;
        KochavaLogger logger = LogManager.getLogger();
        Objects.requireNonNull(logger);
        TRACKER_LOGGER = new TaggedLogger(logger, "Tracker", NAME);
    }

    public PayloadQueueSessionsJob() {
        super(NAME, Arrays.asList(new String[]{JobNames.dependencyClickTrackingWait, JobNames.dependencyIdentityLinkTrackingWait, "JobPayloadQueueClicks", JobNames.groupPayloadQueueBase}), 1, ThreadType.IO, TRACKER_LOGGER);
    }

    @Override
    @WorkerThread
    public void onQueueChanged(@NonNull ThreadSafe2 source, @NonNull TaskOutput taskResult) {
        // Only additions restart the job; other change types are ignored.
        if (taskResult == TaskOutput.Add) {
            restart();
        }
    }

    @Override
    @WorkerThread
    public void onReset(@NonNull TimedEvent state) {
        this.attempts = 1;
    }

    @Override
    @WorkerThread
    public boolean isSatisfied(@NonNull TimedEvent state) {
        // The casts require a TrackerJobParams whose profile is a TrackerProfile with a
        // PersistentEventQueue; any other type fails with a ClassCastException.
        return ((PersistentEventQueue) ((TrackerProfile) ((TrackerJobParams) state).profile).getSessionQueue()).size() == 0;
    }

    @Override
    @NonNull
    @WorkerThread
    public Timestamp onStart(@NonNull TimedEvent state) {
        ((PersistentEventQueue) ((TrackerProfile) ((TrackerJobParams) state).profile).getSessionQueue()).addListener(this);
        return Timestamp.unset();
    }

    @Override
    @NonNull
    @WorkerThread
    public JobHostRequest doAction(@NonNull TimedEvent state, @NonNull JobAction startResponder) {
        TrackerJobParams params = (TrackerJobParams) state;
        Pair<Boolean, JobHostRequest> result = StringDecoder.processPayloadQueue(TRACKER_LOGGER, this.attempts, params, ((TrackerProfile) params.profile).getSessionQueue());
        // first says whether to count another attempt; e.g. attempts 1 becomes 2 for the next
        // doAction.
        if (((Boolean) result.first).booleanValue()) {
            this.attempts++;
        }
        // second is the request handed back to the job host.
        return (JobHostRequest) result.second;
    }

    @Override
    @WorkerThread
    public void onActionComplete(@NonNull TimedEvent state, @Nullable Object obj, boolean z, boolean z2) {
        Void voidR = (Void) obj;
    }
}
