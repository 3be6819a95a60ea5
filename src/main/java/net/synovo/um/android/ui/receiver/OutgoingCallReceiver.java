package net.synovo.um.android.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bo.app.a_2;

import net.synovo.um.android.ui.activity.TabConversationActivity;

/**
 * Custom receiver that will intercept outgoing call broadcasts.
 */
@Deprecated
public class OutgoingCallReceiver extends BroadcastReceiver {
	

	/**
	 * Takes the result data first because an earlier receiver of the ordered broadcast may already
	 * have rewritten the number. A non-zero FROM_ACTIVITY lets the call through unchanged.
	 * Otherwise a null result cancels the call and the number opens in TabConversationActivity.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		//get the result data of the broadcast
		String number=getResultData();
		
		//if result data is null then inspect the intent
		if(number==null)
			number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

		//check whether the intent names a source activity
		if (intent.getIntExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 0) != 0) {
			//pass the number on unchanged
			setResultData(number);
		} else {
			a_2.c("OutgoingCallReciver - onReceive  - Call made to-->>"+number, 5);
			//cancel the outgoing call and hand the number to TabConversationActivity
			setResultData(null);	
			Intent newIntent = new Intent(context, TabConversationActivity.class);
			// NEW_TASK is required to start an activity from a receiver's context.
			newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			newIntent.putExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 38);
			newIntent.putExtra("EXTRA_NUMBER_TO_DIAL", number);
			context.startActivity(newIntent);
		}

	}

}
