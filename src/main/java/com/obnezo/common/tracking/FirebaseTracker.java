/*
 * Sends analytics events to Firebase Analytics, turning event names and property keys into
 * underscore form and property values into typed Bundle entries. Every event is forwarded
 * regardless of its name, and the TrackingType argument is never read. identifyUser uses the
 * ssoId, screen names go straight to Firebase, and initialize does nothing.
 */
package com.obnezo.common.tracking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Completable;

import java.util.Date;
import java.util.Map;

import unnamed.ActionCompletable;
import unnamed.Logger;
import unnamed.PigeonMessageHandler;
import unnamed.UserIdSetter;

public class FirebaseTracker implements Tracker {

    public FirebaseAnalytics analytics;

    @SuppressLint("MissingPermission")
    public FirebaseTracker(@NonNull Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void logEventWithProperties(@NonNull String eventName,
                                       @NonNull Map<String, ?> map,
                                       @NonNull TrackingType type) {
        Bundle params = new Bundle();
        // Property keys are sanitized here; logEventWithAttribute passes its attribute name
        // through unchanged.
        for (Map.Entry e : map.entrySet()) {
            putValue(params, sanitizeEventName((String) e.getKey()), e.getValue());
        }
        analytics.logEvent(sanitizeEventName(eventName), params);
    }

    @Override
    public void setCurrentScreen(@NonNull Activity activity, @NonNull String name) {
        // Passing null as the class override lets Firebase use the activity's own class name.
        analytics.setCurrentScreen(activity, name, null);
    }

    @Override
    public Completable identifyUser(@NonNull String cid, @NonNull String accountKey, @NonNull String loginName, @NonNull String ssoId) {
        // Only ssoId identifies the user here; cid, accountKey and loginName are ignored.
        return new ActionCompletable(new UserIdSetter(this, ssoId));
    }

    @Override
    public void logEvent(@NonNull String eventName, @NonNull TrackingType type) {
        analytics.logEvent(sanitizeEventName(eventName), null);
    }

    @Override
    public Completable flushEvents() {
        return new ActionCompletable(new PigeonMessageHandler(this, 0));
    }

    @Override
    public void logEventWithAttribute(@NonNull String eventName,
                                      @NonNull String attributeName,
                                      @NonNull Object attributeValue,
                                      @NonNull TrackingType type) {
        Bundle bundle = new Bundle();
        putValue(bundle, attributeName, attributeValue);
        analytics.logEvent(sanitizeEventName(eventName), bundle);
    }

    /**
     * Replaces spaces and slashes with underscores, so "Call/Paid Call" becomes "Call_Paid_Call";
     * all other characters pass through.
     */
    public final String sanitizeEventName(@NonNull String eventName) {
        return eventName.replace(" ", "_").replace("/", "_");
    }

    /**
     * Null and unsupported values, e.g. Float or List, are logged and left out instead of failing
     * the event.
     */
    public final void putValue(@NonNull Bundle bundle,
                               @NonNull String attributeName,
                               Object attributeValue) {
        if (attributeValue == null) {
            Logger.log("value null for attribute %s", attributeName);
        } else if (attributeValue instanceof String) {
            bundle.putString(attributeName, (String) attributeValue);
        } else if (attributeValue instanceof Date) {
            // Dates are stored as epoch milliseconds.
            bundle.putLong(attributeName, ((Date) attributeValue).getTime());
        } else if (attributeValue instanceof Long) {
            bundle.putLong(attributeName, (Long) attributeValue);
        } else if (attributeValue instanceof Integer) {
            // Integers are widened to long, so int and long values share one Bundle type.
            bundle.putLong(attributeName, Long.valueOf((Integer) attributeValue));
        } else if (attributeValue instanceof Double) {
            bundle.putDouble(attributeName, (Double) attributeValue);
        } else if (attributeValue instanceof Boolean) {
            bundle.putBoolean(attributeName, (Boolean) attributeValue);
        } else {
            Logger.log("unsupported object type for attribute %s", attributeName);
        }
    }

    @Override
    public void initialize() {
        // nothing to do
    }
}
