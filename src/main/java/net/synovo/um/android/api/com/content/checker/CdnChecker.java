/*
 * Process-wide scheduler for the registered content checkers. Adding the first checker starts a
 * one-shot Timer that runs CdnTimerTask after cdnCheckIdle milliseconds. getCdnData asks each
 * registered checker to check for updates; cdnChecked then cancels the timer and schedules a fresh
 * one, so each pass arms the next.
 */
package net.synovo.um.android.api.com.content.checker;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.content.tasks.CdnTimerTask;
import net.synovo.um.android.api.com.util.Logger;

public class CdnChecker {

    private static CdnChecker sharedInstance = null;
	Context theContext;
	ArrayList<ContentChecker> checkerArr;
	Timer checkCdnTimer;
	boolean cdnWasChecked;
	Date timeLastChecked;
	private static int DEFAULT_MINUTES_CHECK_IDLE = 120;
	/**
	 * 3600000 ms is 60 minutes.
	 */
	private static int DEFAULT_CDN_CHECK_IDLE =  3600000;
	private int cdnCheckIdle = DEFAULT_CDN_CHECK_IDLE;
	private int minutesCheckIdle = DEFAULT_MINUTES_CHECK_IDLE;

	public static  CdnChecker createInstance() {
      return getInstance();
    }
	
	/**
	 * The first call creates the shared instance. Later calls return it and ignore any context, so
	 * whichever overload runs first decides the stored context.
	 */
	public static CdnChecker getInstance() {
	    if (sharedInstance == null) { 
	    	sharedInstance = new CdnChecker(MobileApi.getContext());
	    }
	    Logger.setTag("MobileApi");
	    return sharedInstance;
    }
    public static  CdnChecker createInstance(Context context) {
      return getInstance(context);
    }
	
	public static CdnChecker getInstance(Context context) {
	    if (sharedInstance == null) { 
	    	sharedInstance = new CdnChecker(context);
	    }
	    Logger.setTag("MobileApi");
	    return sharedInstance;
    }
		
	
	public CdnChecker(Context context){
		theContext = context;
		checkerArr = new ArrayList<ContentChecker>();
		cdnWasChecked = false;
		timeLastChecked = null;
		checkCdnTimer = null;
		
	}
	
	public void addChecker(ContentChecker checker){
		checkerArr.add(checker);
		// Only the change to exactly one registered checker starts the timer. Further or duplicate
		// adds just join the list.
		if(checkerArr.size() == 1){
			startCheckCdnTimer();
		}
	}
	
	public void cdnChecked(){
		cdnWasChecked = true;
		timeLastChecked = new Date();
		// The old timer is cancelled before rescheduling so that only one pending check remains.
		// Cancel errors are ignored.
		try{
			if(checkCdnTimer!=null)
				checkCdnTimer.cancel();
			checkCdnTimer = null;
		}catch(Exception e){
			
		}
		startCheckCdnTimer();
	}
	

	
	public  void startCheckCdnTimer()  {
		// This only replaces the reference, so a restart needs the earlier timer cancelled first,
		// as cdnChecked does.
		checkCdnTimer = null;
		checkCdnTimer = new Timer();
		
		//cdnCheckIdle in milliseconds... minutesCheckIdle is in minutes
		Logger.log("startCheckCdnTimer:checkCdnTimer for:"+cdnCheckIdle+" seconds",4);

		// A single delayed run, not a repeating one.
		checkCdnTimer.schedule(new CdnTimerTask(theContext),cdnCheckIdle);
	}
	
    public void getCdnData(){
    	//for each checker call checkForUpdate
    	Logger.log("CdnChecker:getCdnData",4);
    	for(int i=0;i<checkerArr.size();i++){
    		ContentChecker checker = checkerArr.get(i);
    		if(checker !=null){
    			Logger.log("CdnChecker:getCdnData:calling checkForUpdate:"+checker.getClass().getName(),4);
    			// Uses the base checkForUpdate, so each checker fetches only when it has never
    			// been checked or its own minutesCheckIdle has elapsed.
    			checker.checkForUpdate(checker,false);

    		}
    	}
    	cdnChecked();
    }
    
    public int minutesLastChecked(Date timeLastChecked){
    	Date timeNow = new Date();
    	// Both times are floored to whole minutes before subtracting. So 10:00:59 to 10:01:00
    	// counts as 1, and 10:01:00 to 10:01:59 counts as 0. A null date throws.
    	int minutesPassed =(int)((timeNow.getTime()/60000)-(timeLastChecked.getTime()/60000));
    	
    	return minutesPassed;
    }

}
