/*
 * Holds string key/value pairs for one MSISDN together with a refresh timestamp. Callers fill the
 * public map through put and read it back through getString or getInt. Both readers fall back to a
 * caller-given default when a key is absent, and getInt also does so when the value is not a
 * decimal integer.
 */
package com.obnezo.sdk.data;

import java.util.HashMap;

import unnamed.StringBuilderFactory;

/*
 * External key/value data of an MSISDN.
 */
public final class ExternalData {
    public HashMap<String, String> data = new HashMap<String, String>();
    public String msisdn;
    public long refreshedOn;

    public ExternalData(String msisdn, long refreshedOn) {
        this.msisdn = msisdn;
        this.refreshedOn = refreshedOn;
    }

    public int getInt(String key, int defaultValue) {
        String value = this.data.get(key);
        if (value == null)
            return defaultValue;
        // A stored value such as "12a" or "3.5" makes parseInt throw NumberFormatException, and
        // the default is returned just as for a missing key.
        try {
            return Integer.parseInt(value);

        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        String value = this.data.get(key);
        return value != null ? value : defaultValue;
    }

    public void put(String key, String value) {
        this.data.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder builder = StringBuilderFactory.startBuilder("ExternalData[");
        builder.append(this.msisdn).append(", ");
        builder.append(this.data.toString()).append("]");
        return builder.toString();
    }
}
