/*
 * Relays the single success or error of a request to static callbacks on PoppersInstanceManager.
 * Each callback is tagged with the owning manager, request id and tag fixed at construction.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

public class JsonResponseObserver extends DisposableObserverBase2
{
	public final PoppersInstanceManager owner;
	public final String                 requestId;
	public final String                 tag;

	public JsonResponseObserver(final PoppersInstanceManager poppersInstanceManager, final String s, final String s2) {
		this.owner = poppersInstanceManager;
		this.requestId = s;
		this.tag = s2;
	}

	@Override
	public void onError(@NonNull final Throwable t) {
		PoppersInstanceManager.notifyError(this.owner, this.requestId, this.tag, t);
	}

	@Override
	public void onSuccess(@NonNull final Object o) {
		// The value must be a JsonObject; any other type throws ClassCastException here.
		PoppersInstanceManager.notifySuccess(this.owner, this.requestId, this.tag, (JsonObject)o);
	}
}
