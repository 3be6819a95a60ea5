package net.synovo.um.android.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Starts the older app's background sync services by action code (the screens call it their
 * tracker or sync manager): APPC imports phone contacts (ImportPhoneService), APEC e-mail
 * contacts (ImportEmailService), ASRC recent calls (ImportRecentService), ASFH the favourites
 * (FavoriteService), ASHD the messaging data (SyncObneZoService), and ARTC/ARSC/ARAC/ARAR/ARRS the
 * contact clean-ups (DeleteContactService). Every method starts the service of its action.
 */
public final class AnalyticsHelper {
	static final String SERVICE_PACKAGE = "net.synovo.um.android.service.";
	private static AnalyticsHelper instance;

	private final Context context;

	private AnalyticsHelper(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized AnalyticsHelper getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new AnalyticsHelper(context);
		}
		return instance;
	}

	/** The service class that handles action; null for an unknown action. */
	static String serviceFor(String action) {
		if (action == null) {
			return null;
		}
		switch (action) {
			case "APPC": return SERVICE_PACKAGE + "ImportPhoneService";
			case "APEC": return SERVICE_PACKAGE + "ImportEmailService";
			case "ASRC": return SERVICE_PACKAGE + "ImportRecentService";
			case "ASFH": return SERVICE_PACKAGE + "FavoriteService";
			case "ASHD": return SERVICE_PACKAGE + "SyncObneZoService";
			case "ARTC":
			case "ARSC":
			case "ARAC":
			case "ARAR":
			case "ARRS": return SERVICE_PACKAGE + "DeleteContactService";
			default: return null;
		}
	}

	/** Starts the service of action with extras; false when the action is unknown or it can't start. */
	public boolean startSyncWithArgs(String action, Bundle extras) {
		String service = serviceFor(action);
		if (service == null) {
			Log.w("AnalyticsHelper", "unknown action " + action);
			return false;
		}
		Intent intent = new Intent(action);
		intent.setComponent(new ComponentName(context.getPackageName(), service));
		if (extras != null) {
			intent.putExtras(extras);
		}
		try {
			return context.startService(intent) != null;
		} catch (RuntimeException e) {
			// background start not allowed, or the service is not declared
			Log.w("AnalyticsHelper", "could not start " + service + ": " + e);
			return false;
		}
	}

	public boolean startSync(String action) { return startSyncWithArgs(action, null); }
	public boolean logEvent(String action) { return startSync(action); }
	public boolean track(String action) { return startSync(action); }
	public boolean trackEvent(String action) { return startSync(action); }
	public boolean trackView(String action) { return startSync(action); }
	public boolean trackScreen(String action) { return startSync(action); }
	public boolean refresh(String action) { return startSync(action); }
	public boolean update(String action) { return startSync(action); }
	public boolean reset(String action) { return startSync(action); }
	public boolean resetCounter(String action) { return startSync(action); }
	public boolean performAction(String action) { return startSync(action); }
	public boolean a(String action) { return startSync(action); }

	public static AnalyticsHelper a(android.content.Context context) { return getInstance(context); }
}
