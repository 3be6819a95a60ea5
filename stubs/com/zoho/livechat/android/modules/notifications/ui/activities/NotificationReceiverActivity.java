// Stand-in for the Zoho SalesIQ Mobilisten SDK's NotificationReceiverActivity (the SDK is not served): the target of a
// SalesIQ notification's tap when the app, not the SDK, handles taps (ZohoSalesIQ.c.APP).
package com.zoho.livechat.android.modules.notifications.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

/** Hands the tapped notification's payload (the "payload" extra) on to the app's launch activity and closes. */
public class NotificationReceiverActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            Parcelable payload = getIntent().getParcelableExtra("payload");
            launch.putExtra("payload", payload);
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launch);
        }
        finish();
    }
}
