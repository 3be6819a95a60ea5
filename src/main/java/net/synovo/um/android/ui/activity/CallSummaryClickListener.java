/*
 * Single-click handler for CallSummaryActivity's buttons that dispatches on the view id. The as.aN
 * button sets the close-timer flag, cancels any pending close timer and finishes the activity,
 * while as.aQ calls the activity's callBack method. Clicks on a null or disabled view, or while
 * the activity is finishing, do nothing.
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;
import bo.app.as;

import net.synovo.um.android.ui.listener.SingleClickListener;

class CallSummaryClickListener extends SingleClickListener {
    private final CallSummaryActivity activity;

    CallSummaryClickListener(CallSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        a_2.c("CallSummaryActivity - onClick", 5);

        // Disabled views are skipped, so a greyed-out control does nothing even if the click
        // reaches here.
        if (v != null && activity != null && !activity.isFinishing() &&
                v.isEnabled()) {
            int id = v.getId();
            Object oTag = v.getTag();

            if (id == as.aN) {
                // set close timer appropriately
                CallSummaryActivity.setCloseTimerEnabled(activity, true);
                if (activity.closeTimer != null) {
                    a_2.c("CallSummaryActivity - onClick - cancel closeTimer", 5);
                    // Cancelling and purging before finish drops the scheduled CloseTimerTask, so
                    // it does not run later against this activity.
                    activity.closeTimer.cancel();
                    activity.closeTimer.purge();
                }

                activity.finish();

            } else if (id == as.aQ) {
                a_2.c("CallSummaryActivity - onClick - callback - attemptType=" + activity.attemptType +
                        " phoneNumber=" + activity.phoneNumber +
                        " contactId=" + activity.contactId +
                        " isP2P=" + activity.isP2P, 5);

                activity.callBack();
            }
        }
    }
}
