package unnamed;

import android.os.Bundle;

import com.obnezo.sdk.data.User;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The session's user cache: keeps the listeners that hear changes of the signed-in user's profile.
 * Its observer hears the storage event for a stored user (12, value under "user") and hands the
 * user to every registered listener. Requests sent through it answer its listeners too.
 */
public final class RequestManager {

    public MessagingAppManager appManager;
    public MapEventListener observer;
    public HashSet<ResponseListener> entries;

    public RequestManager(MessagingAppManager appManager) {
        this.appManager = appManager;
        this.entries = new HashSet<>();
        this.observer = new MapEventListener() {
            @Override
            public void onResult(int status, HashMap<String, Object> req) {
                synchronized (RequestManager.this) {
                    if (status == 12) {
                        User user = (User) req.get("user");
                        for (ResponseListener listener : entries) {
                            listener.updateUser(user);
                        }
                    }
                }
            }
        };
        AppEventRegistry.getInstance(this.appManager.appContext).register(this.observer);
    }

    public synchronized void register(ResponseListener listener) {
        entries.add(listener);
    }

    /**
     * Sends the request through the app manager. With wait, the response is handed to every
     * listener, then the listeners waiting for this request are dropped.
     * @return the request id.
     */
    public final int sendRequest(RequestBundle request, boolean wait) {
        if (wait) {
            request.receiver = new MainThreadResultReceiver() {
                @Override
                public void onReceiveResult(int requestId, Bundle resultData) {
                    synchronized (RequestManager.this) {
                        if (appManager.removeRequest(requestId) != null) {
                            ClientResponse clientResponse = resultData.getParcelable("int_appresponse");
                            for (ResponseListener listener : new HashSet<ResponseListener>(entries)) {
                                listener.onResponse(clientResponse);
                            }
                            for (Iterator<ResponseListener> it = entries.iterator(); it.hasNext(); ) {
                                if (it.next().matchesRequest(requestId)) {
                                    it.remove();
                                }
                            }
                        }
                    }
                }
            };
        }
        return appManager.submitRequest(request);
    }
}
