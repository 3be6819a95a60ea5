package net.synovo.um.android.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.app.TaskStackBuilder;
import android.telephony.TelephonyManager;

import bo.app.a_2;

import net.synovo.um.android.application.MainApplication;
import net.synovo.um.android.ui.activity.BaseDialpadActivity;
import net.synovo.um.android.ui.activity.DeepLinkActivity;
import net.synovo.um.android.ui.activity.InAppCallingActivity;
import net.synovo.um.android.ui.fragment.WeatherFragment;
import net.synovo.um.android.util.FeatureUtils;

/**
 * @description - receive notifications from Appboy; when a notification is opened, start DeepLinkActivity (and the notification uri, if any)
 */
public final class AppboyBroadcastReceiver extends BroadcastReceiver {
	
	public static final String DESTINATION_VIEW  = "destination";
	public static final String FEED = "feed";
	public static final String FEEDBACK = "feedback";
	public static final String HOME     = "home";
	
	public static final String SOURCE_KEY 	 	= "source";
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		
		a_2.c("AppboyBroadcastReceiver - onReceive", 5);
		
		try {
		
			// feature enabled?
			if (FeatureUtils.isFeatureEnabled(context)) {
			
				if (context == null || intent == null) {
					return;
				}
				
				String packageName = context.getPackageName();
				
				// Generate the received action strings
		        String pushReceivedAction = packageName + ".intent.APPBOY_PUSH_RECEIVED";
		        String notificationOpenedAction = packageName + ".intent.APPBOY_NOTIFICATION_OPENED";
		        String notificationReceivedAction = packageName + ".intent.APPBOY_NOTIFICATION_RECEIVED";
		        
		        final String action = intent.getAction();
				
				a_2.c("AppboyBroadcastReceiver - onReceive - Received intent with action " + action, 5);
				
				// uri is used to identify the deep link case 
				String uriString = null;
				
				try {
					
					// Get the Appboy data bundle, then get extra string, uri
					Bundle appboyExtras = intent.getExtras();
					if (appboyExtras != null) {
						
						if (appboyExtras.containsKey("extra")) {
					
							Bundle extrasExtras = appboyExtras.getBundle("extra");
							
							if (extrasExtras != null) {
	
								if (extrasExtras.containsKey("uri")) {
									
									String url = extrasExtras.getString("uri");
									uriString = url;
									
								}
							
							}					
							
						}
						
					}
					
				} catch(Throwable t) {
					a_2.a(t);
				}
				
				// strip anything before "//"
		        if (uriString != null && !uriString.isEmpty()) {
		        
	        		int urlPrefixIndex = uriString.indexOf("//");
	        	        		
	        		if (urlPrefixIndex > 0) {
	        		
	        			uriString = uriString.substring(urlPrefixIndex);
	        						
	        		}
	        		
	        	} else { 
	        	
	        		uriString = "";
	        		
	        	}
				
				a_2.c("AppboyBroadcastReceiver - onReceive - uriString - " + uriString,  5);
				
				if (pushReceivedAction.equals(action)) {
					a_2.c("AppboyBroadcastReceiver - onReceive - Received push notification", 5);
					
				} else if (notificationOpenedAction.equals(action)) {
					
					// Handle notificationOpenedAction
					a_2.c("AppboyBroadcastReceiver - onReceive - Received notificationOpenedAction", 5);
				
					Bundle intentExtras = new Bundle();
				    
				    // navigate to the feed
				    intentExtras.putString(DESTINATION_VIEW, FEED);
				    
			    	// add campaign-id
			    	String campaignId = intent.getStringExtra("cid");		    	
			   	    intentExtras.putString("cid", campaignId);	
			    	    
			   	    // store navigation link in the bundle
					intentExtras.putString("net.synovo.um.android.ui.activity.NAVIGATION_LINK", uriString);
				    
				    // store dynamic url if there is one
				    if (intent.getStringExtra("uri") != null ) {
						intentExtras.putString("uri", intent.getStringExtra("uri"));
					}
				    
				    startBossRevWithIntent(context, intentExtras);
			   	    
				} else { 
					a_2.c("AppboyBroadcastReceiver - onReceive - Ignoring intent with unsupported action " + action, 5);
				}
				
			}
		} catch(Throwable t) {
			a_2.a(t);
		}

	}
	
	private void startBossRevWithIntent(final Context context, final Bundle intentExtras) {
		
		a_2.c("AppboyBroadcastRecevier - startBossRevWithIntent", 5);
		
		try {
			
			// Is there an incoming call or call in progress?
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
			// Don't interrupt an incoming call or call in progress
			if (telephonyManager != null && (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING || telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK)) {
				
				//  Call in progress, drop the deep link 
				a_2.c("AppboyBroadcastReceiver - startBossRevWithIntent - CALL IN PROGRESS - drop deep link", 5);
				return;
				
	        }
			
		} catch (Exception e) {
			
		}
	    
	    //  Don't interrupt an in-call screen
	    MainApplication application = (MainApplication)context.getApplicationContext();
		  
	    if (application != null) {
			if (application.getCurrentActivity() != null) {
				
				a_2.c("AppboyBroadcastReceiver - startBossRevWithIntent - current activity " + application.getCurrentActivity().toString(), 5);
				
				 // Call in progress, drop the deep link 
				if (application.getCurrentActivity() != null && application.getCurrentActivity() instanceof BaseDialpadActivity) {

					BaseDialpadActivity dialpadActivity = (BaseDialpadActivity) application.getCurrentActivity();

					if (dialpadActivity != null) {
						Fragment visibleFragment = dialpadActivity.getVisibleFragment();
						if (visibleFragment != null) {

							if (visibleFragment instanceof WeatherFragment) {

								a_2.c("AppboyBroadcastReceiver - startBossRevWithIntent - CallRecipient in progress - ignore", 5);

								return;

							}

						}
					}
				} else if (application.getCurrentActivity() != null && application.getCurrentActivity() instanceof InAppCallingActivity) {

					a_2.c("AppboyBroadcastReceiver - startBossRevWithIntent - InAppCallingActivity in progress - ignore", 5);

					return;
				}
			}
		}
		
		// prepare intent 
		Intent intent = new Intent(context, DeepLinkActivity.class);
		
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);			 	
	    
		// mark the source of the deep link
		intent.putExtra(SOURCE_KEY, "Appboy");
		
		if (intentExtras != null) {
			intent.putExtras(intentExtras);
		}
		
		if (intentExtras != null && intentExtras.getString("uri") != null) {
			
			// If there is a dynamic url, add the DeepLinkActivity intent first, then the browser intent
			Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentExtras.getString("uri")));
			newIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			newIntent.setComponent(null);
			TaskStackBuilder taskBuilder = TaskStackBuilder.create(context); 
			
			//Add intents for the stack on TaskStackBuilder 
			taskBuilder.addNextIntent(intent); 
			taskBuilder.addNextIntent(newIntent); 
            taskBuilder.startActivities(intentExtras);
		    
		} else {
			
			context.startActivity(intent);
			
		}
	    
	}
	
}
