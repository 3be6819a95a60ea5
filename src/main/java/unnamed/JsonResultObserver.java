/*
 * Forwards the result of one request to PoppersInstanceManager's static callbacks, tagged with the
 * key and name given at construction. Success passes the value as a JsonObject, and failure passes
 * the error.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

public class JsonResultObserver extends DisposableObserverBase2 {

    public final PoppersInstanceManager owner;
    public final String key;
    public final String name;

    public JsonResultObserver(PoppersInstanceManager owner, String key, String name) {
        this.owner = owner;
        this.key = key;
        this.name = name;
    }

    @Override
    public void onSuccess(@NonNull Object o) {
        // A success value that is not a JsonObject throws ClassCastException here.
        JsonObject s = (JsonObject) o;
        PoppersInstanceManager.notifySuccess(owner, key, name, s);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        PoppersInstanceManager.notifyError(owner, key, name, e);
    }
}
