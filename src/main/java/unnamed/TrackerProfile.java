/*
 * Owns the tracker's persisted state: one SharedPreferences-backed store feeding seven typed
 * stores, plus six persistent event queues. initialize builds and loads them all and runs
 * first-start setup when the device store reports a first start. All methods other than initialize
 * and getDisabledEvents call waitUntilLoaded with a 5,000 ms limit, then work under the static
 * lock, so initialize must have run for the fields to be set. populateRequest copies the loaded
 * state into an outgoing request. The two reset methods clear stored values and queues, and
 * resetDeviceId then rebuilds that request.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.core.profile.internal.ProfileLoadException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the tracker's persisted stores and event queues.  Every accessor first waits for the
 * profile to load and then works under a shared lock.
 */
@AnyThread
public final class TrackerProfile extends ProfileBase implements ProfileApi {
    /**
     * Tags log lines with the tracker and profile component names; the reset methods log through
     * it.
     */
    public static final TaggedLogger logger = new TaggedLogger(LogManager.getLogger(), "Tracker", "Profile");

    /**
     * Static, so every TrackerProfile instance shares this one monitor; the per-store and
     * request-id monitors used below are always taken inside it.
     */
    public static final Object lock = new Object();
    /**
     * Launch time handed to the device, init and privacy stores when initialize builds them.
     */
    public final long startTimeMillis;

    public InstallStore installInfo;
    public EventQueue clicksQueue;
    public ConsentStore consentStore;
    public PrivacyStore privacyState;
    public AttributionStore profileStore;
    public PreferenceStore profilePrefs;
    public InitStore sessionState;

    /**
     * Only records the launch time; every store and queue stays null until initialize runs.
     */
    public TrackerProfile(@NonNull Context context,
                          @NonNull TaskManager taskManager,
                          long startTimeMillis) {
        super(context, taskManager);
        this.startTimeMillis = startTimeMillis;
    }

    /**
     * Initializes the internal objects and loads all initial state data from storage.
     */
    @Override
    @WorkerThread
    public void initialize() {
        // One private preferences file backs all seven stores; MODE_PRIVATE keeps it readable only
        // by this app.
        final SharedPreferencesStore profilePrefs = new SharedPreferencesStore(context.getSharedPreferences("com.kochava.tracker.tracker.profile", Context.MODE_PRIVATE),
                taskManager);

        // Each queue persists under its own name, and all six get the same 100 argument; building
        // them happens before the lock is taken.
        final EventQueue events = new PersistentEventQueue(context, taskManager,
                "com.kochava.tracker.tracker.profile.events_queue",
                100);

        final EventQueue updates = new PersistentEventQueue(context, taskManager,
                "com.kochava.tracker.tracker.profile.updates_queue",
                100);

        final EventQueue identityLinks = new PersistentEventQueue(context, taskManager,
                "com.kochava.tracker.tracker.profile.identitylink_queue",
                100);

        final EventQueue tokens = new PersistentEventQueue(context, taskManager,
                "com.kochava.tracker.tracker.profile.token_queue",
                100);

        final EventQueue sessions = new PersistentEventQueue(context, taskManager,
                "com.kochava.tracker.tracker.profile.session_queue",
                100);

        final EventQueue clicks = new PersistentEventQueue(context, taskManager,
                "com.kochava.tracker.tracker.profile.clicks_queue",
                100);

        deviceStore = new LaunchInfo(profilePrefs, startTimeMillis);
        sessionState = new InitStore(profilePrefs, startTimeMillis);
        profileStore = new AttributionStore(profilePrefs);
        consentStore = new ConsentStore(profilePrefs);
        pushStore = new EngagementStore(profilePrefs);
        privacyState = new PrivacyStore(profilePrefs, startTimeMillis);
        installInfo = new InstallStore(profilePrefs);

        synchronized (lock) {
            this.profilePrefs = profilePrefs;
            this.updatesQueue = updates;
            this.eventsQueue = events;
            this.tokenQueue = tokens;
            this.sessionQueue = sessions;
            this.clicksQueue = clicks;
            this.identityLinkQueue = identityLinks;

            // Every store loads before the first-start check, and all of it happens while the lock
            // is held. Accessors that take the lock therefore cannot see the stores half loaded.
            deviceStore.load();
            sessionState.load();
            profileStore.load();
            consentStore.load();
            pushStore.load();
            privacyState.load();
            installInfo.load();

            // First-start setup receives the device, attribution and engagement stores, and runs
            // only when the loaded device store reports a first start.
            if (deviceStore.isFirstStart()) {
                FirstStartInitializer.run(context,
                        startTimeMillis,
                        deviceStore,
                        profileStore,
                        pushStore);
            }
        }
    }

