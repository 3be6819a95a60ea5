/*
 * Timer job that, on each run, asks the CallDetailRecords singleton for the stored context to
 * resend pending call detail records.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;

import java.util.TimerTask;

import net.synovo.um.android.api.com.config.CallDetailRecords;
import net.synovo.um.android.api.com.util.Logger;

public class ResendPendingCDRTask extends TimerTask {
	 Context theContext;
	 
	 public ResendPendingCDRTask(Context context){
		 theContext = context;		
	 }
	 
	 public void run() {  
		 Logger.log("ResendPendingCDRTask:Calling CallDetailRecords:ResendPendingCDR", 4);
		 CallDetailRecords.getInstance(theContext).ResendPendingCDR();
	 }
}
