/*
 * Runs a profile-setup screen. It hosts a profile fragment, takes a chosen avatar through a photo
 * callback, checks the name and email fields, and submits the profile. onCreate attaches the
 * fragment and registers the photo listener. A tap on the start button validates the fields and
 * stores the names locally through updateUserInfo; for a master user it then sends a profile
 * update with profileListener as the callback. profileListener refreshes the account after the
 * update and then steps through optional opt-in dialogs (combined, email, SMS), and most exits end
 * in getClassName, which records first use in preferences and moves on. The avatar URI and MIME
 * type are shared state: the photo callback writes them and submission reads them.
 */
package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import bo.app.AppLogger;
import bo.app.LayoutIds;
import bo.app.ViewIds;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.UserManager;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.api.com.Accounts;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.interfaces.PhotoListener;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.ui.fragment.BuildProfileFragment;
import net.synovo.um.android.ui.widget.UMV3CustomEditTextLayout;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;

public final class BuildProfileActivity extends BaseCameraActivity implements OnClickListener {
    public static final String TAG = BuildProfileActivity.class.getSimpleName();
    /**
     * The fragment shown in the container. onCreate looks it up by tag first, so clearReferences
     * does not add a second copy after the activity is recreated.
     */
    BuildProfileFragment profileFragment;
    /**
     * Last URI delivered by photoListener. It stays null until a photo succeeds, and in that case
     * the master update sends an empty string instead.
     */
    Uri avatarUri2;
    /**
     * MIME type that goes with avatarUri2. It is passed unchanged to the contact helper and to
     * both profile update calls.
     */
    String avatarMimeType2;
    private AppSettings appSettings;
    private AccountData accountData;
    /**
     * Starts false and is only loaded from preferences inside getClassName, where a missing key
     * counts as true.
     */
    private boolean firstTimeUse;
    private SharedPreferences prefs;
    /**
     * Tag of the fragment last shown. It is saved and restored under "display_tag" so that
     * clearReferences can choose between replacing and adding.
     */
    private String displayTag;

    /**
     * The order matters here: displayTag must be restored and any restored fragment found before
     * clearReferences runs, or a recreated activity would stack a new fragment on top of the one
     * the manager brought back.
     */
    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        AppLogger.log("BuildProfileActivity - onCreate()", 5);

        setContentView(LayoutIds.activityBuildProfile);
        enableNetworkReceiver(true);

        if (icicle != null) {
            if (icicle.containsKey("display_tag")) {
                displayTag = icicle.getString("display_tag");
            }
        }

        // After recreation the fragment manager restores the fragment under its tag. Finding it
        // here keeps profileFragment non-null, so clearReferences skips the transaction and only
        // logs.
        if (profileFragment == null) {
            FragmentManager fmgr = getSupportFragmentManager();

            if (fmgr != null) {
                profileFragment = (BuildProfileFragment) fmgr.findFragmentByTag(BuildProfileFragment.TAG);
            }
        }

