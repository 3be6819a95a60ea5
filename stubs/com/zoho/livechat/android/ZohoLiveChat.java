// Stand-in for the Zoho SalesIQ Mobilisten SDK's ZohoLiveChat (the SDK is not served): the application manager that
// knows the app and its current activity, and the app's SDK event listener.
package com.zoho.livechat.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.PhoneRecord;

public final class ZohoLiveChat {
    private static ApplicationManager manager;
    private static SalesIQListener listener;

    private ZohoLiveChat() {
    }

    /** Told of SDK events the app listens for. */
    public interface SalesIQListener {
        void onLauncherVisibility(boolean visible);
    }

    /** Follows the app's activities once the application is known; null before. */
    public static synchronized ApplicationManager getApplicationManager() {
        Application app = MobilistenInitProvider.a();
        if (app == null) return null;
        if (manager == null || manager.application != app) {
            manager = new ApplicationManager(app);
            app.registerActivityLifecycleCallbacks(manager);
            unnamed.ApplicationManager.instance = manager;
        }
        return manager;
    }

    public static SalesIQListener getListener() {
        return listener;
    }

    public static void setListener(SalesIQListener l) {
        listener = l;
    }

    public static final class ApplicationManager implements Application.ActivityLifecycleCallbacks {
        final Application application;
        private WeakReference<Activity> current = new WeakReference<>(null);
        private int started;
        private boolean foreground;

        ApplicationManager(Application application) {
            this.application = application;
        }

        public Application getApplication() {
            return application;
        }

        /** The activity resumed last, null when none is alive. */
        public Activity getActivity() {
            return current.get();
        }

        /** Whether one of the app's activities is started. */
        public boolean isForeground() {
            return foreground;
        }

        /** Marks the app as in the foreground (the host calls it when an activity comes up). */
        public void onForeground() {
            foreground = true;
        }

        @Override public void onActivityCreated(Activity a, Bundle b) { current = new WeakReference<>(a); }
        @Override public void onActivityStarted(Activity a) { started++; foreground = true; }
        @Override public void onActivityResumed(Activity a) { current = new WeakReference<>(a); }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { if (--started <= 0) { started = 0; foreground = false; } }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        @Override public void onActivityDestroyed(Activity a) { if (current.get() == a) current = new WeakReference<>(null); }
    }

    /** The app's handling of chat card client actions. */
    public static final class c {
        private c() {
        }

        /** The app's handler of client actions; null while the app set none. */
        public static CustomActionHandler a;

        /** The client action names the app handles; a card offers only these. */
        public static final List<String> b = new CopyOnWriteArrayList<>();
    }

    /** Handles a chat card's client action and reports its outcome to the listener. */
    public interface CustomActionHandler {
        void handleCustomAction(PhoneRecord action, SalesIQCustomActionListener listener);
    }

    /** The visitor ids of the chats waiting in the operators' queue. */
    public static final class e {
        public static final List<String> a = new CopyOnWriteArrayList<>();

        private e() {
        }
    }

    /** Push registration: the app hands over its push token. */
    public static final class d {
        private d() {
        }

        /**
         * Keeps the push token (and whether this is a test device) in the SDK's preferences, where the
         * chat server's device registration reads it; a new token marks the device for registering again.
         */
        public static void a(String token, boolean isTestDevice) {
            Application app = MobilistenInitProvider.a();
            if (app == null || token == null) {
                return;
            }
            // the SDK session preferences LiveChatUtil keeps "push_registered" in
            android.content.SharedPreferences preferences = app.getSharedPreferences("siq_session", android.content.Context.MODE_PRIVATE);
            boolean changed = !token.equals(preferences.getString("fcm_token", null));
            android.content.SharedPreferences.Editor editor = preferences.edit()
                    .putString("fcm_token", token)
                    .putBoolean("push_test_device", isTestDevice);
            if (changed) {
                editor.putBoolean("push_registered", false);
            }
            editor.apply();
        }
    }

    /** The visitor's details as the chat server last sent them (VisitorDataUpdater). */
    public static final Visitor visitor = new Visitor();

    /** Keeps the visitor's e-mail address and phone number in the SDK's session preferences. */
    public static final class Visitor {
        private Visitor() {
        }

        public void setEmail(String email) {
            put("visitor_email", email);
        }

        public void setContactNumber(String number) {
            put("visitor_phone", number);
        }

        private static void put(String key, String value) {
            Application app = MobilistenInitProvider.a();
            if (app != null) {
                app.getSharedPreferences("siq_session", android.content.Context.MODE_PRIVATE).edit().putString(key, value).apply();
            }
        }
    }
}
