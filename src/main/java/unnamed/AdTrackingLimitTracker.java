/*
 * Runs as a worker-thread job that records a new app-level limit-ad-tracking choice. performAction
 * reads the current flag from the tracker profile's install profile. If it already matches the
 * constructor's value, it logs and completes without touching anything. Otherwise it writes the
 * flag into the data point set and the install profile, then stamps the change time both in memory
 * and in the preference store. The remaining overrides add no work: isComplete returns false, the
 * start time is unset, and prepare and onActionFinished are empty.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.Arrays;
import java.util.Objects;

/**
 * Job that stores whether the app limits ad tracking.
 */
@AnyThread
public final class AdTrackingLimitTracker
        extends JobRequest
{
    // region Static Fields
    /**
     * The tracker tag.
     */
    @NonNull
    public static final String trackerTag = JobNames.setAppLimitAdTracking;
    // endregion

    // region Fields
    /**
     * If ad tracking should be limited.
     */
    @VisibleForTesting
    public final boolean limitAdTracking;

    /**
     * Shared by every instance; it is built once in the static block below with the category
     * "Tracker" and this job's tag, and is also handed to the superclass constructor.
     */
    public static final TaggedLogger logger;

    static {
        KochavaLogger writer = LogManager.getLogger();
        // A null writer throws here, which fails class initialization, so no job of this type can
        // be created.
        Objects.requireNonNull(writer);
        logger = new TaggedLogger(writer, "Tracker", trackerTag);
    }
    // endregion

    // region Constructors
    /**
     * Creates the job.
     *
     * @param limitAdTracking If ad tracking should be limited.
     */
    public AdTrackingLimitTracker(final boolean limitAdTracking) {
        super(trackerTag, Arrays.asList(JobNames.groupPublicApiPriority), 2, ThreadType.Worker, logger);
        this.limitAdTracking = limitAdTracking;
    }
    // endregion

    // region Tracking
    @Override
    @WorkerThread
    public boolean isComplete(@NonNull final TimedEvent input)
    {

        return false;
    }

    @NonNull
    @WorkerThread
    @Override
    public Timestamp getStartTime(@NonNull final TimedEvent input)
    {
        return Timestamp.unset();
    }

    @WorkerThread
    @Override
    public void prepare(@NonNull final TimedEvent input)
    {

    }

    @NonNull
    @WorkerThread
    @Override
    public JobHostRequest performAction(@NonNull final TimedEvent input, @NonNull final JobAction jobAction)
    {
        final ConfigHolder holder= (ConfigHolder) input;

        final TrackerProfile trackerProfile = (TrackerProfile) holder.profile;

        // Comparing first keeps a repeated call from rewriting the data point and moving the
        // update timestamp when nothing changed.
        if (trackerProfile.getInstallProfile().isAppLimitAdTracking() == limitAdTracking) {
            logger.writer.log(2, logger.category, logger.tag, "App Limit Ad Tracking value did not change, ignoring");
            return JobOutcome.complete();
        }

        final DataPointSetImpl dataPoints = (DataPointSetImpl) ((DataPointManager) holder.dataPointManager).getDataPoints();
        final Boolean limited = limitAdTracking;
        synchronized (dataPoints) {
            dataPoints.appLimitAdTracking = limited;
        }
        trackerProfile.getInstallProfile().setAppLimitAdTracking(limitAdTracking);
        final InstallProfile installProfile = trackerProfile.getInstallProfile();
        // Read once so the in-memory field and the persisted key hold the same millisecond value.
        final long now = System.currentTimeMillis();
        synchronized (installProfile) {
            installProfile.appLimitAdTrackingUpdatedTimeMillis = now;
            ((PreferenceStore) installProfile.store).setLong("install.app_limit_ad_tracking_updated_time_millis", now);
        }

        return JobOutcome.complete();
    }

    @WorkerThread
    @Override
    public void onActionFinished(
            @NonNull final TimedEvent input, @Nullable final Object jobResult,
            final boolean isJobComplete, final boolean retriesRemain)
    {
    }
    // endregion
}
