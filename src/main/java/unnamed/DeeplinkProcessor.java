/*
 * Resolves an incoming deeplink path as a background job. The job checks that the SDK and the
 * smartlink feature are enabled, unwraps redirecting links up to five times, and stores the result
 * as instant-app install data when that applies. It then asks the smartlink service for the final
 * destination and queues a click request. execute yields a Pair of the result and a short reason
 * text, and onComplete logs it and posts it to the main thread through the instance dispatcher.
 * createTimeout bounds the job's timeout from remote config, reset restores retryCount, and
 * unwrapPath and queueClickUrl are the helpers that execute calls.
 */
package unnamed;

import android.net.Uri;
import android.util.Pair;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

@AnyThread
public final class DeeplinkProcessor extends JobRequest {
    @NonNull
    public static final String NAME = JobNames.processStandardDeeplink;

    public static final TaggedLogger LOG = new TaggedLogger(Objects.requireNonNull(LogManager.getLogger()), "Tracker", NAME);

    @NonNull
    @VisibleForTesting
    public final String path;
    @NonNull
    @VisibleForTesting
    public final TaskContext sdk;
    /**
     * Treated as milliseconds by createTimeout, which clamps it into the configured range instead
     * of using it directly.
     */
    @VisibleForTesting
    public final long minTimeout;

    /**
     * Passed to the smartlink request as its retry count; only reset changes it, back to 1.
     */
    public int retryCount = 1;

    public DeeplinkProcessor(@NonNull String path, long minTimeout, @NonNull TaskContext sdk) {
        super(NAME, Arrays.asList(JobNames.groupPublicApiSetters), 2, ThreadType.IO, LOG);
        this.path = path;
        this.minTimeout = minTimeout;
        this.sdk = sdk;
    }

    @Override
    @NonNull
    @WorkerThread
    public JobHostRequest execute(@NonNull TimedEvent event, @NonNull JobAction action) {
        ConfigHolder request = (ConfigHolder) event;

        // Both early exits still complete normally and hand back the untouched original path with
        // a null deeplink bundle, so the listener still receives a result.
        if (((TrackerProfile)request.profile).init().getResponse().general.sdkDisabled) {
            LOG.sink.log(2, LOG.group, LOG.name, "SDK disabled, aborting");
            return JobResult.complete(new Pair<>(DeeplinkResultImpl.build(null, path),
                    "ignored because the sdk is disabled"));
        }

        if (!((FeatureSettings)request.features).isEnabled(FeatureType.Smartlink)) {
            LOG.sink.log(2, LOG.group, LOG.name, "Payload disabled, aborting");
            return JobResult.complete(new Pair<>(DeeplinkResultImpl.build(null, path),
                    "ignored because the feature is disabled"));
        }

        // lastKnownPath follows each unwrap step. firstKnownPath stays null unless at least one
        // unwrap succeeds, and then holds the original path, not the previous hop.
        String lastKnownPath = path;
        String firstKnownPath = null;

        // Unwrapping
        for (int index = 0; index < 5; index++) {
            Pair<Boolean, String> unwrapResult = unwrapPath(request, lastKnownPath);
            // Checked after each network call, so a cancelled job stops unwrapping and aborts
            // without querying the service.
            if (!isActive()) return JobResult.abort();
            if (!unwrapResult.first) break;
            LOG.info(StringConcat.builderOf("Deeplink ", lastKnownPath, " unwrapped successfully to ")
                    .append(unwrapResult.second).toString());
            firstKnownPath = path;
            lastKnownPath = unwrapResult.second;
        }

        // For instant app, persist the install data
        if (request.instance.isInstantApp() && request.instance.instantAppEnabled) {
            LaunchInfo info = (LaunchInfo)((TrackerProfile)request.profile).launchInfo();
            String storedDeviceId;
            synchronized (info) {
                storedDeviceId = info.deviceId;
            }
            // Falls back from the stored device id to the instance default, then to an empty
            // string.
            String deviceIdType = JsonValues.coalesce(storedDeviceId, request.instance.getDefaultDeviceId());
            deviceIdType = JsonValues.stringOrDefault(deviceIdType, "");
            // Converts the job start time from milliseconds to whole seconds by integer division;
            // for example, 12345 becomes 12.
            InstallData install = new InstallData(deviceIdType, lastKnownPath, startTimeMillis / 1000, firstKnownPath);
            InstallStore installStore = ((TrackerProfile)request.profile).install();
            // Sets the field and writes the bundle under the store's lock, so code that also locks
            // the store sees both writes as one step.
            synchronized (installStore) {
                installStore.instantAppDeeplink = install;
                ((KeyValueStoreImpl)installStore.storage).setBundle("install.instant_app_deeplink", install.toBundle());
            }
            InstallDataHolder holder = (InstallDataHolder)((FeatureSettings)request.features).getInstallHolder();
            synchronized (holder) {
                holder.instantAppDeeplink = install;
            }
            persistState();
            LOG.sink.log(2, LOG.group, LOG.name, "Persisted instant app deeplink");
        }

        // Query deeplink service
        LOG.sink.log(2, LOG.group, LOG.name, "Has path, querying deeplinks API");
        // The query carries the final unwrapped path and, only if an unwrap succeeded, the
        // original path as original_path.
        Uri.Builder uri = FeatureType.Smartlink.getUrl().buildUpon();
        uri.appendQueryParameter("path", lastKnownPath);
        if (firstKnownPath != null) uri.appendQueryParameter("original_path", firstKnownPath);
        PayloadValidator currentRequest = (PayloadValidator)PayloadValidator.create(FeatureType.Smartlink, request.instance.config, ((LaunchInfo)((TrackerProfile)request.profile).launchInfo()).getState(), System.currentTimeMillis(), uri.build());
        // Sends with retryCount attempts and the retry waterfall from the init response.
        RetryResult response = (RetryResult)currentRequest.send(request.instance.context, retryCount, ((TrackerProfile)request.profile).init().getResponse().networking.retryWaterfall());
        if (!isActive()) return JobResult.abort();

        // On failure the result carries the last unwrapped path rather than the original, so the
        // unwrapping work is kept.
        if (!response.isSuccessful()) {
            LOG.sink.log(2, LOG.group, LOG.name, "Process deeplink network request failed or timed out, not retrying");
            return JobResult.complete(new Pair<>(DeeplinkResultImpl.build(null, lastKnownPath),
                    "unavailable because the network request failed"));
        }

        JsonStorage data = response.getData().asBundle();
        // A missing click_url gives the empty default, which queueClickUrl treats as nothing to
        // queue.
        String instantApp = data.getBundle("instant_app_app_link", true).getString("click_url", "");
        String app = data.getBundle("app_link", true).getString("click_url", "");
        // Queue the click url
        if (request.instance.isInstantApp() && request.instance.instantAppEnabled && !StringUtils2.isNullOrEmpty(instantApp)) {
            queueClickUrl(request, instantApp);
        } else {
            queueClickUrl(request, app);
        }

        DeeplinkResult linkResult = DeeplinkResultImpl.build(data.getBundle("deeplink", true), lastKnownPath);
        return JobResult.complete(new Pair<>(linkResult, "from the smartlink service"));
    }

