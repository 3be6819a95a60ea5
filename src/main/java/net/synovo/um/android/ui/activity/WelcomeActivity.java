/*
 * Runs the welcome screen: it shows a profile fragment, records verification analytics and
 * referral use once, and routes the user onward once the terms are handled. onCreate restores the
 * preference flags and the saved display tag, then attaches the profile fragment through
 * getClassName only if none was restored. init does the one-time verification work, guarded by the
 * LogVerification preference. Clicks and terms-activity results both lead to clearReferences or
 * showMoreMenu, which pick the next screen. The shared fields firstTimeUse, v3UpgradeComplete,
 * reverifyActive and prefs are reread from preferences before the routing decisions in onClick and
 * clearReferences.
 */
package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.vendor.attribution.core.AttributionReader;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.api.com.ReferAFriendAttempts;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.ReferAFriendListener;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.PrefsUtils;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.ui.fragment.WelcomeWithProfileFragment;

import org.json.JSONObject;

public final class WelcomeActivity extends BaseActivity implements OnClickListener, ReferAFriendListener {
    public static final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * These defaults match the defaults used when reading the preferences. If getAppPreferences
     * returns null, the activity behaves as a first run with no upgrade, no logged verification
     * and no reverify.
     */
    private boolean firstTimeUse = true;
    private boolean v3UpgradeComplete = false;
    private boolean logVerification = false;
    /**
     * This is either restored from the fragment manager by WelcomeWithProfileFragment.TAG after
     * recreation or created in getClassName. onClick and onActivityResult read its terms layout
     * and checkbox through this reference.
     */
    private WelcomeWithProfileFragment profileFragment;
    private AccountData accountData;
    /**
     * Saved under display_tag in onSaveInstanceState and read back in onCreate. getClassName sets
     * it to the profile fragment tag after building its transaction.
     */
    private String displayTag;
    private SharedPreferences prefs;
    private boolean reverifyActive = false;

    /**
     * Handles account callbacks. An update event asks Accounts for refreshed account data and
     * passes this same listener as the callback. Exceptions are caught so a failure does not
     * escape the callback.
     */
    private AccountListener accountListener3 = new AccountListener() {
        @Override
        public void ErrorEvent(String method, ErrorData errorData) {
            a_2.c(TAG + " -ErrorEvent", 5);
        }

        @Override
        public void AccountsEvent(String method, AccountData accountData) {
            try {
                a_2.c(TAG + " -AccountsEvent", 5);
            } catch (Exception e) {
                a_2.c(TAG + " - AccountsEvent - Exception " + e.toString(), 5);
                a_2.a(e);
            }
        }

        @Override
        public void AccountsUpdateEvent(String method, String deviceID) {
            try {
                a_2.c(TAG + " -AccountsUpdateEvent", 5);
                net.synovo.um.android.api.com.Accounts.getInstance(getApplicationContext()).getAccountDataRefresh(this);
            } catch (Exception e) {
                a_2.c(TAG + " - AccountsUpdateEvent - Exception " + e.toString(), 5);
                a_2.a(e);
            }
        }
    };

