/*
 * A tracker job that keeps itself registered as a background-task listener on a shared tracker
 * state, reports enabled or disabled from that state's flag, and refreshes a feature set when it
 * is enabled. The constructor hands a fixed job name and a tagged logger to the base class. When
 * background work ends, it asks the owner's scheduler to reschedule.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public final class AnalyticsTracker2 extends RequestBase implements BackgroundTaskListener {
    // region Static Data

    @NonNull
    public static final String trackerName = JobNames.dependencyPrivacyProfileSleep;
    /**
     * Built once in the static block from the global logger, tagged "Tracker" plus the tracker
     * name, and shared by every instance.
     */
    public static final TaggedLogger tracker;

    static {
        KochavaLogger sink = LogManager.getLogger();
        tracker = new TaggedLogger(sink, "Tracker", trackerName);
    }

    //endregion

    // region Constructor
    public AnalyticsTracker2() {
        super(trackerName, tracker);
    }

    //endregion

    // region Api
    @Override
     public OperationResult register(@NonNull final TimedEvent request) {
            //Ensure initial state.
            final TrackerState state = (TrackerState) (((ConfigHolder)request).trackerState);
            // Removing before adding means a repeated register call does not leave this instance
            // in the listener collection twice.
            state.listeners.remove(this);

            //Register this instance to the collection.
            state.listeners.add(this);

        return OperationResult.success();
    }

    @Override

    public void applyState(
            @NonNull final TimedEvent request,
            final boolean isEnabled)
    {final ConfigHolder holder = (ConfigHolder) request;

        // Only the enabled case acts; disabling leaves the feature set untouched.
        if (isEnabled) {
            final FeatureSet proxy = (FeatureSet) (holder.features);
            proxy.refresh(6);
        }
    }


    @Override
    @NonNull
    public TimeResult getState(@NonNull final TimedEvent request) {
        //Get enabled.
        TrackerState state = (TrackerState) (((ConfigHolder)request).trackerState);
        boolean isEnabled;
        // The flag is read under the state object's monitor, so this sees writes made by code that
        // also synchronizes on that state.
        synchronized (state) {
            isEnabled = state.enabled;
        }

        return isEnabled
                ? TimeResult.enabled()
                : TimeResult.disabled();
    }

    /**
     * Only the end of background work triggers rescheduling; its start does nothing.
     */
    @Override
    public void onBackgroundBegin() {
    }

    @Override
    public void onBackgroundEnd() {
        ((TaskScheduler) getOwner().scheduler).reschedule();
    }
}
