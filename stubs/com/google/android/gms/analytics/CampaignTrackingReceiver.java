// Stand-in for play-services-analytics' CampaignTrackingReceiver (absent from every served version).
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Keeps the campaign of an INSTALL_REFERRER broadcast on the device. */
public class CampaignTrackingReceiver extends BroadcastReceiver {
    public static final String PREFS = "gaInstallData";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || !"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            return;
        }
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null || referrer.isEmpty()) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
    }

    /** The stored campaign, or null. */
    public static String getCampaign(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("referrer", null);
    }
}
