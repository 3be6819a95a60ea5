/*
 * Refreshes label mappings through CacheLabels, at most every 240 minutes when the shared
 * ContentChecker gate drives it. Constructing it registers it with the shared CdnChecker, and the
 * first registration starts the CDN timer.
 */
package net.synovo.um.android.api.com.content.checker;

import android.content.Context;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.util.Logger;

public class LabelMappingChecker extends ContentChecker {

    private static LabelMappingChecker sharedInstance = null;
	private static int DEFAULT_MINUTES_CHECK_IDLE = 240;

	public static  LabelMappingChecker createInstance() {
      return getInstance();
    }
	
	public static LabelMappingChecker getInstance() {
	    if (sharedInstance == null) { 
	    	sharedInstance = new LabelMappingChecker(MobileApi.getContext());
	    }
	    Logger.setTag("MobileApi");
	    return sharedInstance;
    }
    public static  LabelMappingChecker createInstance(Context context) {
      return getInstance(context);
    }
	
	public static LabelMappingChecker getInstance(Context context) {
	    if (sharedInstance == null) { 
	    	sharedInstance = new LabelMappingChecker(context);
	    }
	    Logger.setTag("MobileApi");
	    return sharedInstance;
    }
		
	/**
	 * Every construction registers another entry with CdnChecker; getInstance keeps this to one
	 * registered checker.
	 */
	public LabelMappingChecker(Context context){
		super(context);
		dataWasChecked = false;
		timeLastChecked = null;
		// Sets the inherited field that checkForUpdate and needToCheck read.
		minutesCheckIdle = DEFAULT_MINUTES_CHECK_IDLE;
		CdnChecker.getInstance(theContext).addChecker(this);
		name="LabelMappingChecker";
	}
	
    public void needToCheck(boolean updateImmediately){
    	Logger.log("LabelMappingChecker:needToCheck: calling super needToCheck",4);
       	super.needToCheck(this,updateImmediately);
    }
    
    public void getLatestData(boolean updateImmediately){
		 Logger.log("LabelMappingChecker:getLatestData: calling checkForUpdate",4);
		 CacheLabels.getInstance(theContext).checkForUpdate(updateImmediately);
		 // Marked in progress after the cache check is requested. The base class clears it before
		 // the next fetch.
		 checkInProgress = true;
		 contentChecked();
    }
}
