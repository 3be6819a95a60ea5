// Stand-in for an unidentified attribution SDK's referrer receiver (com.tracking.sdk.referrer; not served).
package com.tracking.sdk.referrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vendor.attribution.core.AttributionReader;

/** Hands the referrer of an INSTALL_REFERRER broadcast to the attribution store. */
public class AdReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null && !referrer.isEmpty()) {
            AttributionReader.record(context, referrer);
        }
    }
}
