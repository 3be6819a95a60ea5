/*
 * Re-runs login behind a blank, full-screen screen. onCreate clears two preference keys and starts
 * ReloginTask. Its background step builds the MobileApi singleton. Its main-thread step installs a
 * GlobalListener on that singleton and then either asks Accounts for the account with the stored
 * auth token or sends the user to SplashActivity. Replies come back through the AccountListener
 * and LoginEventListener callbacks, which reset the restart preferences and finish, or show an
 * AlertDialogFragment whose button tag handleAlertDialog acts on. The reverifyEventActive flag is
 * shared by the global listener and ErrorEvent, and savedState decides whether startAlertDialog
 * may show a dialog.
 */
package net.synovo.um.android.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.api.com.Accounts;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.GlobalListener;
import net.synovo.um.android.api.com.listener.LoginEventListener;
import net.synovo.um.android.api.com.util.PhoneCountry;
import net.synovo.um.android.api.com.util.StringEncryption;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.ui.dialog.AlertDialogFragment;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;

import com.braze.BrazeUser;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Blank screen shown while the app logs in again after a restart.
 */
public final class EmptyLoadingActivity extends FragmentActivity implements AccountListener, LoginEventListener {

    /**
     * The simple class name is prefixed to the message strings built throughout the class, so
     * every message from this screen starts with "EmptyLoadingActivity".
     */
    public static final String TAG = EmptyLoadingActivity.class.getSimpleName();

    /**
     * Handle to the IDT_UMA_PREFERENCES file, assigned in onCreate before ReloginTask starts.
     * ErrorEvent, AccountsEvent and AccountsUpdateEvent call preferences.edit() with no null
     * check, so they depend on onCreate having run first.
     */
    private SharedPreferences preferences;
    /**
     * Holds a Bundle from the last onCreate or onSaveInstanceState until onResume clears it. While
     * it is non-null, startAlertDialog still builds and configures the fragment but does not call
     * show().
     */
    private Bundle savedState;
    /**
     * Set to true by ReverifyEvent and FatalErrorEvent. It is set back to false just before those
     * flows start their follow-up activity, when the fatal dialog is clicked, or when
     * FatalErrorEvent throws. While it is true, ErrorEvent returns before touching preferences or
     * dialogs.
     */
    boolean reverifyEventActive = false;

    /** An object used as the lock for our fragment instances. */
    private final Object fragmentLock = new Object();
    /**
     * Stays 0 unless the launching intent carries the FROM_ACTIVITY int extra.
     */
    private int fromActivity = 0;
    /**
     * Set by every startAlertDialog call that gets a fragment, as the string passed in (for
     * example "E42"). The CUSTSVC branch of handleAlertDialog hands it on when the feedback screen
     * is not opened.
     */
    private String dlgErrorCode;
    /**
     * Only updated when startAlertDialog receives a non-null label, so after a label-less call it
     * still holds the text of an earlier dialog.
     */
    private String dialogLabelText;

    /**
     * Re-initializes the API in the background, then logs in again.
     */
    class ReloginTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on an AsyncTask worker thread and only has side effects. It raises that thread's
         * priority, sets the API logging level, chooses a base URL resource and calls the
         * seven-argument MobileApi.getInstance. This lets onPostExecute and the listener code use
         * the no-argument MobileApi.getInstance() afterwards.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Changes the priority of the worker thread running this task, not of the main thread.
            Thread.currentThread().setPriority( Thread.MAX_PRIORITY );
            a_2.c(TAG + " - ReloginTask - doInBackground", 5);
            a_2.c(TAG + " - ReloginTask - Using FORCE_RESTART", 5);

            MobileApi.setTheLoggingLevel(FeatureUtils.a());

            // Pick the resource string depending on whether the configured service is "sps"
            String serviceSelect = KeyboardHelper.b(getApplicationContext());
            // Any service string that contains "sps" anywhere, for example "sps" or "my-sps-1",
            // selects resource a_2.bU; every other value selects a_2.bT. getString(id, "") formats
            // the resource with one empty-string argument, so a %s placeholder in it becomes
            // empty.
            String baseUrl;
            if (serviceSelect.contains("sps")) {
                baseUrl = getResources().getString(a_2.bU, "");
            } else {
                baseUrl = getResources().getString(a_2.bT, "");
            }

            a_2.c("EmptyLoadingActivity - ReloginTask - weatherId " + baseUrl, 5);

            // The service string is read again here rather than reusing serviceSelect; baseUrl is
            // the only value derived above that is passed in.
            MobileApi.getInstance(getApplicationContext(), "", KeyboardHelper.b(getApplicationContext()), 3, "", null, baseUrl);

