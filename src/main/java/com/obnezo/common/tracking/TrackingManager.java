/*
 * Fans analytics calls out to a list of trackers built once in the constructor, and keeps Braze
 * user attributes in step with a local SharedPreferences copy so that only changed values are
 * sent. The Tracker methods loop over trackers in insertion order. identifyUser and flushEvents
 * merge per-tracker Completables, so they complete only once every tracker's does. The attribute
 * helpers first call hasPreferenceChanged, which both compares against and overwrites the stored
 * value, then forward to Braze. When the Braze key or device id is empty, disabled is true and the
 * Braze calls return early.
 */
package com.obnezo.common.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.moshi.Moshi;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import unnamed.ExpiringCache;
import unnamed.Logger;
import unnamed.TrackerFunction;

@Singleton
public class TrackingManager implements Tracker {

    /**
     * Name of the private SharedPreferences file that holds the last value recorded for each
     * attribute key.
     */
    private final static String STORAGE_PREFERENCES = "trackingprefs";

    @NonNull
    public final Context context;

    public String region;

    public String source;

    public String deviceId;

    /**
     * Fixed at construction, so assigning brazeKey or deviceId later does not turn Braze calls
     * back on.
     */
    public final boolean disabled;

    public String brazeKey;

    public final SharedPreferences preferences;

    /**
     * The order of insertion here is the order in which each fan-out method calls the trackers.
     */
    public List<Tracker> trackers = new ArrayList<>();

    @NonNull
    public final ExpiringCache<CallTrackingInfo> callCache;

    @Inject
    public TrackingManager(@Nullable String gaid,
                           @Nullable String brazeKey,
                           @Nullable String deviceId,
                           @Nullable String source,
                           @NonNull String region,
                           @NonNull String version,
                           @NonNull Context context,
                           @NonNull Moshi moshi) {
        this.context = context;
        this.region = region;
        this.source = source;
        this.deviceId = deviceId;
        this.brazeKey = brazeKey;
        callCache = new ExpiringCache<>(0L, null, 16, "calltrackingcache", 524288, moshi, CallTrackingInfo.class, context, 5171);
        // Braze needs both values. For example, a null deviceId makes disabled true, so no
        // BrazeTracker is added and each Braze helper below returns without calling Braze.
        disabled = TextUtils.isEmpty(brazeKey) || TextUtils.isEmpty(deviceId);
        preferences = context.getSharedPreferences(STORAGE_PREFERENCES, Context.MODE_PRIVATE);

        if (!disabled) {
            trackers.add(new BrazeTracker(context, brazeKey, deviceId, source, region));
        }

        // Added unconditionally, so after construction trackers always holds at least this one
        // tracker.
        trackers.add(new FirebaseTracker(context));

        // The third tracker is added only for a non-empty gaid, and it also takes the app version.
        if (!TextUtils.isEmpty(gaid)) {
            trackers.add(new KochavaTracker(context, gaid, version));
        }
    }

    @Override
    @MainThread
    public void initialize() {
        // Trackers initialize in list order, on the main thread as the annotation requires.
        for (Tracker tracker : trackers) {
            tracker.initialize();
        }
    }

    @Override
    public void setCurrentScreen(@NonNull Activity activity, @NonNull String screen) {
        for (Tracker tracker : trackers) {
            tracker.setCurrentScreen(activity, screen);
        }
    }

    @Override
    public void logEvent(@NonNull String name, @NonNull TrackingType type) {
        for (Tracker tracker : trackers) {
            tracker.logEvent(name, type);
        }
    }

    @Override
    public void logEventWithProperties(@NonNull String name, @NonNull Map<String, ?> properties, @NonNull Tracker.TrackingType type) {
        for (Tracker tracker : trackers) {
            tracker.logEventWithProperties(name, properties, type);
        }
    }

    @Override
    public void logEventWithAttribute(@NonNull String name, @NonNull String key, @NonNull Object value, @NonNull Tracker.TrackingType type) {
        for (Tracker tracker : trackers) {
            tracker.logEventWithAttribute(name, key, value, type);
        }
    }

    @Override
    public Completable identifyUser(@NonNull String appProductAlias, @NonNull String appIdentifier, @NonNull String userId, @NonNull String userPhoneNumber) {
        // Crashlytics receives the phone number as its user id when this method is called, before
        // anything subscribes to the returned Completable.
        FirebaseCrashlytics.getInstance().setUserId(userPhoneNumber);
        // flatMapCompletable subscribes to the Completable that TrackerFunction yields for each
        // tracker and completes after all of them do; an error from any one fails the whole
        // result.
        return Observable.fromIterable(trackers).flatMapCompletable(new TrackerFunction(appProductAlias, appIdentifier, userId, userPhoneNumber));
    }

