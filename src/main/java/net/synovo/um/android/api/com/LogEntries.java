/*
 * Sends single log lines to the server: each log call wraps the text as "logEntry" and runs a new
 * LogEntriesTask, with the result going to the caller's listener. One shared instance is kept per
 * process.
 */
package net.synovo.um.android.api.com;

import android.content.Context;
import android.util.Log;

import net.synovo.um.android.api.com.listener.LogEntriesListener;
import net.synovo.um.android.api.com.tasks.LogEntriesTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class LogEntries {
    private static LogEntries sharedInstance = null;
        
    Context theContext;
    MobileApi theMobileApi;
    /**
     * Holds the task of the latest log call; each call replaces it.
     */
    LogEntriesTask lat;
    
    public static LogEntries createInstance() {
        return getInstance();
    }

    public static LogEntries getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new LogEntries(MobileApi.getContext());
        }
        
        Logger.setTag("MobileApi");

        return sharedInstance;
    }
    
    public static LogEntries createInstance(Context c) {
        return getInstance(c);
    }

    public static LogEntries getInstance(Context c) {
        if (sharedInstance == null) {
            sharedInstance = new LogEntries(c);
        }
        
        Logger.setTag("MobileApi");

        return sharedInstance;
    }
    
    public LogEntries(Context theContext){
        this.theContext = theContext;
        theMobileApi = MobileApi.getInstance();
    }
    
    /**
     * A null entry sends nothing, though a task is still built; failures are only written to the
     * local log and the listener is not told.
     */
    public void log(LogEntriesListener theListener, String entry){
        try {
            Logger.log("LogEntries:log:" + entry, Log.INFO);
            
            lat = new LogEntriesTask(theListener,theContext);
            JSONObject theParameters = new JSONObject();
            if (entry != null){
                theParameters.put("logEntry", entry);
                
                
                lat.execute(theParameters);
            }
        }
        catch (Exception e){
            Logger.log("LogEntries:log:Error:" + e.toString(), 1);
        }
    }
}
