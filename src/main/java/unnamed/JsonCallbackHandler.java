/*
 * Observer for one request's outcome that reports back to a PoppersInstanceManager, passing the
 * request id and tag given at construction. Errors go to notifyError, and a result cast to a Gson
 * JsonObject goes to notifySuccess.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

public class JsonCallbackHandler extends DisposableObserverBase2 {
    public final PoppersInstanceManager owner;
    public final String requestId;
    public final String requestTag;

    public JsonCallbackHandler(PoppersInstanceManager poppersInstanceManager,
                           String requestId,
                           String requestTag) {
        this.owner = poppersInstanceManager;
        this.requestId = requestId;
        this.requestTag = requestTag;
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        PoppersInstanceManager.notifyError(owner, requestId, requestTag, throwable);
    }

    @Override
    public void onSuccess(@NonNull Object obj) {
        // A result that is not a JsonObject throws ClassCastException here.
        JsonObject result = (JsonObject) obj;
        PoppersInstanceManager.notifySuccess(owner, requestId, requestTag, result);
    }
}
