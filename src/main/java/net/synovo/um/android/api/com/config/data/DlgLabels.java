/*
 * Keeps one shared, process-wide cache that maps label names to DlgLabel objects. getDlgLabel
 * returns the cached label, or builds and stores a new one whose constructor starts the lookup. A
 * cached label is never re-created, so clear is needed to force a fresh lookup.
 */
package net.synovo.um.android.api.com.config.data;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.util.Logger;

public class DlgLabels {
	Context theContext;
	HashMap<String,DlgLabel>DlgLabelArray;
	private static DlgLabels sharedInstance = null;
	
	public DlgLabels(Context context) {
		theContext = context.getApplicationContext();		
		Logger.log("DlgLabels:Context info:" + theContext.getApplicationInfo().toString(), Log.DEBUG);
					
		DlgLabelArray = new HashMap<String,DlgLabel>();
		
	}
	
	public static DlgLabels createInstance(Context context) {
		return getInstance(context);
	}

	/**
	 * Only the context from the first call is used; later calls return the existing instance.
	 */
	public static DlgLabels getInstance(Context context) {
		synchronized (DlgLabels.class) {
			if (sharedInstance == null) {
				sharedInstance = new DlgLabels(context);
			}
		}
		return sharedInstance;
	}
	public static DlgLabels getInstance() {
		synchronized (DlgLabels.class) {
			if (sharedInstance == null) {
				sharedInstance = new DlgLabels(MobileApi.getContext());
			}
		}
		return sharedInstance;
	}
	
	
	public void clear() {
		DlgLabelArray.clear();
	}
	
	public DlgLabel getDlgLabel(String labelName) {
		DlgLabel theLabel = null;
		
		try {
			if (DlgLabelArray.containsKey(labelName)) {
				theLabel = DlgLabelArray.get(labelName);
			} else {
				theLabel = new DlgLabel(labelName);
				DlgLabelArray.put(labelName,theLabel);
			}
		} catch (Exception e) {
			theLabel = null;
		}
		
		return theLabel;
	}
}
