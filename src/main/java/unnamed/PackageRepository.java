package unnamed;

import android.content.Context;

import com.obnezo.app.base.di.SessionManager;
import com.obnezo.common.tracking.TrackingManager;

import io.reactivex.SingleEmitter;

import java.lang.ref.WeakReference;

/**
 * State of the in-app-connect (IAC) exchange with partner apps: the request this app sent and is
 * waiting for, and the request key that a worker is handling now.
 */
public final class PackageRepository {
    public final Context context;
    public final SessionManager sessionManager;
    public final TrackingManager tracker;

    /** Id of the request sent to a partner app and not answered yet. */
    public String pendingRequestId;

    /** Waits for the partner app's answer to pendingRequestId (PackageIdResponseAction completes it). */
    public WeakReference<SingleEmitter<String>> pendingEmitter;

    /** Key of the request a worker holds; ClearFieldAction drops it when the worker ends. */
    public String pendingRequest;

    /** Value kept for the logged-in user; dropped at logout. */
    public Object cachedValue;

    public PackageRepository(Context context, SessionManager sessionManager, TrackingManager tracker) {
        this.context = context;
        this.sessionManager = sessionManager;
        this.tracker = tracker;
    }

    /** Forgets the pending request when the partner app cancels it. */
    public synchronized void cancelRequest(String requestId) {
        if (requestId != null && requestId.equals(pendingRequestId)) {
            pendingRequestId = null;
        }
    }

    /** True while this request is still awaited, i.e. it was neither answered nor cancelled. */
    public synchronized boolean isPending(String requestId) {
        return requestId != null && requestId.equals(pendingRequestId);
    }

    /** True when no worker holds this key yet; the key is then held until it is dropped. */
    public synchronized boolean tryAcquire(String key) {
        if (key != null && key.equals(pendingRequest)) {
            return false;
        }
        pendingRequest = key;
        return true;
    }
}
