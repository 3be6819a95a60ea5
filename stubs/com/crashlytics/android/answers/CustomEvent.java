// Stand-in for Fabric Answers' CustomEvent (com.crashlytics.android.answers; the Fabric repository is gone).
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named event with up to 20 attributes. */
public class CustomEvent {
    private static final int MAX_ATTRIBUTES = 20;
    private final String eventName;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public CustomEvent(String eventName) {
        if (eventName == null) {
            throw new NullPointerException("eventName must not be null");
        }
        this.eventName = eventName;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return put(key, value);
    }

    public CustomEvent putCustomAttribute(String key, Number value) {
        return put(key, value);
    }

    private CustomEvent put(String key, Object value) {
        if (key != null && value != null && (attributes.containsKey(key) || attributes.size() < MAX_ATTRIBUTES)) {
            attributes.put(key, value);
        }
        return this;
    }

    public String getCustomType() {
        return eventName;
    }

    public Map<String, Object> getCustomAttributes() {
        return new LinkedHashMap<>(attributes);
    }

    @Override
    public String toString() {
        return "{eventName:\"" + eventName + "\", customAttributes:" + attributes + "}";
    }
}
