/*
 * Handles a click in the recipient insight alert. Unless the view or activity is null or the
 * activity is finishing, it stops the alert and then goes back, but only if
 * registerConversationListener returns false.
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

class InsightDialogCloseListener implements View.OnClickListener {

    private TabDialpadFragmentActivity activity;

    InsightDialogCloseListener(TabDialpadFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == null || activity == null) {
            return;
        } else if (activity.isFinishing()) {
            return;
        }
        a_2.c("TabDialpadFragmentActivity - startCallAfterRecipientInsight - Alert Dialog - onClick - " + v.getTag(), 5);
        activity.stopAlertDialog();

        // When this returns true the back step is skipped.
        if (activity.registerConversationListener()) {
            return;
        }
        activity.onBackPressed();

    }

}
