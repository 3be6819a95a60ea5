/*
 * Starts the app's login requests, each through a new LoginAttemptsTask that gets the caller's
 * listener, an integer code that differs per login method, and a service name chosen from the SIM
 * state and the "ApiVersion" setting. Methods fill a JSON parameter object, defaulting the device
 * fingerprint to Build.FINGERPRINT, the IP address to Utils.getIPAddress(true), and country and
 * language to the AppSettings home values. When AuthKeys already holds a non-empty auth token, the
 * account-password and no-password logins skip the task and go through
 * Accounts.getAccountWithAuthToken. The account-password login lets one request run at a time and
 * queues later listeners in theListeners until setLoginCompleted clears the flag. JSON failures
 * reach the listener as status 404.
 */
package net.synovo.um.android.api.com;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.LoginEventListener;
import net.synovo.um.android.api.com.tasks.LoginAttemptsTask;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;
import net.synovo.um.android.api.com.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAttempts {
    
    /**
     * Static, so it is shared by every instance and overwritten by each context constructor; the
     * getInstance methods compare against it to decide whether the shared instance must be
     * rebuilt. The no-argument constructor leaves it unchanged.
     */
    static Context theContext;
    private static LoginAttempts sharedInstance = null;
    MobileApi theMobileApi;
    LoginAttemptsTask lare;
    /**
     * Listeners of account-password logins that arrived while one was already running; this class
     * only adds and clears them, and hands the list itself out through getLoginListeners.
     */
    ArrayList<LoginEventListener> theListeners;
    /**
     * True from the start of an account-password login until setLoginCompleted runs or that
     * login's setup throws.
     */
    boolean loginInProcess;
    boolean theSimState;
    /**
     * One of "loginAttempts2", "loginAttempts" or "nsLoginAttempts", set in the context
     * constructor and in simChanged and passed to every task.
     */
    String serviceName;
    
    public static LoginAttempts createInstance() {
        return getInstance();
    }

    /**
     * Same checks as getInstance(Context) below, but always with MobileApi.getContext(); the SIM
     * state for a new instance is read from PhoneCountry at that moment.
     */
    public static LoginAttempts getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new LoginAttempts(MobileApi.getContext(),PhoneCountry.getInstance(MobileApi.getContext()).getSimState());
        } else if (theContext != null) {
            // Compares classes, not objects: a different context of the same class keeps the old
            // instance and its stored context.
            if (!MobileApi.getContext().getClass().equals(theContext.getClass()))
                sharedInstance = new LoginAttempts(MobileApi.getContext(),PhoneCountry.getInstance(MobileApi.getContext()).getSimState());
        } else
            sharedInstance = new LoginAttempts(MobileApi.getContext(),PhoneCountry.getInstance(MobileApi.getContext()).getSimState());
        
        Logger.setTag("MobileApi");

        return sharedInstance;
    }
    
    public static LoginAttempts createInstance(Context c) {
        return getInstance(c);
    }

    /**
     * Keeps the shared instance only while the given context has the same class as the stored
     * one. Otherwise a new instance is built from the given context, which resets queued
     * listeners and loginInProcess.
     */
    public static LoginAttempts getInstance(Context c) {
        // A null argument falls back to MobileApi.getContext(), so the class check below works on
        // a real context.
        if (c == null)
            c = MobileApi.getContext();
        if (sharedInstance == null) {
            sharedInstance = new LoginAttempts(c,PhoneCountry.getInstance(c).getSimState());
        } else if (theContext != null) {    
            if (!c.getClass().equals(theContext.getClass()))
                sharedInstance = new LoginAttempts(c,PhoneCountry.getInstance(c).getSimState());
        } else
            sharedInstance = new LoginAttempts(c,PhoneCountry.getInstance(c).getSimState());
        
        Logger.setTag("MobileApi");

        return sharedInstance;
    }
    
    /**
     * Leaves serviceName null and theContext untouched; tasks started from an instance built this
     * way receive a null service name.
     */
    public LoginAttempts(){
        theMobileApi = MobileApi.getInstance();
        theListeners = new ArrayList<LoginEventListener>();
        loginInProcess = false;
    }
    
    /**
     * Example of the service choice: SIM state true with ApiVersion "2" in any case gives
     * "loginAttempts2", true with any other value gives "loginAttempts", false gives
     * "nsLoginAttempts".
     */
    public LoginAttempts(Context theContext, boolean theSimState) {
        theMobileApi = MobileApi.getInstance();
        // Writes the static field, so creating any instance this way changes the context that
        // getInstance compares against.
        this.theContext = theContext;
        theListeners = new ArrayList<LoginEventListener>();
        loginInProcess = false;
        
        this.theSimState = theSimState;
        if (this.theSimState){
            if (GlobalMobile.getInstance(theContext).getGlobalStringValue("ApiVersion", "").equalsIgnoreCase("2"))
                serviceName = "loginAttempts2";
            else
                serviceName = "loginAttempts";
        } else
            serviceName = "nsLoginAttempts";
    }
        
    /**
     * Same as the longer overload with no mobileProcess, so that field is never sent.
     */
    public void loginWithoutAcctPassword(LoginEventListener l, String globalToken, String mdn, String country, String language, String deviceIpAddr, String devFingerprint){
        loginWithoutAcctPassword(l,globalToken, mdn, country, language, deviceIpAddr, devFingerprint, null);
    }
    
    public void loginWithoutAcctPassword(LoginEventListener l, String globalToken, String mdn, String country, String language, String deviceIpAddr, String devFingerprint, String mobileProcess){
        try {
            AppSettings theAppSettings = AppSettings.getInstance(theContext);
            // Runs before anything else, including on the auth-token path below.
            theAppSettings.sendStoredReverifyEvents(); // Sending stored Re-verify events
            JSONObject theParameters = new JSONObject();
            
            // Null or empty means the device's build fingerprint is sent instead.
            if (devFingerprint == null)
                devFingerprint = android.os.Build.FINGERPRINT;
            else if (devFingerprint.length() <= 0)
                devFingerprint = android.os.Build.FINGERPRINT;
            
            // Null, empty or the literal text "null" in any case is replaced by the device address
            // from Utils.getIPAddress(true); if the checks throw, the same lookup is used.
            try {
                if (deviceIpAddr == null)
                    deviceIpAddr = Utils.getIPAddress(true);
                else
                    if (deviceIpAddr.length() <= 0)
                        deviceIpAddr = Utils.getIPAddress(true);
                    else
                        if (deviceIpAddr.equalsIgnoreCase("null"))
                            deviceIpAddr = Utils.getIPAddress(true);
            } catch (Exception e) {
                deviceIpAddr = Utils.getIPAddress(true);
            }
             
            // With a stored non-empty auth token no parameters are built and no task is started;
            // the listener goes to Accounts.getAccountWithAuthToken along with the resolved
            // address and fingerprint.
            if ((AuthKeys.getInstance(theContext).authToken != null) && (AuthKeys.getInstance(theContext).authToken.length() > 0)) {
                Accounts.getInstance(theContext).getAccountWithAuthToken(l, globalToken, deviceIpAddr, devFingerprint);
                
            } else {
                
                theParameters.put("devFingerprint", devFingerprint);
                
                theParameters.put("appToken", globalToken);
                theParameters.put("mobilePhone", mdn);
                // Only null falls back to the home country and language from AppSettings; an empty
                // string is sent as given.
                if (country == null)
                    country = AppSettings.getInstance(MobileApi.getContext()).getHomeCountry();
                if (language == null)
                    language = AppSettings.getInstance(MobileApi.getContext()).getHomeLanguage();
                        
                theParameters.put("homeCountry", country);
                theParameters.put("homeLanguage", language);
                theParameters.put("deviceIpAddr", deviceIpAddr);
                
                // Added only when not null, not "null" in any case and not empty; otherwise the
                // key is absent.
                if (mobileProcess != null) 
                    if (!mobileProcess.equalsIgnoreCase("null"))
                        if (mobileProcess.length() > 0)
                            theParameters.put("mobileProcess", mobileProcess);
                
                // Code 2 goes to the task for this request; the parameters are appToken,
                // mobilePhone, devFingerprint, homeCountry, homeLanguage, deviceIpAddr and, if
                // set, mobileProcess.
                lare = new LoginAttemptsTask(l,2,theContext,serviceName);
                lare.execute(theParameters);
            }
        }
        catch (JSONException e) {
            // Only JSON errors are caught here and reported with status "404" and the exception
            // text after "Failed:"; other exceptions reach the caller.
            Logger.log("LoginAttempts:loginWithoutAcctPassword:Error:" + e.toString(), 1);
            ErrorData theErrData = new ErrorData(theContext);
            theErrData.statusCode = 404;
            theErrData.errorDescription = "Failed:" + e.toString();
            l.ErrorEvent(String.valueOf(theErrData.statusCode),theErrData);
        }
    }
    
    /**
     * Checks tsn first, then mdn, and reports only the first missing one as status 422; the
     * fingerprint is sent as given, without the build fallback the other methods use. Example: tsn
     * "" and mdn null give "Missing Required Field:tsn".
     */
    public void  loginWithTsn(LoginEventListener l, String tsn, String globalToken, String mdn, String country, String language, String deviceIpAddr, String devFingerprint){
        try {
            ErrorData theErrData;
            boolean validationErr = false;
            String invalidField = "";
            
            JSONObject theParameters = new JSONObject();
                        
            // Null and empty count alike for both fields; the mdn checks run only once tsn has
            // passed.
            if (tsn == null){
                invalidField = "tsn";
                validationErr = true;
            }
            else
                if (tsn.length() <= 0){
                    invalidField = "tsn";
                    validationErr = true;
                }
                else if (mdn == null){
                    invalidField = "mobilePhone";
                    validationErr = true;
                }
                else
                    if (mdn.length() <= 0){
                        invalidField = "mobilePhone";
                        validationErr = true;
                    }
            
            if (validationErr){
                theErrData = new ErrorData(theContext);
                theErrData.statusCode = 422;
                theErrData.errorDescription = "Missing Required Field:" + invalidField;
                l.ErrorEvent(String.valueOf(theErrData.statusCode),theErrData);
            }
            else {
                
                theParameters.put("tsn", tsn);
                // org.json drops a key whose value is null, so a null fingerprint leaves
                // devFingerprint out of the request.
                theParameters.put("devFingerprint", devFingerprint);
                
                theParameters.put("appToken", globalToken);
                theParameters.put("mobilePhone", mdn);
                if (country == null)
                    country = AppSettings.getInstance(MobileApi.getContext()).getHomeCountry();
                if (language == null)
                    language = AppSettings.getInstance(MobileApi.getContext()).getHomeLanguage();
                        
                theParameters.put("homeCountry", country);
                theParameters.put("homeLanguage", language);
                // Same address fallback as the other methods, here resolved after the other fields
                // are set.
                try {
                    if (deviceIpAddr == null)
                        deviceIpAddr = Utils.getIPAddress(true);
                    else
                        if (deviceIpAddr.length() <= 0)
                            deviceIpAddr = Utils.getIPAddress(true);
                        else
                            if (deviceIpAddr.equalsIgnoreCase("null"))
                                deviceIpAddr = Utils.getIPAddress(true);
                } catch (Exception e) {
                    deviceIpAddr = Utils.getIPAddress(true);
                }
                theParameters.put("deviceIpAddr", deviceIpAddr);
                // Code 6 goes to the task for this request.
                lare = new LoginAttemptsTask(l,6,theContext,serviceName);
                lare.execute(theParameters);
            }
        }
        catch (JSONException e) {
            Logger.log("LoginAttempts:loginWithTsn:Error:" + e.toString(), 1);
            ErrorData theErrData = new ErrorData(theContext);
            theErrData.statusCode = 404;
            theErrData.errorDescription = "Failed:" + e.toString();
            l.ErrorEvent(String.valueOf(theErrData.statusCode),theErrData);
        }
    }
    
    /**
     * Sends mdn and tsn without checks, tsn under the key "validateTsn", with code 3; no country,
     * language, address or fingerprint defaults apply.
     */
    public void loginRequestSms(LoginEventListener l, String mdn, String tsn){
        JSONObject theParameters = new JSONObject();
        try {
            theParameters.put("mobilePhone", mdn);
            theParameters.put("validateTsn", tsn);
            lare = new LoginAttemptsTask(l, 3,theContext,serviceName);
            lare.execute(theParameters);
                
        }
        catch (JSONException e) {
            Logger.log("LoginAttempts:loginRequestSms:Error:" + e.toString(), 1);
            ErrorData theErrData = new ErrorData(theContext);
            theErrData.statusCode = 404;
            theErrData.errorDescription = "Failed:" + e.toString();
            l.ErrorEvent(String.valueOf(theErrData.statusCode),theErrData);
        }
    }
    
    /**
     * Like the no-password login but without the re-verify send, the auth-token shortcut or
     * mobileProcess, and with code 4.
     */
    public void loginWithStan(LoginEventListener l, String globalToken, String mdn, String country, String language, String deviceIpAddr, String devFingerprint){
        try {           
            
            if (devFingerprint == null)
                devFingerprint = android.os.Build.FINGERPRINT;
            else if (devFingerprint.length() <= 0)
                devFingerprint = android.os.Build.FINGERPRINT;
            
            JSONObject theParameters = new JSONObject();
            
            theParameters.put("appToken", globalToken);
            theParameters.put("devFingerprint", devFingerprint);
            
            
            theParameters.put("mobilePhone", mdn);
            if (country == null)
                country = AppSettings.getInstance(MobileApi.getContext()).getHomeCountry();
            if (language == null)
                language = AppSettings.getInstance(MobileApi.getContext()).getHomeLanguage();
            theParameters.put("homeCountry", country);
            theParameters.put("homeLanguage", language);
            try {
                if (deviceIpAddr == null)
                    deviceIpAddr = Utils.getIPAddress(true);
                else
                    if (deviceIpAddr.length() <= 0)
                        deviceIpAddr = Utils.getIPAddress(true);
                    else
                        if (deviceIpAddr.equalsIgnoreCase("null"))
                            deviceIpAddr = Utils.getIPAddress(true);
            } catch (Exception e) {
                deviceIpAddr = Utils.getIPAddress(true);
            } 
            theParameters.put("deviceIpAddr", deviceIpAddr);
            lare = new LoginAttemptsTask(l, 4,theContext,serviceName);
            lare.execute(theParameters);
            
        }
        catch (JSONException e) {
            Logger.log("LoginAttempts:loginWithStan:Error:" + e.toString(), 1);
            ErrorData theErrData = new ErrorData(theContext);
            theErrData.statusCode = 404;
            theErrData.errorDescription = "Failed:" + e.toString();
            l.ErrorEvent(String.valueOf(theErrData.statusCode),theErrData);
        }
    }
    
    /**
     * Sends accountId and passcode along with the usual device fields under code 5; unlike the
     * methods above it also turns any other exception into the same 404 error event.
     */
    public void loginWithRestrictedSessionId(LoginEventListener l, String accountId, String theGlobalPasscode, String globalToken, String mdn, String country, String language, String deviceIpAddr, String devFingerprint){
        JSONObject theParameters = new JSONObject();
           
        try {
            if (devFingerprint == null)
                devFingerprint = android.os.Build.FINGERPRINT;
            else if (devFingerprint.length() <= 0)
                devFingerprint = android.os.Build.FINGERPRINT;
           
            theParameters.put("devFingerprint", devFingerprint);
            
            theParameters.put("accountId", accountId);
            theParameters.put("passcode", theGlobalPasscode);
            
            theParameters.put("appToken", globalToken);
            theParameters.put("mobilePhone", mdn);
            
            if (country == null)
                country = AppSettings.getInstance(MobileApi.getContext()).getHomeCountry();
            if (language == null)
                language = AppSettings.getInstance(MobileApi.getContext()).getHomeLanguage();
            theParameters.put("homeCountry", country);
            theParameters.put("homeLanguage", language);
            try {
                if (deviceIpAddr == null)
                    deviceIpAddr = Utils.getIPAddress(true);
                else
                    if (deviceIpAddr.length() <= 0)
                        deviceIpAddr = Utils.getIPAddress(true);
                    else
                        if (deviceIpAddr.equalsIgnoreCase("null"))
                            deviceIpAddr = Utils.getIPAddress(true);
            } catch (Exception e) {
                deviceIpAddr = Utils.getIPAddress(true);
            } 
            theParameters.put("deviceIpAddr", deviceIpAddr);
            lare = new LoginAttemptsTask(l, 5,theContext,serviceName);
            lare.execute(theParameters);
             
        } catch (JSONException e) {
            Logger.log("LoginAttempts:loginWithRestrictedSessionId:Error:" + e.toString(), 1);
            ErrorData theErrData = new ErrorData(theContext);
            theErrData.statusCode = 404;
            theErrData.errorDescription = "Failed:" + e.toString();
            l.ErrorEvent(String.valueOf(theErrData.statusCode),theErrData);
        } catch (Exception e) {
            Logger.log("LoginAttempts:loginWithRestrictedSessionId:Error:" + e.toString(), 1);
            ErrorData theErrData = new ErrorData(theContext);
            theErrData.statusCode = 404;
            theErrData.errorDescription = "Failed:" + e.toString();
            l.ErrorEvent(String.valueOf(theErrData.statusCode),theErrData);
        }
    }
    
    /**
     * Takes the same monitor as the body of the longer overload; Java monitors are reentrant, so
     * the nested lock does not block itself.
     */
    public synchronized void loginWithAcctPassword(LoginEventListener l, String accountId, String theGlobalPasscode, String globalToken, String mdn, String country, String language, String deviceIpAddr, String devFingerprint){
        loginWithAcctPassword(l, accountId, theGlobalPasscode, globalToken, mdn, country, language, deviceIpAddr, devFingerprint, null);
    }
    
    /**
     * The whole body, including the re-verify send, holds the instance lock, so concurrent calls
     * on this instance run one after another.
     */
    public void loginWithAcctPassword(LoginEventListener l, String accountId, String theGlobalPasscode, String globalToken, String mdn, String country, String language, String deviceIpAddr, String devFingerprint, String mobileProcess){
        synchronized (this) {
            AppSettings theAppSettings = AppSettings.getInstance(theContext);
            // Runs even when the call is then queued because a login is already in process.
            theAppSettings.sendStoredReverifyEvents(); // Sending stored Re-verify events
            JSONObject theParameters = new JSONObject();
            try {
            synchronized (this) 
                    {
                    // A login is already running: queue the listener instead of starting another
                    if (loginInProcess){
                        Logger.log("LoginAttempts:LoginInProcess:Adding Listener", Log.INFO);
                        
                        // A queued listener gets no request of its own and no callback from this
                        // method.
                        theListeners.add(l);
                        return;
                    };
                    }
                   
                
                    // Stays true after this method returns, so later calls are queued until
                    // setLoginCompleted runs or a catch below resets it.
                    loginInProcess = true;
                    
                    if (devFingerprint == null)
                        devFingerprint = android.os.Build.FINGERPRINT;
                    else if (devFingerprint.length() <= 0)
                        devFingerprint = android.os.Build.FINGERPRINT;             
                    
                    try {
                        if (deviceIpAddr == null)
                            deviceIpAddr = Utils.getIPAddress(true);
                        else
                            if (deviceIpAddr.length() <= 0)
                                deviceIpAddr = Utils.getIPAddress(true);
                            else
                                if (deviceIpAddr.equalsIgnoreCase("null"))
                                    deviceIpAddr = Utils.getIPAddress(true);
                    } catch (Exception e) {
                        deviceIpAddr = Utils.getIPAddress(true);
                    }
                    
                    // On the auth-token path the flag is left set; only setLoginCompleted clears
                    // it in that case.
                    if (AuthKeys.getInstance(theContext).authToken != null && AuthKeys.getInstance(theContext).authToken.length() > 0) {
                        Accounts.getInstance(theContext).getAccountWithAuthToken(l, globalToken, deviceIpAddr, devFingerprint);
                    } else {
                        // Logs only which of the two cases, null or empty, made the token
                        // unusable.
                        if(AuthKeys.getInstance(theContext).authToken == null ){
                            Logger.log("LoginAttempts:Auth Keys is null", Log.INFO);
                        } else {
                            Logger.log("LoginAttempts:Auth Keys is empty string", Log.INFO);
                        }
                        
                        theParameters.put("devFingerprint", devFingerprint);
                        theParameters.put("accountId", accountId);
                        theParameters.put("passcode", theGlobalPasscode);
                        
                        theParameters.put("appToken", globalToken);
                        theParameters.put("mobilePhone", mdn);
                        if (country == null)
                            country = AppSettings.getInstance(MobileApi.getContext()).getHomeCountry();
                        if (language == null)
                            language = AppSettings.getInstance(MobileApi.getContext()).getHomeLanguage();
                        theParameters.put("homeCountry", country);
                        theParameters.put("homeLanguage", language);
                        theParameters.put("deviceIpAddr", deviceIpAddr);
                        
                        if (mobileProcess != null)
                            if (!mobileProcess.equalsIgnoreCase("null"))
                                if (mobileProcess.length() > 0)
                                    theParameters.put("mobileProcess", mobileProcess);
                                        
                        // Code 0 goes to the task; it gets only this caller's listener, not the
                        // queued ones.
                        lare = new LoginAttemptsTask(l,0,theContext,serviceName);

                        lare.execute(theParameters);
                    }
                } 
                catch (JSONException e) {
                    Logger.log("LoginAttempts:loginWithAcctPassword:Error:" + e.toString(), 1);
                    // Cleared before reporting so the next call is not queued behind a login that
                    // never started.
                    loginInProcess = false;
                    ErrorData theErrData = new ErrorData(theContext);
                    theErrData.statusCode = 404;
                    theErrData.errorDescription = "Failed:" + e.toString();
                    l.ErrorEvent(String.valueOf(theErrData.statusCode),theErrData);
                } catch (Exception e) {
                    Logger.log("LoginAttempts:loginWithAcctPassword:Error:" + e.toString(), 1);
                    loginInProcess = false;
                    ErrorData theErrData = new ErrorData(theContext);
                    theErrData.statusCode = 404;
                    theErrData.errorDescription = "Failed:" + e.toString();
                    l.ErrorEvent(String.valueOf(theErrData.statusCode),theErrData);
                    }
                }
            }
            
            /**
             * Clears the flag under the same lock as the login, so a call waiting on that lock
             * sees the new value; queued listeners stay in theListeners until clearListeners.
             */
            public void setLoginCompleted(){
                synchronized (this) {
                Logger.log("LoginAttempts:Setting loginInProcess to false", Log.INFO);
                loginInProcess = false;
                }
            }
            
            /**
             * Not synchronized; empties the queue of waiting listeners.
             */
            public void clearListeners(){
                theListeners.clear();
            }
            
            /**
             * Returns the live list, not a copy, so changes by the caller change the queue.
             */
            public ArrayList<LoginEventListener> getLoginListeners(){
                return theListeners;
            }
            
            /**
             * Recomputes serviceName with the same rule as the constructor; only tasks created
             * afterwards use the new name.
             */
            public void simChanged(boolean newSimState){
                theSimState = newSimState;
                if (this.theSimState) {
                    if ( GlobalMobile.getInstance(theContext).getGlobalStringValue("ApiVersion", "").equalsIgnoreCase("2"))
                        this.serviceName = "loginAttempts2";
                    else
                        this.serviceName = "loginAttempts";
                } else {
                    this.serviceName = "nsLoginAttempts";
                }
            }
        }
