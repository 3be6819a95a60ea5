package net.synovo.um.android.application;

import android.app.Activity;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

/**
 * The older app's Application API (see BaseApplication for the chain; App is the one
 * Application). It tracks the older screens' current activity, started-activity count and call
 * state, names the content authority of the older data (the contacts and call-record tables of
 * dataholder.ContactsProvider) and keeps small values in the app's preferences.
 */
public abstract class IdtApplication extends _IDTApplication {

	private static IdtApplication instance;

	private WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
	private int startedActivities = 0;
	private int resumedActivities = 0;
	private boolean callActive = false;

	protected IdtApplication() {
		instance = this;
	}

	public static IdtApplication getInstance() {
		return instance;
	}

	public static IdtApplication b() {
		return instance;
	}

	/** A tablet: the smallest screen side is at least 600dp. */
	public boolean isTablet() {
		return getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	/** Two panes (list and chat side by side): a tablet held in landscape. */
	public boolean isTwoPane() {
		return isTablet() && getResources().getConfiguration().orientation
				== android.content.res.Configuration.ORIENTATION_LANDSCAPE;
	}

	private static com.vendor.attribution.core.AttributionReader attributionReader;

	/** The install attribution reader, made with the application context on first use. */
	public static synchronized com.vendor.attribution.core.AttributionReader getAttributionReader() {
		if (attributionReader == null && instance != null) {
			attributionReader = new com.vendor.attribution.core.AttributionReader(instance.getApplicationContext());
		}
		return attributionReader;
	}

	// ------------------------------------------------------------ activities

	public void initActivity(Activity activity) {
		setCurrentActivity(activity);
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = new WeakReference<Activity>(activity);
	}

	public Activity getCurrentActivity() {
		return currentActivity.get();
	}

	/** The current activity (see setCurrentActivity); null when none. */
	public Activity d() {
		return getCurrentActivity();
	}

	public void activityStarted() {
		startedActivities++;
	}

	public void activityStopped() {
		if (startedActivities > 0) {
			startedActivities--;
		}
	}

	/** An older screen came to the front (BaseActivity.onResume). */
	public void activityResumed() {
		resumedActivities++;
	}

	/** An older screen left the front (BaseActivity.onPause). */
	public void activityPaused() {
		if (resumedActivities > 0) {
			resumedActivities--;
		}
	}

	/** How many older screens are in the front now. */
	public int activitiesRunning() {
		return resumedActivities;
	}

	public void e() {
		activityStarted();
	}

	public void f() {
		activityStopped();
	}

	/** True while one of the older screens is started (the app is in the foreground). */
	public boolean isInForeground() {
		return startedActivities > 0;
	}

	public void setCallActive(boolean active) {
		callActive = active;
	}

	public boolean isCallActive() {
		return callActive;
	}

	/** First start of an activity (attribution set-up): remembers it as the current one. */
	public void b(Activity activity) {
		if (getCurrentActivity() == null) {
			setCurrentActivity(activity);
		}
	}

	/** Stores the feature level the server announced. */
	public void b(String featureLevel) {
		putPreference("FeatureLevel", featureLevel);
	}

	// ------------------------------------------------------------ authorities and keys

	/**
	 * Authority of the older app's contacts and call-attempts provider (dataholder.ContactsProvider):
	 * the screens and services build their URIs and apply their batches on it.
	 */
	public String getAuthority() {
		return net.synovo.um.android.dataholder.uri.ContactUris.AUTHORITY;
	}

	public String getProviderAuthority() {
		return getAuthority();
	}

	public String getContentAuthority() {
		return getProviderAuthority();
	}

	public String k() {
		return getProviderAuthority();
	}

	public String getDatabaseName() {
		return "mobileapi.db";
	}

	public String getAccountName() {
		return getAppPreferences().getString("MobilePhoneNumber", "");
	}

	public String getAccountKey() {
		return getAccountId();
	}

	public String getAppId() {
		return getPackageName();
	}

	public String getContactsKey() {
		return getContactUriPath();
	}

	public String getContactsUriKey() {
		return getContactUriPath();
	}

	/** Key of the signed-in account's call records (CallAttemptUri). */
	public String getCdrId() {
		return getAccountUserId();
	}

	// ------------------------------------------------------------ preferences

	public void putPreference(String key, String value) {
		getAppPreferences().edit().putString(key, value).apply();
	}

	/** A flag the older screens share while the app runs (e.g. "lowBalance"), kept in its preferences. */
	public boolean getBoolean(String key, boolean defaultValue) {
		return getAppPreferences().getBoolean(key, defaultValue);
	}

	public void putBoolean(String key, boolean value) {
		getAppPreferences().edit().putBoolean(key, value).apply();
	}

	public void clearExtra(String key) {
		getAppPreferences().edit().remove(key).apply();
	}

	/** Forgets the signed-in account and the current screen. */
	public void logout() {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.remove(KEY_ACCOUNT_ID).remove(KEY_USER_ID).remove("MobilePhoneNumber");
		editor.apply();
		setCurrentActivity(null);
		callActive = false;
	}
}
