/*
 * Request callback that passes success or failure, tagged with the request id and source given at
 * construction, to static ContactRequestHelper handlers.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

public class JsonResultObserver2 extends RequestCallback {
    public final ContactRequestHelper owner;
    public final String requestId;
    public final String source;

    public JsonResultObserver2(ContactRequestHelper contactRequestHelper, String str, String str2) {
        super();
        this.owner = contactRequestHelper;
        this.requestId = str;
        this.source = str2;
    }

    @Override
    public void onError(@NonNull Throwable th) {
        ContactRequestHelper.notifyError(this.owner, this.requestId, this.source, th);
    }

    @Override
    public void onSuccess(@NonNull Object result) {
        // A result that is not a JsonObject throws ClassCastException and never reaches
        // notifySuccess.
        JsonObject jsonObject = (JsonObject) result;
        ContactRequestHelper.notifySuccess(this.owner, this.requestId, this.source, jsonObject);
    }
}
