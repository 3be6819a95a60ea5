/*
 * Passes one install-referrer broadcast to three receivers in turn: CampaignReceiver,
 * AdReferrerReceiver and CampaignTrackingReceiver, each with the same context and intent.
 */
package net.synovo.um.android.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tracking.sdk.referrer.AdReferrerReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

import net.synovo.um.android.api.com.util.Logger;

/**
 * Forwards the install referrer broadcast to every receiver that needs it
 */
public class CustomReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("CustomReceiver - need to user custom receiver since multiple broadcast for INSTALL_REFERRER does not work", 5);
		// These run in order on the calling thread. An exception thrown by one prevents the later
		// ones from running.
		new CampaignReceiver().onReceive(context, intent);
		new AdReferrerReceiver().onReceive(context, intent);
		new CampaignTrackingReceiver().onReceive(context, intent);
	}

}
