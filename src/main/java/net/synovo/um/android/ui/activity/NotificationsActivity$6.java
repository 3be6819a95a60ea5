package net.synovo.um.android.ui.activity;

import bo.app.a_2;

import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.util.KeyboardHelper;

/**
 * Receives the results of the opt-in updates sent from the check boxes and the dialogs.
 */
class NotificationsActivity$6 implements AccountListener {
	
    final NotificationsActivity activity;

	NotificationsActivity$6(NotificationsActivity activity) {
	    this.activity = activity;
    }

	// update the account data
    @Override
    public void AccountsEvent(String eventID, AccountData ad) {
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

    }

    @Override
    public void AccountsUpdateEvent(String eventID, String clientRequestID) {
        a_2.c("NotificationsActivity - AccountsUpdateEvent - " + clientRequestID, 5);
        try {
            // Stopping the progress dialog may fail silently; the account is still re-read
            // afterwards.
            activity.stopProgressDialog(false);
        }
        catch (Exception e) { }
        // After an update, the shared AccountData is read again and passed to KeyboardHelper.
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
        // Nothing is shown once the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            // Only DlgErrorData with a label shows a dialog, and dismissing it finishes the
            // screen. Any other error only closes the progress dialog.
            if (ed != null && ed instanceof DlgErrorData) {
                final DlgErrorData dlgErrorData = (DlgErrorData) ed;
                if (dlgErrorData != null && dlgErrorData.dlgLabel != null) {
                    a_2.c("ErrorEvent - dlgLabel: " + dlgErrorData.dlgLabel.toString(), 5);
                    activity.startAlertDialog(null, dlgErrorData.dlgLabel, "E" + dlgErrorData.errorCode,
                    		                  new NotificationsActivity$6$1(this));
                }
            }
        }
    }

}
