/*
 * Gives message events their own EventRecords instance of type MESSAGE_EVENT, created lazily on
 * first access and shared afterwards. The no-argument accessors take the context from MobileApi;
 * the context overloads use theirs only if no instance exists yet, and each accessor also sets the
 * logger tag.
 */
package net.synovo.um.android.api.com.data.events;

import android.content.Context;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.util.Logger;

public class MsgEventRecords extends EventRecords {
    private static MsgEventRecords sharedInstance = null;
	
	public static MsgEventRecords createInstance() {
		return MsgEventRecords.getInstance();
	}
	
	public static MsgEventRecords getInstance() {
	    if (sharedInstance == null) {
	        sharedInstance = new MsgEventRecords(MobileApi.getContext());
	    }
		Logger.setTag("MobileApi");
	    return sharedInstance;
	}
	
	public static MsgEventRecords createInstance(Context appContext) {
		return MsgEventRecords.getInstance(appContext);
	}
	
	public static MsgEventRecords getInstance(Context appContext) {
	    if (sharedInstance == null) {
	        sharedInstance = new MsgEventRecords(appContext);
	    }
		Logger.setTag("MobileApi");
	    return sharedInstance;
	}

	public MsgEventRecords(Context appContext) {
		super(appContext,EventGlobals.EventMessageType.MESSAGE_EVENT);
	}
}
