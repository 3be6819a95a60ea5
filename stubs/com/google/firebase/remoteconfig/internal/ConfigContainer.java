// Stand-in for firebase-config (Firebase Remote Config; not served): configuration kept on the device.
package com.google.firebase.remoteconfig.internal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** One set of config values (key -> string) and when it was fetched. */
public class ConfigContainer {
    private final Map<String, String> configs;
    private final long fetchTimeMillis;

    public ConfigContainer(Map<String, String> configs, long fetchTimeMillis) {
        this.configs = Collections.unmodifiableMap(new HashMap<>(configs));
        this.fetchTimeMillis = fetchTimeMillis;
    }

    public Map<String, String> getConfigs() {
        return configs;
    }

    public long getFetchTimeMillis() {
        return fetchTimeMillis;
    }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("configs", new JSONObject(configs)).put("fetch_time", fetchTimeMillis);
        } catch (JSONException ignored) {
        }
        return o.toString();
    }

    public static ConfigContainer fromJson(String json) {
        Map<String, String> map = new HashMap<>();
        long time = 0;
        if (json != null) {
            try {
                JSONObject o = new JSONObject(json);
                JSONObject c = o.optJSONObject("configs");
                if (c != null) {
                    for (Iterator<String> it = c.keys(); it.hasNext(); ) {
                        String k = it.next();
                        map.put(k, c.getString(k));
                    }
                }
                time = o.optLong("fetch_time");
            } catch (JSONException ignored) {
            }
        }
        return new ConfigContainer(map, time);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ConfigContainer && ((ConfigContainer) other).configs.equals(configs);
    }

    @Override
    public int hashCode() {
        return configs.hashCode();
    }
}
