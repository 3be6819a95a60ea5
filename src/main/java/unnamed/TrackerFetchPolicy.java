/*
 * Throttling policy for its named job. A task may run at once when its session is enabled;
 * otherwise it runs only after the tracking wait interval has passed since the last request.
 * Running it always succeeds, and getThrottleState reports ready or the delay still to wait.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public final class TrackerFetchPolicy extends RequestBase {

    //region Constants
    @NonNull
    public static final String TRACKER_NAME = JobNames.dependencyInstallTrackingWait;
    public static final TaggedLogger TRACKER = new TaggedLogger(LogManager.getLogger(), "Tracker", TRACKER_NAME);
    //endregion Constants

    //region Constructor

    public TrackerFetchPolicy() {
        super(TRACKER_NAME, TRACKER);
    }
    //endregion Constructor

    @Override
    public OperationResult buildRunResult(@NonNull TimedEvent param) {
        final ConfigHolder task = (ConfigHolder) param;
        return OperationResult.success();
    }

    @NonNull
    @Override
    public TimeResult getThrottleState(@NonNull TimedEvent param) {
        TimeResult returnable;
        do {
            final ConfigHolder task = (ConfigHolder) param;

            if (((SessionState) task.session).isEnabled()) {
                returnable = TimeResult.ready();
                break;
            }

            // Get expiration time based on last request time.
            final TrackingState trackingState = ((ProfileStore) task.profile).getTrackingState();
            final long lastRequestTime;
            // Reads lastRequestTime while holding the tracking state's monitor.
            synchronized (trackingState) {
                lastRequestTime = trackingState.lastRequestTime;
            }
            final long expiration = ((ProfileStore) task.profile).getConfig().getTracking().waitInterval.toMillis() + lastRequestTime;

            // Check whether expired.
            if (System.currentTimeMillis() > expiration) {
                returnable = TimeResult.ready();
                break;
            }

            // Return time remaining.
            final long blockTimeRemaining = expiration - System.currentTimeMillis();
            returnable = TimeResult.delayed(blockTimeRemaining);
        } while (false);
        return returnable;
    }
}
