/*
 * Runs a dialpad screen around a keypad fragment and turns call requests into placed calls,
 * whether they come from intents, deep-link navigation, call-back results or the keypad itself. A
 * request passes through onHandleRequestCall, which picks a call type and asks for permissions,
 * and then through placeCall, which builds a peer-to-peer attempt locally or asks
 * CallSetupAttempts to set one up. The CallSetupEvent and weather callbacks then lead to
 * initPreferences, which may show a weather fragment, and then to showMoreMenu. That method starts
 * InAppCallingActivity for data-type calls or the native dialer for "tan" calls. Permission
 * results and fragment notices are posted to a Handler and come back through
 * handleActivityMessage. Call progress is shared with the other screens through SharedPreferences
 * keys such as activityLpidKey and frag_dialpad_summary_has_shown, and those keys are cleared
 * again when a call is cancelled, fails or reaches its summary.
 */
package net.synovo.um.android.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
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
import java.util.List;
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
import net.synovo.um.android.helper.InsightResultListener;
import net.synovo.um.android.helper.PhoneNumberHelper;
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
 * Implements the call setup, weather, result receiver and engine listener interfaces, so callbacks
 * from all four sources arrive on this one activity instance and share its fields. Most of that
 * state lives in plain fields, and only the flags written in onSaveInstanceState survive
 * recreation. The rest, including pendingCall, callSetupData and the weather flags, starts empty
 * again in a new instance.
 */
