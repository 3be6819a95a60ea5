package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

import net.synovo.um.android.api.com.listener.AccountListener;

/**
 * Handles the email-entry dialog shown when email is checked but the account has no address.
 */
class NotificationsActivity$4 implements View.OnClickListener {
	private NotificationsActivity activity;

	NotificationsActivity$4(NotificationsActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View view) {
        if (view != null) {
            a_2.c("NotificationsActivity - openEmailDialog - onClick - " + view.getTag(), 5);
            // Only the primary button with text passing validateText proceeds. If validation
            // fails, the dialog stays open and nothing is sent.
            if (view.getTag().equals("alert_dialog_pributton_tag")) {
                if (activity.getAlertDialogFragment().validateText(1, "")) {
                    String email = activity.getAlertDialogFragment().getText();
                    activity.stopAlertDialog();
                    activity.stopProgressDialogOnPause();
                    // preset the e-mail address in the data manager; do not do a cascading update
                    a_2.a(activity.getApplicationContext(), email, (AccountListener) null);
                    // update the checkbox accordingly
                    a_2.a(activity.getApplicationContext(), activity.emailCheckBox.isChecked(), email, activity.accountListener2);
                }
            }
            // otherwise, reset the check box to "false"
            else {
                // Any other button unchecks the box with the listener detached, so no request goes
                // out and the account keeps no email opt-in.
                activity.stopAlertDialog();
                activity.emailCheckBox.setOnCheckedChangeListener(null);
                NotificationsActivity.setCheckedQuietly(activity.emailCheckBox, false);
                activity.emailCheckBox.setOnCheckedChangeListener(activity);
            }
        }
    }
}
