// Stand-in for an unidentified attribution SDK's reader (com.vendor.attribution.core; not served).
package com.vendor.attribution.core;

import android.content.Context;
import android.content.SharedPreferences;

/** The install attribution (the referrer received at install), kept on the device. */
public class AttributionReader {
    private static final String PREFS = "attribution_data";
    private static SharedPreferences prefs;
    private static String data;

    public AttributionReader(Context context) {
        synchronized (AttributionReader.class) {
            if (prefs == null) {
                prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            }
        }
    }

    public static synchronized void record(Context context, String referrer) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        data = referrer;
        prefs.edit().putString("referrer", referrer).apply();
    }

    /** The recorded attribution, or null when none arrived. */
    public static synchronized String getAttributionData() {
        if (data == null && prefs != null) {
            data = prefs.getString("referrer", null);
        }
        return data;
    }
}
