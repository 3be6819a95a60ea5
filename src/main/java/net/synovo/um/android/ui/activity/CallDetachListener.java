/*
 * Reacts when an incoming call dialog detaches, using the call details captured at construction.
 * It first stops, resets and releases the shared static media player and cancels the vibrator,
 * each in its own try so a failure in one does not block the other. It then clears the handler's
 * queue and works out a call id for the record. Finally it branches on the result code: 0 accepts
 * the call, and -4, -5, -6 and -8 each update the P2P record and restore the keyguard before
 * leaving the screen in their own way.
 */
package net.synovo.um.android.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import bo.app.a_2;

import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.ui.fragment.BaseFragment;

import org.json.JSONObject;

class CallDetachListener implements BaseFragment.OnDetachListener {

	/**
	 * All fields are set once by the constructor and only read in onDetach.
	 */
	private TabDialpadFragmentActivity activity;
	private int callType;
	private Handler handler;
	private String callInfoJson;
	private String callId;
	private Integer attemptId;
	private String displayName;


	CallDetachListener(TabDialpadFragmentActivity activity, Handler handler, String callInfoJson, String callId, Integer attemptId, String displayName, int callType) {
		this.activity = activity;
		this.handler = handler;
		this.callInfoJson = callInfoJson;
		this.callId = callId;
		this.attemptId = attemptId;
		this.displayName = displayName;
		this.callType = callType;
	}

	@Override
	public void onDetach(int dialogId, int rc, Bundle extras) {
		a_2.c("TabDialpadFragmentActivity - processIntent - detachListener - resultCode=" + rc, 5);
		try {
			if (TabDialpadFragmentActivity.getMediaPlayer() != null) {
				TabDialpadFragmentActivity.getMediaPlayer().stop();
				TabDialpadFragmentActivity.getMediaPlayer().reset();
				TabDialpadFragmentActivity.getMediaPlayer().release();
			}
		} catch (Exception e) {
			a_2.a(e);
			try {
				// On failure the static field is set to null, which drops the reference to the
				// player that threw.
				TabDialpadFragmentActivity.mediaPlayer = null;
			} catch (Exception ex) {
				a_2.a(ex);
			}

		}
		try {
			if (TabDialpadFragmentActivity.getVibrator(activity.getApplicationContext()) != null) {
				TabDialpadFragmentActivity.getVibrator(activity.getApplicationContext()).cancel();
			}
		} catch (Exception e) {
			a_2.a(e);
		}

		if (handler != null) {
			// A null token removes every pending callback and message on this handler, so nothing
			// queued earlier on it runs after the dialog is gone.
			handler.removeCallbacksAndMessages(null);
		}
		// Fallback id built from the user's own phone number and the current time, shaped like
		// p2p_<number>_<millis>.
		String callIdForManualRecord = "p2p_" + AuthKeys.getInstance(activity.getApplicationContext()).phoneNumber + "_" + System.currentTimeMillis();

		if (callInfoJson != null) {
			try {
				JSONObject callInfo = new JSONObject(callInfoJson);
				// If the JSON does not parse or has no callid, getString throws and the fallback
				// id from above is kept.
				callIdForManualRecord = callInfo.getString("callid");
			} catch (Exception e) {
				a_2.a(e);
			}
		}
		// Result codes other than 0, -4, -5, -6 and -8 fall through with only the player, vibrator
		// and handler cleanup done.
		if (rc == 0) {

			// A null attemptId is passed on as null; String.valueOf on it would give the text
			// "null" instead.
			activity.receiveCall(callId, callInfoJson, attemptId != null ? String.valueOf(attemptId) : null, callType);

		} else if (rc == -4) {


			activity.refuseCall(callType);
			// -4 and -5 run the same steps and differ only in the arguments to updateP2PCdr: 1 and
			// true here, 0 and false for -5.
			activity.updateP2PCdr(callIdForManualRecord, 1, true);
			KeyboardHelper.restoreKeyguard(activity, activity.keyguardLock);
			// With other activities below this one in the task, going back returns to them; as
			// task root it opens startActivity(57, 52) instead of backing out of the task.
			if (!activity.isTaskRoot()) {
				activity.onBackPressed();
			} else {
				activity.startActivity(57, Integer.valueOf(52));
			}
		} else if (rc == -5) {

			activity.refuseCall(callType);
			activity.updateP2PCdr(callIdForManualRecord, 0, false);
			KeyboardHelper.restoreKeyguard(activity, activity.keyguardLock);
			if (!activity.isTaskRoot()) {
				activity.onBackPressed();
			} else {
				activity.startActivity(57, Integer.valueOf(52));
			}
		} else if (rc == -6) {
			activity.refuseCall(callType);
			KeyboardHelper.restoreKeyguard(activity, activity.keyguardLock);

			activity.updateP2PCdr(callIdForManualRecord, 1, true);

			// Unlike -4 and -5, -6 goes back only when this is not the home page
			// (registerConversationListener), as the dial pad does after a refused call.
			if (!activity.registerConversationListener()) {
				activity.onBackPressed();
			}

		} else if (rc == -8) {

			// Unlike the other branches, -8 does not call refuseCall; it restores the keyguard,
			// records with 0 and false, and leaves the screen.
			KeyboardHelper.restoreKeyguard(activity, activity.keyguardLock);
			activity.updateP2PCdr(callIdForManualRecord, 0, false);
			if (!activity.isTaskRoot()) {
				activity.onBackPressed();
			} else {
				activity.startActivity(57, Integer.valueOf(52));
			}
		}

	}

}
