/*
 * Timer task for CallSummaryActivity's close timer: it finishes the activity unless keepOpen is
 * set or the activity is already finishing, then sets the close-timer flag and cancels and purges
 * the timer so it does not run again.
 */
package net.synovo.um.android.ui.activity;

import bo.app.a_2;

import java.util.TimerTask;

class CloseTimerTask extends TimerTask {
    private final CallSummaryActivity activity;

    CloseTimerTask(CallSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        a_2.c("CallSummaryActivity - closeTimer - run", 5);
        if (!activity.keepOpen && !activity.isFinishing())
            activity.finish();
        CallSummaryActivity.setCloseTimerEnabled(activity, true);
        if (activity.closeTimer != null) {
            activity.closeTimer.cancel();
            activity.closeTimer.purge();
        }
    }
}
