package com.obnezo.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.obnezo.common.tracking.Tracker;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.server.OAuthData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.functions.Action;
import unnamed.AppDependencyComponent;
import unnamed.AccessTokenObserver;
import unnamed.LoginStatusObserver;
import unnamed.MessagingAppManager;
import unnamed.MessagingSdk;
import unnamed.AuthSessionManager;
import unnamed.MessagingHandlers;
import unnamed.OptionalString;
import unnamed.RequestBundle;

/**
 * The messaging service of the SDK. Requests arrive as a Bundle holding a request under
 * "int_apprequest" (bound: handleRequest; started: the same Bundle as the intent's extras) and are
 * dispatched to the handlers by category. It keeps the session state (token, login, visible
 * conversations, registration) that the handlers read.
 *
 * Written from its callers (the service handlers, MessagingAppManager, AppManager, CallPushHandler).
 */
public class MessagingService extends Service {

    public static final String PREFS_NAME = "idtm_messaging";
    public static final String KEY_REQUEST = "int_apprequest";

    /** 0 created, 1 running, 2 stopping, 3 destroyed. */
    public static volatile int serviceState;

    public final Object readyLock = new Object();
    public volatile boolean ready;
    public volatile boolean initialized;
    public volatile boolean stopped;
    public volatile boolean isStopping;
    public volatile boolean destroyed;
    public volatile boolean isDestroyed;
    public volatile boolean registered;
    public boolean keepAliveEnabled = true;
    public final AtomicBoolean running = new AtomicBoolean(false);

    public MessagingHandlers handlers;
    public LoginStatusObserver loginStatus;
    public AccessTokenObserver accessTokens;
    public String userAgent;
    public String accessToken;
    public String deviceId;
    public Tracker tracker;
    public TrackingManager trackingManager;
    public AuthSessionManager authSessionManager;
    public MessagingAppManager appSettings;
    public final SessionStore sessionStore = new SessionStore();
    public final MetricsReporter metricsReporter = new MetricsReporter();
    public final DeliveryState deliveries = new DeliveryState();
    /** Makes the client reference ids of new messages (the chat handler's settings). */
    public final ClientRefIds clientConfig = new ClientRefIds();
    public final List<Object> items = new ArrayList<>();
    public final RequestIdGenerator requestIdGenerator = new RequestIdGenerator();

    private final LocalBinder binder = new LocalBinder();
    private final Set<String> visibleConversations = new HashSet<>();
    private boolean foregroundRegistered;
    private boolean registrationPending;
    private boolean conversationsInitialized;
    private boolean deliveriesInitialized;
    /** The conversation open on the Flutter chat screen; "-1" when none. */
    private String activeConversationId = "-1";
    /** The number whose chat the Flutter chat screen shows. */
    public volatile String activeChatNumber;
    /** A chat number waiting to become the active one when the Flutter host stops. */
    public String pendingChatNumber = "";

    /** Binder handed to bound clients (MessagingAppManager, CallPushHandler). */
    public class LocalBinder extends android.os.Binder {
        public MessagingService getService() {
            return MessagingService.this;
        }
    }

    /** Request ids sent in the X-Cli-Req-Id header: unique within the process. */
    public static final class RequestIdGenerator {
        private final AtomicLong counter = new AtomicLong(System.currentTimeMillis());

        public String next() {
            return Long.toHexString(counter.incrementAndGet());
        }
    }

    /** The signed-in user's own number, which is the user's id in the messaging session. */
    public final class SessionStore {
        public String getSessionId() {
            return getMobileNumber();
        }

        public String getMobileNumber() {
            return getStringPreference("mobilenumber", null);
        }

        public void setMobileNumber(String mobileNumber) {
            storeStringPreference("mobilenumber", mobileNumber);
        }
    }

    /** Reports a forced unregistration by the server (its action and cause) to tracking. */
    public final class MetricsReporter {
        public void reportUnregistration(String actionNeeded, String cause) {
            if (tracker != null) {
                Map<String, Object> properties = new HashMap<>();
                properties.put("action", actionNeeded);
                properties.put("cause", cause);
                tracker.logEventWithProperties("Messaging Unregistered", properties, Tracker.TrackingType.OTHER);
            }
        }
    }

    /** Client reference ids: unique per message, so the server's echo can be matched to it. */
    public static final class ClientRefIds {
        public String newClientRefId() {
            return java.util.UUID.randomUUID().toString();
        }
    }

    /** Per-conversation delivery sync times; reset once the address book sync has run. */
    public final class DeliveryState {
        private final Map<String, Long> lastSync = new HashMap<>();

        public synchronized void reset() {
            lastSync.clear();
        }

