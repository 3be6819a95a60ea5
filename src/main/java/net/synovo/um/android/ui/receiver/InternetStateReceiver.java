package net.synovo.um.android.ui.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import bo.app.a_2;

import com.obnezo.sdk.app.AppManager;

import java.util.List;

import net.synovo.um.android.util.NetworkUtil;
import net.synovo.um.android.util.PrefsUtils;

/**
 * Receives the internet state changed broadcast, records when the device went offline
 * and re-initializes the messaging SDK once internet is available again.
 */
public final class InternetStateReceiver extends BroadcastReceiver {
	
	private final long offlineMaxDelay = 5000;
	
	private final String sharePrefName = "InternetStatePrefs";
	private final String offlineStartKey = "offlineStart";
	
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		onHandleReceive(context, intent);
	}
	private synchronized void onHandleReceive(final Context context, final Intent intent) {
		
		StringBuilder info = new StringBuilder();
		info.append("InternetStateReceiver - onHandleReceive");
		
		if (context == null) {
			info.append(" - context null");
			a_2.c(info.toString(), 5);
			return;
		}
		
		// flag used to do re-initialize the SDK
		boolean doReintialize = false;
		
        final SharedPreferences prefs = context.getSharedPreferences(sharePrefName, Context.MODE_PRIVATE);

        // current internet connection state
        final boolean hasInternet = NetworkUtil.isNetworkAvailable(context);

        // the value of current time
        final long now = System.currentTimeMillis();

        // the value of offline start time in case it has
        long offlineStart = -1;

        // offline duration, only known when coming back online
        long offlineDuration = -1;

        // is AppService running
        boolean isAppServiceRunning = this.isAppServiceRunning(context);
        
        if (!hasInternet) {
        	
        	// a check that offline start time not registered previously
            if (prefs != null && !prefs.contains(offlineStartKey)) {
            	
                // register the value of now as offline start time
            	offlineStart = now;

                // define editor
            	SharedPreferences.Editor editor = prefs.edit();
            	
            	// register the value of offline start time
            	if (editor != null) {
                	editor.putLong(offlineStartKey, offlineStart);
                	PrefsUtils.applyEditor(editor);
                }
            	
            }
		
        } else {
        	
        	// read the value of offline start time in case it has
        	if (prefs != null) {
			
            	// read the value of offline start time from prefs
            	offlineStart = prefs.getLong(offlineStartKey, -1);

            	// define editor
            	SharedPreferences.Editor editor = prefs.edit();
            	
            	// remove offline start time from prefs
            	if (editor != null) {
                	editor.remove(offlineStartKey);
                	PrefsUtils.applyEditor(editor);
                }
            	
        	}
			
            // calculate offline duration
			offlineDuration = offlineStart != -1 ? now - offlineStart : -1;
			
        }
			
		info.append(" - isAppServiceRunning:").append(isAppServiceRunning);
		info.append(" - hasInternet:").append(hasInternet);
		info.append(" - now:").append(now);
		info.append(" - offlineStart:").append(offlineStart);
		info.append(" - offlineDuration:").append(offlineDuration);
		
		a_2.c(info.toString(), 5);
	        
        // re-initialize the SDK once internet is available
        doReintialize = hasInternet;
        if (doReintialize) {
        	reintializeAppService(context);
        }
	}
	/**
	 * to reintialize app service
	 */
	private synchronized void reintializeAppService(final Context context) {
		
		StringBuilder info = new StringBuilder();
		info.append("InternetStateReceiver - reintializeAppService");
		
		if (context == null) {
			info.append(" - context is null");
			a_2.c(info.toString(), 5);
			return;
		}
		
		AppManager appManager = AppManager.getInstance();
		if (appManager == null) {
			info.append(" - appManager is null");
			a_2.c(info.toString(), 5);
			return;
		}
		
		appManager.init(context);
	}
	/**
	 * check if the AppService is running
	 */
	private boolean isAppServiceRunning(final Context context) {
		
		StringBuilder info = new StringBuilder();
		info.append("InternetStateReceiver - isAppServiceRunning");
		
		if (context == null) {
			info.append(" - context is null");
			a_2.c(info.toString(), 5);
			return false;
		}
		
		ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		
		if (manager == null) {
			info.append(" - manager is null");
			a_2.c(info.toString(), 5);
			return false;
		}
		
		List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(Integer.MAX_VALUE);
		
		if (list == null || list.isEmpty()) {
			info.append(" - list is null or empty");
			a_2.c(info.toString(), 5);
			return false;
		}
		
		info.append(" - size:").append(list.size());
		
		
		for(ActivityManager.RunningServiceInfo item: list) {
			
			if (item == null) {
				continue;
			}
			
			ComponentName component = item.service;
			String svname = component != null ? component.getClassName() : null;
			
			if (TextUtils.isEmpty(svname)) {
				continue;
			}
			
			if ("com.obnezo.sdk.service.AppService".equals(svname)) {
				return true;
			}
		}
		
		return false;
	}
	
}
