/*
 * Observer that forwards a request's outcome to PoppersInstanceManager, passing the manager, key
 * and tag it was built with.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

public class ContactRequestCallback extends DisposableObserverBase2 {
    public final PoppersInstanceManager helper;
    public final String key;
    public final String tag;

    public ContactRequestCallback(PoppersInstanceManager helper, String key, String tag) {
        this.helper = helper;
        this.key = key;
        this.tag = tag;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        PoppersInstanceManager.notifyError(helper, this.key, this.tag, e);
    }

    @Override
    public void onSuccess(@NonNull Object result) {
        // The result must be a JsonObject; any other type fails with a ClassCastException.
        JsonObject jsonObject = (JsonObject) result;
        PoppersInstanceManager.notifySuccess(helper, this.key, this.tag, jsonObject);
    }
}
