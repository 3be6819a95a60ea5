package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.view.View;

import bo.app.a_2;

/**
 * Handles the confirmation dialog shown when SMS is unchecked.
 */
class NotificationsActivity$3 implements View.OnClickListener {
	private NotificationsActivity activity;

	NotificationsActivity$3(NotificationsActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View view) {
        activity.stopAlertDialog();
        if (view != null) {
            a_2.c("NotificationsActivity - DlgErrorEvent - Dialog - onClick - " + view.getTag(), 5);
            // Only the alt button sends the change; any other button re-checks the box.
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
