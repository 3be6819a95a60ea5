/*
 * Handles the detach of the call option dialog: only for dialog id 5, it clears the activity's
 * fragment reference and, if extras came back, asks the activity to call the chosen contact and
 * number.
 */
package net.synovo.um.android.ui.activity;

import android.os.Bundle;

import bo.app.a_2;

import net.synovo.um.android.ui.fragment.BaseFragment;

class CallRequestDetachListener implements BaseFragment.OnDetachListener {

	private TabDialpadFragmentActivity activity;

	CallRequestDetachListener(TabDialpadFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDetach(int dialogId, int rc, Bundle extras) {
		a_2.c("TabDialpadFragmentActivity - BaseFragment - onDetach", 5);
		if (dialogId == 5) {
			activity.callOptionFragment = null;
			if(extras != null && !extras.isEmpty()) {
				String contactId = extras.getString("ContactId", null);
				String phoneNumber = extras.getString("PhoneNumber", null);

				// Status stays -1 unless the extras set IsP2P, which makes it 5.
				int status = -1;
				if (extras.getBoolean("IsP2P", false)) {
					status = 5;
				}

				activity.onHandleRequestCall(contactId, phoneNumber, null, null, status);
			}
		}
	}

}
