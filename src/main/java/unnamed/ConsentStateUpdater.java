/*
 * Job that, on completing its action, moves the profile's stored consent state to the value given
 * at construction. If the state differs, it saves the new state and the time of the change in the
 * preference store and repopulates the request. When GDPR consent is enabled in the session
 * config, it then reacts to the old-to-new transition: some transitions reset device ids and post
 * a job-manager task for every job name, and others set the task controller's state. runAction
 * finishes at once and getTimestamp returns an unset timestamp, so the real work is done in
 * onActionComplete.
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
public final class ConsentStateUpdater extends JobRequest {

    @NonNull
    public static final String trackerName = JobNames.trackerName;

    public static final TaggedLogger trackerLogger;

    @NonNull
    @VisibleForTesting
    public final int consentState;

    static {
        final KochavaLogger logger = LogManager.getLogger();
        Objects.requireNonNull(logger);
        trackerLogger = new TaggedLogger(logger, "Tracker", trackerName);
    }

    public ConsentStateUpdater(final int consentState) {
        // Registers under the tracker name with executeAdvancedInstruction as its single listed
        // job name, to run on a worker thread and log through the tracker logger.
        super(trackerName,
                Arrays.asList(
                        JobNames.executeAdvancedInstruction
                ),
                2,
                ThreadType.Worker,
                trackerLogger);

        this.consentState = consentState;
    }

    @NonNull
    @Override
    @WorkerThread
    public Timestamp getTimestamp(@NonNull final ConfigHolder holder) {
        return Timestamp.unset();
    }

    @Override
    @WorkerThread
    public boolean isComplete(@NonNull final ConfigHolder holder) {
        return false;
    }

    @Override
    @WorkerThread
    public void onStart(@NonNull final ConfigHolder holder) {
        // Nothing to prepare.
    }

    @NonNull
    @Override
    @WorkerThread
    public JobHostRequest runAction(@NonNull final ConfigHolder holder, @NonNull final JobAction clearUrgency) {
        return JobResults.complete();
    }

    @Override
    @WorkerThread
    public void onActionComplete(@NonNull final ConfigHolder holder,
                     @Nullable final Object actionArg,
                     final boolean receivedInTime,
                     final boolean retried) {

        final JobParameters params = (JobParameters) holder;
        // Requesting the state already held does nothing: no write, no repopulation and no reset.
        if (((ProfileImpl) params.profile).getPrivacyState().getConsentState() != consentState) {

            trackerLogger.debug(StringBuilders.of("Setting new consent state ").append(ConsentStates.describe(consentState)).toString());

            // Read before the write below, because the transition checks need the previous value.
            final int oldState = ((ProfileImpl) params.profile).getPrivacyState().getConsentState();
            final boolean consentTracking = ((ProfileImpl) params.profile).getSessionState().getConfig().privacy.consent.gdprEnabled;

            // Store state
            final PrivacyState privacyState = ((ProfileImpl) params.profile).getPrivacyState();
            final int newState = consentState;
            // The state field and its stored key change under the same lock, so code synchronizing
            // on this object never sees one updated without the other.
            synchronized (privacyState) {
                privacyState.consentState = newState;
                final PreferenceStore store = privacyState.store;
                final String stateKey = ConsentStates.toKey(newState);
                ((PreferenceStoreImpl) store).setString("privacy.consent_state", stateKey);
            }
            final PrivacyState timedPrivacyState = ((ProfileImpl) params.profile).getPrivacyState();
            final long currentTimeMillis = System.currentTimeMillis();
            synchronized (timedPrivacyState) {
                timedPrivacyState.consentStateTimeMillis = currentTimeMillis;
                ((PreferenceStoreImpl) timedPrivacyState.store).setLong("privacy.consent_state_time_millis", currentTimeMillis);
            }

            // Populate
            ((ProfileImpl) params.profile).populateRequest(params.payload, params.task, params.marker, params.limiter);

            // Without GDPR consent the change is still saved and populated, but no transition
            // handling runs.
            if (!consentTracking) {
                return;
            }

            // Check transition
            final boolean changed3To2 = oldState == 3 && consentState == 2;
            // For example, 3 to 2 matches both groups below (reset and state change), 1 to 3 only
            // the reset group, and 1 to 2 only the state change; 2 to 1 or 3 to 1 match neither.
            final boolean changed2To3 = oldState == 2 && consentState == 3;
            final boolean changed1To3 = oldState == 1 && consentState == 3;
            final boolean changed1To2 = oldState == 1 && consentState == 2;

            // Handle state change
            if (changed3To2 || changed2To3 || changed1To3) {

                // Reset device ids
                ((ProfileImpl) params.profile).resetDeviceId(params.payload, params.task, params.marker, params.limiter);

                // Post a job manager task for every known job name
                for (String jobName : JobNames.allJobNames) {
                    // Each job name gets its own task, wrapped by the task manager and posted onto
                    // the main-thread handler, so the tasks run later rather than inside this
                    // call.
                    final JobManager jobManager = (JobManager) getController().jobManager;
                    final TaskManager taskManager = jobManager.instance.taskManager;
                    final JobManagerTask jobTask = new JobManagerTask(jobManager, jobName, 1);
                    final TaskManagerImpl taskManagerImpl = (TaskManagerImpl) taskManager;
                    taskManagerImpl.mainThread.handler.post(taskManagerImpl.wrap(jobTask));
                }
            }

            if (changed3To2 || changed1To2) {
                ((TaskControllerImpl) params.task).setState(7);
            }
        }
    }
}
