/*
 * Implements the dial pad's callbacks by forwarding each request to the activity passed in.
 * Requests that start a screen are dropped once the activity is finishing, and the call summary
 * also needs a non-null intent. The warning, failure and permission requests are passed through
 * without checks.
 */
package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import bo.app.a_2;

class DialPadActivityListenerImpl implements TabDialpadFragmentActivity.DialPadActivityListener {
	
	private TabDialpadFragmentActivity activity;
	
	DialPadActivityListenerImpl(TabDialpadFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void requestCountryCodeScreen() {
		if (!activity.isFinishing()) {
			activity.startActivityForResultTo(44, 5, 123);
		}
	}

	@Override
	public void requestCallSummary(Intent intent) {
		if (intent != null && !activity.isFinishing()) {
			// Request code 1235 is the code this summary's result comes back with in the
			// activity's result callback.
			activity.startActivityForResult(intent, 1235);
		}
	}

	@Override
	public void requestLowBalanceWarning(Context ctx) {
		activity.showLowBalanceWarning(ctx);
	}

	@Override
	public void requestOutboundFailure(Context ctx, Bundle extras) {
		activity.showOutboundFailure(ctx, extras);
	}

	@Override
	public void requestReturnToHomePage() {
		a_2.c("TabDialpadFragmentActivity - requestReturnToHomePage:+" + activity.returnToHomePage + " - isTaskRoot:" + activity.isTaskRoot(), 5);
		// Nothing happens unless returnToHomePage is set; as task root it starts 57 with 52
		// instead of finishing, which would end the task.
		if (activity.returnToHomePage && !activity.isFinishing()) {
			if (!activity.isTaskRoot()) {
				activity.finish();
			} else {
				activity.startActivity(57, Integer.valueOf(52));
			}
		}
	}

	@Override
	public boolean requestCheckCallPermission(String phoneNumber) {
		return activity.checkCallPermission(phoneNumber);
	}

}
