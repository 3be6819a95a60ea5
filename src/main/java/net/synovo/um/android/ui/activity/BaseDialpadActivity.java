/*
 * Hosts the dial pad home page: it keeps a keypad fragment on screen, turns launch intents into
 * outgoing or incoming calls, and drives each outgoing call from permission checks through call
 * setup to either InAppCallingActivity or the system dialer. An outgoing call flows
 * onHandleRequestCall, then placeCall, then CallSetupEvent and the two weather callbacks, then
 * initPreferences (recipient insight screen) or showMoreMenu, which writes the call-state
 * preferences and starts the call. Incoming peer calls arrive through processIntent with request
 * code 202, may ring and show IncomingCallFragment, and continue in receiveCall. Permission and
 * fragment results become Messages on DialPadActivityHandler and reach handleActivityMessage,
 * which replays the stored pendingCall. Call results return through onActivityResult and
 * onReceiveResult, which clear the shared call-state keys, stop PhoneStateService and open
 * CallSummaryActivity or the outbound failure dialog.
 */
package net.synovo.um.android.ui.activity;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import net.synovo.um.android.api.com.CallSetupAttempts;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.CallDetailRecords;
import net.synovo.um.android.api.com.config.MobileApiLocation;
import net.synovo.um.android.api.com.config.MobileApiLocations;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.CallDetailRecord;
import net.synovo.um.android.api.com.data.CallSetupAttemptData;
import net.synovo.um.android.api.com.data.DNFormatter;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.data.events.VoiceEventRecords;
import net.synovo.um.android.api.com.listener.CallSetupListener;
import net.synovo.um.android.api.com.listener.WeatherListener;
import net.synovo.um.android.api.com.request.CallSetupRequest;
import net.synovo.um.android.api.com.weather.WeatherTask;
import net.synovo.um.android.api.com.weather.data.WeatherBackground;
import net.synovo.um.android.api.com.weather.data.WeatherDetails;
import net.synovo.um.android.util.ActivityInitializer;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.NetworkUtil;
import net.synovo.um.android.util.PrefsUtils;
import net.synovo.um.android.helper.chat.ChatRequestHandler;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.BundleResultListener;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.ConversationResultListener;
import net.synovo.um.android.helper.DisplayHelper;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.helper.InsightResultListener;
import net.synovo.um.android.service.PhoneStateService;
import net.synovo.um.android.ui.dialog.BaseDialogFragment;
import net.synovo.um.android.ui.dialog.CallOptionFragment;
import net.synovo.um.android.ui.dialog.IncomingCallFragment;
import net.synovo.um.android.ui.dialog.OutgoingCallFailedFragment;
import net.synovo.um.android.ui.fragment.BaseFragment;
import net.synovo.um.android.ui.fragment.CallTypeToolbarFragment;
import net.synovo.um.android.ui.fragment.KeypadFragment;
import net.synovo.um.android.ui.fragment.WeatherFragment;
import net.synovo.um.android.ui.listener.CallStateListener;
import net.synovo.um.android.ui.receiver.DefaultResultReceiver;
import net.synovo.um.engine.Engine;
import net.synovo.um.engine.Engine_interface;

import org.json.JSONObject;

/**
 * Abstract dial pad activity; it is registered as the call setup, weather, result receiver and
 * engine callback target, so the call flow advances from those callbacks instead of from one
 * linear method.
 */
public abstract class BaseDialpadActivity extends BaseActivity implements CallSetupListener, WeatherListener, DefaultResultReceiver.Receiver, Engine_interface {

	/**
	 * Message what-code checked in handleActivityMessage; with arg1 0 and the activity's own tag
	 * in the bundle it rebuilds the keypad through handleInit.
	 */
	public static final int request_showlowbalance = 124;
	/**
	 * What-code sent straight to the keypad fragment's onHandleMessage by the 1235 result path
	 * just before the home activity is started again.
	 */
	public static final int request_clearPhoneNumber = 129;
	/**
	 * Static, so one player is shared by every instance; it plays the incoming call ringtone and
	 * is set back to null each time it is released so getMediaPlayer can build a new one.
	 */
	static MediaPlayer mediaPlayer;
	/**
	 * Cached system vibrator, filled by getVibrator on first use and never cleared.
	 */
	private static Vibrator vibrator;

	/**
	 * Returns the cached player and creates one only when the field is null; every release path
	 * here nulls the field so this never hands out a released player afterwards.
	 */
	static MediaPlayer getMediaPlayer(){
		if(mediaPlayer == null)
			mediaPlayer = new MediaPlayer();
		return mediaPlayer;
	}

	/**
	 * Looks the service up from the first context passed in; later calls return the cached
	 * instance and ignore their argument.
	 */
	static Vibrator getVibrator(Context w_anApplicationContext){
		if(vibrator == null)
			vibrator = (Vibrator)w_anApplicationContext.getSystemService(Context.VIBRATOR_SERVICE);
		return vibrator;
	}

	/**
	 * Set true by onHandleRequestCall and by the receive-call path; the 1235 result then finishes
	 * the activity or restarts the home page. Saved under "requestHomePage".
	 */
	boolean returnToHomePage = false;
	/**
	 * Set by onNewIntent and kept across recreation; in this class it is only written to the log
	 * of the 1235 result path.
	 */
	private boolean newIntentRequested = false;
	private Hashtable<String, Bundle> pendingBundles = new Hashtable<String, Bundle>();
	/**
	 * Label cache used to turn a destination's display name into rateDestination; set in init and
	 * dropped in onDestroy.
	 */
	private CacheLabels cacheLabels;
	/**
	 * Receives permission results and fragment results as Messages; it holds the activity only
	 * weakly, see DialPadActivityHandler.
	 */
	private DialPadActivityHandler handler2;
	/**
	 * Makes processIntent act on an intent once; onNewIntent resets it for the new intent and
	 * onSaveInstanceState keeps it so a recreated activity does not redial.
	 */
	private boolean intentConsumed = false;
	/**
	 * Guards the navigation block in onResume so it runs at most once per activity instance, even
	 * if it throws.
	 */
	private boolean navigationHandled = false;
	/**
	 * Taken from the NAVIGATION_LINK extra in onCreate; onResume compares it, ignoring case, with
	 * "//calloptions", "//calltypewidget" and "//placecall".
	 */
	private String navigationLink;

	/**
	 * Value of the FROM_ACTIVITY extra, 0 when absent; onCreate runs ActivityInitializer for four
	 * values and onResume runs navigation only for 49.
	 */
	private int fromActivity = 0;
	private String displayTag = null;
	/**
	 * When true, the next onResume clears it and rebuilds the keypad; restored from saved state
	 * together with returnToHomePage.
	 */
	boolean resetFragments = false;
	/**
	 * Number taken from the "//placecall" navigation; bundleResultListener passes it on after the
	 * contact lookup finishes.
	 */
	String numberToCall = null;
	/**
	 * App preferences shared by the whole call flow; several methods load it lazily and
	 * onReceiveResult reloads it on every call.
	 */
	private SharedPreferences prefs;

	/**
	 * Phone state listener registered by showMoreMenu for native calls; it reports to
	 * callReceiver, which forwards to onReceiveResult.
	 */
	private CallStateListener callListener;
	/**
	 * Obtained lazily in showMoreMenu; the listener is removed by passing LISTEN_NONE in
	 * unregisterEndCallListener and in the cancel paths.
	 */
	private TelephonyManager telephonyManager;
	/**
	 * Maps a dialled number to a location whose display name keys the cacheLabels lookup for
	 * rateDestination.
	 */
	private MobileApiLocations mobileApiLocations;
	/**
	 * Created afresh for each placeCall; its createCallSetup answers through CallSetupEvent or
	 * ErrorEvent.
	 */
	CallSetupAttempts callSetupAttempts;
	/**
	 * Setup data of the call in progress: built locally for peer calls and inbound calls,
	 * otherwise supplied by CallSetupEvent. showMoreMenu reads its tan, call id, SIP URIs and
	 * scrambler flag; the insight listener clears it.
	 */
	CallSetupAttemptData callSetupData;
	WeatherDetails weatherDetails;
	/**
	 * Destination label used by parseData as the location when no weather data exists;
	 * showMoreMenu clears it.
	 */
	private String rateDestination;
	/**
	 * The two readiness flags for recipient insight: initPreferences shows the weather screen only
	 * when both are true. placeCall resets weatherReceived, and callSetupReceived is reset before
	 * each call setup.
	 */
	boolean callSetupReceived, weatherReceived;
	/**
	 * Non-null only while the weather fragment is showing; onRecipientInsightResult forwards the
	 * fragment's result code to it.
	 */
	InsightResultListener recipientInsightListener;
	/**
	 * Once true, initPreferences returns without doing anything; placeCall resets it and
	 * showMoreMenu sets it so a late weather event cannot start the screen after the call.
	 */
	private boolean recipientInsightStarted = false;

	KeypadFragment keypadFragment;
	/**
	 * Found lazily by view id in checkNetwork and told about network changes.
	 */
	private CallTypeToolbarFragment callTypeToolbar;
	/**
	 * Chat request helper created on the first handleRequestChat and released in onDestroy.
	 */
	private ChatRequestHandler outboundCallHelper;
	private ConversationResultListener callbackListener;

	/**
	 * Contact lookup started by the "//placecall" navigation; cleared when it delivers and
	 * cancelled in onDestroy.
	 */
	AsyncTask<Void, Void, Void> contactSearchTask;
	/**
	 * The call options dialog currently tracked; onDetachListener nulls it when the dialog goes
	 * away.
	 */
	CallOptionFragment callOptionFragment;
	private final DialPadActivityListener dialPadListener;
	private AccountData accountData;
	/**
	 * Call waiting for a permission answer; handleActivityMessage replays it when request code 1
	 * or 2 is granted.
	 */
	CallRequestValueHolder pendingCall;
	private DefaultResultReceiver callReceiver;
	/**
	 * Set only by refuseCall; when non-null, onDestroy removes this activity from the engine's
	 * listeners.
	 */
	Engine engine;
	/**
	 * Keyguard lock created on the incoming-call path and passed to KeyboardHelper to unlock and
	 * relock the screen.
	 */
	KeyguardManager.KeyguardLock keyguardLock;
	private BaseFragment.OnDetachListener onDetachListener;
	private final BundleResultListener bundleResultListener;

	/**
	 * The final listeners have to be created here; each anonymous class captures this activity,
	 * and onCreate then registers dialPadListener through setActivityListener.
	 */
	public BaseDialpadActivity(){
		super();
		recipientInsightStarted = false;
		callOptionFragment = null;
		handler2 = null;
		outboundCallHelper = null;
		// Opens the chat only for a non-empty conversation id; an empty id leaves the screen as it
		// is.
		callbackListener = new ConversationResultListener() {

			@Override
			public void onResult(int resultCode, String conversationId, String displayName) {
				if(!TextUtils.isEmpty(conversationId))
					openConversation(conversationId);
			}
		};

		// Routes the listener requests to this activity's own methods; BaseActivity receives it in
		// onCreate.
		dialPadListener = new DialPadActivityListener() {

			@Override
			public void requestReturnToHomePage() {
				a_2.c("BaseDialpadActivity - requestReturnToHomePage", 5);
				onBackPressed();
			}

			@Override
			public void requestOutboundFailure(Context context, Bundle outssa) {
				showOutboundFailure(context, outssa);
			}

			@Override
			public void requestLowBalanceWarning(Context context) {
				showAddFundsDialog(context);
			}

			@Override
			public void requestCallSummary(Intent requestIntent) {
				// A summary request is dropped while finishing; otherwise it starts with request
				// code 123, whose result onActivityResult passes to the keypad.
				if(isFinishing())
					a_2.c("BaseDialpadActivity - DialPadActivityListener - requestCallSummary - finishing", 5);
				else if(requestIntent != null){
					a_2.c("BaseDialpadActivity - DialPadActivityListener - requestCallSummary", 5);
					startActivityForResult(requestIntent, 123);
				}
			}

			@Override
			public boolean requestCheckCallPermission(String targetAttemptType) {
				return checkCallPermission(targetAttemptType);
			}

			// Only logged; no country code screen is opened from here.
			@Override
			public void requestCountryCodeScreen() {
				a_2.c("BaseDialpadActivity - DialPadActivityListener - requestCountryCodeScreen", 5);
			}
		};

		handler2 = new DialPadActivityHandler(this);

		cacheLabels = null;
		rateDestination = null;

		recipientInsightListener = null;
		// Drops the dialog reference when the call options dialog detaches; the result code is
		// only logged.
		onDetachListener = new BaseFragment.OnDetachListener() {

			@Override
			public void onDetach(int requestCode, int resultCode, Bundle fragmentData) {
				a_2.c("BaseDialpadActivity - callOption - onDetach - resultCode:" + resultCode, 5);
				callOptionFragment = null;
			}
		};
		// Receives the contact lookup started by "//placecall". Only the first row is used, and
		// since numberToCall is non-empty the call goes ahead either way: with no match,
		// requestContactCallOption(null, null, "+44…") reaches onHandleRequestCall directly.
		bundleResultListener = new BundleResultListener() {

			@Override
			public void onResult(final int resultCode, final ArrayList<Bundle> results) {
				final Bundle resultData = results != null && !results.isEmpty() ? results.get(0) : null;
				// The task has delivered, so onDestroy must no longer cancel it.
				contactSearchTask = null;

				String contactId = null, displayName = null;
				if(resultData != null && !resultData.isEmpty()){
					contactId = resultData.getString("ContactId");
					displayName = resultData.getString("PrimaryDisplayName");
				}
				requestContactCallOption(contactId, displayName, numberToCall);
			}
		};

	}

