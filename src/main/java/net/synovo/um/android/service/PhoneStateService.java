package net.synovo.um.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Follows a cellular call placed from the older dial pad: while it runs it listens to the phone's
 * call state, and when the call has ended (off-hook, then idle) it marks the call as finished in the
 * app's preferences (CALL_STATE_SERVICE_FINISHED, BR_CALL_STATE_SUMMARY: the call summary may be
 * shown) and stops. The dial pad stops it when the summary was handled.
 */
public final class PhoneStateService extends Service {
    static final String PREFERENCES = "IDT_UMA_PREFERENCES";

    private TelephonyManager telephonyManager;
    private boolean offHook;

    @SuppressWarnings("deprecation")
    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                offHook = true;
            } else if (state == TelephonyManager.CALL_STATE_IDLE && offHook) {
                offHook = false;
                SharedPreferences.Editor editor = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
                editor.putBoolean("CALL_STATE_SERVICE_FINISHED", true);
                editor.putBoolean("BR_CALL_STATE_SUMMARY", true);
                editor.apply();
                stopSelf();
            }
        }
    };

    @Override
    @SuppressWarnings("deprecation")
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                } catch (SecurityException e) {
                    // without READ_PHONE_STATE the call's end can't be followed
                    stopSelf();
                }
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onDestroy() {
        if (telephonyManager != null) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
