/*
 * Forwards a small allowlist of analytics events and their typed properties to Braze, which the
 * constructor configures once with the API key, notification icons and Firebase messaging sender
 * id. Each logging call first passes isEventAllowed, which drops events that are not listed, that
 * have no Braze user id, or that arrive while Braze is disabled. Property values are converted one
 * by one by addProperty. initialize must run on the main thread to register Braze's activity
 * lifecycle listener.
 */
package com.obnezo.common.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braze.Braze;
import com.braze.BrazeActivityLifecycleCallbackListener;
import com.braze.BrazeUser;
import com.braze.configuration.BrazeConfig;
import com.braze.models.outgoing.BrazeProperties;
import com.braze.support.BrazeLogger;

import io.reactivex.Completable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.ActionCompletable;
import unnamed.BrazeUserIdSetter;
import unnamed.HostApiMessageHandler;
import unnamed.Logger;

public class BrazeTracker implements Tracker {

    /**
     * Names must match exactly, including case; any other event is dropped silently by every log
     * method.
     */
    public final List<String> allowedEvents = Arrays.asList(
            "Call/Paid Call",
            "4.x Activation",
            "Verification/Success New",
            "Verification/Success Existing First",
            "Verification/Success Existing Reverify",
            "IMTU Purchase"
    );

    public final Context context;

    public BrazeTracker(@NonNull final Context context,
                        @NonNull final String apiKey,
                        @NonNull final String smallNotificationIcon,
                        @Nullable final String largeNotificationIcon,
                        @NonNull final String senderId) {
        this.context = context;
        // Sets the log threshold to the largest int, above every log priority, so the SDK's
        // logging is suppressed.
        BrazeLogger.setLogLevel(Integer.MAX_VALUE);
        // Push registration goes through Firebase messaging. Deep links in pushes open
        // automatically without a synthetic back stack, and HTML push content is rendered.
        Braze.configure(context, new BrazeConfig.Builder()
                .setApiKey(apiKey)
                .setSmallNotificationIcon(smallNotificationIcon)
                .setLargeNotificationIcon(largeNotificationIcon)
                .setFirebaseCloudMessagingSenderIdKey(senderId)
                .setIsFirebaseCloudMessagingRegistrationEnabled(true)
                .setPushDeepLinkBackStackActivityEnabled(false)
                .setHandlePushDeepLinksAutomatically(true)
                .setPushHtmlRenderingEnabled(true)
                .build());
    }

    @Override
    public void logEventWithProperties(@NonNull String eventName, @NonNull Map<String, ?> map,
                                       @NonNull TrackingType type) {
        // The TrackingType argument plays no part in any Braze call.
        if (!isEventAllowed(eventName)) {
            return;
        }
        BrazeProperties braze = new BrazeProperties();
        // Keys are cast to String. Values of unsupported types are logged and skipped rather than
        // failing the whole event.
        for (Map.Entry e : map.entrySet()) {
            addProperty(braze, (String) e.getKey(), e.getValue());
        }
        Braze.getInstance(context).logCustomEvent(eventName, braze);
    }

    /**
     * Screen names are not reported to Braze.
     */
    @Override
    public void setCurrentScreen(@NonNull Activity activity, @NonNull String name) {
    }

    @Override
    public Completable identifyUser(@NonNull String cid,
                                    @NonNull String accountKey,
                                    @NonNull String loginName,
                                    @NonNull String ssoId) {
        // Only cid identifies the user; accountKey, loginName and ssoId are ignored.
        return new ActionCompletable(new BrazeUserIdSetter(this, cid));
    }

    @Override
    public void logEvent(@NonNull String eventName, @NonNull TrackingType type) {
        if (!isEventAllowed(eventName)) {
            return;
        }
        Braze.getInstance(context).logCustomEvent(eventName);
    }

    @Override
    public Completable flushEvents() {
        return new ActionCompletable(new HostApiMessageHandler(this, 0));
    }

    @Override
    public void logEventWithAttribute(@NonNull String eventName,
                                      @NonNull String attributeName,
                                      @NonNull Object attributeValue,
                                      @NonNull TrackingType type) {
        if (!isEventAllowed(eventName)) {
            return;
        }
        BrazeProperties braze = new BrazeProperties();
        addProperty(braze, attributeName, attributeValue);
        Braze.getInstance(context).logCustomEvent(eventName, braze);
    }

    public final boolean isEventAllowed(@NonNull String eventName) {
        if (!allowedEvents.contains(eventName)) {
            return false;
        }
        // Nothing is queued: until the current Braze user has a non-empty id, allowed events are
        // dropped too.
        BrazeUser brazeUser = Braze.getInstance(context).getCurrentUser();
        String userId = brazeUser == null ? null : brazeUser.getUserId();
        return !TextUtils.isEmpty(userId) && !Braze.isDisabled();
    }

    /**
     * Checks for null first, then dispatches on runtime type to the matching BrazeProperties
     * overload; Float, List and other types reach the final logging branch. Returns the same
     * object so calls can be chained.
     */
    public final BrazeProperties addProperty(@NonNull BrazeProperties it, @NonNull String attributeName,
                                             Object attributeValue) {
        if (attributeValue == null) {
            Logger.log("value null for attribute %s", attributeName);
        } else if (attributeValue instanceof String) {
            it.addProperty(attributeName, (String) attributeValue);
        } else if (attributeValue instanceof Date) {
            it.addProperty(attributeName, (Date) attributeValue);
        } else if (attributeValue instanceof Integer) {
            it.addProperty(attributeName, (Integer) attributeValue);
        } else if (attributeValue instanceof Long) {
            it.addProperty(attributeName, (Long) attributeValue);
        } else if (attributeValue instanceof Double) {
            it.addProperty(attributeName, (Double) attributeValue);
        } else if (attributeValue instanceof Boolean) {
            it.addProperty(attributeName, (Boolean) attributeValue);
        } else {
            Logger.log("unsupported object type for attribute %s", attributeName);
        }
        return it;
    }

    /**
     * context must be the Application itself, or the cast throws ClassCastException.
     */
    @MainThread
    @Override
    public void initialize() {
        ((Application) context).registerActivityLifecycleCallbacks(
                new BrazeActivityLifecycleCallbackListener());
    }
}
