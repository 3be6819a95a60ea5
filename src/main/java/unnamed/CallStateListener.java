/*
 * Turns each telephony call-state code into one of the strings "IDLE", "OFFHOOK", "RINGING" or
 * "UNKNOWN" and sends it to the plugin's call-state event sink. Every change yields at most one
 * event, and it is dropped when the plugin currently has no sink.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import io.flutter.plugin.common.EventChannel;

import java.util.Objects;

/**
 * Listener to detect call state changes: ringing, in call (off hook) or idle (not in call).
 */

public final class CallStateListener extends PhoneStateListener {
    public final CallUtilitiesPlugin plugin;

    public CallStateListener(CallUtilitiesPlugin callUtilitiesPlugin) {
        this.plugin = callUtilitiesPlugin;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
        // Fails with NullPointerException before any mapping if the listener was built with a null
        // plugin.
        Objects.requireNonNull(plugin);
        String callState;
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                callState = "IDLE";
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                callState = "OFFHOOK";
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                callState = "RINGING";
                break;
            // Any code other than the three TelephonyManager states is reported as "UNKNOWN".
            default:
                callState = "UNKNOWN";
        }
        EventChannel.EventSink callStateSink = plugin.getCallStateSink();
        // The sink is fetched on every change, so events flow only while the plugin holds one.
        if (callStateSink != null) {
            callStateSink.success(callState);
        }
    }
}
