package net.synovo.um.android.ui.listener;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Watches a native (cellular) call placed from the older dial pad and reports its end to the
 * receiver: -1 when the call went off-hook and then back to idle (it took place; the bundle holds
 * "PhoneNumber"), 0 when the phone went back to idle without the call starting (abandoned).
 * The first idle state reported on registration is skipped; one result is sent per call.
 */
public class CallStateListener extends PhoneStateListener {
	public static final int RESULT_CALL_ENDED = -1;
	public static final int RESULT_ABANDONED = 0;

	private final Context context;
	private final ResultReceiver receiver;
	private boolean firstState = true;
	private boolean offHook = false;
	private boolean active = false;
	private boolean reported = false;
	private String number;

	public CallStateListener(Context context, ResultReceiver receiver) {
		this.context = context;
		this.receiver = receiver;
	}

	@Override
	public void onCallStateChanged(int state, String phoneNumber) {
		super.onCallStateChanged(state, phoneNumber);
		if (phoneNumber != null && !phoneNumber.isEmpty()) {
			number = phoneNumber;
		}
		boolean initial = firstState;
		firstState = false;
		switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				offHook = true;
				active = true;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				active = true;
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				if (initial && !active) {
					return;
				}
				report(offHook ? RESULT_CALL_ENDED : RESULT_ABANDONED);
				break;
			default:
				break;
		}
	}

	void report(int resultCode) {
		if (reported || receiver == null) {
			return;
		}
		reported = true;
		Bundle data = new Bundle();
		if (number != null) {
			data.putString("PhoneNumber", number);
		}
		receiver.send(resultCode, data);
	}

	public Context getContext() {
		return context;
	}
}
