/*
 * Runs the launch screen: it checks Google Play Services, then starts a push-registration task and
 * a login task whose API setup callback either plays the intro video or runs the SIM and account
 * checks that end in a login callback. The login outcome (loginSucceeded, loginFailed,
 * loginErrorData) and videoCompleted are shared fields, and the activity navigates away only once
 * both are known; onCompletion replays whichever outcome arrived while the video was still
 * playing. The loginHandled flag lets only the first login callback act, and reverifyEventActive
 * suppresses ErrorEvent until setup has finished. Alert dialogs go through showAlertDialog, which
 * writes the alert into the saved-state bundle instead of showing it once state is saved, and
 * onResume shows it again from there.
 */
package net.synovo.um.android.ui.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.braze.enums.NotificationSubscriptionType;
import com.braze.BrazeUser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;

import net.synovo.um.android.api.com.Accounts;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.AppSetupListener;
import net.synovo.um.android.api.com.listener.GlobalListener;
import net.synovo.um.android.api.com.listener.LoginEventListener;
import net.synovo.um.android.api.com.util.PhoneCountry;
import net.synovo.um.android.api.com.util.StringEncryption;
import net.synovo.um.android.api.com.util.Utils;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.ui.dialog.AlertDialogFragment;
import net.synovo.um.android.ui.dialog.SimChangeDialog;
import net.synovo.um.android.ui.listener.CallStateListener;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.receiver.DefaultResultReceiver;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;

import org.json.JSONObject;

import prirovan.DrawableIds;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own video listener (onPrepared and onCompletion), as the LoginEventListener passed
 * to every Accounts.getAccountWithAuthToken call below, and as the DefaultResultReceiver.Receiver
 * whose onReceiveResult can start a balance request.
 */
public final class SplashActivity extends FragmentActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, LoginEventListener, DefaultResultReceiver.Receiver {
    public static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Used for two things: the fragment tag of the alert dialog (show and dismiss use it) and the
     * saved-state key under which showAlertDialog stores the label text of a deferred alert.
     */
    private static final String KEY_DIALOG_FRAG_TAG = "alert_dialog_tag";
    /**
     * Saved-state key for the alert code ("E" plus a number) of a deferred alert; onResume reads
     * it back.
     */
    private static final String KEY_ERROR_CODE = "key_ErrorCode";
    /**
     * Saved-state key for reverifyEventActive, so a deferred alert is restored together with the
     * flag that decides how handleAlertTag treats unknown tags.
     */
    private static final String KEY_REVERIFY = "key_ReverifyEventActive";
    /**
     * Loaded in onCreate and read later from the background tasks and from AppSetupEvent; those
     * paths dereference it without a null check, so onCreate must have run first.
     */
    SharedPreferences prefs;
    private IdtApplication app;
    /**
     * Set in onBackPressed; once true, handleLoginSuccess skips both the first-time sign-up
     * routing and the normal home-screen routing.
     */
    private boolean backPressed = false;
    /**
     * True once the intro video has finished, was skipped, failed, or was marked as played on an
     * earlier launch; both login handlers navigate only when it is true, otherwise they just
     * record the outcome for onCompletion.
     */
    boolean videoCompleted = false;
    /**
     * Set together with loginErrorData in handleLoginFailure so onCompletion can call
     * handleLoginFailure again with the same error after the video ends.
     */
    private boolean loginFailed = false;
    /**
     * Set in handleLoginSuccess; onCompletion checks it before loginFailed, so a success recorded
     * first takes priority.
     */
    private boolean loginSucceeded = false;
    private ErrorData loginErrorData;
    /**
     * Set by AppSetupEvent when GlobalMobile reports no active user; handleLoginSuccess then
     * routes to a sign-up screen instead of a home tab.
     */
    private boolean firstTimeUse = false;
    /**
     * First-callback latch: every login callback except LoginRequestTsnEvent checks it, sets it
     * and only then acts, so a second callback from the same login is logged and dropped.
     */
    boolean loginHandled = false;
    /**
     * Starts true so ErrorEvent is ignored until AppSetupEvent clears it in both its active and
     * inactive user branches; while true, handleAlertTag treats an unrecognised tag as a login
     * success.
     */
    boolean reverifyEventActive = true;
    DefaultResultReceiver resultReceiver;
    /**
     * Holds the bundle given to onCreate, and after onSaveInstanceState the outState bundle, so
     * showAlertDialog can write a deferred alert into it and onResume can read and clear it.
     */
    private Bundle savedState;

    /**
     * Code and label text of the last alert built by showAlertDialog; the CUSTSVC branch of
     * handleAlertTag passes both to a_2.a.
     */
    private String errorCode, alertLabelText;

    VideoView videoView;
    RelativeLayout videoBackground;
    /**
     * Non-null while a SIM change dialog is showing; showSimChangeDialog returns early if it is
     * set, and the dialog's detach listener resets it.
     */
    SimChangeDialog simChangeDialog;
    TelephonyManager telephonyManager;
    CallStateListener phoneStateListener;
    /**
     * Created lazily by GCMRegisterTask on its first registration attempt and kept for later ones.
     */
    GoogleCloudMessaging gcmClient;
    private Thread setupThread = null;
    /**
     * True between onSaveInstanceState and the next onCreate or onResume; while true
     * showAlertDialog stores the alert in savedState instead of committing a fragment transaction.
     */
    private boolean onSaveInstance = false;

    /**
     * Receives alert requests posted by startAlertDialogWithState (message code 1002) and holds
     * the activity only weakly.
     */
    private final ActivityHandler handler = new ActivityHandler(this);

    public SplashActivity() {
        super();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        app = (IdtApplication)getApplicationContext();

        onSaveInstance = false;

        // A launcher tap while the app's task already has other activities would otherwise start a
        // second splash on top; when this instance is not the task root and was started as
        // MAIN/LAUNCHER it finishes at once and the existing task stays as it is.
        if (!isTaskRoot()) {

            a_2.c(TAG + " - onCreate - is NOT ROOT", 5);

            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && action != null
                && action.equals(Intent.ACTION_MAIN)) {
                a_2.c(TAG + " - onCreate - Main Activity is not the root.  Finishing Main Activity instead of launching.", 5);
                finish();
                return;
            }
        }

        Intent intent = getIntent();
        a_2.c(this.getClass().getSimpleName() + " - started with action..." + intent.getAction() + " with uri.." + intent.getData() + " and type " + intent.getType(), 5);
        a_2.c(TAG + " - onCreate - resource locale " + getResources().getConfiguration().locale.getDisplayName(), 5);
        a_2.c(TAG + " - onCreate - time: " + System.currentTimeMillis(), 5);
        a_2.c(TAG + " - onCreate - ApplicationContext=" + getApplicationContext(), 4);

        // Before Jelly Bean the status bar is hidden with a window flag; on later versions
        // hideStatusBar's system UI flag does it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } 

        // Inflate the layout for this activity
        try {
            // A failed inflation is only logged; findViewById then returns null, videoView stays
            // null, and playVideo takes its else branch and marks the video as completed so login
            // routing is not blocked.
            setContentView(bi.ah);
        } catch (Throwable sx) {
            a_2.a(sx);
        }

