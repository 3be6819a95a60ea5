/*
 * Runs one configuration instruction, where the operation string selects which tracker state the
 * payload changes. "urls" sets each FeatureType's endpoint. "state_active" toggles the controller.
 * The two watched-values operations merge payload JSON into the stored install or push values.
 * "networking_transactions" sets FeatureType sources by matching titles. Unknown operations change
 * nothing, and every path returns JobOutcome.complete(). Jobs have no deadline, cannot be
 * cancelled, and do nothing on success or cancel.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

@AnyThread
public final class TrackerInstance extends JobRequest {
    public static final TaggedLogger LOGGER;
    @NonNull
    public static final String TAG = JobNames.executeAdvancedInstruction;
    public final String operation;
    public final String payload;

    static {
        // A null logger makes class initialization fail here instead of at the first log call.
        KochavaLogger logger = LogManager.getLogger();
        Objects.requireNonNull(logger);
        TaggedLogger taggedLogger = new TaggedLogger(logger, "Tracker", TAG);
        LOGGER = taggedLogger;
    }

    public TrackerInstance(String operation, String payload) {
        // The job declares an empty name list and runs on ThreadType.Primary.
        super(TAG, Arrays.asList(new String[0]), 2, ThreadType.Primary, LOGGER);
        this.operation = operation;
        this.payload = payload;
    }

    @Override
    @NonNull
    @WorkerThread
    public JobHostRequest execute(@NonNull ConfigHolder timedEvent, @NonNull ValueHolder valueHolder) {
        TrackerConfigHolder context = (TrackerConfigHolder) timedEvent;
        String payloadOrEmpty = this.payload;
        // A null payload becomes "" for the parsing cases. "state_active" reads the raw field
        // instead.
        if (payloadOrEmpty == null) {
            payloadOrEmpty = "";
        }
        String str = this.operation;
        // Switching on a null string would throw anyway; this makes the failure explicit.
        Objects.requireNonNull(str);
        switch (str) {
            case "urls":
                EndpointUris fromConfig = EndpointUris.fromConfig(JsonObjectStore.parse(payloadOrEmpty));
                FeatureType.Init.setSource(fromConfig.initUri);
                FeatureType.Install.setSource(fromConfig.installUri);
                FeatureType.Update.setSource(fromConfig.updateUri);
                FeatureType.GetAttribution.setSource(fromConfig.attributionUri);
                FeatureType.IdentityLink.setSource(fromConfig.identityLinkUri);
                FeatureType.PushTokenAdd.setSource(fromConfig.pushTokenAddUri);
                FeatureType.PushTokenRemove.setSource(fromConfig.pushTokenRemoveUri);
                // Falls back to the shared sessionUri when no dedicated begin URI is present;
                // SessionEnd does the same.
                FeatureType.SessionBegin.setSource(JsonValues.isPresent(fromConfig.sessionBeginUri) ? fromConfig.sessionBeginUri : fromConfig.sessionUri);
                FeatureType.SessionEnd.setSource(JsonValues.isPresent(fromConfig.sessionEndUri) ? fromConfig.sessionEndUri : fromConfig.sessionUri);
                FeatureType.Event.setSource(fromConfig.eventUri);
                FeatureType.Smartlink.setSource(fromConfig.smartlinkUri);
                break;
            case "state_active":
                // With null as the fallback, a payload that yields no boolean leaves the
                // controller as it was.
                Boolean enabledValue = JsonValues.parseBoolean(this.payload, null);
                if (enabledValue != null) {
                    ((ActiveStateController) context.controller).setEnabled(enabledValue);
                    break;
                }
                break;
            case "install_watched_values":
                ProfileStore profileStore = ((ProfileManager) context.pushProfile).getProfileStore();
                JsonObjectValue currentInstallValues;
                // Only the read of the current values is done under the store's lock; the merge
                // works on the result of copy().
                synchronized (profileStore) {
                    currentInstallValues = profileStore.values;
                }
                // Payload keys are merged into the copy, and the result replaces the store's
                // values as a whole.
                JsonObjectValue values = currentInstallValues.copy();
                JsonObjectValue installData = JsonObjectStore.parse(payloadOrEmpty);
                values.merge(installData);
                ((ProfileManager) context.pushProfile).getProfileStore().replaceValues(values);
                break;
            case "push_notifications_watched_values":
                PushStore pushStore = ((ProfileManager) context.pushProfile).getPushStore();
                JsonObjectValue currentPushValues;
                synchronized (pushStore) {
                    currentPushValues = pushStore.values;
                }
                JsonObjectValue values2 = currentPushValues.copy();
                JsonObjectValue pushData = JsonObjectStore.parse(payloadOrEmpty);
                values2.merge(pushData);
                ((ProfileManager) context.pushProfile).getPushStore().save(values2);
                break;
            case "networking_transactions":
                ArrayList<ItemSource> arrayList = new ArrayList<>();
                SafeJsonArray parseJsonArray = JsonArrayWrapper.fromJson(payloadOrEmpty, true);
                // Entries that getObject returns as null are skipped, so only object entries
                // become ItemSource items.
                for (int index = 0; ((JsonArrayWrapper) parseJsonArray).length() > index; index++) {
                    JsonObjectValue object = ((JsonArrayWrapper) parseJsonArray).getObject(index, false);
                    if (object != null) {
                        arrayList.add(ItemSourceFactory.create(object));
                    }
                }
                FeatureType initType = FeatureType.Init;
                for (ItemSource item2 : arrayList) {
                    // Each item is checked against every FeatureType title. All features with a
                    // matching title get the item, and a later item with the same title overwrites
                    // an earlier one.
                    for (FeatureType featureType2 : FeatureType.values()) {
                        if (item2.getTitle().equals(featureType2.title)) {
                            // Each source write is done under a lock on that FeatureType.
                            synchronized (featureType2) {
                                featureType2.source = item2;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returned for every operation, including ones that changed nothing.
        return JobOutcome.complete();
    }

    @Override
    @NonNull
    public Timestamp getDeadline(@NonNull ConfigHolder timedEvent) {
        return Timestamp.unset();
    }

    @Override
    public boolean isCancelable(@NonNull ConfigHolder timedEvent) {
        // Never cancelable, so once queued an instruction always runs.
        return false;
    }

    @Override
    public void onSuccess(@NonNull ConfigHolder timedEvent, @Nullable Object result, boolean primaryFlag, boolean secondaryFlag) {
    }

    @Override
    public void onCancel(@NonNull ConfigHolder timedEvent) {
    }

}
