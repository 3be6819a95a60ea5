/*
 * Shared gating logic for content refreshers. Subclasses override getLatestData(boolean) to fetch
 * their data and call contentChecked to record the time. checkForUpdate, driven by CdnChecker,
 * fetches when nothing has been checked yet or when at least minutesCheckIdle minutes have passed.
 * needToCheck is stricter: it also requires the UnrestrictedLogin global to read TRUE and
 * dataWasChecked to still be false.
 */
package net.synovo.um.android.api.com.content.checker;

import android.content.Context;

import java.util.Date;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.util.Logger;

public class ContentChecker  {

    private static ContentChecker sharedInstance = null;

	Context theContext;
	public boolean checkInProgress;
	boolean dataWasChecked;
	public Date timeLastChecked;
	/**
	 * Defaults to 0 here, which lets any elapsed time pass the gate unless a subclass sets it.
	 */
	int minutesCheckIdle;
	public String name;

	public static  ContentChecker createInstance() {
      return getInstance();
    }
	
	public static ContentChecker getInstance() {
	    if (sharedInstance == null) { 
	    	sharedInstance = new ContentChecker(MobileApi.getContext());
	    }
	    Logger.setTag("MobileApi");
	    return sharedInstance;
    }
    public static  ContentChecker createInstance(Context context) {
      return getInstance(context);
    }
	
	public static ContentChecker getInstance(Context context) {
	    if (sharedInstance == null) { 
	    	sharedInstance = new ContentChecker(context);
	    }
	    Logger.setTag("MobileApi");
	    return sharedInstance;
    }
		
	
	public ContentChecker(Context context){
		theContext = context;
		checkInProgress = false;
		name = "";
		
	}
	/**
	 * No method in these classes sets dataWasChecked back to false. After this, needToCheck does
	 * nothing, and refreshes continue only through checkForUpdate.
	 */
	public void contentChecked(){
		dataWasChecked = true;
		timeLastChecked = new Date();
	}

	/**
	 * The gate reads this object's time and threshold but fetches on theChecker. Every caller here
	 * passes the checker itself, so the two match.
	 */
	public void checkForUpdate(ContentChecker theChecker,boolean updateImmediately){
		if(timeLastChecked!=null){
			int minutesPassed = minutesLastChecked(timeLastChecked);
			// For example, with minutesCheckIdle at 120, a check 119 minutes ago does nothing and
			// one 120 minutes ago fetches.
			if (minutesPassed >= minutesCheckIdle){
				//time to check for update previously checked
				Logger.log("ContentChecker:checkForUpdate:calling getLatestData:minutesPassed:"+minutesPassed+" :minutesCheckIdle:"+minutesCheckIdle,4);
				// Cleared before fetching; a subclass may set it again once its fetch has been
				// requested.
				checkInProgress = false;
				theChecker.getLatestData(updateImmediately);
			}
		}else{
			Logger.log("ContentChecker:checkForUpdate:calling getLatestData, timeLastChecked is null:",4);
			checkInProgress = false;
			theChecker.getLatestData(updateImmediately);
		}

	}
	
	public void needToCheck(ContentChecker theChecker){
		needToCheck(theChecker,false);
	}
	
    public void needToCheck(ContentChecker theChecker,boolean updateImmediately){

    	//the data has not been checked by the Cdn Check
    	Logger.log("ContentChecker:needToCheck:"+theChecker.name+": dataWasChecked:"+dataWasChecked,4);

    	if(!dataWasChecked){
    		//Check if we are logged in, if not no need to check yet
    		String loggedIn = GlobalMobile.getInstance(theContext).getGlobalStringValue("UnrestrictedLogin", "False");
    		Logger.log("ContentChecker:needToCheck:"+theChecker.name+": loggedIn:"+loggedIn,4);

    		if (loggedIn.equalsIgnoreCase("TRUE")){
    		   if(timeLastChecked!=null){
    			  int minutesPassed = minutesLastChecked(timeLastChecked);
    			  if (minutesPassed >= minutesCheckIdle){
    				//time to check for update previously checked
    				  Logger.log("ContentChecker:needToCheck:"+theChecker.name+": calling getLatestData:minutesPassed:"+minutesPassed+" :minutesCheckIdle:"+minutesCheckIdle,4);
    				  checkInProgress = false;
    				  theChecker.getLatestData(updateImmediately);
    			  }
    		   }else{
    			  Logger.log("ContentChecker:needToCheck:"+theChecker.name+": calling getLatestData:timeLastChecked is null:",4);
    			  checkInProgress = false;
    			  theChecker.getLatestData(updateImmediately);
    		   }
    		}
    	}
    }
 
    /**
     * Empty hooks for subclasses; on a plain ContentChecker both do nothing.
     */
    public void getLatestData(){
    }
    
    public void getLatestData(boolean updateImmediately){
    	
    }
    
    public int minutesLastChecked(Date timeLastChecked){
    	Date timeNow = new Date();
    	int minutesPassed =(int)((timeNow.getTime()/60000)-(timeLastChecked.getTime()/60000));

    	return minutesPassed;
    }
}
