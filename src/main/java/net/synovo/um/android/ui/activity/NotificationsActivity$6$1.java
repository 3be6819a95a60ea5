package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

/**
 * Closes the error dialog and finishes the activity, so a failed opt-in update closes the screen.
 */
class NotificationsActivity$6$1 implements View.OnClickListener {
    /** User selected "OK" button, so finish the NotificationsActivity **/
	
    private NotificationsActivity$6 parent;

    NotificationsActivity$6$1(NotificationsActivity$6 parent) {
	    this.parent = parent;
    }

	@Override
    public void onClick(View view) {
        a_2.c("ErrorEvent - alertDialog - onClick - " + view.getTag(), 5);
        parent.activity.stopAlertDialog();
        parent.activity.finish();
    }
}