    @Override
    @WorkerThread
    public void onComplete(@NonNull TimedEvent event, @Nullable Object result, boolean forced, boolean timedOut) {
        ConfigHolder request = (ConfigHolder) event;
        // A null result falls back to the untouched original path and an empty reason.
        DeeplinkResult call = result != null ? ((Pair<DeeplinkResult, String>) result).first : DeeplinkResultImpl.build(null, path);
        String location = result != null ? ((Pair<DeeplinkResult, String>) result).second : "";
        // A timeout replaces whatever reason execute supplied.
        if (timedOut) {
            LOG.sink.log(2, LOG.group, LOG.name, "Deeplink process timed out, aborting");
            location = "unavailable because the process request timed out";
        }
        double duration = elapsedSeconds();
        double timestamp = System.currentTimeMillis() / 1000.0;
        // Counts as original when the destination equals the input path or is empty; this affects
        // only the log wording.
        boolean isOriginal = path.equals(call.getDestination()) || call.getDestination().isEmpty();

        LogManager.log(LOG, StringBuilderFactory.startBuilder("Completed processing a standard deeplink at ").append(timestamp).append(" seconds with a duration of ").append(duration).append(" seconds").toString());
        LogManager.log(LOG, StringBuilderFactory.startBuilder("Deeplink result was ").append(isOriginal ? "the original" : "an enhanced").append(" destination").toString());
        LogManager.log(LOG, StringBuilderFactory.startBuilder("Deeplink result was ").append(location).toString());

        LOG.sink.log(2, LOG.group, LOG.name, "Process deeplink completed, notifying listener");
        HandlerDispatcher dispatcher = (HandlerDispatcher) request.instance.dispatcher;
        // Hands the result to the dispatcher's main-thread handler instead of notifying the
        // listener on this worker thread.
        dispatcher.mainThread.handler.post(dispatcher.wrap(new DispatchRunnable17(this, call, 2)));
    }

    @Override
    @WorkerThread
    public void reset(@NonNull TimedEvent event) {
        ConfigHolder request = (ConfigHolder) event;
        // Restores the retry count so that a rerun starts again from one attempt.
        retryCount = 1;
    }

    @Override
    @NonNull
    @WorkerThread
    public Timestamp createTimeout(@NonNull TimedEvent event) {
        ConfigHolder request = (ConfigHolder) event;
        long minAllowed = TimeUtils.toMillis(((TrackerProfile)request.profile).init().getResponse().deeplinks.timeoutMinimum);
        long maxAllowed = TimeUtils.toMillis(((TrackerProfile)request.profile).init().getResponse().deeplinks.timeoutMaximum);
        // Clamps the requested timeout into the range min to max. With min 5000 and max 30000, a
        // request of 1000 gives 5000 and a request of 60000 gives 30000. If min exceeds max, max
        // wins.
        long targetTimeout = Math.min(maxAllowed, Math.max(minAllowed, minTimeout));

        LogManager.log(LOG, StringBuilderFactory.startBuilder("Processing a standard deeplink with a timeout of ").append(TimeUtils.toSeconds(targetTimeout)).append(" seconds").toString());
        // Lifts a negative configured value to zero.
        return new Timestamp(Math.max(0L, targetTimeout));
    }

