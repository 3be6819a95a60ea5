/*
 * Holds a lazily created shared instance that starts a ContentLabelsTask with an empty JSON
 * payload to load content labels for a given language. Both getInstance forms build the instance
 * only once, so a context passed after that is ignored.
 */
package net.synovo.um.android.api.com;

import android.content.Context;

import net.synovo.um.android.api.com.tasks.ContentLabelsTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class ContentLabels {

    private static ContentLabels sharedInstance = null;
    
	MobileApi theMobileApi;
	Context theContext;
	
	
	
	ContentLabelsTask contentLabelsTask;
	
	
	public static ContentLabels createInstance(){
		return getInstance();
	}
	
	
    public static ContentLabels getInstance(){
		if(sharedInstance == null){
			sharedInstance = new ContentLabels(MobileApi.getContext());
		}
        Logger.setTag("MobileApi");
		return sharedInstance;
	}
	
	
	public static ContentLabels createInstance(Context context){
		return getInstance(context);
	}
	
	
    public static ContentLabels getInstance(Context context){
		if(sharedInstance == null){
			sharedInstance = new ContentLabels(context);
		}
        Logger.setTag("MobileApi");
		return sharedInstance;
	}
	
	
public ContentLabels(Context context){

	theContext = context;
	// The MobileApi instance is stored but not used in the methods shown.
	theMobileApi= MobileApi.getInstance();
}
	
	
	
	/**
	 * Runs asynchronously through the task and returns nothing; a failure to create or start it is
	 * only logged.
	 */
	public void getContentLabels(String language){
		
		try{
	    	
			contentLabelsTask = new ContentLabelsTask(theContext,language);
			JSONObject obj;
			obj = new JSONObject();
			
			contentLabelsTask.execute(obj);
	    }
	    catch(Exception ex){
	    	 Logger.log("ContentLabels:getContentLabels:Error:" + ex.toString(), 1);
	    }
	}
	
	
	        
	
}