        public synchronized void markSynced(String conversationId) {
            lastSync.put(conversationId, System.currentTimeMillis());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceState = 0;
        userAgent = getUserAgent();
        accessToken = getStringPreference("oauthsessiontoken", null);
        // The handlers are built on login and torn down on logout (LoginStatusObserver).
        loginStatus = ((AppDependencyComponent) MessagingSdk.getInstance(this)).authSessionManagerProvider.get()
                .observeLoginState().subscribeWith(new LoginStatusObserver(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            handleRequest(intent.getExtras());
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        loginStatus.dispose();
        if (accessTokens != null) accessTokens.dispose();
        serviceState = 3;
        destroyed = true;
        isDestroyed = true;
        stopped = true;
        running.set(false);
        super.onDestroy();
    }

    /** Dispatches one request (a Bundle holding it under "int_apprequest") to the handlers. */
    public void handleRequest(Bundle bundle) {
        if (bundle == null || stopped) {
            return;
        }
        bundle.setClassLoader(RequestBundle.class.getClassLoader());
        com.obnezo.sdk.app.AppRequest request = bundle.getParcelable(KEY_REQUEST);
        if (request == null) {
            return;
        }
        int category = request.type & com.obnezo.sdk.app.AppRequest.CATEGORY_MASK;
        if (request.type == com.obnezo.sdk.app.AppRequest.REQ_REGISTER_VISIBLE_CONVERSATION) {
            String id = request.data.getString("conversationid");
            if (id != null) synchronized (visibleConversations) { visibleConversations.add(id); }
            return;
        }
        if (request.type == com.obnezo.sdk.app.AppRequest.REQ_UNREGISTER_VISIBLE_CONVERSATION) {
            String id = request.data.getString("conversationid");
            if (id != null) synchronized (visibleConversations) { visibleConversations.remove(id); }
            return;
        }
        if (request.type == com.obnezo.sdk.app.AppRequest.REQ_REGISTER_FOREGROUND) {
            foregroundRegistered = request.data.getBoolean("regforeground", true);
            return;
        }
        MessagingHandlers h = handlers;
        if (h == null) {
            return;
        }
        switch (category) {
            case com.obnezo.sdk.app.AppRequest.CATEGORY_USER:
                h.postUserEvent(112, 0, bundle);
                break;
            case com.obnezo.sdk.app.AppRequest.CATEGORY_CONTACT:
                h.postContactEvent(112, 0, bundle);
                break;
            case com.obnezo.sdk.app.AppRequest.CATEGORY_CHAT:
                // The chat handler takes the app's chat requests (112); the message handler only sends what it stored.
                h.postDelayed(h.chatHandler, 112, 0, bundle);
                break;
            case com.obnezo.sdk.app.AppRequest.CATEGORY_EXTERNALDATA:
                h.postExternalDataEvent(112, 0, bundle);
                break;
            default:
                h.dispatchEvent(112, 0, bundle);
                break;
        }
    }

    /* state */

    public boolean isReady() { return ready && !stopped; }
    public boolean isRunning() { return running.get(); }
    public boolean isStopped() { return stopped; }
    public boolean isLoggedIn() { return !TextUtils.isEmpty(accessToken); }
    public OptionalString getAccessToken() { return new OptionalString(accessToken); }
    public OptionalString getAccessTokenHolder() { return getAccessToken(); }
    /** The signed-in user's id (the session's profile id), which the handlers read as the user id of messages and members. */
    public String getAuthToken() { return authSessionManager.getStoredUserId(); }

    public OAuthData getOAuthData() {
        return new OAuthData(getUserAgent(), accessToken);
    }

    public String getUserAgent() {
        String ua = System.getProperty("http.agent");
        return TextUtils.isEmpty(ua) ? "Android/" + getPackageName() : ua;
    }

    public boolean isConnectionAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public boolean isVisibleConversation(String conversationId) {
        if ("-1".equals(activeConversationId) && !TextUtils.isEmpty(activeChatNumber)) setActiveChatNumber(activeChatNumber);
        synchronized (visibleConversations) { return visibleConversations.contains(conversationId); }
    }

    public boolean hasVisibleConversations() {
        if ("-1".equals(activeConversationId) && !TextUtils.isEmpty(activeChatNumber)) setActiveChatNumber(activeChatNumber);
        synchronized (visibleConversations) { return !visibleConversations.isEmpty(); }
    }

    public boolean isForegroundRegistered() { return foregroundRegistered; }

    /** Marks the conversation open on the Flutter chat screen as visible ("-1": none). */
    public void setActiveConversationId(String conversationId) {
        synchronized (visibleConversations) {
            if (!"-1".equals(activeConversationId)) visibleConversations.remove(activeConversationId);
            activeConversationId = conversationId == null ? "-1" : conversationId;
            if ("-1".equals(activeConversationId)) activeChatNumber = null;
            if (!"-1".equals(activeConversationId)) visibleConversations.add(activeConversationId);
        }
    }

    /**
     * The Flutter chat screen shows the chat with this number: its one-to-one conversation becomes the active one, or,
     * while the number has none, once the visibility check finds it made.
     */
    public void setActiveChatNumber(String number) {
        activeChatNumber = number;
        com.obnezo.sdk.storage.StorageHandler storage = unnamed.AppEventRegistry.getStorage(this);
        com.obnezo.sdk.data.Contact member = storage.getContact(number);
        com.obnezo.sdk.data.Conversation chat = member == null ? null : storage.findConversationOrEmpty(member.userId);
        if (chat != null && !TextUtils.isEmpty(chat.id)) {
            setActiveConversationId(chat.id);
        }
    }

    /** The mute the conversation handler stores with the conversation (storage's setConversationMuted). */
    public boolean isConversationMuted(String conversationId) {
        com.obnezo.sdk.data.Conversation conversation = unnamed.AppEventRegistry.getStorage(this).getConversation(conversationId, false, false);
        return conversation != null && conversation.muted;
    }

    public boolean conversationsInitialized() { return conversationsInitialized; }
    public void notifyConversationsInitialized() { conversationsInitialized = true; }
    public void setDeliveriesInitialized(boolean value) { deliveriesInitialized = value; }
    public void notifyMessageDeliveriesInitialized() { deliveriesInitialized = true; }

    public boolean needsRegistration() { return !registered || registrationPending; }
    public void setRegistrationPending(boolean pending) { registrationPending = pending; }

    /** Hands one push payload (JSON) to the push handler (event 113). */
    public void processPayload(String payloadJson) {
        MessagingHandlers h = handlers;
        if (h == null || TextUtils.isEmpty(payloadJson)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("int_pusheventjson", payloadJson);
        h.postDelayed(h.pushHandler, 113, 0, bundle);
    }

    /** After a push: keeps the badge count and refreshes the inbox (event 114). */
    public void notifyPush(int badge, boolean fromFcm, String conversationId) {
        if (badge >= 0) {
            getPreferences().edit().putInt("badgecount", badge).apply();
        }
        MessagingHandlers h = handlers;
        if (h != null && (fromFcm || !isVisibleConversation(conversationId))) {
            h.dispatchEvent(114, 0, null);
        }
    }

    /** The address book changed: sync it again (contact event 129). */
    public void notifyAddressBookChanged() {
        if (handlers != null) handlers.postContactEvent(129, 0, null);
    }

    /** Refreshes the contacts from the server now (contact event 150). */
    public void refreshContactsData() {
        if (handlers != null) handlers.postContactEvent(150, 0, null);
    }

    /** Delivery states come with the inbox: refresh it (event 114). */
    public void startMessageDeliverySync() {
        if (handlers != null) handlers.dispatchEvent(114, 0, null);
    }

    public void checkRegistration() {
        if (isLoggedIn() && needsRegistration() && handlers != null) {
            handlers.postPushEvent(1, 0, null);
        }
    }

    /* session */

    public void handleLoggedIn() {
        running.set(true);
        ready = true;
        synchronized (readyLock) { readyLock.notifyAll(); }
        // The app's side of the SDK (its ready listeners: the conversation controller) loads once the session is up.
        if (appSettings != null) {
            appSettings.notifyReady();
        }
    }

    public void handleLoggedOut() {
        accessToken = null;
        storeStringPreference("oauthsessiontoken", null);
        ready = false;
        running.set(false);
    }

    public void logout() { handleLoggedOut(); }
    public void invalidateSession() { handleLoggedOut(); }
    public void notifyAuthError() { handleLoggedOut(); }
    public void handleAuthFailure() { handleLoggedOut(); }
    public void handleAuthenticationError() { handleLoggedOut(); }
    public void onAuthenticationError() { handleLoggedOut(); }
    public void notifyRefreshingToken() { ready = false; }

    /** Blocks until the storage is ready (handleLoggedIn), or the service stops. */
    public void waitForStorageValidation() {
        synchronized (readyLock) {
            while (!ready && !stopped) {
                try {
                    readyLock.wait(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public void runAction(Action action) {
        try {
            action.run();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Run once on login, after LoginStatusObserver has built the handlers (its ServiceStopAction): the
     * service counts as initialized (a repeated login emission builds nothing again) and its session, on the
     * signed-in account's access token, is up.
     */
    public void shutdown() {
        initialized = true;
        accessToken = authSessionManager.getAccessToken();
        storeStringPreference("oauthsessiontoken", accessToken);
        serviceState = 1;
        stopped = false;
        handleLoggedIn();
        // The account's access token (AccessTokenObserver) tells the user handler and the app's event listener of the login.
        if (accessTokens != null) accessTokens.dispose();
        accessTokens = authSessionManager.preferences.valueSubject.subscribeWith(new AccessTokenObserver(this));
        // The contact sync starts: the address book's numbers go to friend discovery (user event 139), whose
        // success refreshes the contacts (contact event 150).
        handlers.postUserEvent(139, 0, null);
    }

    /* preferences */

    public SharedPreferences getPreferences() {
        return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getStringPreference(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void storeStringPreference(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public long getLongPreference(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public void storeLongPreference(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }
}
