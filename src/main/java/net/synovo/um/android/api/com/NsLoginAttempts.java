package net.synovo.um.android.api.com;

import android.content.Context;

import java.util.ArrayList;

import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.NonSimLoginListener;
import net.synovo.um.android.api.com.tasks.NsLoginAttemptsTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for non sim login attempts
 *
 *
 */
public class NsLoginAttempts {

    NsLoginAttemptsTask nslare;
    /**
     * Static: every call to the context constructor replaces the context seen by all instances.
     * The no-argument constructor leaves it as it is.
     */
    static Context theContext;
    MobileApi theMobileApi =  MobileApi.getInstance();
    ArrayList<NonSimLoginListener> theListeners;
    boolean loginInProcess;

    private static NsLoginAttempts sharedInstance = null;

    /**
     * Static creator method
     *
     * @return Instance of NsLoginAttempts
     */
    public static NsLoginAttempts createInstance() {
        return getInstance();
    }

    /**
     * Static creator method
     *
     * @return Instance of NsLoginAttempts
     */
    public static NsLoginAttempts getInstance() {
        // Unlike the other classes here, an existing instance can be replaced. A replacement
        // starts with an empty listener list and loginInProcess false, so listeners added earlier
        // are dropped.
        if ( sharedInstance == null) {
            sharedInstance = new NsLoginAttempts(MobileApi.getContext());

        } else {
            // Only the classes of the two contexts are compared. A different context of the same
            // class keeps the old instance.
            if(theContext != null) {
                // if the application context changed we need to make
                // sure we are refreshing the context:
                if(!MobileApi.getContext().getClass().equals(theContext.getClass()))
                    sharedInstance = new NsLoginAttempts(MobileApi.getContext());
            } else {
                // just in case theContext is null:
                sharedInstance = new NsLoginAttempts(MobileApi.getContext());
            }
        }

        Logger.setTag("MobileApi");
        return sharedInstance;
    }

    /**
     * Static creator method
     *
     * @return Instance of NsLoginAttempts
     */
    public static NsLoginAttempts createInstance( Context context ) {
        return getInstance( context );
    }

    /**
     * Static creator method
     *
     * @return Instance of NsLoginAttempts
     */
    public static NsLoginAttempts getInstance( Context context ) {

        // The given context is used only for the first instance; replacements always take
        // MobileApi.getContext().
        if ( sharedInstance == null) {
            sharedInstance = new NsLoginAttempts( context );
        } else {
            if(theContext != null) {
                // if the application context changed we need to make
                // sure we are refreshing the context:
                if(!MobileApi.getContext().getClass().equals(theContext.getClass()))
                    sharedInstance = new NsLoginAttempts(MobileApi.getContext());
            } else {
                // just in case theContext is null:
                sharedInstance = new NsLoginAttempts(MobileApi.getContext());
            }
        }
        Logger.setTag("MobileApi");
        return sharedInstance;
    }

    /**
     * NsLoginAttempts constructor
     */
    public NsLoginAttempts() {
        // Leaves the static theContext untouched.
        theListeners = new ArrayList<NonSimLoginListener>();
        loginInProcess = false;
    }

    /**
     *  Constructor
     *
     * @param context the application context
     */
    public NsLoginAttempts( Context context) {
        theContext = context;
        theListeners = new ArrayList<NonSimLoginListener>();
        loginInProcess = false;
    }

    /**
     * Initiates non sim login attempt
     *
     * @param listener instance of the NonSimLoginListener
     * @param phoneNumber phone number of the end user
     * @param passcode passcode of the end user
     */
    public void login( NonSimLoginListener listener, String phoneNumber,
                       String passcode ) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("phoneNumber", phoneNumber);
            jo.put("passcode", passcode);

            // A new task on every call. Only JSONException is caught, so other failures reach the
            // caller.
            nslare = new NsLoginAttemptsTask(listener, theContext);
            nslare.execute(jo);
        } catch (JSONException e) {
            Logger.log("NsLoginAttempts:login:Error:" + e.toString(), 1);
            // The listener receives the status code as the string "404", together with the
            // exception text.
            ErrorData error = new ErrorData( theContext );
            error.statusCode = 404;
            error.errorDescription = "Failed:" + e.toString();
            listener.ErrorEvent( "" + error.statusCode, error );
        }
    }

    /**
     * Sets login is completed
     */
    public void setLoginCompleted() {

        // The flag is written under the instance lock.
        synchronized (this) {
            // no login is in process any more
            Logger.log("NsLoginAttempts:Setting loginInProcess to false", 4);
            this.loginInProcess = false;
        }
    }

    /**
     * Clear all listeners
     */
    public void clearListeners() {

        // Runs without the instance lock.
        theListeners.clear();
    }

    /**
     * Get the listeners
     *
     * @return instance to the listeners
     */
    public ArrayList<NonSimLoginListener> getLoginListeners() {

        // Returns the live list, not a copy; changes made by the caller affect this instance.
        return theListeners;
    }
}
