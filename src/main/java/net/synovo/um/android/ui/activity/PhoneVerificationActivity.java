/*
 * Runs a phone-number verification flow. On first use it asks for missing SMS and phone-state
 * permissions and shows an SMS entry fragment. Submitting a number requests a code and swaps in a
 * code-entry fragment, and a broadcast receiver registered after each code request copies a
 * matching incoming SMS code into six fields. The login button joins those fields and requests
 * auth tokens. Every success path ends in AccountsEvent, which stores encrypted account values,
 * may sign into messaging, and then calls clearReferences to move on. loginStage and
 * currentFragmentTag are shared state that decide error handling and fragment transactions.
 */
package net.synovo.um.android.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.obnezo.sdk.data.User;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.api.com.Accounts;
import net.synovo.um.android.api.com.AuthTokens;
import net.synovo.um.android.api.com.VerificationCodes;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.AuthTokensListener;
import net.synovo.um.android.api.com.listener.LoginEventListener;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.api.com.listener.VerificationCodesListener;
import net.synovo.um.android.api.com.util.StringEncryption;
import net.synovo.um.android.application.MainApplication;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.ui.fragment.LoginEnterCodeFragment;
import net.synovo.um.android.ui.fragment.LoginSMSFragment;
import net.synovo.um.android.ui.widget.PhoneEditText;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.NetworkUtil;
import net.synovo.um.android.util.PrefsUtils;

import org.json.JSONObject;

/**
 * One instance serves as the callback for the Accounts, AuthTokens, VerificationCodes and
 * ContactHelper calls made below, and a single onClick dispatches every click by view id.
 */
