/*
 * Routes request bundles to a bound MessagingService, and owns the helper managers and the
 * preference listener that go with it. The constructor sets up the application context, a listener
 * on private SharedPreferences and four helper managers, then submits request 0. submitRequest
 * records each request by id and either sends it to the service at once or queues the id and
 * starts binding; onServiceConnected then sends the queued requests in order. Request state is
 * guarded by this object's monitor, and shutdown undoes the setup, after which submitRequest
 * throws.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.obnezo.sdk.service.MessagingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

/**
 * AppManager handles the bootstrapping of the messaging service and cache
 * initialization and management.
 */
public final class MessagingAppManager {
    /**
     * Requests by id. They stay here after being sent, until removeRequest or shutdown takes them
     * out.
     */
    public final HashMap<Integer, RequestBundle> pendingRequests;
    /**
     * Ids waiting for the service to connect, in submission order.
     */
    public final List<Integer> queuedRequestIds;
    public RequestManager sessionCache;
    public ConversationManager messageCache;
    public ResponseListenerManager conversationCache;
    public ChatListenerRegistry eventCache;
    public Context appContext;
    public MessagingService messagingService;
    public ServiceConnection serviceConnection;
    public boolean initialized;
    public SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    public String prefsName;

    public HashSet<InitializationListener> observers;
    public HashSet<ReadyListener> readyListeners;

    @Inject
    public MessagingAppManager(Context context) {
        this.pendingRequests = new HashMap<>();
        this.queuedRequestIds = new ArrayList<>();
        this.observers = new HashSet<>();
        this.readyListeners = new HashSet<>();

        if (!initialized) {
            appContext = context.getApplicationContext();
            // The preference file name is "idtm_" followed by the package name; for package a.b
            // that is "idtm_a.b". shutdown uses the same name to unregister the listener.
            this.prefsName = new StringBuilder("idtm_").append(appContext.getPackageName()).toString();
            this.prefsListener = new ConversationPreferencesListener(MessagingAppManager.this);
            SharedPreferences prefs = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            prefs.registerOnSharedPreferenceChangeListener(this.prefsListener);
            // Each helper receives this manager and reads appContext through it, so appContext
            // must be set before them.
            sessionCache = new RequestManager(this);
            messageCache = new ConversationManager(this);
            conversationCache = new ResponseListenerManager(this);
            eventCache = new ChatListenerRegistry(this);

            // send default request
            submitRequest(new RequestBundle(0));
            initialized = true;
        }
    }

    public final synchronized void bindService() {
        // Only one connection is ever created; later calls return while the first bind is pending
        // or after it has connected.
        if (serviceConnection != null) {
            return;
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Only an in-process LocalBinder is used; any other binder leaves the queue as it
                // is.
                if (service instanceof MessagingService.LocalBinder) {
                    MessagingAppManager thisManager = MessagingAppManager.this;
                    synchronized (thisManager) {
                        // set the messaging service instance
                        thisManager.messagingService = ((MessagingService.LocalBinder) service).getService();

                        // go through the queued request ids and submit them
                        thisManager.queuedRequestIds.size();
                        Iterator<Integer> it = thisManager.queuedRequestIds.iterator();
                        while (it.hasNext()) {
                            Integer id = it.next();
                            // Each id leaves the queue before its lookup, so ids whose request was
                            // already removed are dropped without being sent.
                            it.remove();
                            if (id == null) {
                                continue;
                            }
                            RequestBundle request = thisManager.pendingRequests.get(id);
                            if (request == null) {
                                continue;
                            }

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("int_apprequest", request);
                            thisManager.messagingService.handleRequest(bundle);
                        }
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // With the service cleared, later submitRequest calls queue their ids instead of
                // calling the old service.
                MessagingAppManager thisManager = MessagingAppManager.this;
                synchronized (thisManager) {
                    thisManager.messagingService = null;
                }
            }
        };

        Intent intent = new Intent(appContext, MessagingService.class);
        appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public synchronized void notifyReady() {
        for (ReadyListener listener : readyListeners) {
            listener.isReady();
        }
    }

    public void requestRegistration(boolean regforeground, boolean pushfallbackpolling) {
        // Request code 3 carries the two flags in its extras.
        RequestBundle request = new RequestBundle(3);
        request.extras.putBoolean("regforeground", regforeground);
        request.extras.putBoolean("pushfallbackpolling", pushfallbackpolling);
        submitRequest(request);
    }

    public void requestConversation(String conversationId) {
        // Rejects null and empty ids before any request is built.
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("conversationId cannot be null or empty.");
        }
        RequestBundle request = new RequestBundle(1);
        request.extras.putString("conversationid", conversationId);
        submitRequest(request);
    }

    /**
     * Returns null when no request has that id.
     */
    public synchronized RequestBundle removeRequest(int requestId) {
        return pendingRequests.remove(requestId);
    }

    public synchronized int submitRequest(RequestBundle request) {
        if (this.appContext == null) {
            throw new IllegalStateException("AppManager is not initialized, initialize first");
        }
        // A request whose id is already present replaces the earlier one.
        this.pendingRequests.put(request.id, request);

        // add it to queue and try to bind the service if not already bound
        if (this.messagingService == null) {
            // The id is queued before binding, so the connection callback finds it once the
            // service is available.
            this.queuedRequestIds.add(request.id);
            this.bindService();
            // service binding will occur, in onServiceConnected
            // the queued requests should be submitted
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("int_apprequest", request);
            this.messagingService.handleRequest(bundle);
        }
        return request.id;
    }

    public void shutdown() {
        synchronized (this) {
            // Each helper's listeners are cleared and its observer unregistered while appContext
            // is still set, because they look up AppEventRegistry through it.
            if (initialized) {
                synchronized (sessionCache) {
                    sessionCache.entries.clear();
                    AppEventRegistry.getInstance(sessionCache.appManager.appContext).unregisterObserver(sessionCache.observer);
                    sessionCache.observer = null;
                }
                synchronized (messageCache) {
                    messageCache.listeners.clear();
                    AppEventRegistry.getInstance(messageCache.appManager.appContext).unregisterObserver(messageCache.eventListener);
                    messageCache.eventListener = null;
                }
                conversationCache.unregister();
                synchronized (eventCache) {
                    eventCache.listeners.clear();
                    AppEventRegistry.getInstance(eventCache.host.appContext).unregisterObserver(eventCache.observer);
                    eventCache.observer = null;
                }
                pendingRequests.clear();
                queuedRequestIds.clear();
                synchronized (this) {
                    Objects.toString(serviceConnection);
                    if (serviceConnection != null) {
                        appContext.unbindService(serviceConnection);
                    }
                    serviceConnection = null;
                    messagingService = null;
                }
                // Clears the shared registry and contact cache singletons so that later uses start
                // fresh.
                AppEventRegistry.clearInstance();
                ContactCache.instance = null;
                if (prefsListener != null) {
                    SharedPreferences prefs = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                    prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
                }
                // With appContext null, any later submitRequest throws IllegalStateException.
                appContext = null;
                initialized = false;
            }
        }
    }

    /**
     * Callback run by notifyReady for each registered listener, under the manager's lock.
     */
    public interface ReadyListener {
        void isReady();
    }
}
