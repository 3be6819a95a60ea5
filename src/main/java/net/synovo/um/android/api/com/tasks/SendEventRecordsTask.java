/*
 * Timer job that checks stored event records of one type on each run: message events go to
 * MsgEventRecords and voice events go to VoiceEventRecords, each looked up for the stored context.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;

import java.util.TimerTask;

import net.synovo.um.android.api.com.data.events.EventGlobals;
import net.synovo.um.android.api.com.data.events.MsgEventRecords;
import net.synovo.um.android.api.com.data.events.VoiceEventRecords;
import net.synovo.um.android.api.com.util.Logger;

public class SendEventRecordsTask extends TimerTask {
	 Context theContext;
	 EventGlobals.EventMessageType eventMessageType;
	 
	 public SendEventRecordsTask(Context context, EventGlobals.EventMessageType eventMessageTypeIn){
		 theContext = context;		
		 eventMessageType = eventMessageTypeIn;
	 }
	 
	 public void run() {  
		 Logger.log("SendEventRecordsTask:Calling EventRecords:SendEventRecords - eventMessageType=" + eventMessageType, 4);
		 
		 // Any other event type, or null, makes the run do nothing beyond the log line.
		 if(eventMessageType == EventGlobals.EventMessageType.MESSAGE_EVENT){
			 MsgEventRecords.getInstance(theContext).CheckEventRecords();
		 } else if(eventMessageType == EventGlobals.EventMessageType.VOICE_EVENT){
			 VoiceEventRecords.getInstance(theContext).CheckEventRecords();
		 }
	 }
}
