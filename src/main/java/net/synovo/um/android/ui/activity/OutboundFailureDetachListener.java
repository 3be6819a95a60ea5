/*
 * Handles the detach of the outbound call failure dialog. It acts only while the activity held by
 * the weak reference still exists and is not finishing. It then branches on the result code, using
 * the number and message captured at construction; codes other than -4 to -7 do nothing.
 */
package net.synovo.um.android.ui.activity;

import android.os.Bundle;

import bo.app.a_2;

import java.lang.ref.WeakReference;

import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.DisplayHelper;
import net.synovo.um.android.ui.fragment.BaseFragment;

class OutboundFailureDetachListener implements BaseFragment.OnDetachListener {

	private WeakReference reference;
	private String number;
	private String message;
	private TabDialpadFragmentActivity activity;

	OutboundFailureDetachListener(TabDialpadFragmentActivity activity, WeakReference reference, String number,
			String message) {
		this.activity = activity;
		this.reference = reference;
		this.number = number;
		this.message = message;
	}

	@Override
	public void onDetach(int dialogId, int rc, Bundle extras) {

		a_2.c("TabDialpadFragmentActivity - showOutboundFailureDialog - onDetach - resultCode=" + rc, 5);

		// This local variable shadows the field: plain activity below means the referenced
		// BaseActivity, and this.activity means the dial pad activity.
		BaseActivity activity = null;

		if (reference != null) {
			activity = (BaseActivity) reference.get();
		}

		if (activity != null && !activity.isFinishing()) {
			// -4 and -5 leave the screen. -6 calls the number again in the default call type. -7 hands
			// the message to CallHelper.startCall in the current call type.
			if (rc == -4 || rc == -5) {
				// The back step and the task-root check use the dial pad activity, while the
				// finishing check above used the referenced one.
				if (!this.activity.isTaskRoot()) {
					this.activity.onBackPressed();
				} else {
					this.activity.startActivity(57, Integer.valueOf(52));
				}
			} else if (rc == -6) {
				this.activity.onHandleRequestCall(null, number, null, null, -1);
			} else if (rc == -7) {
				// Empty strings fill the other text arguments and -1 the integer one; the display
				// mode is read from the referenced activity.
				CallHelper.startCall(activity, BaseActivity.TAG, "", message, "", Integer.valueOf(-1), false, DisplayHelper.getDisplayMode(activity));
			}

		}

	}

}
