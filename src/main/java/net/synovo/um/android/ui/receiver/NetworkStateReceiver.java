/*
 * Holds a context and shared preferences supplied at construction and returns them through
 * getters. onReceive ignores every broadcast.
 */
package net.synovo.um.android.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class NetworkStateReceiver extends BroadcastReceiver {

    private Context context;
    private SharedPreferences mPrefs;

    /**
     * Both arguments are stored exactly as given, without null checks.
     */
    public NetworkStateReceiver(Context context, SharedPreferences prefs) {
        this.context = context;
        this.mPrefs = prefs;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public Context getContext() {
        return context;
    }

    public SharedPreferences getSharedPreferences() {
        return  mPrefs;
    }
}
