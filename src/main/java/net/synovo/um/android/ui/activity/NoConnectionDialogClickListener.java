/*
 * Handles a click in the no connection alert: unless the activity is finishing, it stops the alert
 * and then goes back only if registerConversationListener returns false.
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

class NoConnectionDialogClickListener implements View.OnClickListener {

    private TabDialpadFragmentActivity activity;

    NoConnectionDialogClickListener(TabDialpadFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The finishing check comes before anything else, so a late click on a closing screen has
        // no effect.
        if (activity.isFinishing()) {
            return;
        }
        a_2.c("TabDialpadFragmentActivity - onHandleRequestCall - No connection Alert Dialog - onClick - "
                + v.getTag(), 5);
        activity.stopAlertDialog();

        if (activity.registerConversationListener()) {
            return;
        }
        activity.onBackPressed();

    }

}