    /**
     * Preferences are read before the saved state so the flags are set before getClassName runs. A
     * new fragment transaction is made only when no fragment was found under the profile tag,
     * which stops a second copy from being added after recreation.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c(TAG + " - onCreate()", 5);
        setContentView(bi.Y);
        enableNetworkReceiver(true);

        prefs = getAppPreferences();

        if (prefs != null) {
            // FirtTimeUse is the exact key spelling that onClick writes and clearReferences reads.
            // Changing it here alone would make every launch look like a first run.
            firstTimeUse = getAppPreferences().getBoolean("FirtTimeUse", true);
            v3UpgradeComplete = prefs.getBoolean("v3UpgradeComplete", false);
            logVerification = prefs.getBoolean("LogVerification", false);
            reverifyActive = prefs.getBoolean("reverifyActive", false);
        }

        if (savedInstanceState != null) {
            displayTag = savedInstanceState.getString("display_tag");
            profileFragment = (WelcomeWithProfileFragment) getSupportFragmentManager().findFragmentByTag(WelcomeWithProfileFragment.TAG);
        }

        if (profileFragment == null) {
            getClassName();
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        a_2.c(TAG + " - onResume()", 5);
    }

    /**
     * The two analytics events are logged on every call. The block below runs only while
     * LogVerification is false, and it commits that flag as true before doing anything else. This
     * means the verification, opt-in and referral work happens once per stored preferences, even
     * if a later step throws.
     */
    @Override
    protected final void init() {
        AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(getApplicationContext());
        analyticsHelper.logEvent("APPC");
        analyticsHelper.logEvent("APEC");

        a_2.c(TAG + " - logVerificationEvents - firstTime=" + firstTimeUse + " logVerification=" + logVerification, 5);

        accountData = AccountData.getInstance(getApplicationContext());

        if (!logVerification) {
            PrefsUtils.commit(prefs.edit().putBoolean("LogVerification", true));
            logVerification = true;
            // Only when the feature check allows it, the Braze current user gets verification_date
            // set to now and the verification attribute incremented by 1.
            if (FeatureUtils.canAppDisplayVerificationDate(getApplicationContext())) {
                com.braze.Braze.getInstance((Context) WelcomeActivity.this).getCurrentUser().setCustomUserAttributeToNow("verification_date");
                com.braze.Braze.getInstance((Context) WelcomeActivity.this).getCurrentUser().incrementCustomUserAttribute("verification", 1);
            }

            a_2.c(TAG + " - logVerificationEvents - acctCreated=" + accountData.acctCreated + " mobAppActivated=" + accountData.mobAppActivated, 5);

            LoginData loginData = LoginData.getInstance(getApplicationContext());

            // Three outcomes are reported: a newly created account, an existing account activated
            // on mobile for the first time, or a reverification. The first two also call
            // a_2.a(true), but only when the account level is master, the excluded features are
            // loaded and AutoPushNotificationOptIn is false.
            if (accountData.acctCreated) {
                a_2.a(getApplicationContext(), "Verification/Success New", null, 7);

                if (accountData.accountLevel.equalsIgnoreCase("master") && loginData != null && loginData.excludedFeatures != null
                        && loginData.excludedFeatures.featuresLoaded && !loginData.excludedFeatures.AutoPushNotificationOptIn) {
                    getApplicationContext();
                    a_2.a(true);
                }


            } else if (accountData.mobAppActivated) {
                a_2.a(getApplicationContext(), "Verification/Success Existing First", null, 7);
                if (accountData.accountLevel.equalsIgnoreCase("master") && loginData != null && loginData.excludedFeatures != null && loginData.excludedFeatures.featuresLoaded &&
                        !loginData.excludedFeatures.AutoPushNotificationOptIn) {
                    getApplicationContext();
                    a_2.a(true);
                }

            } else {
                a_2.a(getApplicationContext(), "Verification/Success Existing Reverify", null, 7);
            }

            // Retrieve attribution data once and report the referral id it carries
            try {
                // The retrieved flag is committed before parsing, so the literal false or
                // malformed JSON still marks the data as retrieved. For example, a payload
                // {"data":{"id":"X"}} yields referral code X, which is passed to referralUsed with
                // the account's referrer id and creation flags. Parse errors land in the catch
                // below.
                if (!prefs.getBoolean("AttributionDataRetrieved", false)) {
                    if (IdtApplication.getAttributionReader() != null) {
                        IdtApplication.getAttributionReader();
                        String attributionData = AttributionReader.getAttributionData();
                        boolean ffAttributionDataExists = ((attributionData != null) && (!attributionData.isEmpty()));
                        if (ffAttributionDataExists) {
                            a_2.c(TAG + " - logVerificationEvents - attributionData - " + attributionData, 5);
                            PrefsUtils.commit(prefs.edit().putBoolean("AttributionDataRetrieved", true));
                            // Lowercasing first means False or FALSE also counts as no
                            // attribution.
                            if (!attributionData.toLowerCase().equals("false")) {
                                JSONObject jObj = new JSONObject(attributionData);
                                if (jObj.has("data")) {
                                    JSONObject dataJObj = jObj.getJSONObject("data");
                                    if (dataJObj != null && dataJObj.has("id")) {
                                        String referralCode = dataJObj.getString("id");
                                        ReferAFriendAttempts.createInstance().referralUsed(WelcomeActivity.this, accountData.referrerId, referralCode, accountData.acctCreated, accountData.mobAppActivated);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                a_2.a(ex);
            }

            // This install-referrer path runs separately from the attribution path above, so both
            // can report a referral. Only a referrer type equal to fflink, ignoring case, leads to
            // a report.
            try {
                String installReferrer = a_2.ad(getApplicationContext());
                a_2.c(TAG + " - logVerificationEvents - referrer string: " + installReferrer, 5);
                if (installReferrer != null && !installReferrer.isEmpty()) {
                    String refType = a_2.ag(getApplicationContext());
                    if (refType != null && !refType.isEmpty()) {
                        if (refType.equalsIgnoreCase("fflink")) {
                            String referralCode = a_2.ae(getApplicationContext());
                            a_2.af(getApplicationContext());
                            ReferAFriendAttempts.createInstance().referralUsed(WelcomeActivity.this, accountData.referrerId, referralCode, accountData.acctCreated, accountData.mobAppActivated);
                        }
                    }
                }
            } catch (Exception ex) {
                a_2.a(ex);
            }
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        a_2.c(TAG + " - onPause", 5);
    }

    /**
     * Called only from onCreate when no profile fragment was restored. A null or profile
     * displayTag means the fragment is added rather than replaced.
     */
    private synchronized void getClassName() {
        a_2.c(TAG + " - setTransition_withProfileFragment", 5);
        profileFragment = WelcomeWithProfileFragment.getInstance();

        // If getInstance returns null, no transaction is made and displayTag keeps its restored
        // value.
        if (profileFragment != null) {
            a_2.c(TAG + " - setTransition_withProfileFragment- setup", 5);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.setCustomAnimations(a_2.j, a_2.i_2, a_2.i_2, a_2.i_2);
            if (displayTag == null || displayTag.equals(WelcomeWithProfileFragment.TAG)) {
                a_2.c(TAG + " - setTransition_withProfileFragment- add", 5);
                fragmentTransaction.add(as.aw, profileFragment, WelcomeWithProfileFragment.TAG);
            } else {
                a_2.c(TAG + " - setTransition_withProfileFragment- replace", 5);
                fragmentTransaction.replace(as.aw, profileFragment, WelcomeWithProfileFragment.TAG);
            }

            // onSaveInstance comes from BaseActivity. Once state has been saved, a plain commit
            // throws IllegalStateException, so commitAllowingStateLoss is used instead, and the
            // transaction may then be missing after restoration.
            if (!onSaveInstance) {
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.commitAllowingStateLoss();
            }

            displayTag = WelcomeWithProfileFragment.TAG;
        }
    }

    /**
     * Rereads the routing flags, records terms acceptance, and clears reverifyActive and
     * simChangeActive before choosing the next screen. Because of this order, the reverifyActive
     * used below is the value from before this write. For example, FirtTimeUse false,
     * reverifyActive true and v3UpgradeComplete true reaches showMoreMenu. FirtTimeUse true starts
     * activity 56, and any other mix starts activity 2.
     */
    private void clearReferences() {
        prefs = getAppPreferences();
        if (prefs != null) {
            reverifyActive = getAppPreferences().getBoolean("reverifyActive", false);
            firstTimeUse = getAppPreferences().getBoolean("FirtTimeUse", true);
            v3UpgradeComplete = prefs.getBoolean("v3UpgradeComplete", false);
        }
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("TCAccept", true);
        prefsEditor.putBoolean("reverifyActive", false);
        prefsEditor.putBoolean("simChangeActive", false);
        PrefsUtils.commit(prefsEditor);

        if (firstTimeUse)
        {
            startActivity(56, Integer.valueOf(22), true);
        } else if (reverifyActive && v3UpgradeComplete) {
            showMoreMenu();
        } else {
            startActivity(2, Integer.valueOf(22));
        }
    }

    /**
     * Request codes 1001 and 1002 come from the terms activity, started either by the dialog in
     * handleInit or by the as.ag click. Only result code 0 ticks the visible terms checkbox and
     * then continues through clearReferences, and only if the activity is not finishing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            a_2.c(TAG + " - onActivityResult - reqCode=" + requestCode + " - resultCode=" + resultCode, 5);
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 1001:
                case 1002:
                    if (resultCode == 0) {
                        if (profileFragment != null
                                && profileFragment.tandcLayout != null
                                && profileFragment.checkbox_tandc != null
                                && profileFragment.tandcLayout.getVisibility() == View.VISIBLE) {
                            profileFragment.checkbox_tandc.setChecked(true);
                        }

                        if (this != null && !(this).isFinishing())
                            clearReferences();
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            a_2.c(TAG + " - onActivityResult - Exception " + e.toString(), 5);
            a_2.a(e);
        }
    }

    /**
     * Only a DlgErrorData carrying a label opens a dialog; every other error type is ignored. The
     * dialog's code is E followed by the error code, so code 42 shows E42. Its button only closes
     * the dialog.
     */
    @Override
    public final void ErrorEvent(String errorSource, ErrorData errorData) {
        a_2.c(TAG + " - ErrorEvent", 5);
        if (this != null && !(this).isFinishing() && errorData != null && errorData instanceof DlgErrorData) {
            final DlgErrorData dlgErrorData = (DlgErrorData) errorData;
            if (dlgErrorData != null && dlgErrorData.dlgLabel != null) {
                a_2.c("ErrorEvent - dlgLabel: " + dlgErrorData.dlgLabel.toString(), 5);
                startAlertDialog(null
                        , dlgErrorData.dlgLabel
                        , "E" + String.valueOf(dlgErrorData.errorCode)
                        , new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        a_2.c("ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
                        stopAlertDialog();
                    }
                });
            }
        }
    }

    /**
     * The activity is passed as the ReferAFriendListener to referralUsed in init. Both referral
     * callbacks here take no further action.
     */
    @Override
    public final void ReferAFriendEvent(String source, String data) {
        a_2.c(TAG + " - ReferAFriendEvent", 5);
    }

    @Override
    public final void ReferAFriendReferralUsedEvent(String source, String data) {
        a_2.c(TAG + " - ReferAFriendReferralUsedEvent", 5);
    }

    /**
     * Shows the DLGTERMS dialog. Only a click whose view tag is alert_dialog_pributton_tag closes
     * it and starts the terms activity with request code 1001. A result code of 0 from that
     * activity later ticks the checkbox in onActivityResult and continues the flow.
     */
    private synchronized void handleInit() {
        a_2.c(TAG + " - startTandCDialog", 5);
        final OnClickListener acceptListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                a_2.c(TAG + " - startTandCDialog - acceptListener", 5);
                if (WelcomeActivity.this != null && !WelcomeActivity.this.isFinishing() && v != null) {
                    a_2.c(TAG + " - startTandCDialog - acceptListener - tag:" + v.getTag(), 5);
                    if (v.getTag().equals("alert_dialog_pributton_tag")) {
                        stopAlertDialog();
                        startActivityForResultTo(30, 22, 1001);
                    }
                }
            }
        };

        final DlgLabel tandcMessage = new DlgLabel("DLGTERMS");
        if (WelcomeActivity.this != null && !WelcomeActivity.this.isFinishing()) {
            startAlertDialog(null
                    , tandcMessage
                    , ""
                    , acceptListener);
        }
    }

    @Override
    public final void onClick(View v) {
        a_2.c(TAG + " - onclick", 5);
        if (this != null && v != null && !(this).isFinishing()) {
            final int id = v.getId();

            if (id == as.H) {

                // The flags are read before being overwritten, so the branch below uses the value
                // from before the click. A first run goes to activity 2 and any later run goes to
                // showMoreMenu. In both cases the stored flags end up marking the upgrade as done
                // and first use as over.
                prefs = getAppPreferences();

                if (prefs != null) {
                    firstTimeUse = getAppPreferences().getBoolean("FirtTimeUse", true);
                    v3UpgradeComplete = prefs.getBoolean("v3UpgradeComplete", false);

                    PrefsUtils.commit(prefs.edit().putBoolean("v3UpgradeComplete", true));
                    PrefsUtils.commit(prefs.edit().putBoolean("FirtTimeUse", false));
                }

                if (firstTimeUse) {
                    startActivity(2, Integer.valueOf(22));
                } else {
                    showMoreMenu();
                }
            } else if (id == as.I) {
                if (profileFragment != null
                        && profileFragment.tandcLayout != null
                        && profileFragment.checkbox_tandc != null
                        && profileFragment.tandcLayout.getVisibility() == View.VISIBLE
                        && !profileFragment.checkbox_tandc.isChecked()) {
                    handleInit();
                } else {
                    clearReferences();
                }
            } else if (id == as.ag) {
                // acceptVer false is sent with request code 1002. Its result takes the same path
                // in onActivityResult as request code 1001.
                final Bundle b = new Bundle();
                b.putBoolean("acceptVer", false);
                startActivityForResultWithBundle(30, 22, 1002, b);
            }
        }

    }

    /**
     * displayTag is saved so that onCreate can restore it, and getClassName can then choose
     * between adding and replacing the fragment.
     */
    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        a_2.c(TAG + " - onSaveInstanceState", 5);

        if (outState != null) {
            outState.putString("display_tag", displayTag);
        }
    }

    /**
     * Returns true only when it has asked for permissions with request code 1. In that case
     * onRequestPermissionsResult opens activity 57. When nothing is requested, it returns false.
     */
    private synchronized boolean initPreferences() {
        boolean result = false;
        if (this != null && !(this).isFinishing()) {
            final List<String> permissions = new ArrayList<>();
            if (permissions.size() > 0) {
                final String[] p = new String[permissions.size()];
                for (int i = 0; i < permissions.size(); i++)
                    p[i] = permissions.get(i);
                this.requestPermissions(null, p, 1);
                result = true;
            }
        }
        return result;
    }

    /**
     * Starts activity 57 at once unless a permission request was made. In that case the permission
     * result callback starts it instead, so it starts once on either path.
     */
    synchronized void showMoreMenu() {
        if (!initPreferences()) {
            startActivity(57, Integer.valueOf(22), true);
        }
    }


    /**
     * Request code 1 matches initPreferences. Activity 57 opens regardless of the grant results.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            startActivity(57, Integer.valueOf(22), true);
        }
    }
}
