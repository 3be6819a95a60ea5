package com.obnezo.common.tracking;

import android.app.Activity;

import androidx.annotation.MainThread;

import io.reactivex.Completable;

import java.util.Map;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * A non-UI tracking implementation of setting user parameters and logging events.
 * This interface is intended to be a wrapper around 3rd party SDKs such
 * as Firebase and Braze.
 *
 */

public interface Tracker {

    /**
     * Each implementation decides which value types it accepts. In the two shown trackers, null or
     * unsupported values are logged and skipped.
     */
    void logEventWithProperties(String eventName, Map<String, ?> map, TrackingType type);

    void setCurrentScreen(Activity activity, String name);

    /**
     * Identify user with remote service.
     */
    @MainThread
    Completable identifyUser(String cid, String accountKey, String loginName, String ssoId);

    /**
     * Log an event to the remote service.
     */
    void logEvent(String eventName, TrackingType type);

    /**
     * Log an event to the remote service with an attribute.
     */
    void logEventWithAttribute(String eventName, String attributeName1, Object attributeValue1, TrackingType type);

    Completable flushEvents();

    void initialize();

    /**
     * Category passed with every event. Neither BrazeTracker nor FirebaseTracker reads it.
     */
    enum TrackingType {
        OTHER,
        USER_PREFERENCE,
        SEARCH,
        NAVIGATION,
        SOCIAL,
        TRANSACTION,
        AD,
        ABTEST,
        APPLICATION;

        /**
         * Built once from values(). getEntries always returns this same list, in declaration
         * order.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<TrackingType> getEntries() {
            return $ENTRIES;
        }
    }
}
