/*
 * Decides when the tracker job may run from the profile: it is held back until the init state is
 * valid and tracking is enabled, then scheduled a configured delay after the tracker's last run
 * time. Running the action does no work and reports completion.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * The Tracker job.
 */
@AnyThread
public final class TrackerImpl extends RequestBase {
    /**
     * The constant job name.
     */
    @NonNull
    public static final String NAME = JobNames.TRACKER;

    /**
     * The constant logger.
     */
    public static final TaggedLogger LOGGER =
            new TaggedLogger(Objects.requireNonNull(LogManager.getLogger()), "Tracker", NAME);

    /**
     * Instantiates a new Tracker job.
     */
    public TrackerImpl() {
        super(NAME, LOGGER);
    }

    @Override
    public OperationResult doAction(@NonNull TimedEvent timedEvent) {
        // The event is cast to ConfigHolder, so any other TimedEvent fails with a
        // ClassCastException.
        final ConfigHolder configHolder = (ConfigHolder) timedEvent;
        return OperationResult.complete();
    }

    @Override
    public @NonNull TimeResult checkTiming(@NonNull TimedEvent timedEvent) {
        final ConfigHolder configHolder = (ConfigHolder) timedEvent;

        // Validate state.
        if (!((Profile) configHolder.profile).getInit().isValid()) {
            // Not ready rather than delayed, since no start time can be computed yet.
            return TimeResult.notReady();
        }

        // Ensure the tracker state is enabled.
        if (!((Profile) configHolder.profile).getTracker().isEnabled()) {
            return TimeResult.notReady();
        }

        // Find the should start time.
        final TrackerState trackerState = ((Profile) configHolder.profile).getTracker();
        final long lastTime;
        // The last run time is read while holding the tracker state's monitor.
        synchronized (trackerState) {
            lastTime = trackerState.lastTime;
        }
        // For example, with lastTime 10,000 and a delay converting to 5,000 ms, shouldStart is
        // 15,000.
        final long shouldStart = TimeUtils.toMillis(((Profile) configHolder.profile).getInit().getResponse().config.delay) + lastTime;

        // Check if the start time is now.
        if (System.currentTimeMillis() > shouldStart) {
            // The comparison is strict, so at exactly shouldStart the job is delayed rather than
            // ready.
            return TimeResult.ready();
        } else {
            // Continuing the example, at time 12,000 the job is delayed by 3,000 ms.
            return TimeResult.delayed(shouldStart - System.currentTimeMillis());
        }
    }
}
