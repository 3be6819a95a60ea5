/*
 * RxJava single-value observer that reports one request's outcome back to a
 * PoppersInstanceManager. It passes along the tag and url it was built with, so the manager can
 * match the outcome to its request.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

public class JsonCallback extends DisposableObserverBase2 {

    public final PoppersInstanceManager presenter;
    public final String tag;
    public final String url;

    public JsonCallback(PoppersInstanceManager presenter, String tag, String url) {
        this.presenter = presenter;
        this.tag = tag;
        this.url = url;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        PoppersInstanceManager.notifyError(presenter, tag, url, e);
    }

    @Override
    public void onSuccess(@NonNull Object o) {
        // The success value must be a JsonObject, or this cast throws ClassCastException.
        JsonObject json = (JsonObject) o;
        PoppersInstanceManager.notifySuccess(presenter, tag, url, json);
    }
}
