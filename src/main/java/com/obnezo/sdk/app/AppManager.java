/*
 * A process-wide singleton that starts the messaging service and tracks the requests sent to it.
 * init must run first: it reads required manifest meta-data, names a per-package preferences file,
 * watches that file, creates the four managers and sends the initialize request. Each request is
 * stored in a pending map keyed by its id, then parceled into an Intent for MessagingService;
 * removeRequest takes it out again. When the conversationsinit or msgdeliveriesinit preference
 * turns positive, every registered AppListener is told. stop reverses init, and sendRequest throws
 * until init runs again.
 */
package com.obnezo.sdk.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.obnezo.sdk.service.MessagingService;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The AppManager is the starting point for all IDT Messaging SDK calls.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class AppManager {
    private static final String TAG = "idtm_AppManager";

    // Volatile so the unlocked first read in getInstance only ever sees a fully built instance.
    private static volatile AppManager appManager;

    // Double-checked locking: the fast path skips the lock once the instance exists, and the
    // second null check inside the lock stops two racing threads from each building one.
    public static final AppManager getInstance() {
        if (appManager != null) {
            return appManager;
        }
        synchronized (AppManager.class) {
            if (appManager == null) {
                appManager = new AppManager();
            }
        }
        return appManager;
    }

    /* FIELDS */
    private Context context;

    // Set last in init and cleared in stop, so a repeated init is a no-op until stop resets it.
    private boolean init;

    // Preferences file name built in init as "idtm_" plus the package name, e.g.
    // "idtm_com.example.app".
    private String sharedPrefName;

    // Pending requests keyed by AppRequest id, guarded by this object's lock; filled by
    // sendRequest, emptied by removeRequest or stop.
    private HashMap<Integer, AppRequest> requests = new HashMap<>();

    // A set, so adding the same listener twice registers it once and it is called once per change.
    private HashSet<AppListener> appListeners = new HashSet<>();

    private UserManager userManager;
    private ConversationManager conversationManager;
    private ContactManager contactManager;
    private ExternalDataManager externalDataManager;

    // Held in a field so stop can unregister the same instance, and so the listener stays
    // referenced while registered.
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    private AppManager() {
    }

    // Order matters: the application context is stored first because validation, the preferences
    // file and the managers all use it. A missing setting throws before any manager exists, and
    // init stays false, so a later call retries the whole sequence.
    public final synchronized void init(Context context) {
        if (!init) {
            // The application context is kept rather than the caller's, so the singleton does not
            // hold an Activity alive.
            this.context = context.getApplicationContext();
            validateSetting(this.context, "idtm_server_url");
            validateSetting(this.context, "idtm_consumer_key");
            validateSetting(this.context, "idtm_gcm_project_number");
            sharedPrefName = "idtm_" + this.context.getPackageName();
            // Registered before the initialize request is sent, so no later change to the init
            // flags goes unseen.
            initAppListenerInterface();
            userManager = new UserManager(this);
            conversationManager = new ConversationManager(this);
            contactManager = new ContactManager(this);
            externalDataManager = new ExternalDataManager(this);
            // Works only because context was set above; sendRequest throws while it is null.
            sendRequest(new AppRequest(AppRequest.REQ_INITIALIZE));
            init = true;
        }
    }

    // A missing application info, a missing meta-data bundle, a missing key and an empty value all
    // reach the same exception, since TextUtils.isEmpty treats null and "" alike.
    private void validateSetting(Context context, String name)
        throws IllegalArgumentException {
        String value = getApplicationMetaData(context, name);
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Missing or empty meta-data, " +
                "please check AndroidManifest file: " + name);
        }
    }

    /**
     * Register conversation
     * Registering a conversation marks it as visible.
     *
     * @param conversationId Conversation ID
     */
    public final void registerVisibleConversation(String conversationId) {
        // Null or empty ids are rejected here, before any request is built or recorded.
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("conversationId cannot be null or empty.");
        }
        AppRequest request = new AppRequest(AppRequest.REQ_REGISTER_VISIBLE_CONVERSATION);
        request.data.putString(AppRequest.KEY_CONVERSATION_ID, conversationId);
        sendRequest(request);
    }

    /**
     * Unregister currently visible conversation
     *
     * @param conversationId Conversation ID
     */
    public final void unregisterVisibleConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("conversationId cannot be null or empty.");
        }
        AppRequest request = new AppRequest(AppRequest.REQ_UNREGISTER_VISIBLE_CONVERSATION);
        request.data.putString(AppRequest.KEY_CONVERSATION_ID, conversationId);
        sendRequest(request);
    }

    /**
     * Register foreground to indicate the app is in foreground or background
     *
     * @param foreground True if app is in foreground, false if in background
     */
    public final void registerForeground(boolean foreground) {
        // No argument check; the flag travels in the request bundle under KEY_REGISTER_FOREGROUND.
        AppRequest request = new AppRequest(AppRequest.REQ_REGISTER_FOREGROUND);
        request.data.putBoolean(AppRequest.KEY_REGISTER_FOREGROUND, foreground);
        sendRequest(request);
    }

    /**
     * Check if the given request is pending
     *
     * @param id ID of request
     * @return true if pending, false if not
     */
    public final synchronized boolean isPending(int id) {
        // True from sendRequest until removeRequest or stop removes the id.
        return requests.containsKey(id);
    }

    /**
     * Send a request to the messaging service.
     *
     * @param req Request object
     * @return the request id
     */
    final synchronized int sendRequest(AppRequest req) {
        // The context is null before init and again after stop.
        if (context == null) {
            throw new IllegalStateException("AppManager is not initialized, initialize first");
        }
        // Recorded before the service is started, so isPending is already true by the time the
        // service can handle the request.
        requests.put(req.id, req);
        Intent intent = new Intent(context, MessagingService.class);
        Bundle b = new Bundle();
        // The request is nested under "int_apprequest" inside a bundle stored as the "int_appdata"
        // extra; the service must read these same two keys.
        b.putParcelable("int_apprequest", req);
        intent.putExtra("int_appdata", b);
        context.startService(intent);
        // The returned id lets the caller match the later AppResponse through its requestId.
        return req.id;
    }

    final synchronized AppRequest removeRequest(int id) {
        // Returns null when the id is not pending, e.g. when it was already removed or was cleared
        // by stop.
        return requests.remove(id);
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Cleans up the state of the app manager state
     */
    public final synchronized void stop() {
        // Teardown order: managers stopped, pending map cleared, preference listener unregistered,
        // service stopped, and then the context nulled and the init flag cleared.
        if (init) {
            userManager.stop();
            conversationManager.stop();
            contactManager.stop();
            externalDataManager.stop();

            requests.clear();

            SharedPreferences prefs = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
            prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);

            Intent intent = new Intent(context, MessagingService.class);
            context.stopService(intent);

            // The singleton and its manager fields stay in place, so the static manager getters
            // keep returning these stopped managers.
            context = null;
            init = false;
        }
    }

    public static final UserManager getUserManager() {
        // Null if getInstance was never called; also null between getInstance and the first init,
        // since the field is only set there.
        return appManager == null ? null : appManager.userManager;
    }

    public static final ConversationManager getConversationManager() {
        return appManager == null ? null : appManager.conversationManager;
    }

    public static final ExternalDataManager getExternalDataManager() {
        return appManager == null ? null : appManager.externalDataManager;
    }

    public static final ContactManager getContactManager() {
        return appManager == null ? null : appManager.contactManager;
    }

    /**
     * Get meta-data value from AndroidManifest
     *
     * @param ctx  Context
     * @param name Name of the meta-data in AndroidManifest
     * @return Meta-data String value
     */
    public static final String getApplicationMetaData(Context ctx, String name) {
        ApplicationInfo ai = null;
        try {
            // NameNotFoundException is swallowed, leaving ai null, so the method returns null
            // instead of throwing.
            ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Bundle.getString also gives null when the key is absent or holds a non-string value.
        return ai == null || ai.metaData == null ? null : ai.metaData.getString(name);
    }

    /**
     * Returns true if conversations initialized.
     *
     * @return True if conversations are initialized, false if not.
     */
    public final boolean isConversationsInitialized() {
        // Uses context, so call it only between init and stop; the flag is an int, and any value
        // above 0 counts, while a missing key reads as 0 and gives false.
        SharedPreferences prefs = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        return prefs.getInt("conversationsinit", 0) > 0;
    }

    /**
     * Returns true if message deliveries initialized.
     *
     * @return True if message deliveries are initialized, false if not.
     */
    public final boolean isMessageDeliveriesInitialized() {
        SharedPreferences prefs = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        return prefs.getInt("msgdeliveriesinit", 0) > 0;
    }

    public final synchronized void addListener(AppListener l) {
        // Null listeners are ignored here and in removeListener.
        if (l != null) {
            appListeners.add(l);
        }
    }

    public final synchronized void removeListener(AppListener l) {
        if (l != null) {
            appListeners.remove(l);
        }
    }

    /*
     * Used for informing AppListener objects when conversations or message
     * deliveries have been initialized.
     */
    private void initAppListenerInterface() {
        // The anonymous listener only forwards, so notification runs under the manager's lock in
        // handleSharedPrefsChanged.
        prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                handleSharedPrefsChanged(preferences, key);
            }
        };
        SharedPreferences prefs = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    final synchronized void handleSharedPrefsChanged(SharedPreferences sharedPreferences, String key) {
        // Keys other than the two flags are ignored; listeners fire only when the new value is
        // positive, so a reset to 0 notifies no one.
        switch (key) {
            case "conversationsinit":
                if (sharedPreferences.getInt(key, 0) > 0) {
                    // Listeners run while this object's lock is held, so a callback that calls a
                    // synchronized method on this manager from another thread and waits on it
                    // would block.
                    for (AppListener l : appListeners) {
                        l.onConversationsInitialized();
                    }
                }
                break;
            case "msgdeliveriesinit":
                if (sharedPreferences.getInt(key, 0) > 0) {
                    for (AppListener l : appListeners) {
                        l.onMessageDeliveriesInitialized();
                    }
                }
                break;
        }
    }

    // Package-private so other classes in the package open the same preferences file.
    final String getSharedPrefName() {
        return sharedPrefName;
    }
}
