package net.synovo.um.android.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import bo.app.a_2;

import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.ui.fragment.BaseFragment;

import org.json.JSONObject;

class CallDetachListener implements BaseFragment.OnDetachListener {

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

	/**
	 * Ringing and pending handler work are stopped for every result, then rc decides the rest. 0
	 * starts the call. -4 and -6 end the attempt and record 1/true. -5 ends it and records
	 * 0/false. -8 records 0/false without ending the attempt. Other codes only get the cleanup.
	 */
	@Override
	public void onDetach(int dialogId, int rc, Bundle extras) {
		a_2.c("TabDialpadFragmentActivity - processIntent - detachListener - resultCode=" + rc, 5);
		try {
			if (TabDialpadFragmentActivity.getMediaPlayer(activity.getApplicationContext()) != null) {
				TabDialpadFragmentActivity.getMediaPlayer(activity.getApplicationContext()).stop();
				TabDialpadFragmentActivity.getMediaPlayer(activity.getApplicationContext()).reset();
				TabDialpadFragmentActivity.getMediaPlayer(activity.getApplicationContext()).release();
			}
		} catch (Exception e) {
			a_2.a(e);
			try {
				TabDialpadFragmentActivity.setMediaPlayer(null);
			} catch (Exception ex) {
				a_2.a(ex);
			}

		}
		try {
			if (TabDialpadFragmentActivity.getCallTimer(activity.getApplicationContext()) != null) {
				TabDialpadFragmentActivity.getCallTimer(activity.getApplicationContext()).cancel();
			}
		} catch (Exception e) {
			a_2.a(e);
		}

		if (handler != null) {
			// A null token removes every pending callback and message on this handler.
			handler.removeCallbacksAndMessages(null);
		}
		// This is the fallback record id, shaped like "p2p_<own phone number>_<current millis>".
		String callIdForManualRecord = "p2p_" + AuthKeys.getInstance(activity.getApplicationContext()).phoneNumber + "_" + System.currentTimeMillis();

		if (callInfoJson != null) {
			try {
				// A parse failure or a missing "callid" key keeps the generated fallback id.
				JSONObject callInfo = new JSONObject(callInfoJson);
				callIdForManualRecord = callInfo.getString("callid");
			} catch (Exception e) {
				a_2.a(e);
			}
		}
		if (rc == 0) {

			TabDialpadFragmentActivity.startCallFromAttempt(activity, callId, callInfoJson, attemptId, displayName,
					callType);

		} else if (rc == -4) {


			TabDialpadFragmentActivity.endCallAttempt(activity, callType);
			TabDialpadFragmentActivity.updateCallRecord(activity, callIdForManualRecord, 1, true);
			KeyboardHelper.restoreKeyguard(activity, activity.keyguardLock);
			if (!activity.isTaskRoot()) {
				activity.onBackPressed();
			} else {
				activity.startActivity(57, Integer.valueOf(52));
			}
		} else if (rc == -5) {

			TabDialpadFragmentActivity.endCallAttempt(activity, callType);
			TabDialpadFragmentActivity.updateCallRecord(activity, callIdForManualRecord, 0, false);
			KeyboardHelper.restoreKeyguard(activity, activity.keyguardLock);
			if (!activity.isTaskRoot()) {
				activity.onBackPressed();
			} else {
				activity.startActivity(57, Integer.valueOf(52));
			}
		} else if (rc == -6) {
			TabDialpadFragmentActivity.endCallAttempt(activity, callType);
			KeyboardHelper.restoreKeyguard(activity, activity.keyguardLock);

			TabDialpadFragmentActivity.updateCallRecord(activity, callIdForManualRecord, 1, true);

			// Unlike -4 and -5, -6 leaves navigation to finishCallFlow rather than going back or
			// home.
			TabDialpadFragmentActivity.finishCallFlow(activity, true);

		} else if (rc == -8) {

			KeyboardHelper.restoreKeyguard(activity, activity.keyguardLock);
			TabDialpadFragmentActivity.updateCallRecord(activity, callIdForManualRecord, 0, false);
			if (!activity.isTaskRoot()) {
				activity.onBackPressed();
			} else {
				activity.startActivity(57, Integer.valueOf(52));
			}
		}

	}

}
