/*
 * Sends bundles of event records to the server through EventRecordsTask, one new task per call,
 * and keeps one shared service per process. A caller either passes an array of records, which is
 * wrapped with a bundleId into a new parameter object, or passes a ready bundle that already
 * carries its own bundleId. Results go to the EventRecordsListener handed to the task.
 */
package net.synovo.um.android.api.com;

import android.content.Context;
import android.util.Log;

import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.events.EventGlobals;
import net.synovo.um.android.api.com.listener.EventRecordsListener;
import net.synovo.um.android.api.com.tasks.EventRecordsTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventRecordsService {
    /**
     * Created by the first getInstance or createInstance call; later calls return it whatever
     * context they pass.
     */
    private static EventRecordsService sharedInstance = null;
    
    int bundleCounter = 1;
    Context theContext;
    
    MobileApi theMobileApi;
    
    public static EventRecordsService createInstance() {
        return getInstance();
    }

    /**
     * Takes its context from MobileApi.getContext(), and resets the Logger tag on every call, not
     * only on creation.
     */
    public static EventRecordsService getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new EventRecordsService(MobileApi.getContext());
        }
        
        Logger.setTag("MobileApi");

        return sharedInstance;
    }
    
    public static EventRecordsService createInstance(Context c) {
        return getInstance(c);
    }

    public static EventRecordsService getInstance(Context c) {
        if (sharedInstance == null) {
            sharedInstance = new EventRecordsService(c);
        }
        
        Logger.setTag("MobileApi");

        return sharedInstance;
    }
    
    public EventRecordsService(Context theContext){
        this.theContext = theContext;
        theMobileApi = MobileApi.getInstance();
    }
    
    /**
     * Returns the bundle id that was sent, which is eventDeviceId itself, so a caller can match
     * listener callbacks; an empty string means building or starting the task threw. Example:
     * eventDeviceId "d1" sends {"bundleId":"d1","eventBundle":[...]} and returns "d1".
     */
    public String postEventRecords(JSONArray theEventRecords, EventRecordsListener theListener, String eventDeviceId, EventGlobals.EventMessageType theMessageType){
        String theBundleId = "";
        try {
            JSONObject theParameters = new JSONObject();
            
            Logger.log("EventRecordsService:postEventRecords", Log.INFO);
            
            bundleCounter++;

            theBundleId = eventDeviceId;
            theParameters.put("bundleId", theBundleId);
            theParameters.put("eventBundle", theEventRecords);
                        
            EventRecordsTask evrt = new EventRecordsTask(theListener, theBundleId, theContext,theMessageType);
            evrt.execute(theParameters);
        }
        catch (Exception e){
            theBundleId = "";
        }
        return theBundleId;
    }
    
    /**
     * The bundle is sent as given and must hold a "bundleId" string; if it is missing, or anything
     * else throws, the listener gets an error event with code 404 and description "Failed", and
     * any exception raised while reporting it is dropped.
     */
    public void postEventRecords(JSONObject theBundle, EventRecordsListener theListener, EventGlobals.EventMessageType theMessageType){
        try {
            JSONObject theParameters = new JSONObject();
            
            Logger.log("EventRecordsService:postEventRecords", Log.INFO);
            
            EventRecordsTask evrt = new EventRecordsTask(theListener, theBundle.getString("bundleId"), theContext,theMessageType);
            evrt.execute(theBundle);
        }
        catch (Exception e){
            ErrorData theErrData;
            theErrData = new ErrorData();
            theErrData.errorCode = 404;
            theErrData.errorDescription = "Failed";
            try {
                theListener.EventRecordsErrorEvent("404", theBundle.getString("bundleId"), theErrData);    
            }
            catch (Exception ex){}
            
        }
    }
}
