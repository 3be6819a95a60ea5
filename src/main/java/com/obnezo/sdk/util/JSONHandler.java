package com.obnezo.sdk.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Base of the messaging SDK's JSON parsers: reads fields of a server response, telling a missing
 * or null field apart from a present one.
 */
public class JSONHandler {

    /** True when the object holds the key with a value other than JSON null. */
    public boolean containsKeyValue(JSONObject json, String key) {
        return json != null && json.has(key) && !json.isNull(key);
    }

    /** The string under the key, or null when the key is missing or holds JSON null. */
    public String getString(String key, JSONObject json) {
        return containsKeyValue(json, key) ? json.optString(key, null) : null;
    }

    /** As {@link #getString(String, JSONObject)}, the value trimmed when trim is set. */
    public String getString(String key, JSONObject json, boolean trim) {
        String value = getString(key, json);
        return trim && value != null ? value.trim() : value;
    }

    /** The string under the key; a missing key or JSON null fails the parse. */
    public String getStringNotNull(String key, JSONObject json) throws JSONException {
        if (!containsKeyValue(json, key)) {
            throw new JSONException("Missing value for " + key);
        }
        return json.getString(key);
    }

    /** The string under the key; a missing, null or empty value fails the parse. */
    public String getStringNotEmpty(String key, JSONObject json) throws JSONException {
        String value = getStringNotNull(key, json);
        if (value.isEmpty()) {
            throw new JSONException("Empty value for " + key);
        }
        return value;
    }

    /** The boolean under the key, false when it is missing or null. */
    public boolean getBoolean(String key, JSONObject json) {
        return containsKeyValue(json, key) && json.optBoolean(key, false);
    }

    /** The map as the text of one JSON object, each entry a string field. */
    public String mapToJson(Map<String, String> map) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json.toString();
    }

    /** Puts every field of the JSON object text into the map, its value as a string. */
    public void jsonToMap(String json, Map<String, String> map) throws JSONException {
        jsonToMap(new JSONObject(json), map);
    }

    /** Puts every field of the JSON object into the map, its value as a string. */
    public void jsonToMap(JSONObject json, Map<String, String> map) throws JSONException {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.getString(key));
        }
    }
}