@Deprecated
public final class TabDialpadFragmentActivity extends BaseActivity
        implements CallSetupListener, WeatherListener, DefaultResultReceiver.Receiver, Engine_interface {

    /**
     * Used as the `what` of a message routed by handleActivityMessage. Combined with arg1 0 and
     * this activity's tag, it rebuilds or re-shows the keypad through handleInit.
     */
    public final static int request_showlowbalance = 124;
    /**
     * Only assigned as the `what` of a Message built in the 1235 result branch of
     * onActivityResult.
     */
    public static final int request_clearPhoneNumber = 129;



    /**
     * Set to true by onHandleRequestCall and by the inbound-call branch of processIntent, and
     * saved across recreation. The call-summary result (1235) reads it to decide whether to finish
     * this activity or open the home screen.
     */
    boolean returnToHomePage = false;
    /**
     * Set by onNewIntent and carried through onSaveInstanceState and onCreate. Beyond that, it
     * only appears in the diagnostic text of the call-summary result branch.
     */
    private boolean isOnNewIntent = false;
    /**
     * One-shot guard for processIntent. It is set before an intent is dispatched and reset only by
     * onNewIntent. It is saved across recreation, so a rebuilt activity does not place the same
     * call or answer the same inbound call a second time.
     */
    private boolean intentConsumed = false;
    /**
     * Set to true by requestReturnToHomePage. The next onResume clears it and calls handleInit,
     * unless a deep-link navigation returns first.
     */
    boolean resetFragments = false;
    /**
     * Makes deep-link navigation in onResume run at most once per instance. It is set before the
     * link is acted on, so it stays set even if handling throws.
     */
    private boolean navigationActivated = false;
    /**
     * Taken from the FROM_ACTIVITY extra in onCreate. processIntent removes that extra from call
     * and inbound intents before onCreate reads it, so those launches leave this at 0 and never
     * trigger navigation.
     */
    private int fromActivity = 0;
    private String displayTag = null;
    /**
     * Path read from the NAVIGATION_LINK extra in onCreate and matched case-insensitively in
     * onResume against "//calloptions", "//calltypewidget" and "//placecall".
     */
    private String navigationLink;


    /**
     * A new instance is created by every placeCall, and only non-peer-to-peer calls use it,
     * through createCallSetup.
     */
    CallSetupAttempts callSetupAttempts;
    /**
     * App preferences holding the cross-screen call state. Many methods fill it lazily with
     * getAppPreferences(), but checkCallSummary and the cancel branches of onActivityResult and
     * onReceiveResult call edit() on it directly, so they depend on an earlier assignment.
     */
    private SharedPreferences preferences4;
    /**
     * telephonyManager and callListener are only set together in the native-dial branch of
     * showMoreMenu. Every cancel or finish path passes LISTEN_NONE so that the listener stops
     * receiving call-state changes.
     */
    private TelephonyManager telephonyManager;
    private CallStateListener callListener;
    /**
     * Label for the dialed number's location, looked up from MobileApiLocations and CacheLabels.
     * It is the fallback weather location when no WeatherDetails arrived, and showMoreMenu clears
     * it.
     */
    private String rateDestination;
    /**
     * Gates the weather steps. placeCall sets it only for "p2p", but CallSetupEvent sets it for
     * any non-null setup data, so after a server setup it is true for every call type.
     */
    boolean isP2pCall;
    /**
     * True once the weather question is settled: data arrived, the request failed, or weather was
     * not wanted. placeCall resets it for each new call.
     */
    boolean weatherReceived;
    /**
     * Set by initPreferences when a weather fragment is about to be shown. When a 202 message
     * arrives, notifyInsightResult fires it, and it clears itself before continuing with
     * showMoreMenu.
     */
    InsightResultListener insightCallback;
    WeatherDetails weatherDetails;
    /**
     * Attempt data for the current call. It is built locally for peer-to-peer and inbound calls
     * and replaced by the server copy in CallSetupEvent. showMoreMenu reads tan, sipUris,
     * scrambler and voipTan from it, so it must be set before that method runs.
     */
    CallSetupAttemptData callSetupData;
    /**
     * Created only on the ringing inbound-call path. It is kept in a field so that the cancel
     * branch and the dialog's detach listener can re-enable the same lock.
     */
    KeyguardManager.KeyguardLock keyguardLock;
    private MobileApiLocations mobileApiLocations;
    private CacheLabels cacheLabels;
    private AccountData accountData;
    private DefaultResultReceiver resultReceiver;
    /**
     * Makes initPreferences run once per call. placeCall resets it, and showMoreMenu sets it, so a
     * late weather callback after the call has started does nothing.
     */
    boolean recipientInsightStarted = false;


    /**
     *  Fragments
     */
    KeypadFragment keypadFragment;
    /**
     * Restored from the fragment manager in onCreate or created in requestContactCallOption.
     * onDetachListener nulls it when the dialog goes away.
     */
    CallOptionFragment callOptionFragment;
    /**
     * Looked up lazily by container id in checkNetwork, because it is declared in the layout and
     * not added in code here.
     */
    private CallTypeToolbarFragment callTypeToolbarFragment;


    /**
     * Static so that one system Vibrator is shared by all instances. The detach listener of the
     * incoming-call dialog cancels it.
     */
    private static Vibrator vibrator;
    /**
     * Static ring player shared across instances. Every release path also sets it to null, so the
     * next getMediaPlayer() call builds a new one.
     */
    static MediaPlayer mediaPlayer;

    /**
     * Number from the "//placecall" navigation. contactLookupListener reads this field, not its
     * own query argument, when it forwards the lookup result.
     */
    String numToCall = null;
    /**
     * Only fetched in refuseCall. onDestroy removes this activity as an engine listener only when
     * it is non-null, which matches the addListener made there.
     */
    Engine engine;
    /**
     * A call waiting on a permission answer. handleActivityMessage reads it when a code 1 or code
     * 2 result arrives, and the code 2 branch clears it.
     */
    CallRequestValueHolder pendingCall;
    /**
     * Handler bound to the main thread when the activity is built. Permission results and fragment
     * notices are posted to it, so they run after the current callback returns.
     */
    private DialPadActivityHandler activityHandler = new DialPadActivityHandler(this);
    /**
     * Tasks
     */
    private ChatRequestHandler lookupTask;
    /**
     * Contact query started by lookupByPhone. It is cleared when the result arrives and cancelled
     * in onDestroy.
     */
    AsyncTask<Void, Void, Void> contactQueryTask;


    /**
     * Lazily builds the shared player and never returns null. The callers' null checks therefore
     * always pass, and a call made right after the field is cleared quietly creates a fresh,
     * unprepared player.
     */
    static MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }


    /**
     * Sets up the layout and listeners, restores the saved flags, and then handles the launch
     * intent. The flags must be restored before processIntent runs, because a restored
     * intentConsumed is what stops a recreated activity from repeating a call.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c("TabDialpadFragmentActivity - onCreate", 5);
        // Layout and toolbar setup failures are caught here, so the restore and intent handling
        // below still run.
        try {
            setContentView(bi.M);
            attachPanelMenu();
            setToolbarVisibility(View.VISIBLE);
            setToolbarWithIds(2, a_2.dG);
            enableNetworkReceiver(true);
        } catch (Throwable e) {
            a_2.a(e);
        }

        // A CallOptionFragment the fragment manager brought back after recreation gets its detach
        // listener attached again, so that closing it still clears callOptionFragment.
        if (callOptionFragment == null
                && getSupportLoaderManager() != null) {
            callOptionFragment = (CallOptionFragment) getSupportFragmentManager().findFragmentByTag(CallOptionFragment.TAG);
            if (callOptionFragment != null) {
                callOptionFragment.setOnDetachListener(5, onDetachListener);
            }
        }

        setActivityListener(dialPadListener);


        if (savedInstanceState != null) {
            a_2.c("TabDialpadFragmentActivity - onCreate - savedInstanceState", 5);
            // The three flags are read only when "requestHomePage" exists. onSaveInstanceState
            // always writes that key together with them, so either all three are restored or none
            // are.
            if (savedInstanceState.containsKey("requestHomePage")) {
                returnToHomePage = savedInstanceState.getBoolean("requestHomePage", false);
                resetFragments = savedInstanceState.getBoolean("resetFragments", false);
                isOnNewIntent = savedInstanceState.getBoolean("requestOnNewIntent", false);
            }

            intentConsumed = savedInstanceState.getBoolean("SAVED_INSTANCE_STATE_CONSUMED_INTENT", false);
            if (savedInstanceState.containsKey("DisplayTag")) {
                displayTag = savedInstanceState.getString("DisplayTag");
            }
        }

        a_2.c("TabDialpadFragmentActivity - onCreate - isRestarting:" + isRestarting(), 5);
        // Builds the keypad only when the intent was not a call or inbound-call request. When it
        // was, the call flow owns the screen, and handleInit runs later through ErrorEvent,
        // results or resume.
        if (!processIntent(getIntent())) {
            a_2.c("TabDialpadFragmentActivity - onCreate - no intent for call/calling - build keypad fragment", 5);
            handleInit();
            clearReferences();
        }


        // Read after processIntent on purpose. Call and inbound branches have already stripped
        // FROM_ACTIVITY from this same intent, so only other launches can carry a navigation link
        // here.
        Intent intent = getIntent();
        Bundle extraBundle = null;
        if (intent != null) {
            if (intent.hasExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY")) {
                fromActivity = intent.getIntExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 0);
            }
            extraBundle = intent.getExtras();
        }
        // Both FROM_ACTIVITY and NAVIGATION_LINK must be present. A link without an origin is
        // ignored, and onResume acts on it only when fromActivity is 49.
        if (extraBundle != null && !extraBundle.isEmpty() &&
                extraBundle.containsKey("net.synovo.um.android.ui.activity.FROM_ACTIVITY")
                && extraBundle.containsKey("net.synovo.um.android.ui.activity.NAVIGATION_LINK")) {

            navigationLink = extraBundle.getString("net.synovo.um.android.ui.activity.NAVIGATION_LINK");
            if (extraBundle.containsKey("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL")) {
                extraBundle.getString("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL");
            }
            // Removes the link extras and stores the intent again, so a later getIntent() sees no
            // link. The navigationLink field keeps its value for onResume.
            if (intent != null) {
                intent.removeExtra("net.synovo.um.android.ui.activity.NAVIGATION_LINK");
                intent.removeExtra("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL");
                setIntent(intent);
            }
        }
    }

    /**
     * Clears intentConsumed so that the new intent is processed. Unlike onCreate, it does not
     * re-read FROM_ACTIVITY or the navigation link, so deep-link navigation only comes from the
     * intent that created the activity.
     */
    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        a_2.c("TabDialpadFragmentActivity - onNewIntent", 5);
        setIntent(intent);
        intentConsumed = false;
        isOnNewIntent = true;

        if (!processIntent(intent)) {
            a_2.c("TabDialpadFragmentActivity - onNewIntent - no intent for call/calling - build keypad fragment", 5);
            handleInit();
        }

    }

    /**
     * On the first, non-restarting resume after a launch whose fromActivity is 49, runs the
     * deep-link navigation once and returns. Otherwise, a pending resetFragments request rebuilds
     * the keypad.
     */
    @Override
    protected final void onResume() {

        super.onResume();
        a_2.c("TabDialpadFragmentActivity - onResume", 5);


        boolean activate = false;
        if (!isRestarting()) {
            if (fromActivity == 49 && !navigationActivated) {
                activate = true;
            }
        }


        if (activate) {
            try {
                a_2.c("TabDialpadFragmentActivity - activateNavigation - navigationLink " + navigationLink, 5);
                // Set before any branch runs, so a link that throws or matches nothing is not
                // retried on a later resume.
                navigationActivated = true;

                if (navigationLink != null) {
                    // Reads ContactId, DisplayName and PhoneNumber from the intent extras,
                    // defaulting each to an empty string, and does nothing when both the contact
                    // id and the number are empty.
                    if (navigationLink.equalsIgnoreCase("//calloptions")) {
                        a_2.c("TabDialpadFragmentActivity - activateNavigation - calloptions", 5);
                        Intent callOptionsIntent = getIntent();
                        Bundle bundle = null;
                        if (callOptionsIntent != null) {
                            bundle = callOptionsIntent.getExtras();
                        }
                        String contactId = null;
                        String displayName = null;
                        String phoneNumber = null;
                        if (bundle != null && !bundle.isEmpty()) {
                            contactId = bundle.getString("ContactId", "");
                            displayName = bundle.getString("DisplayName", "");
                            phoneNumber = bundle.getString("PhoneNumber", "");
                            bundle.getBoolean("IsP2P", false);
                        }


                        if (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(phoneNumber)) {
                            return;
                        }

                        // A contact id sends "" as the number, so requestContactCallOption opens
                        // the call-option dialog. For example, ContactId "" with PhoneNumber "555"
                        // passes the number, and requestContactCallOption goes straight to
                        // onHandleRequestCall.
                        if (!TextUtils.isEmpty(contactId)) {
                            requestContactCallOption(contactId, displayName, "");
                        } else {
                            requestContactCallOption(contactId, displayName, phoneNumber);
                        }
                        return;

                    } else if (navigationLink.equalsIgnoreCase("//calltypewidget")) {
                        a_2.c("TabDialpadFragmentActivity - activateNavigation - calltypewidget", 5);
                        clickToolBarCallType();
                        return;
                    } else if (navigationLink.equalsIgnoreCase("//placecall")) {
                        a_2.c("TabDialpadFragmentActivity - activateNavigation - navigationLink placecall - extras:" + getIntent().getExtras().toString(), 5);
                        numToCall = getIntent().getExtras().getString("msisdn");
                        if (TextUtils.isEmpty(numToCall)) {
                            SharedPreferences appPreferences = getAppPreferences();
                            if (appPreferences != null) {
                                String navDetail = appPreferences.getString("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL", "");
                                a_2.c("TabDialpadFragmentActivity - activateNavigation - navDetail=" + navDetail, 5);
                                if (!TextUtils.isEmpty(navDetail)) {
                                    // The stored navigation detail is removed with a synchronous
                                    // commit as soon as it is read, so it can supply a number for
                                    // only one navigation.
                                    appPreferences.edit().remove("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL").commit();
                                    Map navDetailMap = KeyboardHelper.parseNavigationDetail(navDetail);
                                    a_2.c("TabConversationActivity - activateNavigation -navDetailMap=" + navDetailMap.toString(), 5);
                                    if (navDetailMap.containsKey("msisdn")) {
                                        numToCall = (String) navDetailMap.get("msisdn");
                                    }
                                }
                            }
                        }
                        a_2.c("TabDialpadFragmentActivity - activateNavigation - numToCall=" + numToCall, 5);
                        // The number is not dialed here. lookupByPhone resolves a contact first,
                        // and contactLookupListener passes the match and numToCall to
                        // requestContactCallOption, which places the call.
                        if (!TextUtils.isEmpty(numToCall)) {
                            lookupByPhone(numToCall, "");
                        }
                        return;
                    }
                }
                // Every navigation outcome returns, even with no link or no match, so the
                // resetFragments check below only runs on resumes that navigate nothing or whose
                // navigation throws.
                return;
            } catch (Throwable throwable) {
                a_2.a(throwable);
            }
        }

        // Consumes the request set by requestReturnToHomePage, and clears the flag first so that a
        // failing handleInit is not retried on every resume.
        if (resetFragments) {
            resetFragments = false;
            handleInit();
        }

    }

    /**
     * Looks up the contact matching the given number and reports it to the contact lookup listener.
     */
    private void lookupByPhone(String phoneNumber, String contactId) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        // Lookup uses the normalized form of the number. A number that normalizes to an empty
        // string starts no query and produces no result callback.
        String normalizedNumber = PhoneNumberHelper.normalize(phoneNumber);
        if (TextUtils.isEmpty(normalizedNumber)) {
            return;
        }
        CallHelper.ContactQuery query = new CallHelper.ContactQuery();
        query.projection = new String[]{"*"};
        // Excludes header rows and matches the escaped normalized number. A non-empty contactId
        // narrows the match to that contact as well. The values go through
        // DatabaseUtils.sqlEscapeString, so quotes in them cannot change the clause.
        String selection = "IsHeader = 0";
        if (!TextUtils.isEmpty(normalizedNumber)) {
            selection = "IsHeader = 0 AND PhoneNumberNormalized = " + DatabaseUtils.sqlEscapeString(normalizedNumber);
        }
        query.selection = !TextUtils.isEmpty(contactId)
                ? selection + " AND ContactId = " + DatabaseUtils.sqlEscapeString(contactId) : selection;
        // Grouping by ContactId gives one row per contact, and sorting by display name makes the
        // listener's first row the alphabetically first match.
        query.groupBy = new String[]{"ContactId"};
        query.sortOrder = "PrimaryDisplayName COLLATE LOCALIZED ASC";
        contactQueryTask = CallHelper.queryContacts(this, query, contactLookupListener);
        if (contactQueryTask != null) {
            // From Honeycomb on, execute() runs tasks one at a time, so the thread-pool executor
            // keeps this query from waiting behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                contactQueryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                contactQueryTask.execute(new Void[0]);
            }
        }
    }


    /**
     * Loads the location, label and account singletons that placeCall and syncRecentCounts read.
     * It logs ContactHelper in when it is not yet logged in. When this screen is the chosen home
     * page, it asks for contact and microphone permissions.
     */
    @Override
    protected final void init() {
        super.init();

        StringBuilder sb = new StringBuilder();
        sb.append("TabDialpadFragmentActivity - init");

        Context context = getApplicationContext();
        if (context == null) {
            a_2.c(sb.append(" - appContext is null").toString(), 5);
        } else {
            a_2.c(sb.toString(), 5);
            mobileApiLocations = MobileApiLocations.getInstance(context);
            cacheLabels = CacheLabels.getInstance(context);
            accountData = AccountData.getInstance(context);

            // Login needs both a helper that reports it is logged out and non-null account data,
            // and otherwise it is skipped.
            ContactHelper helper = ContactHelper.getInstance(this);
            if (helper != null && !helper.isLoggedIn()) {
                if (accountData != null) {
                    a_2.c("TabDialpadFragmentActivity - init - loginMessaging", 5);
                    helper.login(accountData);
                }
            }

            SharedPreferences appPreferences = getAppPreferences();
            String homePageTag = null;
            if (appPreferences != null) {
                homePageTag = appPreferences.getString("HomePageSelection", KeyboardHelper.getDefaultHomePage(this));
            }
            // The stored "HomePageSelection" defaults to KeyboardHelper.getDefaultHomePage(this).
            // Permissions are requested only when it equals "HomeDialPad", the value
            // getHomePageTag returns.
            if (!TextUtils.isEmpty(homePageTag) && homePageTag.equals(getHomePageTag())) {
                requestContactPermissions(6);
            }
        }
    }

    /**
     * Writes the keys onCreate reads back. displayTag is saved only when it is non-empty, which is
     * why onCreate checks for its key.
     */
    @Override
    protected final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("requestHomePage", returnToHomePage);
            savedInstanceState.putBoolean("resetFragments", resetFragments);
            savedInstanceState.putBoolean("requestOnNewIntent", isOnNewIntent);
            savedInstanceState.putBoolean("SAVED_INSTANCE_STATE_CONSUMED_INTENT", intentConsumed);
            if (!TextUtils.isEmpty(displayTag)) {
                savedInstanceState.putString("DisplayTag", displayTag);
            }
        }
    }

    /**
     * Stops the background work and listeners this activity started and releases the shared ring
     * player. Because that player is static, destroying any instance also stops a ring started by
     * another.
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        a_2.c("TabDialpadFragmentActivity - onDestroy", 5);

        // cancel(true) may interrupt the query thread. Setting the field to null as well keeps a
        // later lookupByPhone from reusing a cancelled task.
        if (contactQueryTask != null) {
            contactQueryTask.cancel(true);
            contactQueryTask = null;
        }
        if (lookupTask != null) {
            lookupTask.cancel();
        }

        if (keypadFragment != null) {
            keypadFragment = null;
        }
        accountData = null;
        pendingCall = null;
        // engine is only assigned in refuseCall, which also registers the listener, so this
        // removal pairs with that addListener.
        if (engine != null) {
            Engine.removeListener(this);
        }
        unregisterEndCallListener();
        try {
            // getMediaPlayer() creates a player when none exists, so this always releases one and
            // clears the shared field. An exception still clears the field, so the next use starts
            // with a new player.
            if (getMediaPlayer() != null) {
                getMediaPlayer().reset();
                getMediaPlayer().release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            mediaPlayer = null;
        }

        // Dropping these singletons means any placeCall or syncRecentCounts that runs after
        // destruction skips the rate-destination lookup instead of using stale objects.
        mobileApiLocations = null;
        cacheLabels = null;
    }

    /**
     * Always true. registerConversationListener reads it, but only for its diagnostic text.
     */
    @Override
    protected final boolean isHomePageActivity() {
        a_2.c("TabDialpadFragmentActivity - isHomePageActivity", 5);
        return true;
    }

    /**
     * Compared in init with the stored home page choice to decide whether to ask for permissions
     * on start.
     */
    @Override
    protected final String getHomePageTag() {
        a_2.c("TabDialpadFragmentActivity - getHomePageTag", 5);
        return "HomeDialPad";
    }

    /**
     * Synchronized together with the other synchronized methods. The toolbar fragment is looked up
     * lazily because it is declared in the layout, and it is told about network changes only when
     * it exists.
     */
    @Override
    protected final synchronized void checkNetwork() {
        super.checkNetwork();

        if (callTypeToolbarFragment == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                callTypeToolbarFragment = (CallTypeToolbarFragment) fragmentManager.findFragmentById(as.oh);
            }
        }

        if (callTypeToolbarFragment != null) {
            callTypeToolbarFragment.notifyNetworkChanges();
        }
    }


    /**
     * Static Handler that holds the activity only through a WeakReference. A message still queued
     * after the activity has been collected is dropped and does not keep the activity reachable.
     */
    static class DialPadActivityHandler extends Handler {

        private WeakReference<TabDialpadFragmentActivity> activityRef;


        DialPadActivityHandler(TabDialpadFragmentActivity activity) {
            super();
            activityRef = new WeakReference<TabDialpadFragmentActivity>(activity);
        }

        /**
         * Forwards each message to handleActivityMessage only while the referenced activity still
         * exists.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().handleActivityMessage(msg);
            }
        }

    }

    /**
     * Routes posted messages. A Bundle carrying EXTRA_REQUEST_FRAG_TAG comes from
     * notifyFragmentResult, and a tagless message with what 1 comes from
     * onRequestPermissionsResult, with arg1 holding the request code and arg2 holding 1 for
     * granted. For example, what 1, arg1 2 and arg2 1 dials customer service.
     */
    private synchronized void handleActivityMessage(Message msg) {

        StringBuilder sb = new StringBuilder();
        sb.append("TabDialpadFragmentActivity - onHandleMessage");

        sb.append(" - message:").append(msg);
        if (msg == null) {
            a_2.c(sb.append(" - message is null").toString(), 5);
            return;
        }

        sb.append(" [what:").append(msg.what).append(", arg1:").append(msg.arg1).append(", arg2:").append(msg.arg2).append(", obj:");
        Object objBundle = msg.obj;

        sb.append(msg.obj).append("]");
        Bundle bundle = null;
        // msg.obj is only trusted when it is a Bundle, and any other object is treated as having
        // no tag.
        if (objBundle instanceof Bundle) {
            bundle = (Bundle) objBundle;
        }

        String requestTAG = null;
        if (bundle != null) {
            requestTAG = bundle.getString("EXTRA_REQUEST_FRAG_TAG", null);
        }


        sb.append(" - requestFragTAG:").append(requestTAG);
        // For the keypad tag, only the fragment's presence is checked. Nothing is forwarded to it
        // from here.
        if (requestTAG != null) {
            if (requestTAG.equals(KeypadFragment.TAG)) {

                if (keypadFragment == null) {
                    sb.append(" - keypadfrag is null");
                    a_2.c(sb.toString(), 5);
                    return;
                }

                a_2.c(sb.append(" - keypadfrag request send").toString(), 5);

            } else if (requestTAG.equals(TAG)) {
                sb.append(" - tag is activity");
                int what = msg.what;
                int arg1 = msg.arg1;

                // 202 is the request code that initPreferences puts in the weather fragment's
                // bundle. Its arg1 is handed to insightCallback, which moves on to showMoreMenu.
                if (what == 202) {
                    sb.append(" - request weather");
                    a_2.c(sb.toString(), 5);

                    notifyInsightResult(arg1);

                } else if (what == request_showlowbalance
                        && arg1 == 0) {
                    // Matches only when arg1 is 0, and then rebuilds or re-shows the keypad.
                    a_2.c(sb.append(" - request low balance").toString(), 5);
                    handleInit();
                }
            }
        } else if (msg.what == 1) {
            // Code 2 is the customer-service request, code 1 an ordinary call, and code 3 the
            // keypad's own check from checkCallPermission.
            int requestCode = msg.arg1;
            int granted = msg.arg2;

            sb.append(" - request permission");
            if (requestCode == 2) {
                sb.append(" - customer service");
                a_2.c(sb.toString(), 5);
                if (granted == 1) {
                    a_2.c(sb.append(" - permission granted").toString(), 5);
                    String customerServiceNum = null;
                    // Takes the waiting number and clears pendingCall. With no pending call, the
                    // null number makes placeCustomerServiceCall fall back to the account's
                    // customer service number.
                    if (pendingCall != null) {
                        customerServiceNum = pendingCall.dialedNumber;
                        pendingCall = null;
                    }


                    placeCustomerServiceCall(customerServiceNum);
                } else {
                    a_2.c(sb.append(" - permission denied").toString(), 5);
                    stopAlertDialog();
                    stopProgressDialog(false);
                    // On denial the progress and alert dialogs close, and the activity backs out
                    // unless it is the task root with an empty back stack.
                    if (!registerConversationListener()) {
                        onBackPressed();
                    }
                }
            } else if (requestCode == 1) {
                sb.append(" - call");
                if (granted == 1) {
                    a_2.c(sb.append(" - permission granted").toString(), 5);
                    // Dials with the call type stored when permission was requested, for example
                    // "tan", "p2p", "wifi" or "data".
                    CallRequestValueHolder call = pendingCall;
                    if (call != null) {

                        placeCall(call.contactId, call.dialedNumber, call.attemptType);
                    }
                } else {
                    a_2.c(sb.append(" - permission denied").toString(), 5);
                    stopAlertDialog();
                    stopProgressDialog(false);
                    if (!registerConversationListener()) {
                        onBackPressed();
                    }
                }
            } else if (requestCode == 3) {
                // Passes the request code (3) and the 1/0 grant flag to the keypad, which asked
                // for the permission through requestCheckCallPermission.
                sb.append(" - frag permission check");
                if (keypadFragment != null) {
                    keypadFragment.onRequestPermissionsResult(msg.arg1, granted);
                }
            }
        }
    }

    /**
     * Back is ignored entirely while a WeatherFragment is added. That includes the many internal
     * onBackPressed calls used to leave the screen, which do nothing during a weather display.
     */
    @Override
    public final void onBackPressed() {
        a_2.c("TabDialpadFragmentActivity - onBackPressed", 5);
        // only go back while the weather fragment isn't displayed
        if (!isFragmentAdded(WeatherFragment.TAG)) {
            super.onBackPressed();
        }
    }


    @Override
    protected final void onStart() {
        super.onStart();
        a_2.c("TabDialpadFragmentActivity - onStart", 5);

    }

    @Override
    protected final void onStop() {
        super.onStop();
        a_2.c("TabDialpadFragmentActivity - onStop", 5);

    }


    /**
     * Handles three request codes. 35 comes back from InAppCallingActivity, 123 is a result for
     * the keypad, and 1235 comes back from the call summary started by requestCallSummary.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        a_2.c("TabDialpadFragmentActivity - onActivityResult - requestCode=" + requestCode + " resultCode=" + resultCode, 5);


        switch (requestCode) {
            case 35: {
                try {
                    //receive call
                    a_2.c("TabDialpadFragmentActivity - onActivityResult - From InAppCallingActivity", 5);
                    // A result code of 0 that comes with an Intent becomes result -1 with that
                    // Intent's extras. Any other combination stays 0 with no bundle, and is
                    // treated below as a cancelled call.
                    int result = 0;
                    Bundle bundle = null;
                    if (resultCode == 0) {
                        a_2.c("TabDialpadFragmentActivity - onActivityResult - From InAppCallingActivity - ACTIVITY_RESULT_OK", 5);
                        if (data != null) {
                            a_2.c("TabDialpadFragmentActivity - onActivityResult - From InAppCallingActivity - data not null", 5);
                            bundle = data.getExtras();
                            result = -1;
                        }
                    }


                    // A keypad that exists takes over the result completely, so the summary and
                    // cleanup steps below run only when there is no keypad.
                    if (keypadFragment != null) {
                        a_2.c("TabDialpadFragmentActivity - onActivityResult - keypad not null - pass to keypad", 5);
                        keypadFragment.onReceiveResult(result, bundle);
                        return;
                    }

                    if (result == -1) {
                        a_2.c("TabDialpadFragmentActivity - onActivityResult - From InAppCallingActivity - result ok", 5);
                        String castr = null;
                        String pnmr = null;
                        if (bundle != null) {
                            castr = bundle.getString("callAttemptNum", null);
                            pnmr = bundle.getString("PhoneNumberHDMNormalized", null);
                            // A bundle holding both callAttemptNum and PhoneNumberHDMNormalized is
                            // read as a failed outbound call and opens the failure dialog. Any
                            // other successful return goes to the call summary.
                            if (castr != null && pnmr != null) {
                                onOutboundCallFailed(bundle);
                                return;
                            }
                        }
                        checkCallSummary(false);
                    } else {
                        a_2.c("TabDialpadFragmentActivity - onActivityResult - From InAppCallingActivity - result cancelled", 5);
                        // Deregister for Phone Listener when no call actually placed
                        if (telephonyManager != null && callListener != null) {
                            telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
                        }

                        // Removes the call-progress keys written by initialiseCallStatePreferences
                        // and showMoreMenu, so the next screen does not show a summary for a call
                        // that never happened.
                        SharedPreferences.Editor appPrefsEditor = preferences4.edit();
                        appPrefsEditor.remove("activityLpidKey");
                        appPrefsEditor.remove("frag_dialpad_summary_has_shown");
                        appPrefsEditor.remove("activityLpcsKey");
                        appPrefsEditor.remove("CALL_STATE_START_TIME");
                        appPrefsEditor.remove("PrefNoAnimation");
                        PrefsUtils.apply(appPrefsEditor);
                        unregisterEndCallListener();
                        //try to stop the phone state service
                        Intent phoneStateIntent = new Intent(this, PhoneStateService.class);
                        // Stops the phone state service together with the listener, so that
                        // nothing keeps watching for the end of a call that was not placed.
                        stopService(phoneStateIntent);

                        onBackPressed();
                    }
                } catch (Throwable e) {
                    a_2.a(e);
                }
                break;
            }
            case 123:
                try {
                    // The keypad is built first so that it exists to receive the result. If
                    // handleInit cannot build it, the result is dropped.
                    if (keypadFragment == null) {
                        handleInit();
                    }
                    // Only a result code of 0 is forwarded, and it reaches the keypad as result 1
                    // with the returned extras.
                    if (resultCode == 0) {
                        Bundle bundle = null;
                        if (data != null) {
                            bundle = data.getExtras();
                        }
                        if (keypadFragment != null) {
                            keypadFragment.onReceiveResult(1, bundle);
                            return;
                        }
                    }
                } catch (Throwable e) {
                    a_2.a(e);
                }
                break;
            case 1235:
                try {
                    if (!isFinishing()) {

                        a_2.c("TabDialpadFragmentActivity - onActivityResult - resultCode=" + resultCode +
                                " isReturnHomePage=" + returnToHomePage + " isTaskRoot:" + isTaskRoot() + " isOnNewIntent=" + isOnNewIntent, 5);

                        // -9 asks to call back. A contact id is preferred over the number, and a
                        // successful request ends this branch after handleInit, without the home
                        // page step.
                        if (resultCode == -9) { // call back
                            Bundle bundle = data.getExtras();
                            if (bundle != null) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("TabDialpadFragmentActivity - onActivityResult - callBack");
                                sb.append(" - hasData");


                                String displayName = bundle.getString("DisplayName");
                                String phoneNumber = bundle.getString("ExtraContactNumber");
                                String contactId = bundle.getString("EXTRA_CONTACT_ID");
                                String attemptType = bundle.getString("EXTRA_activityAttKey");
                                boolean isP2P = bundle.getBoolean("Extra_isP2P");

                                sb.append(" - displayName:").append(displayName);
                                sb.append(" - phoneNumber:").append(phoneNumber);
                                sb.append(" - contactId:").append(contactId);
                                sb.append(" - attemptType:").append(attemptType);
                                sb.append(" - isP2P:").append(isP2P);
                                a_2.c(sb.toString(), 5);


                                if (!TextUtils.isEmpty(phoneNumber) || !TextUtils.isEmpty(contactId)) {
                                    if (!TextUtils.isEmpty(contactId)) {
                                        CallHelper.requestCall(this, Integer.valueOf(57), contactId, null,
                                                displayName, null, isP2P, attemptType);
                                    } else {
                                        CallHelper.requestCall(this, Integer.valueOf(57), null, phoneNumber,
                                                displayName, null, isP2P, attemptType);
                                    }
                                    handleInit();
                                    return;
                                }
                            }
                        }
                        // Off the task root the activity just finishes and reveals the screen
                        // below. At the task root it asks the base class to open another screen,
                        // because finishing would leave the task empty.
                        if (returnToHomePage) {

                            if (!isTaskRoot()) {
                                finish();
                            } else {
                                if (keypadFragment != null) {
                                    Message msg = new Message();
                                    msg.what = request_clearPhoneNumber;
                                    msg.arg1 = 0;
                                }
                                startActivity(57, Integer.valueOf(52));
                            }
                        }
                    }
                } catch (Throwable e) {
                    a_2.a(e);
                }
                break;
        }
    }

    /**
     * Turns the permission callback into a what-1 message with arg1 set to the request code, so
     * that the decision runs later through handleActivityMessage on the main looper.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        StringBuilder sb = new StringBuilder();
        sb.append("TabDialpadFragmentActivity - onRequestPermissionsResult");
        if (activityHandler == null) {
            a_2.c(sb.append(" - handler is null").toString(), 5);
            return;
        }

        sb.append(" - requestCode:").append(requestCode);
        if (permissions != null) {
            sb.append("\n");
            for (String s : permissions) {
                sb.append(s).append(",");
            }
        }

        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = requestCode;
        boolean granted = false;
        // An empty result array, which is what a dismissed request returns, counts as denied.
        // Otherwise every entry must be PERMISSION_GRANTED, so [0, -1] gives denied.
        if (grantResults != null
                && grantResults.length > 0) {
            sb.append("\n");
            granted = true; // assume all granted
            for (int i : grantResults) {
                sb.append(i).append(",");
                if (i != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        sb.append("\n").append(" - granted:").append(granted ? 1 : 0);


        a_2.c(sb.toString(), 5);
        msg.arg2 = granted ? 1 : 0;
        activityHandler.sendMessage(msg);

    }


    /**
     * Caches the system Vibrator in a static field on first use, so later calls skip the system
     * service lookup.
     */
    static Vibrator getVibrator(Context context) {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return vibrator;
    }

    /**
     * Returns true only for a call request (CallHelper.REQUEST_CALL) or an inbound call (202), and
     * that is the signal for callers to skip building the keypad. An intent opened from history,
     * one already marked "used", or any intent after intentConsumed is set is skipped without
     * acting.
     */
    private boolean processIntent(Intent intent) {
        boolean consumedCallOrCallingIntent = false;

        a_2.c("TabDialpadFragmentActivity - processIntent", 5);

        // A null argument falls back to the activity's current intent.
        if (intent == null) {
            intent = getIntent();
        }

        // Skip intent if it was already used
        if (intent != null) {
            try {
                // The launcher replays an activity's original intent when it is opened from
                // recents, which would repeat the call, so such launches are ignored.
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                    // This intent was launched from history, don't process it.
                    a_2.c("TabDialpadFragmentActivity - processIntent - launched from history", 5);
                    return consumedCallOrCallingIntent;
                }


                boolean intentDataUsed = intent.getBooleanExtra("used", false);

                a_2.c("TabDialpadFragmentActivity - processIntent - used=" + intentDataUsed, 5);
                if (intentDataUsed) {
                    return consumedCallOrCallingIntent;
                }

                if (intentConsumed) {
                    a_2.c("TabDialpadFragmentActivity - processIntent - consumedIntent already", 5);
                    return consumedCallOrCallingIntent;
                } else {
                    // Set this intent to used
                    intentConsumed = true;
                }


                /**
                 *  Clear intent with action for future use
                 *  (resume from tab not handle same intent again)
                 */
                intent.setAction("");
                // The intent is marked used and its action cleared before any branch runs, so a
                // later resume or replay of this same Intent object stops at the check above, even
                // if handling fails part way.
                intent.putExtra("used", true);
                // Set the intent again, so when this activity is later resumed, the intent data is now marked as used
                setIntent(intent);

                int requestCode = intent.getIntExtra("EXTRA_REQUEST_CODE", -1);
                a_2.c("TabDialpadFragmentActivity - processIntent - requestCode:" + requestCode, 5);


                // Reads the call details and removes them from the intent. The contact type is a
                // boxed Integer, and -1 becomes null before it is passed on.
                if (requestCode == CallHelper.REQUEST_CALL) {

                    a_2.c("TabDialpadFragmentActivity - processIntent - call", 5);
                    consumedCallOrCallingIntent = true;


                    String contactNumber = intent.getStringExtra("EXTRA_NUMBER_TO_DIAL");
                    String contactId = intent.getStringExtra("EXTRA_CONTACT_ID");
                    String contactName = intent.getStringExtra("EXTRA_CONTACT_NAME");
                    Integer contactType = intent.getIntExtra("EXTRA_CONTACT_TYPE", -1);
                    Integer attemptType = intent.getIntExtra("EXTRA_activityAttKey", -1);


                    // The request code and FROM_ACTIVITY are removed as well, and onCreate relies
                    // on that when it reads the navigation extras afterwards.
                    intent.removeExtra("EXTRA_REQUEST_CODE");
                    intent.removeExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY");
                    intent.removeExtra("EXTRA_NUMBER_TO_DIAL");
                    intent.removeExtra("EXTRA_CONTACT_NAME");
                    intent.removeExtra("EXTRA_CONTACT_TYPE");
                    intent.removeExtra("EXTRA_activityAttKey");
                    setIntent(intent);


                    onHandleRequestCall(contactId, contactNumber, contactName,
                            contactType.intValue() == -1 ? null : contactType, attemptType);

                } else if (requestCode == 202) {
                    // An inbound call. The extras identify the sender, the conversation, the
                    // engine's call id and a JSON attachment whose "callid" field names the call.
                    // FROM_ACTIVITY defaults to 40 when absent.
                    a_2.c("TabDialpadFragmentActivity - processIntent - receive call", 5);
                    consumedCallOrCallingIntent = true;
                    final String senderUserId = intent.getStringExtra("extra_senderUserId");
                    final String attachmentUrl = intent.getStringExtra("extra_attachmentUrl");
                    final int engineCallId = intent.getIntExtra("extra_p2pEngineCallId", 0);
                    final String p2pConversationId = intent.getStringExtra("extra_conversationId");
                    Integer contactType = 5;
                    int fromActivityCode = intent.getIntExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 40);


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

                    // Set so that, once the call and its summary are finished, the 1235 result
                    // takes the user to the home screen instead of staying on the dialpad.
                    returnToHomePage = true;


                    // Without an attachment nothing more is done, yet true is returned, so
                    // onCreate still does not build the keypad.
                    if (!TextUtils.isEmpty(attachmentUrl)) {
                        preferences4 = getAppPreferences();
                        if (preferences4 != null) {
                            // The InboundCallId preference acts as a live-call marker. When it is
                            // missing the call is taken as already cancelled, and when it is
                            // present it is removed, so a second intent for the same call is
                            // treated as cancelled.
                            if (!preferences4.contains("InboundCallId")) {
                                a_2.c("TabDialpadFragmentActivity - processIntent - receiveCall - NO callid in Prefs so PRESUME CANCELLED", 5);
                                KeyboardHelper.reenableKeyguard(this, keyguardLock);

                                if (!isTaskRoot()) {
                                    onBackPressed();
                                } else {
                                    startActivity(57, Integer.valueOf(52));
                                }
                                return true; // Presumed cancelled by remote before reaching here
                            }

                            PrefsUtils.apply(preferences4.edit().remove("InboundCallId"));
                        }


                        // Only code 49 goes through the full ringing flow below. Any other origin
                        // answers immediately through receiveCall.
                        if (fromActivityCode == 49) {
                            a_2.c("TabDialpadFragmentActivity - processIntent - receiveCall - FROM Deep Link", 5);
                            a_2.c("TabDialpadFragmentActivity - wakeDevice", 5);
                            PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
                            PowerManager.WakeLock screenLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MyLock");
                            PowerManager.WakeLock cpuLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
                            a_2.c("TabDialpadFragmentActivity - wakeDevice - isScreenOn=" + pm.isScreenOn(), 5);

                            if (screenLock.isHeld()) {
                                screenLock.release();
                            }

                            if (cpuLock.isHeld()) {
                                cpuLock.release();
                            }

                            // Both locks are acquired with a 10000 ms timeout, so they release
                            // themselves even if no path releases them.
                            screenLock.acquire(10000L);
                            cpuLock.acquire(10000L);
                            // The mask equals the flags, so exactly these four window flags are
                            // set and all others stay as they were.
                            getWindow().setFlags((WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON),

                                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

                            KeyguardManager keyguardManager = null;
                            if (getApplicationContext() != null) {
                                keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
                            }
                            if (keyguardManager != null) {
                                // The lock is kept in the keyguardLock field so that the same one
                                // can be re-enabled on cancel or when the dialog detaches.
                                keyguardLock = keyguardManager.newKeyguardLock("MyKeyguardLock");
                            }
                            KeyboardHelper.disableKeyguard(this, keyguardLock);

                            try {
                                if (KeyboardHelper.isRingerOn(getApplicationContext())) {
                                    boolean silentRingtone = false;
                                    Uri ringeUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                                    if (preferences4 != null) {
                                        // A stored ringtone of "silent_Ringtone" turns the ring
                                        // off. Any other non-empty value is parsed as a URI, and
                                        // an empty value keeps the system default ringtone.
                                        String ringtone = preferences4.getString("prefs_Ringtone", "");
                                        if (!TextUtils.isEmpty(ringtone)) {
                                            a_2.c("TabDialpadFragmentActivity - processIntent - ringTone:" + ringtone, 5);
                                            if (ringtone.equalsIgnoreCase("silent_Ringtone")) {
                                                silentRingtone = true;
                                            } else {
                                                ringeUri = Uri.parse(ringtone);
                                            }
                                        }
                                    }

                                    if (!silentRingtone) {
                                        // Unity gain: the ring stream's own volume sets the loudness.
                                        float streamVolume = 1.0f;

                                        if (getMediaPlayer() != null) {
                                            a_2.c("TabDialpadFragmentActivity - processIntent - start media player", 5);
                                            try {
                                                // A failed setDataSource is retried once after
                                                // reset(), because a player in the wrong state can
                                                // only take a data source after a reset.
                                                getMediaPlayer().setDataSource(getApplicationContext(), ringeUri);
                                            } catch (Exception e) {
                                                a_2.a(e);
                                                getMediaPlayer().reset();
                                                try {
                                                    getMediaPlayer().setDataSource(getApplicationContext(), ringeUri);
                                                } catch (Exception ex) {
                                                    a_2.a(ex);
                                                    // With the field cleared, the next getMediaPlayer()
                                                    // returns a new player that has no data source.
                                                    // prepare() below then throws, and the catch at the
                                                    // end of this block releases that player.
                                                    getMediaPlayer().release();
                                                    mediaPlayer = null;
                                                }
                                            }

                                            // Plays on the ring stream and loops. All of these
                                            // steps share one catch, so a failure in any of them,
                                            // prepare() included, releases the player and clears
                                            // the shared field.
                                            try {
                                                getMediaPlayer().setAudioStreamType(AudioManager.STREAM_RING);
                                                getMediaPlayer().setLooping(true);
                                                getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer player) {

                                                    }
                                                });
                                                getMediaPlayer().prepare();
                                                getMediaPlayer().setVolume(streamVolume, streamVolume);
                                                getMediaPlayer().start();
                                                // The error listener releases the shared player and
                                                // clears the field. Returning false lets the player
                                                // go on to its usual completion handling.
                                                getMediaPlayer().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                                    @Override
                                                    public boolean onError(MediaPlayer player, int what, int extra) {
                                                        try {
                                                            getMediaPlayer().reset();
                                                            getMediaPlayer().release();
                                                        } catch (Exception e) {
                                                        }
                                                        mediaPlayer = null;
                                                        return false;
                                                    }
                                                });
                                                getMediaPlayer().setLooping(true);
                                            } catch (Exception e) {
                                                a_2.a(e);
                                                try {
                                                    getMediaPlayer().reset();
                                                    getMediaPlayer().release();
                                                    mediaPlayer = null;
                                                } catch (Exception ee) {
                                                }
                                            }
                                        }
                                    } else {
                                        a_2.c("TabDialpadFragmentActivity - processIntent - rintone silent", 5);
                                    }
                                } else {
                                    a_2.c("TabDialpadFragmentActivity - processIntent - ringer OFF", 5);
                                }
                                // Vibrates once for 500 ms, separately from the ringer, when
                                // vibration is on.
                                if (KeyboardHelper.isVibrateOn(getApplicationContext())
                                        && getVibrator(getApplicationContext()) != null) {
                                    getVibrator(getApplicationContext()).vibrate(500L);
                                }
                            } catch (Exception e) {
                                a_2.a(e);
                            }


                            // The incoming-call dialog decides the call. Its detach listener runs
                            // once it goes away, with resultCode -1 meaning answer.
                            final IncomingCallFragment fragmentDialog = (IncomingCallFragment) IncomingCallFragment.newInstance(this);


                            Bundle arg = new Bundle();
                            if (!TextUtils.isEmpty(senderUserId)) {
                                arg.putString("userId", senderUserId);
                            }
                            // Dismisses the dialog after 30000 ms if it is still added, and that
                            // dismissal also leads to the detach listener. The listener removes
                            // this pending dismissal if the user answers first.
                            final Handler timeoutHandler = new Handler();
                            timeoutHandler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    a_2.c("TabDialpadFragmentActivity - handler.postDelayed", 5);
                                    try {
                                        if (fragmentDialog.isAdded()) {
                                            fragmentDialog.dismiss();
                                        }
                                    } catch (Exception e1) {
                                        a_2.a(e1);
                                    }
                                }
                            }, 30000L);
                            // The sender's user id is passed only when it is non-empty.
                            fragmentDialog.setArguments(arg);
                            // Every outcome first stops the timeout, the ring and the vibration
                            // and re-enables the keyguard. A result of -1 answers the call, and
                            // anything else refuses it, records the refusal in the call record,
                            // and leaves the screen unless it is the home page.
                            fragmentDialog.setOnDetachListener(new BaseFragment.OnDetachListener() {
                                @Override
                                public final void onDetach(int messageType, int resultCode, Bundle data) {
                                    timeoutHandler.removeCallbacksAndMessages(null);
                                    try {
                                        getMediaPlayer().reset();
                                        getMediaPlayer().release();
                                    } catch (Exception e) {
                                    }
                                    mediaPlayer = null;
                                    if (getVibrator(getApplicationContext()) != null) {
                                        getVibrator(getApplicationContext()).cancel();
                                    }
                                    KeyboardHelper.reenableKeyguard(TabDialpadFragmentActivity.this, keyguardLock);

                                    if (resultCode == -1) {
                                        receiveCall(senderUserId, attachmentUrl, p2pConversationId, engineCallId);
                                    } else {
                                        refuseCall(engineCallId);
                                        String callId = null;
                                        try {
                                            // The record is looked up by the attachment's
                                            // "callid". A malformed attachment leaves callId null,
                                            // and updateP2PCdr then skips the record update.
                                            callId = new JSONObject(attachmentUrl).getString("callid");
                                        } catch (Exception e) {
                                            a_2.a(e);
                                        }
                                        updateP2PCdr(callId, 1, false);
                                        if (!registerConversationListener()) {
                                            onBackPressed();
                                        }
                                    }
                                }
                            });

                            // Returning true here keeps the keypad from being built while the
                            // dialog decides the call.
                            fragmentDialog.show(getSupportFragmentManager(), IncomingCallFragment.TAG);
                            return true;
                        }
                        receiveCall(senderUserId, attachmentUrl, p2pConversationId, engineCallId);
                    }
                }

            } catch (Throwable e) {
                a_2.a(e);
            }
        } else {
            try {
                a_2.c("TabDialpadFragmentActivity - processIntent - NULL", 5);
            } catch (Throwable e) {
                a_2.a(e);
            }
        }
        return consumedCallOrCallingIntent;
    }


    /**
     * Writes the call-progress keys that other screens read: status -1, the other party's number,
     * origin 52 and the attempt id. preferences are fetched here rather than taken from
     * preferences4.
     */
    public final void initialiseCallStatePreferences(String toNumber, String callSetupAttemptId) {
        a_2.c("TabDialpadFragmentActivity - initialiseCallStatePreferences - _BParty=" + toNumber + " _callID=" + callSetupAttemptId, 5);
        SharedPreferences.Editor appPrefsEditor = getAppPreferences().edit();
        appPrefsEditor.putInt("activityLpcsKey", -1);
        appPrefsEditor.putString("activityLpbpKey", toNumber);
        appPrefsEditor.putInt("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 52);
        appPrefsEditor.putString("activityLpidKey", callSetupAttemptId);
        PrefsUtils.apply(appPrefsEditor);
    }

    /**
     * Builds local attempt data for an answered peer-to-peer call, marks a summary as pending, and
     * starts InAppCallingActivity with request code 35, so the outcome arrives in
     * onActivityResult.
     */
    void receiveCall(String senderUserId, String attachmentUrl, String p2pConversationId, int engineCallId) {
        try {
            a_2.c("TabDialpadFragmentActivity - receiveCall " + attachmentUrl, 5);
            showProgressDialog(false);
        } catch (Exception e) {
            a_2.a(e);
        }


        if (preferences4 == null) {
            preferences4 = getAppPreferences();
        }
        callSetupData = new CallSetupAttemptData(null, null);
        // The fallback id is "p2p_", then this account's phone number, "_" and the current
        // milliseconds. It is replaced whenever the attachment parses and has a "callid", so
        // {"callid":"abc"} gives "abc".
        String callId = "p2p_" + AuthKeys.getInstance(
                getApplicationContext()).phoneNumber + "_" + System.currentTimeMillis();
        try {
            JSONObject jsonAttachment = new JSONObject(attachmentUrl);
            callId = jsonAttachment.getString("callid");
        } catch (Exception e) {
            a_2.a(e);
        }
        callSetupData.callSetupAttemptId = callId;
        a_2.c("TabDialpadFragmentActivity - receiveCall - p2p callId:" + callSetupData.callSetupAttemptId, 5);
        callSetupData.attemptType = "data";
        callSetupData.attemptStatus = "CS4";
        callSetupData.callStatusCode = "CS4";
        callSetupData.dialedNumber = "";

        // Passes an empty number because an inbound call has no dialed party. The summary flag and
        // the INBOUND direction written next let checkCallSummary later open the summary for this
        // call.
        initialiseCallStatePreferences("", callSetupData.callSetupAttemptId);
        SharedPreferences.Editor appPrefsEditor = preferences4.edit();
        appPrefsEditor.putBoolean("BR_CALL_STATE_SUMMARY", false);
        appPrefsEditor.putBoolean("CALL_STATE_SERVICE_FINISHED", false);
        appPrefsEditor.putBoolean("frag_dialpad_summary_has_shown", true);
        appPrefsEditor.putInt("callDirection", CallDetailRecord.INBOUND); //received call
        appPrefsEditor.putString("activityAttKey", "p2p");
        appPrefsEditor.putBoolean("PrefNoAnimation", true);
        PrefsUtils.apply(appPrefsEditor);

        Intent intent = new Intent(getApplicationContext(), InAppCallingActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("extra_conversationId", p2pConversationId);
        intent.putExtra("extra_senderUserId", senderUserId);
        intent.putExtra("extra_attachmentUrl", attachmentUrl);
        intent.putExtra("extra_p2pEngineCallId", engineCallId);
        stopProgressDialog(false);
        a_2.c("TabDialpadFragmentActivity - receiveCall - starting in app calling activity - requestCode: 35", 5);
        // Request code 35 makes the returned result go through the InAppCallingActivity branch of
        // onActivityResult.
        startActivityForResult(intent, 35);
    }

    /**
     * Refuses an inbound call in the engine. Ids of 0 or less, including the 0 default when the
     * intent lacked one, do nothing.
     */
    void refuseCall(int p2pCallId) {
        a_2.c("TabDialpadFragmentActivity - refuseCall - p2pCallId=" + p2pCallId, 5);
        if (p2pCallId > 0) {
            try {
                try {
                    a_2.c("TabDialpadFragmentActivity - refuseCall - root" + (getWindow() != null
                            && getWindow().getDecorView() != null
                            ? getWindow().getDecorView().getRootView() : null), 5);
                    // A failure to get the engine returns early, so no listener is added and
                    // onDestroy removes nothing.
                    engine = Engine.getInstance();
                } catch (Throwable e) {
                    a_2.a(e);
                    return;
                }
                if (engine != null) {
                    // The listener is added before the refusal is sent, so any callbacks that
                    // follow reach this activity. onDestroy removes it again.
                    Engine.addListener(this);
                    engine.refuseP2PCall(p2pCallId);
                }
            } catch (Exception e) {
                a_2.a(e);
            }
        }
    }

    /**
     * Marks an existing call record as ended now. The end time is stored both as formatted local
     * text and as epoch milliseconds. An itemRead of 1 sets the status to "CS7", and audioIn
     * records "wifi" or "data". The record is saved and its event recorded. The analytics event at
     * the end is logged even when the id is empty or no record matches.
     */
    void updateP2PCdr(String callId, int itemRead, boolean cancelled) {
        a_2.c("TabDialpadFragmentActivity - updateP2PCdr - itemRead:" + itemRead + " cancelled:" + cancelled, 5);
        try {
            a_2.c("TabDialpadFragmentActivity - updateP2PCdr - callid:" + callId, 5);
            if (!TextUtils.isEmpty(callId)) {
                CallDetailRecord cdr = CallDetailRecords.getInstance(getApplicationContext()).getCDR(callId);
                if (cdr != null) {
                    a_2.c("TabDialpadFragmentActivity - updateP2PCdr - found cdr", 5);
                    Long endTime = System.currentTimeMillis();
                    Date date = new Date(endTime.longValue());
                    cdr.convertedEndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
                    cdr.endTime = String.valueOf(endTime);
                    Long.valueOf(cdr.startTime);
                    if (itemRead == 1) {
                        cdr.attemptStatus = "CS7";
                        cdr.setCallStatus("CS7");
                    }
                    cdr.itemRead = itemRead;
                    // The transport is read at the moment the record is updated, not from when the
                    // call started.
                    cdr.audioIn = NetworkUtil.isWifiConnected(getApplicationContext()) ? "wifi" : "data";
                    CallDetailRecords.getInstance(getApplicationContext().getApplicationContext()).addCDR(cdr);
                    VoiceEventRecords records = VoiceEventRecords.getInstance(getApplicationContext()
                            .getApplicationContext());
                    if (records != null) {
                        records.P2PEventRecord(cdr, false, cancelled);
                    }
                } else {
                    a_2.c("TabDialpadFragmentActivity - NOT found cdr", 5);
                }
            }
        } catch (Exception e) {
            a_2.a(e);
        }
        AnalyticsHelper.getInstance(getApplicationContext()).logEvent("ASRC");
    }

    /***
     * On request chat
     */

    private synchronized void onHandleRequestChat(String phoneNumber) {
        // Looks up a chat conversation for a number, creating ChatRequestHandler on first use and
        // reusing it. A finishing activity or an empty number does nothing.
        a_2.c("TabDialpadFragmentActivity - onHandleRequestChat - msisdn:" + phoneNumber, 5);

        if (isFinishing() || TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        if (lookupTask == null) {
            lookupTask = new ChatRequestHandler(this, lookupListener, false);
        }

        Bundle lookupBundle = new Bundle();
        lookupBundle.putString("PhoneNumberHDMNormalized", phoneNumber);
        if (lookupTask != null) {
            lookupTask.lookup(lookupBundle);
        }
    }

    /**
     * Opens the chat conversation and finishes this activity, so Back does not return to the
     * dialpad.
     */
    private void openChatConversation(String conversationId) {
        a_2.c("TabDialpadFragmentActivity - onHandleRequestChat - conversationId:" + conversationId, 5);
        if (!isFinishing()) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("conversationId", conversationId);
            startActivity(intent);
            finish();
        }
    }


    private ConversationResultListener lookupListener = new ConversationResultListener() {
        @Override
        public void onResult(int resultCode, String conversationId, String errorMsg) {
            // Success needs result code 0 and a conversation id. On failure the keypad's call
            // button is enabled again, because no conversation will open.
            boolean success = resultCode == 0 && conversationId != null;
            a_2.c("TabDialpadFragmentActivity - lookup listener - success:" + success + " conversationId:" + conversationId + " errorMsg" + errorMsg, 5);
            stopProgressDialog(false);

            if (success) {
                openChatConversation(conversationId);
            } else if (keypadFragment != null) {
                keypadFragment.enableCallButton(true);
            }
        }
    };


    private final BundleResultListener contactLookupListener = new BundleResultListener() {
        @Override
        public void onResult(int resultCode, ArrayList<Bundle> results) {
            // Uses only the first row, which the query sorted by display name. With no rows the
            // contact id and name stay null, and the call goes to numToCall alone.
            Bundle bundleResult = results != null && !results.isEmpty() ? results.get(0) : null;
            // Clearing the field marks the query as finished, so onDestroy does not cancel a
            // completed task.
            contactQueryTask = null;
            stopProgressDialog(false);

            String contactId = null;
            String contactName = null;
            if (bundleResult != null) {
                contactId = bundleResult.getString("ContactId");
                contactName = bundleResult.getString("DisplayName");
            }
            requestContactCallOption(contactId, contactName, numToCall);
        }
    };

    /**
     * Stops the native call-state listener if one was registered. Any exception is caught, so
     * cleanup paths can always call it.
     */
    public final void unregisterEndCallListener() {
        try {

            a_2.c("TabDialpadFragmentActivity - unregisterEndCallListener - start", 4);
            if (telephonyManager != null && callListener != null) {
                a_2.c("TabDialpadFragmentActivity - unregisterEndCallListener - _TM is not null && _callListener is not null", 4);
                telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
            }

        } catch (Exception e) {
            a_2.c("TabDialpadFragmentActivity - unregisterEndCallListener - exception ", 5);
            a_2.a(e);
        }
    }

    /**
     * Acts only while frag_dialpad_summary_has_shown is true and an attempt id is stored. It
     * clears the call-progress keys, stops the phone state service, and only then opens
     * CallSummaryActivity through requestCallSummary, so a second check finds nothing left to
     * show.
     */
    private void checkCallSummary(boolean mWifiCallPendingNetwork) {
        if (preferences4.getBoolean("frag_dialpad_summary_has_shown", false)) {
            a_2.c("TabDialpadFragmentActivity - callsummarycheck - summary has not shown", 5);
            a_2.c("TabDialpadFragmentActivity - callsummarycheck - minutes and phone state idle and NOT before launch OR not minutes", 5);
            SharedPreferences.Editor appPrefsEditor = preferences4.edit();
            appPrefsEditor.putBoolean("BR_CALL_STATE_SUMMARY", false);
            PrefsUtils.apply(appPrefsEditor);

            // The type, direction and attempt id are read before the keys are cleared below,
            // because the summary intent needs them.
            final String _lastAttemptType = preferences4.getString("activityAttKey", null);
            final int _callDirection = preferences4.getInt("callDirection", CallDetailRecord.OUTBOUND);
            final String _callsummaryCallID = preferences4.getString("activityLpidKey", null);

            if (_callsummaryCallID != null && !_callsummaryCallID.isEmpty()) {
                a_2.c("TabDialpadFragmentActivity - callsummarycheck - callId not empty", 5);

                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClass(this, CallSummaryActivity.class);
                intent.putExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 52);
                intent.putExtra("Extra_activityLpidKey", _callsummaryCallID);
                intent.putExtra("EXTRA_activityAttKey", _lastAttemptType);
                intent.putExtra("EXTRA_directionKey", _callDirection);


                a_2.c("TabDialpadFragmentActivity - callsummarycheck - Starting CallSummaryActivity with intent", 5);


                if (preferences4.getBoolean("frag_dialpad_summary_has_shown", false)) {

                    SharedPreferences.Editor appPrefsAdditionalEditor = preferences4.edit();
                    appPrefsAdditionalEditor.putBoolean("frag_dialpad_summary_has_shown", false);
                    appPrefsAdditionalEditor.remove("activityLpcsKey");
                    appPrefsAdditionalEditor.remove("activityLpidKey");
                    appPrefsAdditionalEditor.remove("CALL_STATE_START_TIME");
                    appPrefsAdditionalEditor.remove("PrefNoAnimation");
                    PrefsUtils.apply(appPrefsAdditionalEditor);
                    unregisterEndCallListener();
                    //try to stop the phone state service
                    Intent phoneStateIntent = new Intent(TabDialpadFragmentActivity.this, PhoneStateService.class);
                    stopService(phoneStateIntent);
                    dialPadListener.requestCallSummary(intent);
                }
            }
        }
    }


    /**
     * Clears the call-progress keys and stops call-state watching before the failure dialog
     * appears, so the dialog's retry starts from a clean state.
     */
    private void onOutboundCallFailed(Bundle bundle) {

        StringBuilder sb = new StringBuilder();
        sb.append("TabDialpadFragmentActivity - outboundCallFailed");
        if (this == null || isFinishing()) {
            a_2.c(sb.append(" - invalid state").toString(), 5);
            return;
        }

        try {
            SharedPreferences.Editor appPrefsEditor = null;
            if (preferences4 != null) {
                appPrefsEditor = preferences4.edit();
            }
            if (appPrefsEditor != null) {
                appPrefsEditor.putBoolean("BR_CALL_STATE_SUMMARY", false);
                appPrefsEditor.putBoolean("frag_dialpad_summary_has_shown", false);
                appPrefsEditor.remove("activityLpcsKey");
                appPrefsEditor.remove("activityLpidKey");
                appPrefsEditor.remove("CALL_STATE_START_TIME");
                appPrefsEditor.remove("PrefNoAnimation");
                PrefsUtils.apply(appPrefsEditor);
            }

            unregisterEndCallListener();
            //try to stop the phone state service
            Intent phoneStateIntent = new Intent(this, PhoneStateService.class);
            stopService(phoneStateIntent);

            // Goes through dialPadListener, which calls showOutboundFailure with this activity and
            // the result bundle.
            dialPadListener.requestOutboundFailure(this, bundle);
        } catch (Throwable throwable) {
            a_2.c(sb.append(" - Throwable").toString(), 5);
            a_2.a(throwable);
        }

    }

    /**
     * Shows the low-funds alert. The click handler reaches the activity through a WeakReference
     * and returns if it is gone or finishing. Otherwise it closes the alert and leaves the screen
     * unless it is the task root with an empty back stack.
     */
    void showLowBalanceWarning(Context context) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (!activity.isFinishing()) {
                DlgLabel label = new DlgLabel("DLGAFUND");
                final WeakReference<BaseActivity> reference = new WeakReference<>(activity);
                activity.startAlertDialog(null, label, "", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaseActivity owner = reference.get();
                        if (owner == null || owner.isFinishing()) {
                            return;
                        }
                        owner.stopAlertDialog();
                        if (!registerConversationListener()) {
                            onBackPressed();
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the failure dialog for a bundle that has the attempted number and the normalized
     * msisdn. When it detaches, requestCode -1 retries the call with the default call type, -3
     * opens a chat with the msisdn, and anything else leaves the screen unless it is the home
     * page.
     */
    void showOutboundFailure(Context context, Bundle bundle) {
        a_2.c("TabDialpadFragmentActivity - showOutboundFailure", 5);
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (!activity.isFinishing()) {
                final WeakReference<BaseActivity> reference = new WeakReference<>(activity);
                if (bundle != null) {
                    final String outboundNumber = bundle.getString("callAttemptNum", null);
                    final String msisdn = bundle.getString("PhoneNumberHDMNormalized", null);
                    a_2.c("TabDialpadFragmentActivity - showOutboundFailure - outboundNumber=" + outboundNumber
                            + " msisdn=" + msisdn, 5);
                    BaseDialogFragment fragment = (BaseDialogFragment) OutgoingCallFailedFragment.newInstance(this);
                    fragment.setArguments(bundle);
                    fragment.setOnDetachListener(new BaseFragment.OnDetachListener() {
                        @Override
                        public void onDetach(int messageType, int requestCode, Bundle resultData) {
                            BaseActivity owner = reference.get();
                            if (owner == null || owner.isFinishing()) {
                                return;
                            }
                            if (requestCode == -1) {
                                // Retries with attemptType -1, so onHandleRequestCall picks the
                                // call type again instead of reusing the one that failed.
                                onHandleRequestCall(null, outboundNumber, null, null, -1);
                            } else if (requestCode == -3) {
                                onHandleRequestChat(msisdn);
                            } else if (!registerConversationListener()) {
                                onBackPressed();
                            }
                        }
                    });
                    fragment.show(getSupportFragmentManager(), OutgoingCallFailedFragment.TAG);
                }
            }
        }
    }


    /**
     * Result of a native call, delivered through DefaultResultReceiver by the CallStateListener
     * registered in showMoreMenu. It mirrors the InAppCallingActivity branch of onActivityResult:
     * RESULT_OK leads to failure handling or the summary, and RESULT_CANCELED clears the call
     * state and leaves.
     */
    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        a_2.c("TabDialpadFragmentActivity - onReceiveResult - resultCode:" + resultCode, 5);
        try {
            // Preferences are fetched again here, because this result can arrive after the
            // activity was recreated, when the field would otherwise be null.
            preferences4 = getAppPreferences();
            if (resultCode == Activity.RESULT_OK) {

                String castr = null;
                String pnmr = null;
                if (resultData != null) {
                    castr = resultData.getString("callAttemptNum", null);
                    pnmr = resultData.getString("PhoneNumberHDMNormalized", null);
                    // The same two-key test as in onActivityResult decides between the failure
                    // dialog and the summary.
                    if (castr != null && pnmr != null) {
                        onOutboundCallFailed(resultData);
                        return;
                    }
                }

                checkCallSummary(false);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Deregister for Phone Listener when no call actually placed
                if (telephonyManager != null && callListener != null) {
                    telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
                }

                // The same key cleanup as the cancel branch for code 35, so a call that never
                // connected leaves no pending summary.
                SharedPreferences.Editor appPrefsEditor = preferences4.edit();
                appPrefsEditor.remove("activityLpidKey");
                appPrefsEditor.remove("frag_dialpad_summary_has_shown");
                appPrefsEditor.remove("activityLpcsKey");
                appPrefsEditor.remove("CALL_STATE_START_TIME");
                appPrefsEditor.remove("PrefNoAnimation");
                PrefsUtils.apply(appPrefsEditor);

                unregisterEndCallListener();
                //try to stop the phone state service
                Intent phoneStateIntent = new Intent(this, PhoneStateService.class);
                stopService(phoneStateIntent);
                if (!isFinishing()) {
                    onBackPressed();
                }
            }
        } catch (Exception e) {
            a_2.c("TabDialpadFragmentActivity - onReceiveResult - exception ", 5);
            a_2.a(e);
        }
    }

    /**
     * Engine callbacks for call end and progress are received without action. The activity
     * registers with the engine only to refuse calls.
     */
    @Override
    public final void callTerminated(int arg0, long arg1) {
    }

    @Override
    public final void callProgressEvent(int arg0, String arg1, String arg2, long arg3) {
    }

    /**
     * The engine's peer-to-peer info callback does nothing beyond the single a_2.c call.
     */
    @Override
    public final void p2pInfo(String arg0, int arg1, String arg2, int arg3, int arg4, int arg5) {
        a_2.c("TabDialpadFragmentActivity - p2pInfo", 5);
    }

    @Override
    public final void finish() {
        super.finish();
    }


    /**
     * Only fills preferences4 when it is missing. onCreate runs it after building the keypad, so
     * later call paths find the preferences set.
     */
    private synchronized void clearReferences() {
        a_2.c("TabDialpadFragmentActivity - initSetup", 5);
        if (this == null || isFinishing()) {
            return;
        }

        if (preferences4 == null) {
            preferences4 = getAppPreferences();
        }
    }


    /**
     * Initialise the keypad fragment
     */
    private synchronized void handleInit() {
        // Reuses a keypad found by tag or held in the field and shows it. Only when neither exists
        // does it put a new KeypadFragment into the container, so repeated calls do not stack
        // keypads.
        StringBuilder sb = new StringBuilder();
        sb.append("TabDialpadFragmentActivity - initFragments");
        if (this == null || isFinishing()) {
            sb.append(" - this is null/isfinishing");
            a_2.c(sb.toString(), 5);
            return;
        }

        // The container view must exist. Without it, or with a destroyed fragment manager, nothing
        // is built.
        View tabDialpadActionBarLayout = findViewById(as.aw);
        if (tabDialpadActionBarLayout == null) {
            a_2.c(sb.append(" - view is null").toString(), 5);
            return;
        }

        KeypadFragment dialpadRetrievedFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            a_2.c(sb.append(" - invalid fragment manager").toString(), 5);
            return;
        }

        // After recreation the fragment manager holds the restored keypad while the field is null,
        // so the tag lookup is checked first and wins over the field.
        dialpadRetrievedFragment = (KeypadFragment) fragmentManager.findFragmentByTag(KeypadFragment.TAG);

        if (dialpadRetrievedFragment != null || keypadFragment != null) {
            sb.append(" - keypadFragment exist");
            a_2.c(sb.toString(), 5);
            KeypadFragment currentFragment = dialpadRetrievedFragment == null ? keypadFragment : dialpadRetrievedFragment;
            showFragment(fragmentManager, currentFragment);
            keypadFragment = currentFragment;
            displayTag = KeypadFragment.TAG;
        } else {
            // Allocate a new Fragment and add it to the transaction
            sb.append(" - new instance");
            KeypadFragment newFragment = KeypadFragment.getNewInstance();


            sb.append(" - displayTAG:").append(displayTag).append(" - isFragmentAdded:").append(isFragmentAdded(KeypadFragment.TAG));
            try {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                sb.append(" - isOnSaveInstance:").append(onSaveInstance);
                a_2.c(sb.toString(), 5);

                ft.replace(as.aw, newFragment, KeypadFragment.TAG);

                // fragManagerOnSaveInstance comes from the base class. When it is set, the commit
                // allows state loss instead of throwing after onSaveInstanceState.
                if (!fragManagerOnSaveInstance) {
                    ft.commit();
                } else {
                    ft.commitAllowingStateLoss();
                }


                // The field changes only after a commit that did not throw. An
                // IllegalStateException leaves keypadFragment as it was.
                keypadFragment = newFragment;
                displayTag = KeypadFragment.TAG;
            } catch (IllegalStateException ff) {
                // thrown when committing after onSaveInstanceState
            } catch (Throwable ff) {
                a_2.c(sb.append(" - Throwable").toString(), 5);
                a_2.a(ff);
            }
        }
    }


    /**
     * A call held while a permission request is outstanding. handleActivityMessage reads it back
     * when the result arrives.
     */
    class CallRequestValueHolder {
        String contactId;
        String dialedNumber;
        String attemptType;

        CallRequestValueHolder(String contactId, String dialedNumber, String attemptType) {
            this.contactId = contactId;
            this.dialedNumber = dialedNumber;
            this.attemptType = attemptType;
        }
    }

    /**
     * Returns true when the keypad may dial now. An empty type counts as "tan" and needs
     * CALL_PHONE, and every other type needs RECORD_AUDIO. The request uses code 3, so a late
     * grant reaches the keypad through handleActivityMessage.
     */
    synchronized boolean checkCallPermission(String attemptType) {
        boolean isRequestingPermission = false;
        String callAttemptTypeString = TextUtils.isEmpty(attemptType) ? "tan" : attemptType;
        if (callAttemptTypeString.equals("tan")) {
            isRequestingPermission = requestCallPhonePermission(3);
        } else {
            isRequestingPermission = requestRecordAudioPermission(3);
        }
        return !isRequestingPermission;
    }


    /**
     * Decides how to place a requested call, in this order: customer service numbers, no network,
     * peer-to-peer, and then the chosen call type, with its error dialogs and roaming warning. A
     * required permission parks the call in pendingCall. An empty number or a finishing activity
     * does nothing.
     */
    public final synchronized void onHandleRequestCall(final String contactId, final String contactNumber, String contactName,
                                                       Integer contactType, Integer attemptType) {
        a_2.c("TabDialpadFragmentActivity - onHandleRequestCall - contactId:" + contactId + " - numToDial:" + contactNumber +
                " - ContactName:" + contactName + " - contactType:" + contactType + " - attemptType:" + attemptType, 5);

        if (isFinishing() || TextUtils.isEmpty(contactNumber)) {
            a_2.c("TabDialpadFragmentActivity - onHandleRequestCall - isFinishing()=" + isFinishing(), 5);
            return;
        }

        if (keypadFragment != null) {
            keypadFragment.setDialNumberDisplay(contactNumber);
        }

        // Set before dialing starts, so that the call-summary result returns to the home screen.
        returnToHomePage = true;
        try {
            showProgressDialog(false);
        } catch (IllegalStateException ff) {
            // handle 'Can not perform this action after onSaveInstanceState' exception
        }


        // A null attemptType becomes -1, meaning no type was requested, and the default call type
        // is used later.
        attemptType = attemptType == null ? -1 : attemptType;
        try {
            // When a_2.r(this) is false, a customer service number is dialed natively with code 2
            // and returns early. The local callPermitted is true when a permission request was
            // started, so true parks the number and false dials at once.
            if (!a_2.r(this) && KeyboardHelper.isCustomerServiceNumber(this, contactNumber)) {
                boolean callPermitted = requestCallPhonePermission(2);
                a_2.c("TabDialpadFragmentActivity - onHandleRequestCall - dial custom servivce using Native App  - permission:" + callPermitted, 5);
                if (!callPermitted) {
                    placeCustomerServiceCall(contactNumber);
                } else {
                    pendingCall = new CallRequestValueHolder(contactId, contactNumber.trim(), null);
                }
                return;
            }
        } catch (Exception e) {
            // If the customer-service check throws, the keypad is restored, and the request
            // carries on into the network checks below.
            a_2.a(e);
            stopProgressDialog(false);
            handleInit();
        }

        // With neither mobile data nor Wi-Fi, the keypad is restored and a no-network alert is
        // shown. No call is attempted.
        if (!NetworkUtil.isDataConnected(this) && !NetworkUtil.isWifiConnected(this)) {
            a_2.c("TabDialpadFragmentActivity - onHandleRequestCall - No connection", 5);
            stopProgressDialog(false);
            handleInit();
            startAlertDialog(null, new DlgLabel("DLGNNET"), "E", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopAlertDialog();
                }
            });

        } else if (attemptType == CallHelper.ATTEMPT_TYPE_P2P) {
            // A non-null label means peer-to-peer calling is not available right now. That label
            // is shown, and the keypad's call button is enabled again.
            DlgLabel dlgLabel = DisplayHelper.getP2PErrorLabel(this);
            if (dlgLabel == null) {

                // Peer-to-peer needs only RECORD_AUDIO, requested with code 1, so a late grant
                // reaches placeCall through handleActivityMessage with "p2p".
                boolean requestPermission = requestRecordAudioPermission(1);
                if (!requestPermission) {
                    placeCall(contactId, contactNumber.trim(), "p2p");
                } else {
                    pendingCall = new CallRequestValueHolder(contactId, contactNumber.trim(), "p2p");
                }
            } else {
                if (!isFinishing()) {
                    startAlertDialogWithState(null, dlgLabel, "E", new AlertOnClickListener());
                    if (keypadFragment != null) {
                        keypadFragment.enableCallButton(true);
                    }
                }

                stopProgressDialog(false);
            }
        } else {
            // -1 falls back to the stored default type, and DisplayHelper maps the type to a
            // string such as "tan", "wifi" or "data", or to null when none fits. For example, -1
            // with a default whose best type is "wifi" asks for RECORD_AUDIO and then dials as
            // "wifi".
            int callType = attemptType == -1 ? DisplayHelper.getDefaultCallType(this) : attemptType;

            String bestType = DisplayHelper.getBestCallType(callType);
            if (preferences4 == null) {
                preferences4 = getAppPreferences();
            }
            // callTypeTemp defaults to 4 when unset or when there are no preferences, and 4 is
            // treated as having no temporary type.
            int tempCallType = preferences4 != null ? preferences4.getInt("callTypeTemp", 4) : 4;
            a_2.c("TabDialpadFragmentActivity - prepareCall - [callType:" + callType + ", bestType:" + bestType + ", tempCallType:" + tempCallType + "]", 5);

            // Any type other than 4 is first checked for an error label. A label stops the request
            // with an alert and re-enables the call button.
            if (callType != 4) {
                DlgLabel dlgLabel = DisplayHelper.getCallTypeErrorLabel(this, callType);
                if (dlgLabel != null) {
                    stopProgressDialog(false);
                    startAlertDialogWithState(null, dlgLabel, "E", new AlertOnClickListener());
                    if (keypadFragment != null) {
                        keypadFragment.enableCallButton(true);
                    }
                    return;
                }
            }

            // With no usable type at all, the label for the selected call type explains why. With
            // only a temporary type, the label for that type is shown instead.
            if (bestType == null
                    && tempCallType == 4) {
                a_2.c("TabDialpadFragmentActivity - onHandleRequestCall - bestType = null and tempCallType = null", 5);
                stopProgressDialog(false);
                int selectTypedType = DisplayHelper.getSelectedCallType(this);
                a_2.c("TabDialpadFragmentActivity - onHandleRequestCall - selectTypedTyp=" + selectTypedType, 5);
                DlgLabel dlgLbl = DisplayHelper.getCallTypeLabel(this, selectTypedType);
                startAlertDialog(null, dlgLbl, "E", new AlertOnClickListener());
                if (keypadFragment != null) {
                    keypadFragment.enableCallButton(true);
                }
            } else if (bestType == null) {
                a_2.c("TabDialpadFragmentActivity - onHandleRequestCall - bestType = null", 4);
                DlgLabel dlgLabel = DisplayHelper.getCallTypeLabel(this, tempCallType);
                stopProgressDialog(false);
                startAlertDialog(null, dlgLabel, "E", new AlertOnClickListener());
                if (keypadFragment != null) {
                    keypadFragment.enableCallButton(true);
                }
            } else {
                a_2.c("TabDialpadFragmentActivity - onHandleRequestCall  - bestType " + bestType, 5);
                if (bestType.equals("tan")) {
                    // While roaming, a "tan" call first shows the roaming warning. The permission
                    // check and the dial happen only after the user taps it, so closing the dialog
                    // another way places nothing.
                    if (NetworkUtil.isRoaming(this)) {
                        a_2.c("TabDialpadFragmentActivity - onHandleRequestCall  -Roaming Warning", 5);
                        stopProgressDialog(false);


                        startAlertDialog(null, new DlgLabel("DLGROAM"), "", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                stopAlertDialog();
                                if (!requestCallPhonePermission(1)) {
                                    placeCall(contactId, contactNumber.trim(), "tan");
                                } else {
                                    pendingCall = new CallRequestValueHolder(contactId, contactNumber.trim(), "tan");
                                }
                            }
                        });

                    } else {
                        boolean requestPermission = requestCallPhonePermission(1);
                        if (!requestPermission) {
                            placeCall(contactId, contactNumber.trim(), "tan");
                        } else {
                            pendingCall = new CallRequestValueHolder(contactId, contactNumber.trim(), "tan");

                        }
                    }
                } else {
                    // Wi-Fi and data calls need the microphone. Any other type dials through the
                    // phone and needs CALL_PHONE.
                    boolean requestPermission = true;
                    if (bestType.equals("wifi")
                            || bestType.equals("data")) {
                        requestPermission = requestRecordAudioPermission(1);
                    } else {
                        requestPermission = requestCallPhonePermission(1);
                    }
                    if (!requestPermission) {
                        placeCall(contactId, contactNumber.trim(), bestType);
                    } else {
                        pendingCall = new CallRequestValueHolder(contactId, contactNumber.trim(), bestType);
                    }
                }
            }
        }
    }

    /**
     * Starts a call of the given type. Peer-to-peer attempt data is built locally, and only a
     * weather lookup is started, whose callbacks later continue into initPreferences. Every other
     * type goes to CallSetupAttempts, whose CallSetupEvent or ErrorEvent continues the flow. Any
     * exception backs out of the screen.
     */
    public final void placeCall(String contactId, String numToCall, String callType) {
        StringBuilder sb = new StringBuilder();
        sb.append("TabDialpadFragmentActivity - placeCall");
        sb.append(" - contactId:").append(contactId).append(" - numToCall:").append(numToCall);
        sb.append(" - callType:").append(callType);

        Context appContext = getApplicationContext();
        if (appContext == null) {
            a_2.c(sb.append(" - appContext is null").toString(), 5);
            return;
        }
        a_2.c(sb.toString(), 5);

        try {
            if (this.preferences4 == null) {
                this.preferences4 = getAppPreferences();
            }

            this.callSetupAttempts = CallSetupAttempts.createInstance(getApplicationContext());
            String type = NetworkUtil.isWifiConnected(this) ? "wifi" : "data";

            // The type, outbound direction, number and contact id are stored before setup.
            // showMoreMenu, initPreferences and CallSetupEvent read them back later.
            SharedPreferences.Editor appPrefaEditor = this.preferences4.edit();
            appPrefaEditor.putString("activityAttKey", callType); // set Call Attempt Type
            appPrefaEditor.putInt("callDirection", CallDetailRecord.OUTBOUND); // Set Call Direction in preference. 2=outbound, 1=Inbound
            appPrefaEditor.putString("callAttemptNum", numToCall); // Set Call Attempt Num in preference
            appPrefaEditor.putString("callAttemptContactId", contactId); // Set Call Attempt Contact Id in preference
            PrefsUtils.apply(appPrefaEditor);


            // The home country is passed as the caller id value. The caller-id flag defaults to
            // on, and it is sent inverted as the last argument of createCallSetup.
            String displayCallerId = AppSettings.getInstance(getApplicationContext()).getHomeCountry();
            String aUNumber = "";
            AccountData softPhoneData = AccountData.getInstance(getApplicationContext());
            if (softPhoneData != null) {
                aUNumber = softPhoneData.mobilePhone;
            }
            boolean displayCallerIdOn = this.preferences4.getBoolean("DisplayCID", true);
            this.isP2pCall = false;
            this.callSetupData = null;

            // rateDestination is refreshed only when the number maps to a location with a
            // non-empty display name. Otherwise the previous value stays.
            if (!TextUtils.isEmpty(numToCall)) {
                if (mobileApiLocations != null
                        && cacheLabels != null) {
                    MobileApiLocation mobileApiLocation = mobileApiLocations.getMobileApiLocation(numToCall);
                    String displayName = null;
                    if (mobileApiLocation != null) {
                        displayName = mobileApiLocation.getDisplayName();
                    }
                    if (!TextUtils.isEmpty(displayName)) {
                        this.rateDestination = cacheLabels.getLabelValue(displayName);
                    }
                }
            }
            // Resets the weather and insight state, so the callbacks for this call do not see
            // results from the previous one.
            this.weatherReceived = false;
            weatherDetails = null;
            recipientInsightStarted = false;
            if (callType.equals("p2p")) {
                this.isP2pCall = true;
                this.callSetupData = new CallSetupAttemptData(null, null);
                // The id is built from this account's phone number, the formatted dialed number
                // without its '+' signs, and the current milliseconds, all joined by '_'.
                this.callSetupData.callSetupAttemptId = AuthKeys.getInstance(getApplicationContext()).phoneNumber + "_" + DNFormatter.getFormattedDN(numToCall).replace("+", "") + "_" + System.currentTimeMillis();
                a_2.c("TabDialpadFragmentActivity - placeCall - p2p callId:" + this.callSetupData.callSetupAttemptId, 5);
                this.callSetupData.attemptType = callType;
                this.callSetupData.attemptStatus = "CS4";
                this.callSetupData.callStatusCode = "CS4";
                this.callSetupData.dialedNumber = numToCall;
                // For peer-to-peer calls this weather lookup is what moves the call on.
                // weatherFromDnisEvent or weatherErrorEvent reaches initPreferences because
                // isP2pCall and callSetupData were just set.
                WeatherTask.getInstance(appContext).getWeatherFromDnis(this, DNFormatter.getFormattedDN(numToCall));
            } else {
                AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
                // wired headset takes precedence over speaker, speaker over bluetooth
                int initAudioRoute = am.isBluetoothA2dpOn() || am.isBluetoothScoOn() ? 3 : 0;
                if (am.isSpeakerphoneOn()) {
                    initAudioRoute = 1;
                }
                if (am.isWiredHeadsetOn()) {
                    initAudioRoute = 2;
                }
                // Uses Wi-Fi or data as the transport and passes the initial audio route. Its
                // result returns through CallSetupEvent or ErrorEvent.
                this.callSetupAttempts.createCallSetup(this, DNFormatter.getFormattedDN(numToCall), aUNumber, displayCallerId, type, "", "", initAudioRoute, 0, callType, false, !displayCallerIdOn);
            }
            a_2.a(getApplicationContext(), "Call/Call", null, 1);
        } catch (Exception ee) {
            // Any failure while setting up leaves the screen through onBackPressed, which does
            // nothing while a weather fragment is shown.
            a_2.a(ee);
            onBackPressed();
        }
    }

    /**
     * A non-empty number, or a missing contact id, sends the request straight to
     * onHandleRequestCall with the default type. Only a contact with no number opens the
     * call-option dialog, and not when one is already showing.
     */
    private synchronized void requestContactCallOption(String contactId, String displayName, String contactNumber) {
        a_2.c("TabDialpadFragmentActivity - requestContactCallOption", 5);
        if (this == null || isFinishing() ||
                (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(contactNumber))) {
            return;
        }

        Bundle extras = new Bundle();

        if (!TextUtils.isEmpty(contactNumber) || TextUtils.isEmpty(contactId)) {
            onHandleRequestCall(contactId, contactNumber, displayName, null, -1);
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag check stops a second dialog when the request repeats, for example after a
        // resume.
        if (fragmentManager == null || fragmentManager.findFragmentByTag(CallOptionFragment.TAG) != null) {
            return;
        }

        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(contactId)) {
            args.putString("ContactId", contactId);
        }

        if (!TextUtils.isEmpty(displayName)) {
            args.putString("DisplayName", displayName);
        }

        // The shared detach listener is attached, so closing the dialog clears callOptionFragment.
        callOptionFragment = (CallOptionFragment) CallOptionFragment.newInstance(this);
        callOptionFragment.setOnDetachListener(5, onDetachListener);

        callOptionFragment.setArguments(args);
        callOptionFragment.show(getSupportFragmentManager(), CallOptionFragment.TAG);
    }

    /**
     * Runs once per call and decides whether to show the weather fragment before the call starts.
     * It needs a non-customer-service number, weather enabled, the feature not excluded by loaded
     * login data, and the display switch on. For a peer-to-peer call with weather settled, it
     * shows the fragment and waits for its 202 message, and otherwise it starts the call directly.
     */
    private synchronized void initPreferences() {
        a_2.c("TabDialpadFragmentActivity - startRecipientInsight", 5);
        try {

            // Set before any check can return, so a second callback for the same call cannot show
            // a second weather fragment.
            if (recipientInsightStarted) {
                a_2.c("TabDialpadFragmentActivity - startRecipientInsight - already started", 5);
                return;
            }
            recipientInsightStarted = true;

            if (isFinishing()) {
                a_2.c("TabDialpadFragmentActivity - startRecipientInsight - finishing end", 5);
                return;
            }


            if (insightCallback != null) {
                insightCallback = null;
            }

            boolean isAllowedToShowWeatherInsight = false;
            boolean isSwitchOn = true;

            LoginData lData = LoginData.getInstance(getApplicationContext());

            // Weather display is allowed only when the excluded features are loaded and don't exclude it
            isAllowedToShowWeatherInsight = lData != null && lData.excludedFeatures != null && lData.excludedFeatures.featuresLoaded
                    && !lData.excludedFeatures.DisplayRecipientInsight;

            if (preferences4 == null) {
                preferences4 = getAppPreferences();
            }

            String lastCallAttemptNum = null;
            if (preferences4 != null) {
                lastCallAttemptNum = preferences4.getString("callAttemptNum", null);
            }


            // The number stored by placeCall decides whether this is a customer service call, and
            // such calls never show weather.
            boolean isCustomerService = false;
            if (lastCallAttemptNum != null && !lastCallAttemptNum.isEmpty()) {
                isCustomerService = KeyboardHelper.isCustomerServiceNumber(this, lastCallAttemptNum);
                a_2.c("TabDialpadFragmentActivity - startRecipientInsight - isCustomerService:" + isCustomerService, 5);
            }

            // The user's switch defaults to on. When the loaded feature flags enable the toggle,
            // the switch is forced on whatever its stored value.
            if (preferences4 != null) {
                isSwitchOn = preferences4.getBoolean("DisplayRecipientInsight", true);
            }

            // The toggle excluded feature forces the switch on
            isSwitchOn = lData != null && lData.excludedFeatures != null && lData.excludedFeatures.featuresLoaded
                    && lData.excludedFeatures.DisplayRecipientInsightToggle ? true : isSwitchOn;
            a_2.c("TabDialpadFragmentActivity - startRecipientInsight - isSwitchOn:" + isSwitchOn, 5);

            boolean isWeatherEnabled = FeatureUtils.isWeatherEnabled(getApplicationContext());
            if (!isCustomerService && isWeatherEnabled && isAllowedToShowWeatherInsight
                    && isSwitchOn) {
                boolean sendWeatherReq = false;
                // The fragment is built only for a peer-to-peer call whose weather is settled.
                // With the conditions met but no such call, nothing runs here and the call waits
                // on the other callbacks.
                if (isP2pCall) {
                    if (weatherReceived) {
                        sendWeatherReq = true;
                        a_2.c("TabDialpadFragmentActivity - startRecipientInsight - call and weather data received", 5);
                        // When the weather fragment reports back through a 202 message, this
                        // callback clears itself and starts the call through showMoreMenu.
                        insightCallback = new InsightResultListener() {
                            @Override
                            public void onResult(int resultCode) {
                                insightCallback = null;
                                showMoreMenu();
                            }
                        };
                    }
                }

                if (sendWeatherReq) {
                    Bundle dataBundle = new Bundle();
                    StringBuilder sb = new StringBuilder();
                    sb.append("TabDialpadFragmentActivity - parseData");
                    if (!weatherReceived) {
                        a_2.c(sb.append(" - invalid state").toString(), 5);
                    } else {
                        try {
                            String weatherLocation = null;
                            String defaultTemp = null;
                            String alternateTemp = null;
                            String weatherLocationDateTime = null;
                            String background = null;
                            String icon = null;
                            String wuIcon = null;
                            String weatherIcon = null;
                            if (!isFinishing()) {
                                // The account's recipientInsightTimeout is passed to the fragment
                                // as its timeout value.
                                AccountData aData = AccountData.getInstance(getApplicationContext());
                                if (aData != null) {
                                    sb.append(" - set time out:").append(aData.recipientInsightTimeout);
                                    dataBundle.putInt("Extra_Weather_Timeout",
                                            aData.recipientInsightTimeout);
                                }
                            }

                            // Detailed weather fills location, background, icon, time and
                            // temperature extras. Without it, rateDestination and the destination
                            // time from callSetupData supply only location and time.
                            if (weatherDetails != null) {

                                sb.append("{");
                                weatherLocation = weatherDetails.location;
                                sb.append("location:").append(weatherLocation);
                                dataBundle.putString("Extra_Weather_Location", weatherLocation);

                                WeatherBackground weatherBackground = weatherDetails.weatherBackground;
                                if (weatherBackground != null) {
                                    sb.append(" [");
                                    background = weatherBackground.background;
                                    icon = weatherBackground.icon;
                                    wuIcon = weatherBackground.wuIcon;
                                    weatherIcon = weatherBackground.weatherIcon;

                                    sb.append("background:").append(background);
                                    sb.append(", icon:").append(icon);
                                    sb.append(", wuIcon:").append(wuIcon);
                                    sb.append(", weatherIcon:").append(weatherIcon);
                                    sb.append("]");

                                    dataBundle.putString("Extra_Weather_Background", background);
                                    dataBundle.putString("Extra_Weather_Icon", icon);
                                    dataBundle.putString("Extra_Weather_WUIcon", wuIcon);
                                    dataBundle.putString("Extra_Weather_WeatherIcon", weatherIcon);
                                }

                                weatherLocationDateTime = weatherDetails.localDateTime;
                                defaultTemp = weatherDetails.defaultTemp;
                                alternateTemp = weatherDetails.alternateTemp;
                                sb.append(",");

                                sb.append("  localDateTime:").append(weatherLocationDateTime);
                                sb.append(", defaultTemp:").append(defaultTemp);
                                sb.append(", alternateTemp:").append(alternateTemp);
                                sb.append("}");

                                dataBundle.putString("Extra_Weather_Location_DateTime", weatherLocationDateTime);
                                dataBundle.putString("Extra_Weather_Default_Temp", defaultTemp);
                                dataBundle.putString("Extra_Weather_Alternate_Temp", alternateTemp);
                            } else {
                                if (callSetupData != null) {

                                    if (!TextUtils.isEmpty(rateDestination)) {
                                        weatherLocation = rateDestination;
                                        dataBundle.putString("Extra_Weather_Location", rateDestination);
                                    }

                                    // Destination time is read as "yyyy-MM-dd HH:mm:ss" and shown
                                    // as "h:mma", so 13:05:00 becomes 1:05PM in the default
                                    // locale. A parse failure keeps the raw text.
                                    weatherLocationDateTime = callSetupData.timeAtDest;
                                    if (weatherLocationDateTime != null && !weatherLocationDateTime.isEmpty()) {
                                        try {
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            Date date = format.parse(weatherLocationDateTime);
                                            SimpleDateFormat displayFormat = new SimpleDateFormat("h:mma");
                                            String newDate = displayFormat.format(date);

                                            weatherLocationDateTime = newDate;
                                        } catch (Exception ee) {
                                            a_2.a(ee);
                                        }
                                    }

                                    if (!TextUtils.isEmpty(weatherLocationDateTime)) {
                                        dataBundle.putString("Extra_Weather_Location_DateTime", weatherLocationDateTime);
                                    }
                                }
                            }


                        } catch (Exception e) {
                            a_2.a(e);
                        }
                    }

                    // Code 202 with this activity's tag is the pair handleActivityMessage matches
                    // to call notifyInsightResult.
                    dataBundle.putInt("EXTRA_REQUEST_CODE", 202);
                    dataBundle.putString("EXTRA_REQUEST_FRAG_TAG", TAG);
                    sb.setLength(0);
                    sb.append("TabDialpadFragmentActivity - startRecipientInsight - create weather");

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    if (fragmentManager == null) {
                        a_2.c(sb.append(" - fragmentManager is null").toString(), 5);
                        return;
                    }

                    Fragment fragment = new WeatherFragment();
                    fragment.setArguments(dataBundle);
                    stopProgressDialog(false);

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.setCustomAnimations(a_2.j, a_2.j, a_2.i_2, a_2.j);

                    // A weather fragment that is already showing is replaced in the container
                    // rather than stacked. Either way the transaction goes on the back stack under
                    // WeatherFragment.TAG.
                    if (isFragmentAdded(WeatherFragment.TAG)) {
                        ft.replace(as.aC, fragment);
                    } else {
                        ft.add(as.aC, fragment, WeatherFragment.TAG);
                    }

                    ft.addToBackStack(WeatherFragment.TAG);

                    boolean mDestroyed = fragmentManager.isDestroyed();
                    sb.append(" - mDestroyed:").append(mDestroyed);
                    // The commit allows state loss, so it works even after onSaveInstanceState. A
                    // destroyed manager skips it, and the call then starts only if a later
                    // callback reaches showMoreMenu.
                    if (mDestroyed) {
                        a_2.c(sb.append(" fragmentManager is in destroyed state").toString(), 5);
                    } else {
                        a_2.c(sb.toString(), 5);
                        ft.commitAllowingStateLoss();
                    }
                }
            } else {
                a_2.c("TabDialpadFragmentActivity - startRecipientInsight - logWeather:" + isWeatherEnabled +
                        " excluded:" + !isAllowedToShowWeatherInsight, 5);
                if (isP2pCall) {
                    a_2.c("TabDialpadFragmentActivity - startRecipientInsight - callSetupDataReceived - start call", 5);
                    showMoreMenu();
                }
            }

        } catch (Exception e) {
            a_2.a(e);
        }
    }

    /**
     * Forwards the weather fragment's result to the waiting callback. Without one, for example
     * after showMoreMenu already cleared it, the message has no effect.
     */
    private synchronized void notifyInsightResult(int arg1) {
        a_2.c("TabDialpadFragmentActivity - initstartCallAfterRecipientInsight", 5);

        if (insightCallback != null) {
            insightCallback.onResult(arg1);
        }
    }

    /**
     * Starts the call once setup and any insight step are done. It writes the call-progress keys
     * and then either opens InAppCallingActivity for "wifi", "data" or "p2p", or dials
     * callSetupData.tan with the native dialer and watches its state. callSetupData and the stored
     * activityAttKey must both be set, or the method throws.
     */
    final void showMoreMenu() {
        a_2.c("TabDialpadFragmentActivity - startCallAfterRecipientInsight", 5);
        // Marking the insight step done here stops a weather callback that arrives later from
        // running initPreferences again.
        recipientInsightStarted = true;
        if (this == null || isFinishing()) {
            return;
        }
        stopProgressDialog(false);

        if (insightCallback != null) {
            insightCallback = null;
        }
        if (rateDestination != null) {
            rateDestination = null;
        }
        if (preferences4 == null) {
            preferences4 = getAppPreferences();
        }

        String callType = preferences4.getString("activityAttKey", null);
        // Stores the destination tan and the attempt id as the current call, which
        // checkCallSummary and the summary screen read afterwards.
        initialiseCallStatePreferences(callSetupData.tan, callSetupData.callSetupAttemptId);

        // The start time stored here is in epoch milliseconds.
        Long startTime = Long.valueOf(System.currentTimeMillis());
        SharedPreferences.Editor appPrefaEditor = preferences4.edit();
        appPrefaEditor.putBoolean("BR_CALL_STATE_SUMMARY", false);
        appPrefaEditor.putBoolean("CALL_STATE_SERVICE_FINISHED", false);
        appPrefaEditor.putBoolean("frag_dialpad_summary_has_shown", true);
        appPrefaEditor.putLong("CALL_STATE_START_TIME", startTime);
        PrefsUtils.apply(appPrefaEditor);


        if (callType.equals("wifi")
                || callType.equals("data")
                || callType.equals("p2p")) {

            a_2.c("TabDialpadFragmentActivity - CallSetupEvent - sip array " + callSetupData.sipUris, 5);
            // SIP URIs, the scramble flag and the VoIP tan are stored in preferences for
            // InAppCallingActivity to read, so they must be written before it starts.
            if (callSetupData.sipUris != null) {
                KeyboardHelper.storeSipUris(getApplicationContext(), "callAttemptSipUri", callSetupData.sipUris);
            }

            /**
             * Preference used by InApp Calling Activity
             */
            SharedPreferences.Editor myEdits = getAppPreferences().edit();
            myEdits.putBoolean("callAttemptScramble", callSetupData.scrambler);
            if (callSetupData.voipTan != null) {
                myEdits.putString("callAttemptTan", callSetupData.voipTan);
            }
            PrefsUtils.apply(myEdits);


            // Uses request code 35, like receiveCall, so the result goes to the
            // InAppCallingActivity branch of onActivityResult.
            Intent intent = new Intent(getApplicationContext(), InAppCallingActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            a_2.c("TabDialpadFragmentActivity - starting in app calling activity - requestCode: 35", 5);
            startActivityForResult(intent, 35);
            return;
        }


        // A native call needs a cellular network. Without one, the call-progress keys written
        // above are removed again and a no-network alert is shown.
        if (!NetworkUtil.isCellularAvailable(this)) {
            SharedPreferences.Editor appEditor = preferences4.edit();
            appEditor.remove("activityLpidKey");
            appEditor.remove("frag_dialpad_summary_has_shown");
            appEditor.remove("activityLpcsKey");
            appEditor.remove("CALL_STATE_START_TIME");
            appEditor.remove("PrefNoAnimation");
            PrefsUtils.apply(appEditor);

            startAlertDialog(null, new DlgLabel("DLGNNET"), "E", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("TabDialpadFragmentActivity - ALERT ONCLICKLISTENER - onclick");
                    boolean isHomePage = registerConversationListener();
                    sb.append(" - isHomePage:").append(isHomePage);
                    a_2.c(sb.toString(), 5);
                    stopAlertDialog();
                    if (!isHomePage) {
                        onBackPressed();
                    }
                }
            });
            return;
        }

        a_2.c("TabDialpadFragmentActivity - setup Phone Activity", 5);
        PhoneNumberHelper.showCallNotification(this, getString(a_2.ca), callSetupData.tan, a_2.q, ao.ao);


        // Launch the Phone Activity
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        }

        Intent intentNative = null;
        try {
            // Dials the tan as a tel: URI, routed to the package KeyboardHelper.getDialerPackage
            // resolves when it returns one.
            intentNative = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callSetupData.tan));

            // Use the dialer package resolved for this intent, if any
            String packageName = KeyboardHelper.getDialerPackage(getApplicationContext(), intentNative);
            if (!TextUtils.isEmpty(packageName)) {
                intentNative.setPackage(packageName);
            }
        } catch (ActivityNotFoundException ne) {
            a_2.c("callIntent - no activity found exception", 5);
            a_2.a((Throwable) ne);
        }
        if (intentNative != null) {
            if (telephonyManager != null) {

                try {
                    // The receiver posts on the main looper. CallStateListener reports the native
                    // call's outcome through it to onReceiveResult, which decides between the
                    // summary, the failure dialog and cleanup.
                    resultReceiver = new DefaultResultReceiver(
                            new Handler(getMainLooper()));
                    resultReceiver.setReceiver(this);
                    callListener = new CallStateListener(TabDialpadFragmentActivity.this, resultReceiver);
                    telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
                } catch (java.lang.NoClassDefFoundError ne) {
                    a_2.c("TM - no class def found error", 5);
                    a_2.a(ne);

                }
            }
            // FLAG_ACTIVITY_CLEAR_TOP is set with setFlags, which replaces any flags already on
            // the intent.
            intentNative.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentNative);
            AnalyticsHelper.getInstance(getApplicationContext()).startSyncWithArgs("APL", null);
        } else {
            // The else branch runs only when building the dial intent threw. It removes the same
            // keys as the no-cellular case and shows the same alert.
            SharedPreferences.Editor appEditor = preferences4.edit();
            appEditor.remove("activityLpidKey");
            appEditor.remove("frag_dialpad_summary_has_shown");
            appEditor.remove("activityLpcsKey");
            appEditor.remove("CALL_STATE_START_TIME");
            appEditor.remove("PrefNoAnimation");

            PrefsUtils.apply(appEditor);

            startAlertDialog(null, new DlgLabel("DLGNNET"), "E", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("TabDialpadFragmentActivity - ALERT ONCLICKLISTENER - onclick");
                    boolean isHomePage = registerConversationListener();
                    sb.append(" - isHomePage:").append(isHomePage);
                    a_2.c(sb.toString(), 5);
                    stopAlertDialog();
                    if (!isHomePage) {
                        onBackPressed();
                    }
                }
            });
        }
    }


    /**
     * Server error for a call setup. It closes the progress dialog and restores the keypad. When
     * the error carries a dialog label, it shows an alert coded "E" plus the error code, whose
     * click only closes the alert and does not leave the screen.
     */
    @Override
    public final void ErrorEvent(String detail, ErrorData callSetupData) {
        try {
            if (!isFinishing()) {
                a_2.c("TabDialpadFragmentActivity - ErrorEvent statusCode: " + detail, 5);
                DlgErrorData errData = null;
                stopProgressDialog(false);
                handleInit();
                if (callSetupData != null
                        && callSetupData instanceof DlgErrorData) {
                    errData = (DlgErrorData) callSetupData;
                    if (errData != null
                            && errData.dlgLabel != null) {
                        a_2.c("ErrorEvent - dlgLabel: " + errData.dlgLabel.toString(), 5);
                        startAlertDialog(null, errData.dlgLabel, "E" + errData.errorCode, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                stopAlertDialog();
                                registerConversationListener();
                            }
                        });
                    }
                }
            }
        } catch (Exception e3) {
            a_2.c("TabDialpadFragmentActivity - ErrorEvent - Exception: ", 5);
            a_2.a(e3);
            stopProgressDialog(false);
        }
    }

    /**
     * Returns false only when there is no call setup data. Otherwise it refreshes rateDestination
     * from the dialed number's location label and returns true, even when the lookup throws.
     */
    private boolean syncRecentCounts() {
        StringBuilder sb = new StringBuilder();
        sb.append("TabDialpadFragmentActivity - checkCallSetupData");
        if (callSetupData == null) {
            sb.append(" - call setup data is null");
            a_2.c(sb.toString(), 5);
            return false;
        }
        try {
            String timeAtDest = callSetupData.timeAtDest;
            String dialedNumber = callSetupData.dialedNumber;
            sb.append(" - dialedNumber:").append(dialedNumber).append(" - timeAtDest:").append(timeAtDest).append(" - rateDestination:").append(rateDestination);

            if (!TextUtils.isEmpty(dialedNumber) && mobileApiLocations != null && cacheLabels != null) {

                MobileApiLocation mobileApiLocation = mobileApiLocations.getMobileApiLocation(dialedNumber);
                String displayName = null;
                if (mobileApiLocation != null) {
                    displayName = mobileApiLocation.getDisplayName();
                }
                if (!TextUtils.isEmpty(displayName)) {
                    rateDestination = cacheLabels.getLabelValue(displayName);
                    sb.append(" - new rateDestination:").append(rateDestination);
                }
            }

        } catch (Exception e) {
            sb.append(" - exception");
            a_2.c(sb.toString(), 5);
            a_2.a(e);
        }
        a_2.c(sb.toString(), 5);
        return true;
    }

    /**
     * Stores the server's attempt data and settles the weather question. Weather already held, or
     * weather not wanted, lets the call continue at once. Weather included in the data is used
     * directly. Otherwise a lookup is started and the call waits for weatherFromDnisEvent or
     * weatherErrorEvent.
     */
    @Override
    public final void CallSetupEvent(String detail, CallSetupAttemptData callSetupAttemptData) {
        try {
            a_2.c("TabDialpadFragmentActivity - CallSetupEvent statusCode: " + detail + " detail " + callSetupAttemptData.toString(), 5);
            Context appContext = getApplicationContext();
            if (isFinishing() || appContext == null) {
                return;
            }


            boolean startRecipientInsight = false;
            String accountNumber = null;
            if (callSetupAttemptData != null) {
                this.callSetupData = callSetupAttemptData;
                // Set for any non-null setup data, so initPreferences and the weather callbacks
                // handle server-setup calls of every type, not only "p2p".
                this.isP2pCall = true;
                try {
                    if (this.preferences4 != null) {
                        accountNumber = this.preferences4.getString("callAttemptNum", null);
                    }
                } catch (Throwable e2) {
                }
                // Weather already received or held means no new lookup, and startRecipientInsight
                // stays false, so the steps below continue straight away.
                if (this.weatherReceived
                        || this.weatherDetails != null) {
                    startRecipientInsight = false;
                } else if (!a_2.q(this)
                        && FeatureUtils.isWeatherEnabled(getApplicationContext())
                        && this.preferences4.getBoolean("DisplayRecipientInsight", true)
                        && accountNumber != null
                        && !KeyboardHelper.isCustomerServiceNumber(this, accountNumber)) {
                    a_2.c("StoredWeatherData check 1", 5);
                    this.weatherReceived = false;
                    this.weatherDetails = callSetupAttemptData.weatherDetails;
                    if (this.weatherDetails != null) {
                        this.weatherReceived = true;
                        a_2.c("callSetupData.weatherDetails is not null", 5);
                        startRecipientInsight = false;
                    } else {
                        a_2.c("callSetupData.weatherDetails is null", 5);
                        // A lookup that starts successfully leaves weatherReceived false, and the
                        // call continues from the weather callbacks. If starting it throws,
                        // weather is marked as settled with no data so the call is not left
                        // waiting.
                        try {
                            this.weatherReceived = false;
                            WeatherTask.getInstance(appContext).getWeatherFromDnis(this, DNFormatter.getFormattedDN(accountNumber));
                            a_2.c("TabDialpadFragmentActivity - CallSetupEvent - getWeatherFromDnis", 5);
                            startRecipientInsight = true;
                        } catch (Exception e3) {
                            this.weatherReceived = true;
                            this.weatherDetails = null;
                            startRecipientInsight = false;
                        }
                    }
                } else {
                    // Fetching weather is not wanted here, whether because of the a_2.q(this)
                    // check, the feature being off, the switch, a missing number or a customer
                    // service number. Weather counts as settled with no data.
                    this.weatherReceived = true;
                    this.weatherDetails = null;
                    startRecipientInsight = false;
                }
            }
            // Continues only when weather is settled and no lookup is pending. With data it goes
            // to initPreferences, and without data it goes there after refreshing rateDestination.
            if (this.weatherReceived && !startRecipientInsight) {
                if (this.weatherDetails != null) {
                    a_2.c("startRecipientInsight check1", 5);
                    initPreferences();
                } else if (this.callSetupData != null) {
                    if (syncRecentCounts()) {
                        a_2.c("startRecipientInsight check2", 5);
                        initPreferences();
                    } else {
                        showMoreMenu();
                    }
                }
            }
        } catch (Exception e) {
            a_2.c("TabDialpadFragemnt - CallSetupEvent Exception - Failed to initiate call ", 5);
            a_2.a(e);
        }
    }

    /**
     * Call detail and history events only close the progress dialog.
     */
    @Override
    public final void CallDetailEvent(String detail, CallDetailRecord arg1) {
        try {
            a_2.c("TabDialpadFragmentActivity - CallDetailEvent statusCode: " + detail, 5);
            stopProgressDialog(false);
        } catch (Exception e) {

            a_2.c("TabDialpadFragmentActivity - CallDetailEvent - Exception: ", 5);

            a_2.a(e);

        }
    }

    @Override
    public final void CallHistoryEvent(String detail, ArrayList<CallDetailRecord> arg1) {
        try {
            a_2.c("TabDialpadFragmentActivity - CallHistoryEvent", 5);
            stopProgressDialog(false);
        } catch (Exception e) {
            a_2.c("TabDialpadFragmentActivity - CallHistoryEvent - Exception: ", 5);
            a_2.a(e);
        }
    }

    /**
     * Deleted and waiting-for-response setup events need no action on this screen.
     */
    @Override
    public final void DeleteCallSetupEvent(String callData, String callSetupId) {
    }

    @Override
    public final void WaitingForResponseEvent(String arg0, String arg1) {
    }


    /**
     * A duplicate setup request is only noted through a_2.c, and the running attempt carries on.
     */
    @Override
    public final void DuplicateCallSetupEvent(CallSetupRequest arg0) {
        if (arg0 != null) {
            a_2.c("TabDialpadFragmentActivity DuplicateCallSetupEvent arg0=" + arg0.theDialedNumber, 5);
        } else {
            a_2.c("TabDialpadFragmentActivity DuplicateCallSetupEvent arg0=null", 5);
        }
    }


