package net.synovo.um.android.api.com;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.listener.LogoutAttemptsEventListener;
import net.synovo.um.android.api.com.tasks.LogoutAttemptsTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

/**
 * Class for logout attempts
 *
 *
 */
public class LogoutAttempts {

    /**
     * Holds only the task from the most recent logout call; each call replaces it.
     */
    LogoutAttemptsTask lare;
    Context theContext;
    MobileApi theMobileApi;
    int listenerIndex = 0;
    HashMap<String, LogoutAttemptsEventListener> theListeners;

    private static LogoutAttempts sharedInstance = null;

    /**
     * Static creator method
     *
     * @return Instance of LogoutAttempts
     */
    public static LogoutAttempts createInstance() {
        return getInstance();
    }

    /**
     * Static creator method
     *
     * @return Instance of LogoutAttempts
     */
    public static LogoutAttempts getInstance() {
        // Created on first use with the MobileApi context; later calls return the same instance.
        if ( sharedInstance == null) {
            sharedInstance = new LogoutAttempts(MobileApi.getContext());
        }
        // The log tag is set again on every lookup, not only when the instance is created.
        Logger.setTag("MobileApi");
        return sharedInstance;
    }

    /**
     * Static creator method
     *
     * @return Instance of LogoutAttempts
     */
    public static LogoutAttempts createInstance( Context context ) {
        return getInstance( context );
    }

    /**
     * Static creator method
     *
     * @return Instance of LogoutAttempts
     */
    public static LogoutAttempts getInstance( Context context ) {
        // The given context is used only when no instance exists yet; otherwise it is ignored and
        // the first context stays in use.
        if ( sharedInstance == null) {
            sharedInstance = new LogoutAttempts( context );
        }
        Logger.setTag("MobileApi");
        return sharedInstance;
    }

    /**
     * Constructor of the LogoutAttempts class
     */
    public LogoutAttempts( Context context ) {
        theContext = context;
        theMobileApi = MobileApi.getInstance();
        listenerIndex = 0;
        theListeners = new HashMap<String, LogoutAttemptsEventListener>();
    }


    /**
     * Logout end user from the MobileApi server
     *
     * @param listener listener for asynchronous responses
     */
    public void logout( LogoutAttemptsEventListener listener ) {

        try {
            // A fresh task is built on every call, with an empty JSON body.
            lare = new LogoutAttemptsTask( listener, theContext );
            JSONObject jo = new JSONObject();
            lare.execute( jo );
        }
        catch ( Exception e ) {
            // If building or starting the task throws, the stored SessionId is still emptied, so
            // the client is logged out locally even though no request was sent.
            Logger.log("LogoutAttempts:logout:Error:" + e.toString(), 1);
            // clear the SessionId kept in GlobalMobile:
            GlobalMobile.getInstance( theContext ).setGlobalStringValue( "SessionId", "", true );
        }
    }

    /**
     * Adds listener to logout attempts
     *
     * @param listener which is to be added
     * @return key to the added listener
     */
    public String addListener( LogoutAttemptsEventListener listener ) {

        // Keys come from a counter that only rises ("1", "2", ...), so a removed key is never
        // handed out again.
        listenerIndex = listenerIndex + 1;
        String key =  "" + listenerIndex;
        synchronized (this) {
            theListeners.put( key, listener );
        }
        return key;
    }

    /**
     * Removes listener from the collection
     *
     * @param key id to the listener that needs to be removed
     */
    public void removeListener( String key ) {

        synchronized (this) {
            theListeners.remove( key );
        }
    }

    /**
     * Links the listeners and the events
     */
    public void distributeEvent( ) {

        Iterator<Map.Entry<String, LogoutAttemptsEventListener>> iterator;
        Map.Entry<String, LogoutAttemptsEventListener> pairs;
        int listenerCount;

        Logger.log("LogoutAttempts:dstributeEvent", 4);
        // for all the listening objects call distribute event
        synchronized (this) {
            // Every listener gets the fixed code "201" with "Successful". A listener that throws
            // is logged and skipped, and the rest are still called. The map is then cleared, so
            // each listener hears one event at most.
            if( theListeners.size() != 0){

                iterator = new HashMap<String, LogoutAttemptsEventListener>( theListeners ).entrySet().iterator();
                listenerCount = 0;

                while( iterator.hasNext()) {
                    try {
                        // The counter appears only in the log text.
                        Logger.log("LogoutAttempts:dstributeEvent listener-" + listenerCount++, 4);
                        pairs = (Map.Entry)iterator.next();
                        pairs.getValue().LogoutAttemptsEvent( "201", "Successful" );

                    }catch (Exception e) {
                        Logger.log("LogoutAttempts:dstributeEvent:Exception:" + e.toString(), 1);
                        continue;
                    }
                }//end of while loop
                // remove all listeners after they got a response
                theListeners.clear();
            }
        }
    }
}
