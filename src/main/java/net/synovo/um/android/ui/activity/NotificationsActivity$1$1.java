package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

/**
 * Dismisses the error dialog and finishes the activity, so a failed opt-in fetch closes the
 * screen.
 */
class NotificationsActivity$1$1 implements View.OnClickListener {
    /** User selected "OK" button, so finish the NotificationsActivity **/

	private NotificationsActivity$1 parent;

	NotificationsActivity$1$1(NotificationsActivity$1 parent) {
		this.parent = parent;
	}

	@Override
    public void onClick(View view) {
        a_2.c("ErrorEvent - alertDialog - onClick - " + view.getTag(), 5);
        parent.activity.stopAlertDialog();
        parent.activity.finish();
    }
}
