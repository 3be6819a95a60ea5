package net.synovo.um.android.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.switchbutton.widget.BaseSwitchButton;

import net.synovo.um.android.api.com.Accounts;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;

import org.apache.http.util.TextUtils;

/**
 * NotificationsActivity activity layer.
 * Displays user's selected notification types; allows the user to update the selections.
 *
 */
public final class NotificationsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    public static final String TAG = NotificationsActivity.class.getSimpleName();

    private View pushSettingRow;        // the push notification row
    private View smsSettingRow;         // the sms (text) notification row
    private View emailSettingRow;       // the email notification row
    private View heroSettingRow;       // the br hero notification row

    CompoundButton smsCheckBox;         // sms notification check box
    CompoundButton emailCheckBox;       // email notification check box
    CompoundButton pushCheckBox;        // push notification check box

    private CompoundButton heroCheckBox;    // check box for BR Hero notification

    private View smsDivider;            // the divider after the sms option
    private View emailDivider;          // the divider after the email option
    private View pushDivider;           // the divider after the push option


    // listener for the results of opt-in updates
    AccountListener accountListener2;


    /**
     * accountListener2 is assigned here, at construction, so it is already set when any
     * check-change handler or dialog passes it on.
     */
    public NotificationsActivity() {
        new NotificationsActivity$5(this);
        accountListener2 = new NotificationsActivity$6(this);
    }


    /**
     * Lifecycle event; set the layout and look up the views.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c("NotificationsActivity - onCreate", 5);
        // Any failure while setting the layout or looking up views is only logged. Fields it did
        // not reach stay null, and later code null-checks the rows and dividers before using them.
        try {
            setContentView(bi.ab);
            super.setToolbarWithIds(0, a_2.eW);
            // RESULT_OK is set up front, so the caller gets it however this screen is closed,
            // unless it is changed later.
            setResult(RESULT_OK);
            pushSettingRow = findViewById(as.mg);
            smsSettingRow = findViewById(as.mk);
            emailSettingRow = findViewById(as.kN);
            heroSettingRow = findViewById(as.la);
            smsCheckBox = (CompoundButton) findViewById(as.mF);
            emailCheckBox = (CompoundButton) findViewById(as.mC);
            pushCheckBox = (CompoundButton) findViewById(as.mE);
            heroCheckBox = (CompoundButton) findViewById(as.mD);
            smsDivider = findViewById(as.mh);
            emailDivider = findViewById(as.mi);
            pushDivider = findViewById(as.mj);

        }
        catch (Throwable e) {
            a_2.a(e);
        }
    }


    /**
     * Sets the view content and retrieves the user's preferences (opt-ins).
     * If excluded features apply, exclude selected rows (notification types)
     */
    @Override
    protected final void init() {
        a_2.c("NotificationsActivity - init", 5);
        // Email starts suppressed and is cleared only on the path where the opt-ins are fetched.
        // SMS and push are assigned on both paths. Hero is suppressed only when exclusions are
        // loaded and DisplayNewsfeed is set.
        boolean suppressEmailOption = true;
        boolean suppressSmsOption;
        boolean suppressPushOption;
        boolean suppressHeroOption = false;

        AccountData.getInstance(this.getApplicationContext());

        // get the feature suppression settings
        final LoginData loginData = LoginData.getInstance(this.getApplicationContext());

        // **** BR Hero ***** //
        final boolean heroExclusionsLoaded = loginData != null && loginData.excludedFeatures != null && loginData.excludedFeatures.featuresLoaded == true;
        if (heroExclusionsLoaded) {
            a_2.c("NotificationsActivity - init - excludeFeature DisplayBossHeroNotificationSetting " + loginData.excludedFeatures.DisplayNewsfeed + " - default value if display excluded " + loginData.excludedFeatures.DisplayMarketingBanner, 5);
        }
        {
            // The hero row follows the DisplayNewsfeed exclusion. When exclusions are not loaded,
            // the row stays shown and the box follows the stored preference.
            if (heroExclusionsLoaded && loginData.excludedFeatures.DisplayNewsfeed) {
                // Detaching the listener means the hidden box can never write the hero preference.
                heroCheckBox.setOnCheckedChangeListener(null);
                suppressHeroOption = true;
            }
            else {
                SharedPreferences prefs = super.getAppPreferences();
                if (prefs != null) {
                    {
                        // An unset preference counts as opted in, because both reads default to
                        // true.
                        a_2.c("NotificationsActivity - init - prefs BR Hero=" + prefs.getBoolean("prefs_NotificationHero", true), 5);
                        // The listener is detached while the stored value is applied, so restoring
                        // the box does not write the same value back or pass it to KeyboardHelper.
                        heroCheckBox.setOnCheckedChangeListener(null);
                        setCheckedQuietly(heroCheckBox, prefs.getBoolean("prefs_NotificationHero", true));
                        heroCheckBox.setOnCheckedChangeListener(NotificationsActivity.this);
                    }
                }
            }
        }

        // *** Opt-Ins, Push, SMS, Email
        if (!a_2.b(this)) {
            suppressSmsOption = true;
            suppressPushOption = true;
        }
        else {
            super.stopProgressDialogOnPause();

            // retrieve the user's notification opt-ins
            Accounts accounts = Accounts.getInstance(this.getApplicationContext());
            // Results go to NotificationsActivity$1, which resets all three boxes from the account
            // data.
            accounts.getOptIns(new NotificationsActivity$1(this));

            // features may be excluded in the login data
            suppressPushOption = false;
            // Each exclusion flag is honoured only once exclusions are loaded. Otherwise the
            // option stays visible.
            if (loginData != null && loginData.excludedFeatures != null && loginData.excludedFeatures.featuresLoaded == true) {
                a_2.c("NotificationsActivity - init - excludeFeature DisplayPushNotificationOption " + loginData.excludedFeatures.PushSetting, 5);
                if (loginData.excludedFeatures.PushSetting) {
                    setCheckedQuietly(pushCheckBox, false);     // if suppressed, set the option to "checked false"
                    suppressPushOption = true;
                }
            }
            suppressSmsOption = false;
            if (loginData != null && loginData.excludedFeatures != null && loginData.excludedFeatures.featuresLoaded == true) {
                a_2.c("NotificationsActivity - init - excludeFeature DisplaySmsNotificationSetting " + loginData.excludedFeatures.DisplaySmsNotificationSetting, 5);
                if (loginData.excludedFeatures.DisplaySmsNotificationSetting) {
                    setCheckedQuietly(smsCheckBox, false);  // if suppressed, set the option to "checked false"
                    suppressSmsOption = true;
                }
            }
            suppressEmailOption = false;
            if (loginData != null && loginData.excludedFeatures != null && loginData.excludedFeatures.featuresLoaded == true) {
                a_2.c("NotificationsActivity - init - excludeFeature DisplayEmailNotificationSetting " + loginData.excludedFeatures.DisplayEmailNotificationSetting, 5);
                if (loginData.excludedFeatures.DisplayEmailNotificationSetting) {
                    setCheckedQuietly(emailCheckBox, false);    // if suppressed, set the option to "checked false"
                    suppressEmailOption = true;
                }
            }
        }


        // apply view suppression
        if (suppressEmailOption && this.emailSettingRow != null) {
            emailSettingRow.setVisibility(View.GONE);
        }
        if (suppressSmsOption && this.smsSettingRow != null) {
            smsSettingRow.setVisibility(View.GONE);
        }
        if (suppressPushOption && this.pushSettingRow != null) {
            pushSettingRow.setVisibility(View.GONE);
        }
        if (suppressHeroOption && this.heroSettingRow != null) {
            heroSettingRow.setVisibility(View.GONE);
        }

        // Each divider is hidden when the row above it or the row it leads to is hidden, so no
        // stray line shows.
        if (this.smsDivider != null) {
            if (suppressSmsOption != false || suppressEmailOption != false) {
                this.smsDivider.setVisibility(View.GONE);
            }
            else {
                this.smsDivider.setVisibility(View.VISIBLE);
            }
        }
        if (this.emailDivider != null) {
            // The email divider stays while either push or hero still follows. For example, with
            // push hidden and hero shown it stays visible.
            if (suppressEmailOption != false || (suppressPushOption != false && suppressHeroOption != false)) {
                this.emailDivider.setVisibility(View.GONE);
            }
            else {
                this.emailDivider.setVisibility(View.VISIBLE);
            }
        }
        if (this.pushDivider != null) {
            if (suppressPushOption != false || suppressHeroOption != false) {
                this.pushDivider.setVisibility(View.GONE);
            }
            else {
                this.pushDivider.setVisibility(View.VISIBLE);
            }
        }

    }



    /**
     * Lifecycle event, set custom transition animation.
     */
    @Override
    protected final void onResume() {
        overridePendingTransition(a_2.o, a_2.h);
        super.onResume();
        a_2.c("NotificationsActivity - onResume", 5);

    }

    /**
     * Lifecycle event, set custom transition animation.
     */
    @Override
    protected final void onPause() {
        super.onPause();
        overridePendingTransition(a_2.h, a_2.p);
    }


    /* CompoundButton.OnCheckedChangeListener methods */

    /**
     * One of the checkboxes had a state change. Update the corresponding setting.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Events are ignored once the activity is finishing, so late toggles start no dialogs or
        // requests.
        if (buttonView != null && this !=null && !this.isFinishing()) {
            a_2.c("NotificationsActivity - onCheckChanged", 5);

            // handle the push notification option change
            if (buttonView.getId() == as.mE) {
                if (!isChecked) {
                    final String EMPTYSTRING = "";
                    try {
                        startAlertDialog(null, new DlgLabel("DLGPUSHC"), EMPTYSTRING, new NotificationsActivity$2(this));
                    }
                    catch (Exception ex) {
                        a_2.a(ex);
                    }
                }
                else {
                    stopProgressDialogOnPause();
                    getApplicationContext();
                    a_2.a(pushCheckBox.isChecked());
                }
            }

            // BR Hero Notification
            else if (buttonView.getId() == as.mD) {
                a_2.c("NotificationsActivity - onCheckChanged - set BR Hero shared pref to:" + isChecked, 5);
                // update the BR Hero shared preference
                SharedPreferences prefs = super.getAppPreferences();
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("prefs_NotificationHero", isChecked);
                    PrefsUtils.save(editor);
                }
                KeyboardHelper.putBoolean(this, "opt_in_newsfeed", isChecked);
            }

            // handle the SMS (text) notification option change
            else if (buttonView.getId() == as.mF) {
                if (!isChecked) {
                    final String EMPTYSTRING = "";
                    try {
                        startAlertDialog(null, new DlgLabel("DLGSMSC"), EMPTYSTRING, new NotificationsActivity$3(this));
                    }
                    catch (Exception ex) {
                        a_2.a(ex);
                    }
                }
                else {
                    stopProgressDialogOnPause();
                    a_2.a(getApplicationContext(), smsCheckBox.isChecked(), accountListener2);
                }
            }

            // handle the email notification option change
            else {
                // if the e-mail checkbox is not affirmative (cleared)
                if (!emailCheckBox.isChecked()) {
                    stopProgressDialogOnPause();
                    a_2.a(getApplicationContext(), emailCheckBox.isChecked(), null, accountListener2);
                }
                else {
                    // if the account has no e-mail, prompt the user for one
                    AccountData account = AccountData.getInstance(getApplicationContext());
                    // With no AccountData instance, nothing is sent and the box keeps its new
                    // state.
                    if (account != null) {
                        // An address must exist before opting in. NotificationsActivity$4 either
                        // collects one or unchecks the box.
                        if (TextUtils.isEmpty(account.emailAddr)) {
                            a_2.c("NotificationsActivity - openEmailDialog", 5);
                            final String EMPTYSTRING = "";
                            try {
                                startAlertDialog(null, new DlgLabel("DLGGETEMAIL"), EMPTYSTRING, new NotificationsActivity$4(this));
                            }
                            catch (Exception ex) {
                                a_2.a(ex);
                            }
                        }
                        else {
                            // the account already has an e-mail address
                            stopProgressDialogOnPause();
                            a_2.a(getApplicationContext(), emailCheckBox.isChecked(), null, accountListener2);
                        }
                    }
                }
            }

        }
    }


    /**
     * Sets a button's checked state; uses setCheckedImmediately where the button supports it.
     */
    static void setCheckedQuietly(CompoundButton button, boolean checked) {
        // A null button is ignored. BaseSwitchButton buttons use setCheckedImmediately; other buttons fall back
        // to setChecked, which notifies any attached listener, so callers detach it first.
        if (button != null) {
            if (button instanceof BaseSwitchButton) {
                ((BaseSwitchButton) button).setCheckedImmediately(checked);
            }
            else {
                button.setChecked(checked);
            }
        }
    }

}
