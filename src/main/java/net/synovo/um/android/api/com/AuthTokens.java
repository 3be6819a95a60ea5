/*
 * Requests auth tokens by combining the caller's `tsn` with values stored in GlobalMobile: device
 * IP, session cookie and an encrypted phone number. The phone number is decrypted when present; if
 * the result is empty, it is taken from AppSettings' `verifyPhone`. The JSON is passed to an
 * AuthTokensTask, whose results go to the handler. A JSON error is reported synchronously to the
 * handler as ErrorData with status 404. The instance is a singleton sharing a static context,
 * replaced when a context of a different class arrives.
 */
package net.synovo.um.android.api.com;

import android.content.Context;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.AuthTokensListener;
import net.synovo.um.android.api.com.tasks.AuthTokensTask;
import net.synovo.um.android.api.com.util.AltStringEncryption;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthTokens 
{

    private static AuthTokens sharedInstance = null;
    
	static Context theContext; 
    AuthTokensTask att;
    MobileApi theMobileApi = MobileApi.getInstance();
    
    	public static AuthTokens createInstance(Context appContext) {
    	    return getInstance(appContext);
    	}
    	
    	/**
    	 * After the first call, a new instance is built only when the stored context is non-null
    	 * and the new context's class differs; otherwise the existing one is returned.
    	 */
    	public static AuthTokens getInstance(Context appContext)
    	{
    	    if (sharedInstance == null)
    	    {
    	        sharedInstance = new AuthTokens(appContext);
    	    }
    	    else
    	    {
    	        if (theContext != null)
    	        {
    	            if ( !(appContext.getClass().equals(theContext.getClass())))
    	            {
    	                sharedInstance = new AuthTokens(appContext);
    	            }
    	        }
    	    }
    	    
            Logger.setTag("MobileApi");
    	    
    	    return sharedInstance;
    	}

    public AuthTokens(Context appContext) {
		super();
		theContext = appContext;
		
	}
    
    public void authtokens( AuthTokensListener handler, String tsn )
    {
    	
    	JSONObject jobj = new JSONObject();
    	try
    	{
    		GlobalMobile globalMobile = GlobalMobile.getInstance(theContext);
    		String theDeviceIpAddr = globalMobile.getGlobalStringValue("deviceIpAddress","");
            String thePhoneNum = globalMobile.getGlobalStringValue("theMobilePhoneNumber","");
            // Decryption runs only on a non-empty stored value; a null value becomes "" so the
            // length check below cannot fail.
            if (thePhoneNum != null)
            {
            	if (thePhoneNum.length()  > 0)
            	{
                thePhoneNum = AltStringEncryption.getInstance(theContext).decrypt(thePhoneNum);
            	}
            }
            else
            {
            	thePhoneNum = "";
            }
            
            // Falls back to `verifyPhone` with every character except digits and dots removed. For
            // example, "+1 (555) 010-9999" becomes "15550109999". If `verifyPhone` is null, an
            // empty phone number is sent.
            if (thePhoneNum.length() <= 0)
            {
            	String verifyPhone = AppSettings.getInstance(theContext).verifyPhone;

            	if (verifyPhone != null)
            	{
            		Logger.log("UUU:Encryption failed:using verify phone",4);
            		thePhoneNum = verifyPhone.replaceAll("[^0-9.]", "");
            	}
            }
            
            String theCookie = globalMobile.getGlobalStringValue("sessionCookie","");
            jobj.put("mobilePhone", thePhoneNum);
            jobj.put("tsn", tsn);
    		jobj.put("deviceIpAddr",theDeviceIpAddr);
            jobj.put("cookie", theCookie);
            
            att = new AuthTokensTask(handler,theContext);	
            // The task is created only after the body is complete, so a JSON failure starts no
            // task.
            att.execute(jobj);	
            
    	}
    	catch (JSONException e)
    	{
    		Logger.log("AuthTokens:authtokens:Error:" + e.toString(),1);
    		
            ErrorData errorData = new ErrorData(theContext);
            errorData.statusCode = 404;
            errorData.errorDescription = "Failed:" + e.toString();
    		
    		handler.ErrorEvent(String.valueOf(errorData.statusCode), errorData);
    	}
    	
    	
    }
    
}
