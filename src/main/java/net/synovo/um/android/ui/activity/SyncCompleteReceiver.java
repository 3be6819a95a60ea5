/*
 * Broadcast receiver that, on the APPC action, calls onChange(true, null) on CallSummaryActivity's
 * contacts observer, driving the same observer that content changes reach. Other actions are
 * ignored, and nothing happens when no observer is set.
 */
package net.synovo.um.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bo.app.a_2;

class SyncCompleteReceiver extends BroadcastReceiver {
    private final CallSummaryActivity activity;

    SyncCompleteReceiver(CallSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("APPC")) {
            a_2.c("CallSummaryActivity - syncCompleteReceiver - onReceive - ACTION_SYNC_PHONE_CONTACTS", 5);
            if (activity.contactsObserver != null) {
                activity.contactsObserver.onChange(true, null);
            }
        }
    }
}
