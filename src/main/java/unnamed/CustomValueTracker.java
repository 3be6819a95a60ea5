/*
 * Job that sets or clears one named custom value in the install profile and persists the change.
 * execute reads the profile store's bundle and either puts the value or removes the name. It then
 * installs the bundle in the store and writes it to preferences under a fixed key, holding the
 * store's lock. onComplete copies the stored bundle into the shared CustomValueState. The job
 * never retries and reports an unset timestamp.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.Arrays;
import java.util.Objects;

@AnyThread
public final class CustomValueTracker extends JobRequest {
    @NonNull @VisibleForTesting public final String customName;
    @Nullable @VisibleForTesting public final EventParameterValue customValue;

    /** The tracker name. */
    @NonNull public static final String TRACKER_NAME = JobNames.registerCustomValue;

    /** The tracker logger. */
    public static final TaggedLogger LOGGER;

    static {
        KochavaLogger logger = LogManager.getLogger();
        Objects.requireNonNull(logger);
        LOGGER = new TaggedLogger(logger, "Tracker", TRACKER_NAME);
    }

    /**
     * Instantiates a new tracker.
     *
     * @param customKey the custom key
     * @param customValue the custom value
     */
    public CustomValueTracker(@NonNull String customKey,
                       @Nullable EventParameterValue customValue) {

        // Registered in the JobNames.groupPublicApiPriority group and run on a worker thread,
        // logging through this class's tagged logger.
        super(TRACKER_NAME, Arrays.asList(JobNames.groupPublicApiPriority), 2,
                ThreadType.Worker, LOGGER);

        this.customName = customKey;
        this.customValue = customValue;
    }

    @Override
    @NonNull
    public JobHostRequest execute(@NonNull TimedEvent basePayload, @NonNull JobAction action) {
        ConfigHolder context = (ConfigHolder) basePayload;
        JsonStorage previousValues = ((TrackerProfile) context.profile).getProfileStore().getBundle();

        // A non-null value replaces any earlier value under the same name; a null value removes
        // that name instead.
        if (customValue != null) {
            LOGGER.info("Set custom value with name " + customName);
            previousValues.put(customName, customValue);
        } else {
            LOGGER.info("Cleared custom value with name " + customName);
            previousValues.remove(customName);
        }

        AttributionStore profileStore = ((TrackerProfile) context.profile).getProfileStore();
        // Both the in-memory bundle and the persisted JSON are updated inside one block
        // synchronized on the store, so code locking the same store sees both changes together.
        synchronized(profileStore) {
            profileStore.installBundle = previousValues;
            ((SharedPreferencesStore) profileStore.store).putJson("install.custom_values", previousValues);
        }

        return JobOutcome.complete();
    }

    @Override
    @WorkerThread
    public void onComplete(@NonNull TimedEvent basePayload, @Nullable Object result, boolean success, boolean shouldBeRetried) {
        ConfigHolder context = (ConfigHolder) basePayload;
        ThreadAgnosticListener state = ((FeatureSet) context.features).getState();
        // Reads the bundle back from the profile store rather than using the result argument, then
        // publishes it under the state object's own lock. The state must be a CustomValueState, or
        // the cast throws ClassCastException.
        JsonStorage currentValues = ((TrackerProfile) context.profile).getProfileStore().getBundle();

        CustomValueState customValueState = (CustomValueState) state;
        synchronized (customValueState) {
            customValueState.customValues = currentValues;
        }
    }

    @Override
    @WorkerThread
    public void onCancel(@NonNull TimedEvent basePayload) {
        ConfigHolder context = (ConfigHolder) basePayload;

    }

    @NonNull
    @Override
    @WorkerThread
    public Timestamp getTimestamp(@NonNull TimedEvent basePayload) {
        ConfigHolder context = (ConfigHolder) basePayload;
        return Timestamp.unset();
    }

    @Override
    @WorkerThread
    public boolean shouldRetry(@NonNull TimedEvent basePayload) {
        ConfigHolder context = (ConfigHolder) basePayload;
        // A failed set or clear is never reattempted.
        return false;
    }

}