    @Override
    public void setEnabled(boolean enable) throws ProfileLoadException {
        // Every store and queue gets the same flag, and the preference store is cleared with it
        // between the store shutdowns and the queue shutdowns.
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);
        synchronized (lock) {
            // The first three stores are also locked on their own monitors, nested inside the
            // class lock.
            synchronized (deviceStore) {
                deviceStore.onShutdown(enable);
            }
            synchronized (sessionState) {
                sessionState.onShutdown(enable);
            }
            synchronized (profileStore) {
                profileStore.onShutdown(enable);
            }
            consentStore.shutdown(enable);
            pushStore.shutdown(enable);
            privacyState.shutdown(enable);
            installInfo.shutdown(enable);

            profilePrefs.clearAll(enable);

            eventsQueue.shutdown(enable);
            updatesQueue.shutdown(enable);
            identityLinkQueue.shutdown(enable);
            tokenQueue.shutdown(enable);
            sessionQueue.shutdown(enable);
            clicksQueue.shutdown(enable);
        }
    }

    @NonNull
    public final List<FeatureType> getDisabledEvents(@NonNull InitResponse initResponse) {
        // Each disabled feature adds its events in a fixed order. With sessions and attribution
        // off the result is [SessionBegin, SessionEnd, GetAttribution], and with everything on it
        // is empty. Only the given response is read, so no wait or lock is needed.
        final List<FeatureType> disables = new ArrayList<>();

        // Session handler.
        if (!initResponse.sessions.enabled) {
            disables.add(FeatureType.SessionBegin);
            disables.add(FeatureType.SessionEnd);
        }

        // Token add and remove events.
        if (!initResponse.push.enabled) {
            disables.add(FeatureType.PushTokenAdd);
            disables.add(FeatureType.PushTokenRemove);
        }

        // /update events.
        if (!initResponse.install.updatesEnabled) {
            disables.add(FeatureType.Update);
        }

        // /attribution events.
        if (!initResponse.attribution.enabled) {
            disables.add(FeatureType.GetAttribution);
        }

        return disables;
    }

    /**
     * Fills the request with the stored identifiers, filters and settings so that it reflects
     * the most recent known state.
     */
    @WorkerThread
    public void populateRequest(@NonNull IdentityPayload payload,
                                @NonNull AnyThreadTask request, @NonNull PostEventFilter postEvent,
                                @NonNull RateLimiter rateLimiter) {
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);
        synchronized (lock) {

            // This one InitResponse feeds all of the request's privacy, filter and networking
            // settings below.
            final InitResponse initResponse = sessionState.getResponse();

            // Build the request.
            final LaunchInfo launchInfo = (LaunchInfo) deviceStore;
            final String deviceId;
            synchronized (launchInfo) {
                deviceId = launchInfo.deviceId;
            }
            // The device id is read under the LaunchInfo monitor and combined with the payload
            // identifier, then written under the request ids' monitor. The cast relies on
            // initialize having stored a LaunchInfo in deviceStore.
            final String combinedId = IdUtil.combine(deviceId, payload.getIdentifier());
            final RequestIdsImpl requestIds = (RequestIdsImpl) request.getIds();
            synchronized (requestIds) {
                requestIds.deviceId = combinedId;
            }
            // getIds is called again, and instanceId is written under that object's monitor in the
            // same way.
            final RequestIdsImpl instanceIds = (RequestIdsImpl) request.getIds();
            final String instanceId = deviceStore.getInstanceId();
            synchronized (instanceIds) {
                instanceIds.instanceId = instanceId;
            }
            final String overrideId = initResponse.identity.value;
            request.getIds().setOverrideId(StringUtil.isBlank(overrideId) ? null : overrideId); // Do not fill with a blank value.
            request.getIds().setCustomValues(profileStore.getCustomValues());
            // Each response array is copied into a new ArrayList, so the request holds a resizable
            // list that is separate from the response's array.
            request.setDeniedIdentityLinks(new ArrayList<>(Arrays.asList(initResponse.privacy.deniedIdentityLinks)));
            request.setDeniedDatapoints(new ArrayList<>(Arrays.asList(initResponse.privacy.deniedDatapoints)));
            request.setDisabledFeatures(getDisabledEvents(initResponse));
            request.setDeniedEventNames(new ArrayList<>(Arrays.asList(initResponse.privacy.deniedEventNames)));
            request.setAllowedEventNames(new ArrayList<>(Arrays.asList(initResponse.privacy.allowedEventNames)),
                    initResponse.privacy.eventNameFilterEnabled);
            request.setDeniedCustomKeys(new ArrayList<>(Arrays.asList(initResponse.privacy.deniedCustomKeys)));

            request.getIds().setFirstStartTimeMillis(deviceStore.getFirstStartTimeMillis());
            request.getIds().setPushToken(pushStore.getPushToken());
            request.getIds().setInstallValues(profileStore.getInstallValues());
            request.getIds().setReferrer(profileStore.getReferrer());

            request.getData().setStateSource(profileStore.getStateSource());
            request.getData().setTimedRecord(profileStore.getTimedRecord());
            request.getData().setCapabilityInfo(profileStore.getCapabilityInfo());
            request.getData().setSnapshot(profileStore.getSnapshot());
            request.getData().setEventDefaults(profileStore.getEventDefaults());
            request.getIds().setIdentityValues(profileStore.getIdentityValues());

            request.getData().setAppLimitAdTracking(profileStore.getAppLimitAdTracking());
            // A negative waitSeconds becomes -1; zero or a positive value is converted to
            // milliseconds.
            rateLimiter.setWaitMillis(initResponse.networking.waitSeconds < 0.0 ? -1 : TimeUtils.secondsToMillis(initResponse.networking.waitSeconds));
            FeatureType.applyOverrides(initResponse.networking.overrides);

            postEvent.setAllowedKeys(new ArrayList<>(Arrays.asList(initResponse.privacy.allowedKeys)));

            // Filters.
            postEvent.setValue("_alat", profileStore.getAppLimitAdTracking());
            // _alat and _dlat are set on the filter before its allowed keys and values are handed
            // to the request.
            postEvent.setValue("_dlat", request.getData().getDeviceLimitAdTracking());
            request.setFilterAllowed(postEvent.getAllowed());
            request.setFilterValues(postEvent.getValues());

            // General Data Protection Regulation.
            request.setGdprApplies(initResponse.privacy.gdpr.hasPrimary);

            final boolean hasTrait = initResponse.privacy.gdpr.hasPrimary;
            final boolean hasQualifier = initResponse.privacy.gdpr.hasSecondary;
            final int state = privacyState.getState();
            final long grantTimeMillis = privacyState.getStateTimeMillis();

            // A GdprState is sent only when the response marks GDPR as applying; otherwise the
            // request gets null.
            request.setGdprState(hasTrait ? new GdprState(hasQualifier, state, grantTimeMillis) : null);
            // The synchronized(lock) inside isGdprGranted re-enters a monitor this thread already
            // holds, so the nested call does not deadlock.
            postEvent.setValue("_gdpr", isGdprGranted());

            // The deferred deeplink is copied only once the init state is ready; otherwise any
            // earlier value on the request is replaced with null.
            if (sessionState.isReady()) {
                request.getIds().setDeferredDeeplink(sessionState.getResponse().deeplinks.deferred);
            } else {
                request.getIds().setDeferredDeeplink(null);
            }

            request.setInitStatus(sessionState.getStatus());
        }
    }

    @NonNull
    public EventQueue getClicksQueue() throws ProfileLoadException {
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);
        synchronized (lock) {
            return clicksQueue;
        }
    }

    @NonNull
    public EngagementStore getPushStore() throws ProfileLoadException {
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);
        synchronized (lock) {
            return pushStore;
        }
    }

    @NonNull
    public InstallStore getInstallInfo() throws ProfileLoadException {
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);
        synchronized (lock) {
            return installInfo;
        }
    }

    @NonNull
    public EventQueue getEventsQueue() throws ProfileLoadException {
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);
        synchronized (lock) {
            return eventsQueue;
        }
    }

    /**
     * Assigned only in initialize, under the lock.
     */
    public EventQueue eventsQueue;

    @NonNull
    public EventQueue getIdentityLinkQueue() throws ProfileLoadException {
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);
        synchronized (lock) {
            return identityLinkQueue;
        }
    }

    /**
     * Assigned only in initialize, under the lock, like the other queue fields.
     */
    public EventQueue identityLinkQueue;

    @NonNull
    public InitStore getSessionState() throws ProfileLoadException {
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);
        synchronized (lock) {
            return sessionState;
        }
    }

    @NonNull
    public AttributionStore getProfileStore() throws ProfileLoadException {
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);
        synchronized (lock) {
            return profileStore;
        }
    }

    /**
     * True only when the response has both GDPR flags set and the privacy state is exactly 3.
     */
    public boolean isGdprFullyGranted() {
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);
        synchronized (lock) {
            final boolean hasTrait = sessionState.getResponse().privacy.gdpr.hasPrimary;
            final boolean hasQualifier = sessionState.getResponse().privacy.gdpr.hasSecondary;
            final boolean hasConsent = privacyState.getState() == 3;
            return hasTrait && hasQualifier && hasConsent;
        }
    }

    /**
     * Uses the same two flags as isGdprFullyGranted, but also accepts state 1. For example, both
     * flags with state 1 give true, while state 2 gives false.
     */
    public boolean isGdprGranted() {
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);
        synchronized (lock) {
            final boolean hasTrait = sessionState.getResponse().privacy.gdpr.hasPrimary;
            final boolean hasQualifier = sessionState.getResponse().privacy.gdpr.hasSecondary;
            final boolean hasFullConsent = privacyState.getState() == 3;
            final boolean pendingConsent = privacyState.getState() == 1;
            return hasTrait && hasQualifier && (hasFullConsent || pendingConsent);
        }
    }

    @NonNull
    public DeviceStore getDeviceStore() throws ProfileLoadException {
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);
        synchronized (lock) {
            return deviceStore;
        }
    }

    @NonNull
    public PrivacyStore getPrivacyState() throws ProfileLoadException {
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);
        synchronized (lock) {
            return privacyState;
        }
    }

    /**
     * Built and loaded in initialize together with the other stores.
     */
    public EngagementStore pushStore;
    public DeviceStore deviceStore;
    public EventQueue updatesQueue;
    public EventQueue tokenQueue;
    public EventQueue sessionQueue;

    @WorkerThread
    public void resetDeviceId(@NonNull IdentityPayload payload,
                              @NonNull AnyThreadTask job,
                              @NonNull PostEventFilter postEvent,
                              @NonNull RateLimiter rateLimiter) {
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);
        synchronized (lock) {
            // The whole reset runs under the one lock, so other locked accessors never see a
            // partly reset profile.
            logger.controller.log(3, logger.module, logger.component, "Resetting the Kochava Device ID such that this will look like a new device");

            // A first start is marked and the custom id dropped; the init timestamps are then
            // zeroed and the init state is made not ready.
            deviceStore.setFirstStart(true);
            deviceStore.setCustomDeviceId(null);

            // The sent time is written straight into storage under the init store's monitor, which
            // requires that storage to be a SharedPreferencesStore.
            synchronized (sessionState) {
                ((SharedPreferencesStore) sessionState.storage).setLong("init.sent_time_millis", 0L);
            }
            sessionState.setReceivedTimeMillis(0L);
            sessionState.setReady(false);

            synchronized (job.getIds()) {
                // Only synchronizes with the request identifiers.
            }

            // resetInstall takes the lock again, a reentrant acquire by this same thread, and it
            // also empties the updates and identity-link queues.
            resetInstall();

            profileStore.setLastSentTimeMillis(0L);
            profileStore.setCustomValues(new CustomValues());
            profileStore.setSessionValues(DataObjectImpl.create());
            profileStore.setUpdateValues(DataObjectImpl.create());

            // Token, event, session and click queues are emptied here, so together with
            // resetInstall all six queues end up empty.
            tokenQueue.removeAll();
            pushStore.setPushWatchlist(DataObjectImpl.create());
            synchronized (pushStore) {
                ((SharedPreferencesStore) pushStore.storage).setBoolean("engagement.push_watchlist_initialized", false);
            }
            pushStore.setPushWatchlistTimeMillis(0L);

            eventsQueue.removeAll();

            sessionQueue.removeAll();

            clicksQueue.removeAll();

            // The request is rebuilt from the reset state while the same lock is still held.
            populateRequest(payload, job, postEvent, rateLimiter);
        }
    }

    @WorkerThread
    public void resetInstall() {
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);

        synchronized (lock) {
            logger.controller.log(3, logger.module, logger.component, "Resetting the install such that it will be sent again");

            // The app's first-install time serves as the cutoff for the stored records checked
            // below.
            final long installTimeMillis = AppInfo.getFirstInstallTime(context);

            // Clearing the install's sent time, response and sent flag, along with its update
            // values, lets the install be sent again.
            profileStore.setInstallSentTimeMillis(0L);
            profileStore.setInstallResponse(null);
            profileStore.setInstallSent(false);
            profileStore.setInstallAttribution(new InstallAttributionData());

            updatesQueue.removeAll();

            profileStore.setInstallUpdateValues(DataObjectImpl.create());
            profileStore.setInstallUpdatesSent(false);

            identityLinkQueue.removeAll();

            // Only drop stored values that are invalid or older than the install.
            final TimedStateSource pushPayload = profileStore.getStateSource();
            // Example: with an install time of 2,000 ms, a valid record retrieved at 1,000 ms is
            // dropped, while a valid record with a retrieved time of 0 is kept because 0 is not
            // treated as older. The same test is applied to the three records below.
            if (pushPayload != null &&
                    (!pushPayload.isValid() ||
                            pushPayload.getRetrievedTimeMillis() > 0 && pushPayload.getRetrievedTimeMillis() < installTimeMillis)) {
                profileStore.setStateSource(null);
            }
            final TimedRecord identityLink = profileStore.getTimedRecord();
            if (identityLink != null &&
                    (!identityLink.isValid() ||
                            identityLink.getRetrievedTimeMillis() > 0 && identityLink.getRetrievedTimeMillis() < installTimeMillis)) {
                profileStore.setTimedRecord(null);
            }
            final CapabilityInfo integration = profileStore.getCapabilityInfo();
            if (integration != null &&
                    (!integration.isValid() ||
                            integration.getRetrievedTimeMillis() > 0 && integration.getRetrievedTimeMillis() < installTimeMillis)) {
                profileStore.setCapabilityInfo(null);
            }
            final Snapshot location = profileStore.getSnapshot();
            if (location != null &&
                    (!location.isValid() ||
                            location.getRetrievedTimeMillis() > 0 && location.getRetrievedTimeMillis() < installTimeMillis)) {
                profileStore.setSnapshot(null);
            }
        }
    }

    /**
     * Returns the consent store; the init store is reached through getSessionState.
     */
    @NonNull
    public ConsentStore getSessionStore() throws ProfileLoadException {
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);
        synchronized (lock) {
            return consentStore;
        }
    }

    @NonNull
    public EventQueue getSessionQueue() throws ProfileLoadException {
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);
        synchronized (lock) {
            return sessionQueue;
        }
    }

    @NonNull
    public EventQueue getUpdatesQueue() throws ProfileLoadException {
        final long profileWait = 5_000L;
        waitUntilLoaded(profileWait);
        synchronized (lock) {
            return updatesQueue;
        }
    }
}
