package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

/**
 * Observes one poppers API call made for a page request (data reads and writes, run state, events,
 * publish) and hands its answer to the instance manager, which routes it to the instance
 * registered under instanceId: a body becomes a 200 answer, an error its HTTP or client code.
 */
public class InstanceRequestObserver extends DisposableObserverBase2<JsonObject> {
    @NonNull
    public final PoppersInstanceManager manager;
    @NonNull
    public final String instanceId;
    @NonNull
    public final String requestId;

    public InstanceRequestObserver(@NonNull PoppersInstanceManager manager, @NonNull String instanceId, @NonNull String requestId) {
        this.manager = manager;
        this.instanceId = instanceId;
        this.requestId = requestId;
    }

    @Override
    public void onSuccess(@NonNull JsonObject result) {
        PoppersInstanceManager.notifySuccess(manager, instanceId, requestId, result);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        PoppersInstanceManager.notifyError(manager, instanceId, requestId, e);
    }
}
