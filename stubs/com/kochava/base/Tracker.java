// Stand-in for the Kochava v3 tracker SDK (com.kochava.base.Tracker; Kochava is not served here).
package com.kochava.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * Configured once with the app GUID; events are kept on the device in a queue of JSON records
 * (Kochava's servers can't be reached from here), oldest dropped past MAX_QUEUED.
 */
public final class Tracker {
    private static final String TAG = "KVA/Tracker";
    private static final int MAX_QUEUED = 500;
    private static Configuration configuration;
    private static SharedPreferences store;

    private Tracker() {
    }

    public static final class Configuration {
        final Context context;
        String appGuid;
        int logLevel = 3;

        public Configuration(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    public static final class Event {
        final String name;
        final JSONObject data = new JSONObject();

        public Event(String name) {
            this.name = name;
        }

        private Event put(String key, Object value) {
            if (key != null && value != null) {
                try {
                    data.put(key, value);
                } catch (JSONException ignored) {
                }
            }
            return this;
        }

        public Event addCustom(String key, String value) { return put(key, value); }
        public Event addCustom(String key, Date value) { return put(key, value == null ? null : value.getTime() / 1000); }
        public Event addCustom(String key, long value) { return put(key, value); }
        public Event addCustom(String key, int value) { return put(key, value); }
        public Event addCustom(String key, double value) { return put(key, value); }
        public Event addCustom(String key, boolean value) { return put(key, value); }
    }

    public static synchronized void configure(Configuration config) {
        if (config.appGuid == null || config.appGuid.isEmpty()) {
            Log.w(TAG, "configure: no app GUID, tracker stays off");
            return;
        }
        configuration = config;
        store = config.context.getSharedPreferences("kochava_queue", Context.MODE_PRIVATE);
    }

    public static synchronized boolean isConfigured() {
        return configuration != null;
    }

    /** Queues the event; before configure() it is dropped, as the SDK does. */
    public static synchronized void sendEvent(Event event) {
        if (configuration == null || event == null || event.name == null || event.name.isEmpty()) {
            return;
        }
        try {
            JSONArray queue = new JSONArray(store.getString("events", "[]"));
            JSONObject record = new JSONObject();
            record.put("kochava_app_id", configuration.appGuid);
            record.put("event_name", event.name);
            record.put("event_data", event.data);
            record.put("time", System.currentTimeMillis() / 1000);
            queue.put(record);
            while (queue.length() > MAX_QUEUED) {
                queue.remove(0);
            }
            store.edit().putString("events", queue.toString()).apply();
            if (configuration.logLevel >= 4) {
                Log.d(TAG, "queued " + record);
            }
        } catch (JSONException e) {
            Log.w(TAG, "sendEvent failed", e);
        }
    }

    /** The events queued so far, oldest first. */
    public static synchronized JSONArray getQueuedEvents() {
        try {
            return store == null ? new JSONArray() : new JSONArray(store.getString("events", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
