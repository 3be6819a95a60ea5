/*
 * Refreshes rate locations through CacheRateLocations, using the shared ContentChecker gate with a
 * 120-minute threshold, and registers with CdnChecker when constructed. Its checkForUpdate and
 * needToCheck overloads just pass this to the base methods.
 */
package net.synovo.um.android.api.com.content.checker;

import android.content.Context;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheRateLocations;
import net.synovo.um.android.api.com.util.Logger;

public class RateLocationChecker extends ContentChecker {
    private static RateLocationChecker sharedInstance = null;

	/**
	 * Hides the base field of the same name, while the base gating reads only its own copy. The
	 * static default is already 120 here because static fields are set before any instance exists.
	 */
	int minutesCheckIdle = DEFAULT_MINUTES_CHECK_IDLE;
	private static int DEFAULT_MINUTES_CHECK_IDLE = 120;

	public static  RateLocationChecker createInstance() {
      return getInstance();
    }
	
	public static RateLocationChecker getInstance() {
	    if (sharedInstance == null) { 
	    	sharedInstance = new RateLocationChecker(MobileApi.getContext());
	    }
	    Logger.setTag("MobileApi");
	    return sharedInstance;
    }
    public static  RateLocationChecker createInstance(Context context) {
      return getInstance(context);
    }
	
	public static RateLocationChecker getInstance(Context context) {
	    if (sharedInstance == null) { 
	    	sharedInstance = new RateLocationChecker(context);
	    }
	    Logger.setTag("MobileApi");
	    return sharedInstance;
    }
	
	public RateLocationChecker(Context context){
		super(context);
		dataWasChecked = false;
		timeLastChecked = null;
		// Assigns both copies so the base gating sees 120 rather than 0.
		super.minutesCheckIdle = minutesCheckIdle = DEFAULT_MINUTES_CHECK_IDLE;
		name="RateChecker";
		// Each new instance joins CdnChecker's list; getInstance keeps that to one.
		CdnChecker.getInstance(theContext).addChecker(this);
	}
	
    public void needToCheck(boolean updateImmediately){
    	Logger.log("RateLocationChecker:needToCheck: calling super needToCheck",4);
       	super.needToCheck(this,updateImmediately);
    }
    
	public void checkForUpdate(boolean updateImmediately){
		Logger.log("RateLocationChecker:super.checkforUpdate",4);
		super.checkForUpdate(this,updateImmediately);
	}
    public void getLatestData(){
    	getLatestData(false);
    }
    
    public void getLatestData(boolean updateImmediately){
		Logger.log("RateLocationChecker:getLatestData:Calling Mobile Api Locations check for update",4);
		CacheRateLocations.getInstance(theContext).checkForUpdate(updateImmediately);
		// Unlike LabelMappingChecker, this leaves checkInProgress false after requesting the
		// update.
		contentChecked();
    }
}
