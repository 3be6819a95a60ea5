/*
 * Handles a click in the recipient insight alert. After the null and finishing checks it stops the
 * alert, and goes back only when registerConversationListener returns false.
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

class InsightDialogClickListener implements View.OnClickListener {

    private TabDialpadFragmentActivity activity;

    InsightDialogClickListener(TabDialpadFragmentActivity activity) {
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

        // A true return ends the handler here and leaves the activity on screen.
        if (activity.registerConversationListener()) {
            return;
        }
        activity.onBackPressed();

    }

}
