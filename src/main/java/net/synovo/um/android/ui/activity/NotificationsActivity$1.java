package net.synovo.um.android.ui.activity;

import bo.app.a_2;

import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.util.KeyboardHelper;

/**
 * Receives the opt-ins fetched in init and copies them onto the check boxes.
 */
class NotificationsActivity$1 implements AccountListener {
	
	final NotificationsActivity activity;
	
	NotificationsActivity$1(NotificationsActivity activity) {
		this.activity = activity;
	}

	// for updates to the account, update in the account data
    @Override
    public void AccountsEvent(String eventID, AccountData ad) {
        a_2.c("NotificationsActivity - init - AccountListener - AccountsEvent", 5);
        try {
            // A failure to stop the progress dialog is swallowed so the boxes are still refreshed.
            activity.stopProgressDialog(false);
        }
        catch (Exception e) { }

        // refresh the view
        activity.pushCheckBox.setOnCheckedChangeListener(null);
        activity.smsCheckBox.setOnCheckedChangeListener(null);
        activity.emailCheckBox.setOnCheckedChangeListener(null);

        NotificationsActivity.setCheckedQuietly(activity.smsCheckBox, ad.pushNotifications.isEnabled);
        NotificationsActivity.setCheckedQuietly(activity.emailCheckBox, ad.emailNotifications.isEnabled);
        NotificationsActivity.setCheckedQuietly(activity.pushCheckBox, ad.marketingNotifications.isEnabled);

        activity.pushCheckBox.setOnCheckedChangeListener(activity);
        activity.smsCheckBox.setOnCheckedChangeListener(activity);
        activity.emailCheckBox.setOnCheckedChangeListener(activity);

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
            if (ed != null && ed instanceof DlgErrorData) {
                final DlgErrorData dlgErrorData = (DlgErrorData) ed;
                if (dlgErrorData != null && dlgErrorData.dlgLabel != null) {
                    a_2.c("NotificationsActivity - init - AccountListener - ErrorEvent - dlgLabel: " + dlgErrorData.dlgLabel.toString(), 5);
                    // The error code is shown prefixed with E; for example, code 12 gives E12.
                    // Dismissing the dialog closes the screen.
                    activity.startAlertDialog(null, dlgErrorData.dlgLabel, "E" + dlgErrorData.errorCode,
                    		                  new NotificationsActivity$1$1(this));
                }
            }
        }
    }
}