        clearReferences();
        // Registers photoListener under TAG. onDestroy removes it with the same key, so the two
        // must stay in step.
        setPhototListener(TAG, photoListener);
    }

    /**
     * Loads the shared settings and account singletons. Only appSettings and accountData are kept;
     * updateUserInfo and the submit path read them later.
     */
    @Override
    protected final void init() {
        super.init();

        AppLogger.log("BuildProfileActivity - init", 5);

        // When there is no application context the fields stay null. Country, language and the
        // fallback account email then come through as null.
        if (getApplicationContext() != null) {
            LoginData.getInstance(getApplicationContext());
            appSettings = AppSettings.getInstance(getApplicationContext());
            accountData = AccountData.getInstance(getApplicationContext());
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();

        AppLogger.log("BuildProfileActivity - onResume()", 5);
    }

    /**
     * Drops the settings and account references and unregisters the photo listener by the TAG key
     * used in onCreate.
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        AppLogger.log("BuildProfileActivity - onDestroy", 5);

        appSettings = null;
        accountData = null;

        removePhotoListener(TAG);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Persists displayTag so that onCreate can restore it and clearReferences can pick add or
     * replace after recreation.
     */
    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        AppLogger.log("BuildProfileActivity - onSaveInstanceState", 5);

        if (outState != null) {
            outState.putString("display_tag", displayTag);
        }
    }

    /**
     * Attaches the profile fragment only when none exists yet and a fragment manager is available.
     * The log text is written only in the skip branch, so a successful attach logs nothing.
     */
    private synchronized void clearReferences() {
        StringBuilder strBuf = new StringBuilder();

        strBuf.append("BuildProfileActivity - setTransition_BuildProfileFragment");

        FragmentManager fmgr = getSupportFragmentManager();

        if ((profileFragment == null) && (fmgr != null)) {
            profileFragment = BuildProfileFragment.getInstance();

            if (profileFragment != null) {
                setToolbarVisibility(View.VISIBLE);

                FragmentTransaction fragmentTransaction = fmgr.beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction
                        .setCustomAnimations(AppLogger.enterAnim, AppLogger.stayAnim, AppLogger.stayAnim, AppLogger.popExitAnim);

                // Replace is used only when a different fragment tag was recorded. If displayTag
                // is null (first launch) or already equals the fragment's tag, the fragment is
                // added.
                if ((displayTag != null) && !displayTag.equals(BuildProfileFragment.TAG)) {
                    fragmentTransaction.replace(ViewIds.fragmentContainer, profileFragment, BuildProfileFragment.TAG);
                } else {
                    fragmentTransaction.add(ViewIds.fragmentContainer, profileFragment, BuildProfileFragment.TAG);
                }

                // onSaveInstance is an inherited flag. After state is saved, a plain commit throws
                // IllegalStateException, so the commit that allows state loss is used instead, and
                // the transaction may not survive a restore.
                if (!onSaveInstance) {
                    fragmentTransaction.commit();
                } else {
                    fragmentTransaction.commitAllowingStateLoss();
                }

                // Recording the tag lets onSaveInstanceState persist which fragment is showing.
                displayTag = BuildProfileFragment.TAG;
            }
        } else {
            strBuf.append(" - invalid arguments");

            AppLogger.log(strBuf.toString(), 5);
        }
    }

    /**
     * Checks each field without stopping at the first failure, so every bad field gets its error
     * at once. It returns true only when none failed. If the name views are missing, the name
     * checks are skipped, and a hidden or missing email field skips the email check. Example:
     * first name "Ana", empty last name, and a visible email that returns -2 gives errors on last
     * name and email, and the method returns false.
     */
    private boolean validateUserProfile() {
        StringBuilder strBuf = new StringBuilder();
        boolean isValid = true;

        strBuf.append("BuildProfileActivity - validateUserProfile");

        // When the activity is finishing, no field is checked and the result stays true.
        if ((this != null) && !isFinishing()) {
            AccountData acctData = AccountData.getInstance(getApplicationContext());
            UMV3CustomEditTextLayout firstNameText = (UMV3CustomEditTextLayout) findViewById(ViewIds.firstNameEdit);
            UMV3CustomEditTextLayout lastNameText = (UMV3CustomEditTextLayout) findViewById(ViewIds.lastNameEdit);

            if ((firstNameText != null) && (lastNameText != null)) {
                String firstName = firstNameText.getText().toString();
                String lastName = lastNameText.getText().toString();

                if (TextUtils.isEmpty(firstName)) {
                    strBuf.append(" - invalid fname: ");
                    strBuf.append(firstName);
                    firstNameText.setError(getResources().getString(AppLogger.fieldRequiredError));
                    isValid = false;
                }

                if (TextUtils.isEmpty(lastName)) {
                    strBuf.append(" - invalid lname");
                    strBuf.append(lastName);
                    lastNameText.setError(getResources().getString(AppLogger.fieldRequiredError));
                    isValid = false;
                }
            }

            UMV3CustomEditTextLayout editEmail = (UMV3CustomEditTextLayout) findViewById(ViewIds.emailEdit);

            // Only a visible email field is validated. When it is hidden, submission falls back to
            // the account email loaded in init.
            if ((editEmail != null) && (editEmail.getVisibility() == View.VISIBLE)) {
                Editable text = editEmail.getText();
                String newEmailAddr = (text != null) ? text.toString() : null;

                strBuf.append(" - newEmailAddr:");
                strBuf.append(newEmailAddr);

                // -1: bad format, -2: address required
                int emailResult = AppLogger.validateNewEmail(this, acctData, newEmailAddr);

                strBuf.append(" - isNewEmailEditValid:");
                strBuf.append(emailResult);

                // Any result other than -1 or -2 counts as a valid email, and the field is left
                // without an error.
                if (emailResult == -1) {
                    strBuf.append(" - invalid email add format");
                    editEmail.setError(getResources().getString(AppLogger.invalidEmailError) + " "
                            + getResources().getString(AppLogger.emailFormatHint));
                    isValid = false;
                } else if (emailResult == -2) {
                    strBuf.append(" - email required");
                    editEmail.setError(getResources().getString(AppLogger.fieldRequiredError));
                    isValid = false;
                }
            }
        }

        AppLogger.log(strBuf.toString(), 5);

        return isValid;
    }

    /**
     * Handles two view ids, the profile picture button and the start button. Clicks from other
     * views, and any click while finishing, are only logged.
     */
    @Override
    public final void onClick(View v) {
        int id;

        AppLogger.log("BuildProfileActivity - onclick", 5);

        if ((this != null) && (v != null) && !isFinishing()) {
            id = v.getId();

            if (id == ViewIds.profilePicButton) {
                AppLogger.log("BuildProfileActivity - onclick - build profile pic", 5);

                requestPhoto();
            } else if (id == ViewIds.startButton) {
                AppLogger.log("BuildProfileActivity - onclick - start", 5);

                // Validation runs before anything is sent. When it fails, the fields already show
                // their errors and nothing else happens.
                boolean isProfileValid = validateUserProfile();

                if (isProfileValid) {
                    AppLogger.log("BuildProfileActivity - onclick - start - valid profile, update", 5);

                    AppLogger.log("BuildProfileActivity - updateUserProfile", 5);

                    if ((this != null) && !isFinishing()) {
                        // The progress dialog opened here is closed by profileListener in either
                        // AccountsEvent or ErrorEvent.
                        showProgressDialog(true);

                        UMV3CustomEditTextLayout firstNameText = (UMV3CustomEditTextLayout) findViewById(ViewIds.firstNameEdit);
                        UMV3CustomEditTextLayout lastNameText = (UMV3CustomEditTextLayout) findViewById(ViewIds.lastNameEdit);
                        UMV3CustomEditTextLayout editEmail = (UMV3CustomEditTextLayout) findViewById(ViewIds.emailEdit);
                        TextView changeEmail = (TextView) findViewById(ViewIds.changeEmailText);

                        // updateUserInfo runs for every user before the master check. The contact
                        // profile, and for logged-out non-master users the stored names, are
                        // written even when no server update follows.
                        if ((firstNameText != null) && (lastNameText != null)) {
                            updateUserInfo(
                                    firstNameText.getText().toString(),
                                    lastNameText.getText().toString()
                            );
                        }

                        StringBuilder strBldr = new StringBuilder();
                        strBldr.append("BuildProfileActivity - updateUserProfile");

                        if (AppLogger.isMaster(this)) {
                            strBldr.append(" - isMaster");

                            // An empty string stands for "no photo chosen", so the update call
                            // never receives a null URI string.
                            String avatarUriString = (avatarUri2 != null) ? avatarUri2.toString() : "";

                            strBldr.append(" - avatarUriString:").append(avatarUriString);

                            // The update is sent only when all four views exist, including the
                            // change-email text.
                            if ((firstNameText != null)
                                    && (lastNameText != null)
                                    && (editEmail != null)
                                    && (changeEmail != null)) {
                                String firstName = null;
                                String lastName = null;
                                String newEmailAddr = null;
                                String email = null;

                                firstName = (firstNameText.getText() != null) ? firstNameText.getText()
                                        .toString() : null;
                                lastName = (lastNameText.getText() != null) ? lastNameText.getText()
                                        .toString() : null;
                                email = (editEmail.getText() != null) ? editEmail.getText().toString() : null;
                                // The account email loaded in init is the fallback address. It is
                                // null if init had no context.
                                newEmailAddr = (accountData != null) ? accountData.emailAddr : null;

                                AppLogger.log(strBldr.append(" - firstName:").append(firstName).append(" - lastName:")
                                                .append(lastName)
                                                .append(" - email:").append(email).append(" - accountDataEmail:")
                                                .append(newEmailAddr)
                                        .toString(),
                                        5);

                                // A visible email field supplies the address that is sent.
                                // Otherwise the stored account email goes out, and the names,
                                // avatar and listener are the same in both calls.
                                if (editEmail.getVisibility() == View.VISIBLE) {
                                    AppLogger.updateUserProfile(
                                            BuildProfileActivity.this,
                                            firstName,
                                            lastName,
                                            email,
                                            avatarUriString,
                                            avatarMimeType2,
                                            profileListener
                                    );
                                } else {
                                    AppLogger.updateUserProfile(
                                            BuildProfileActivity.this,
                                            firstName,
                                            lastName,
                                            newEmailAddr,
                                            avatarUriString,
                                            avatarMimeType2,
                                            profileListener
                                    );
                                }
                            }
                        } else {
                            // Non-master users skip the server update and go straight on to the
                            // next screen.
                            getClassName();
                        }
                    }
                } else {
                    AppLogger.log("BuildProfileActivity - onclick - start - invalid profile", 5);
                }
            }
        }
    }

    /**
     * Reads the first-use flag, where a missing key counts as true. It then marks both the upgrade
     * and first use as done before navigating, so any later call takes the home branch. Example:
     * on a fresh install "FirtTimeUse" is absent, so it reads true and startActivity(2, 56) runs;
     * the next call reads false and goes to sendUserToHomeScreen. If prefs is null, the field
     * keeps its earlier value.
     */
    final void getClassName() {
        // The value logged is the field before preferences are read, so on the first call it is
        // the default false.
        AppLogger.log("BuildProfileActivity - nextActivity - firstTime:" + firstTimeUse, 5);

        prefs = getAppPreferences();
        if (prefs != null) {
            // The flag is read before the two writes below. Reversing the order would always read
            // false.
            firstTimeUse = getAppPreferences().getBoolean("FirtTimeUse", true);

            PrefsUtils.apply(prefs.edit().putBoolean("v3UpgradeComplete", true));
            PrefsUtils.apply(prefs.edit().putBoolean("FirtTimeUse", false));
        }

        if (firstTimeUse) {
            startActivity(2, Integer.valueOf(56));
        } else {
            sendUserToHomeScreen();
        }
    }

    /**
     * Sends the names, the current avatar, and the country and language from settings to the
     * contact helper. For users who are neither master nor logged in, it also keeps the names in a
     * private preferences file. Country and language stay null when appSettings is null, as before
     * init or after onDestroy.
     */
    private synchronized void updateUserInfo(String fname, String lname) {
        String homeCountry = null;
        String locale = null;
        StringBuilder strBuf = null;
        UserManager userMngr = null;

        strBuf = new StringBuilder();
        strBuf.append("BuildProfileActivity - updateUserInfo");
        strBuf.append(" - firstName:");
        strBuf.append(fname);
        strBuf.append(" - lastName:");
        strBuf.append(lname);

        if ((this != null) && !isFinishing()) {
            if (appSettings != null) {
                homeCountry = appSettings.getHomeCountry();
                locale = appSettings.getAppLanguage();
            }

            strBuf.append(" - country;").append(homeCountry).append(" - language:").append(locale);

            AppLogger.log(strBuf.toString(), 5);

            // The contact helper gets the avatar fields as they are now. If no photo has been
            // chosen yet, it receives a null URI and MIME type.
            ContactHelper contactHelper = ContactHelper.getInstance(this);

            if (null != contactHelper) {
                contactHelper.updateProfile(
                        BuildProfileActivity.this,
                        fname,
                        lname,
                        avatarUri2,
                        avatarMimeType2,
                        homeCountry,
                        locale
                );
            }

            userMngr = AppManager.getUserManager();

            // The names go to a separate private preferences file, not to getAppPreferences, under
            // the keys "StoredProfileFirstName" and "StoredProfileLastName".
            SharedPreferences uPrefs = getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);

            // The names are stored locally only when all three conditions hold. Master users and
            // logged-in users skip this step.
            if (!AppLogger.isMaster(this)
                    && (userMngr != null)
                    && !userMngr.isLoggedIn()) {
                SharedPreferences.Editor editor = null;

                if (uPrefs != null) {
                    editor = uPrefs.edit();
                }

                if (editor != null) {
                    editor.putString("StoredProfileFirstName", fname);
                    editor.putString("StoredProfileLastName", lname);

                    PrefsUtils.apply(editor);
                }
            }
        } else {
            strBuf.append(" is finishing");

            AppLogger.log(strBuf.toString(), 5);
        }
    }

    /**
     * Returns true only when a permission request was actually sent with request code 1.
     * sendUserToHomeScreen then waits for onRequestPermissionsResult instead of navigating at
     * once.
     */
    private synchronized boolean initPreferences() {

        String[] permissions = null;
        boolean result = false;

        if ((this != null) && !isFinishing()) {
            AppLogger.log("BuildProfileActivity - checkPermission", 5);

            List<String> rpList = new ArrayList<>();

            if (rpList.size() > 0) {
                permissions = new String[rpList.size()];

                for (int x = 0; x < rpList.size(); x++) {
                    permissions[x] = rpList.get(x);
                }

                this.requestPermissions(null, permissions, 1);

                result = true;
            }
        }

        return result;
    }

    /**
     * Navigates right away when no permission request is pending. Otherwise the same startActivity
     * call runs from onRequestPermissionsResult, so the user reaches the home screen only once.
     */
    private synchronized void sendUserToHomeScreen() {
        AppLogger.log("BuildProfileActivity - sendUserToHomeScreen", 5);

        if (!initPreferences()) {
            startActivity(
                    57,
                    Integer.valueOf(56),
                    true
            );
        }
    }

    /**
     * Request code 1 matches the one used in initPreferences. Navigation follows whatever the
     * grant results are, because they are not checked.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.
                onRequestPermissionsResult(
                        requestCode,
                        permissions,
                        grantResults
                );

        AppLogger.log("BuildProfileActivity - onRequestPermissionsResult", 5);

        if ((this != null) && !isFinishing()) {
            switch (requestCode) {
                case 1:

                    startActivity(
                            57,
                            Integer.valueOf(56),
                            true
                    );

                    break;
            }
        }
    }

    /**
     * Callbacks for the profile update. A completed update arrives as AccountsUpdateEvent, which
     * asks for fresh account data with this same listener. The refreshed data then comes back
     * through AccountsEvent, which drives the opt-in dialogs.
     */
    AccountListener profileListener = new AccountListener() {

        @Override
        public void AccountsUpdateEvent(String actionType, String resultsDesc) {
            AppLogger.log("BuildProfileActivity - updateListener - AccountsUpdateEvent", 5);

            // A failure to request the refresh is only logged. In that case AccountsEvent never
            // arrives and the progress dialog is not closed here.
            try {
                Accounts.getInstance(BuildProfileActivity.this.getApplicationContext())
                        .getAccountDataRefresh(profileListener);
            } catch (Exception e) {
                AppLogger.log("BuildProfileActivity - AccountsUpdateEvent - Exception " + e.toString(), 5);

                AppLogger.logException(e);
            }
        }

        // Closes the progress dialog and reports the failure without navigating, so the user stays
        // on the form and can submit again. An error carrying a dialog label shows an alert. Code
        // 17 without a label marks the email field. Any other code only closes the progress
        // dialog.
        @Override
        public void ErrorEvent(String actionType, ErrorData errorData) {
            StringBuilder strBuf = null;
            // -1 is the sentinel for "no error data". It stays -1 when errorData is null, and then
            // only the dialog-label check can act.
            int errCode = -1;

            AppLogger.log("BuildProfileActivity - updateListener - ErrorEvent", 5);

            try {
                if (errorData != null) {
                    errCode = errorData.errorCode;
                }

                if ((BuildProfileActivity.this != null)
                        && !BuildProfileActivity.this.isFinishing()) {
                    stopProgressDialog(false);

                    // A labelled DlgErrorData takes precedence over the code. Example: errorCode
                    // 17 with a dlgLabel shows an alert titled "E17" and does not mark the email
                    // field.
                    if ((errorData != null) && (errorData instanceof DlgErrorData)
                            && (((DlgErrorData) errorData).dlgLabel != null)) {
                        DlgErrorData dError = (DlgErrorData) errorData;

                        if ((dError != null) && (dError.dlgLabel != null)) {

                            strBuf = new StringBuilder();
                            strBuf.append("BuildProfileActivity - ErrorEvent");
                            strBuf.append(" - dlgLabel: ");
                            strBuf.append(dError.dlgLabel.toString());

                            AppLogger.log(strBuf.toString(), 5);

                            // The alert's only action is to close itself. The form stays as it was
                            // so the user can correct it.
                            startAlertDialogWithState(
                                    null,
                                    dError.dlgLabel,
                                    "E" + dError.errorCode,
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            AppLogger.log("BuildProfileActivitiy - ErrorEvent - alertDialog - onClick - " + view.getTag(), 5);

                                            stopAlertDialog();
                                        }
                                    }
                            );
                        }
                    } else if (errCode != -1) {
                        if (errCode == 17) {
                            // Views must be changed on the main thread, so the email field error
                            // is posted through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Reuses the invalid-email message. An empty resource
                                        // string leaves the field unchanged.
                                        String emailAddr = getString(AppLogger.invalidEmailError);
                                        UMV3CustomEditTextLayout editEmail = (UMV3CustomEditTextLayout) findViewById(ViewIds.emailEdit);

                                        if ((editEmail != null) && !TextUtils.isEmpty(emailAddr)) {
                                            editEmail.setError(emailAddr);
                                        }
                                    } catch (Exception e) {
                                        AppLogger.logException(e);
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.log("BuildProfileActivity - ErrorEvent - Exception " + e.toString(), 5);

                AppLogger.logException(e);
            }
        }

        // Saves the refreshed account, closes the progress dialog, and then picks the opt-in
        // dialog path. Only master users whose excluded features are loaded can see dialogs;
        // everyone else goes straight to getClassName.
        @Override
        public void AccountsEvent(String actionType, AccountData accountData) {
            AppLogger.log("BuildProfileActivity - updateListener - AccountsEvent", 5);

            try {
                KeyboardHelper.saveAccountData(getApplicationContext(), accountData);

                stopProgressDialog(false);

                LoginData loginData = LoginData.getInstance(getApplicationContext());
                AccountData acctData = AccountData.getInstance(getApplicationContext());

                AppLogger.log("BuildProfileActivity - openNotificationsDialogs", 5);

                // Both the login state and the account are read fresh from their singletons, so
                // these decisions use the data after the update, not the fields loaded in init.
                if ((loginData != null)
                        && AppLogger.isMaster(BuildProfileActivity.this)
                        && (loginData.excludedFeatures != null)
                        && loginData.excludedFeatures.featuresLoaded) {
                    // With RequestOptInSinglePopUp false, one combined dialog is shown when either
                    // email or push notifications are off. When both are on, the user moves on
                    // directly.
                    if (!loginData.excludedFeatures.RequestOptInSinglePopUp) {
                        AppLogger.log("BuildProfileActivity - openNotificationsDialogs - COMBINED", 5);

                        if (!acctData.emailNotifications.isEnabled
                                || !acctData.pushNotifications.isEnabled) {
                            AppLogger.log("BuildProfileActivity - openNotificationsDialogs - COMBINED - display", 5);

                            AppLogger.log("BuildProfileActivity - openCombinedNotificationsDialog", 5);

                            try {
                                startAlertDialog(
                                        null,
                                        new DlgLabel("DLGCOPT"),
                                        "",
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (view != null) {
                                                    AppLogger.log("BuildProfileActivity - Email Opt-in Dialog - onClick - " + view.getTag(), 5);

                                                    stopAlertDialog();

                                                    // On the primary button, SMS opt-in is always
                                                    // requested as true. Email opt-in is true only when
                                                    // the account has an email address, and false
                                                    // otherwise.
                                                    if (view.getTag().equals("alert_dialog_pributton_tag")) {
                                                        AccountData accountData = AccountData.getInstance(getApplicationContext());

                                                        if (accountData != null) {
                                                            if (!TextUtils.isEmpty(accountData.emailAddr)) {
                                                                AppLogger.setEmailOptIn(getApplicationContext(), true, null, optInListener);
                                                                AppLogger.setSmsOptIn(getApplicationContext(), true, optInListener);
                                                            } else {
                                                                AppLogger.setEmailOptIn(getApplicationContext(), false, null, optInListener);
                                                                AppLogger.setSmsOptIn(getApplicationContext(), true, optInListener);
                                                            }
                                                        }
                                                    }
                                                }

                                                // Runs after every tap, whichever button was
                                                // pressed, so the user always moves on from the
                                                // combined dialog.
                                                getClassName();
                                            }
                                        }
                                );
                            } catch (Exception e) {
                                AppLogger.logException(e);

                                getClassName();
                            }
                        } else {
                            getClassName();
                        }
                    } else {
                        // Separate dialogs are used here. The email dialog appears only when
                        // asking for email is not excluded, email notifications are off, and an
                        // address exists. Otherwise the SMS dialog appears when asking for SMS is
                        // not excluded and push notifications are off. If neither applies, the
                        // user moves on.
                        if (loginData.excludedFeatures.VerifyAskEmail || acctData.emailNotifications.isEnabled || TextUtils.isEmpty(acctData.emailAddr)) {
                            // Example: VerifyAskEmail true, VerifyAskSms false and push
                            // notifications off skips the email dialog and opens the SMS dialog
                            // through handleInit.
                            if (loginData.excludedFeatures.VerifyAskSms || acctData.pushNotifications.isEnabled) {
                                getClassName();
                            } else {
                                AppLogger.log("BuildProfileActivity - openNotificationsDialogs - SMS", 5);

                                handleInit();
                            }
                        } else {
                            AppLogger.log("BuildProfileActivity - openNotificationsDialogs - EMAIL", 5);

                            AppLogger.log("BuildProfileActivity - openEmailNotificationsDialog", 5);

                            try {
                                startAlertDialog(
                                        null,
                                        new DlgLabel("DLGEOPT"),
                                        "",
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (view != null) {
                                                    AppLogger.log("BuildProfileActivity - Email Opt-in Dialog - onClick - " + view.getTag(), 5);

                                                    stopAlertDialog();

                                                    // Only the primary button requests email opt-in. Any
                                                    // other button still goes on to the SMS check below.
                                                    if (view.getTag().equals("alert_dialog_pributton_tag")) {
                                                        AppLogger.setEmailOptIn(
                                                                getApplicationContext(),
                                                                true,
                                                                null,
                                                                optInListener
                                                        );
                                                    }

                                                    // Re-reads the singletons at tap time, so the SMS
                                                    // decision reflects the account as it is after the
                                                    // email dialog.
                                                    LoginData loginData = LoginData.getInstance(getApplicationContext());
                                                    AccountData acctData = AccountData.getInstance(getApplicationContext());

                                                    if ((loginData != null)
                                                            && (acctData != null)
                                                            && !loginData.excludedFeatures.VerifyAskSms
                                                            && !acctData.pushNotifications.isEnabled) {
                                                        AppLogger.log("BuildProfileActivity - openEmailNotificationsDialogs - SMS", 5);

                                                        handleInit();
                                                    } else {
                                                        getClassName();
                                                    }
                                                } else {
                                                    // A tap with no view skips the SMS check and moves
                                                    // on directly.
                                                    getClassName();
                                                }
                                            }
                                        }
                                );
                            } catch (Exception e) {
                                AppLogger.logException(e);

                                LoginData loginData2 = LoginData.getInstance(
                                        getApplicationContext()
                                );
                                AccountData acctData2 = AccountData.getInstance(
                                        getApplicationContext()
                                );

                                // If the email dialog fails to open, this falls back to the same
                                // SMS check. It navigates directly when SMS is not asked.
                                if ((loginData2 != null)
                                        && (acctData2 != null)
                                        && !loginData2.excludedFeatures.VerifyAskSms
                                        && !acctData2.pushNotifications.isEnabled) {
                                    AppLogger.log("BuildProfileActivity - openEmailNotificationsDialogs - SMS", 5);

                                    handleInit();
                                } else {
                                    getClassName();
                                }
                            }
                        }
                    }
                } else {
                    getClassName();
                }
            } catch (Exception e) {
                AppLogger.log("BuildProfileActivity - AccountsEvent - Exception " + e.toString(), 5);

                AppLogger.logException(e);
            }
        }
    };

    /**
     * Keeps opt-in state current. After an opt-in change is acknowledged it requests the current
     * opt-ins with this same listener, and the resulting AccountsEvent hands them to
     * KeyboardHelper.updateOptIns. Errors are only logged, and the navigation already started by
     * the dialogs does not wait for any of these callbacks.
     */
    AccountListener optInListener = new AccountListener() {

        @Override
        public void AccountsUpdateEvent(String actionType, String resultsDesc) {
            AppLogger.log("SettingsActivity - AccountsUpdateEvent - " + resultsDesc, 5);

            Accounts.getInstance(getApplicationContext()).getOptIns(optInListener);
        }

        @Override
        public void ErrorEvent(String actionType, ErrorData errorData) {
            AppLogger.log("BuildProfileActivity - ErrorEvent", 4);
        }

        @Override
        public void AccountsEvent(String actionType, AccountData accountData) {

            KeyboardHelper.updateOptIns(BuildProfileActivity.this, accountData);
        }
    };

    /**
     * Shows the SMS opt-in dialog, the last dialog in the chain. Only the primary button requests
     * SMS opt-in. Every tap, including one with a null view, and any failure to open the dialog
     * end in getClassName.
     */
    final void handleInit() {
        AppLogger.log("BuildProfileActivity - openSmsNotificationsDialog", 5);

        try {
            DlgLabel dlgLabel = new DlgLabel("DLGSOPT");

            AppLogger.log("BuildProfileActivity - openSMSNotificationsDialog - dlgLabel:" + dlgLabel, 5);

            startAlertDialog(
                    null,
                    dlgLabel,
                    "",
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view != null) {
                                AppLogger.log("BuildProfileActivity - SMS Opt-in Dialog - onClick - " + view.getTag(), 5);

                                stopAlertDialog();

                                if (view.getTag().equals("alert_dialog_pributton_tag")) {

                                    AppLogger.setSmsOptIn(
                                            getApplicationContext(),
                                            true,
                                            optInListener
                                    );
                                }
                            }

                            getClassName();
                        }
                    }
            );
        } catch (Exception e) {
            AppLogger.logException(e);

            getClassName();
        }
    }

    /**
     * Photo results are stored for submission and shown in the fragment. onFail does nothing, so a
     * previously chosen avatar stays in place.
     */
    private PhotoListener photoListener = new PhotoListener() {

        @Override
        public void onSuccess(Uri uri, String mimeType) {
            AppLogger.log("BuildProfileActivity - onSuccess - uri:" + uri + " - mimeType:" + mimeType, 5);
            // These two fields are read later by updateUserInfo and by the master update call in
            // onClick, so a new photo replaces the earlier choice for both.
            avatarUri2 = uri;
            avatarMimeType2 = mimeType;

            // Without an attached fragment the preview is skipped, but the stored URI and MIME
            // type are still used when the profile is submitted.
            if(profileFragment != null){
                profileFragment.updateLayout(avatarUri2);
            }
        }

        @Override
        public void onFail(Uri uri, String mimeType) {

        }
    };

}