            return null;
        }

        /**
         * Runs on the main thread after doInBackground returns, so the singleton already exists.
         * It reads the stored account number and encrypted phone number, decrypts the phone,
         * replaces the global listener and then chooses between an auth-token login and
         * SplashActivity.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Both values start as null, and the defaults below turn them into "" when preferences
            // is null or a key is missing. After that they are only used to build the two message
            // strings further down.
            String accountNumber = null;
            String mobilePhoneNumber = null;
            if (preferences != null) {

                if (preferences.contains("AccountNumber")) {
                    accountNumber = preferences.getString("AccountNumber", "");
                }

                /**
                 * The mobile number is stored encrypted in the preferences.
                 */
                if (preferences.contains("MobilePhoneNumber")) {
                    // Retrieve the stored encrypted phone number
                    mobilePhoneNumber = preferences.getString("MobilePhoneNumber", "");
                }
            }

            // Make sure no null
            if (accountNumber == null) {
                accountNumber = "";
            }
            if (mobilePhoneNumber == null) {
                mobilePhoneNumber = "";
            }

            // Decrypt mobilePhoneNumber
            String decryptedPhone = mobilePhoneNumber;
            // Decryption is skipped for an empty or whitespace-only value and for the literal text
            // "null" in any case, such as "NULL". In that case decryptedPhone keeps the raw stored
            // value, for example "".
            if ((mobilePhoneNumber != null) && (!mobilePhoneNumber.trim().isEmpty()) && (!mobilePhoneNumber.equalsIgnoreCase("null"))) {
                decryptedPhone = StringEncryption.getInstance(getApplicationContext()).decrypt(mobilePhoneNumber);
            }

            a_2.c(TAG + " - onPostExecute -Account Number from Shared Prefs -" + accountNumber + "-", 5);
            a_2.c(TAG + " - onPostExecute - Mobile Number from Shared Prefs -" + decryptedPhone + "-", 5);

            // The anonymous listener captures this activity instance. Calls inside it such as
            // stopAlertDialog(), getApplicationContext() and reverifyEventActive therefore act on
            // this EmptyLoadingActivity, even when a dialog is shown on the different activity
            // returned by the application's d().
            MobileApi.getInstance().setGlobalListener(new GlobalListener() {

                // Passes this activity to ContactHelper.b when the language changes; nothing else
                // in this class is updated.
                @Override
                public void LanguageChangedEvent(String language) {
                    a_2.c(TAG + " - GlobalListener - LanguageChangedEvent", 5);
                    ContactHelper.b(EmptyLoadingActivity.this);
                }

                // Acts only when the application context is an IdtApplication and FeatureUtils.e
                // returns true for it. It then copies the balance onto the current Braze user as
                // up to three custom attributes.
                @Override
                public void BalanceChangedEvent() {
                    a_2.c(TAG + " - GlobalListener - BalanceChangedEvent", 5);

                    Context appContext = getApplicationContext();

                    // The instanceof test also rejects a null context, so the separate null check
                    // does not change the outcome.
                    if ((appContext != null) && (appContext instanceof IdtApplication)) {
                        if (FeatureUtils.e(appContext)) {
                            BrazeUser braze_user = com.braze.Braze.getInstance(appContext).getCurrentUser();

                            AccountData accountData = AccountData.getInstance(appContext);

                            if ((braze_user != null) && (accountData != null)) {
                                braze_user.setCustomUserAttribute("account_balance", accountData.balance);

                                try {
                                    // If Integer.valueOf rejects the value, for example the text
                                    // "12.50", the exception is caught. Only raw_balance is left
                                    // out; account_balance has already been set and the date below
                                    // is still stamped.
                                    int rawBalance = Integer.valueOf(accountData.rawBalance);
                                    braze_user.setCustomUserAttribute("raw_balance", rawBalance);
                                } catch (Exception e) {
                                    // Do Nothing; Just dont send value if cant
                                }

                                // Records the time of this balance update as a date attribute on
                                // the same user.
                                braze_user.setCustomUserAttributeToNow("account_balance_date");

                           }
                        }
                    }
                }

                // Error, limited-state and unlimited-state events only build a message here and
                // change no state in this class.
                @Override
                public void ErrorEvent(String errorStatus, ErrorData errorData) {
                    a_2.c(TAG + " - GlobalListener - ErrorEvent " + errorData.toString(), 5);
                }

                @Override
                public void LimitedStateEvent(String errorStatus, ErrorData errorData) {
                    a_2.c(TAG + " - GlobalListener - LimitedStateEvent", 5);
                }

                @Override
                public void UnLimitedStateEvent(String errorStatus) {
                    a_2.c(TAG + " - GlobalListener - UnLimitedStateEvent", 5);
                }

                // Handles a fatal error in one of two ways. If a non-finishing activity and a
                // labelled DlgErrorData are available, it shows a dialog on that activity.
                // Otherwise it finishes that activity and starts FatalActivity in a new task. The
                // outer catch clears reverifyEventActive, so a Throwable cannot leave ErrorEvent
                // ignoring events for good.
                @Override
                public void FatalErrorEvent(String errorStatus, ErrorData errorData) {
                    try {
                        // The flag and the prefs are written first, so that any ErrorEvent
                        // arriving while this handler shows its dialog is ignored. A DlgErrorData
                        // without a dlgLabel starts FatalActivity and clears the flag.
                        reverifyEventActive = true;
                        // Unlike ReverifyEvent, this editor keeps AccountNumber and
                        // MobilePhoneNumber. It only sets reverifyActive and removes
                        // LogVerification.
                        SharedPreferences.Editor editor = getSharedPreferences("IDT_UMA_PREFERENCES", Activity.MODE_PRIVATE).edit();
                        editor.putBoolean("reverifyActive", true);
                        editor.remove("LogVerification");
                        net.synovo.um.android.util.PrefsUtils.a(editor);

                        // Taken from errorData.errorStatus, not from the errorStatus parameter. It
                        // stays null when errorData is null, and then no fatalErrorMsg extra is
                        // added to the FatalActivity intent.
                        String specialString = null;
                        if (errorData != null) {
                            specialString = errorData.errorStatus;
                        }

                        a_2.c(TAG + " - GlobalListener - FatalErrorEvent " + specialString, 5);

                        // Exceptions from ContactHelper are swallowed so they cannot stop the
                        // dialog or the FatalActivity launch.
                        try {
                            ContactHelper.a(getApplicationContext()).c();
                        } catch (Exception e) {
                            //
                        }

                        Context appContext = getApplicationContext();
                        if ((appContext != null) && (appContext instanceof IdtApplication)) {
                            final Activity activity = ((IdtApplication) appContext).d();

                            // The dialog branch needs all three conditions. If the activity is
                            // finishing, or the error is a plain ErrorData or has no dlgLabel,
                            // control goes to the else branch that starts FatalActivity.
                            if (activity != null && !activity.isFinishing() && errorData instanceof DlgErrorData
                                    && ((DlgErrorData) errorData).dlgLabel != null) {
                                DlgErrorData dlgErrorDataTemp = (DlgErrorData) errorData;
                                if ((dlgErrorDataTemp != null) && (dlgErrorDataTemp.dlgLabel != null)) {
                                    a_2.c(TAG + " - GlobalListener - FatalErrorEvent - dlgLabel: " + dlgErrorDataTemp.dlgLabel.toString(), 5);

                                    // Clicking any button clears the flag, removes this activity's
                                    // alert fragment and finishes the activity the dialog was
                                    // shown on. This path never starts FatalActivity.
                                    View.OnClickListener alertDialogClick = new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View v) {
                                            a_2.c(TAG + " - GlobalListener - FatalErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
                                            reverifyEventActive = false;
                                            stopAlertDialog();

                                            activity.finish();
                                        }
                                    };

                                    // A BaseActivity also has its progress dialog stopped before
                                    // any old alert is replaced. The code shown to the user is "E"
                                    // followed by errorCode, so errorCode 42 is shown as "E42".
                                    if (activity instanceof BaseActivity)
                                    {
                                        ((BaseActivity)activity).stopProgressDialog(true);
                                        ((BaseActivity)activity).stopAlertDialog();
                                        ((BaseActivity)activity).startAlertDialog(null, ((DlgErrorData) errorData).dlgLabel, "E" + ((DlgErrorData) errorData).errorCode, alertDialogClick);
                                    } else if (activity instanceof EmptyLoadingActivity) {
                                        ((EmptyLoadingActivity)activity).stopAlertDialog();
                                        ((EmptyLoadingActivity)activity).startAlertDialog(null, ((DlgErrorData) errorData).dlgLabel, "E" + ((DlgErrorData) errorData).errorCode, alertDialogClick);
                                    } else {
                                        // An activity that is neither a BaseActivity nor an
                                        // EmptyLoadingActivity cannot host the dialog, so it gets
                                        // the same FatalActivity launch as an error without a
                                        // label.
                                        Intent fatalIntent = new Intent(getApplicationContext(),
                                                FatalActivity.class);
                                        if (specialString != null) {
                                            fatalIntent.putExtra("fatalErrorMsg", specialString);
                                        }
                                        // NEW_TASK is required because the start uses the
                                        // application context, which has no task of its own;
                                        // starting an activity from a non-Activity context without
                                        // it throws on the platform.
                                        fatalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        fatalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        if (activity != null) {
                                            activity.finish();
                                        }
                                        // The flag is cleared before the new activity starts, so
                                        // ErrorEvent handling is active again by the time
                                        // FatalActivity runs.
                                        reverifyEventActive = false;
                                        getApplicationContext().startActivity(fatalIntent);
                                    }
                                }
                            } else {
                                // Reached when there is no live current activity or the error
                                // carries no dialog data with a label. FatalActivity receives
                                // errorStatus as "fatalErrorMsg" when there is one.
                                Intent fatalIntent = new Intent(getApplicationContext(),
                                        FatalActivity.class);
                                if (specialString != null) {
                                    fatalIntent.putExtra("fatalErrorMsg", specialString);
                                }
                                fatalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                fatalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                if (activity != null) {
                                    activity.finish();
                                }
                                reverifyEventActive = false;
                                getApplicationContext().startActivity(fatalIntent);
                            }
                        }
                    } catch (Throwable t) {
                        reverifyEventActive = false;
                        a_2.a(t);
                    }
                }

                // Shows the maintenance dialog only when a non-finishing activity and a labelled
                // DlgErrorData are present; otherwise nothing happens. Unlike the fatal path, it
                // does not set reverifyEventActive, does not stop existing dialogs, and passes a
                // null click listener, so startAlertDialog leaves the fragment's listener unset.
                @Override
                public void MaintentanceErrorEvent(String eventName, ErrorData errorData) {
                    a_2.c(TAG + " - GlobalListener - MaintenanceErrorEvent " + eventName, 5);

                    Context appContext = getApplicationContext();

                    if ((appContext != null) && (appContext instanceof IdtApplication)) {
                        Activity activity = ((IdtApplication) getApplication()).d();

                        if (activity != null && !activity.isFinishing() && errorData instanceof DlgErrorData) {
                            DlgErrorData dlgErrorDataTemp = (DlgErrorData) errorData;
                            if ((dlgErrorDataTemp != null) && (dlgErrorDataTemp.dlgLabel != null)) {
                                a_2.c("FatalErrorEvent - dlgLabel: " + dlgErrorDataTemp.dlgLabel.toString(), 5);
                                if (activity instanceof BaseActivity) {
                                     ((BaseActivity)activity).startAlertDialog(null, ((DlgErrorData) errorData).dlgLabel, "E" + ((DlgErrorData) errorData).errorCode, null);
                                } else if (activity instanceof EmptyLoadingActivity) {
                                     ((EmptyLoadingActivity)activity).startAlertDialog(null, ((DlgErrorData) errorData).dlgLabel, "E" + ((DlgErrorData) errorData).errorCode, null);
                                }
                            }
                        }
                    }
                }

                // Hands the new feature-level string to the IdtApplication instance returned by
                // IdtApplication.b().
                @Override
                public void FeatureLevelChangedEvent(String s) {
                    a_2.c(TAG + " - GlobalListener -FeatureLevelChangedEvent " + s, 5);

                    IdtApplication application = IdtApplication.b();

                    application.b(s);
                }

                // Handles a reverify request. It wipes the stored account number and phone so the
                // next relogin reads them as "". It then shows a dialog whose click restarts this
                // loading screen, restarts it directly, or relaunches the app's launcher activity
                // when no usable activity or DlgErrorData is present.
                @Override
                public void ReverifyEvent(String errorStatus, ErrorData errorData) {
                    a_2.c(TAG + " - GlobalListener - ReverifyEvent " + errorStatus, 5);

                    reverifyEventActive = true;

                    try {
                        ContactHelper.a(getApplicationContext()).c();
                    } catch (Exception e) {
                        //
                    }

                    // With AccountNumber and MobilePhoneNumber removed, a restarted ReloginTask
                    // finds neither key and falls back to "" for both.
                    SharedPreferences.Editor editor = getSharedPreferences("IDT_UMA_PREFERENCES", Activity.MODE_PRIVATE).edit();
                    // Clear out the stored account values
                    editor.remove("AccountNumber");
                    editor.remove("MobilePhoneNumber");
                    editor.remove("LogVerification");
                    editor.putBoolean("reverifyActive", true);
                    net.synovo.um.android.util.PrefsUtils.a(editor);
                    a_2.c(TAG + " - GlobalListener - ReverifyEvent - sharedPrefs reset", 5);

                    final Activity activity = ((IdtApplication) getApplicationContext()).d();
                    a_2.c(TAG + " - GlobalListener - ReverifyEvent - currentActivity", 5);

                    if (activity != null && !activity.isFinishing() && errorData instanceof DlgErrorData) {
                        a_2.c(TAG + " - GlobalListener - ReverifyEvent - currentActivity- NOT NULL and HAVE DLG ERROR - show dialog if have", 5);

                        DlgErrorData dlgErrorDataTemp = (DlgErrorData) errorData;
                        if ((dlgErrorDataTemp != null) && (dlgErrorDataTemp.dlgLabel != null)) {

                            a_2.c(TAG + " - GlobalListener - ReverifyEvent - dlgLabel: " + dlgErrorDataTemp.dlgLabel.toString(), 5);

                            // The click finishes the hosting activity and starts a fresh
                            // EmptyLoadingActivity with CLEAR_TOP and NEW_TASK, so the whole
                            // relogin sequence runs again from onCreate.
                            View.OnClickListener alertDialogClick = new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    a_2.c(TAG + " - GlobalListener - ReverifyEvent - alertDialog - onClick - " +  v.getTag(), 5);
                                    stopAlertDialog();

                                    // Restart the loading screen
                                    Intent login = new Intent(getApplicationContext(),
                                            EmptyLoadingActivity.class);
                                    login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    if (activity != null) {
                                        activity.finish();
                                    }
                                    reverifyEventActive = false;
                                    getApplicationContext().startActivity(login);
                                }
                            };

                            // The same host choice as in FatalErrorEvent; here the fallback for
                            // other activity types restarts the loading screen instead of opening
                            // FatalActivity.
                            if (activity instanceof BaseActivity)
                            {
                                ((BaseActivity)activity).stopProgressDialog(true);
                                ((BaseActivity)activity).stopAlertDialog();
                                ((BaseActivity)activity).startAlertDialog(null, ((DlgErrorData) errorData).dlgLabel, "E" + ((DlgErrorData) errorData).errorCode, alertDialogClick);
                            } else if (activity instanceof EmptyLoadingActivity) {
                                ((EmptyLoadingActivity)activity).stopAlertDialog();
                                ((EmptyLoadingActivity)activity).startAlertDialog(null, ((DlgErrorData) errorData).dlgLabel, "E" + ((DlgErrorData) errorData).errorCode, alertDialogClick);
                            } else {
                                if (activity != null) {
                                    activity.finish();
                                }

                                // Restart the loading screen
                                Intent login = new Intent(getApplicationContext(),
                                        EmptyLoadingActivity.class);
                                login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                reverifyEventActive = false;
                                getApplicationContext().startActivity(login);
                            }
                        } else {
                            // A DlgErrorData without a label skips the dialog but still finishes
                            // the activity and restarts the loading screen.
                            a_2.c(TAG + " - GlobalListener - ReverifyEvent - NOT showing dialog", 5);

                            if (activity != null) {
                                activity.finish();
                            }

                            // Restart the loading screen
                            Intent login = new Intent(getApplicationContext(),
                                    EmptyLoadingActivity.class);
                            login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            reverifyEventActive = false;
                            getApplicationContext().startActivity(login);
                        }
                    } else {
                        // Reached when the activity is null or finishing, or the error is not a
                        // DlgErrorData. The app's launcher intent is started from the application
                        // context with CLEAR_TOP added here.
                        a_2.c(TAG + " - GlobalListener - ReverifyEvent - currentActivity- NULL", 5);

                        // No activity to show a dialog on, so relaunch the app
                        Intent launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        reverifyEventActive = false;
                        getApplicationContext().startActivity(launchIntent);
                    }
                }

                // The message labels the four Booleans as registeredSim, currentSim, hasSim and
                // registeredPhoneNumber. Only hasSim and registeredPhoneNumber decide the restart.
                // For example, hasSim=true, registeredPhoneNumber=false and no SIM change in
                // progress restarts the app, while the same values with simChangeActive=true do
                // nothing.
                @Override
                public void SimHasChangedEvent(Boolean aBoolean, Boolean aBoolean1, Boolean aBoolean2, Boolean aBoolean3, String s) {
                    a_2.c(TAG + " - GlobalListener - SimHasChangedEvent - check values if should restart app: " + "registeredSim=" + aBoolean + " currentSim=" + aBoolean1 + " hasSim=" + aBoolean2 + " registeredPhoneNumber=" + aBoolean3 + " phoneNumber=" + s, 5);

                    // Skip the restart while a SIM change is in progress
                    SharedPreferences preferences = getSharedPreferences("IDT_UMA_PREFERENCES", Activity.MODE_PRIVATE);
                    // The local preferences variable hides the field but opens the same
                    // IDT_UMA_PREFERENCES file.
                    boolean simChangeInProgress = preferences.getBoolean("simChangeActive", false);
                    a_2.c(TAG + " - SimHasChanged - simChangeInProgress:" + simChangeInProgress, 5);

                    if ((!aBoolean2 || !aBoolean3 ) && (!simChangeInProgress)) {
                        Intent intent = null;
                        try {
                            Context appContext = getApplicationContext();
                            if (appContext != null) {
                                // setUseNoSim(false) runs before the launch intent is looked up,
                                // so it takes effect even if no intent is found.
                                GlobalMobile.getInstance(appContext).setUseNoSim(false);

                                // Restart the app
                                PackageManager pm = appContext.getPackageManager();
                                String packageName = appContext.getPackageName();
                                // A missing package manager or empty package name leaves intent
                                // null, and nothing is started; any Throwable in this block is
                                // caught.
                                if (pm != null && !TextUtils.isEmpty(packageName)) {
                                    intent = pm.getLaunchIntentForPackage(packageName);
                                }

                                if (null != intent) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    appContext.startActivity(intent);
                                }
                            }
                        } catch (Throwable t) {
                            a_2.a(t);
                        }
                    }
                }

                @Override
                public void SimChangedEvent() {
                    a_2.c(TAG + " - GlobalListener -SimChangedEvent", 5);
                }
            });

            a_2.c(TAG + " - getSimState:" + PhoneCountry.getInstance(getApplicationContext()).getSimState(), 5);

            a_2.c(TAG + " - activeUser:" + GlobalMobile.getInstance(getApplicationContext()).activeUser(), 5);
            a_2.c(TAG + " - appWasRegistered:" + GlobalMobile.getInstance(getApplicationContext()).appWasRegistered(), 5);
            a_2.c(TAG + " - usingConfirmedSim:" + GlobalMobile.getInstance(getApplicationContext()).usingConfirmedSim(), 5);

            // activeUser decides the path. A user without a prior login goes straight to
            // SplashActivity, and an active user on a SIM that is not confirmed is also sent
            // there.
            if (GlobalMobile.getInstance(getApplicationContext()).activeUser()) {
                a_2.c(TAG + " - prior login so restart with auth token", 5);

                SharedPreferences preferences = getSharedPreferences("IDT_UMA_PREFERENCES", Activity.MODE_PRIVATE);
                // If GCMId was never stored, a fixed default string is used; IpAddr falls back to
                // "". Both are passed to getAccountWithAuthToken.
                String gcmRegisteredId = preferences.getString("GCMId", "J3489dajkl348920JL");
                String ipAddr = preferences.getString("IpAddr", "");

                // On the confirmed-SIM path this activity is passed as the listener and is not
                // finished. The empty screen stays up until one of the listener callbacks below
                // calls finish().
                if (!GlobalMobile.getInstance(getApplicationContext()).usingConfirmedSim()) {
                    a_2.c(TAG + " - NON registered SIM - restart to handle in Splash", 5);

                    // Send the user to splash
                    try {
                        // CLEAR_TASK together with NEW_TASK empties the whole task before
                        // SplashActivity starts, so no older screen remains behind it.
                        Intent splashIntent = new Intent(EmptyLoadingActivity.this, SplashActivity.class);
                        splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        splashIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // A BIT HACKY - BUT WE NEED TO CLEAR THE CURRENT ACTIVITY
                        Activity activity = ((IdtApplication) getApplicationContext()).d();

                        // The activity returned by d() may be a different one from this screen, so
                        // it is finished separately. This screen is closed by the finish() after
                        // the try block.
                        if (activity != null) {
                            a_2.c(TAG + " - current activity not null, finishing", 5);
                            activity.finish();
                        }

                        startActivity(splashIntent);
                    } catch (Exception e) {
                        a_2.c(TAG + " - exception " + e.toString(), 5);
                        a_2.a(e);
                    }
                    // finish() sits outside the try block, so this screen closes even when
                    // building or starting the splash intent throws.
                    finish();
                } else {
                    // Registered SIM: get the account with the auth token
                    Accounts.getInstance(getApplicationContext()).getAccountWithAuthToken(EmptyLoadingActivity.this, gcmRegisteredId, ipAddr, "", true, false);
                }
            } else {
                // Same splash route as above, used when activeUser() is false.
                a_2.c(TAG + " - never logged in so restart app", 5);

                // Send the user to splash
                try {
                    Intent splashIntent = new Intent(EmptyLoadingActivity.this, SplashActivity.class);
                    splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    splashIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // A BIT HACKY - BUT WE NEED TO CLEAR THE CURRENT ACTIVITY
                    Activity activity = ((IdtApplication) getApplicationContext()).d();

                    if (activity != null) {
                        a_2.c(TAG + " - current activity not null, finishing", 5);
                        activity.finish();
                    }

                    startActivity(splashIntent);
                } catch (Exception e) {
                    a_2.c(TAG + " - exception " + e.toString(), 5);
                    a_2.a(e);
                }
                finish();
            }
        }
    }

    /**
     * Closes the dialog and handles its tag; finishes if the tag is not handled.
     */
    private final SingleClickListener dialogSingleClickListener = new SingleClickListener() {
        // A null view does nothing and leaves the dialog open. Any other click dismisses the
        // alert. An empty tag then leaves the activity open. A tag that handleAlertDialog returns
        // false for, for example "CUSTSVC", finishes the activity, while "APPSTORE" keeps it open.
        @Override
        public void onSingleClick(View view) {
            if (view != null) {
                stopAlertDialog();
                String tag = (String) view.getTag();
                if (!TextUtils.isEmpty(tag) && !handleAlertDialog(tag)) {
                    finish();
                }
            }
        }
    };

    /**
     * Wraps the base context with CalligraphyContextWrapper before anything is inflated, so the
     * layout set in onCreate is inflated through the wrapped context.
     */
    @Override
    protected final void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    /**
     * The order matters: the FROM_ACTIVITY extra, the layout and window size, the title, the
     * preferences field and the two key removals all come before ReloginTask starts. onPostExecute
     * cannot run before onCreate returns, because both run on the main thread, so savedState is
     * already assigned by then.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c(TAG + " - onCreate", 5);

        Intent intent = getIntent();
        if ((intent != null) && (intent.hasExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY"))) {
            fromActivity = intent.getIntExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 0);
        }

        a_2.c(TAG + " - fromActivity=" + fromActivity, 5);

        // A failure to inflate the layout is caught and does not stop the relogin; the title
        // lookup below is null-checked for that case.
        try {
            setContentView(bi.aI);
        } catch (Throwable t) {
            a_2.a(t);
        }

        // Fill the whole screen
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView activityTitleLabel = (TextView) findViewById(as.mu);
        if (activityTitleLabel != null) {
            // Clear the title text
            activityTitleLabel.setText("");
        }

        // Must be assigned before ReloginTask starts, because its onPostExecute and the listener
        // callbacks read this field.
        preferences = getSharedPreferences("IDT_UMA_PREFERENCES", Activity.MODE_PRIVATE);

        // Initialize Kochava
        try {
            ((IdtApplication) getApplication()).b(this);
        } catch (Exception e) {
            a_2.a(e);

            a_2.c(TAG + " - onCreate - initializeKochava - exception " + e.toString(), 5);
        }

        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            /**
             * Clear the flag for the one time dialpad summary popup
             */
            editor.remove("frag_dialpad_summary_has_shown");
            editor.remove("CALL_STATE_START_TIME");
            PrefsUtils.a(editor);
        }

        // ReloginTask is an inner class, so the running task keeps a reference to this activity
        // until onPostExecute completes.
        new EmptyLoadingActivity.ReloginTask().execute();

        savedState = savedInstanceState;
    }

    /**
     * Calls the application's e() and, when FeatureUtils.e is true, opens a Braze session. onStop
     * makes the matching f() and closeSession calls under the same check, so the two must stay
     * paired.
     */
    @Override
    protected final void onStart() {
        super.onStart();
        a_2.c(TAG + " - onStart", 5);

        ((IdtApplication) getApplication()).e();

        if (FeatureUtils.e(getApplicationContext())) {
            com.braze.Braze.getInstance((Context) this).openSession(this);
        }

        a_2.a((IdtApplication)getApplication(), getClass().getName().toString());
    }

    @Override
    protected final void onStop() {
        super.onStop();
        a_2.c(TAG + " - onStop", 5);

        ((IdtApplication) getApplication()).f();

        if (FeatureUtils.e(getApplicationContext())) {
            com.braze.Braze.getInstance((Context) this).closeSession(this);
        }
    }

    /**
     * Clearing savedState lets startAlertDialog show dialogs again after any earlier save of
     * instance state.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        a_2.c(TAG + " - onResume", 5);

        if (savedState != null) {
            savedState = null;
        }
    }

    /**
     * After this point, committing a fragment transaction would throw IllegalStateException, so
     * startAlertDialog skips show() until the next onResume.
     */
    @Override
    protected final void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedState = savedInstanceState;
    }

    @Override
    protected final void onPause() {
        super.onPause();
        a_2.c(TAG + " - onPause()", 5);
    }

    /**
     * The empty body stops the back key from closing the screen; it closes only through the
     * finish() calls in the callbacks.
     */
    @Override
    public final void onBackPressed() {
        // Back is disabled on this screen
    }

    @Override
    public final void LoginEvent(String Action,JSONObject data)
    {

    }

    /**
     * Forwards data.accountData to AccountsEvent, so a successful login gets the same preference
     * reset, helper calls and finish as an account reply.
     */
    @Override
    public final void LoginSuccessful(String Action,LoginData data)
    {
        a_2.c(TAG + " - LoginSuccessful", 5);
        a_2.c(TAG + " - LoginSuccessful - from persisted data=" + data.persistedTheData, 4);

        AccountsEvent(Action, data.accountData);
    }

    /**
     * Login failure and the TSN, STAN and restricted events have empty bodies; only
     * LoginSuccessful causes any action.
     */
    @Override
    public final void LoginFailed (String errorStatus, JSONObject jsonObject){
    }

    @Override
    public final void LoginRequestTsnEvent (String errorStatus, String time){
    }

    @Override
    public final void LoginRequestStanEvent (String errorStatus, String stan){
    }

    @Override
    public final void LoginRestricted(String errorStatus, String restrictedApp){
    }

    /**
     * Event received triggered by Accounts.getAccountWithAuthToken call
     *
     * @param eventName name of event
     * @param data      account data
     */
    @Override
    public final void AccountsEvent(String eventName, AccountData data) {
        // Marks the restart as completed by writing RestartStatus 0 and IsRestarting false. It
        // then passes the account data to KeyboardHelper.b and a_2.a, and when FeatureUtils.h
        // returns true calls one of two ContactHelper methods before finishing.
        a_2.c(TAG + " - AccountsEvent: " + eventName, 5);

        SharedPreferences.Editor editor = preferences.edit();

        // Make sure in case ErrorEvent was sent or no Error Event
        editor.putInt("RestartStatus", 0);
        editor.putBoolean("IsRestarting", false);
        PrefsUtils.a(editor);

        KeyboardHelper.b(getApplicationContext(), data);

        a_2.a(this, data);

        // The result of ContactHelper.a(context).a() chooses the call. When it returns false, the
        // account data is passed to ContactHelper's a(data); otherwise ContactHelper.b(this) is
        // called.
        if (FeatureUtils.h(getApplicationContext())) {
            if (!ContactHelper.a(getApplicationContext()).a())  {
                a_2.c(TAG + " - AccountsEvent - USER NOT LOGGED INTO MESSAGING...DO SOMETHING!", 5);

                ContactHelper.a(getApplicationContext()).a(data);
            } else {
                ContactHelper.b(this);
            }
        }

        // No new activity is started here; finishing uncovers whatever was below this screen in
        // the task.
        finish();
    }

    /**
     * Event received when a request sent back an error code.
     *
     * @param eventName name of event
     * @param data      error data
     */
    @Override
    public final void ErrorEvent(final String eventName, ErrorData data) {
        // All exceptions in this handler are caught, so an error reply cannot crash the screen.
        // While a reverify or fatal flow is active, it returns before any preference is written.
        try {
            a_2.c(TAG + " - ErrorEvent: " + eventName + "reverifyEventActive=" + reverifyEventActive, 5);

            if (reverifyEventActive) {
                a_2.c(TAG + " - ErrorEvent - reverifyEventActive so Ignore this", 5);
                return;
            }

            // RestartStatus -1 marks a failed restart, unlike the 0 written by AccountsEvent and
            // AccountsUpdateEvent; IsRestarting is cleared in both cases.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("IsRestarting", false);
            editor.putInt("RestartStatus", -1);
            PrefsUtils.a(editor);

            // Finishes when the screen is already finishing, when data is null, or when data is a
            // plain ErrorData with no dialog information.
            if ((this == null) || (isFinishing()) || (data == null) || (!(data instanceof DlgErrorData)))  {
                finish();
            } else {
                DlgErrorData dlgErrorDataTemp = (DlgErrorData) data;

                // A DlgErrorData with a null dlgLabel neither shows a dialog nor calls finish(),
                // so the empty screen stays open.
                if ((dlgErrorDataTemp != null) && (dlgErrorDataTemp.dlgLabel != null)) {
                    a_2.c("ErrorEvent - dlgLabel: " + dlgErrorDataTemp.dlgLabel.toString(), 5);

                    // Unlike dialogSingleClickListener, this listener also finishes when the view
                    // is null or the tag is empty. It stays open only when handleAlertDialog
                    // returns true.
                    View.OnClickListener alertDialogClick = new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            a_2.c("ErrorEvent - alertDialog - onClick", 5);
                            stopAlertDialog();

                            if (v != null) {
                                a_2.c("ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
                                String tag = (String) v.getTag();

                                if (!TextUtils.isEmpty(tag)) {
                                    if (!handleAlertDialog(tag)) {
                                        finish();
                                    }
                                } else {
                                    finish();
                                }
                            } else {
                                finish();
                            }
                        }
                    };

                    // The shown code becomes "E" + errorCode, which startAlertDialog also stores
                    // in dlgErrorCode.
                    startAlertDialog(null, dlgErrorDataTemp.dlgLabel, "E" + dlgErrorDataTemp.errorCode, alertDialogClick);
                }
            }
        } catch (Exception e) {
            a_2.c(TAG + " - ErrorEvent - Exception", 5);
            a_2.a(e);
        }
    }

    /**
     * Event received after an account update.
     *
     * @param actionName  name of event
     * @param errorStatus status text
     */
    @Override
    public final void AccountsUpdateEvent(String actionName, String errorStatus) {
        // Performs the same RestartStatus 0 and IsRestarting false reset as AccountsEvent, then
        // finishes without using any account data.
        a_2.c(TAG + " - AccountsUpdateEvent: " + actionName, 5);
        a_2.c(TAG + " - AccountsUpdateEvent: " + errorStatus, 5);

        SharedPreferences.Editor editor = preferences.edit();

        // Make sure in case ErrorEvent was sent or no Error Event
        editor.putInt("RestartStatus", 0);
        editor.putBoolean("IsRestarting", false);
        PrefsUtils.a(editor);

        finish();
    }


    /**
     * Airplane mode dialog click: opens the settings and finishes
     */
    final private View.OnClickListener alertDialogClick = new View.OnClickListener() {
        // Removes the alert, opens the system Settings screen and finishes this activity, so the
        // user comes back to whatever screen is underneath.
        @Override
        public void onClick(final View v) {
            a_2.c(TAG + " - handleAirplaneMode - alertDialog - onClick - " +  v.getTag(), 5);
            stopAlertDialog();

            // Take the user to settings and have them handle, ie turn off airplane
            a_2.c(TAG + " - handleAirplaneMode - alertDialog - onClick - SETCONN", 5);
            startActivity(new Intent(Settings.ACTION_SETTINGS));

            finish();
        }
    };

    /**
     * Runs the action named by a dialog button tag.
     *
     * @return true if the activity should stay open
     */
    final boolean handleAlertDialog(String dialogTag) {
        // Returns true only for APPSTORE, REVIEW and FEEDBACK, which callers treat as keep open.
        // APPSTORE with an empty package name, CUSTSVC, SET and unknown tags return false, so the
        // click listeners finish after them. Most tags match case-insensitively, for example
        // "appstore"; SET is checked through AlertDialogFragment.fastCmp instead.
        boolean isDialogHandled = false;

        a_2.c("EmptyLoadingActivity - handleAlertDialog - Check tag is action - " + "tag:" + dialogTag, 5);

        if (dialogTag.equalsIgnoreCase("APPSTORE")) {
            String message = "EmptyLoadingActivity - handleAlertDialog - appstore";
            a_2.c("EmptyLoadingActivity - handleAlertDialog - appstore", 5);

            isDialogHandled = true;

            // Any Throwable, including a failed web fallback, is caught after isDialogHandled is
            // already true, so the activity stays open even if nothing was launched.
            try {
                String packageName = getPackageName();
                message = message + " - packageName:" + packageName;

                if (TextUtils.isEmpty(packageName)) {
                    a_2.c(message + " - packageName is empty", 5);
                    return false;
                }

                try {
                    message = message + " - launch to play store";

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    // The market scheme needs a store app to handle it; when none exists, the same
                    // details page is opened over https in a browser.
                    message = message + " - ActivityNotFoundException - try to load to web";
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            } catch (Throwable t) {
                a_2.c(message + " - Throwable", 5);
                a_2.a(t);
            }
        } else if (dialogTag.equalsIgnoreCase("CUSTSVC")) {
            a_2.c("EmptyLoadingActivity - handleAlertDialog - customer service", 5);

            a_2.a(
                    getApplicationContext(),
                    "Customer Service/Email",
                    null,
                    1);

            // showErrorMessage stays true when there is no active user or FeedbackActivity fails
            // to start. In that case a_2.a receives the error code and label text saved by the
            // last startAlertDialog call.
            boolean showErrorMessage = true;

            GlobalMobile globalMobile = GlobalMobile.getInstance(getApplicationContext());

            if ((globalMobile != null) && (globalMobile.activeUser())) {
                try {
                    // Show the feedback screen
                    Intent emailCustomerService = new Intent(this, FeedbackActivity.class);
                    startActivity(emailCustomerService);
                    showErrorMessage = false;
                } catch (Exception e) {
                    a_2.a(e);
                }
            }

            if (showErrorMessage) {
                a_2.a(this, dlgErrorCode, dialogLabelText);
            }
        } else if (dialogTag.equalsIgnoreCase("REVIEW")) {
            a_2.c("EmptyLoadingActivity - handleAlertDialog - review (feedback via appboy)", 5);
            isDialogHandled = true;

            // REVIEW and FEEDBACK both set dontshowagain in the apprater file before launching, so
            // it is saved even when the launch then fails. REVIEW opens FeedbackActivity, and
            // FEEDBACK opens the market page with no web fallback.
            SharedPreferences.Editor editor = getSharedPreferences("apprater", Activity.MODE_PRIVATE).edit();
            editor.putBoolean("dontshowagain", true);
            PrefsUtils.a(editor);

            // Show the feedback screen
            try {
                Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
                startActivity(feedbackIntent);

            } catch (Exception e) {
                a_2.a(e);
            }
        } else if (dialogTag.equalsIgnoreCase("FEEDBACK")) {
            a_2.c("EmptyLoadingActivity - handleAlertDialog - feedback (rate app)", 5);
            isDialogHandled = true;

            SharedPreferences.Editor editor = getSharedPreferences("apprater", Activity.MODE_PRIVATE).edit();
            editor.putBoolean("dontshowagain", true);
            PrefsUtils.a(editor);

            // Display Play Store Page
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
            } catch (Exception e) {
                a_2.a(e);
            }
        } else {
            // SET opens the system Settings screen but leaves the result false, so the caller
            // finishes this activity behind it.
            if (AlertDialogFragment.fastCmp(dialogTag, "SET")) {
                a_2.c("EmptyLoadingActivity - handleAlertDialog - settings", 5);

                // Goto Android Setting Screen
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }

        return isDialogHandled;
    }

    /**
     * Custom function to start an alertSelectionDialog with a given message
     *
     * @param bundleArgs the bundle arguments
     * @param label      the dlg label
     */
    public final AlertDialogFragment startAlertDialog(Bundle bundleArgs, DlgLabel label, String errorCode, View.OnClickListener alertDialogClick) {
        // Returns the fragment even when show() was skipped because savedState was set or show
        // threw. Callers then hold a fragment that was never added.
        a_2.c(TAG + " - startAlertDialog", 5);
        AlertDialogFragment alertDialogFragment = null;

        // When a label is given, bundleArgs is ignored.
        if (label != null) {
            // Labels have been specified for the dialog. Use those instead.
            alertDialogFragment = AlertDialogFragment.newInstance(label);
        } else {
            alertDialogFragment = AlertDialogFragment.newInstance(bundleArgs);
        }

        // Only this method uses fragmentLock, so the lock serializes concurrent startAlertDialog
        // calls on this instance and nothing else.
        synchronized ( fragmentLock ) {
            if (alertDialogFragment != null) {
                if (getSupportFragmentManager() != null) {
                    // dlgErrorCode is updated before the savedState check, so it changes even when
                    // this dialog is never shown.
                    alertDialogFragment.setDlgErrorCode(errorCode);
                    dlgErrorCode = errorCode;

                    if (label != null) {
                        this.dialogLabelText = label.labelText;
                    }

                    if (alertDialogClick != null) {
                        alertDialogFragment.setOnClickListener(alertDialogClick);
                    }

                    // A cancelable dialog can be closed with the back key without any click
                    // listener running, so the finish() calls in those listeners are skipped in
                    // that case.
                    alertDialogFragment.setCancelable(true);

                    a_2.c(TAG + " - startAlertDialog ", 5);

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                    // Only show the dialog while no instance state has been saved
                    if (savedState == null) {
                        try {
                            // stopAlertDialog looks the fragment up by this tag. If a second
                            // dialog is shown without stopping the first, two fragments share the
                            // tag and only one of them is found.
                            alertDialogFragment.show(ft, "alert_dialog_tag");
                        } catch (IllegalStateException ise) {
                            // Ignored: the state was already saved
                        } catch (Throwable t) {
                            a_2.a(t);
                        }
                    }
                }
            }
        }

        return alertDialogFragment;
    }

    /**
     * Does nothing when no fragment with the tag exists. dismissAllowingStateLoss lets it run from
     * callbacks even after instance state has been saved.
     */
    public final void stopAlertDialog() {
        a_2.c(TAG + " - stopAlertDialog", 5);

        // The cast relies on the tag only being used for the AlertDialogFragment added by
        // startAlertDialog.
        Fragment alertDialog = getSupportFragmentManager().findFragmentByTag("alert_dialog_tag");
        if (alertDialog != null) {
            ((DialogFragment) alertDialog).dismissAllowingStateLoss();
        }
    }

}
