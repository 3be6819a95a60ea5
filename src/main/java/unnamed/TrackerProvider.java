/*
 * Readiness check and action for a tracker job. A job whose config has no rate limit runs at once.
 * Otherwise a single acquisition attempt on its limiter decides whether to run now, wait until a
 * given time, or hold. performAction returns success.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public final class TrackerProvider
        extends RequestBase
{
    @NonNull
    public static final String trackerName = JobNames.TRACKER;

    public static final TaggedLogger tracker = new TaggedLogger(LogManager.getLogger(), "Tracker", trackerName);


    public TrackerProvider() {
        super(trackerName, tracker);
    }

    @Override
    public @NonNull TimeResult checkReadiness(@NonNull final TimedEvent event) {
        // Events passed here must be ConfigHolder instances; any other type throws
        // ClassCastException.
        @NonNull ConfigHolder configHolder = (ConfigHolder) event;

        if (configHolder.rateLimiter.isUnlimited()) {
            return TimeResult.proceed();
        }

        RequestRateLimiter rateLimiter = configHolder.rateLimiter;
        TimestampFlags flags;
        // The limiter is locked while acquiring, so concurrent checks on the same limiter do not
        // interleave. The decision below uses only the flags read here.
        synchronized (rateLimiter) {
            flags = rateLimiter.tryAcquire(false);
        }
        if (flags.enabled) {
            return TimeResult.proceed();
        }

        if (flags.locked) {
            final @NonNull TimeResult result = TimeResult.waitUntil(flags.timestamp);
            return result;
        }

        return TimeResult.hold();
    }

    @Override
    public OperationResult performAction(@NonNull final TimedEvent event) {
        @NonNull ConfigHolder configHolder = (ConfigHolder) event;

        return OperationResult.success();
    }
}