    @Override
    @WorkerThread
    public boolean shouldSkip(@NonNull TimedEvent event) {
        ConfigHolder request = (ConfigHolder) event;

        // Always returns false, so this check never skips the job.
        return false;
    }

    public final void queueClickUrl(@NonNull ConfigHolder request, @NonNull String payload) {
        LOG.sink.log(2, LOG.group, LOG.name, "Queuing the click url");
        // Consent is checked first, so nothing is queued when consent is restricted, even with a
        // valid url.
        if (((TrackerProfile)request.profile).isConsentRestricted()) {
            LOG.sink.log(2, LOG.group, LOG.name, "Consent restricted, skipping");
            return;
        }
        if (payload.isEmpty()) {
            LOG.sink.log(2, LOG.group, LOG.name, "No click url, skipping");
            return;
        }

        String deviceIdType = JsonValues.coalesce(((LaunchInfo)((TrackerProfile)request.profile).launchInfo()).getOverrideDeviceId(), ((LaunchInfo)((TrackerProfile)request.profile).launchInfo()).getDeviceId());
        // Fills the {device_id} and {type} placeholders and parses the result, with Uri.EMPTY as
        // the fallback. The built request is queued here, not sent.
        Uri variablesPayload = JsonValues.parseUri(payload.replace("{device_id}", deviceIdType).replace("{type}", "kochava_device_id"), Uri.EMPTY);
        PayloadValidator currentRequest = (PayloadValidator)PayloadValidator.create(FeatureType.Click, request.instance.config, ((LaunchInfo)((TrackerProfile)request.profile).launchInfo()).getState(), System.currentTimeMillis(), variablesPayload);
        ((PersistentEventQueue)((TrackerProfile)request.profile).queue()).enqueue(currentRequest);
    }

    public final Pair<Boolean, String> unwrapPath(@NonNull ConfigHolder request, @NonNull String path) {
        // An empty or null path returns false, which ends the unwrap loop in execute.
        if (StringUtils2.isNullOrEmpty(path)) {
            LOG.sink.log(2, LOG.group, LOG.name, "Unwrap invalid path");
            return new Pair<>(false, path);
        }

        Uri incomingUri = Uri.parse(path);
        boolean override = false;
        // A kva_unwrap query parameter overrides the domain list in either direction; for example,
        // kva_unwrap=false on a listed domain still skips unwrapping.
        Boolean queryEnabled = JsonValues.parseBoolean(incomingUri.getQueryParameter("kva_unwrap"));
        if (queryEnabled != null) {
            override = queryEnabled;
            LOG.debug(StringBuilderFactory.startBuilder("Unwrap override ").append(override ? "enabled" : "disabled").toString());
        } else {
            String domain = incomingUri.getHost();
            if (StringUtils2.isNullOrEmpty(domain)) {
                LOG.sink.log(2, LOG.group, LOG.name, "Unwrap unable to determine domain");
            } else {
                FeatureSettings settings = (FeatureSettings) request.features;
                synchronized (settings) {
                    // Hosts are lowercased with the US locale before lookup, so only lowercase
                    // keys in unwrapDomains can match.
                    override = settings.unwrapDomains.containsKey(domain.toLowerCase(Locale.US));
                }
                LogHelper.logAppended(StringBuilderFactory.startBuilder("Unwrap domain "), override ? "enabled" : "disabled", LOG);
            }
        }

        if (!override) return new Pair<>(false, path);

        // Requests the path itself; the unwrap succeeds only if the server answers with a location
        // header.
        RetryingContentLoader unwrapRequest = new RetryingContentLoader(request.instance.context, Uri.parse(path), null);
        // Redirects are not followed so the location header can be read
        synchronized (unwrapRequest) {
            unwrapRequest.followRedirects = false;
        }
        RetryResult response;
        synchronized (unwrapRequest) {
            response = (RetryResult) unwrapRequest.execute(1, 20000, MediaBundleFactory.VARIANT_4);
        }
        LOG.trace(response.diagnostics);

        boolean succeeded = response.succeeded;
        if (!succeeded) {
            LOG.sink.log(2, LOG.group, LOG.name, "Unwrap network request failed");
            LOG.info("Deeplink " + path + " unwrap did not succeed");
            return new Pair<>(false, path);
        }
        if (!succeeded) {
            throw new IllegalStateException("Headers not accessible on failure.");
        }

        // A missing or empty location header counts as a failed unwrap and keeps the current path.
        String unwrappedPath = response.headers.getString("location", "");
        if (StringUtils2.isNullOrEmpty(unwrappedPath)) {
            LOG.sink.log(2, LOG.group, LOG.name, "Unwrap unable to resolve path location from response");
            LOG.info("Deeplink " + path + " unwrap did not succeed");
            return new Pair<>(false, path);
        }
        // Returns the header value as it is, without resolving it against the current path.
        return new Pair<>(true, unwrappedPath);
    }
}