public final class PhoneVerificationActivity extends BaseActivity
        implements AccountListener, AuthTokensListener, LoginEventListener, MissingLabelListener, VerificationCodesListener,
        ContactHelper.MessagingLoginListener, View.OnClickListener {
    public static final String TAG = PhoneVerificationActivity.class.getSimpleName();

    /**
     * Read from the "FirtTimeUse" preference in onCreate with a default of true, so a missing key
     * counts as first use. It picks both the onCreate path and the target in clearReferences.
     */
    private boolean firstTimeUse;

    /**
     * Set only by the success callback of the submit request, so the resend and call clicks reuse
     * the last number that got a code, not whatever is in the field now.
     */
    String phoneNumber;

    /**
     * Both default to true and are overwritten from loginData.regSteps.aniVerify in onCreate and
     * onResume, but only when that whole chain is non-null.
     */
    private boolean withSms = true, withCallback = true;

    /**
     * Stays null until a code request succeeds. The resend, call and back handling check it before
     * using it.
     */
    LoginEnterCodeFragment enterCodeFragment;

    /**
     * Assigned in handleInit and refreshed in onRequestPermissionsResult once the permission
     * dialog returns.
     */
    private LoginSMSFragment smsFragment;
    /**
     * Tag of the fragment the last transaction put on screen. While it is null, handleInit adds or
     * shows rather than replaces.
     */
    String currentFragmentTag;

    /**
     * Counts clicks handled by onClick. It is reset to 0 only by the latch-reset branch there.
     */
    private int clickCount;
    /**
     * clickLatched is true while a click is being handled, and stays true after an early return.
     * submitting blocks a second code request until the first one calls back with success or
     * error.
     */
    private boolean clickLatched, submitting;

    /**
     * -1 before any screen is shown, 2 once handleInit runs, and 3 after a code request succeeds.
     * ErrorEvent only shows a dialog at 3.
     */
    int loginStage = -1;

    /**
     * handleInit does not use it. getClassName raises its priority to 1000 before registering the
     * receiver.
     */
    private IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");

    /**
     * Registered by getClassName and unregistered by itself, updateSMSValue, onDestroy and
     * onBackPressed. Each unregister catches IllegalArgumentException, which Android throws when
     * the receiver is not currently registered, so repeated unregisters are harmless.
     */
    BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            a_2.c(TAG + " - smsListener - onReceive", 5);
            String code;
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                    Bundle bundle = intent.getExtras();
                    SmsMessage[] smsMessages;
                    if (bundle != null) {
                        try {
                            // The "pdus" extra holds one raw PDU per message part, and each is
                            // decoded separately. A missing extra makes pdu null, so pdu.length
                            // throws, and the catch below swallows the error.
                            Object[] pdu = (Object[]) bundle.get("pdus");
                            smsMessages = new SmsMessage[pdu.length];
                            for (int i = 0; i < smsMessages.length; i++) {
                                smsMessages[i] = SmsMessage.createFromPdu((byte[]) pdu[i]);
                                String originatingText = smsMessages[i].getOriginatingAddress();
                                String smsBody = smsMessages[i].getMessageBody();
                                a_2.c(TAG + " - smsListener - msg from " + originatingText, 5);
                                a_2.c(TAG + " - smsListener - " + LoginData.getInstance(getApplicationContext()).vsmsFormat, 5);
                                // Only parts whose sender matches the short code in the login
                                // data's formatter are examined. matchesMessageText then returns
                                // the extracted code, or null or empty when the body does not
                                // match.
                                if (LoginData.getInstance(getApplicationContext()).vsmsFormatter.matchesShortCode(originatingText)) {
                                    a_2.c(TAG + " - smsListener - msg from matches for code " + originatingText, 5);
                                    code = LoginData.getInstance(getApplicationContext()).vsmsFormatter.matchesMessageText(originatingText, smsBody);
                                    a_2.c(TAG + " - smsListener - msg body returns the code", 5);
                                    // A non-empty code fills the fields. updateSMSValue already
                                    // unregisters, so this second unregister normally throws and
                                    // is ignored. The loop still goes on over any remaining parts.
                                    if (code != null && !code.isEmpty()) {
                                        updateSMSValue(code);
                                        try {
                                            unregisterReceiver(smsReceiver);
                                        } catch (IllegalArgumentException ignored) {
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Catching every exception keeps a malformed broadcast from
                            // propagating out of onReceive. The receiver then stays registered for
                            // the next message.
                            a_2.c(TAG + " - smsListener.onReceive - Exception caught" + e.getMessage(), 5);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c(TAG + " - onCreate()", 5);
        setContentView(bi.Y);
        enableNetworkReceiver(true);
        // Setup is skipped when isRestarting() is true, so firstTimeUse and the fragments keep
        // whatever state the restart left.
        if (!isRestarting()) {
            firstTimeUse = getAppPreferences().getBoolean("FirtTimeUse", true);
            LoginData loginData = LoginData.getInstance(getApplicationContext());
            // If any link in regSteps.aniVerify is missing, withSms and withCallback keep their
            // defaults of true.
            if (loginData != null && loginData.regSteps != null && loginData.regSteps.aniVerify != null) {
                withSms = loginData.regSteps.aniVerify.sms;
                withCallback = loginData.regSteps.aniVerify.callback;
            }
            a_2.c(TAG + " - onCreate - First Time: " + firstTimeUse, 5);
            a_2.c(TAG + " - onCreate - Shared pref go to sms: " + getAppPreferences().getBoolean("PGTSV", false), 5);
            // TCAccept is written as true on every non-restart create, whichever branch runs next.
            PrefsUtils.apply(getAppPreferences().edit().putBoolean("TCAccept", true));
            // Only first use goes through permissions and the SMS screen. Later launches skip
            // verification and go straight to the account handling.
            if (firstTimeUse) {
                handleInit();
            } else {
                AccountData accountData = AccountData.getInstance(getApplicationContext());
                // A non-blank stored account id is passed directly to AccountsEvent with status
                // "200". Otherwise the account is fetched by auth token with this activity as
                // listener, and that result also lands in AccountsEvent.
                if (accountData != null && accountData.accountId != null && !accountData.accountId.trim().isEmpty()) {
                    AccountsEvent("200", accountData);
                } else {
                    SharedPreferences appPrefs = getAppPreferences();
                    // The second argument is the value used when no "GCMId" preference is stored.
                    // The same pair of lookups appears in resendVerificationCode and onClick.
                    String fcmId = appPrefs.getString("GCMId", "J3489dajkl348920JL");
                    String ipAddress = appPrefs.getString("IpAddr", "");
                    Accounts.getInstance(getApplicationContext()).getAccountWithAuthToken(this, fcmId, ipAddress, "", true, false);
                }

            }
        }

    }

    /**
     * Starts SMS capture. It is called from both VerificationCodesEvent callbacks after a code
     * request succeeds. Registering with the BROADCAST_SMS permission means only senders holding
     * that permission can deliver to this receiver.
     */
    void getClassName() {
        a_2.c(TAG + " - startSMSListener", 5);
        smsFilter.setPriority(1000);
        registerReceiver(smsReceiver, smsFilter, Manifest.permission.BROADCAST_SMS, null);
    }

    /**
     * Puts one character into each of six fields. For example, "482915" fills the fields with 4,
     * 8, 2, 9, 1 and 5. A longer string is cut to six characters, and a shorter one fills only the
     * leading fields and leaves the rest unchanged.
     */
    public void updateSMSValue(String smsBody) {
        a_2.c(TAG + " - updateSMSValue", 5);
        // The guard skips filling for a finishing activity or an empty code. The unregister at the
        // end still runs in every case.
        if (this != null && !isFinishing() && smsBody != null && !smsBody.isEmpty()) {
            List<EditText> entereCodeList = new ArrayList<>();
            entereCodeList.add((EditText) findViewById(as.U));
            entereCodeList.add((EditText) findViewById(as.V));
            entereCodeList.add((EditText) findViewById(as.W));
            entereCodeList.add((EditText) findViewById(as.X));
            entereCodeList.add((EditText) findViewById(as.Y));
            entereCodeList.add((EditText) findViewById(as.Z));
            a_2.c(TAG + " - updateSMSValue - enterCodeList size:" + entereCodeList.size(), 5);
            // The loop stops at whichever is shorter, the code or the six fields, so charAt never
            // goes past either one.
            for (int i = 0; i < smsBody.length() && i < entereCodeList.size(); i++) {
                a_2.c(TAG + " - updateSMSValue - char:" + i, 5);
                if (entereCodeList.get(i) != null) {
                    entereCodeList.get(i).setText(String.valueOf(smsBody.charAt(i)));
                }
            }
            // Enabling the login button lets the user submit the filled-in code, which the as.aW
            // branch of onClick then sends.
            Button loginButton = (Button) findViewById(as.aW);
            if (loginButton != null) {
                loginButton.setEnabled(true);
            }
        }
        try {
            unregisterReceiver(smsReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Requests a new code of the given type, "sms" or "call". Because this activity is the
     * listener, success reaches VerificationCodesEvent, which re-registers the receiver, and
     * failure reaches ErrorEvent, which shows a dialog at stage 3.
     */
    private void resendVerificationCode(String phoneNum, String type) {
        a_2.c(TAG + " - retrieveVerificationCodex2", 5);
        a_2.a(getApplicationContext(), "Verification/Clicked Resend SMS", null, 1);
        a_2.c(TAG + " - retrieveVerificationCodex2 - phoneNum " + phoneNum + " type " + type, 5);
        SharedPreferences app_preferences = getAppPreferences();
        String fcmId = app_preferences.getString("GCMId", "J3489dajkl348920JL");
        String ipAddress = app_preferences.getString("IpAddr", "");
        VerificationCodes.getInstance(getApplicationContext()).requestSms(this, phoneNum, fcmId, ipAddress, type);
    }

    /**
     * Leaves verification for the next screen. First use always goes to 22. Otherwise it goes to
     * 57 when "v3UpgradeComplete" is true or the preferences are null, and to 22 when that flag is
     * false or absent.
     */
    void clearReferences() {
        a_2.c(TAG + " - nextActivity()", 5);
        stopProgressDialog(false);

        if (firstTimeUse) {
            startActivity(22, Integer.valueOf(5), true);
        } else {
            SharedPreferences app_prefs = getAppPreferences();
            if (app_prefs != null) {
                if (app_prefs.getBoolean("v3UpgradeComplete", false))
                    startActivity(57, Integer.valueOf(5), true);
                else
                    startActivity(22, Integer.valueOf(5), true);
            } else {
                startActivity(57, Integer.valueOf(5), true);
            }
        }

    }

    @Override
    protected void onDestroy() {
        a_2.c(TAG + " - onDestroy", 5);
        // The progress dialog is closed and the receiver unregistered before super.onDestroy, so
        // neither outlives this activity.
        stopProgressDialog(false);
        try {
            unregisterReceiver(smsReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        super.onDestroy();
    }

    /**
     * Shows the SMS entry screen. It runs on first launch, on LoginFailed and on back from the
     * code screen. The permission request does not block: the screen shows right away, and the
     * later result refreshes smsFragment.
     */
    private void handleInit() {
        initPreferences();

        // SMS entry stage
        loginStage = 2;
        a_2.c(TAG + " - showSmsScreen - LoginStage = " + loginStage, 5);
        PrefsUtils.apply(getAppPreferences().edit().putBoolean("PGTSV", false));

        a_2.c(TAG + " - showSmsScreen - check screen_verify_sms view", 4);
        smsFragment = LoginSMSFragment.getInstance();

        // loginStage and the "PGTSV" flag are already updated before this return, but
        // currentFragmentTag is left unchanged when no transaction is made.
        if (smsFragment == null || smsFragment.isMoving()) {
            return;
        }

        FragmentManager fragMgr = getSupportFragmentManager();

        FragmentTransaction transaction = fragMgr.beginTransaction();

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.j, a_2.i_2, a_2.i_2, a_2.p);

        // A different recorded fragment is replaced. When nothing is recorded, or the SMS fragment
        // is already current, the fragment is shown if already added and added otherwise.
        if (currentFragmentTag != null && !currentFragmentTag.equals(LoginSMSFragment.TAG)) {
            transaction.replace(as.aw, smsFragment, LoginSMSFragment.TAG);
        } else {
            if (isFragmentAdded(LoginSMSFragment.TAG)) {
                transaction.show(smsFragment);
            } else {
                transaction.add(as.aw, smsFragment, LoginSMSFragment.TAG);
            }
        }
        // After state has been saved, commit() throws IllegalStateException, so the inherited
        // onSaveInstance flag switches to commitAllowingStateLoss.
        if (!onSaveInstance) {
            transaction.commit();
        } else {
            transaction.commitAllowingStateLoss();
        }

        currentFragmentTag = LoginSMSFragment.TAG;
    }

    /**
     * Receives failures from resend requests and auth-token submissions. At stage 3 a DlgErrorData
     * with a label shows a dialog whose title code is "E" followed by errorCode. Dismissing it
     * resets the code fragment. At other stages, or for plain ErrorData, only the progress dialog
     * closes.
     */
    @Override
    public void ErrorEvent(String statusCode, ErrorData err) {
        try {
            a_2.c(TAG + " - ErrorEvent StageCode " + loginStage, 5);
            stopProgressDialog(false);
            if (err != null) {
                a_2.c(TAG + " - ErrorEvent status code: " + err.statusCode, 5);
            }

            // enter code stage
            if (loginStage == 3) {
                a_2.c(TAG + " - ErrorEvent - enterCodeStage", 5);
                a_2.a(getApplicationContext(), "Verification/SMS Verification Failed", null, 1);
                if (this != null && !isFinishing() && err != null && err instanceof DlgErrorData) {
                    DlgErrorData dlgErrorData = (DlgErrorData) err;
                    if (dlgErrorData != null && dlgErrorData.dlgLabel != null) {
                        a_2.c(TAG + " - ErrorEvent - dlgLabel: " + dlgErrorData.dlgLabel.toString(), 5);
                        this.startAlertDialog(null, dlgErrorData.dlgLabel, "E" + dlgErrorData.errorCode, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                a_2.c("ErrorEvent - alertDialog - onClick - " + view.getTag(), 5);
                                stopAlertDialog();
                                if (enterCodeFragment != null) {
                                    enterCodeFragment.resetOnError();
                                }
                            }
                        });
                    }
                }

            }

        } catch (Exception e) {
            a_2.c(TAG + " - DlgErrorEvent - Exception " + e.toString(), 5);
            // Exceptions from the dialog path are caught and passed to a_2.a, so an error callback
            // never throws back into its caller.
            a_2.a(e);
        }
    }

    @Override
    public void LoginSuccessful(String statusCode, LoginData loginData) {
        try {
            a_2.c(TAG + " - LoginSuccessful statusCode: " + statusCode, 5);
            a_2.a(getApplicationContext(), "Verification/Verify Sms Success", null, 1);
            AccountsEvent(statusCode, loginData.accountData);

        } catch (Exception e) {
            a_2.c(TAG + " - LoginSuccessful - Exception " + e.toString(), 5);
            a_2.a(e);
        }
    }

    @Override
    public void LoginRestricted(String statusCode, String dlgId) {
        try {
            a_2.c(TAG + " - LoginRestricted statusCode: " + statusCode, 5);

        } catch (Exception e) {
            a_2.c(TAG + " - LoginRestricted - Exception " + e.toString(), 5);
            a_2.a(e);
        }
    }

    @Override
    public void LoginEvent(String statusCode, JSONObject jsonObject) {
        a_2.c(TAG + " - LoginEvent statusCode: " + statusCode, 5);
        stopProgressDialog(false);
    }

    @Override
    public void LoginRequestTsnEvent(String statusCode, String reqData) {
        a_2.c(TAG + " - LoginRequestTsnEvent" + " statusCode: " + statusCode + "\t" + reqData, 5);
        stopProgressDialog(false);
    }

    @Override
    public void LoginRequestStanEvent(String statusCode, String reqData) {
    }

    @Override
    public void LoginFailed(String statusCode, JSONObject json) {
        a_2.c(TAG + " - LoginFailed statusCode: " + statusCode, 5);
        stopProgressDialog(false);
        a_2.c(TAG + " - initFail", 5);
        handleInit();

    }

    @Override
    public void AuthTokensEvent(String statusCode, LoginData loginData) {
        try {
            a_2.c(TAG + " - AuthTokensEvent statusCode: " + statusCode, 5);
            a_2.a(getApplicationContext(), "Verification/Verify Sms Success", null, 1);
            AccountsEvent(statusCode, loginData.accountData);

        } catch (Exception e) {
            a_2.c(TAG + " - AuthTokensEvent - Exception " + e.toString(), 5);
            a_2.a(e);
        }

    }

    @Override
    public void VerificationCodesEvent(String statusCode, String reqData) {
        a_2.c(TAG + " -VerificationCodesEvent statusCode: " + statusCode + "\t" + reqData, 5);
        stopProgressDialog(false);

        getClassName();
    }

    @Override
    public void MissingLabelEvent(String statusCode, String dlgId) {

    }

    @Override
    public void MissingLabelErrorEvent(String statusCode) {

    }

    @Override
    public void AccountsEvent(String statusCode,
                              AccountData accountData) {
        try {

            a_2.c(TAG + " - AccountsEvent statusCode: " + statusCode, 5);

            // Save Account ID to preferences, only if it is not empty
            SharedPreferences.Editor prefsEditor = getAppPreferences().edit();
            // When the id is null or empty, any account number already stored is left as it was.
            if (accountData.accountId != null && accountData.accountId.length() > 0) {
                String encryptedString = StringEncryption.getInstance(getApplicationContext()).encrypt(
                        accountData.accountId);
                a_2.c(TAG + " - AccountsEvent - encryptedAccountNumber - " + encryptedString, 5);
                prefsEditor.putString("AccountNumber", encryptedString);
            }
            // For passcode and phone number, null leaves the stored value untouched, an empty
            // string stores "", and anything else is stored encrypted.
            if (accountData.passcode != null) {
                if (accountData.passcode.length() > 0) {
                    String encryptedString = StringEncryption.getInstance(getApplicationContext()).encrypt(
                            accountData.passcode);
                    prefsEditor.putString("passcode", encryptedString);
                } else
                    prefsEditor.putString("passcode", "");
            }
            // Save Mobile Number to preferences
            a_2.c(TAG + " - mobilePhone " + accountData.mobilePhone, 5);
            if (accountData.mobilePhone != null) {
                if (accountData.mobilePhone.length() > 0) {
                    String encryptedString = StringEncryption.getInstance(getApplicationContext()).encrypt(
                            accountData.mobilePhone);
                    a_2.c(TAG + " - AccountsEvent - encryptedMobileNumber - " + encryptedString, 5);
                    prefsEditor.putString("MobilePhoneNumber", encryptedString);
                } else
                    prefsEditor.putString("MobilePhoneNumber", "");
            }
            // All writes are applied together once the three checks are done.
            PrefsUtils.apply(prefsEditor);

            KeyboardHelper.storeAccountData(getApplicationContext(), accountData);
            a_2.a(this, accountData);

            if (FeatureUtils.isMessagingEnabled(getApplicationContext())) {
                // The listener is set before login so that the result reaches onTaskEndWithResult,
                // which then calls clearReferences.
                ContactHelper.getInstance(getApplicationContext()).setListener(this);
                // An existing messaging session skips login and navigates straight away. The same
                // happens when messaging is disabled.
                if (!ContactHelper.getInstance(getApplicationContext()).isLoggedIn()) {
                    a_2.c(TAG + " - AccountsEvent - USER NOT LOGGED INTO MESSAGING...LOGIN!",
                            5);
                    ContactHelper.getInstance(getApplicationContext()).login(accountData);
                } else {
                    clearReferences();
                }
            } else {
                clearReferences();
            }

        } catch (Exception e) {
            a_2.c(TAG + " - AccountsEvent - Exception " + e.toString(), 5);
            a_2.a(e);
        }
    }

    @Override
    public void AccountsUpdateEvent(String statusCode,
                                    String statusMessage) {
        try {

            a_2.c(TAG + " - AccountsUpdateEvent statusCode: " + statusCode, 5);

        } catch (Exception e) {
            a_2.c(TAG + " - AccountsUpdateEvent - Exception " + e.toString(), 5);
            a_2.a(e);
        }
    }

    @Override
    public void onBackPressed() {
        a_2.c(TAG + " - onBackPressed", 5);
        stopProgressDialog(false);
        try {
            unregisterReceiver(smsReceiver);
        } catch (IllegalArgumentException ignored) {
        }

        a_2.c(
                TAG + " - onBackPressed - getSupportFragmentManager().getBackStackEntryCount()="
                        + getSupportFragmentManager().getBackStackEntryCount(), 5);

        // if enter verification code show, revert to phone show
        if (enterCodeFragment != null && isFragmentVisible(LoginEnterCodeFragment.TAG)) {
            a_2.c(TAG + " onBackPressed - current view enter code so revert to sms", 5);
            handleInit();

        } else {
            a_2.c(TAG + " - onBackPressed - finishing activity", 5);
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isRestarting()) {
            LoginData loginData = LoginData.getInstance(getApplicationContext());
            if (loginData != null && loginData.regSteps != null && loginData.regSteps.aniVerify != null) {
                withSms = loginData.regSteps.aniVerify.sms;
                withCallback = loginData.regSteps.aniVerify.callback;
            }
        }

        a_2.c(TAG + " - onResume - withSms=" + withSms + " withCallback=" + withCallback, 5);

        a_2.c(TAG + " - onResume", 5);
    }

    @Override
    protected void onPause() {
        super.onPause();

        a_2.c(TAG + " - onPause", 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        a_2.c(TAG + " - onActivityResult", 5);
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    String countryCodeStr = null;
                    if (data.hasExtra("dialCode")) {
                        countryCodeStr = data.getStringExtra("dialCode");
                    }

                    if (countryCodeStr != null && !countryCodeStr.isEmpty()) {
                        a_2.c(TAG + " - onActivityResult - countryCodeStr: " + countryCodeStr, 5);
                        PhoneEditText et = (PhoneEditText) findViewById(as.aF);
                        if (et != null) {
                            et.setText(null);
                            et.setCountry(countryCodeStr);
                        }

                    }
                }
            }
        }
    }

    public void onTaskFinishGettingUser(User user) {

    }

    @Override
    public void onTaskEndWithResult(boolean result) {
        a_2.c(TAG + " - onTaskEndWithResult - success:" + result, 5);
        if (!result) {
            this.startAlertDialog(null, new DlgLabel("DLGMSGDN"), "E", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    a_2.c(TAG + " - onClick - alertDialog - onClick", 5);
                    stopAlertDialog();
                    clearReferences();
                }
            });
        } else {
            clearReferences();
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult to refresh the SMS fragment.
     */
    private final static int REQ_QUEST_PERMISSION = 1;

    /**
     * Builds the list of permissions to request. SEND_SMS is added when a_2.Z(this) is false and
     * READ_SMS when a_2.U(this) is false. READ_PHONE_STATE is added when a_2.T(this) is false, and
     * only if NetworkUtil.hasTelephonyManager says the device has telephony. It returns true only
     * when a request was sent, and false when finishing or when nothing was added.
     */
    private synchronized boolean initPreferences() {
        boolean ret = false;
        StringBuilder buff = new StringBuilder();
        buff.append(TAG).append(" - checkPermission");
        if (isFinishing()) {
            buff.append(" - isFinishing");
            a_2.c(buff.toString(), 5);
            return ret;
        }
        ArrayList<String> validatedReadWriteSDCard = new ArrayList<>();
        if (!a_2.Z(this)) {
            buff.append(" - send sms invliad");
            validatedReadWriteSDCard.add(Manifest.permission.SEND_SMS);
        }
        if (!a_2.U(this)) {
            buff.append(" - read sms invliad");
            validatedReadWriteSDCard.add(Manifest.permission.READ_SMS);
        }

        if (NetworkUtil.hasTelephonyManager(this)) {
            buff.append(" - has tel manager");
            if (!a_2.T(this)) {
                buff.append(" - read phone state invliad");
                validatedReadWriteSDCard.add(Manifest.permission.READ_PHONE_STATE);
            }
        }

        int sizePermissionRead = validatedReadWriteSDCard.size();
        buff.append(" - size:").append(sizePermissionRead);
        a_2.c(buff.toString(), 5);
        if (sizePermissionRead > 0) {
            // The list is copied into an array for the request. For example, if only READ_SMS was
            // added, the array holds that one entry at index 0.
            String[] readWriteSDCard = new String[validatedReadWriteSDCard.size()];
            for (int i = 0; i < validatedReadWriteSDCard.size(); i++) {
                readWriteSDCard[i] = validatedReadWriteSDCard.get(i);
            }

            requestPermissions(null, readWriteSDCard, REQ_QUEST_PERMISSION);
            ret = true;
        }
        return ret;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The fragment is refreshed whatever the grant results are. Any request code other than
        // REQ_QUEST_PERMISSION is only logged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StringBuilder buff = new StringBuilder();

        buff.append(TAG).append(" - onRequestPermissionsResult");
        buff.append(" requestCode:").append(requestCode);
        switch (requestCode) {
            case REQ_QUEST_PERMISSION:
                if (smsFragment != null) {
                    buff.append(" refresh");
                    smsFragment.refresh();
                }
                break;
        }

        a_2.c(buff.toString(), 5);
    }

    @Override
    public void onClick(View v) {
        boolean allowResend;
        a_2.c(TAG + " - onClick", 5);
        if (this == null
                || v == null
                || isFinishing()) {
            return;
        }
        a_2.c(TAG + " - onClick - presssed:" + clickLatched, 5);
        if (clickLatched && clickCount > 1) {
            clickLatched = false;
            clickCount = 0;
        } else {
            clickLatched = true;
            clickCount++;

            int id = v.getId();
            // Submit phone number. submitting is set before the request and cleared in both
            // callbacks, so repeated taps while waiting cause no duplicate request.
            if (id == as.aG) {
                if (submitting) {
                    return;
                }
                submitting = true;
                final PhoneEditText phoneTxt = (PhoneEditText) findViewById(as.aF);
                CharSequence phoneNumberEditable = null;
                if(phoneTxt != null) {
                    phoneNumberEditable = phoneTxt.getText();
                }
                // If the phone field is not found, null is passed to extractPhoneNumber.
                final String s = KeyboardHelper.extractPhoneNumber(phoneNumberEditable);

                a_2.c(TAG + " - retrieveVerificationCode", 5);
                a_2.a(this, s);
                // Save the entered phone number
                ((MainApplication)getApplication()).putValue("MobilePhoneNumber", s);
                a_2.a(getApplicationContext(), "Verification/Verify By SMS Submit", null, 1);
                a_2.c(TAG + " - retrieveVerificationCode - phoneNum " + s + " type sms", 5);
                try {
                    // A failure to show progress is ignored so that the code request still goes
                    // out.
                    showProgressDialog(true);
                } catch (Exception ignored) {
                }
                SharedPreferences app_preferences = getAppPreferences();
                String fcmId = app_preferences.getString("GCMId", "J3489dajkl348920JL");
                String ipAddress = app_preferences.getString("IpAddr", "");
                // This listener keeps its own copy of the submitted number. The code screen and
                // later resends therefore use the number actually sent, even if the field changes
                // meanwhile.
                VerificationCodes.getInstance(getApplicationContext()).requestSms(new VerificationCodesListener() {
                    private final String phoneNumber = s;
                    @Override
                    public void VerificationCodesEvent(String statusCode, String statusMessage) {
                        a_2.c(TAG + " - retrieveVerificationCode - VerificationCodesEvent", 5);
                        stopProgressDialog(false);
                        // When the activity is finishing, only the submitting flag is cleared, and
                        // no receiver or fragment work follows.
                        if (isFinishing()) {
                            submitting = false;
                            return;
                        }

                        getClassName();

                        submitting = false;

                        // enter code stage
                        loginStage = 3;
                        a_2.c(TAG + " - enterVerificationCode - LoginStage = " + loginStage, 5);
                        PhoneVerificationActivity.this.phoneNumber = phoneNumber;
                        a_2.a(PhoneVerificationActivity.this, phoneNumber);
                        enterCodeFragment = LoginEnterCodeFragment.getInstance();
                        enterCodeFragment.setPhoneNumber(phoneNumber);
                        // When the fragment is mid-animation, the method returns without a
                        // transaction, and currentFragmentTag keeps pointing at the previous
                        // fragment.
                        if (enterCodeFragment == null || enterCodeFragment.isMoving()) {
                            return;
                        }

                        a_2.c(TAG + " - enterVerificationCode - option 1", 5);
                        FragmentManager fragMgr = getSupportFragmentManager();
                        FragmentTransaction transaction = fragMgr.beginTransaction();
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        // The custom animations apply only when moving on from the SMS fragment.
                        if (LoginSMSFragment.TAG.equals(currentFragmentTag)) {
                            transaction.setCustomAnimations(a_2.o, a_2.i_2, a_2.i_2,
                                    a_2.p);
                        }

                        // The code fragment is replaced when it is already current. Otherwise it
                        // is shown if it has been added before, or else added to the same
                        // container.
                        if (currentFragmentTag != null
                                && currentFragmentTag.equals(LoginEnterCodeFragment.TAG)) {
                            a_2.c(TAG + " - enterVerificationCode - option replace", 5);
                            transaction.replace(as.aw, enterCodeFragment,
                                    LoginEnterCodeFragment.TAG);
                        } else {
                            if (isFragmentAdded(LoginEnterCodeFragment.TAG)) {
                                a_2.c(TAG + " - enterVerificationCode - option show", 5);
                                transaction.show(enterCodeFragment);
                            } else {
                                a_2.c(TAG + " - enterVerificationCode - option add", 5);
                                transaction.add(as.aw, enterCodeFragment,
                                        LoginEnterCodeFragment.TAG);
                            }
                        }

                        if (!onSaveInstance) {
                            transaction.commit();
                        } else {
                            transaction.commitAllowingStateLoss();
                        }

                        currentFragmentTag = LoginEnterCodeFragment.TAG;
                    }

                    @Override
                    public void ErrorEvent(String dlgId, ErrorData dlgData) {
                        a_2.c(TAG + " - retrieveVerificationCode - ErrorEvent", 5);

                        // The flag is cleared before the finishing check, so submitting never
                        // stays set after an error.
                        submitting = false;

                        a_2.a(getApplicationContext(), "Verification/SMS Verification Failed", null, 1);
                        stopProgressDialog(false);
                        if (PhoneVerificationActivity.this != null
                                && isFinishing()) {
                            return;
                        }
                        // A DlgErrorData with a label shows its own dialog, and one without a
                        // label shows nothing. Anything else, including null, shows the generic
                        // "DLGSYSDN" dialog.
                        if (dlgData != null && dlgData instanceof DlgErrorData) {
                            DlgErrorData dlgErrorData = (DlgErrorData) dlgData;
                            if (dlgErrorData != null && dlgErrorData.dlgLabel != null) {
                                a_2.c(TAG + " - retrieveVerificationCode - ErrorEvent - dlgLabel: " + dlgErrorData.dlgLabel.toString(), 5);
                                PhoneVerificationActivity.this.startAlertDialog(null, dlgErrorData.dlgLabel, "E" + dlgErrorData.errorCode, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        a_2.c(TAG + " - retrieveVerificationCode - ErrorEvent - alertDialog - onClick - " + view.getTag(), 5);
                                        stopAlertDialog();
                                    }
                                });
                            }

                        } else {
                            DlgLabel dlgSysDn = new DlgLabel("DLGSYSDN");
                            a_2.c(TAG + " - retrieveVerificationCode - ErrorEvent - dlgLabel: " + dlgSysDn.toString(), 5);
                            PhoneVerificationActivity.this.startAlertDialog(null, dlgSysDn, "E", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    a_2.c(TAG + " - retrieveVerificationCode - ErrorEvent - alertDialog - onClick - " + view.getTag(), 5);
                                    stopAlertDialog();
                                }
                            });
                        }
                    }
                }, s, fcmId, ipAddress, "sms");
            } else if (id == as.bU) {
                // Resend by SMS works only when the code fragment exists, has been added, and
                // reports that resending is allowed. The fragment's reset then starts its resend
                // state over.
                allowResend = enterCodeFragment != null && isFragmentAdded(LoginEnterCodeFragment.TAG) ? enterCodeFragment.getAllowResend() : false;
                if (enterCodeFragment != null && allowResend) {
                    a_2.a(getApplicationContext(), "Verification/Clicked Resend Verification Code", null, 1);
                    resendVerificationCode(phoneNumber, "sms");
                    enterCodeFragment.reset();
                }

            } else if (id == as.bT) {
                // Same gate as the SMS resend, but it asks for a call and resets the fragment's
                // call-for-code state instead.
                allowResend = enterCodeFragment != null && isFragmentAdded(LoginEnterCodeFragment.TAG) ? enterCodeFragment.getAllowResend() : false;
                if (enterCodeFragment != null && allowResend) {
                    a_2.a(getApplicationContext(), "Verification/Clicked Call for Verification Code", null, 1);
                    resendVerificationCode(phoneNumber, "call");
                    enterCodeFragment.resetCallForCode();
                }

            } else if (id == as.aW) {
                a_2.a(getApplicationContext(), "Verification/Clicked Continue to Submit Verification Code", null, 1);
                EditText et1, et2, et3, et4, et5, et6;
                et1 = (EditText) findViewById(as.U);
                et2 = (EditText) findViewById(as.V);
                et3 = (EditText) findViewById(as.W);
                et4 = (EditText) findViewById(as.X);
                et5 = (EditText) findViewById(as.Y);
                et6 = (EditText) findViewById(as.Z);
                // Nothing is sent unless all six code fields are found.
                if (et1 != null && et2 != null && et3 != null && et4 != null
                        && et5 != null && et6 != null) {
                    // Each field is trimmed before joining. For example, "4", " 8", "2", "9", "1"
                    // and "5" give "482915", while empty fields simply shorten the code that is
                    // sent.
                    String smsCode = et1.getText().toString().trim()
                            + et2.getText().toString().trim()
                            + et3.getText().toString().trim()
                            + et4.getText().toString().trim()
                            + et5.getText().toString().trim()
                            + et6.getText().toString().trim();
                    KeyboardHelper.setKeyboardVisible(this, et1, false);
                    a_2.c(TAG + " - loginWithSmsCode phone " + phoneNumber, 5);

                    try {
                        showProgressDialog(true);
                    } catch (Exception ignored) {
                    }
                    // This activity is the listener, so success arrives in AuthTokensEvent and
                    // failure in ErrorEvent, where stage 3 shows the error dialog.
                    AuthTokens.getInstance(getApplicationContext()).authtokens(this, smsCode);
                }
            } else if (id == as.eE) {
                // Request code 1001 routes the returned "dialCode" to onActivityResult.
                startActivityForResultTo(44, 5, 1001);
            }
            // Releasing the latch here means the next click is handled normally. Only the early
            // return above skips this line.
            clickLatched = false;
        }

    }


}
