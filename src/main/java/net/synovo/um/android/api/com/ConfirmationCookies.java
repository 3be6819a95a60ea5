/*
 * Holds a shared instance that starts a ConfirmationCookiesTask to fetch a cookie and reports
 * results through the caller's listener. getInstance replaces the instance whenever it is called
 * with a context of a different class from the stored one, and since the context field is static,
 * every instance uses the most recently stored context.
 */
package net.synovo.um.android.api.com;

import android.content.Context;

import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.ConfirmationCookiesListener;
import net.synovo.um.android.api.com.tasks.ConfirmationCookiesTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class ConfirmationCookies {

	 private static ConfirmationCookies sharedInstance = null;
	    
		/**
		 * Taken from MobileApi when each instance is created; it is not used in the methods shown.
		 */
		MobileApi theMobileApi = MobileApi.getInstance();
		static Context theContext;
		
		ConfirmationCookiesTask confirmationCookiesTask;
		
		
	    
		public static ConfirmationCookies createInstance(Context context){
			return getInstance(context);
		}
		
		
	    public static ConfirmationCookies getInstance(Context context){
			if(sharedInstance == null){
				sharedInstance = new ConfirmationCookies(context);
			}
			else{
				// A context of the same class reuses the instance; a different class builds a new
				// one, which overwrites the shared static context.
				if(theContext != null){
					if(!context.getClass().equals(theContext.getClass()) ){
						sharedInstance = new ConfirmationCookies(context);
					}
				}
			}
			Logger.setTag("MobileApi");
			return sharedInstance;
		}
		
		public ConfirmationCookies(Context context){
			theContext = context;
		}

		
		
		public void getCookie(ConfirmationCookiesListener theListener){
			
			
			JSONObject obj;

			obj = new JSONObject();
					
					try{
				    	
						// The request payload is an empty JSON object; task creation or start
						// failures are reported to the listener as status 404 with the exception
						// text.
						confirmationCookiesTask = new ConfirmationCookiesTask(theListener, 1, theContext);
						confirmationCookiesTask.execute(obj);
				    }
				    catch(Exception ex){
				    	 Logger.log("ConfirmationCookies:loginRequestSms:Error:" + ex.toString(), 1);
				    	 	ErrorData derr = new ErrorData(theContext);
				    		derr.statusCode = 404;
				    		derr.errorDescription = "Failed:"+ex.toString();
					    	 theListener.ErrorEvent(String.valueOf(derr.statusCode), derr);
				    }
			
			

		}
		
}
