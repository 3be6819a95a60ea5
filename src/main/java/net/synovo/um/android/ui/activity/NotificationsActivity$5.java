package net.synovo.um.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import bo.app.a_2;

import net.synovo.um.android.ui.receiver.DefaultResultReceiver;

/**
 * Handles the email-entry result. RESULT_OK carries the address under the key "email".
 */
class NotificationsActivity$5 implements DefaultResultReceiver.Receiver {
	
	private NotificationsActivity activity;

	NotificationsActivity$5(NotificationsActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        try {
            // process the email, only if a valid result code
            if (resultCode == Activity.RESULT_OK) {
                final String email = resultData.getString("email");
                // The progress dialog is skipped once the activity is finishing, but the update is
                // still sent.
                if (!activity.isFinishing()) {
                    activity.stopProgressDialogOnPause();
                }
                a_2.a(activity, email, activity.accountListener2);
            }
            // if the user has cancelled, clear the e-mail check box
            else if (resultCode == Activity.RESULT_CANCELED && activity.emailCheckBox != null && activity.emailCheckBox.isChecked()) {
                activity.emailCheckBox.setChecked(false);
            }
        }
        catch (Exception e) {
            a_2.a(e);
        }
    }
}
