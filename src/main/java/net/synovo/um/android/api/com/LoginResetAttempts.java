/*
 * Starts passcode reset requests through LoginResetAttemptsTask, with results going to the
 * caller's LoginResetEventListener; one shared instance is kept per process. Failures while
 * building or starting a request are only logged, not reported to the listener.
 */
package net.synovo.um.android.api.com;

import android.content.Context;

import net.synovo.um.android.api.com.listener.LoginResetEventListener;
import net.synovo.um.android.api.com.tasks.LoginResetAttemptsTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class LoginResetAttempts {
    private static LoginResetAttempts sharedInstance = null;
    
    Context theContext;
    
    MobileApi theMobileApi;
    /**
     * Holds the task of the latest call; each call replaces it.
     */
    LoginResetAttemptsTask lrare;
    
    public static LoginResetAttempts createInstance() {
        return getInstance();
    }

    public static LoginResetAttempts getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new LoginResetAttempts(MobileApi.getContext());
        }
        
        Logger.setTag("MobileApi");

        return sharedInstance;
    }
    
    public static LoginResetAttempts createInstance(Context c) {
        return getInstance(c);
    }

    public static LoginResetAttempts getInstance(Context c) {
        if (sharedInstance == null) {
            sharedInstance = new LoginResetAttempts(c);
        }
        
        Logger.setTag("MobileApi");

        return sharedInstance;
    }
    
    public LoginResetAttempts(Context theContext){
        this.theContext = theContext;
        theMobileApi = MobileApi.getInstance();
    }
    
    /**
     * Code 1 goes to the task; "email" in any case sends emailAddr, any other mode sends mdn as
     * "numberId". Example: "SMS" sends {"notifyMode":"SMS","numberId":mdn}. A null notifyMode
     * throws on the comparison, so nothing is sent and the listener is not told.
     */
    public void loginReset(LoginResetEventListener theListener, String emailAddr, String notifyMode, String mdn){
        try {
            
            lrare = new LoginResetAttemptsTask(theListener, 1, theContext);
            
            JSONObject theParameters = new JSONObject();
            theParameters.put("notifyMode",notifyMode);
            if (notifyMode.compareToIgnoreCase("email") == 0){
                theParameters.put("emailAddr", emailAddr);
            }
            else
                theParameters.put("numberId", mdn);
        
            lrare.execute(theParameters);
        }
        catch (Exception e){
            Logger.log("LoginResetAttempts:loginReset:Error:" + e.toString(), 1);
        }
    }
    /**
     * Always uses mode "sms" with code 0 and sends no address or number.
     */
    public void retrievePasscode(LoginResetEventListener theListener){
        try {
            
            lrare = new LoginResetAttemptsTask(theListener, 0, theContext);
            
            JSONObject theParameters = new JSONObject();
            theParameters.put("notifyMode","sms");
            
            lrare.execute(theParameters);
        }
        catch (Exception e){
            Logger.log("LoginResetAttempts:loginReset:Error:" + e.toString(), 1);
        }
    }
}
