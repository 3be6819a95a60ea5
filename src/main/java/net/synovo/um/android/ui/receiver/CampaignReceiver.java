/*
 * Takes the referrer extra from an incoming broadcast, URL-decodes it as UTF-8 and saves it under
 * "referrer" in the IDT_UMA_PREFERENCES preferences, replacing any earlier value. CustomReceiver
 * calls it directly as well.
 */
package net.synovo.um.android.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import bo.app.a_2;

import net.synovo.um.android.application.MainApplication;

import java.net.URLDecoder;

/**
 * Handles the referrer broadcast and stores the decoded referrer in SharedPreferences.
 */
public class CampaignReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		a_2.c("CampaignReceiver - onReceive", 5);
		
 		String referrer = intent.getStringExtra("referrer");
 		if (referrer != null) {

 			a_2.c("CampaignReceiver - onReceive - raw: " + referrer, 5);
 			
 			String decodedReferrer = referrer;
 			
 			try {
 				
 				// If decoding fails, the raw referrer is stored instead. For example, "a%3Db" is
 				// stored as "a=b".
 				decodedReferrer = URLDecoder.decode(referrer, "UTF-8");
 				
 			} catch (Exception e) {
 				e.printStackTrace();
 				a_2.a(e);
 			}
 			 
 			a_2.c("CampaignReceiver - onReceive - decoded: " + decodedReferrer, 5);
 			
 			SharedPreferences sp = ((MainApplication)context.getApplicationContext()).getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
 			// commit writes synchronously, so the value is persisted before onReceive returns.
 			sp.edit().putString("referrer", decodedReferrer).commit();
 			
 		} else {
 			
 			a_2.c("CampaignReceiver - onReceive - referrer is null", 5);
 			
 		}
 		
    }
	
}
