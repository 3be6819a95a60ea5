/*
 * Sends a share request through a BossShareTask with operation code 1, carrying an amount, the
 * recipient's phone number and a recipient class id. Any exception while building or starting the
 * request is reported synchronously to the handler as ErrorData with status 404. The instance is a
 * singleton sharing a static context, replaced when a context of a different class arrives.
 */
package net.synovo.um.android.api.com;

import android.content.Context;

import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.BossShareListener;
import net.synovo.um.android.api.com.tasks.BossShareTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class BossShare 
{

    private static BossShare sharedInstance = null;
    
	static Context theContext; 
    BossShareTask bshare;
    MobileApi theMobileApi = MobileApi.getInstance();
    
    	public static BossShare createInstance(Context appContext) {
    	    return getInstance(appContext);
    	}
    	
    	public static BossShare getInstance(Context appContext)
    	{
    	    if (sharedInstance == null)
    	    {
    	        sharedInstance = new BossShare(appContext);
    	    }
    	    else
    	    {
    	        if (theContext != null)
    	        {
    	            if ( !(appContext.getClass().equals(theContext.getClass())))
    	            {
    	                sharedInstance = new BossShare(appContext);
    	            }
    	        }
    	    }
    	    
            Logger.setTag("MobileApi");
    	    
    	    return sharedInstance;
    	}

    public BossShare(Context appContext) {
		super();
		theContext = appContext;
		
	}
    
    /**
     * The amount string is sent unchanged under "rawAmount". The catch below covers any Exception,
     * including one thrown while starting the task, and reports it to this handler.
     */
    public void share( BossShareListener handler, String amount, String theToPhoneNum, String theToClassId )
    {
    	
    	JSONObject jobj = new JSONObject();
    	try
    	{
    		
    		bshare = new BossShareTask(handler,1,theContext);	
    		
    		jobj.put("rawAmount",amount);
    		jobj.put("toPhoneNumber",theToPhoneNum);
    		jobj.put("toClassId",theToClassId);
            
    		bshare.execute(jobj);	
            
    	}
    	catch (Exception e)
    	{
    		Logger.log("BossShare:share:Error:" + e.toString(),1);
    		
            ErrorData errorData = new ErrorData(theContext);
            errorData.statusCode = 404;
            errorData.errorDescription = "Failed:" + e.toString();
    		
    		handler.ErrorEvent(String.valueOf(errorData.statusCode), errorData);
    	}
    	
    	
    }
    
    
}
