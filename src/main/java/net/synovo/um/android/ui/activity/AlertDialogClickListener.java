/*
 * Click handler that closes CallSummaryActivity's alert dialog: it hands the clicked view's tag to
 * a_2.c when a view is given, then calls stopAlertDialog in every case.
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

class AlertDialogClickListener implements View.OnClickListener {
    private final CallSummaryActivity activity;

    AlertDialogClickListener(CallSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            a_2.c("CallSummaryActivity - ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
        }

        activity.stopAlertDialog();
    }
}
