/*
 * Shows the user's notification choices as four checkable rows (push, SMS, email and a hero row
 * tied to the newsfeed exclusion) and sends each change back through a_2 calls or shared
 * preferences. onCreate looks up the views. init then hides rows that the login data's excluded
 * features disable, sets the hero box from the stored preference and, when a_2.b(this) passes,
 * requests the account opt-ins; the result resets the push, SMS and email boxes. onCheckedChanged
 * routes each toggle: turning push or SMS off first asks for confirmation, and turning email on
 * first asks for an address when the account has none. The nested listeners share the activity's
 * fields and detach the checkbox listener before setting a box from code, so a refresh does not
 * look like a user toggle. The one exception is EmailResultReceiver on cancel.
 */
package net.synovo.um.android.ui.activity;

import android.app.Activity;
import android.content.Context;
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
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.ui.receiver.DefaultResultReceiver;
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
     * Builds the single OptInUpdateListener that the SMS and email update requests report to, so a
     * result from either row refreshes all three opt-in boxes.
     */
    public NotificationsActivity() {
        new EmailResultReceiver(this);
        accountListener2 = new OptInUpdateListener(this);
    }


    /**
     * Lifecycle event; set the layout and look up the views.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c("NotificationsActivity - onCreate", 5);
        try {
            // Views are looked up only here, and init and the listeners use the checkbox fields
            // without null checks, so these ids must exist in the layout.
            setContentView(bi.ab);
            super.setToolbarWithIds(0, a_2.eW);
            // The result is OK from the start, and nothing in this class changes it, so the caller
            // gets RESULT_OK however the screen is left.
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
            // A failure part way through is passed to a_2.a and leaves the remaining fields null;
            // init checks rows and dividers for null but not the checkboxes.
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
        // Email starts suppressed and is cleared only in the branch where a_2.b(this) is true, so
        // when that check fails the email, SMS and push rows are all hidden.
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
                // The box gets no listener here, so nothing can write the hero preference while
                // its row is hidden.
                heroCheckBox.setOnCheckedChangeListener(null);
                suppressHeroOption = true;
            }
            else {
                SharedPreferences prefs = super.getAppPreferences();
                // If preferences are unavailable, the box keeps its layout state and no listener
                // is attached to it.
                if (prefs != null) {
                    {
                        a_2.c("NotificationsActivity - init - prefs BR Hero=" + prefs.getBoolean("prefs_NotificationHero", true), 5);
                        // Detaching first keeps the restore from running onCheckedChanged and
                        // rewriting prefs_NotificationHero; with the default true, a user who
                        // never toggled sees the box checked.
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
            // Results go to AccountOptInsListener, which resets all three boxes from the account
            // data.
            accounts.getOptIns(new AccountOptInsListener(this));

            // features may be excluded in the login data
            suppressPushOption = false;
            // Each exclusion check repeats the same loaded guard; when exclusions are not loaded,
            // the row stays visible and its box waits for the opt-ins result.
            if (loginData != null && loginData.excludedFeatures != null && loginData.excludedFeatures.featuresLoaded == true) {
                a_2.c("NotificationsActivity - init - excludeFeature DisplayPushNotificationOption " + loginData.excludedFeatures.PushSetting, 5);
                if (loginData.excludedFeatures.PushSetting) {
                    // Unless an opt-ins result has already attached the checkbox listener, forcing
                    // false here sends no request; a later opt-ins result still resets the box,
                    // but the row stays hidden.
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
            // GONE removes the row from layout, so the rows below move up instead of leaving a
            // gap.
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

        // The SMS divider sits between SMS and email, so it is shown only when both rows remain;
        // for example, SMS shown and email hidden hides it.
        if (this.smsDivider != null) {
            if (suppressSmsOption != false || suppressEmailOption != false) {
                this.smsDivider.setVisibility(View.GONE);
            }
            else {
                this.smsDivider.setVisibility(View.VISIBLE);
            }
        }
        if (this.emailDivider != null) {
            // The email divider stays if either push or hero remains below it: push hidden with
            // hero shown keeps it, but push and hero both hidden removes it.
            if (suppressEmailOption != false || (suppressPushOption != false && suppressHeroOption != false)) {
                this.emailDivider.setVisibility(View.GONE);
            }
            else {
                this.emailDivider.setVisibility(View.VISIBLE);
            }
        }
        if (this.pushDivider != null) {
            // The push divider separates push from hero, so it goes if either of them is hidden.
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
        // The enter transition is overridden before super.onResume, and onPause overrides the exit
        // transition after super.onPause.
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
        // Toggles that arrive while the activity is finishing are ignored, so teardown sends no
        // updates.
        if (buttonView != null && this !=null && !this.isFinishing()) {
            a_2.c("NotificationsActivity - onCheckChanged", 5);

            // handle the push notification option change
            if (buttonView.getId() == as.mE) {
                // Turning push off waits for confirmation through PushOptOutListener; turning it
                // on sends the new state at once without a dialog.
                if (!isChecked) {
                    final String EMPTYSTRING = "";
                    try {
                        startAlertDialog(null, new DlgLabel("DLGPUSHC"), EMPTYSTRING, new PushOptOutListener(this));
                    }
                    catch (Exception ex) {
                        a_2.a(ex);
                    }
                }
                else {
                    stopProgressDialogOnPause();
                    getApplicationContext();
                    // Unlike the SMS and email paths, only the checked state is passed here and no
                    // listener.
                    a_2.a(pushCheckBox.isChecked());
                }
            }

            // BR Hero Notification
            else if (buttonView.getId() == as.mD) {
                // The hero row never touches the account; its state goes to local storage only.
                a_2.c("NotificationsActivity - onCheckChanged - set BR Hero shared pref to:" + isChecked, 5);
                // update the BR Hero shared preference
                SharedPreferences prefs = super.getAppPreferences();
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    // This is the key init reads back, with default true.
                    editor.putBoolean("prefs_NotificationHero", isChecked);
                    PrefsUtils.save(editor);
                }
                // The same state is also written under opt_in_newsfeed through KeyboardHelper,
                // apart from the app preference.
                KeyboardHelper.putBoolean(this, "opt_in_newsfeed", isChecked);
            }

            // handle the SMS (text) notification option change
            else if (buttonView.getId() == as.mF) {
                // Mirrors the push branch: opting out waits for SmsOptOutListener, while opting in
                // is sent immediately.
                if (!isChecked) {
                    final String EMPTYSTRING = "";
                    try {
                        startAlertDialog(null, new DlgLabel("DLGSMSC"), EMPTYSTRING, new SmsOptOutListener(this));
                    }
                    catch (Exception ex) {
                        a_2.a(ex);
                    }
                }
                else {
                    stopProgressDialogOnPause();
                    // Passing accountListener2 routes the result to OptInUpdateListener, which
                    // resets all three boxes from the returned account data.
                    a_2.a(getApplicationContext(), smsCheckBox.isChecked(), accountListener2);
                }
            }

            // handle the email notification option change
            else {
                // if the e-mail checkbox is not affirmative (cleared)
                if (!emailCheckBox.isChecked()) {
                    // Any id not matched above is treated as the email box, and this branch reads
                    // emailCheckBox itself rather than isChecked. Opting out sends the update with
                    // a null address.
                    stopProgressDialogOnPause();
                    a_2.a(getApplicationContext(), emailCheckBox.isChecked(), null, accountListener2);
                }
                else {
                    // if the account has no e-mail, prompt the user for one
                    AccountData account = AccountData.getInstance(getApplicationContext());
                    // With no account data, nothing is sent and the box stays checked.
                    if (account != null) {
                        // An address must exist before opting in. EmailEntryListener either
                        // collects one or unchecks the box.
                        if (TextUtils.isEmpty(account.emailAddr)) {
                            a_2.c("NotificationsActivity - openEmailDialog", 5);
                            final String EMPTYSTRING = "";
                            try {
                                startAlertDialog(null, new DlgLabel("DLGGETEMAIL"), EMPTYSTRING, new EmailEntryListener(this));
                            }
                            catch (Exception ex) {
                                a_2.a(ex);
                            }
                        }
                        else {
                            // the account already has an e-mail address
                            stopProgressDialogOnPause();
                            // Same call as the opt-out path but with the checked state true.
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

    /**
     * Receives the opt-ins fetched in init and is the first place the push, SMS and email
     * listeners get attached.
     */
    static final class AccountOptInsListener implements AccountListener {
	
    	final NotificationsActivity activity;
	
    	AccountOptInsListener(NotificationsActivity activity) {
    		this.activity = activity;
    	}

    	// for updates to the account, update in the account data
        @Override
        public void AccountsEvent(String eventID, AccountData ad) {
            a_2.c("NotificationsActivity - init - AccountListener - AccountsEvent", 5);
            try {
                // A failure closing the progress dialog is swallowed so the boxes are still
                // refreshed.
                activity.stopProgressDialog(false);
            }
            catch (Exception e) { }

            // refresh the view
            activity.pushCheckBox.setOnCheckedChangeListener(null);
            activity.smsCheckBox.setOnCheckedChangeListener(null);
            activity.emailCheckBox.setOnCheckedChangeListener(null);

            // The mapping is crossed as written: the SMS box takes pushNotifications and the push
            // box takes marketingNotifications; only email matches by name.
            NotificationsActivity.setCheckedQuietly(activity.smsCheckBox, ad.pushNotifications.isEnabled);
            NotificationsActivity.setCheckedQuietly(activity.emailCheckBox, ad.emailNotifications.isEnabled);
            NotificationsActivity.setCheckedQuietly(activity.pushCheckBox, ad.marketingNotifications.isEnabled);

            // These three listeners are attached only here and in OptInUpdateListener, so until a
            // result arrives, toggling push, SMS or email does nothing.
            activity.pushCheckBox.setOnCheckedChangeListener(activity);
            activity.smsCheckBox.setOnCheckedChangeListener(activity);
            activity.emailCheckBox.setOnCheckedChangeListener(activity);

            // The fetch path hands the fresh account data to KeyboardHelper.updateAccount, while
            // the update path rereads it from AccountData.
            KeyboardHelper.updateAccount(activity, ad);
        
        }

        @Override
        public void AccountsUpdateEvent(String eventID, String clientRequestID) {
            // not implemented
            a_2.c("NotificationsActivity - init - AccountListener - AccountsUpdateEvent", 5);
        }

        @Override
        public void ErrorEvent(String eventID, ErrorData ed) {
            a_2.c("NotificationsActivity - init - AccountListener - ErrorEvent", 5);

            try {
                activity.stopProgressDialog(false);
            }
            catch (Exception e) { }

            // on error, show the error dialog
            if (activity != null && !activity.isFinishing()) {
                // Only DlgErrorData with a label shows a dialog; any other error just closes the
                // progress dialog and leaves the three boxes without a listener.
                if (ed != null && ed instanceof DlgErrorData) {
                    final DlgErrorData dlgErrorData = (DlgErrorData) ed;
                    if (dlgErrorData != null && dlgErrorData.dlgLabel != null) {
                        a_2.c("NotificationsActivity - init - AccountListener - ErrorEvent - dlgLabel: " + dlgErrorData.dlgLabel.toString(), 5);
                        // The error code is shown with an E prefix, so errorCode 42 becomes E42.
                        activity.startAlertDialog(null, dlgErrorData.dlgLabel, "E" + dlgErrorData.errorCode,
                        		                  new OptInsFetchErrorListener(this));
                    }
                }
            }
        }
    }

    /**
     * Whichever button is pressed, closes the error dialog and finishes the activity, because the
     * opt-ins could not be loaded.
     */
    static final class OptInsFetchErrorListener implements View.OnClickListener {
        /** User selected "OK" button, so finish the NotificationsActivity **/

    	private AccountOptInsListener parent;

    	OptInsFetchErrorListener(AccountOptInsListener parent) {
    		this.parent = parent;
    	}

    	@Override
        public void onClick(View view) {
            a_2.c("ErrorEvent - alertDialog - onClick - " + view.getTag(), 5);
            parent.activity.stopAlertDialog();
            parent.activity.finish();
        }
    }

    /**
     * Answers the push opt-out confirmation opened from onCheckedChanged; the dialog is closed
     * before the button is examined.
     */
    static final class PushOptOutListener implements View.OnClickListener {         
    	private NotificationsActivity activity; 

    	PushOptOutListener(NotificationsActivity activity) {
    		this.activity = activity;
    	}

    	@Override
        public void onClick(View view) {
            activity.stopAlertDialog();
            if (view != null) {
                a_2.c("NotificationsActivity - DlgErrorEvent - Dialog - onClick - " + view.getTag(), 5);
                // The alt button confirms and sends the unchecked state. Any other button puts the
                // box back to checked with the listener detached, so no second dialog opens.
                if (view.getTag().equals("alert_dialog_altbutton_tag")) {
                    // if "ok", re-send the push notification opt-in request
                    activity.stopProgressDialogOnPause();
                    activity.getApplicationContext();
                    boolean checked = activity.pushCheckBox.isChecked();
                    AccountListener listener = activity.accountListener2;
                    a_2.a(checked);
                }
                else {
                    // otherwise, reset the check box to "true"
                    activity.pushCheckBox.setOnCheckedChangeListener(null);
                    NotificationsActivity.setCheckedQuietly(activity.pushCheckBox, true);
                    activity.pushCheckBox.setOnCheckedChangeListener(activity);
                }
            }
        }
    }

    /**
     * Same flow as PushOptOutListener for the SMS box, except the confirmed request carries
     * accountListener2.
     */
    static final class SmsOptOutListener implements View.OnClickListener {
    	private NotificationsActivity activity;

    	SmsOptOutListener(NotificationsActivity activity) {
    		this.activity = activity;
    	}

    	@Override
        public void onClick(View view) {
            activity.stopAlertDialog();
            if (view != null) {
                a_2.c("NotificationsActivity - DlgErrorEvent - Dialog - onClick - " + view.getTag(), 5);
                if (view.getTag().equals("alert_dialog_altbutton_tag")) {
                    // if "ok", re-send the sms notification opt-in request
                    activity.stopProgressDialogOnPause();
                    Context ctx = activity.getApplicationContext();
                    a_2.a(ctx, activity.smsCheckBox.isChecked(), activity.accountListener2);
                }
                else {
                    // otherwise, reset the check box to "true"
                    activity.smsCheckBox.setOnCheckedChangeListener(null);
                    NotificationsActivity.setCheckedQuietly(activity.smsCheckBox, true);
                    activity.smsCheckBox.setOnCheckedChangeListener(activity);
                }
            }
        }
    }

    /**
     * Answers the address prompt shown when email is checked but the account has no address.
     */
    static final class EmailEntryListener implements View.OnClickListener {
    	private NotificationsActivity activity;

    	EmailEntryListener(NotificationsActivity activity) {
    		this.activity = activity;
    	}

    	@Override
        public void onClick(View view) {
            if (view != null) {
                a_2.c("NotificationsActivity - openEmailDialog - onClick - " + view.getTag(), 5);
                // Only the primary button submits. If validateText(1, "") fails, the dialog stays
                // open and the box stays checked.
                if (view.getTag().equals("alert_dialog_pributton_tag")) {
                    if (activity.getAlertDialogFragment().validateText(1, "")) {
                        String email = activity.getAlertDialogFragment().getText();
                        activity.stopAlertDialog();
                        // The address is sent first with no listener, then the opt-in with the
                        // same address; only that second call carries accountListener2.
                        activity.stopProgressDialogOnPause();
                        // preset the e-mail address in the data manager; do not do a cascading update
                        a_2.a(activity.getApplicationContext(), email, (AccountListener) null);
                        // update the checkbox accordingly
                        a_2.a(activity.getApplicationContext(), activity.emailCheckBox.isChecked(), email, activity.accountListener2);
                    }
                }
                // otherwise, reset the check box to "false"
                else {
                    // Any other button closes the dialog and quietly unchecks the box, since email
                    // cannot be opted in without an address.
                    activity.stopAlertDialog();
                    activity.emailCheckBox.setOnCheckedChangeListener(null);
                    NotificationsActivity.setCheckedQuietly(activity.emailCheckBox, false);
                    activity.emailCheckBox.setOnCheckedChangeListener(activity);
                }
            }
        }
    }

    /**
     * Handles a result Bundle carrying an "email" string; result codes other than OK and CANCELED
     * are ignored.
     */
    static final class EmailResultReceiver implements DefaultResultReceiver.Receiver {
	
    	private NotificationsActivity activity;

    	EmailResultReceiver(NotificationsActivity activity) {
    		this.activity = activity;
    	}

    	@Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            try {
                // process the email, only if a valid result code
                if (resultCode == Activity.RESULT_OK) {
                    // A null bundle throws here and is handed to a_2.a by the catch below.
                    final String email = resultData.getString("email");
                    if (!activity.isFinishing()) {
                        activity.stopProgressDialogOnPause();
                    }
                    // Sent even while the activity is finishing; only the progress-dialog call is
                    // skipped then.
                    a_2.a(activity, email, activity.accountListener2);
                }
                // if the user has cancelled, clear the e-mail check box
                else if (resultCode == Activity.RESULT_CANCELED && activity.emailCheckBox != null && activity.emailCheckBox.isChecked()) {
                    // Unlike the other resets, the listener stays attached, so onCheckedChanged
                    // runs its email branch with the box cleared and sends the opt-out.
                    activity.emailCheckBox.setChecked(false);
                }
            }
            catch (Exception e) {
                a_2.a(e);
            }
        }
    }

    /**
     * Receives the results of the SMS and email update requests made with accountListener2.
     */
    static final class OptInUpdateListener implements AccountListener {
	
        final NotificationsActivity activity;

    	OptInUpdateListener(NotificationsActivity activity) {
    	    this.activity = activity;
        }

    	// update the account data
        @Override
        public void AccountsEvent(String eventID, AccountData ad) {
            try {
                activity.stopProgressDialog(false);
            }
            catch (Exception e) { }
            // refresh the view
            activity.pushCheckBox.setOnCheckedChangeListener(null);
            activity.smsCheckBox.setOnCheckedChangeListener(null);
            activity.emailCheckBox.setOnCheckedChangeListener(null);

            // Same crossed mapping as AccountOptInsListener: SMS from pushNotifications, push from
            // marketingNotifications.
            NotificationsActivity.setCheckedQuietly(activity.smsCheckBox, ad.pushNotifications.isEnabled);
            NotificationsActivity.setCheckedQuietly(activity.emailCheckBox, ad.emailNotifications.isEnabled);
            NotificationsActivity.setCheckedQuietly(activity.pushCheckBox, ad.marketingNotifications.isEnabled);

            activity.pushCheckBox.setOnCheckedChangeListener(activity);
            activity.smsCheckBox.setOnCheckedChangeListener(activity);
            activity.emailCheckBox.setOnCheckedChangeListener(activity);

        }

        @Override
        public void AccountsUpdateEvent(String eventID, String clientRequestID) {
            a_2.c("NotificationsActivity - AccountsUpdateEvent - " + clientRequestID, 5);
            try {
                activity.stopProgressDialog(false);
            }
            catch (Exception e) { }
            // An update acknowledgement leaves the boxes alone; the account is reread from the
            // AccountData singleton and passed to KeyboardHelper.updateAccount.
            final AccountData ad = AccountData.getInstance(activity.getApplicationContext());
            KeyboardHelper.updateAccount(activity, ad);
        }


        // Show Dialog; finish() the activity when it is dismissed
        @Override
        public void ErrorEvent(String eventID, ErrorData ed) {
            a_2.c("NotificationsActivity - ErrorEvent", 4);
            try {
                activity.stopProgressDialog(false);
            }
            catch (Exception e) { }
            if (activity != null && !activity.isFinishing()) {
                // As with the fetch, only DlgErrorData with a label opens a dialog, using the same
                // E-prefixed code.
                if (ed != null && ed instanceof DlgErrorData) {
                    final DlgErrorData dlgErrorData = (DlgErrorData) ed;
                    if (dlgErrorData != null && dlgErrorData.dlgLabel != null) {
                        a_2.c("ErrorEvent - dlgLabel: " + dlgErrorData.dlgLabel.toString(), 5);
                        activity.startAlertDialog(null, dlgErrorData.dlgLabel, "E" + dlgErrorData.errorCode,
                        		                  new OptInUpdateErrorListener(this));
                    }
                }
            }
        }

    }

    /**
     * Whichever button is pressed, closes the error dialog and finishes the activity.
     */
    static final class OptInUpdateErrorListener implements View.OnClickListener {
        /** User selected "OK" button, so finish the NotificationsActivity **/
	
        private OptInUpdateListener parent;

        OptInUpdateErrorListener(OptInUpdateListener parent) {
    	    this.parent = parent;
        }

    	@Override
        public void onClick(View view) {
            a_2.c("ErrorEvent - alertDialog - onClick - " + view.getTag(), 5);
            parent.activity.stopAlertDialog();
            parent.activity.finish();
        }
    }
}
