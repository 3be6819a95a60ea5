/*
 * Timer job that, on each run, asks the CreatedCallRecords singleton for the stored context to
 * resend its records, passing false.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;

import java.util.TimerTask;

import net.synovo.um.android.api.com.config.CreatedCallRecords;
import net.synovo.um.android.api.com.util.Logger;

public class ResendCreatedCallRecordTask extends TimerTask {
	 Context theContext;
	 
	 public ResendCreatedCallRecordTask(Context context){
		 theContext = context;		
	 }
	 
	 public void run() {  
		 Logger.log("ResendCreatedCallRecordTask:Calling CreatedCallRecords:retrieveData", 4);
		 CreatedCallRecords.getInstance(theContext).resendRecords(false);
	 }
}