        final View decorView = getWindow().getDecorView();
        // The fullscreen system UI flag is cleared by the system when the user brings the bars
        // back, so every visibility change re-applies it.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int flags) {
                hideStatusBar();
            }
        });

        // A video that played on an earlier launch sets videoCompleted here, so the login handlers
        // can navigate as soon as the outcome arrives.
        prefs = getSharedPreferences("IDT_UMA_PREFERENCES", MODE_PRIVATE);
        if (prefs != null) {
            videoCompleted = prefs.getBoolean("IntroVideoPlayed", false);
        }

        ((IdtApplication) getApplication()).initActivity(this);

        // Grab a reference to the video view
        videoView = (VideoView) findViewById(as.oV);
        videoBackground = (RelativeLayout) findViewById(as.nK);

        // Only with Play Services available are the two tasks started here; a recoverable error
        // shows the Play Services dialog with request code 9000, whose result restarts both tasks
        // in onActivityResult, and cancelling it finishes the activity; an unrecoverable error
        // shows a toast and finishes.
        int rc = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (rc != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(rc)) {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(rc, this, 9000);
                if (dialog != null) {
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dlg) {
                            finish();
                        }
                    });

                    // An IllegalStateException from showing the dialog is swallowed without
                    // logging; any other throwable is passed to a_2.a and the activity stays open
                    // without a dialog.
                    try {
                        dialog.show();
                    }catch(IllegalStateException e){}catch(Throwable t){
                        a_2.a(t);
                    }
                }
            } else {
                showUnsupportedDevice();
            }
        } else {
            // Push registration is started before the login task; both run as AsyncTasks.
            new GCMRegisterTask().execute();
            new LoginTask().execute();
        }

        // Kept so onResume can re-show an alert that was recorded into the bundle before the
        // activity was recreated.
        savedState = savedInstanceState;
    }

    @Override
    protected final void attachBaseContext(Context context) {
        // Wraps the base context with Calligraphy so inflated text views get the library's
        // configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        a_2.c(TAG + " - onWindowFocusChanged", 5);
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus (for example after a dialog closes) re-applies the fullscreen flag that
        // the system may have cleared.
        if (hasFocus) {
            a_2.c(TAG + " - onWindowFocusChanged - hasFocus", 5);
            hideStatusBar();
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();

        a_2.c(TAG + " - onResume", 5);
        if (app != null) {
            // Registers this activity as the application's current one each time it comes to the
            // front.
            app.setCurrentActivity(this);
        }

        // State is no longer saved once the activity resumes, so alerts requested from now on are
        // shown directly instead of being deferred.
        onSaveInstance = false;

        hideStatusBar();
        FeatureUtils.onResume(this);

        try {
            a_2.c(TAG + " - onResume - time: " + System.currentTimeMillis(), 5);
        } catch (Exception e) {
            a_2.c(TAG + " - onResume - trouble restarting thread: " + e.toString(), 5);
            a_2.a(e);
        }

        // Restores an alert that showAlertDialog recorded while state was saved: label key, alert
        // code, reverify flag and an optional extra bundle under TAG; startAlertDialog rebuilds
        // the label and shows nothing when the label key is missing or empty, and the bundle is
        // then cleared so the alert appears only once.
        if (savedState != null) {
            String dlgLabelValue = null;
            boolean isValue;
            String errorCodeValue;
            isValue = savedState.containsKey(KEY_DIALOG_FRAG_TAG);
            if (isValue) {
                dlgLabelValue = savedState.getString(KEY_DIALOG_FRAG_TAG, null);
            }

            errorCodeValue = null;
            isValue = savedState.containsKey(KEY_ERROR_CODE);
            if (isValue) {
                errorCodeValue = savedState.getString(KEY_ERROR_CODE, null);
            }

            isValue = savedState.containsKey(KEY_REVERIFY);
            if (isValue) {
                boolean reverifyValue = savedState.getBoolean(KEY_REVERIFY, false);
                reverifyEventActive = reverifyValue;
            }

            Bundle extraBundle = null;
            isValue = savedState.containsKey(TAG);
            if (isValue) {
                extraBundle = savedState.getBundle(TAG);
            }

            startAlertDialog(extraBundle, dlgLabelValue, errorCodeValue);

            savedState.clear();
            savedState = null;
        }
    }

    @Override
    protected final void onSaveInstanceState(final Bundle outState) {
        // Marks state as saved and keeps a reference to outState so showAlertDialog can still add
        // a pending alert to it after this call.
        onSaveInstance = true;
        savedState = outState;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 9000 is the one passed to the Play Services error dialog in onCreate; both
        // tasks are started again whatever the resultCode is.
        switch (requestCode) {
            case 9000:
                new GCMRegisterTask().execute();
                new LoginTask().execute();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void onPause() {

        super.onPause();

        a_2.c(TAG + " - onPause()", 5);
    }

    @Override
    public final void onBackPressed() {
        // backPressed is set whether or not the default handling succeeds; if it throws, the
        // activity finishes itself so the back press still leaves the screen.
        try {
            super.onBackPressed();
            backPressed = true;
        } catch (Exception sx) {
            a_2.a(sx);

            // now lets exit
            backPressed = true;
            finish();
        }
    }

    @Override
    protected final void onStart() {

        // A failure in the framework's onStart is only logged so the session bookkeeping below
        // still runs.
        try {
            super.onStart();
        } catch (Throwable sx) {
            a_2.a(sx);
        }

        a_2.c(TAG + " - onStart", 5);

        if (app != null) {
            app = (IdtApplication) getApplication();
        }
        // Paired with activityStopped in onStop; app is set in onCreate, so it must have run
        // before this.
        app.activityStarted();

        // A Braze session is opened here and closed in onStop only when the feature check passes,
        // so the two calls stay balanced for each start and stop.
        if (FeatureUtils.isAppboyEnabled(getApplicationContext())) {
            com.braze.Braze.getInstance((Context) this).openSession(this);
        }

        a_2.a((IdtApplication) getApplication(), this.getClass().getName().toString());
        a_2.a(getApplicationContext(), "UX/appstart", null, 1);
    }

   @Override
    protected final void onStop() {
        super.onStop();
        a_2.c(TAG + " - onStop", 5);

        if (app != null) {
            app = (IdtApplication) getApplication();
        }
        app.activityStopped();

        // Closes the Braze session opened in onStart under the same feature check.
        if (FeatureUtils.isAppboyEnabled(getApplicationContext()))
            com.braze.Braze.getInstance((Context) this).closeSession(this);

    }

    /**
     * Read by showAlertDialog to decide between showing an alert now and writing it into
     * savedState.
     */
    public final boolean isOnSaveInstance() {
        return onSaveInstance;
    }

    /**
     * Synchronized and guarded by isFinishing so a repeated call after the first one has started
     * finishing shows no second toast.
     */
    final synchronized void showUnsupportedDevice() {

        if (!isFinishing()) {

            Toast.makeText(this, "This device is not supported.", Toast.LENGTH_SHORT).show();

            a_2.c(TAG + " - onCreate - This device is not supported.", 5);
            finish();
        }
    }


    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {

        a_2.c(TAG + " - onReceiveResult", 5);

        // Phone state updates are no longer needed once a result arrives, so listening is turned
        // off when a telephony manager is set.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        final SharedPreferences prefs = getSharedPreferences("IDT_UMA_PREFERENCES", MODE_PRIVATE);

        // A missing or blank stored push id falls back to a fixed default string; GCMRegisterTask
        // treats that same string as empty.
        String gcmId = prefs.getString("GCMId", "J3489dajkl348920JL");
        if (gcmId.trim().isEmpty()) {
            gcmId = "J3489dajkl348920JL";
        }

        String ipAddress = prefs.getString("IpAddr", "");
        // The stored address is replaced by a fresh lookup when it is missing, blank or the
        // literal text NULL in any case; a failed lookup keeps the stored value.
        if (ipAddress == null || ipAddress.trim().equalsIgnoreCase("NULL") || ipAddress.trim().isEmpty()) {
            try {
                ipAddress = Utils.getIPAddress(true);
            } catch (Exception e) {
                a_2.c(TAG + " - Error getting local ip address: " + e.toString(), 5);
                a_2.a(e);
            }
        }

        // 0xffffffff is -1 as an int; only that result code requests balance data, and the
        // listener passed in only logs each status.
        if (resultCode == 0xffffffff) {
            final Context appContext2 = getApplicationContext();
            if (appContext2 != null) {
                Accounts account2 = Accounts.getInstance(appContext2);
                if (account2 != null) {
                    a_2.c(TAG + " - onReceiveResult - getBalanceData", 5);
                    account2.getBalanceData(new AccountListener() {
                        @Override
                        public final void AccountsEvent(final String status, AccountData balanceData) {
                            a_2.c(TAG + " - getBalanceData balanceEvent - status: " + status, 5);
                        }

                        @Override
                        public final void AccountsUpdateEvent(String status, String message) {
                        }

                        @Override
                        public final void ErrorEvent(String status, ErrorData errorData) {
                            a_2.c(TAG + " - getBalanceData ErrorEvent - status: " + status, 5);
                        }
                    });
                }
            }
        }
    }

    /**
     * Records the failure first so onCompletion can replay it, then acts only if the video is
     * done: a DlgErrorData with a label shows that alert with code "E" plus errorCode (errorCode
     * 12 gives "E12") and finishes when it is clicked; anything else, including null, opens
     * SorryActivity and finishes.
     */
    private synchronized void handleLoginFailure(ErrorData errorData) {

        a_2.c(TAG + " - loginFailure - videoCompleted:" + videoCompleted, 5);
        loginFailed = true;
        loginErrorData = errorData;

        if (this != null && !isFinishing() && videoCompleted && errorData != null && errorData instanceof DlgErrorData && ((DlgErrorData) errorData).dlgLabel != null) {
            final DlgErrorData alertData = ((DlgErrorData) errorData);
            if (alertData != null && alertData.dlgLabel != null) { //If dialog created based on error, show error dialog
                a_2.c(TAG + " - loginFailure - dlgLabel: " + alertData.dlgLabel.toString(), 5);

                showAlertDialog(null, alertData.dlgLabel, "E" + alertData.errorCode, new SingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        a_2.c(TAG + " - loginFailure - alertDialog - onClick", 5);
                        finish();
                    }
                });

                // For label levels 8 and 6 the activity finishes right after the alert is shown
                // instead of waiting for a click.
                if (alertData.dlgLabel.level == 8 || alertData.dlgLabel.level == 6) {
                    a_2.c(TAG + " - loginFailure - alertDialog - inapp style so move on", 5);
                    finish();
                }
            }
        } else if (videoCompleted) {
            Intent intentForTabMessageActivity = new Intent();
            intentForTabMessageActivity.setAction(Intent.ACTION_VIEW);
            intentForTabMessageActivity.setClass(this, SorryActivity.class);
            startActivity(intentForTabMessageActivity);
            finish();
        }
    }


    /**
     * Chooses the next screen from three cases checked in order: first-time use, an inactive but
     * registered user, and the normal home tab; the second case does not wait for videoCompleted,
     * while the other two return without navigating until onCompletion calls again.
     */
    final synchronized void handleLoginSuccess() {
        a_2.c(TAG + " - loginSuccess - time: " + System.currentTimeMillis(), 5);

        a_2.c(TAG + " - loginSuccess - videoCompleted:" + videoCompleted, 5);

        loginSucceeded = true;
        // A first-time user goes to PhoneVerificationActivity when GlobalMobile reports the app
        // was registered before, otherwise to GetStartedActivity.
        if (firstTimeUse && !backPressed && videoCompleted) {

            // go to the appropriate sign up screen

            if (GlobalMobile.getInstance(getApplicationContext()).appWasRegistered()) {
                Intent intentForTabMessageActivity = new Intent(this, PhoneVerificationActivity.class);
                intentForTabMessageActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentForTabMessageActivity);
                finish();
            } else {
                Intent intentForTabMessageActivity = new Intent(this, GetStartedActivity.class);
                intentForTabMessageActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentForTabMessageActivity);
                finish();
            }
        } else if (GlobalMobile.getInstance(getApplicationContext()).activeUser() == false && GlobalMobile.getInstance(getApplicationContext()).appWasRegistered()) {

            a_2.c(TAG + " - loginSuccess - after logout so need to login (but not register)", 5);

            // active is false and the app was registered (but not unregistered)
            Intent intentForTabMessageActivity = new Intent(this, PhoneVerificationActivity.class);
            intentForTabMessageActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intentForTabMessageActivity);
            finish();
        } else if (!backPressed && videoCompleted) {
            Intent intentForTabMessageActivity = new Intent();
            intentForTabMessageActivity.setAction(Intent.ACTION_VIEW);

            SharedPreferences prefs = getSharedPreferences("IDT_UMA_PREFERENCES", MODE_PRIVATE);

            if (prefs != null) {
                // Until the upgrade flag is set, every returning user sees WelcomeActivity;
                // afterwards the stored HomePageSelection picks the tab, for example
                // "HomeContacts" opens ContactsListActivity, while empty or unknown values open
                // TabTimeLineActivity.
                boolean upgradeComplete = prefs.getBoolean("v3UpgradeComplete", false);
                if (upgradeComplete) {
                    Class selectedTab = TabTimeLineActivity.class;
                    if (this.prefs != null) {
                        String defaultSelection = KeyboardHelper.getDefaultHomePage(this);
                        String selectedTabKey = this.prefs.getString("HomePageSelection", defaultSelection);
                        if (TextUtils.isEmpty(selectedTabKey)) {
                            selectedTab = TabTimeLineActivity.class;
                        } else {
                            if (selectedTabKey.equals("HomeDialPad")) {
                                selectedTab  = TabDialpadActivity.class;
                            } else if (selectedTabKey.equals("HomeContacts")) {
                                selectedTab  = ContactsListActivity.class;
                            } else if (selectedTabKey.equals("HomeMessages")) {
                                selectedTab  = TabConversationActivity.class;
                            } else if (selectedTabKey.equals("HomeTimeLine")) {
                                selectedTab  = TabTimeLineActivity.class;
                            } else {
                                selectedTab  = TabTimeLineActivity.class;
                            }
                        }
                    }
                    intentForTabMessageActivity.setClass(this, selectedTab);
                } else {
                    intentForTabMessageActivity.setClass(this, WelcomeActivity.class);
                }
            } else {
                intentForTabMessageActivity.setClass(this, TabTimeLineActivity.class);
            }
            // The extra value 5 under FROM_ACTIVITY is passed to whichever screen was chosen
            // above.
            intentForTabMessageActivity.putExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 5);
            startActivity(intentForTabMessageActivity);
            finish();
        }
    }

    @Override
    public final void ErrorEvent(final String statusCode, final ErrorData errorData) {


        // Errors that arrive before AppSetupEvent clears reverifyEventActive are dropped without
        // touching loginHandled, so a later callback can still decide the outcome.
        if (reverifyEventActive) {
            a_2.c(TAG + " - ErrorEvent - reverifyEventActive so Ignore this", 5);
            return;
        }

        try {

            String errorDescription = "";
            String errorStatus = null;
            int errorCode = 0;

            // A null errorData is logged with an empty description, null status and code 0, and is
            // still passed on to handleLoginFailure, which then opens SorryActivity once the video
            // is done.
            if (errorData != null) {
                errorDescription = errorData.errorDescription;
                errorStatus = errorData.errorStatus;
                errorCode = errorData.errorCode;
            }

            a_2.c(TAG + " - ErrorEvent statusCode: " + statusCode + " errorDescription " + errorDescription + " errorStatus " + errorStatus + " errorCode "+ errorCode, 5);

            if (loginHandled) {
                a_2.c(TAG + " - Already cancelled timer", 5);
            } else {
                loginHandled = true;
                handleLoginFailure(errorData);
            }
        } catch (Exception e) {
            a_2.a(e);
        }
    }

    @Override
    public final void LoginEvent(final String statusCode, final JSONObject jsonObject) {

        try {

            a_2.c(TAG + " - LoginEvent statusCode: " + statusCode, 5);

            // This callback takes the failure path with no error data, so once the video is done
            // the user lands on SorryActivity.
            if (loginHandled) {
                a_2.c(TAG + " - Already cancelled timer", 5);
            } else {
                loginHandled = true;
                handleLoginFailure((ErrorData) null);
            }

        } catch (Exception e) {
            a_2.c(TAG + " - LoginEvent - Exception: " + e.toString(), 5);
            a_2.a(e);
        }
    }

    @Override
    public final void LoginFailed(final String statusCode, final JSONObject jsonObject) {

        try {

            a_2.c(TAG + " LoginFailed statusCode: " + statusCode, 5);

            // Takes the same failure path as LoginEvent with no error data.
            if (loginHandled) {
                a_2.c(TAG + " - Already cancelled timer", 5);
            } else {
                loginHandled = true;
                handleLoginFailure((ErrorData) null);
            }
        } catch (Exception e) {

            a_2.c(TAG + " - LoginFailed - Exception: " + e.toString(), 5);
            a_2.a(e);
        }
    }

    @Override
    public final void LoginRestricted(String statusCode, String accountToken) {

        try {

            a_2.c(TAG + " - LoginRestricted statusCode: " + statusCode, 5);

            // Treated as a success; AppSetupEvent also calls this directly with empty arguments
            // for a first-time user, which reaches handleLoginSuccess without any server login.
            if (loginHandled) {
                a_2.c(TAG + " - Already cancelled timer", 5);
            } else {
                loginHandled = true;
                handleLoginSuccess();
            }
        } catch (Exception e) {

            a_2.c(TAG + " - LoginRestricted - Exception: " + e.toString(), 5);
            a_2.a(e);
        }
    }

    @Override
    public final void LoginSuccessful(final String statusCode, final LoginData loginData) {

        try {
            a_2.c(TAG + " - LoginSuccessful - time: " + System.currentTimeMillis(), 5);
            a_2.c(TAG + " - LoginSuccessful - statusCode=" + statusCode, 4);
            a_2.c(TAG + " - LoginSuccessful - from persisted data=" + loginData.persistedTheData, 4);

            // Only the first login callback stores the account data and runs the messaging steps;
            // a later one is only logged.
            if (loginHandled) {
                a_2.c(TAG + " - Already cancelled timer", 5);
            } else {

                loginHandled = true;

                KeyboardHelper.saveAccountData(getApplicationContext(), loginData.accountData);
                a_2.a(this, loginData.accountData);

                // With messaging enabled, a ContactHelper that is not logged in is logged in with
                // the new account data; otherwise an analytics action is recorded and contacts are
                // synced.
                if (FeatureUtils.isMessagingEnabled(getApplicationContext())) {
                    if (!ContactHelper.getInstance(getApplicationContext()).isLoggedIn()) {
                        a_2.c(TAG + " - LoginSuccessful - USER NOT LOGGED INTO MESSAGING...DO SOMETHING!", 5);

                        ContactHelper.getInstance(getApplicationContext()).login(loginData.accountData);
                    } else {
                        AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(getApplicationContext());
                        if (analyticsHelper != null) {
                            analyticsHelper.performAction("ASHD");
                        }

                        ContactHelper.sync(this); }
                }
                handleLoginSuccess();
            }
        } catch (Exception e) {
            a_2.c(TAG + " - LoginSuccessful - Exception: " + e.toString(), 5);
            a_2.a(e);
        }
    }

    @Override
    public final void LoginRequestStanEvent(final String statusCode, final String stan) {

        try {

            a_2.c(TAG + " - LoginRequestStanEvent statusCode: " + statusCode + " stan: " + stan, 5);

            // The stan value is saved to preferences before the success routing runs, so later
            // screens can read it.
            if (loginHandled) {
                a_2.c(TAG + " - Already cancelled timer", 5);
            } else {

                loginHandled = true;

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("stan", stan);
                PrefsUtils.apply(editor);

                handleLoginSuccess();
            }

        } catch (Exception e) {
            a_2.c(TAG + " - LoginRequestStanEvent - Exception: " + e.toString(), 5);
            a_2.a(e);
        }
    }

    @Override
    public final void LoginRequestTsnEvent(final String statusCode, final String stan) {

        try {
            // Only logs; it does not set loginHandled, so a later callback can still decide the
            // outcome.
            a_2.c(TAG + " - LoginRequestTsnEvent statusCode: " + statusCode, 5);

        } catch (Exception e) {

            a_2.c(TAG + " - LoginRequestTsnEvent - Exception: " + e.toString(), 5);
            a_2.a(e);
        }
    }

    /**
     * Creates the MobileApi instance on a background thread and registers itself as its setup
     * listener; MobileApi reports back through AppSetupEvent, where a positive status runs the
     * account and SIM checks and status 0 starts the intro video.
     */
    class LoginTask extends AsyncTask implements AppSetupListener {
        /** The splash screen this login runs for (LoginGlobalListener and LoginSetupRunnable reach it here). */
        final SplashActivity splashActivity = SplashActivity.this;
        /**
         * Fetched in onPreExecute, which runs on the UI thread before doInBackground, and used
         * there for one cleanup action.
         */
        private AnalyticsHelper contactHelper;
        @Override
        protected Object doInBackground(Object[] params) {
            return runApiSetup();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            contactHelper = AnalyticsHelper.getInstance(getApplicationContext());

            a_2.c(TAG + " - LoginTask - ACTION_REMOVE_TEMPORARY_CONTACTS", 1);
            contactHelper.performAction("ARTC");
        }

        /**
         * Raises the worker thread to maximum priority, sets MobileApi's logging level, then picks
         * the id resource by whether the app version name contains "sps"; any failure in that
         * lookup leaves the id null and it becomes an empty string.
         */
        private Void runApiSetup() {

            a_2.c(TAG + " - ### Create API Instances ### - Started", 3);

            Thread thread = Thread.currentThread();
            if (thread != null) {
                thread.setPriority(Thread.MAX_PRIORITY);
            }

            MobileApi.setTheLoggingLevel(FeatureUtils.getLoggingLevel());

            // create the api instance

            String weatherId = null;

            try {
                String appVersion = KeyboardHelper.getAppVersionName(getApplicationContext());
                if (appVersion.contains("sps")) {
                    if (getResources() != null) {
                        weatherId = getResources().getString(a_2.bU);
                    }
                } else {
                    if (getResources() != null) {
                        weatherId = getResources().getString(a_2.bT);
                    }
                }
            } catch (Throwable ex) {
            }

            if (weatherId == null)
                weatherId = "";

            a_2.c(TAG + " - LoginTask - weatherId " + weatherId, 5);

            // The empty string, the version name and 0 are fixed arguments; passing this task as
            // listener is what leads MobileApi to call AppSetupEvent.
            MobileApi.createInstance(getApplicationContext(), "", KeyboardHelper.getAppVersionName(getApplicationContext()), 0, this, weatherId);
            return null;
        }

        @Override
        public void ErrorEvent(String code, ErrorData errorData) {
            a_2.c(TAG + " - ### Create API Instances ###  - ERROR " + code, 1);
        }

        @Override
        public synchronized void AppSetupEvent(int status) {

            final Context appContext = getApplicationContext();

            a_2.c(TAG + " - AppSetupEvent - " + status + " time: " + System.currentTimeMillis(), 5);

            if (status > 0) {

                // Without an application context no login can be started, so the splash finishes
                // instead.
                if (appContext == null) {
                    if (SplashActivity.this != null && !SplashActivity.this.isFinishing()) {
                        SplashActivity.this.finish();
                    }
                } else {

                    a_2.c(TAG + " - ### Create API Instances ### - AppSetupEvent " + status, 3);

                    a_2.c(TAG + " - Inside initLogin 1a- time: " + System.currentTimeMillis(), 5);

                    // The values below are collected in one editor and written only when one of
                    // the activeUser branches applies it, so an exception before that point saves
                    // none of them.
                    SharedPreferences.Editor editor = SplashActivity.this.prefs.edit();

                    editor.putInt("RestartStatus", 0);

                    // set the version and version code dynamically in the app
                    String version = KeyboardHelper.getAppVersionName(appContext);
                    int versionCode = KeyboardHelper.getAppVersionCode(appContext);
                    editor.putString("AppVersion", version);
                    editor.putInt("AppVersionCode", versionCode);

                    a_2.c(TAG + " - Version " + version, 5);
                    a_2.c(TAG + " - VersionCode " + versionCode, 5);

                    a_2.c(TAG + " - Inside initLogin 4 - time: " + System.currentTimeMillis(), 5);

                    a_2.c(TAG + " - Inside initLogin 5 - time: " + System.currentTimeMillis(), 5);

                    // get the gcm id
                    String gcmId = SplashActivity.this.prefs.getString("GCMId", "J3489dajkl348920JL");
                    if (gcmId.trim().isEmpty()) {
                        gcmId = "J3489dajkl348920JL";
                    }

                    a_2.c(TAG + " - Inside initLogin 6 - time: " + System.currentTimeMillis(), 5);

                    // grab the ip address from shared preferences
                    String ipAddress = SplashActivity.this.prefs.getString("IpAddr", "");
                    // When the stored address is missing, blank or the literal NULL, a fresh
                    // lookup is tried and its result is queued for storage even if the lookup
                    // failed and left the old value.
                    if (ipAddress == null || ipAddress.trim().equalsIgnoreCase("NULL") || ipAddress.trim().isEmpty()) {
                        try {
                            ipAddress = Utils.getIPAddress(true);
                        } catch (Exception e) {
                            a_2.c(TAG + " - Error getting local ip address: " + e.toString(), 5);
                            a_2.a(e);
                        }
                        editor.putString("IpAddr", ipAddress);
                    }

                    String theHomeCountry = "";
                    String theHomeLanguage = "";
                    // The home language from AppSettings is stored as SelectedLocale and applied
                    // to this activity; a failure is logged and keeps the empty country and
                    // language defaults.
                    try {
                        AppSettings theSetting = AppSettings.getInstance(appContext);
                        if (theSetting != null) {
                            theHomeCountry = theSetting.getHomeCountry();
                            theHomeLanguage = theSetting.getHomeLanguage();
                            editor.putString("SelectedLocale", theHomeLanguage);
                            a_2.c(TAG + " - App Locale " + theHomeLanguage, 5);

                            KeyboardHelper.setLocale(SplashActivity.this, theHomeLanguage, false);
                        }
                    } catch (Exception e) {
                        a_2.c(TAG + " - initLogin - Exception - Error setting home country/language: " + e.toString(), 5);
                        a_2.a(e);
                    }


                    // Getting the phone number from the Preferences
                    String numberUsed = SplashActivity.this.prefs.getString("MobilePhoneNumber", "");
                    a_2.c(TAG + " - Mobile Number from Shared Preferences -" + numberUsed + "-", 5);
                    // Stored values are decrypted only when non-blank and not the literal text
                    // null; otherwise the raw stored value is kept and, like the decrypted one,
                    // only logged.
                    if (numberUsed != null && !numberUsed.trim().isEmpty() && !numberUsed.equalsIgnoreCase("null")) {
                        numberUsed = StringEncryption.getInstance(getApplicationContext()).decrypt(numberUsed);
                    }

                    // Getting the account number from Preferences
                    String accountNumber = SplashActivity.this.prefs.getString("AccountNumber", "");
                    a_2.c(TAG + " - Account Number from Shared Preferences -" + accountNumber + "-", 5);
                    if (accountNumber != null && !accountNumber.trim().isEmpty() && !accountNumber.equalsIgnoreCase("null")) {
                        accountNumber = StringEncryption.getInstance(getApplicationContext()).decrypt(accountNumber);
                    }

                    // Getting the passcode from Preferences
                    String passCode = SplashActivity.this.prefs.getString("passcode", "");
                    if (passCode != null && !passCode.equalsIgnoreCase("null")) {
                        if (passCode.trim().length() > 0) {
                            passCode = StringEncryption.getInstance(getApplicationContext()).decrypt(passCode);
                        }
                    }

                    a_2.c(TAG + " - MobilePhoneNumber " + numberUsed, 5);
                    a_2.c(TAG + " - AccountNumber " + accountNumber, 5);
                    // The passcode is logged as stars unless it is empty, in which case the empty
                    // value itself is logged.
                    a_2.c(TAG + " - PassCode " + (TextUtils.isEmpty(passCode) ? passCode : "****"), 5);

                    a_2.c(TAG + " - GCMId " + gcmId, 5);
                    a_2.c(TAG + " - IpAddr " + ipAddress, 5);

                    a_2.c(TAG + " - Country " + theHomeCountry, 5);
                    a_2.c(TAG + " - Language " + theHomeLanguage, 5);

                    final MobileApi api = MobileApi.getInstance();
                    // The login's GlobalListener is LoginGlobalListener; the two SIM logs below are its own.
                    api.setGlobalListener(new LoginGlobalListener(LoginTask.this) {
                                              public void simErrorEvent(String statusCode, ErrorData errorData) {
                                                  a_2.c(TAG + " - LoginTask GlobalListener.SimEvent statusCode: " + statusCode, 5);
                                              }

                                              public void simEvent(String statusCode, JSONObject jsonMessage) {
                                                  a_2.c(TAG + " - LoginTask GlobalListener.simEvent statusCode: " + statusCode, 5);
                                              }
                                          }
                    );


                    Context appContext2 = getApplicationContext();

                    PhoneCountry theCountryClass = PhoneCountry.getInstance(appContext2);    // get the instance of the PhoneCountry class
                    GlobalMobile theGlobalClass = GlobalMobile.getInstance(appContext2);   // get the instance of the GlobalMobile Class

                    // Called with false before the SIM state and registration flags below are
                    // read.
                    theGlobalClass.handleSimChanged(false);


                    a_2.c(TAG + " - getSimState:" + theCountryClass.getSimState(), 5);
                    a_2.c(TAG + " - getLocalNumber:" + theCountryClass.getLocalNumber(), 5);

                    a_2.c(TAG + " - activeUser:" + theGlobalClass.activeUser(), 5);
                    a_2.c(TAG + " - appWasRegistered:" + theGlobalClass.appWasRegistered(), 5);
                    a_2.c(TAG + " - usingConfirmedSim:" + theGlobalClass.usingConfirmedSim(), 5);
                    a_2.c(TAG + " - usingRegisteredSim:" + theGlobalClass.usingRegisteredSim(), 5);

                    a_2.c(TAG + " - lastSimPhoneNumber:" + theGlobalClass.getGlobalStringValue("AppLineNumber"), 5);

                    // With no active user the flow skips the server entirely: it marks first-time
                    // use, clears reverifyEventActive, removes LogVerification, applies the editor
                    // and calls LoginRestricted, which runs handleLoginSuccess.
                    if (theGlobalClass.activeUser() == false) {

                        a_2.c(TAG + " - NO activeUser, first time use. Called loginRestricted to move this along - time: " + System.currentTimeMillis(), 5);

                        SplashActivity.this.firstTimeUse = true;
                        SplashActivity.this.reverifyEventActive = false;
                        editor.putBoolean("FirtTimeUse", true);
                        editor.remove("LogVerification");
                        PrefsUtils.apply(editor);
                        a_2.c(TAG + " - first time TRUE", 5);
                        SplashActivity.this.LoginRestricted("", "");
                    } else {

                        a_2.c(TAG + " - first time FALSE", 5);

                        SplashActivity.this.firstTimeUse = false;
                        SplashActivity.this.reverifyEventActive = false;
                        editor.putBoolean("FirtTimeUse", false);
                        PrefsUtils.apply(editor);

                        // In airplane mode the SIM cannot be compared, so the account is requested
                        // directly with the stored token.
                        if (PhoneCountry.isAirplaneModeOn(appContext2)) {
                            a_2.c(TAG + " - AIRPLANE MODE", 5);

                            Accounts account = Accounts.getInstance(appContext2);
                            account.getAccountWithAuthToken(SplashActivity.this, gcmId, ipAddress, "", true, false);
                        } else if (!theGlobalClass.usingConfirmedSim()) {

                            a_2.c(TAG + " - NON confirmed SIM but registered=" + theGlobalClass.usingRegisteredSim(), 5);

                            String number1 = null;
                            if (theCountryClass != null) {
                                number1 = theCountryClass.getLocalNumber();
                            }

                            String number2 = null;
                            AccountData accountData = AccountData.getInstance(appContext2);
                            if (accountData != null) {
                                number2 = accountData.mobilePhone;
                            }

                            a_2.i(TAG + " - localNumber:" + number1 + " accountData-mobilePhone=" + number2);

                            // libphonenumber parses both numbers with the upper-cased home country
                            // as default region; any parse failure, such as a null number, is
                            // swallowed and leaves numberMatch null.
                            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
                            PhoneNumberUtil.MatchType numberMatch = null;
                            if (util != null) {
                                try {
                                    String countryCode = AppSettings.createInstance(appContext2).getHomeCountry().toUpperCase();

                                    numberMatch = util.isNumberMatch(util.parse(number1, countryCode), util.parse(number2, countryCode));
                                    a_2.c(TAG + " - match type:" + numberMatch, 5);
                                } catch (Exception ex) {
                                }
                            }

                            // No SIM shows the no-SIM alert; a registered SIM whose number gives
                            // EXACT_MATCH or NSN_MATCH against the account's mobile number
                            // requests the account directly; every other case, including
                            // SHORT_NSN_MATCH or an empty number, opens the SIM change dialog.
                            if (!theCountryClass.hasSim()) {

                                // NO SIM
                                handleNoSim(gcmId, ipAddress);
                            } else if (theGlobalClass.usingRegisteredSim() && !TextUtils.isEmpty(number1) && !TextUtils.isEmpty(number2) && numberMatch != null && (numberMatch == PhoneNumberUtil.MatchType.EXACT_MATCH || numberMatch == PhoneNumberUtil.MatchType.NSN_MATCH)) {

                                // the registered number matches the number of the SIM
                                GlobalMobile.getInstance(appContext2).setUseNoSim(false);

                                Accounts account = Accounts.getInstance(appContext2);
                                account.getAccountWithAuthToken(SplashActivity.this, gcmId, ipAddress, "", true, false);
                            } else {

                                GlobalMobile.getInstance(appContext2).setUseNoSim(false);

                                // have request dlg
                                String line = theCountryClass.getLocalNumber();
                                showSimChangeDialog(gcmId, ipAddress, line);
                            }
                        } else {
                            // we have confirmed SIM so now we can just get the account information

                            a_2.c(TAG + " - Have confirmed SIM. called getAccountWithAuthToken - time: " + System.currentTimeMillis(), 5);

                            // A confirmed SIM needs no number comparison; the account is requested
                            // at once.
                            Accounts account = Accounts.getInstance(appContext2);

                            account.getAccountWithAuthToken(SplashActivity.this, gcmId, ipAddress, "", true, false);
                        }

                    }
                }
            } else if (status == 0) {
                if (SplashActivity.this != null && !SplashActivity.this.isFinishing()) {

                    SplashActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            playVideo();
                        }
                    });
                }
            }
        }
    }

    /**
     * Plays the intro only when the video view exists and it has not played before; every other
     * path marks the video completed and saves IntroVideoPlayed, and none of those paths calls the
     * login handlers.
     */
    private void playVideo() {
        a_2.c(TAG + " - playVideo - video completed:" + prefs.getBoolean("IntroVideoPlayed", false), 5);

        if (videoView != null && !prefs.getBoolean("IntroVideoPlayed", false)) {
            try {
                int densityDpi = getResources().getDisplayMetrics().densityDpi;
                a_2.c(TAG + " - playVideo - density: " + densityDpi, 5);

                String videoName;
                // Densities below 640 dpi pick the 480p clip, others the 720p one: 480 dpi gives
                // critter480p_1, 640 dpi gives critter720p_1.
                if (densityDpi < 640) {
                    videoName = "critter480p_1";
                } else {
                    videoName = "critter720p_1";
                }

                // getIdentifier returns 0 when no raw resource has that name, and the video is
                // then counted as played so it is not searched for again on the next launch.
                if (getResources().getIdentifier(videoName, "raw", getPackageName()) == 0) {
                    a_2.c(TAG + " - playVideo - NOT FOUND video: " + videoName, 5);
                    videoCompleted = true;
                    if (prefs != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("IntroVideoPlayed", true);
                        PrefsUtils.apply(editor);
                    }
                } else {
                    a_2.c(TAG + " - playVideo - video found: " + videoName, 5);
                    String videoUri = "android.resource://" + getPackageName() + "/raw/" + videoName;

                    if (videoBackground != null) {
                        videoBackground.setBackgroundResource(DrawableIds.videoBackground);
                    }

                    videoView.setVisibility(View.VISIBLE);

                    // keep the media controls hidden
                    MediaController controller = new MediaController(this);
                    controller.setAnchorView(videoView);
                    controller.setVisibility(View.INVISIBLE);
                    videoView.setMediaController(controller);

                    videoView.setOnPreparedListener(this);
                    videoView.setOnCompletionListener(this);
                    // Setting the URI starts preparation; playback begins in onPrepared, and
                    // onCompletion finishes the sequence.
                    videoView.setVideoURI(Uri.parse(videoUri));
                }
            } catch (Exception e) {
                a_2.c(TAG + " - playVideo - Exception " + e.toString(), 5);
                // Any failure while setting up playback is treated like a finished video so the
                // splash never waits on it.
                videoCompleted = true;
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("IntroVideoPlayed", true);
                    PrefsUtils.apply(editor);
                }
            }
        } else {
            videoCompleted = true;
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("IntroVideoPlayed", true);
                PrefsUtils.apply(editor);
            }
        }
    }

    /**
     * Writes -1, the given value and 3 under their keys in the shared preferences file and applies
     * them in a single edit.
     */
    private void initializeCallStatePreferences(String lpbpValue) {
        a_2.c(TAG + " - initializeCallStatePreferences", 5);

        SharedPreferences.Editor editor = getSharedPreferences("IDT_UMA_PREFERENCES", MODE_PRIVATE).edit();
        editor.putInt("activityLpcsKey", -1);
        editor.putString("activityLpbpKey", lpbpValue);
        editor.putInt("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 3);
        PrefsUtils.apply(editor);
    }

    /**
     * Shows the no-SIM alert built from the DLGNOSIM label; a click sets GlobalMobile's no-SIM
     * mode and requests the account, while a missing label or level 0 finishes the splash.
     */
    private void handleNoSim(final String gcmId, final String ipAddress) {

        final String METHOD = TAG + " - " + "handleNoSim";

        StringBuilder strLog = new StringBuilder();

        strLog.append(METHOD);

        strLog.append(" - gcmId:");
        strLog.append(gcmId);

        strLog.append(" - ipAddr:");
        strLog.append(ipAddress);

        final Context appContext = getApplicationContext();
        if (appContext == null) {
            strLog.append(" - appContext is null");

            a_2.c(strLog.toString(), 5);
            return;
        }

        try {
            DlgLabel dlgLabel = null;
            try {
                // DlgLabel is built right after MobileApi.setContext is given the application
                // context; a throwable there is logged and leaves dlgLabel null, which finishes
                // the activity below.
                MobileApi.setContext(appContext);
                dlgLabel = new DlgLabel("DLGNOSIM", true);
            } catch (Throwable th) {
                a_2.c(strLog.toString(), 5);
                a_2.a(th);
            }

            a_2.c(strLog.toString(), 5);

            if (dlgLabel == null || dlgLabel.level == 0) {
                a_2.c(TAG + " - handleNoSim - missing DLG label ", 5);
                finish();
                return;
            }

            SingleClickListener singleClick = new SingleClickListener() {

                @Override
                public void onSingleClick(View view) {
                    GlobalMobile.getInstance(getApplicationContext()).setUseNoSim(true);

                    Accounts account = Accounts.getInstance(appContext);

                    a_2.c(TAG + " - handleNoSim - getAccountWithAuthToken", 5);
                    account.getAccountWithAuthToken(SplashActivity.this, gcmId, ipAddress, "", true, false);
                }
            };

            // Any alert already shown under the shared tag is dismissed before the no-SIM alert is
            // posted, so the two never show together.
            dismissAlertDialog();
            // Goes through the handler, so the dialog is shown on a later message rather than
            // inside this call.
            startAlertDialogWithState(KEY_DIALOG_FRAG_TAG,
                    false,
                    null,
                    dlgLabel,
                    "E",
                    singleClick);
        } catch (Throwable th) {
            a_2.a(th);
        }
    }

    /**
     * Asks the user whether the current SIM should be used; guarded against a missing context, a
     * dialog already showing and a destroyed fragment manager, each of which only logs and
     * returns.
     */
    private void showSimChangeDialog(final String gcmId, final String ipAddr, String newNumber) {

        final String METHOD = TAG + " - " + "showSimChangeDialog";

        StringBuilder strLog = new StringBuilder();

        strLog.append(METHOD);

        strLog.append(" - gcmId:");
        strLog.append(gcmId);

        strLog.append(" - ipAddr:");
        strLog.append(ipAddr);

        strLog.append(" - newNumber:");
        strLog.append(newNumber);

        final Context appContext = getApplicationContext();
        if (appContext == null) {
            strLog.append(" - appContext is null");

            a_2.c(strLog.toString(), 5);
            return;
        }

        if (simChangeDialog != null) {
            strLog.append(" - dialog exist");

            a_2.c(strLog.toString(), 5);
            return;
        }

        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            strLog.append(" - invalid fragmentManager");

            a_2.c(strLog.toString(), 5);
            return;
        }

        strLog.append(" - show");

        a_2.c(strLog.toString(), 5);

        SimChangeDialog dialog = new SimChangeDialog();

        Bundle arg = new Bundle();
        // The dialog gets the SIM's number only when it is non-empty; otherwise its arguments are
        // an empty bundle.
        if (!TextUtils.isEmpty(newNumber)) {
            arg.putString("PhoneNumber", newNumber);
        }
        dialog.setArguments(arg);

        dialog.setOnDetachListener(1008, new SimChangeDialog.OnDetachListener() {
            @Override
            public void onDetach(int code, int result, Bundle data) {

                // The dialog is gone by the time this runs, so the guard field is reset first and
                // a new dialog can be shown later.
                simChangeDialog = null;

                // Yes turns off no-SIM mode, calls handleSimChanged(false) and requests the
                // account; No calls handleSimChanged(true) and finishes the splash; any other
                // result only resets the guard field.
                if (result == DialogInterface.BUTTON_POSITIVE) {
                    GlobalMobile.getInstance(getApplicationContext()).setUseNoSim(false);
                    GlobalMobile.getInstance(getApplicationContext()).handleSimChanged(false);

                    Accounts account = Accounts.getInstance(appContext);
                    a_2.c(TAG + " - showSimChangeDialog - getAccountWithAuthToken yes", 5);
                    account.getAccountWithAuthToken(SplashActivity.this, gcmId, ipAddr, "", true, false);
                } else if (result == DialogInterface.BUTTON_NEGATIVE) {
                    GlobalMobile.getInstance(getApplicationContext()).handleSimChanged(true);

                    if (SplashActivity.this != null && !SplashActivity.this.isFinishing()) {
                        SplashActivity.this.finish();
                    }
                }
            }
        });

        SharedPreferences.Editor editor;
        try {
            editor = getSharedPreferences("IDT_UMA_PREFERENCES", MODE_PRIVATE).edit();
            // simChangeActive is written as true before the dialog is shown and set back to false
            // if showing fails.
            editor.putBoolean("simChangeActive", true);
            PrefsUtils.apply(editor);

            dialog.show(fragmentManager, "SimChangeDialog");

            simChangeDialog = dialog;

        } catch (Exception sx) {
            a_2.c(strLog.append(" - Exception").toString(), 5);
            a_2.a(sx);

            simChangeDialog = null;

            editor = getSharedPreferences("IDT_UMA_PREFERENCES", MODE_PRIVATE).edit();
            editor.putBoolean("simChangeActive", false);
            PrefsUtils.apply(editor);

            // When the dialog cannot be shown, the whole app is restarted through doRestart
            // instead of leaving the splash with nothing to do.
            doRestart(appContext);
        }
    }

    /**
     * Background task that obtains a push token when needed, keeps it in preferences together with
     * the app version code, and passes it to Braze when that feature is enabled.
     */
    class GCMRegisterTask extends AsyncTask {

        private SplashActivity activity;

        private GCMRegisterTask() {
            super();

            activity = SplashActivity.this;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return registerGcm();
        }

        private Void registerGcm() {

            a_2.c("### Register GCM ### - Started", 3);

            try {

                // A stored id equal to the fixed default string used by the login code counts as
                // no id, so registration is attempted.
                String gcmId = activity.prefs.getString("GCMId", "");
                if (gcmId.trim().equals("J3489dajkl348920JL"))
                    gcmId = "";

                // The default of Integer.MIN_VALUE never equals a real version code, so a first
                // run always registers; after an app update the stored code differs and
                // registration runs again.
                int gcmVersion = activity.prefs.getInt("GCMVersion", Integer.MIN_VALUE);
                int version = KeyboardHelper.getAppVersionCode(activity.getApplicationContext());

                a_2.c(TAG + " - GCMRegisterTask - gcmId " + gcmId + " registeredVersion " + gcmVersion + " currentVersion " + version, 5);

                String senderId = activity.getResources().getString(a_2.bE);

                a_2.c(TAG + " - GCMRegisterTask - senderId " + senderId, 5);

                // register when the stored id is missing or the app version changed
                if ((gcmId == null || gcmId.trim().equalsIgnoreCase("NULL") || gcmId.trim().isEmpty() || gcmVersion != version) && (senderId != null && !senderId.trim().isEmpty())) {

                    a_2.c(TAG + " - GCMRegisterTask - gcmId and version NOT same - register", 5);

                    if (activity.gcmClient == null) {
                        activity.gcmClient = GoogleCloudMessaging.getInstance(activity.getApplicationContext());
                    }

                    try {

                        // Registration is attempted only when a_2.V returns true for the
                        // application context; otherwise gcmId keeps its stored value.
                        boolean isGranted = a_2.V(activity.getApplicationContext());

                        if (isGranted) {
                            a_2.c(TAG + " - GCMRegisterTask - permission granted", 5);
                            try {
                                // When register throws an IOException the InstanceID token for the
                                // same sender is tried; an IOException from that call reaches the
                                // outer handler, which empties gcmId.
                                gcmId = activity.gcmClient.register(senderId);
                            } catch (IOException ex) {

                                InstanceID instanceID = InstanceID.getInstance(activity.getApplicationContext());
                                if (instanceID != null) {
                                    gcmId = instanceID.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                                }
                            }
                        } else {
                            a_2.c(TAG + " - GCMRegisterTask - permission denied", 5);
                        }
                    } catch (SecurityException sx) {
                        a_2.a(sx);
                    }
                    catch (IOException ex) {
                        a_2.a(ex);
                        gcmId = "";
                    }

                    a_2.c(TAG + " - GCMRegisterTask - gcmId retrieved - gcmId:" + gcmId, 5);

                    // A non-blank token is stored with the current version code using commit,
                    // which blocks, on this background thread; a blank one removes both keys so
                    // the next launch tries again.
                    if (gcmId != null && !gcmId.trim().isEmpty()) {
                        a_2.c(TAG + " - GCMRegisterTask - VALID gcmId store", 5);

                        // Braze receives the token plus locale, country code and app version as
                        // custom attributes, and the user is marked as opted in to push.
                        if (FeatureUtils.isAppboyEnabled(activity.getApplicationContext())) {
                            a_2.c(TAG + " - GCMRegisterTask - updating Appboy", 5);

                            // Appboy
                            com.braze.Braze.getInstance(activity.getApplicationContext()).setRegisteredPushToken(gcmId);
                            BrazeUser appboyUser = com.braze.Braze.getInstance(activity.getApplicationContext()).getCurrentUser();

                            String version2 = KeyboardHelper.getAppVersionName(activity.getApplicationContext());
                            String lang = AppSettings.getInstance(activity.getApplicationContext()).getRealLanguage();
                            String ccode = AppSettings.getInstance(activity.getApplicationContext()).getHomeCountry();
                            a_2.c(TAG + " - GCMRegisterTask - updateAppboy - version " + version2 + " language " + lang + " countryCode " + ccode, 5);

                            appboyUser.setCustomUserAttribute("user_locale", lang);
                            appboyUser.setCustomUserAttribute("user_country_code", ccode);
                            appboyUser.setCustomUserAttribute("user_app_version", version2);

                            appboyUser.setPushNotificationSubscriptionType(NotificationSubscriptionType.OPTED_IN);
                        }

                        SharedPreferences.Editor editor = activity.prefs.edit();
                        editor.putString("GCMId", gcmId);
                        editor.putInt("GCMVersion", version);
                        editor.commit();
                    } else {
                        a_2.c(TAG + " - GCMRegisterTask - NOT VALID - remove gcmId from store", 5);

                        SharedPreferences.Editor editor = activity.prefs.edit();
                        editor.remove("GCMId");
                        editor.remove("GCMVersion");
                        editor.commit();

                    }
                } else {
                    a_2.c(TAG + " - GCMRegisterTask - gcmId and version same - no reregister", 5);

                    // Even without re-registering, the stored token and user attributes are sent
                    // to Braze again on each launch.
                    if (FeatureUtils.isAppboyEnabled(activity.getApplicationContext())) {
                        a_2.c(TAG + " - GCMRegisterTask - updating Appboy", 5);

                        // Appboy
                        com.braze.Braze.getInstance(activity.getApplicationContext()).setRegisteredPushToken(gcmId);
                        BrazeUser appboyUser = com.braze.Braze.getInstance(activity.getApplicationContext()).getCurrentUser();

                        String version2 = KeyboardHelper.getAppVersionName(activity.getApplicationContext());
                        String lang = AppSettings.getInstance(activity.getApplicationContext()).getRealLanguage();
                        String ccode = AppSettings.getInstance(activity.getApplicationContext()).getHomeCountry();
                        a_2.c(TAG + " - GCMRegisterTask - updateAppboy - version " + version2 + " language " + lang + " countryCode " + ccode, 5);

                        appboyUser.setCustomUserAttribute("user_locale", lang);
                        appboyUser.setCustomUserAttribute("user_country_code", ccode);
                        appboyUser.setCustomUserAttribute("user_app_version", version2);

                        appboyUser.setPushNotificationSubscriptionType(NotificationSubscriptionType.OPTED_IN);
                    }
                }
            } catch (Exception e) {
                a_2.a(e);
            }

            a_2.c("### Register GCM ### - Ended", 3);

            return null;
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {

        a_2.c(TAG + " - playVideo- onCompletion", 5);

        if (videoBackground != null) {
            // put the background image up so we keep this view visible
            try {
                // The background image stays in place once the video view is hidden, so the screen
                // is not blank while routing happens.
                videoBackground.setBackgroundResource(ao.bq);
            } catch (Exception e) {
                a_2.a(e);
            }
        }

        videoView.setVisibility(View.INVISIBLE);

        // IntroVideoPlayed is saved so later launches skip the video (onCreate reads it into
        // videoCompleted).
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("IntroVideoPlayed", true);
            PrefsUtils.apply(editor);
        }

        // Sets videoCompleted and replays the stored outcome while holding the activity lock,
        // which the synchronized handlers also use, so a login callback cannot slip in between the
        // flag and the check; success wins if both are set.
        synchronized (this) {
            videoCompleted = true;

            if (loginSucceeded) {

                handleLoginSuccess();
            } else if (loginFailed) {

                handleLoginFailure(loginErrorData);
            }
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {

        a_2.c(TAG + " - playVideo - onPrepared", 5);

        // Scales the video to fit the screen while keeping its aspect ratio, then starts it;
        // nothing happens if the activity is finishing.
        if (!isFinishing() && videoView != null) {
            int curPos = mp.getCurrentPosition();
            a_2.c(TAG + " - playVideo - onPrepared duration:" + mp.getDuration() + " position: " + curPos, 5);


            // scale to videosize

            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            float videoProportion = (float) videoWidth / videoHeight;
            a_2.c(TAG + " - onPrepared - video width=" + videoWidth + " height=" + videoHeight + " proportion=" + videoProportion, 5);

            // Get the width of the screen
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
            float screenProportion = (float) screenWidth / screenHeight;
            a_2.c(TAG + " - onPrepared - screen width=" + screenWidth + " height=" + screenHeight + " proportion=" + screenProportion, 5);

            // Get the video view layout parameters
            ViewGroup.LayoutParams lp = videoView.getLayoutParams();
            // A 1280x720 video (1.78) on a 1080x1920 screen (0.56) is wider, so it gets width 1080
            // and height 1080 / 1.78 = 607; a 640x480 video (1.33) on a 1920x1080 screen (1.78)
            // gets height 1080 and width 1.33 * 1080 = 1440.
            if (videoProportion > screenProportion) {
                a_2.c(TAG + " - onPrepared - videoProportion greater", 5);
                lp.width = screenWidth;
                lp.height = (int) ((float) screenWidth / videoProportion);
            } else {
                a_2.c(TAG + " - onPrepared - screenProportion greater", 5);
                lp.width = (int) (videoProportion * (float) screenHeight);
                lp.height = screenHeight;
            }

            // Commit the layout parameters
            videoView.setLayoutParams(lp);

            videoView.requestFocus();
            videoView.start();
        }
    }

    /**
     * Runs the action named by an alert button's tag, compared without regard to case; it returns
     * true only for REVIEW and FEEDBACK, and the other branches act but return false.
     */
    boolean handleAlertTag(String tag) {

        boolean actionHandled = false;

        a_2.c(TAG + " - handleAlertDialog - Check tag is action - tag:" + tag, 5);

        if (tag.equalsIgnoreCase("APPSTORE")) {

            String TAG1 = "BaseActivity - onAppstoreActionClick";
            String function = TAG1;

            try {
                String packageName;

                packageName = this.getPackageName();

                function = TAG1 + " - packageName:";
                function += packageName;

                if (TextUtils.isEmpty(packageName)) {
                    function += " - packageName is empty";
                    a_2.c(function, 5);
                } else {
                    try {
                        function += " - launch to play store";
                        // The Play Store app is tried first; when no activity handles market URIs
                        // the same details page opens in a browser.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException anfe) {
                        function += " - ActivityNotFoundException - try to load to web";
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
            } catch (Throwable th) {
                a_2.c(function + " - Throwable", 5);
                a_2.a(th);
            }
        } else if (tag.equalsIgnoreCase("CUSTSVC")) {

            a_2.a(getApplicationContext(), "Customer Service/Email", null, 1);

            GlobalMobile theGlobalClass = GlobalMobile.getInstance(SplashActivity.this.getApplicationContext());
            // Feedback is offered only to an active user; an inactive user, or a failure to open
            // the screen, goes to a_2.a with the last alert's code and label text.
            if (theGlobalClass != null && theGlobalClass.activeUser()) {
                try {
                    startActivity(new Intent(SplashActivity.this, FeedbackActivity.class));
                } catch (Exception sx) {
                    a_2.a(sx);

                    a_2.a(this, errorCode, alertLabelText);
                }
            } else {

                a_2.a(this, errorCode, alertLabelText);
            }
        } else if (tag.equalsIgnoreCase("REVIEW")) {

            // no need to display this again
            a_2.c(TAG + " - handleAlertDialog - review (feedback via appboy)", 5);

            // Setting dontshowagain in the apprater preferences keeps the rating prompt from
            // coming back once the user has acted on it.
            SharedPreferences prefs = getSharedPreferences("apprater", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            editor.putBoolean("dontshowagain", true);

            PrefsUtils.apply(editor);
            //Go to the feedback screen
            try {
                startActivity(new Intent(SplashActivity.this, FeedbackActivity.class));
            } catch (Exception sx) {
                a_2.a(sx);
            }
            actionHandled = true;
        } else if (tag.equalsIgnoreCase("FEEDBACK")) {
            a_2.c(TAG + " - handleAlertDialog - feedback (rate app)", 5);

            SharedPreferences prefs = getSharedPreferences("apprater", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // no need to display this again
            editor.putBoolean("dontshowagain", true);

            PrefsUtils.apply(editor);
            //Go to the Play Store
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (Exception sx) {

                a_2.a(sx);
            }
            actionHandled = true;
        } else if (AlertDialogFragment.fastCmp(tag, "SET")) {
            Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
            startActivity(i);
        }else if (reverifyEventActive) {

            handleLoginSuccess();
        }


        return actionHandled;
    }


    /**
     * Rebuilds an alert from a stored label key and shows it with alertClickListener; returns null
     * when the activity is finishing, the context is missing or the key is empty.
     */
    private AlertDialogFragment startAlertDialog(final Bundle bundle, String labelKeyValue, String errorCodeValue) {

        AlertDialogFragment dialog = null;

        final String METHOD = TAG + " - " + "startAlertDialog";

        StringBuilder msg = new StringBuilder();
        msg.append(METHOD);

        msg.append(" - dlgLabelKey:");
        msg.append(labelKeyValue);

        if (isFinishing() || this == null) {
            msg.append(" - invalid state");
            a_2.c(msg.toString(), 5);
            return dialog;
        }

        Context appContext = getApplicationContext();
        if (appContext == null) {
            msg.append(" - appContext is null");

            a_2.c(msg.toString(), 5);
            return dialog;
        }

        if (TextUtils.isEmpty(labelKeyValue)) {
            msg.append(" - dlgLabelKey is empty");

            a_2.c(msg.toString(), 5);
            return dialog;
        }

        DlgLabel dlgLabel = null;
        // A label that cannot be built is logged and left null; showAlertDialog then builds the
        // dialog from the bundle instead.
        try {
            MobileApi.setContext(appContext);
            dlgLabel = new DlgLabel(labelKeyValue, true);
        } catch (Throwable th) {

            msg.append(" - Throwable");
            a_2.c(msg.toString(), 5);
            a_2.a(th);
        }

        SingleClickListener singleClick = alertClickListener;

        AlertDialogFragment dlg = showAlertDialog(bundle, dlgLabel, errorCodeValue, singleClick);

        return dlg;
    }

    /**
     * Builds the alert from the label when there is one, otherwise from the bundle, and either
     * shows it or, while state is saved, writes its data into savedState for onResume to show
     * later.
     */
    final synchronized AlertDialogFragment showAlertDialog(Bundle bundle, DlgLabel dlgLabel, String alertCode, View.OnClickListener singleClick) {

        AlertDialogFragment dialog = null;

        Context appContext = getApplicationContext();
        if (appContext == null) {

            final String METHOD = TAG + " - " + "startAlertDialog";

            StringBuilder msg = new StringBuilder();
            msg.append(METHOD);

            msg.append(" - appContext is null");
            a_2.c(msg.toString(), 5);
            return dialog;
        }

        MobileApi.setContext(appContext);


        if (dlgLabel != null) {
            dialog = AlertDialogFragment.newInstance(dlgLabel);
        } else {
            dialog = AlertDialogFragment.newInstance(bundle);
        }

        if (dialog != null) {

            if (getSupportFragmentManager() == null) {
                return dialog;
            }

            dialog.setDlgErrorCode(alertCode);

            // Add in the listener
            if (singleClick != null) {
                dialog.setOnClickListener(singleClick);
            }

            // These fields are what the CUSTSVC branch of handleAlertTag reports for the alert on
            // screen.
            errorCode = alertCode;
            if (dlgLabel != null) {
                alertLabelText = dlgLabel.labelText;
            }

            dialog.setCancelable(true);

            final String METHOD = TAG + " - " + "startAlertDialog";

            StringBuilder msg = new StringBuilder();
            msg.append(METHOD);

            msg.append(" - ready");

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // A fragment transaction committed after onSaveInstanceState throws, so the alert's
            // data goes into the saved bundle instead; the label's labelText is stored as the key
            // that startAlertDialog later passes to the DlgLabel constructor.
            if (isOnSaveInstance()) {
                msg.append(" - put outState");

                String labelKeyValue = dlgLabel.labelText;
                if (!TextUtils.isEmpty(labelKeyValue)) {
                    savedState.putString(KEY_DIALOG_FRAG_TAG, labelKeyValue);
                    savedState.putBoolean(KEY_REVERIFY, reverifyEventActive);

                    msg.append(" - labelKeyValue:");
                    msg.append(labelKeyValue);
                }

                if (!TextUtils.isEmpty(alertCode)) {
                    savedState.putString(KEY_ERROR_CODE, alertCode);

                    msg.append(" - errorCode:");
                    msg.append(alertCode);
                }

                if (bundle != null && !bundle.isEmpty()) {
                    savedState.putBundle(TAG, bundle);
                }

                a_2.c(msg.toString(), 5);
            } else {
                msg.append(" - show");

                a_2.c(msg.toString(), 5);

                try {
                    // An IllegalStateException here means the fragment manager refused the
                    // transaction; the app is then restarted, while any other throwable is only
                    // logged.
                    dialog.show(ft, KEY_DIALOG_FRAG_TAG);
                } catch (IllegalStateException he) {
                    a_2.a(he);
                    doRestart(appContext);
                } catch (Throwable th) {
                    a_2.a(th);
                }
            }
        }

        return dialog;
    }


    /**
     * Posts the alert as a message so it is shown on the handler's thread after the current call
     * returns, for example after dismissAlertDialog has removed the previous alert; a null label
     * is logged and dropped.
     */
    public final void startAlertDialogWithState(String tag, boolean isCancelable, Bundle bundle, DlgLabel dlgLabel, String alertCode, View.OnClickListener singleClick) {

        final String METHOD = TAG + " - " + "startAlertDialogWithState";

        StringBuilder str = new StringBuilder();
        str.append(METHOD);

        str.append(" - tag:");
        str.append(tag);

        // An empty tag falls back to the shared alert tag that dismissAlertDialog looks up.
        if (TextUtils.isEmpty(tag)) {
            tag = KEY_DIALOG_FRAG_TAG;

            str.append(" - set tag default");
        }

        str.append(" - isCancelable:");
        str.append(isCancelable);

        str.append(" - dlgLabel:");
        str.append(dlgLabel);

        if (dlgLabel == null) {
            str.append(" - handler/dlgLable is null");
            a_2.c(str.toString(), 5);
            return;
        }

        a_2.c(str.toString(), 5);

        AlertBuilder builder = new AlertBuilder();
        builder.tag = tag;

        builder.bundle = bundle;
        builder.dlgLabel = dlgLabel;
        builder.alertErrorCode = alertCode;
        builder.cancelable = isCancelable;
        builder.clickListener = singleClick;

        Message msg = new Message();
        // Message code 1002 is the one handleActivityMessage accepts; other codes are ignored
        // there.
        msg.what = 1002;
        msg.obj = builder;

        handler.sendMessage(msg);
    }


    /**
     * Removes the alert currently shown under the shared tag; dismissAllowingStateLoss lets this
     * work even after state has been saved.
     */
    final void dismissAlertDialog() {

        a_2.c(TAG + " - stopAlertDialog", 5);

        if (getSupportFragmentManager() != null) {
            Fragment alertFrag = getSupportFragmentManager().findFragmentByTag(KEY_DIALOG_FRAG_TAG);
            if (alertFrag != null) {
                DialogFragment confirmFrag = (DialogFragment) alertFrag;
                confirmFrag.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Applies the fullscreen system UI flag on the decor view; called from onWindowFocusChanged,
     * onResume and the visibility listener because the system can clear the flag.
     */
    private void hideStatusBar() {

        StringBuilder msg = new StringBuilder();

        final String METHOD = TAG + " - " + "hideStatusBar";

        msg.append(METHOD);
        try {

            Window window = getWindow();
            View decorView = null;

            if (window != null) {
                decorView = getWindow().getDecorView();
            }

            if (decorView == null) {
                msg.append(" - decorView is null");
                a_2.c(msg.toString(), 5);
                return;
            }

            a_2.c(TAG + " - hideStatusBar", 5);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } catch (Throwable throwable) {
            msg.append(" - throwable");
            a_2.c(msg.toString(), 5);

            a_2.a(throwable);
        }
    }


    /**
     * Carries the arguments of one alert request from startAlertDialogWithState through
     * Message.obj to handleActivityMessage.
     */
    class AlertBuilder {
        Bundle bundle;
        String tag;
        boolean cancelable = false;
        DlgLabel dlgLabel;
        String alertErrorCode;
        View.OnClickListener clickListener;
    }

    /**
     * Shared click handler for restored alerts: a String tag on the clicked view is passed to
     * handleAlertTag, and the splash finishes after every click, whatever that returns.
     */
    private SingleClickListener alertClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            try {

                final String METHOD = TAG + " - " + "onAlertClick";
                StringBuilder msg = new StringBuilder();

                msg.append(METHOD);

                String strLabel = null;
                if (view != null && view.getTag() instanceof String) {
                    strLabel = (String) view.getTag();
                }

                if (TextUtils.isEmpty(strLabel)) {
                    msg.append(" - no label");
                } else {
                    msg.append(" - LABEL:");
                    msg.append(strLabel);

                    handleAlertTag(strLabel);
                }

                finish();
                a_2.c(msg.toString(), 5);
            } catch (Throwable throwMe) {
                a_2.a(throwMe);
            }
        }
    };


    /**
     * Static and holding only a weak reference, so queued alert messages do not keep a destroyed
     * activity alive; a message that arrives after the activity is collected is dropped.
     */
    static class ActivityHandler extends Handler {

        private final WeakReference<SplashActivity> activityRef;

        ActivityHandler(SplashActivity activity) {

            super();

            activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                activityRef.get().handleActivityMessage(msg);
            }
        }
    }

    synchronized private void handleActivityMessage(Message msg) {

        // Only code 1002 is handled; its payload must be an AlertBuilder, otherwise the request is
        // logged and dropped.
        if (msg.what == 1002) {

            StringBuilder strLog = new StringBuilder();
            strLog.append(TAG);
            strLog.append(" - ");
            strLog.append("onHandleActivityMessage");
            strLog.append(" - request_alert");

            if (msg == null || msg.obj == null) {
                strLog.append(" msg/msg.obj is null");
                a_2.c(strLog.toString(), 5);
                return;
            }

            AlertBuilder builder = null;
            if (msg.obj instanceof AlertBuilder)
                builder = (AlertBuilder) msg.obj;

            if (builder == null) {
                strLog.append(" builder is null");
                a_2.c(strLog.toString(), 5);
            } else {
                a_2.c(strLog.toString(), 5);

                showAlertDialog(builder.bundle, builder.dlgLabel, builder.alertErrorCode, builder.clickListener);
            }
        }
    }

    /**
     * Restarts the app: it schedules the package's launch intent with CLEAR_TOP as a PendingIntent
     * (request code 223344, cancelling any earlier one) to fire 100 ms later through AlarmManager,
     * then exits the process with status 0; a null context, package manager or launch intent is
     * only logged and nothing happens.
     */
    public static void doRestart(final Context c) {

        a_2.c(TAG + " - doRestart", 5);
        try {
            //check if the context is given
            if (c != null) {
                //fetch the packagemanager so we can get the default launch activity
                PackageManager pm = c.getPackageManager();
                if (pm != null) {
                    //create the intent with the default start activity for your application
                    Intent mStartActivity = pm.getLaunchIntentForPackage(c.getPackageName());
                    if (mStartActivity != null) {
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        int mPendingIntentId = 223344;
                        PendingIntent mPendingIntent = PendingIntent.getActivity(c, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
                        // The process has to exit after the alarm is set, since the alarm then
                        // starts the launch activity in a fresh process.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        Runtime.getRuntime().exit(0);
                    } else {
                        a_2.c(TAG + " - doRestart - Was not able to restart application, mStartActivity null", 5);
                    }
                } else {
                    a_2.c(TAG + " - doRestart - Was not able to restart application, PM null", 5);
                }
            } else {
                a_2.c(TAG + " - doRestart - Was not able to restart application, Context null", 5);
            }
        } catch (Exception ex) {
            a_2.a(ex);
        }
    }

}
