package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

import net.synovo.um.android.api.com.listener.AccountListener;

/**
 * Handles the confirmation dialog shown when push is unchecked.
 */
class NotificationsActivity$2 implements View.OnClickListener {         
	private NotificationsActivity activity; 

	NotificationsActivity$2(NotificationsActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View view) {
        activity.stopAlertDialog();
        if (view != null) {
            a_2.c("NotificationsActivity - DlgErrorEvent - Dialog - onClick - " + view.getTag(), 5);
            // Only the alt button sends the change; any other button re-checks the box.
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
