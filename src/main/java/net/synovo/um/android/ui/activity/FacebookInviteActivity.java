/*
 * Keeps one flag, saved under "send", so the base activity's clearReferences runs only on the
 * first init. When the activity is recreated with that flag set, onCreate calls getClassName,
 * which finishes the activity unless it is already finishing.
 */
package net.synovo.um.android.ui.activity;

import android.os.Bundle;

import bo.app.a_2;

public final class FacebookInviteActivity extends FacebookInviteBaseActivity{
	
	private boolean inviteSent2 = false;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("send")) {
            	inviteSent2 = savedInstanceState.getBoolean("send");
            }
            if (inviteSent2) {
                getClassName();
            }
		}		
	}		
	
	@Override
	protected final void init() {
		super.init();
		if (!inviteSent2) {
			inviteSent2 = true;
			clearReferences();			
		}
	}
	
	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		if (bundle != null) {
			bundle.putBoolean("send", inviteSent2);	
		}
	}	

	@Override
	synchronized final void getClassName() {
		a_2.c("FacebookInviteActivity - finishActivity", 5);
		if(!isFinishing()) {
			finish();
		}
	}		
}
