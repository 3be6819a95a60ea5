package net.synovo.um.android.api.com;

import android.content.Context;

import net.synovo.um.android.api.com.listener.MobileApiLocationListener;
import net.synovo.um.android.api.com.tasks.RateLocationsTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

/**
 *  Class for rate locations
 *
 *
 */
public class RateLocations {
    /**
     * Holds only the task from the most recent call.
     */
    RateLocationsTask thre;
    Context theContext;
    MobileApi theMobileApi;

    private static RateLocations sharedInstance = null;

    /**
     * Static creator method
     *
     * @return Instance of RateLocations
     */
    public static RateLocations createInstance() {
        return getInstance();
    }

    /**
     * Static creator method
     *
     * @return Instance of RateLocations
     */
    public static RateLocations getInstance() {
        // Created on first use with the MobileApi context; later calls return the same instance.
        if (sharedInstance == null) {
            sharedInstance = new RateLocations(MobileApi.getContext());
        }
        Logger.setTag("MobileApi");
        return sharedInstance;
    }

    /**
     * Static creator method
     *
     * @return Instance of RateLocations
     */
    public static RateLocations createInstance(Context context) {
        return getInstance(context);
    }

    /**
     * Static creator method
     *
     * @return Instance of RateLocations
     */
    public static RateLocations getInstance(Context context) {
        // The given context is used only when no instance exists yet; otherwise it is ignored.
        if (sharedInstance == null) {
            sharedInstance = new RateLocations(context);
        }
        Logger.setTag("MobileApi");
        return sharedInstance;
    }

    /**
     * Constructor
     *
     * @param context Application context
     */
    public RateLocations(Context context) {
        theContext = context;
        theMobileApi = MobileApi.getInstance();
    }

    /**
     * Requests the rate locations
     *
     * @param listener listener for asynchronous responses
     */
    public void getRateLocations(MobileApiLocationListener listener) {
        try {
            thre = new RateLocationsTask(listener, theContext);
            // Empty body: the request takes no parameters.
            JSONObject jo = new JSONObject();
            thre.execute(jo);
        } catch (Exception e) {
            // Failures are only logged; the listener gets no callback.
            Logger.log("RateLocations:getRateLocations:Error:" + e.toString(), 1);
        }
    }
}
