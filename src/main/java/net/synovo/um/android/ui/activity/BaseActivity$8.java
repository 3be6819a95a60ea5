/*
 * Network state receiver that hands every broadcast to activity.onNetworkChangeReceive in place of
 * NetworkStateReceiver's own onReceive, which is not called.
 */
package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import net.synovo.um.android.ui.receiver.NetworkStateReceiver;

class BaseActivity$8 extends NetworkStateReceiver {
    private BaseActivity activity;
    BaseActivity$8(BaseActivity baseActivity, Context context, SharedPreferences preferences) {
        super(context, null);
        this.activity = baseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the context reaches the activity; the intent is not passed on.
        activity.onNetworkChangeReceive(context);
    }
}