	@Override
	public void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		a_2.c("BaseDialpadActivity - onCreate", 5);

		// Layout and toolbar setup is wrapped so a failure is reported but the intent handling
		// below still runs.
		try {
			setContentView(bi.M);

			attachPanelMenu();
			setToolbarVisibility(View.VISIBLE);
			setToolbarWithIds(2, a_2.dG);

			enableNetworkReceiver(true);
		} catch(Throwable e){
			a_2.a(e);
		}

		// After recreation the fragment manager may have restored a call options dialog; the
		// detach listener is attached again so the field is cleared when it closes.
		if(callOptionFragment == null && getSupportLoaderManager() != null){
			callOptionFragment = (CallOptionFragment)getSupportFragmentManager().findFragmentByTag(CallOptionFragment.TAG);
			if(callOptionFragment != null)
				callOptionFragment.setOnDetachListener(5, onDetachListener);
		}
		setActivityListener(dialPadListener);

		// The three booleans are read only when "requestHomePage" exists, since
		// onSaveInstanceState writes them together.
		if(savedInstanceState != null){
			a_2.c("BaseDialpadActivity - onCreate - savedInstanceState", 5);

			if(savedInstanceState.containsKey("requestHomePage")){
				returnToHomePage = savedInstanceState.getBoolean("requestHomePage", false);
				resetFragments = savedInstanceState.getBoolean("resetFragments", false);
				newIntentRequested = savedInstanceState.getBoolean("requestOnNewIntent", false);
			}
			// Restored so processIntent does not act again on a launch intent that was already
			// handled before recreation.
			intentConsumed = savedInstanceState.getBoolean("SAVED_INSTANCE_STATE_CONSUMED_INTENT", false);
			if(savedInstanceState.containsKey("DisplayTag"))
				displayTag = savedInstanceState.getString("DisplayTag");
		}

		a_2.c("BaseDialpadActivity - onCreate - isRestarting:" + isRestarting(), 5);
		// processIntent runs first; only when it handled nothing is the keypad built, after which
		// clearReferences loads the preferences.
		if(!processIntent(getIntent())){
			a_2.c("BaseDialpadActivity - onCreate - no intent for call/calling" +
"" +
							" - build keypad fragment", 5);
			handleInit();
			clearReferences();
		}

		//determine fromActivity
		Intent intent = getIntent();
		Bundle bundle = null;
		if(intent != null){
			if(intent.hasExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY"))
				fromActivity = intent.getIntExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 0);
			bundle = intent.getExtras();
		}

		// The navigation link is read only when the extras also carry FROM_ACTIVITY.
		if(bundle != null && !bundle.isEmpty() && bundle.containsKey("net.synovo.um.android.ui.activity.FROM_ACTIVITY")){
			if(bundle.containsKey("net.synovo.um.android.ui.activity.NAVIGATION_LINK")){
				navigationLink = bundle.getString("net.synovo.um.android.ui.activity.NAVIGATION_LINK");
				if(bundle.containsKey("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL"))
					bundle.getString("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL");
				if(intent != null){
					//to prevent back key navigation again on the history list, delete the extra
					intent.removeExtra("net.synovo.um.android.ui.activity.NAVIGATION_LINK");
					intent.removeExtra("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL");

					// Stores the stripped intent so later getIntent calls, including onResume's,
					// see it without the navigation extras.
					setIntent(intent);
				}
			}
		}

