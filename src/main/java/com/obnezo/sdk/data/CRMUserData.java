package com.obnezo.sdk.data;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's free-form CRM values (crmapi/crmuserdata), read and saved as one map of keys to values.
 */
@Keep
public class CRMUserData {
    @Json(name = "data")
    private Map<String, Object> data;

    @NonNull
    public Map<String, Object> getData() {
        if (data == null) {
            data = new HashMap<>();
        }
        return data;
    }

    public void addToData(@NonNull String key, Object value) {
        getData().put(key, value);
    }

    /** The value under key, or defaultValue when it is missing, null or of another type. */
    @SuppressWarnings("unchecked")
    public <T> T getWithDefault(@NonNull String key, T defaultValue) {
        Object value = getData().get(key);
        if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
            return defaultValue;
        }
        return (T) value;
    }
}
