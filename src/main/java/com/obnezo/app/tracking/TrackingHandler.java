/*
 * Wraps analytics reporting behind a lazily created singleton. The static log methods forward
 * custom events to Answers only when the singleton exists and fabricEnabled is set, and until then
 * they do nothing. initFabric sets that flag once Fabric starts with Crashlytics and Answers, then
 * logs an app-instantiated event with device details. initUber loads a class named in the
 * application metadata and runs it as an UberHandler.
 */
package com.obnezo.app.tracking;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.obnezo.sdk.app.AppManager;

import io.fabric.sdk.android.Fabric;

public final class TrackingHandler {
    private static final String TAG = "app_TrackingHandler";
    //============================
    // Private members
    //============================
    private static TrackingHandler handler = null;
    private boolean initialized;
    /**
     * Stays false unless Fabric.with in initFabric returns without an exception.
     */
    private boolean fabricEnabled = false;

    //============================
    // Singleton pattern
    //============================
    public static TrackingHandler getInstance() {
        TrackingHandler instance;
        if (handler != null)
            instance = handler;
        else {
            synchronized (TrackingHandler.class) {
                if (handler == null)
                    handler = new TrackingHandler();
            }

            instance = handler;
        }
        return instance;
    }

    private TrackingHandler() {
    }

    //============================
    // Public methods
    //============================
    public final synchronized boolean init(Application app) {
        app.getApplicationContext();

        if (!initialized) {
            initialized = true;
        }

        return true;
    }

    /**
     * Static so callers need no instance; a missing singleton or disabled Fabric drops the event
     * silently.
     */
    public final static void log(String event) {
        if ((handler != null) && handler.fabricEnabled)
            Answers.getInstance().logCustom(new CustomEvent(event));
    }

    public final static void log(String event, String key, String val) {
        if ((handler != null) && handler.fabricEnabled) {
            CustomEvent ev = new CustomEvent(event);
            // The attribute is added only when both key and val are non-empty; the event is logged
            // either way.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val))
                ev.putCustomAttribute(key, val);

            Answers.getInstance().logCustom(ev);
        }
    }

    //============================
    // Private methods
    //============================
    private void initUber (Application app, Context context){
        Class c = null;
        UberHandler uberHandler = null;
        try {
            // The class name comes from the metadata key uber_handler_class. Any exception, such
            // as a missing name, an unknown class, the wrong type or no public no-arg constructor,
            // is caught, and its message is logged.
            c = Class.forName(AppManager.getApplicationMetaData(context, "uber_handler_class"));
            if (c != null) {
                uberHandler = (UberHandler)c.newInstance();
                if (uberHandler != null)
                    uberHandler.init(app);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void initFabric(Context context) {
        try {
            // fabricEnabled is set only after Fabric.with returns, so a failed start leaves
            // logging off, and logInit depends on the flag being set first.
            Fabric.with(context, new Crashlytics(), new Answers());
            fabricEnabled = true;
            logInit();
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    private boolean canEnableFabric(Context context) {
        // True when the application metadata holds a non-empty io.fabric.ApiKey value.
        return !TextUtils.isEmpty(AppManager.getApplicationMetaData(context, "io.fabric.ApiKey"));
    }

    private void logInit() {
        if (fabricEnabled) {
            // Attaches the SDK level, release name, model and manufacturer to the startup event.
            final CustomEvent event = new CustomEvent(TrackingEvent.APP_INSTANTIATED)
                    .putCustomAttribute("sdk_int", Build.VERSION.SDK_INT)
                    .putCustomAttribute("release", Build.VERSION.RELEASE)
                    .putCustomAttribute("model", Build.MODEL)
                    .putCustomAttribute("manufacturer", Build.MANUFACTURER);

            Answers.getInstance().logCustom(event);
        }
    }
}
