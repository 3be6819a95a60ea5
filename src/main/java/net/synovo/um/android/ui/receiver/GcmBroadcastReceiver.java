/*
 * Receives push broadcasts, records the registration id if one is present, and forwards the intent
 * to GCMIntentService through startWakefulService so the device stays awake while the service
 * starts. It stops early when context is null or when hasWakeLockPermission is false. Any
 * Throwable is caught, so onReceive does not throw.
 */
package net.synovo.um.android.ui.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.legacy.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import bo.app.a_2;

import net.synovo.um.android.service.GCMIntentService;

/**
 * @description - GCM receiver, starts GCMIntentService while keeping the device awake
 */
public final class GcmBroadcastReceiver extends WakefulBroadcastReceiver  {
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		
		// info gathers each step into one message, which is emitted at the first early return,
		// before the service starts, or in the catch.
		StringBuilder info = new StringBuilder();
		
		info.append("GcmBroadcastReceiver - onReceive");
				
		String regId = null;
		
		try {
		
			if (intent != null && intent.getExtras() != null) {
				Bundle extras = intent.getExtras();
				regId = extras.getString("registration_id");
			} 
			
			info.append(" - regId:").append(regId);
			
			if (!TextUtils.isEmpty(regId)) {
				a_2.c("GcmBroadcastReceiver - onReceive - regId " + regId, 5);
			}
			
			info.append(" - start GCMIntentService");
			
			if (context == null) {
				info.append(" - context is null");
				a_2.c(info.toString(), 5);
				return;
			}
			
			final boolean hasWakeLockPermission = a_2.ac(context);
			
			info.append(" - wakeLockPermission:").append(hasWakeLockPermission);
			
			if (!hasWakeLockPermission) {
				info.append(" - permission issue");
				a_2.c(info.toString(), 5);
				return;
			}
			
			a_2.c(info.toString(), 5);
			
			// Start the service, keeping the device awake while it is launching.
		    Intent serviceIntent = new Intent(context, GCMIntentService.class);
		    // The service receives the same action and all the extras of the received intent.
		    if (intent != null) serviceIntent.setAction(intent.getAction()).putExtras(intent);
		    startWakefulService(context, serviceIntent);
		    
		    // RESULT_OK is set only after startWakefulService returns without throwing.
		    setResultCode(android.app.Activity.RESULT_OK);
            
		} catch (Throwable t) {
			
			info.append(" - error");
			
			a_2.c(info.toString(), 5);
			
			a_2.a(t);
			
		}		
	
	}
	
}
