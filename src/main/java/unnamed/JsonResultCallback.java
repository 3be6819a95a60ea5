/*
 * Observer that passes one JsonObject result or an error to static PoppersInstanceManager methods.
 * Each call is tagged with the manager, entity type and version given at construction, so the
 * manager can tell which request an outcome belongs to.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

public class JsonResultCallback extends DisposableObserverBase2<JsonObject> {
    public final PoppersInstanceManager manager;
    public final String entityType;
    public final String version;

    public JsonResultCallback(PoppersInstanceManager manager, String poppersEntityType, String version) {
        this.manager = manager;
        this.entityType = poppersEntityType;
        this.version = version;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        PoppersInstanceManager.notifyError(this.manager, this.entityType, this.version, e);
    }

    @Override
    public void onSuccess(@NonNull JsonObject response) {
        PoppersInstanceManager.notifySuccess(this.manager, this.entityType, this.version, response);
    }
}
