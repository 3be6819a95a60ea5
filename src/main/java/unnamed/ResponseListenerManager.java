/*
 * Keeps a set of ResponseListener objects and passes each waited-for request result to all of
 * them. The constructor registers two receivers, one with the app event registry and one with the
 * contact cache's listener set. unregister removes both receivers and clears the listeners, so
 * each instance needs one unregister call when it is no longer used.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Iterator;

/**
 * How we maintain listeners registered for a particular response
 */
public final class ResponseListenerManager {
    public HashSet<ResponseListener> listeners;
    public MapEventListener connectivityReceiver;
    public ContactCache broadcastManager;
    public ContactChangeListener localReceiver;
    public MessagingAppManager sdk;

    public ResponseListenerManager(MessagingAppManager sdk) {
        this.sdk = sdk;
        listeners = new HashSet<>();
        connectivityReceiver = new ContactEventDispatcher(this);
        AppEventRegistry.getInstance(this.sdk.appContext).register(connectivityReceiver);
        broadcastManager = ContactCache.getInstance(this.sdk.appContext);
        localReceiver = new CompositeChangeListener(this);
        // The cache's listener set is locked while adding, the same lock unregister takes when
        // removing.
        synchronized (broadcastManager.listeners) {
            broadcastManager.listeners.add(localReceiver);
        }
    }

    public synchronized void addListener(ResponseListener listener) {
        listeners.add(listener);
    }

    /**
     * A receiver is attached only when wait is true; otherwise this class never forwards the
     * request's result to its listeners. The return value is whatever submitRequest returns.
     */
    public final int sendRequest(RequestBundle request, boolean wait) {
        if (wait) {
            request.receiver = new MainThreadResultReceiver() {
                @Override
                public void onReceiveResult(int requestId, Bundle resultData) {
                    synchronized (ResponseListenerManager.this) {
                        // Notify the listeners
                        if (sdk.removeRequest(requestId) != null) {
                            ClientResponse clientResponse = resultData.getParcelable("int_appresponse");
                            // A copy is iterated so that a listener may call addListener during
                            // onResponse. The lock is reentrant on this thread, and adding to the
                            // live set mid-loop would throw ConcurrentModificationException.
                            HashSet<ResponseListener> copy = new HashSet<ResponseListener>(listeners);
                            for (ResponseListener listener : copy) {
                                listener.onResponse(clientResponse);
                            }

                            // Remove the listeners that match the request
                            for (Iterator<ResponseListener> it = listeners.iterator(); it.hasNext(); ) {
                                ResponseListener listener = it.next();
                                if (listener.matchesRequest(requestId)) {
                                    it.remove();
                                }
                            }
                        }
                    }
                }
            };
        }

        return sdk.submitRequest(request);
    }

    public synchronized void unregister() {
        // Remove all the listeners we've registered and then remove the subscribers.
        listeners.clear();
        Context context = sdk.appContext;
        AppEventRegistry.getInstance(context).unregisterObserver(connectivityReceiver);
        ContactCache cache = ContactCache.getInstance(context);
        ContactChangeListener receiver = localReceiver;
        synchronized (cache.listeners) {
            cache.listeners.remove(receiver);
        }
        connectivityReceiver = null;
        localReceiver = null;
    }
}