/////////////////////////////////////Weather Listener ///////////////////////////


    @Override
    public final void weatherErrorEvent(String statusCode, ErrorData errData) {
        // A failed weather lookup counts as settled with no data. The call continues only when
        // setup data exists, which for a peer-to-peer call comes from placeCall.
        a_2.c("TabDialpadFragmentActivity - weatherErrorEvent " + statusCode + " details " + errData, 5);
        if (isFinishing()) {
            return;
        }

        this.weatherDetails = null;
        this.weatherReceived = true;
        if (this.isP2pCall && this.callSetupData != null) {
            if (syncRecentCounts()) {
                initPreferences();
            } else {
                showMoreMenu();
            }
        }
    }

    @Override
    public final void weatherFromDnisEvent(String statusCode, WeatherDetails weatherDetails) {
        a_2.c("TabDialpadFragmentActivity - weatherFromDnisEvent " + weatherDetails, 5);
        if (this.isFinishing()) {
            return;
        }
        // Stores the weather and marks it settled. initPreferences then shows it, unless the
        // insight step already ran for this call.
        this.weatherDetails = weatherDetails;
        this.weatherReceived = true;
        if (this.isP2pCall && this.callSetupData != null) {
            initPreferences();
        }
    }

    /****************************************************************************************/

    public final void notifyFragmentResult(int what, int arg1, Bundle obj) {
        // Posts a fragment notice to the handler, so that handleActivityMessage runs it after the
        // current work. The Bundle must carry EXTRA_REQUEST_FRAG_TAG for the tag routing to match.
        if (activityHandler == null) {
            return;
        }
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        activityHandler.sendMessage(msg);
    }


    /**
     * Asks for READ_CONTACTS and RECORD_AUDIO, whichever are not yet granted according to the a_2
     * checks, in a single request with code 6. Returns true only when a request was actually
     * started.
     */
    private synchronized boolean requestContactPermissions(int requestFragment) {
        boolean requestingPermission = false;
        if (isFinishing()) {
            return requestingPermission;
        }

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (!a_2.Q(this)) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        }

        if (!a_2.W(this)) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }


        // The list is copied into an array because requestPermissions takes a String array. An
        // empty list means nothing is requested.
        if (listPermissionsNeeded.size() > 0) {
            String[] requestPermissions = new String[listPermissionsNeeded.size()];
            for (int i = 0; i < listPermissionsNeeded.size(); i++) {
                requestPermissions[i] = listPermissionsNeeded.get(i);
            }
            requestingPermission = true;
            requestPermissions(null, requestPermissions, 6);
        }
        return requestingPermission;
    }



    /**
     * Returns true when a CALL_PHONE request was started, so the caller must wait for the answer
     * and park its call. Returns false when the permission is already held or the activity is
     * finishing, and the caller then dials at once.
     */
    final synchronized boolean requestCallPhonePermission(int requestFragment) {
        boolean requestingPermission = false;
        if (isFinishing()) {
            return requestingPermission;
        }

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (!a_2.Y(this)) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }

        // The request code passed in is sent with the request, and it comes back as arg1 of the
        // message posted by onRequestPermissionsResult.
        if (listPermissionsNeeded.size() > 0) {
            String[] requestPermissions = new String[listPermissionsNeeded.size()];
            for (int i = 0; i < listPermissionsNeeded.size(); i++) {
                requestPermissions[i] = listPermissionsNeeded.get(i);
            }
            requestingPermission = true;
            requestPermissions(null, requestPermissions,
                    requestFragment);
        }
        return requestingPermission;
    }

    /**
     * Same pattern as requestCallPhonePermission, for RECORD_AUDIO only. true means a request is
     * pending, and false means the caller may go ahead.
     */
    private synchronized boolean requestRecordAudioPermission(int requestFragment) {
        boolean requestingPermission = false;
        if (isFinishing()) {
            return requestingPermission;
        }

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (!a_2.W(this)) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }

        if (listPermissionsNeeded.size() > 0) {
            String[] requestPermissions = new String[listPermissionsNeeded.size()];
            for (int i = 0; i < listPermissionsNeeded.size(); i++) {
                requestPermissions[i] = listPermissionsNeeded.get(i);
            }
            requestingPermission = true;
            requestPermissions(null, requestPermissions,
                    requestFragment);
        }
        return requestingPermission;
    }

    /**
     * Dials the given number natively when it is a customer service number. Otherwise, including
     * for a null number, it falls back to the account's customer service number, and with neither
     * it does nothing.
     */
    private synchronized void placeCustomerServiceCall(String dialNumber) {
        StringBuilder sb = new StringBuilder();
        sb.append("TabDialpadFragmentActivity - placeCallCustomerService");
        sb.append(" - dialNumber:").append(dialNumber);

        String customerServiceNum = null;
        if (!TextUtils.isEmpty(dialNumber) &&
                KeyboardHelper.isCustomerServiceNumber(this, dialNumber)) {
            sb.append(" - set dial number");
            customerServiceNum = dialNumber;
        }


        if (TextUtils.isEmpty(customerServiceNum)
                && accountData != null) {
            sb.append(" - set default number");
            customerServiceNum = accountData.customerServiceNumber;
        }

        sb.append(" - customerServiceNum:").append(customerServiceNum);
        if (TextUtils.isEmpty(customerServiceNum) || isFinishing()) {
            a_2.c(sb.append(" - invalid argument").toString(), 5);
            return;
        }
        stopProgressDialog(false);
        Intent phoneCallIntent = null;
        // Uses ACTION_CALL, which dials without further confirmation and needs the CALL_PHONE
        // permission that requestCallPhonePermission(2) asked for.
        phoneCallIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customerServiceNum));
        String packageName = KeyboardHelper.getDialerPackage(getApplicationContext(), phoneCallIntent);

        if (!TextUtils.isEmpty(packageName)) {
            phoneCallIntent.setPackage(packageName);
        }

        // setFlags replaces all existing flags with FLAG_ACTIVITY_CLEAR_TOP. A device with no
        // activity to handle the call is caught and only noted.
        phoneCallIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(phoneCallIntent);
        } catch (ActivityNotFoundException e) {
            a_2.c(sb.toString(), 5);
            a_2.a(e);
        }
    }


    /**
     * Closes the alert and leaves the screen unless it is the task root with an empty back stack.
     * A finishing activity ignores the click.
     */
    class AlertOnClickListener implements View.OnClickListener {

        /**
         * Captures the enclosing activity when the listener is created, so the click acts on the
         * instance that showed the alert.
         */
        private TabDialpadFragmentActivity activity = TabDialpadFragmentActivity.this;

        private AlertOnClickListener() {
        }

        @Override
        public void onClick(View view) {
            StringBuilder sb = new StringBuilder();
            sb.append("TabDialpadFragmentActivity - AlertOnClickListener - onclick");
            if (activity.isFinishing()) {
                sb.append(" - isFinish");
                a_2.c(sb.toString(), 5);
                return;
            }

            boolean isHomePage = activity.registerConversationListener();
            sb.append(" - isHomePage:").append(isHomePage);
            a_2.c(sb.toString(), 5);
            activity.stopAlertDialog();
            if (!isHomePage) {
                activity.onBackPressed();
            }
        }
    }


    /**
     * Returns true when the activity is finishing, or when it is the task root with no fragment
     * back-stack entries. Callers go back only on false, so the root dialpad with nothing stacked
     * stays open.
     */
    final boolean registerConversationListener() {
        boolean isHomepage = true;
        StringBuilder sb = new StringBuilder();
        sb.append("TabDialpadFragmentActivity - isHomePage");

        if (isFinishing()) {
            sb.append(" - isFinish");
            a_2.c(sb.toString(), 5);
        } else {
            boolean isTaskRoot = isTaskRoot();
            int backStackCount = 0;
            if (getSupportFragmentManager() != null) {
                backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            }

            boolean isHpActivity = isHomePageActivity();
            sb.append(" - isTaskRoot:").append(isTaskRoot);
            sb.append(" - backStackCount:").append(backStackCount);
            sb.append(" - isHomePageActivity:").append(isHpActivity);
            // A single back-stack entry, such as an added WeatherFragment, makes this false even
            // at the task root.
            isHomepage = isTaskRoot && backStackCount == 0;
            sb.append(" - isHomePage:").append(isHomepage);
            a_2.c(sb.toString(), 5);
        }

        return isHomepage;
    }

    /**
     * Shows an existing fragment with an open transition. Returns false when the manager is
     * missing or destroyed, the fragment is null, removing or moving, or the commit throws
     * IllegalStateException.
     */
    private boolean showFragment(FragmentManager fragmentManager, BaseFragment fragment) {
        boolean isSuccessful = false;
        if (fragmentManager == null) {
            return isSuccessful;
        }

        if (fragmentManager.isDestroyed()) {
            return isSuccessful;
        }

        if (fragment == null) {
            return isSuccessful;
        }

        try {
            if (fragment.isRemoving() || fragment.isMoving()) {
                return isSuccessful;
            }

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.show(fragment);
            // Uses the same commit rule as handleInit: commitAllowingStateLoss when the base class
            // reports that state has been saved.
            if (!fragManagerOnSaveInstance) {
                ft.commit();
            } else {
                ft.commitAllowingStateLoss();
            }

            isSuccessful = true;

        } catch (IllegalStateException e) {
            // handle 'Can not perform this action after onSaveInstanceState' exception
        } catch (Throwable e) {
            a_2.a(e);
        }
        return isSuccessful;
    }


    /** The same requests as BaseDialpadActivity.DialPadActivityListener, which the keypad looks for. */
    public interface DialPadActivityListener extends BaseDialpadActivity.DialPadActivityListener {

        /**
         * Implemented as a log-only call, and no country screen is opened.
         */
        public void requestCountryCodeScreen();

        /**
         * Shows the low-funds alert in the given context when it is a BaseActivity that is not
         * finishing.
         */
        public void requestLowBalanceWarning(Context context);

        /**
         * Sets resetFragments, so the next onResume rebuilds or re-shows the keypad.
         */
        public void requestReturnToHomePage();

        /**
         * Starts the prepared summary intent with request code 1235, whose result is handled in
         * onActivityResult.
         */
        public void requestCallSummary(Intent intent);

        /**
         * Opens the outbound-failure dialog for the bundle that holds the attempted number and
         * msisdn.
         */
        public void requestOutboundFailure(Context applicationContext, Bundle bundle);

        /**
         * Returns true when the keypad may dial now, and false when a permission request was
         * started, whose result returns with code 3.
         */
        public boolean requestCheckCallPermission(String callAttemptTypeString);
    }


    /**
     * Connects the requests coming from this activity and from the keypad to this activity's
     * methods. onCreate passes it to setActivityListener, and checkCallSummary and
     * onOutboundCallFailed call it directly.
     */
    private final DialPadActivityListener dialPadListener = new DialPadActivityListener() {


        @Override
        public void requestCallSummary(Intent intent) {
            startActivityForResult(intent, 1235);
        }

        @Override
        public void requestLowBalanceWarning(Context context) {
            showLowBalanceWarning(context);
        }

        // Contact name updates are accepted without any action.
        public void requestContactUpdate(String updatedContactName) {

        }

        @Override
        public void requestCountryCodeScreen() {
            a_2.c("TabDialpadFragmentActivity - requestCountryCodeScreen", 5);
        }

        @Override
        public void requestReturnToHomePage() {
            resetFragments = true;
        }


        @Override
        public boolean requestCheckCallPermission(String callAttemptTypeString) {
            return checkCallPermission(callAttemptTypeString);
        }

        @Override
        public void requestOutboundFailure(Context applicationContext, Bundle resultData) {
            showOutboundFailure(applicationContext, resultData);
        }
    };

    /**
     * Shared by every CallOptionFragment this activity creates or restores. It clears the field so
     * that onCreate and requestContactCallOption see no current dialog.
     */
    private BaseFragment.OnDetachListener onDetachListener = new BaseFragment.OnDetachListener() {
        @Override
        public final void onDetach(int messageType, int requestCode, Bundle resultData) {
            a_2.c("onDetach" + messageType + " " + requestCode, 5);
            callOptionFragment = null;
        }
    };

}