    @Override
    public Completable flushEvents() {
        // Same merge as identifyUser: the result completes when every tracker's flush has
        // completed.
        return Observable.fromIterable(trackers).flatMapCompletable(new Function<Tracker, CompletableSource>() {
            @Override
            public CompletableSource apply(Tracker tracker) {
                return tracker.flushEvents();
            }
        });
    }

    /**
     * The three track overloads only forward to the matching Tracker method.
     */
    public void track(@NonNull String name, @NonNull TrackingType type) {
        logEvent(name, type);
    }

    public void track(@NonNull String name, @NonNull String key, @NonNull Object value, @NonNull TrackingType type) {
        logEventWithAttribute(name, key, value, type);
    }

    public void track(@NonNull String name, @NonNull Map<String, ?> properties, @NonNull TrackingType type) {
        logEventWithProperties(name, properties, type);
    }

    /**
     * Static, so it works with any manager instance. Screen, duration and call type are always
     * put, even when null. Cost is put only when non-empty, so a null or "" cost leaves the key
     * out.
     */
    public static void trackPlaceCall(TrackingManager manager, CallTrackingInfo info) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("Call Placed From", info.getScreen());
        properties.put("Duration", info.getDuration());
        properties.put("Call Type", info.getCallType());
        if (!TextUtils.isEmpty(info.getCost())) {
            properties.put("Cost", info.getCost());
        }
        manager.logEventWithProperties("Place Call", properties, TrackingType.OTHER);
    }

    /**
     * Keeps only the text after the last dot. For example, "android.permission.CAMERA" gives
     * "CAMERA". A name with no dot has lastIndexOf -1, so substring(0) keeps it whole. A null or
     * empty name logs the event with no properties.
     */
    public void trackPermissionDenied(String name) {
        if (TextUtils.isEmpty(name)) {
            logEvent("User Denied Permission", TrackingType.OTHER);
        } else {
            int index = name.lastIndexOf('.');
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("Permission", name.substring(index + 1));
            logEventWithProperties("User Denied Permission", properties, TrackingType.OTHER);
        }
    }

    /**
     * The stored copy is updated even when Braze is disabled. A later call with the same value
     * then returns false and is not re-sent.
     */
    public boolean setUserAttribute(@NonNull String key, @Nullable Object value) {
        // check for a change
        boolean result = hasPreferenceChanged(key, value);
        if (result) {
            setBrazeAttribute(key, value);
        }
        return result;
    }

    /**
     * Chooses the BrazeUser setter by the runtime type of value. Strings are trimmed, and five
     * reserved keys go to dedicated profile fields or an alias rather than a custom attribute.
     * null unsets the custom attribute. Through setUserAttribute an unsupported type never gets
     * here, because writePreference has already thrown.
     */
    public final void setBrazeAttribute(@NonNull String key, @Nullable Object value) {
        if (disabled) {
            return;
        }
        // set in braze
        BrazeUser currentUser = Braze.getInstance(context).getCurrentUser();
        if (currentUser == null) {
            Logger.info("currentUser not available from Braze, cannot set key: %s", key);
            return;
        }
        if (value == null) {
            currentUser.unsetCustomUserAttribute(key);
        } else if (value instanceof String) {
            String trimmed = ((String)value).trim();
            switch (key) {
                case "profile_id":
                    // The trimmed value becomes an alias labelled "profile_id" rather than a
                    // custom attribute.
                    currentUser.addAlias(trimmed, "profile_id");
                    break;
                case "verified_email":
                    currentUser.setEmail(trimmed);
                    break;
                case "$FirstName":
                    currentUser.setFirstName(trimmed);
                    break;
                case "$LastName":
                    currentUser.setLastName(trimmed);
                    break;
                case "$Mobile":
                    currentUser.setPhoneNumber(trimmed);
                    break;
                default:
                    currentUser.setCustomUserAttribute(key, trimmed);
                    break;
            }
        } else if (value instanceof Integer) {
            currentUser.setCustomUserAttribute(key, (Integer)value);
        } else if (value instanceof Long) {
            currentUser.setCustomUserAttribute(key, (Long)value);
        } else if (value instanceof Float) {
            currentUser.setCustomUserAttribute(key, (Float)value);
        } else if (value instanceof Double) {
            currentUser.setCustomUserAttribute(key, (Double) value);
        } else if (value instanceof Boolean) {
            currentUser.setCustomUserAttribute(key, (Boolean)value);
        } else {
            Logger.info("unsupported object type for attribute value");
        }
    }

    public void setBrazeTimestamp(@NonNull String key, long timestamp) {
        if (disabled) {
            return;
        }
        BrazeUser currentUser = Braze.getInstance(context).getCurrentUser();
        if (currentUser == null) {
            Logger.info("currentUser not available from Braze, cannot set key: %s", key);
            return;
        }
        // The setter takes seconds, and integer division truncates the milliseconds. For example,
        // 1999 ms becomes 1 s.
        currentUser.setCustomUserAttributeToSecondsFromEpoch(key, timestamp / 1000);
    }

    /**
     * Unlike setUserAttribute, this returns false without touching storage while disabled. The
     * long is boxed to Long for the comparison and stored with type "long".
     */
    public boolean setTimestampAttribute(@NonNull String key, long timestamp) {
        if (disabled) {
            return false;
        }
        boolean changed = hasPreferenceChanged(key, timestamp);
        if (changed) {
            setBrazeTimestamp(key, timestamp);
        }
        return changed;
    }

    /**
     * Goes straight to Braze without the stored copy, so every call adds one. A missing current
     * user is skipped without logging.
     */
    public void incrementUserAttribute(@NonNull String key) {
        if (disabled) {
            return;
        }
        BrazeUser currentUser = Braze.getInstance(context).getCurrentUser();
        if (currentUser != null) {
            currentUser.incrementCustomUserAttribute(key, 1);
        }
    }

    /**
     * Also bypasses the stored copy, so the time is sent on every call.
     */
    public void setAttributeToNow(@NonNull String key) {
        if (disabled) {
            return;
        }
        BrazeUser currentUser = Braze.getInstance(context).getCurrentUser();
        if (currentUser == null) {
            Logger.info("currentUser not available from Braze, cannot set key: %s", key);
            return;
        }
        currentUser.setCustomUserAttributeToNow(key);
    }

    /**
     * synchronized so the read, compare and write for a key cannot interleave between threads on
     * this instance. Comparison uses equals on boxed values, so Integer 5 against a stored Long 5
     * counts as a change. Strings are stored trimmed, so passing "a " against a stored "a" reports
     * a change and rewrites "a" each time.
     */
    public final synchronized boolean hasPreferenceChanged(@NonNull String key, @Nullable Object value) {
        Object current = readPreference(key);
        if ((value == null && current != null) || (value != null && !value.equals(current))) {
            // set in storage
            writePreference(key, value);
            return true;
        }
        return false;
    }

    /**
     * Each key uses two entries: key_type names the type and key_value holds the value. null
     * removes both entries. An unsupported type throws IllegalArgumentException before anything is
     * applied.
     */
    public final void writePreference(@NonNull String key, @Nullable Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        String localType = key + "_type";
        String localValue = key + "_value";
        if (value == null) {
            editor.remove(localType).remove(localValue);
        } else {
            String type;
            if (value instanceof String) {
                type = "string";
            } else if (value instanceof Integer) {
                type = "integer";
            } else if (value instanceof Long) {
                type = "long";
            } else if (value instanceof Float) {
                type = "float";
            } else if (value instanceof Double) {
                type = "double";
            } else if (value instanceof Boolean) {
                type = "boolean";
            } else {
                type = null;
            }


            if (type == null) {
                throw new IllegalArgumentException("unsupported object type");
            }

            // store the value, then its type
            switch (type) {
                case "string":
                    // String values are stored trimmed
                    editor.putString(localValue, ((String)value).trim());
                    break;
                case "integer":
                    editor.putInt(localValue, (Integer) value);
                    break;
                case "long":
                    editor.putLong(localValue, (Long)value);
                    break;
                case "float":
                    editor.putFloat(localValue, (Float)value);
                    break;
                case "double":
                    // SharedPreferences has no double setter. The raw 64-bit pattern is stored as
                    // a long and rebuilt by readPreference with longBitsToDouble, so the value
                    // round-trips exactly.
                    editor.putLong(localValue, Double.doubleToRawLongBits((Double)value));
                    break;
                case "boolean":
                    editor.putBoolean(localValue, (Boolean)value);
                    break;
                default:
                    Logger.info("unsupported attribute type");
                    return;
            }
            // The type is written after the value in the same editor, so apply commits both
            // entries together.
            editor.putString(localType, type);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Get the attribute, null if does not exist
     * @param key name of attribute
     * @return null if does not exist, otherwise Boolean, Integer, Long, Float, Double or String
     */
    @Nullable
    public final Object readPreference(@NonNull String key) {
        String localType = key + "_type";
        String localValue = key + "_value";
        // A missing type entry yields null even if a value entry exists. The defaults below are
        // used only when the type is present but the value entry is missing.
        String type = preferences.getString(localType, null);
        Object result = null;
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "string":
                    result = preferences.getString(localValue, null);
                    break;
                case "integer":
                    result = preferences.getInt(localValue, 0);
                    break;
                case "long":
                    result = preferences.getLong(localValue, 0);
                    break;
                case "float":
                    result = preferences.getFloat(localValue, 0);
                    break;
                case "double":
                    result = Double.longBitsToDouble(preferences.getLong(localValue, 0));
                    break;
                case "boolean":
                    result = preferences.getBoolean(localValue, false);
                    break;
                // An unrecognised type string leaves result null.
                default:
            }
        }
        return result;
    }
}