		a_2.c("BaseDialpadActivity - onCreate - fromActivity: " + fromActivity, 5);
		// Only these four values run ActivityInitializer; every other value, including the default
		// 0, skips it.
		switch(fromActivity){
		case 5:
		case 22:
		case 56:
		case 2:
			ActivityInitializer.initialize(this);
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		a_2.c("BaseDialpadActivity - onNewIntent", 5);
		setIntent(intent);
		intentConsumed = false;
		newIntentRequested = true;
		if(!processIntent(intent)){
			a_2.c("BaseDialpadActivity - onNewIntent - no intent for call/calling - build keypad fragment", 5);
			handleInit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		a_2.c("BaseDialpadActivity - onResume", 5);

		// Navigation runs only on a first start, only for fromActivity 49 and only once;
		// navigationHandled is set before dispatch so a throw is not retried.
		if(!isRestarting() && fromActivity == 49 && !navigationHandled){
			Intent intent = null;

			String contactId, desNum;
			contactId = desNum = null;

			try {
				a_2.c("BaseDialpadActivity - activateNavigation - navigationLink " + navigationLink, 5);
				navigationHandled = true;
				if(navigationLink != null){
					// With a contact id the number is passed as "" so the call options dialog
					// opens; with only a number, e.g. ContactId "" and PhoneNumber "+33…", the
					// call is requested at once.
					if(navigationLink.equalsIgnoreCase("//calloptions")){
						a_2.c("BaseDialpadActivity - activateNavigation - calloptions", 5);
						intent = getIntent();
						Bundle bundle = null;
						String displayName = null;

						if(intent != null)
							bundle = intent.getExtras();
						if(bundle != null && !bundle.isEmpty()){
							contactId = bundle.getString("ContactId", "");
							displayName = bundle.getString("DisplayName", "");
							desNum = bundle.getString("PhoneNumber", "");
							bundle.getBoolean("IsP2P", false);
						}

						// Returning here also skips the resetFragments check at the end of
						// onResume.
						if(TextUtils.isEmpty(contactId) && TextUtils.isEmpty(desNum))
							return;

						if(!TextUtils.isEmpty(contactId))
							requestContactCallOption(contactId, displayName, "");
						else
							requestContactCallOption(contactId, displayName, desNum);
					} else if(navigationLink.equalsIgnoreCase("//calltypewidget"))
					{
						a_2.c("BaseDialpadActivity - activateNavigation - calltypewidget", 5);
						clickToolBarCallType();
					}
					else if (navigationLink.equalsIgnoreCase("//placecall")) {
						// The number comes from the "msisdn" extra, or else from the
						// NAVIGATION_DETAIL preference, which is removed with commit so it serves
						// one navigation only.
						a_2.c("BaseDialpadActivity - activateNavigation - navigationLink placecall - extras:"+ getIntent().getExtras().toString(), 5);
						numberToCall = getIntent().getExtras().getString("msisdn");
						if (TextUtils.isEmpty(numberToCall)) {
							SharedPreferences prefs = getAppPreferences();
							String nav_detail = "";
							if (prefs != null) {
								nav_detail = prefs.getString("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL", "");
								a_2.c("BaseDialpadActivity - activateNavigation - navDetail=" + nav_detail, 5);
								if (!TextUtils.isEmpty(nav_detail)) {
									prefs.edit().remove("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL").commit();
									Map navDetailMap = KeyboardHelper.parseNavigationDetail(nav_detail);
									a_2.c("TabConversationActivity - activateNavigation -navDetailMap=" + navDetailMap.toString(), 5);
									if (navDetailMap.containsKey("msisdn")) {
										numberToCall = (String)navDetailMap.get("msisdn");
									}
								}
							}
						}
						a_2.c("BaseDialpadActivity - activateNavigation - numToCall=" + numberToCall, 5);
						if (!TextUtils.isEmpty(numberToCall))
						{
							// search the contact for the number to call
							String numToCall = numberToCall;
							// An empty formatted number ends the navigation with no lookup and no
							// call.
							String formattedDN = DNFormatter.getFormattedDN(numToCall);
							if(!TextUtils.isEmpty(formattedDN)){
								CallHelper.QueryParams queryParams = new CallHelper.QueryParams();
								queryParams.projection = new String[]{"*"};
								// Selects non-header rows whose normalized number equals the
								// formatted number, escaped with DatabaseUtils.sqlEscapeString;
								// rows are grouped by ContactId and sorted by display name before
								// bundleResultListener sees them.
								String where = "IsHeader = 0";
								if(!TextUtils.isEmpty(formattedDN))
									where = "IsHeader = 0 AND PhoneNumberNormalized = " + DatabaseUtils.sqlEscapeString(formattedDN);
								queryParams.selection = !TextUtils.isEmpty("") ? where + " AND ContactId = ''" : where;
								queryParams.groupBy = new String[]{"ContactId"};
								queryParams.sortOrder = "PrimaryDisplayName COLLATE LOCALIZED ASC";
								contactSearchTask = CallHelper.queryContacts(this, queryParams, bundleResultListener);
								if(contactSearchTask != null){
									// From Honeycomb on, AsyncTask.execute runs tasks one after
									// another, so the thread pool executor is chosen to run the
									// lookup without waiting behind other tasks.
									if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
										contactSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
									else
										contactSearchTask.execute(new Void[0]);
								}
							}
						}
					}

				}
				// A handled navigation skips the resetFragments check; only a throw falls through
				// to it.
				return;
			} catch (Throwable localThrowable) {
				a_2.a(localThrowable);
			}
		}
		// Set by saved state; the keypad is rebuilt once and the flag cleared so later resumes do
		// not rebuild it again.
		if(resetFragments){
			resetFragments = false;
			handleInit();
		}
	}

	@Override
	protected void init() {
		super.init();

		StringBuilder sb = new StringBuilder();
		sb.append("BaseDialpadActivity - init");
		Context appContext = getApplicationContext();

		if(appContext == null)
			a_2.c(sb.append(" - appContext is null").toString(), 5);
		else {
			a_2.c(sb.toString(), 5);

			mobileApiLocations = MobileApiLocations.getInstance(appContext);
			cacheLabels = CacheLabels.getInstance(appContext);

			accountData = AccountData.getInstance(appContext);
			ContactHelper ch = ContactHelper.getInstance(this);
			if(ch != null && !ch.isLoggedIn() && accountData != null){
				a_2.c("BaseDialpadActivity - init - loginMessaging", 5);
				ch.login(accountData);
			}

			SharedPreferences ap = getAppPreferences();
			String defaultHomePage = KeyboardHelper.getDefaultHomePage(this), hp = null;

			if(ap != null)
				hp = ap.getString("HomePageSelection", defaultHomePage);
			// For example, a stored HomePageSelection of "HomeDialPad" matches getHomePageTag and
			// triggers the permission request; an empty selection does not.
			if(!TextUtils.isEmpty(hp) && hp.equals(getHomePageTag()))
				requestContactsPermissions(6);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if(savedInstanceState != null){
			savedInstanceState.putBoolean("requestHomePage", returnToHomePage);
			savedInstanceState.putBoolean("resetFragments", resetFragments);
			savedInstanceState.putBoolean("requestOnNewIntent", newIntentRequested);
			savedInstanceState.putBoolean("SAVED_INSTANCE_STATE_CONSUMED_INTENT", intentConsumed);
			if(!TextUtils.isEmpty(displayTag))
				savedInstanceState.putString("DisplayTag", displayTag);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		a_2.c("BaseDialpadActivity - onDestroy", 5);

		// cancel(true) keeps the lookup's result from reaching bundleResultListener after the
		// activity is gone.
		if(contactSearchTask != null){
			contactSearchTask.cancel(true);
			contactSearchTask = null;
		}

		if(pendingBundles != null)
			pendingBundles.clear();
		if(outboundCallHelper != null)
			outboundCallHelper.release();
		if(keypadFragment != null)
			keypadFragment = null;
		accountData = null;
		pendingCall = null;

		// The engine listener is added only in refuseCall, so engine is non-null only when that
		// was called.
		if(engine != null)
			Engine.removeListener(this);

		unregisterEndCallListener();

		// The player is static, so destroying any instance stops a ringtone started by another;
		// when no player exists getMediaPlayer makes one and it is released straight away.
		try {
			getApplicationContext();
			if(getMediaPlayer() != null){
				getApplicationContext();
				getMediaPlayer().reset();
				getApplicationContext();
				getMediaPlayer().release();
				mediaPlayer = null;
			}
		} catch (final Exception localException) {
			mediaPlayer = null;
		}

		mobileApiLocations = null;
		cacheLabels = null;

	}

	@Override
	protected boolean isHomePageActivity() {
		a_2.c("BaseDialpadActivity - isHomePageActivity", 5);
		return true;
	}

	@Override
	protected String getHomePageTag() {
		a_2.c("BaseDialpadActivity - getHomePageTag", 5);
		return "HomeDialPad";
	}

	@Override
	protected final synchronized void checkNetwork() {
		super.checkNetwork();

		if(callTypeToolbar == null){
			FragmentManager fm = getSupportFragmentManager();
			if(fm != null)
				callTypeToolbar = (CallTypeToolbarFragment)fm.findFragmentById(as.oh);
		}
		if(callTypeToolbar != null)
			callTypeToolbar.notifyNetworkChanges();
	}

	/**
	 * Handles two kinds of message. A Bundle carrying EXTRA_REQUEST_FRAG_TAG, posted by
	 * notifyFragmentResult, goes to the keypad or to this activity; a message without it and with
	 * what 1 is a permission result, arg1 holding the request code and arg2 1 for granted.
	 */
	private synchronized void handleActivityMessage(final Message msg){
		StringBuilder sb = new StringBuilder();

		sb.append("BaseDialpadActivity - onHandleMessage");
		sb.append(" - message:").append(msg);

		if(msg == null)
			a_2.c(sb.append(" - message is null").toString(), 5);
		else {
			sb.append(" [what:").append(msg.what).append(", arg1:").append(msg.arg1).append(", arg2:").append(msg.arg2);
			final Object msgobject = msg.obj;
			sb.append(", obj:").append(msg.obj).append("]");
			Bundle bundle = null;
			if(msgobject instanceof Bundle)
				bundle = (Bundle)msgobject;
			String requestFragTAG = null;
			if(bundle != null)
				requestFragTAG = bundle.getString("EXTRA_REQUEST_FRAG_TAG", null);

			sb.append(" - requestFragTAG:").append(requestFragTAG);

			if(requestFragTAG != null){
				if(requestFragTAG.equals(KeypadFragment.TAG)){
					if(keypadFragment == null)
						a_2.c(sb.append(" - keypadfrag is null").toString(), 5);
					else {
						a_2.c(sb.append(" - keypadfrag request send").toString(), 5);
						keypadFragment.onHandleMessage(this, msg);
					}
				} else if(requestFragTAG.equals(TAG)){
					sb.append(" - tag is activity");
					int what = msg.what;
					int arg1 = msg.arg1;
					if(what == 202){
						a_2.c(sb.append(" - request weather").toString(), 5);
						onRecipientInsightResult(arg1);
					} else if(what == request_showlowbalance && arg1 == 0){
						a_2.c(sb.append(" - request low balance").toString(), 5);
						handleInit();
					}
				}
			} else if(msg.what == 1){
				int requestCode = msg.arg1;
				int bGranted = msg.arg2;
				sb.append(" - request permission");
				// Request code 2 comes from the customer service path of onHandleRequestCall; a
				// null stored number makes placeCustomerServiceCall fall back to the account's
				// customer service number.
				if(requestCode == 2){
					sb.append(" - customer service");
					a_2.c(sb.toString(), 5);
					if(bGranted == 1){
						a_2.c(sb.append(" - permission granted").toString(), 5);
						String dial_num = null;
						if(pendingCall != null){
							dial_num = pendingCall.dialedNumber;
							pendingCall = null;
						}
						placeCustomerServiceCall(dial_num);
					} else {
						a_2.c(sb.append(" - permission denied").toString(), 5);
						stopAlertDialog();
						stopProgressDialog(false);
						if(!registerConversationListener())
							onBackPressed();
					}
				} else if(requestCode == 1){
					sb.append(" - call");
					if(bGranted == 1){
						a_2.c(sb.append(" - permission granted").toString(), 5);
						CallRequestValueHolder call = pendingCall;
						if(call != null)
							placeCall(call.contactId, call.dialedNumber, call.attemptType);
					} else {
						a_2.c(sb.append(" - permission denied").toString(), 5);
						stopAlertDialog();
						stopProgressDialog(false);
						if(!registerConversationListener())
							onBackPressed();
					}
				} else if(requestCode == 3){
					sb.append(" - frag permission check");
					if(keypadFragment != null)
						keypadFragment.onRequestPermissionsResult(msg.arg1, bGranted);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		a_2.c("BaseDialpadActivity - onBackPressed", 5);

		// Back is ignored while the weather fragment is added, so the recipient insight screen
		// cannot be left with the back key.
		if(isFragmentAdded(WeatherFragment.TAG))
			return;
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
		a_2.c("BaseDialpadActivity - onStart", 5);
	}

	@Override
	protected void onStop() {
		super.onStop();
		a_2.c("BaseDialpadActivity - onStop", 5);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int result = 0;
		Bundle bundle = null;
		super.onActivityResult(requestCode, resultCode, data);
		a_2.c("BaseDialpadActivity - onActivityResult - requestCode=" + requestCode + " resultCode=" + resultCode, 5);

		try {
			switch(requestCode){
			// Result of InAppCallingActivity. A result code of 0 with data is turned into the
			// internal -1, so returning 0 with extras reaches the keypad as onReceiveResult(-1,
			// extras).
			case 35:
				a_2.c("BaseDialpadActivity - onActivityResult - From InAppCallingActivity", 5);
				if(resultCode == 0){
					a_2.c("BaseDialpadActivity - onActivityResult - From InAppCallingActivity - ACTIVITY_RESULT_OK", 5);
					if(data != null){
						a_2.c("BaseDialpadActivity - onActivityResult - From InAppCallingActivity - data not null", 5);
						bundle = data.getExtras();
						result = -1;
					}
				}

				if(keypadFragment != null){
					a_2.c("BaseDialpadActivity - onActivityResult - keypad not null - pass to keypad", 5);
					keypadFragment.onReceiveResult(result, bundle);
				} else if(result == -1){
					a_2.c("BaseDialpadActivity - onActivityResult - From InAppCallingActivity - result ok", 5);
					if(bundle != null){
						String callId = bundle.getString("callAttemptNum", null);
						String callParty = bundle.getString("PhoneNumberHDMNormalized", null);

						if(callId != null && callParty != null){
							this.handleOutboundCallFailed(bundle);
							break;
						}
					}

					checkCallSummary(false);
				} else {
					a_2.c("BaseDialpadActivity - onActivityResult - From InAppCallingActivity - result cancelled", 5);
					if(telephonyManager != null && callListener != null)
						telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
					SharedPreferences.Editor e = this.prefs.edit();

					e.remove("activityLpidKey");
					e.remove("frag_dialpad_summary_has_shown");
					e.remove("activityLpcsKey");
					e.remove("CALL_STATE_START_TIME");
					e.remove("PrefNoAnimation");
					PrefsUtils.apply(e);
					unregisterEndCallListener();
					this.stopService(new Intent(this, PhoneStateService.class));
					onBackPressed();
				}
				break;
			// Result of the call summary started by requestCallSummary; the keypad is built first
			// if missing so it can receive the result as code 1.
			case 123:
				if(keypadFragment == null)
					handleInit();

				if(resultCode == 0){
					if(data != null)
						bundle = data.getExtras();
					if(keypadFragment != null)
						keypadFragment.onReceiveResult(1, bundle);
				}
				break;
			case 1235:
				if(!isFinishing()){
					a_2.c("BaseDialpadActivity - onActivityResult - resultCode=" + resultCode + " isReturnHomePage=" + returnToHomePage + " isTaskRoot:" + isTaskRoot() + " isOnNewIntent=" + newIntentRequested, 5);

					// A -9 result carrying a number or contact id starts a new call request and
					// rebuilds the keypad; break skips the home-page handling below.
					if(resultCode == -9){
						bundle = data.getExtras();

						if(bundle != null){
							String msg = "BaseDialpadActivity - onActivityResult - callBack";
							msg +=" - hasData";
							String displayName = bundle.getString("DisplayName");
							String phoneNumber = bundle.getString("ExtraContactNumber");
							String contactId = bundle.getString("EXTRA_CONTACT_ID");
							String attemptType = bundle.getString("EXTRA_activityAttKey");
							boolean isP2P = bundle.getBoolean("Extra_isP2P");
							msg += " - displayName:";
							msg += displayName;
							msg += " - phoneNumber:";
							msg += phoneNumber;
							msg += " - contactId:";
							msg += contactId;
							msg += " - attemptType:";
							msg += attemptType;
							msg += " - isP2P:";
							msg += isP2P;
							a_2.c(msg, 5);

							if(!TextUtils.isEmpty(phoneNumber) || !TextUtils.isEmpty(contactId)){
								// A peer call with a contact id is requested by contact id; every
								// other case is requested by phone number.
								if(!TextUtils.isEmpty(contactId) && isP2P)
									CallHelper.requestCall(this, Integer.valueOf(57), contactId, null, displayName, null, isP2P, attemptType);
								else
									CallHelper.requestCall(this, Integer.valueOf(57), null, phoneNumber, displayName, null, isP2P, attemptType);

								handleInit();
								break;
							}
						}
					}
					// When the activity is not the task root it finishes; as the root it clears
					// the keypad number and starts the home activity again.
					if(returnToHomePage){
						if(!isTaskRoot())
							finish();
						else {
							if(keypadFragment != null){
								Message msg = new Message();
								msg.what = request_clearPhoneNumber;
								msg.arg1 = 0;
								keypadFragment.onHandleMessage(this, msg);
							}

							startActivity(57, Integer.valueOf(52));
						}
					}
				}
				break;
			}
		} catch (Throwable localThrowable) {
			a_2.a(localThrowable);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		StringBuilder sb = new StringBuilder();
		sb.append("BaseDialpadActivity - onRequestPermissionsResult");

		if(handler2 == null)
			a_2.c(sb.append(" - handler is null").toString(), 5);
		else {
			sb.append(" - requestCode:").append(requestCode);
			if(permissions != null){
				sb.append("\n");
				for(String permission : permissions)
					sb.append(permission).append(",");
			}

			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = requestCode;

			// 1 only when every permission was granted
			int granted = 0;
			// An empty or null grantResults leaves granted at 0, e.g. after an interrupted
			// request; {0, -1} sets it to 1 and then back to 0 at the second entry.
			if(grantResults != null && grantResults.length > 0){
				sb.append("\n");
				granted = 1;
				for(final int grantResult : grantResults){
					sb.append(grantResult).append(",");
					if(grantResult != PackageManager.PERMISSION_GRANTED){
						granted = 0;
						break;
					}
				}
			}
			sb.append("\n").append(" - granted:").append(granted);

			a_2.c(sb.toString(), 5);
			msg.arg2 = granted;

			handler2.sendMessage(msg);
		}
	}

	/**
	 * Returns true when the intent was a call (201) or receive call (202) request; null, history
	 * launches, intents marked "used", an already consumed intent and any other request code
	 * return false.
	 */
	private boolean processIntent(Intent intent) {
		boolean didSomething = false;

		a_2.c("BaseDialpadActivity - processIntent", 5);
		if(intent == null)
			intent = getIntent();

		if(intent == null){
			a_2.c("BaseDialpadActivity - processIntent - NULL", 5);
			return false;
		}

		int requestCode;
		try {
			// An intent relaunched from the recents list would repeat the call, so it is ignored.
			if((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
				a_2.c("BaseDialpadActivity - processIntent - launched from history", 5);
				return false;
			}
			boolean used = intent.getBooleanExtra("used", false);
			a_2.c("BaseDialpadActivity - processIntent - used=" + used, 5);
			if(used)
				return false;
			if(intentConsumed){
				a_2.c("BaseDialpadActivity - processIntent - consumedIntent already", 5);
				return false;
			}
			// The consumed flag and the "used" extra are set before dispatch, so even a dispatch
			// that throws does not cause the same intent to be handled twice.
			intentConsumed = true;

			intent.setAction("");
			intent.putExtra("used", true);
			setIntent(intent);

			requestCode = intent.getIntExtra("EXTRA_REQUEST_CODE", -1);
			a_2.c("BaseDialpadActivity - processIntent - requestCode:" + requestCode, 5);
		} catch(Throwable e){
			a_2.a(e);
			return false;
		}

		// From here on the method reports true for 201 and 202 even if the dispatch below throws.
		didSomething = true;
		try {
			switch(requestCode){
			// The extras are read and then stripped; an EXTRA_CONTACT_TYPE of -1 becomes null,
			// while an attempt type of -1 is passed on and makes onHandleRequestCall pick the
			// default call type.
			case 201: {
				a_2.c("BaseDialpadActivity - processIntent - call", 5);
				String dialedNum = intent.getStringExtra("EXTRA_NUMBER_TO_DIAL");
				String contactId = intent.getStringExtra("EXTRA_CONTACT_ID");
				String dName = intent.getStringExtra("EXTRA_CONTACT_NAME");
				Integer callType = intent.getIntExtra("EXTRA_CONTACT_TYPE", -1);
				Integer attemptType = intent.getIntExtra("EXTRA_activityAttKey", -1);
				intent.removeExtra("EXTRA_REQUEST_CODE");
				intent.removeExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY");
				intent.removeExtra("EXTRA_NUMBER_TO_DIAL");
				intent.removeExtra("EXTRA_CONTACT_NAME");
				intent.removeExtra("EXTRA_CONTACT_TYPE");
				intent.removeExtra("EXTRA_activityAttKey");
				setIntent(intent);

				onHandleRequestCall(contactId, dialedNum, dName, callType.intValue() == -1 ? null : callType, attemptType);
				break;
			}
			case 202: {
				a_2.c("BaseDialpadActivity - processIntent - receive call", 5);
				final String senderUserIdString = intent.getStringExtra("extra_senderUserId");
				final String attachmentUrlsString = intent.getStringExtra("extra_attachmentUrl");
				final int peerCallId = intent.getIntExtra("extra_p2pEngineCallId", 0);
				final String conversationId = intent.getStringExtra("extra_conversationId");
				// Defaults to 40 when the extra is missing, which takes the direct receiveCall
				// path below.
				int intentForm = intent.getIntExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 40);
				intent.removeExtra("EXTRA_REQUEST_CODE");
				intent.removeExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY");
				intent.removeExtra("EXTRA_NUMBER_TO_DIAL");
				intent.removeExtra("EXTRA_CONTACT_NAME");
				intent.removeExtra("EXTRA_CONTACT_TYPE");
				intent.removeExtra("EXTRA_activityAttKey");
				intent.removeExtra("extra_attachmentUrl");
				intent.removeExtra("extra_p2pEngineCallId");
				intent.removeExtra("extra_senderUserId");
				intent.removeExtra("extra_conversationId");
				setIntent(intent);

				// Marks the activity to return home once the call screen reports back.
				returnToHomePage = true;
				// Without attachment data nothing more happens, though the method still reports
				// the intent as handled.
				if(!TextUtils.isEmpty(attachmentUrlsString)){
					prefs = getAppPreferences();

					if(prefs != null){
						// A missing InboundCallId means the call is treated as cancelled: the
						// keyguard is locked again and the activity leaves. Otherwise the id is
						// removed so a repeat of this intent is seen as cancelled.
						if(!prefs.contains("InboundCallId")){
							a_2.c("BaseDialpadActivity - processIntent - receiveCall - NO callid in Prefs so PRESUME CANCELLED", 5);

							KeyboardHelper.lockKeyguard(this, keyguardLock);

							if(!isTaskRoot())
								onBackPressed();
							else
								startActivity(57, Integer.valueOf(52));

							return true;
						}
						PrefsUtils.apply(prefs.edit().remove("InboundCallId"));
					}

					// Value 49 wakes the device, shows the activity over the lock screen, rings
					// and vibrates, then asks the user through IncomingCallFragment; other values
					// go straight to receiveCall.
					if(intentForm == 49){
						a_2.c("BaseDialpadActivity - processIntent - receiveCall - FROM Deep Link", 5);

						a_2.c("BaseDialpadActivity - wakeDevice", 5);
						PowerManager pm = (PowerManager)getApplicationContext().getSystemService(Context.POWER_SERVICE);

						PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyLock");
						PowerManager.WakeLock wakeLock2 = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");

						a_2.c("BaseDialpadActivity - wakeDevice - isScreenOn=" + pm.isScreenOn(), 5);

						if(wakeLock.isHeld())
							wakeLock.release();

						if(wakeLock2.isHeld())
							wakeLock2.release();

						// Both locks are acquired with a 10 second timeout, so they are released
						// without any explicit release call.
						wakeLock.acquire(10000);
						wakeLock2.acquire(10000);

						int windowFlags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN;
						getWindow().setFlags(windowFlags, windowFlags);

						KeyguardManager kgmgr = null;
						if (getApplicationContext() != null) {
							kgmgr = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
						}
						if (kgmgr != null) {
							keyguardLock = kgmgr.newKeyguardLock("MyKeyguardLock");
						}

						KeyboardHelper.unlockKeyguard(this, keyguardLock);

						try {

							// The default ringtone is used unless prefs_Ringtone is set;
							// "silent_Ringtone" suppresses playback and any other value is parsed
							// as the ringtone URI.
							if(KeyboardHelper.isRingerEnabled(getApplicationContext())){
								Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

								boolean silent_ring = false;
								if(prefs != null){
									String ts = prefs.getString("prefs_Ringtone", "");
									if(!TextUtils.isEmpty(ts)){
										a_2.c("BaseDialpadActivity - processIntent - ringTone:" + ts, 5);
										if(ts.equalsIgnoreCase("silent_Ringtone"))
											silent_ring = true;
										else
											alert = Uri.parse(ts);
									}
								}

								if(silent_ring)
									a_2.c("BaseDialpadActivity - processIntent - rintone silent", 5);
								else {
									// Unity gain: the ring stream's own volume sets the loudness.
									float vol = 1.0f;
									getApplicationContext();
									if(getMediaPlayer() != null){
										a_2.c("BaseDialpadActivity - processIntent - start media player", 5);
										// setDataSource is retried once after reset; if the retry
										// fails the player is released and nulled, so the
										// getMediaPlayer calls below get a new player.
										try {
											getApplicationContext();
											getMediaPlayer().setDataSource(getApplicationContext(), alert);
										} catch(final Exception e){
											a_2.a(e);

											getApplicationContext();
											getMediaPlayer().reset();
											try {
												getApplicationContext();
												getMediaPlayer().setDataSource(getApplicationContext(), alert);
											} catch(final Exception e2){
												a_2.a(e2);
												getMediaPlayer().release();
												mediaPlayer = null;
											}
										}

										// The stream type must be set before prepare to take
										// effect, so the ring stream is chosen first; looping
										// keeps it ringing until onDetach resets the player.
										try {
											getApplicationContext();
											getMediaPlayer().setAudioStreamType(AudioManager.STREAM_RING);
											getApplicationContext();
											getMediaPlayer().setLooping(true);
											getApplicationContext();
											getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

												@Override
												public void onCompletion(MediaPlayer arg0) {
												}
											});
											getApplicationContext();
											getMediaPlayer().prepare();
											getApplicationContext();
											getMediaPlayer().setVolume(vol, vol);
											getApplicationContext();
											getMediaPlayer().start();

											getApplicationContext();
											getMediaPlayer().setOnErrorListener(new MediaPlayer.OnErrorListener() {

												@Override
												public boolean onError(MediaPlayer mp, int what, int extra) {
													return false;
												}

											});
											getApplicationContext();
											getMediaPlayer().setLooping(true);

										} catch(final Exception e){
											a_2.a(e);
											try {
												getApplicationContext();
												getMediaPlayer().reset();
												getApplicationContext();
												getMediaPlayer().release();
												mediaPlayer = null;
											} catch(final Exception e2){}
										}
									}
								}
							} else
								a_2.c("BaseDialpadActivity - processIntent - ringer OFF", 5);

							// One 500 ms vibration, given only when vibrate is enabled and a
							// vibrator exists.
							if(KeyboardHelper.isVibrateEnabled(getApplicationContext()) && getVibrator(getApplicationContext()) != null)
								getVibrator(getApplicationContext()).vibrate(500);

						} catch (Exception e) {
							a_2.a(e);
						}

						//show fragment
						final IncomingCallFragment icf = (IncomingCallFragment)IncomingCallFragment.newInstance(this);
						Bundle b = new Bundle();
						if(!TextUtils.isEmpty(senderUserIdString))
							b.putString("userId", senderUserIdString);
						final Handler h = new Handler();
						// dismiss the incoming call screen when nobody answers
						h.postDelayed(new Runnable() {

							@Override
							public void run() {
								if(icf.isAdded())
									icf.dismiss();
							}
						}, 30000);
						icf.setArguments(b);
						icf.setOnDetachListener(new BaseFragment.OnDetachListener() {

							@Override
							public void onDetach(final int requestCode, final int resultCode, final Bundle data) {
								a_2.c("BaseDialpadActivity - processIntent - IncomingCallFragment - onDetach - resultCode: " + resultCode, 5);
								h.removeCallbacksAndMessages(null);

								// stop ringing
								try {
									if(getMediaPlayer() != null){
										getMediaPlayer().reset();
										getMediaPlayer().release();
									}
								} catch(Exception e){
									a_2.a(e);
								}
								mediaPlayer = null;
								if(getVibrator(getApplicationContext()) != null)
									getVibrator(getApplicationContext()).cancel();

								if(resultCode == -1)
									receiveCall(senderUserIdString, attachmentUrlsString, conversationId, peerCallId);
								else {
									refuseCall(peerCallId);
									String callId = null;
									try {
										// The call id comes from the attachment JSON; if parsing
										// fails it stays null and updateP2PCdr skips the record
										// but still tracks the event.
										callId = new JSONObject(attachmentUrlsString).getString("callid");
									} catch(Exception e){
										a_2.a(e);
									}
									updateP2PCdr(callId, 0, true);
									KeyboardHelper.lockKeyguard(BaseDialpadActivity.this, keyguardLock);

									if(!isTaskRoot())
										onBackPressed();
									else
										startActivity(57, Integer.valueOf(52));
								}
							}

						});
						icf.show(getSupportFragmentManager(), IncomingCallFragment.TAG);
						// break skips the direct receiveCall below, since an accepted call reaches
						// it from onDetach.
						break;
					}
					receiveCall(senderUserIdString, attachmentUrlsString, conversationId, peerCallId);
				}
				break;
			}
			default:
				didSomething = false;
				break;
			}
		} catch(Throwable e){
			a_2.a(e);
		}
		return didSomething;
	}

	/**
	 * Writes the state keys read after the call: activityLpcsKey -1, the B party, FROM_ACTIVITY 52
	 * and the call id under activityLpidKey, which checkCallSummary later uses.
	 */
	public void initialiseCallStatePreferences(final String _BParty, final String _callID) {
		a_2.c("BaseDialpadActivity - initialiseCallStatePreferences - _BParty="+_BParty+" _callID="+_callID, 5);
		SharedPreferences.Editor prefsEdit = getAppPreferences().edit();
		prefsEdit.putInt("activityLpcsKey", -1);
		prefsEdit.putString("activityLpbpKey", _BParty);
		prefsEdit.putInt("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 52);
		prefsEdit.putString("activityLpidKey", _callID);
		PrefsUtils.apply(prefsEdit);
	}

	/**
	 * Prepares an inbound peer call and opens InAppCallingActivity with request code 35, whose
	 * result onActivityResult handles.
	 */
	void receiveCall(String senderUserIdString, String attachmentUrlsString, String conversationId, int peerCallId) {
		try {
			a_2.c("BaseDialpadActivity - receiveCall " + attachmentUrlsString, 5);
			showProgressDialog(false);
		} catch (Exception e2) {
			a_2.a(e2);
		}

		if(prefs == null)
			prefs = getAppPreferences();

		String callSetupAttemptId;
		callSetupData = new CallSetupAttemptData(null,null);

		// Fallback id used when the attachment has no "callid": "p2p_" plus the user's phone
		// number, "_" and the current milliseconds.
		callSetupAttemptId = "p2p_" + AuthKeys.getInstance(getApplicationContext()).phoneNumber+ "_" + System.currentTimeMillis();

		try {
			JSONObject jObject = new JSONObject(attachmentUrlsString);

			callSetupAttemptId = jObject.getString("callid");
		}  catch (Exception e) {
			a_2.a(e);
		}
		callSetupData.callSetupAttemptId = callSetupAttemptId;
		a_2.c("BaseDialpadActivity - receiveCall - p2p callId:"+ callSetupData.callSetupAttemptId, 5);

		callSetupData.attemptType = "data";
		callSetupData.attemptStatus = "CS4";
		callSetupData.callStatusCode = "CS4";
		callSetupData.dialedNumber = "";

		initialiseCallStatePreferences("", callSetupData.callSetupAttemptId);

		SharedPreferences.Editor prefsEdit = prefs.edit();

		prefsEdit.putBoolean("BR_CALL_STATE_SUMMARY", false);
		prefsEdit.putBoolean("CALL_STATE_SERVICE_FINISHED", false);
		// The summary flag is set so that checkCallSummary shows a summary once the call screen
		// returns; the direction is stored as inbound for that screen.
		prefsEdit.putBoolean("frag_dialpad_summary_has_shown", true);
		prefsEdit.putInt("callDirection", CallDetailRecord.INBOUND);

		prefsEdit.putString("activityAttKey", "p2p");

		prefsEdit.putBoolean("PrefNoAnimation", true);
		PrefsUtils.apply(prefsEdit);

		Intent intent = new Intent(getApplicationContext(), InAppCallingActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("extra_conversationId", conversationId);
		intent.putExtra("extra_senderUserId", senderUserIdString);
		intent.putExtra("extra_attachmentUrl", attachmentUrlsString);
		intent.putExtra("extra_p2pEngineCallId", peerCallId);

		stopProgressDialog(false);
		a_2.c("BaseDialpadActivity - receiveCall - starting in app calling activity - requestCode: 35", 5);

		startActivityForResult(intent, 35);
	}

	/**
	 * The chat helper is made once and reused; its answer reaches callbackListener, which opens
	 * the conversation.
	 */
	private synchronized void handleRequestChat(String contactId) {

		a_2.c("BaseDialpadActivity - onHandleRequestChat - msisdn:" + contactId, 5);
		if(!isFinishing()){
			if(!TextUtils.isEmpty(contactId)){

				if(outboundCallHelper == null)
					outboundCallHelper = new ChatRequestHandler(this, callbackListener, false);

				Bundle bundle;

				bundle = new Bundle();
				bundle.putString("PhoneNumberHDMNormalized", contactId);

				if(outboundCallHelper != null)
					outboundCallHelper.request(bundle);

			}
		}
	}

	/**
	 * Starts ChatActivity for the conversation and finishes this activity, so back does not return
	 * to the dial pad.
	 */
	private void openConversation(String conversationId) {
		a_2.c("BaseDialpadActivity - onHandleRequestChat - conversationId:" + conversationId, 5);
		if(!isFinishing()){
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("conversationId", conversationId);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Only positive engine call ids are refused; the activity registers as engine listener first
	 * so onDestroy removes it later.
	 */
	void refuseCall(int p2pCallId) {
		a_2.c("BaseDialpadActivity - refuseCall - p2pCallId=" + p2pCallId, 5);
		if(p2pCallId > 0){
			try {
				try {
					a_2.c("BaseDialpadActivity - refuseCall - root" + (getWindow() != null && getWindow().getDecorView() != null
							? getWindow().getDecorView().getRootView() : null), 5);
					engine = Engine.getInstance();
				} catch(Throwable e){
					a_2.a(e);
					return;
				}
				if(engine != null){
					Engine.addListener(this);
					engine.refuseP2PCall(p2pCallId);
				}
			} catch(Exception e){
				a_2.a(e);
			}
		}
	}

	/**
	 * Contexts that are not a BaseActivity are ignored; the weak reference keeps the click
	 * listener from holding on to the activity.
	 */
	void showAddFundsDialog(Context context) {
		if(context instanceof BaseActivity){
			BaseActivity activity = (BaseActivity)context;
			if(activity != null && !activity.isFinishing()){
				DlgLabel label = new DlgLabel("DLGAFUND");
				final WeakReference<BaseActivity> reference = new WeakReference<BaseActivity>(activity);
				activity.startAlertDialog(null, label, "", new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						BaseActivity referenced = reference.get();
						if(referenced != null)
							referenced.stopAlertDialog();
					}
				});
			}
		}
	}

	/**
	 * Shows the outbound failure dialog with the given bundle as its arguments; a null bundle
	 * shows nothing. Closing with -1 opens a chat with the stored msisdn.
	 */
	void showOutboundFailure(Context context, Bundle bundle) {
		a_2.c("BaseDialpadActivity - showOutboundFailure", 5);
		if(context instanceof BaseActivity){
			BaseActivity activity = (BaseActivity)context;
			if(activity != null && !activity.isFinishing()){
				final WeakReference<BaseActivity> reference = new WeakReference<BaseActivity>(activity);
				if(bundle != null){
					final String outboundNumber = bundle.getString("callAttemptNum", null);
					final String msisdn = bundle.getString("PhoneNumberHDMNormalized", null);
					a_2.c("BaseDialpadActivity - showOutboundFailure - outboundNumber=" + outboundNumber + " msisdn=" + msisdn, 5);
					BaseDialogFragment fragment = (BaseDialogFragment)OutgoingCallFailedFragment.newInstance(this);
					fragment.setArguments(bundle);
					fragment.setOnDetachListener(new BaseFragment.OnDetachListener() {

						@Override
						public void onDetach(int requestCode, int resultCode, Bundle data) {
							BaseActivity referenced = reference.get();
							if(referenced == null || referenced.isFinishing())
								return;
							a_2.c("BaseDialpadActivity - showOutboundFailure - onDetach - resultCode:" + resultCode + " outboundNumber=" + outboundNumber, 5);
							if(resultCode == -1)
								handleRequestChat(msisdn);
						}
					});
					fragment.show(getSupportFragmentManager(), OutgoingCallFailedFragment.TAG);
				}
			}
		}
	}

	/**
	 * Stamps the end time both as text and as milliseconds, sets status CS7 only when itemRead is
	 * 1, stores whether wifi or data was used, then saves the CDR and records the peer event.
	 */
	void updateP2PCdr(String callId, int itemRead, boolean cancelled) {
		a_2.c("BaseDialpadActivity - updateP2PCdr - itemRead:" + itemRead + " cancelled:" + cancelled, 5);
		try {
			a_2.c("BaseDialpadActivity - updateP2PCdr - callid:" + callId, 5);
			if(!TextUtils.isEmpty(callId)){
				CallDetailRecord cdr = CallDetailRecords.getInstance(getApplicationContext()).getCDR(callId);
				if(cdr != null){
					a_2.c("BaseDialpadActivity - updateP2PCdr - found cdr", 5);
					Long now = System.currentTimeMillis();
					Date date = new Date(now.longValue());
					cdr.convertedEndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
					cdr.endTime = String.valueOf(now);
					Long.valueOf(cdr.startTime);
					if(itemRead == 1){
						cdr.attemptStatus = "CS7";
						cdr.setCallStatus("CS7");
					}
					cdr.itemRead = itemRead;
					cdr.audioIn = NetworkUtil.isWifiConnected(getApplicationContext()) ? "wifi" : "data";
					CallDetailRecords.getInstance(getApplicationContext().getApplicationContext()).addCDR(cdr);
					VoiceEventRecords records = VoiceEventRecords.getInstance(getApplicationContext().getApplicationContext());
					if(records != null)
						records.P2PEventRecord(cdr, false, cancelled);
				} else
					a_2.c("BaseDialpadActivity - NOT found cdr", 5);
			}
		} catch(Exception e){
			a_2.a(e);
		}
		// Tracked even when the call id is empty or no CDR was found.
		AnalyticsHelper.getInstance(getApplicationContext()).trackEvent("ASRC");
	}

	/**
	 *  Un-register listener to service
	 */
	public void unregisterEndCallListener() {
		// Does nothing when no listener was registered, so it can be called repeatedly.
		try {
			a_2.c("BaseDialpadActivity - unregisterEndCallListener - start", 4);
			if (telephonyManager != null && callListener != null) {
				a_2.c("BaseDialpadActivity - unregisterEndCallListener - _TM is not null && _callListener is not null", 4);
				telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
			}
		} catch (final Exception exception) {
			a_2.c("BaseDialpadActivity - unregisterEndCallListener - exception ", 5);
			a_2.a(exception);
		}
	}

	/**
	 * Opens the call summary only when frag_dialpad_summary_has_shown is true and activityLpidKey
	 * is non-empty; the flag and state keys are reset before starting it, so a second call finds
	 * nothing to show.
	 */
	private void checkCallSummary(boolean checkAgain) {
		if(prefs.getBoolean("frag_dialpad_summary_has_shown", false))
		{
			a_2.c("BaseDialpadActivity - callsummarycheck - summary has not shown", 5);

			a_2.c("BaseDialpadActivity - callsummarycheck - minutes and phone state idle and NOT before launch OR not minutes", 5);
			SharedPreferences.Editor editr0 = this.prefs.edit();

			editr0.putBoolean("BR_CALL_STATE_SUMMARY", false);
			PrefsUtils.apply(editr0);

			// Using the returned call attempt ID fire the call summary activity for relevant data
			String attemptKeyType = this.prefs.getString("activityAttKey", null);
			// Defaults to outbound when no direction was stored; receiveCall stores inbound.
			int direction = this.prefs.getInt("callDirection", CallDetailRecord.OUTBOUND);

			String callDetailKey = this.prefs.getString("activityLpidKey", null);

			if (callDetailKey != null && callDetailKey.isEmpty() == false) {
				a_2.c("BaseDialpadActivity - callsummarycheck - callId not empty", 5);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setClass(BaseDialpadActivity.this, CallSummaryActivity.class);
				intent.putExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 52);
				intent.putExtra("Extra_activityLpidKey", callDetailKey);
				intent.putExtra("EXTRA_activityAttKey", attemptKeyType);
				intent.putExtra("EXTRA_directionKey", direction);

				a_2.c("BaseDialpadActivity - callsummarycheck - Starting CallSummaryActivity with intent", 5);
				if (this.prefs.getBoolean("frag_dialpad_summary_has_shown", false)) {

					SharedPreferences.Editor editr = this.prefs.edit();
					editr.putBoolean("frag_dialpad_summary_has_shown", false);
					editr.remove("activityLpcsKey");
					editr.remove("activityLpidKey");
					editr.remove("CALL_STATE_START_TIME");
					editr.remove("PrefNoAnimation");

					PrefsUtils.apply(editr);

					unregisterEndCallListener();
					this.stopService(new Intent(this, PhoneStateService.class));
					dialPadListener.requestCallSummary(intent);
				}
			}
		}
	}

	/**
	 * Clears the call-state keys so no summary is shown for the failed call, stops the phone state
	 * service and shows the failure dialog through dialPadListener.
	 */
	private void handleOutboundCallFailed(Bundle bundle)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("BaseDialpadActivity - outboundCallFailed");
		if(this == null || isFinishing())
			a_2.c(sb.append(" - invalid state").toString(), 5);
		else {
			SharedPreferences.Editor e = null;
			try {
				if(prefs != null)
					e = prefs.edit();

				if(e != null){
					e.putBoolean("BR_CALL_STATE_SUMMARY", false);
					e.putBoolean("frag_dialpad_summary_has_shown", false);
					e.remove("activityLpcsKey");
					e.remove("activityLpidKey");
					e.remove("CALL_STATE_START_TIME");
					e.remove("PrefNoAnimation");
					PrefsUtils.apply(e);
				}

				unregisterEndCallListener();
				this.stopService(new Intent(this, PhoneStateService.class));
				dialPadListener.requestOutboundFailure(BaseDialpadActivity.this, bundle);

			} catch(Throwable t){
				a_2.c(sb.append(" - Throwable").toString(), 5);
				a_2.a(t);
			}
		}
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		a_2.c("BaseDialpadActivity - onReceiveResult - resultCode:" + resultCode, 5);

		try {
			this.prefs = getAppPreferences();

			if (resultCode == -1) {
				String callAttemptNum = null;
				String callparty = null ;
				if(resultData != null){
					callAttemptNum = resultData.getString("callAttemptNum", null);
					callparty = resultData.getString("PhoneNumberHDMNormalized", null);

					// Both keys present marks an outbound failure; otherwise the call ended
					// normally and the summary is checked.
					if(callAttemptNum != null && callparty != null){
						this.handleOutboundCallFailed(resultData);
					} else
						checkCallSummary(false);
				} else
					checkCallSummary(false);

			} else if (resultCode == 0) {
				if(telephonyManager != null && callListener != null)
					telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);

				SharedPreferences.Editor editr = this.prefs
						.edit();
				editr.remove("activityLpidKey");
				editr.remove("frag_dialpad_summary_has_shown");
				editr.remove("activityLpcsKey");
				editr.remove("CALL_STATE_START_TIME");
				editr.remove("PrefNoAnimation");

				PrefsUtils.apply(editr);
				unregisterEndCallListener();
				this.stopService(new Intent(this, PhoneStateService.class));
				if (!isFinishing()) {
					onBackPressed();
				}
			}
		}
		catch (Exception exception)
		{
			a_2.c("BaseDialpadActivity - onReceiveResult - exception ", 5);
			a_2.a(exception);
		}
	}

	@Override
	public void callTerminated(int error, long callTime) {
	}

	@Override
	public void callProgressEvent(int param, String arg1, String cause,
								  long callTime) {
	}

	@Override
	public void p2pInfo(String arg0, int arg1, String arg2, int arg3, int arg4, int arg5) {
		a_2.c("BaseDialpadActivity - p2pInfo", 5);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Only fills prefs when still unset and the activity is not finishing.
	 */
	private synchronized void clearReferences(){
		a_2.c("BaseDialpadActivity - initSetup", 5);
		if(this != null && !isFinishing() && prefs == null)
			prefs = getAppPreferences();
	}

	/**
	 * Shows an existing keypad, taken from the fragment manager by tag or else from the field, or
	 * creates one and puts it into the as.aw container.
	 */
	private synchronized void handleInit(){
		StringBuilder sb = new StringBuilder();
		sb.append("BaseDialpadActivity - initFragments");

		if(this == null || isFinishing())
			a_2.c(sb.append(" - this is null/isfinishing").toString(), 5);
		else {
			final View view = findViewById(as.aw);
			if(view == null)
				a_2.c(sb.append(" - view is null").toString(), 5);
			else {
				FragmentManager fm = getSupportFragmentManager();
				if(fm == null || fm.isDestroyed())
					a_2.c(sb.append(" - invalid fragment manager").toString(), 5);
				else {
					KeypadFragment keypadFragmentTemp = (KeypadFragment)fm.findFragmentByTag(KeypadFragment.TAG);
					if(keypadFragmentTemp != null || keypadFragment != null){
						a_2.c(sb.append(" - keypadFragment exist").toString(), 5);
						keypadFragmentTemp = (keypadFragmentTemp == null)? keypadFragment:keypadFragmentTemp;
						showFragment(fm, keypadFragmentTemp);
						keypadFragment = keypadFragmentTemp;
						displayTag = KeypadFragment.TAG;
					} else {
						sb.append(" - new instance");
						KeypadFragment newKeypadFragment = KeypadFragment.getNewInstance();
						sb.append(" - displayTAG:").append(displayTag);
						sb.append(" - isFragmentAdded:").append(isFragmentAdded(KeypadFragment.TAG));
						try {
							try {
								FragmentTransaction ft = fm.beginTransaction();
								ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
								sb.append(" - isOnSaveInstance:").append(onSaveInstance);
								a_2.c(sb.toString(), 5);
								ft.replace(as.aw, newKeypadFragment, KeypadFragment.TAG);
								// After state has been saved, commit would throw, so
								// commitAllowingStateLoss is used instead; onSaveInstance is kept
								// by the base class.
								if(!onSaveInstance)
									ft.commit();
								else
									ft.commitAllowingStateLoss();
								keypadFragment = newKeypadFragment;
								displayTag = KeypadFragment.TAG;
							} catch(final IllegalStateException e){
							}
						} catch(Throwable e){
							a_2.c(sb.append(" - Throwable").toString(), 5);
							a_2.a(e);
						}
					}
				}
			}
		}
	}

	/**
	 * Checks the permission needed for the call type ("tan" when empty).
	 * @return true when no permission request was needed
	 */
	synchronized boolean checkCallPermission(String callType) {
		// The answer comes back with request code 3 and is passed to the keypad; for example "p2p"
		// asks for audio, while "" or "tan" asks for the call permission.
		callType = !TextUtils.isEmpty(callType) ? callType : "tan";
		boolean hasPermission = true;

		if(!callType.equals("tan")){
			if(requestAudioPermission(3))
				hasPermission = false;
		} else if(requestCallPermission(3))
			hasPermission = false;

		return hasPermission;
	}

	/**
	 * Entry point for every outgoing call: it validates the number, picks the call type, checks
	 * permissions and either calls placeCall or stores pendingCall to be replayed when permission
	 * is granted.
	 */
	public synchronized void onHandleRequestCall(final String contactId, final String numToDial, String displayName, Integer callType, Integer attemptType){
		int isRequestPermission = 1;
		a_2.c("BaseDialpadActivity - onHandleRequestCall - contactId:"+ contactId +" - numToDial:"+ numToDial +" - ContactName:"+ displayName +" - contactType:" + callType + " - attemptType:"+ attemptType, 5);
		// A finishing activity or an empty number only logs; nothing is shown or placed.
		if(!isFinishing() && !TextUtils.isEmpty(numToDial)){
			if(keypadFragment != null)
				keypadFragment.setDialNumberDisplay(numToDial);

			returnToHomePage = true;

			//show progress dialog
			try {
				showProgressDialog(false);
			} catch(final IllegalStateException ignore){}

			if(attemptType == null)
				attemptType = -1;

			try {
				// Customer service numbers are dialled natively when a_2.r(this) is false; a
				// pending permission request stores the call with a null attempt type for the
				// request code 2 answer.
				if(!a_2.r(this) && KeyboardHelper.isCustomerServiceNumber(this, numToDial)){
					boolean requestPermission = requestCallPermission(2);
					a_2.c("BaseDialpadActivity - onHandleRequestCall - dial custom servivce using Native App  - permission:"+ requestPermission, 5);

					if(!requestPermission){
						placeCustomerServiceCall(numToDial);
						return;
					}
					pendingCall = new CallRequestValueHolder(contactId, numToDial.trim(), null);
					return;
				}
			} catch(Exception e){
				a_2.a(e);
				stopProgressDialog(false);
				handleInit();
			}

			// Check if we are connected to a Network.
			if(!NetworkUtil.isMobileConnected(this) && !NetworkUtil.isWifiConnected(this)){
				a_2.c("BaseDialpadActivity - onHandleRequestCall - No connection", 5);
				stopProgressDialog(false);
				handleInit();
				startAlertDialog(null, new DlgLabel("DLGNNET"), "E", new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						stopAlertDialog();
					}
				});
			} else {
				int tempCallType = attemptType.intValue();
				// Attempt type 5 is a peer call: DisplayHelper may return an error label that
				// blocks it; otherwise audio permission is checked before placing it as "p2p".
				if(attemptType.intValue() == 5){

					DlgLabel dlgLabel = DisplayHelper.getP2PCallError(this);
					if(dlgLabel == null){
						if(!requestAudioPermission(1))
							placeCall(contactId, numToDial.trim(), "p2p");
						else
							pendingCall = new CallRequestValueHolder(contactId, numToDial.trim(), "p2p");
					} else {
						if(!isFinishing()){
							startAlertDialogWithState(null, dlgLabel, "E", new AlertOnClickListener());
							if(keypadFragment != null)
								keypadFragment.enableCallButton(true);
						}
						stopProgressDialog(false);
					}
				} else {
					//check network for place call
					if(tempCallType == -1)
						tempCallType = DisplayHelper.getDefaultCallType(this);

					String bestType = DisplayHelper.getBestCallType(tempCallType);

					if(this.prefs == null)
						this.prefs = getAppPreferences();
					int tempMode;
					if(this.prefs != null)
						tempMode = this.prefs.getInt("callTypeTemp", 4);
					else
						tempMode = 4;

					a_2.c("BaseDialpadActivity - prepareCall - [callType:"+ tempCallType +", bestType:"+ bestType +", tempCallType:"+ tempMode +"]", 5);

					// A call type other than 4 is checked against the network; an error label ends
					// the request with an alert and the call button enabled again.
					if(tempCallType != 4){
						//check if user choose the CT and check the network validation
						DlgLabel dlgLabel = DisplayHelper.getCallTypeError(this, tempCallType);
						if(dlgLabel != null){
							stopProgressDialog(false);
							startAlertDialogWithState(null, dlgLabel, "E", new AlertOnClickListener());
							if(keypadFragment != null)
								keypadFragment.enableCallButton(true);
							return;
						}
					}

					// Without a usable type the user gets an alert: for the selected call type
					// when tempMode is 4, otherwise for tempMode.
					if(bestType == null && tempMode == 4){
						a_2.c("BaseDialpadActivity - onHandleRequestCall - bestType = null and tempCallType = null", 5);
						stopProgressDialog(false);

						int type = DisplayHelper.getSelectedCallType(this);

						a_2.c("BaseDialpadActivity - onHandleRequestCall - selectTypedTyp=" + type, 5);

						startAlertDialog(null, DisplayHelper.getCallTypeAlert(this, type), "E", new AlertOnClickListener());

						if(keypadFragment != null)
							keypadFragment.enableCallButton(true);
					} else if(bestType == null){
						a_2.c("BaseDialpadActivity - onHandleRequestCall - bestType = null", 4);

						DlgLabel dlgLabel = DisplayHelper.getCallTypeAlert(this, tempMode);
						stopProgressDialog(false);
						startAlertDialog(null, dlgLabel, "E", new AlertOnClickListener());
						if(keypadFragment != null)
							keypadFragment.enableCallButton(true);
					} else {
						a_2.c("BaseDialpadActivity - onHandleRequestCall  - bestType " + bestType, 5);

						// A "tan" call while roaming first shows a warning; only pressing its
						// button asks for the call permission and places the call.
						if(bestType.equals("tan")){
							//------------------------ROAMING CHECK
							if(NetworkUtil.isRoaming(this)){

								a_2.c("BaseDialpadActivity - onHandleRequestCall  -Roaming Warning", 5);
								stopProgressDialog(false);
								DlgLabel dlgLabel = new DlgLabel("DLGROAM");
								startAlertDialog(null, dlgLabel, "", new View.OnClickListener() {

									@Override
									public void onClick(View view) {
										stopAlertDialog();
										if(!requestCallPermission(1))
											placeCall(contactId, numToDial.trim(), "tan");
										else
											pendingCall = new CallRequestValueHolder(contactId, numToDial.trim(), "tan");
									}
								});

							} else if(!requestCallPermission(1))
								placeCall(contactId, numToDial.trim(), "tan");
							else
								pendingCall = new CallRequestValueHolder(contactId, numToDial.trim(), "tan");
						} else {
							// wifi and data calls need audio permission, other types need the call
							// permission; isRequestPermission 0 means a request is pending. E.g.
							// "wifi" with audio already granted calls placeCall(..., "wifi") at
							// once.
							if(!bestType.equals("wifi") && !bestType.equals("data")){
								if(requestCallPermission(1))
									isRequestPermission = 0;
							} else if(requestAudioPermission(1))
								isRequestPermission = 0;

							if(isRequestPermission != 0)
								placeCall(contactId, numToDial.trim(), bestType);
							else
								pendingCall = new CallRequestValueHolder(contactId, numToDial.trim(), bestType);
						}
					}
				}
			}
		} else
			a_2.c("BaseDialpadActivity - onHandleRequestCall - isFinishing()="+isFinishing(), 5);
	}

	/**
	 * Records the attempt in preferences and resets the readiness flags, then either builds peer
	 * setup data locally or asks the server through createCallSetup; the flow continues in
	 * CallSetupEvent or the weather callbacks. Any exception goes back.
	 */
	public void placeCall(String contactId, String numToCall, String callType) {
		StringBuilder builder = new StringBuilder();
		builder.append("BaseDialpadActivity - placeCall");
		builder.append(" - contactId:").append(contactId);
		builder.append(" - numToCall:").append(numToCall);
		builder.append(" - callType:").append(callType);
		Context appContext = getApplicationContext();

		if(appContext == null)
			a_2.c(builder.append(" - appContext is null").toString(), 5);
		else {
			a_2.c(builder.toString(), 5);
			try {
				if(prefs == null)
					prefs = getAppPreferences();
				callSetupAttempts = CallSetupAttempts.createInstance(getApplicationContext());
				String attemptType = null, activityGroupKey = "", subscriptionTypeId = "";
				// Describes the current connection and is sent to the server independently of the
				// requested callType.
				attemptType = (NetworkUtil.isWifiConnected(this))? "wifi":"data";

				SharedPreferences.Editor prefsEdit = prefs.edit();

				prefsEdit.putString("activityAttKey", callType);
				prefsEdit.putInt("callDirection", CallDetailRecord.OUTBOUND);
				prefsEdit.putString("callAttemptNum", numToCall);
				prefsEdit.putString("callAttemptContactId", contactId);
				PrefsUtils.apply(prefsEdit);

				String sCurrentHomeCountry = AppSettings.getInstance(getApplicationContext()).getHomeCountry();
				AccountData loginData = AccountData.getInstance(getApplicationContext());
				String sAppUserId = "";
				if (loginData != null)
				{
					sAppUserId = loginData.mobilePhone;
				}

				boolean isDisplayCid = prefs.getBoolean("DisplayCID", true);

				callSetupReceived = false;
				callSetupData = null;
				// Looks up the destination label ahead of time so parseData has a location if no
				// weather arrives.
				if(!TextUtils.isEmpty(numToCall) && mobileApiLocations != null && cacheLabels != null){
					MobileApiLocation mobApLocation = mobileApiLocations.getMobileApiLocation(numToCall);
					String displayName = (mobApLocation != null)? mobApLocation.getDisplayName():null;
					if(!TextUtils.isEmpty(displayName))
						rateDestination = cacheLabels.getLabelValue(mobApLocation.getDisplayName());
				}
				weatherReceived = false;
				weatherDetails = null;
				recipientInsightStarted = false;
				// Peer calls need no server setup, so callSetupReceived is set here and the
				// weather answer alone drives the next step.
				if ((callType.equals("p2p"))) {
					callSetupReceived = true;
					callSetupData = new CallSetupAttemptData(null,null);
					// E.g. own number 4471… calling +33 6… gives "4471…_336…_" plus the current
					// milliseconds, the '+' removed from the formatted number.
					callSetupData.callSetupAttemptId = AuthKeys.getInstance(getApplicationContext()).phoneNumber+ "_" + DNFormatter.getFormattedDN(numToCall).replace("+", "") + "_"	+ System.currentTimeMillis();
					a_2.c("BaseDialpadActivity - placeCall - p2p callId:"+ callSetupData.callSetupAttemptId, 5);

					callSetupData.attemptType = callType;
					callSetupData.attemptStatus = "CS4";
					callSetupData.callStatusCode = "CS4";
					callSetupData.dialedNumber = numToCall;

					WeatherTask.getInstance(appContext).getWeatherFromDnis(this, DNFormatter.getFormattedDN(numToCall));

				} else {
					/**
					 * Check the current state of the audio output
					 *           2 - wired headset
					 *           1 - speaker
					 *           3 - bluetooth
					 *           0 - handset (none are connected)
					 */
					AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);

					// Later checks override earlier ones, so a wired headset wins over speaker and
					// speaker over bluetooth; bluetooth plus wired headset yields 2.
					int audioValue = (audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn())? 3 : 0;
					if (audioManager.isSpeakerphoneOn())
						audioValue = 1;
					if (audioManager.isWiredHeadsetOn())
						audioValue = 2;

					// The last argument is the inverse of the DisplayCID preference, which
					// defaults to true.
					callSetupAttempts.createCallSetup(this, DNFormatter.getFormattedDN(numToCall), sAppUserId,
							sCurrentHomeCountry, attemptType, activityGroupKey, subscriptionTypeId, audioValue, 0,
							callType, false, !isDisplayCid);
				}

				a_2.a(getApplicationContext(), "Call/Call", null, 1);
			} catch(final Exception e){
				a_2.a(e);

				onBackPressed();
			}
		}
	}

	/**
	 * Shows the call options for a contact, or places the call when a number is given.
	 */
	private synchronized void requestContactCallOption(String contactId, String displayName, String numToCall) {
		a_2.c("BaseDialpadActivity - requestContactCallOption", 5);
		// Both ids empty, or a finishing activity, does nothing.
		if(this == null || isFinishing() || (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(numToCall))){}
		else {
			new Bundle();
			// With only a contact id the call options dialog opens, unless one is already present;
			// any number goes straight to onHandleRequestCall with attempt type -1.
			if(TextUtils.isEmpty(numToCall) && !TextUtils.isEmpty(contactId)){
				//show fragment here
				FragmentManager fm = getSupportFragmentManager();

				if(fm != null && fm.findFragmentByTag(CallOptionFragment.TAG) == null){
					Bundle extrasBundle = new Bundle();

					if(!TextUtils.isEmpty(contactId))
						extrasBundle.putString("ContactId", contactId);

					if(!TextUtils.isEmpty(displayName))
						extrasBundle.putString("DisplayName", displayName);

					callOptionFragment = (CallOptionFragment)CallOptionFragment.newInstance(this);
					callOptionFragment.setOnDetachListener(5, onDetachListener);
					callOptionFragment.setArguments(extrasBundle);

					callOptionFragment.show(getSupportFragmentManager(), CallOptionFragment.TAG);
				}
			} else
				onHandleRequestCall(contactId, numToCall, displayName, null, -1);
		}
	}

	/**
	 * Starts the recipient insight (weather) screen once call setup and weather data are received.
	 */
	private synchronized void initPreferences(){
		a_2.c("BaseDialpadActivity - startRecipientInsight", 5);
		try {
			if(recipientInsightStarted)
				a_2.c("BaseDialpadActivity - startRecipientInsight - already started", 5);
			else {
				recipientInsightStarted = true;

				if(isFinishing())
					a_2.c("BaseDialpadActivity - startRecipientInsight - finishing end", 5);
				else {
					if(recipientInsightListener != null)
						recipientInsightListener = null;

					LoginData loginData = LoginData.getInstance(getApplicationContext());
					boolean recipientInsightExcluded;
					boolean isCustomerService = false;
					boolean show = true;

					// Insight counts as excluded unless the features are loaded and
					// DisplayRecipientInsight is false; missing login data therefore excludes it.
					recipientInsightExcluded = !(loginData != null && loginData.excludedFeatures != null && loginData.excludedFeatures.featuresLoaded && !loginData.excludedFeatures.DisplayRecipientInsight);

					if(prefs == null)
						prefs = getAppPreferences();
					String callAttemptNum = null;
					if(prefs != null)
						callAttemptNum = prefs.getString("callAttemptNum", null);

					if(callAttemptNum != null && !callAttemptNum.isEmpty()){
						isCustomerService = KeyboardHelper.isCustomerServiceNumber(this, callAttemptNum);
						a_2.c("BaseDialpadActivity - startRecipientInsight - isCustomerService:" + isCustomerService, 5);
					}
					boolean isSwitchOn = (prefs != null)? prefs.getBoolean("DisplayRecipientInsight", true) : true;

					// The user's switch only counts when the toggle feature is not set; when it is
					// loaded and set, show stays true.
					if(loginData == null || loginData.excludedFeatures == null || !loginData.excludedFeatures.featuresLoaded || !loginData.excludedFeatures.DisplayRecipientInsightToggle)
						show = isSwitchOn;

					a_2.c("BaseDialpadActivity - startRecipientInsight - isSwitchOn:" + show, 5);
					boolean logWeather = FeatureUtils.isWeatherEnabled(getApplicationContext());

					if(!isCustomerService && logWeather && !recipientInsightExcluded && show){
						if(callSetupReceived && weatherReceived){
							a_2.c("BaseDialpadActivity - startRecipientInsight - call and weather data received", 5);
							// showMoreMenu must run before callSetupData is cleared because it
							// reads the setup data to start the call.
							recipientInsightListener = new InsightResultListener() {

								@Override
								public void onResult(final int resultCode) {
									a_2.c("BaseDialpadActivity - recipientInsightListener - onResult: " + resultCode, 5);
									recipientInsightListener = null;
									if(!isFinishing())
										showMoreMenu();
									callSetupReceived = false;
									weatherReceived = false;
									callSetupData = null;
									weatherDetails = null;
								}

							};

							Bundle bundle = new Bundle();
							parseData(bundle);

							// Code 202 and the activity tag match the branch in
							// handleActivityMessage that calls onRecipientInsightResult.
							bundle.putInt("EXTRA_REQUEST_CODE", 202);
							bundle.putString("EXTRA_REQUEST_FRAG_TAG", TAG);

							StringBuilder fragmentAction = new StringBuilder();
							fragmentAction.append("BaseDialpadActivity - startRecipientInsight - create weather");

							FragmentManager fm = getSupportFragmentManager();
							if(fm == null)
								a_2.c(fragmentAction.append(" - fragmentManager is null").toString(), 5);
							else {

								Fragment frag = new WeatherFragment();
								frag.setArguments(bundle);

								stopProgressDialog(false);

								FragmentTransaction ft = fm.beginTransaction();
								ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
								ft.setCustomAnimations(a_2.j, a_2.j, a_2.i_2, a_2.j);
								// An already added weather fragment is replaced, otherwise one is
								// added under its tag; either way the change goes on the back
								// stack and is skipped if the manager is destroyed.
								if(isFragmentAdded(WeatherFragment.TAG))
									ft.replace(as.aC, frag);
								else
									ft.add(as.aC, frag, WeatherFragment.TAG);

								ft.addToBackStack(WeatherFragment.TAG);

								boolean mDestroyed = fm.isDestroyed();
								fragmentAction.append(" - mDestroyed:").append(mDestroyed);
								if(mDestroyed)
									a_2.c(fragmentAction.append(" fragmentManager is in destroyed state").toString(), 5);
								else {
									a_2.c(fragmentAction.toString(), 5);
									ft.commitAllowingStateLoss();
								}
							}
						}
					} else {
						// When insight is not shown, the call starts right away, but only once the
						// setup data has arrived.
						a_2.c("BaseDialpadActivity - startRecipientInsight - logWeather:" + logWeather + " excluded:" + recipientInsightExcluded, 5);
						if(callSetupReceived){
							a_2.c("BaseDialpadActivity - startRecipientInsight - callSetupDataReceived - start call", 5);
							showMoreMenu();
						}
					}
				}
			}
		} catch(Exception e){
			a_2.a(e);
		}
	}

	/**
	 * Forwards the weather fragment's result code; without a listener the result is dropped.
	 */
	private synchronized void onRecipientInsightResult(int resultCode){
		a_2.c("BaseDialpadActivity - initstartCallAfterRecipientInsight", 5);
		if(recipientInsightListener != null)
			recipientInsightListener.onResult(resultCode);
	}

	/**
	 * Server answer to createCallSetup: stores the setup data, settles whether weather data must
	 * still be fetched, and continues to the insight screen or straight to the call.
	 */
	@Override
	public void CallSetupEvent(String statusCode, final CallSetupAttemptData callSetupAttemptData) {
		try {
			String callAttemptNum = null;
			a_2.c("BaseDialpadActivity - CallSetupEvent statusCode: " + statusCode + " detail " + callSetupAttemptData.toString(), 5);

			Context appContext = getApplicationContext();
			if(!isFinishing() && appContext != null){
				boolean isWeatherCalled = false;
				if(callSetupAttemptData != null){
					callSetupData = callSetupAttemptData;
					callSetupReceived = true;

					try {
						if(prefs != null)
							callAttemptNum = prefs.getString("callAttemptNum", null);
					} catch(Throwable e){}

					// Weather is settled only once per call: taken from the setup data, requested
					// by number, or marked received with none when weather does not apply.
					if(!weatherReceived && weatherDetails == null){
						if(!a_2.q(this) && FeatureUtils.isWeatherEnabled(getApplicationContext()) && prefs.getBoolean("DisplayRecipientInsight", true)
								&& callAttemptNum != null && !KeyboardHelper.isCustomerServiceNumber(this, callAttemptNum)){
							a_2.c("StoredWeatherData check 1", 5);
							weatherReceived = false;

							weatherDetails = callSetupAttemptData.weatherDetails;
							if(weatherDetails != null){
								weatherReceived = true;
								a_2.c("callSetupData.weatherDetails is not null", 5);
							} else {
								a_2.c("callSetupData.weatherDetails is null", 5);
								try {
									weatherReceived = false;
									// The answer arrives later in weatherFromDnisEvent or
									// weatherErrorEvent, so isWeatherCalled stops the flow here
									// until then.
									WeatherTask.getInstance(appContext).getWeatherFromDnis(this, DNFormatter.getFormattedDN(callAttemptNum));
									a_2.c("BaseDialpadActivity - CallSetupEvent - getWeatherFromDnis", 5);
									isWeatherCalled = true;
								} catch(Exception e){
									//no weather available and cannot be drawn so suppress anyway
									weatherReceived = true;
									weatherDetails = null;
								}
							}
						} else {
							//no weather available and cannot be drawn so suppress anyway
							weatherReceived = true;
							weatherDetails = null;
						}
					}
				}

				// With weather at hand the insight screen starts; without it checkCallSetupData
				// decides, and it returns false only for null setup data.
				if(weatherReceived && !isWeatherCalled){
					if(weatherDetails != null){
						a_2.c("startRecipientInsight check1", 5);
						initPreferences();
					} else if(callSetupData != null){
						if(checkCallSetupData()){
							a_2.c("startRecipientInsight check2", 5);
							initPreferences();
						} else {
							// Not going to use Recipient insight
							showMoreMenu();
						}
					}
				}
			}
		} catch (Exception e) {
			a_2.c("TabDialpadFragemnt - CallSetupEvent Exception - Failed to initiate call ", 5);
			a_2.a(e);
		}
	}

	/**
	 * Starts the call itself: writes the call-state preferences, then opens InAppCallingActivity
	 * for wifi, data and p2p, or dials callSetupData.tan natively for any other type.
	 */
	final void showMoreMenu() {
		a_2.c("BaseDialpadActivity - startCallAfterRecipientInsight", 5);
		// Set first so any later weather event cannot open the insight screen once the call has
		// begun.
		recipientInsightStarted = true;

		if(this == null || isFinishing()){}
		else {
			stopProgressDialog(false);

			if (recipientInsightListener != null)
				recipientInsightListener = null;

			if (rateDestination != null)
				rateDestination = null;

			if(prefs == null)
				prefs = getAppPreferences();
			// The attempt type stored by placeCall for outbound calls, or "p2p" by receiveCall for
			// inbound ones.
			String activityAttKey = prefs.getString("activityAttKey", null);
			initialiseCallStatePreferences(callSetupData.tan, callSetupData.callSetupAttemptId);
			Long dtNowBP = System.currentTimeMillis();
			SharedPreferences.Editor prefsEdit = prefs.edit();
			prefsEdit.putBoolean("BR_CALL_STATE_SUMMARY", false);
			prefsEdit.putBoolean("CALL_STATE_SERVICE_FINISHED", false);
			prefsEdit.putBoolean("frag_dialpad_summary_has_shown", true);
			prefsEdit.putLong("CALL_STATE_START_TIME", dtNowBP);
			PrefsUtils.apply(prefsEdit);

			// The SIP URIs, scrambler flag and VoIP tan are stored for InAppCallingActivity, which
			// is started with request code 35.
			if (activityAttKey.equals("wifi") || activityAttKey.equals("data") || activityAttKey.equals("p2p")) {
				a_2.c("BaseDialpadActivity - CallSetupEvent - sip array " + callSetupData.sipUris, 5);
				if (callSetupData.sipUris != null) {
					KeyboardHelper.savePreference(getApplicationContext(), "callAttemptSipUri", callSetupData.sipUris);
				}

				SharedPreferences.Editor prefsEdit2 = getAppPreferences().edit();
				prefsEdit2.putBoolean("callAttemptScramble", callSetupData.scrambler);
				if (callSetupData.voipTan != null)
					prefsEdit2.putString("callAttemptTan", callSetupData.voipTan);
				PrefsUtils.apply(prefsEdit2);

				Intent intent = new Intent(getApplicationContext(), InAppCallingActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				a_2.c("BaseDialpadActivity - starting in app calling activity - requestCode: 35", 5);

				startActivityForResult(intent, 35);
			} else {
				//If connected to a network then place Native Call,
				boolean isConnected = NetworkUtil.isNetworkAvailable(this);
				if (isConnected) {

					a_2.c("BaseDialpadActivity - setup Phone Activity", 5);
					PhoneNumberHelper.showCallNotification(this, getString(a_2.ca), callSetupData.tan, a_2.q, ao.ao);

					Intent callIntent = null;
					if (telephonyManager == null)
						telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

					try {
						callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callSetupData.tan));
						// A dialer package found for the intent is set on it; otherwise the system
						// picks the activity.
						final String collidingApp = KeyboardHelper.getDialerPackage(getApplicationContext(), callIntent);
						if (!TextUtils.isEmpty(collidingApp))
							callIntent.setPackage(collidingApp);
					} catch (final ActivityNotFoundException activityException) {
						a_2.c("callIntent - no activity found exception", 5);
						a_2.a((Throwable)activityException);
					}

					if (callIntent != null) {
						// The listener is registered before the call starts so the end of the
						// native call reaches onReceiveResult through callReceiver.
						if(telephonyManager != null){
							try {
								callReceiver = new DefaultResultReceiver(new Handler(getMainLooper()));
								callReceiver.setReceiver(this);
								callListener = new CallStateListener(this, callReceiver);
								telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
							} catch(final NoClassDefFoundError e){
								a_2.c("TM - no class def found error", 5);
								a_2.a(e);
							}
						}
						callIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						startActivity(callIntent);
						AnalyticsHelper.getInstance(getApplicationContext()).startSyncWithArgs("APL", null);
					} else {
						// Without a call intent the call state is cleared and a no-network alert
						// shown.
						SharedPreferences.Editor prefsEdit2 = prefs.edit();
						prefsEdit2.remove("activityLpidKey");
						prefsEdit2.remove("frag_dialpad_summary_has_shown");
						prefsEdit2.remove("activityLpcsKey");
						prefsEdit2.remove("CALL_STATE_START_TIME");
						prefsEdit2.remove("PrefNoAnimation");
						PrefsUtils.apply(prefsEdit2);

						startAlertDialog(null, new DlgLabel("DLGNNET"), "E", new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								stopAlertDialog();
							}
						});

					}

				} else {

					// Without a network the call state is cleared and a no-network alert shown.
					SharedPreferences.Editor prefsEdit2 = prefs.edit();
					prefsEdit2.remove("activityLpidKey");
					prefsEdit2.remove("frag_dialpad_summary_has_shown");
					prefsEdit2.remove("activityLpcsKey");
					prefsEdit2.remove("CALL_STATE_START_TIME");
					prefsEdit2.remove("PrefNoAnimation");
					PrefsUtils.apply(prefsEdit2);

					startAlertDialog(null, new DlgLabel("DLGNNET"), "E", new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							stopAlertDialog();
						}
					});

				}
			}
		}
	}

	/**
	 * Checks the call setup data and refreshes the rate destination.
	 */
	private boolean checkCallSetupData(){
		StringBuilder sb = new StringBuilder();
		sb.append("BaseDialpadActivity - checkCallSetupData");
		boolean flag = true;

		if(callSetupData == null){
			a_2.c(sb.append(" - call setup data is null").toString(), 5);
			flag = false;
		} else {
			try {
				String _TIMEATDEST = callSetupData.timeAtDest;
				String numToCall = callSetupData.dialedNumber;
				sb.append(" - dialedNumber:").append(numToCall);
				sb.append(" - timeAtDest:").append(_TIMEATDEST);
				sb.append(" - rateDestination:").append(rateDestination);
				if(!TextUtils.isEmpty(numToCall) && mobileApiLocations != null && cacheLabels != null){
					MobileApiLocation mobApLocation = mobileApiLocations.getMobileApiLocation(numToCall);
					String displayName = (mobApLocation != null)? mobApLocation.getDisplayName():null;
					if(!TextUtils.isEmpty(displayName)){
						rateDestination = cacheLabels.getLabelValue(mobApLocation.getDisplayName());
						sb.append(" - new rateDestination:").append(rateDestination);
					}
				}
			} catch(Exception e){
				sb.append(" - exception");
				a_2.c(sb.toString(), 5);
				a_2.a(e);
			}
			a_2.c(sb.toString(), 5);
		}
		return flag;
	}

	/**
	 * Puts the weather data for the recipient insight screen into the bundle.
	 * @param data the bundle to fill
	 */
	private void parseData(Bundle data){
		StringBuilder sb = new StringBuilder();
		sb.append("BaseDialpadActivity - parseData");
		if(!weatherReceived)
			a_2.c(sb.append(" - invalid state").toString(), 5);
		else {
			try {
				if(this != null && !isFinishing()){
					AccountData accountInfo = AccountData.getInstance(getApplicationContext());
					if(accountInfo != null){
						sb.append(" - set time out:").append(accountInfo.recipientInsightTimeout);
						data.putInt("Extra_Weather_Timeout", accountInfo.recipientInsightTimeout);
					}
				}

				if(weatherDetails != null){
					sb.append("{").append("location:").append(weatherDetails.location);
					data.putString("Extra_Weather_Location", weatherDetails.location);
					WeatherBackground weatherBackground = weatherDetails.weatherBackground;
					if(weatherBackground != null){
						sb.append(" [").append("background:").append(weatherBackground.background);
						sb.append(", icon:").append(weatherBackground.icon);
						sb.append(", wuIcon:").append(weatherBackground.wuIcon);
						sb.append(", weatherIcon:").append(weatherBackground.weatherIcon);
						sb.append("]");
						data.putString("Extra_Weather_Background", weatherBackground.background);
						data.putString("Extra_Weather_Icon", weatherBackground.icon);
						data.putString("Extra_Weather_WUIcon", weatherBackground.wuIcon);
						data.putString("Extra_Weather_WeatherIcon", weatherBackground.weatherIcon);
					}
					sb.append(",  localDateTime:").append(weatherDetails.localDateTime)
							.append(", defaultTemp:").append(weatherDetails.defaultTemp)
							.append(", alternateTemp:").append(weatherDetails.alternateTemp).append("}");
					data.putString("Extra_Weather_Location_DateTime", weatherDetails.localDateTime);
					data.putString("Extra_Weather_Default_Temp", weatherDetails.defaultTemp);
					data.putString("Extra_Weather_Alternate_Temp", weatherDetails.alternateTemp);
				} else if(callSetupData != null){
					if(!TextUtils.isEmpty(rateDestination))
						data.putString("Extra_Weather_Location", rateDestination);

					String timeAtDest = callSetupData.timeAtDest;
					if (timeAtDest != null && !timeAtDest.isEmpty()) {
						try {
							// Reformats the destination time for display, e.g. a time part of
							// 13:05:00 becomes 1:05PM; on a parse error the raw value is kept.
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date date = format.parse(timeAtDest);
							format = new SimpleDateFormat("h:mma");
							timeAtDest = format.format(date);
						} catch(Exception e){
							a_2.a(e);
						}
					}

					if(!TextUtils.isEmpty(timeAtDest))
						data.putString("Extra_Weather_Location_DateTime", timeAtDest);
				}
			} catch(Exception e){
				a_2.a(e);
			}
		}

	}

	/**
	 * Only closes the progress dialog; the record itself is not used.
	 */
	@Override
	public void CallDetailEvent(String arg0, CallDetailRecord arg1) {
		try {
			a_2.c("BaseDialpadActivity - CallDetailEvent statusCode: " + arg0, 5);
			stopProgressDialog(false);

		} catch (Exception e) {
			a_2.c("BaseDialpadActivity - CallDetailEvent - Exception: ", 5);
			a_2.a(e);
		}
	}

	@Override
	public void CallHistoryEvent(String arg0, ArrayList<CallDetailRecord> arg1) {
		try {
			a_2.c("BaseDialpadActivity - CallHistoryEvent", 5);
			stopProgressDialog(false);

		} catch (Exception e) {
			a_2.c("BaseDialpadActivity - CallHistoryEvent - Exception: ", 5);
			a_2.a(e);
		}
	}

	/**
	 * A server error rebuilds the keypad and, for dialog errors, shows the label with "E" plus the
	 * error code.
	 */
	@Override
	public void ErrorEvent(String statusCode, ErrorData errorData) {

		try {
			if(!isFinishing()){
				a_2.c("BaseDialpadActivity - ErrorEvent statusCode: " + statusCode, 5);
				stopProgressDialog(false);
				handleInit();
				if(errorData != null && errorData instanceof DlgErrorData){
					DlgErrorData dlgData = (DlgErrorData)errorData;
					if(dlgData != null && dlgData.dlgLabel != null){
						a_2.c("ErrorEvent - dlgLabel: " + dlgData.dlgLabel.toString(), 5);
						startAlertDialog(null, dlgData.dlgLabel, "E" + dlgData.errorCode, new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								stopAlertDialog();
							}
						});
					}
				}
			}
		} catch (Exception e) {
			a_2.c("BaseDialpadActivity - ErrorEvent - Exception: ", 5);
			a_2.a(e);
			stopProgressDialog(false);
		}
	}

	@Override
	public void DeleteCallSetupEvent(String sCallId, String sClientReceived) {
	}

	@Override
	public void WaitingForResponseEvent(String sCallId, String sClientReceived) {
	}

	@Override
	public void DuplicateCallSetupEvent(CallSetupRequest arg0) {
		a_2.c("BaseDialpadActivity DuplicateCallSetupEvent arg0=" + ((arg0 != null)? arg0.theDialedNumber:null), 5);
	}

	/**
	 * A weather failure counts as no weather; if the setup data has already arrived the flow
	 * continues as in CallSetupEvent.
	 */
	@Override
	public void weatherErrorEvent(String arg0, ErrorData arg1) {
		a_2.c("BaseDialpadActivity - weatherErrorEvent " + arg0 + " details " + arg1, 5);

		if(!isFinishing()){
			weatherDetails = null;
			weatherReceived = true;

			if(callSetupReceived && callSetupData != null){
				if(checkCallSetupData())
					initPreferences();
				else
					showMoreMenu();
			}
		}
	}

	/**
	 * Stores the weather and continues once setup data exists; for peer calls placeCall already
	 * set callSetupReceived, so this event moves them on.
	 */
	@Override
	public void weatherFromDnisEvent(String arg0, WeatherDetails arg1) {

		a_2.c("BaseDialpadActivity - weatherFromDnisEvent " + arg1, 5);

		if(!isFinishing()){
			weatherDetails = arg1;
			weatherReceived = true;

			if(callSetupReceived && callSetupData != null)
				initPreferences();
		}
	}

	/**
	 * Routing depends on the EXTRA_REQUEST_FRAG_TAG string in the bundle; e.g. requestCode 202
	 * with requestTAG 1 and the activity's tag ends in onRecipientInsightResult(1).
	 */
	public void notifyFragmentResult(int requestCode, int requestTAG, Bundle data){
		if(handler2 != null){
			Message msg = new Message();
			msg.what = requestCode;
			msg.arg1 = requestTAG;
			msg.obj = data;
			handler2.sendMessage(msg);
		}
	}

	/**
	 * Asks for contacts and audio permissions together; returns true only when a request was
	 * started.
	 */
	private synchronized boolean requestContactsPermissions(int requestCode){
		boolean flag = false;
		if(!isFinishing()){
			java.util.ArrayList<String> perms = new java.util.ArrayList<String>();
			if(!a_2.Q(this))
				perms.add("android.permission.READ_CONTACTS");
			if(!a_2.W(this))
				perms.add("android.permission.RECORD_AUDIO");

			int length = perms.size();

			if(length > 0) {
				String mPermissions[] = new String[length];
				for(int i = 0; i < length; i++)
					mPermissions[i] = perms.get(i);

				requestPermissions(null, mPermissions, 6);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * True means a request was started and the caller must wait for the answer; false means the
	 * permission is already held, or the activity is finishing.
	 */
	final synchronized boolean requestCallPermission(int requestCode){
		boolean flag = false;
		if(!isFinishing()){
			java.util.ArrayList<String> perms = new java.util.ArrayList<String>();
			if(!a_2.Y(this))
				perms.add("android.permission.CALL_PHONE");

			int length = perms.size();

			if(length > 0) {
				String mPermissions[] = new String[length];
				for(int i = 0; i < length; i++)
					mPermissions[i] = perms.get(i);

				requestPermissions(null, mPermissions, requestCode);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Same contract as requestCallPermission, for RECORD_AUDIO only.
	 */
	private synchronized boolean requestAudioPermission(int requestCode) {
		boolean flag = false;
		if(!isFinishing()){
			java.util.ArrayList<String> perms = new java.util.ArrayList<String>();

			if(!a_2.W(this))
				perms.add("android.permission.RECORD_AUDIO");
			int length = perms.size();

			if(length > 0) {
				String mPermissions[] = new String[length];
				for(int i = 0; i < length; i++)
					mPermissions[i] = perms.get(i);

				requestPermissions(null, mPermissions, requestCode);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * The given number is used only if it is a customer service number; otherwise the account's
	 * default is dialled, and with neither nothing is dialled.
	 */
	private synchronized void placeCustomerServiceCall(String dn){
		StringBuilder sb = new StringBuilder();
		sb.append("BaseDialpadActivity - placeCallCustomerService");
		sb.append(" - dialNumber:").append(dn);
		String customerServiceNum = null;
		if(!TextUtils.isEmpty(dn) && KeyboardHelper.isCustomerServiceNumber(this, dn)){
			sb.append(" - set dial number");
			customerServiceNum = dn;
		}

		if(TextUtils.isEmpty(customerServiceNum) && accountData != null){
			sb.append(" - set default number");
			customerServiceNum = accountData.customerServiceNumber;
		}
		sb.append(" - customerServiceNum:").append(customerServiceNum);

		if(TextUtils.isEmpty(customerServiceNum) || isFinishing())
			a_2.c(sb.append(" - invalid argument").toString(), 5);
		else {
			stopProgressDialog(false);

			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customerServiceNum));
			final String collidingApp = KeyboardHelper.getDialerPackage(getApplicationContext(), callIntent);
			if(!TextUtils.isEmpty(collidingApp))
				callIntent.setPackage(collidingApp);
			callIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try {
				startActivity(callIntent);
			} catch(final ActivityNotFoundException e){
				a_2.c(sb.toString(), 5);
				a_2.a(e);
			}
		}
	}

	/**
	 * True only when this is the task root, has no back stack and is the home page; callers go
	 * back when it is false. A finishing activity also returns true.
	 */
	final boolean registerConversationListener(){
		boolean show = true;
		StringBuilder sb = new StringBuilder();

		sb.append("BaseDialpadActivity - isHomePage");

		if(isFinishing())
			a_2.c(sb.append(" - isFinish").toString(), 5);
		else {
			boolean isTaskRoot = isTaskRoot();
			int backStackCount = 0;
			if(getSupportFragmentManager() != null)
				backStackCount = getSupportFragmentManager().getBackStackEntryCount();
			boolean isHomePageActivity = isHomePageActivity();
			sb.append(" - isTaskRoot:").append(isTaskRoot).append(" - backStackCount:").append(backStackCount).append(" - isHomePageActivity:").append(isHomePageActivity);
			show = isTaskRoot && backStackCount == 0 && isHomePageActivity;

			a_2.c(sb.append(" - isHomePage:").append(show).toString(), 5);
		}

		return show;
	}

	/**
	 * Skips fragments that are being removed or moved; returns whether the show transaction was
	 * committed.
	 */
	private boolean showFragment(FragmentManager fm, final BaseFragment baseFrag){
		boolean success = false;

		if(fm == null || fm.isDestroyed() || baseFrag == null){}
		else {
			try {
				if(baseFrag.isRemoving() || baseFrag.isMoving()){}
				else {
					final FragmentTransaction ft = fm.beginTransaction();
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					ft.show(baseFrag);
					if(!onSaveInstance)
						ft.commit();
					else
						ft.commitAllowingStateLoss();
					success = true;
				}
			} catch(final IllegalStateException e){} catch(Throwable e){
				a_2.a(e);
			}
		}

		return success;
	}

	/**
	 * Holds the activity weakly so queued messages do not keep a destroyed activity alive; once it
	 * is collected, messages are dropped.
	 */
	static class DialPadActivityHandler extends Handler{

		private WeakReference<BaseDialpadActivity> activityRef;

		DialPadActivityHandler(BaseDialpadActivity activity){
			activityRef = new WeakReference<BaseDialpadActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(activityRef != null && activityRef.get() != null)
				activityRef.get().handleActivityMessage(msg);
		}
	}

	/**
	 * Closes the alert and leaves the activity unless it is the bare home page.
	 */
	class AlertOnClickListener implements View.OnClickListener {

		private BaseDialpadActivity activity = BaseDialpadActivity.this;

		private AlertOnClickListener() {
		}

		@Override
		public void onClick(View v) {
			StringBuilder sb = new StringBuilder();
			sb.append("BaseDialpadActivity - AlertOnClickListener - onclick");
			if(activity.isFinishing())
				a_2.c(sb.append(" - isFinish").toString(), 5);
			else {
				boolean isRegister = activity.registerConversationListener();
				a_2.c(sb.append(" - isHomePage:").append(isRegister).toString(), 5);
				activity.stopAlertDialog();
				if(!isRegister)
					activity.onBackPressed();
			}
		}

	}

	/**
	 * A call waiting for a permission answer; attemptType is null for customer service calls.
	 */
	class CallRequestValueHolder{

		String contactId;
		String dialedNumber;
		String attemptType;

		CallRequestValueHolder(String contactId, String dialedNumber, String attemptType){
			this.contactId = contactId;
			this.dialedNumber = dialedNumber;
			this.attemptType = attemptType;
		}

	}

	/**
	 * Requests that the listener forwards to this activity; onCreate registers an implementation
	 * through setActivityListener.
	 */
	public static interface DialPadActivityListener extends ActivityListener {

		void requestReturnToHomePage();

		void requestOutboundFailure(Context context, Bundle outssa);

		void requestLowBalanceWarning(Context context);

		void requestCallSummary(Intent intent);

		void requestCountryCodeScreen();

		boolean requestCheckCallPermission(String targetAttemptType);
	}
}
