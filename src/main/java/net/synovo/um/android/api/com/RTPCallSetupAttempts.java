package net.synovo.um.android.api.com;

import android.content.Context;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.listener.RTPCallAttemptsListener;
import net.synovo.um.android.api.com.tasks.RTPCallSetupTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

/**
 * Class for RTPCall setup attempts
 *
 *
 */
public class RTPCallSetupAttempts {

    /**
     * Holds only the task from the most recent call; each request method replaces it.
     */
    RTPCallSetupTask rcsre;
    Context theContext;
    MobileApi theMobileApi;

    private static RTPCallSetupAttempts sharedInstance = null; 

    /**
     * Static creator method
     *
     * @return Instance of RTPCallSetupAttempts
     */
    public static RTPCallSetupAttempts createInstance() {
        return getInstance();
    }

    /**
     * Static creator method
     *
     * @return Instance of RTPCallSetupAttempts
     */
    public static RTPCallSetupAttempts getInstance() {
        // Created on first use with the MobileApi context; later calls return the same instance.
        if ( sharedInstance == null) {
            sharedInstance = new RTPCallSetupAttempts(MobileApi.getContext());
        }
        Logger.setTag("MobileApi");
        return sharedInstance;
    }

    /**
     * Static creator method
     *
     * @return Instance of RTPCallSetupAttempts
     */
    public static RTPCallSetupAttempts createInstance( Context context ) {
        return getInstance( context );
    }

    /**
     * Static creator method
     *
     * @return Instance of RTPCallSetupAttempts
     */
    public static RTPCallSetupAttempts getInstance( Context context ) {
        // The given context is used only when no instance exists yet; otherwise it is ignored.
        if ( sharedInstance == null) {
            sharedInstance = new RTPCallSetupAttempts( context );
        }
        Logger.setTag("MobileApi");
        return sharedInstance;
    }

    /**
     * RTPCallSetupAttempts constructor
     */
    public RTPCallSetupAttempts( Context context ) {
        theContext = context;
        theMobileApi = MobileApi.getInstance();
    }

    /**
     * Get the RTP call set up details
     *
     * @param listener the instance of RTPCallAttemptsListener
     * @param rtpCallSetupAttemptId id of the RTP call setup attempt
     * @param audioIn received audio quality score
     * @param audioOut audio send quality score
     */
    public void getRTPCallSetupDetails( RTPCallAttemptsListener listener, String rtpCallSetupAttemptId,
                                        int audioIn, int audioOut ) {

        try {
            // Type 1 fetches details; createRTPCallSetup uses type 0.
            rcsre = new RTPCallSetupTask( listener, 1, theContext );

            JSONObject jo = new JSONObject();
            jo.put( "rtpCallSetupAttemptId", rtpCallSetupAttemptId );
            // Scores go out as strings, for example audioIn 4 becomes "4". Any int is accepted,
            // with no range check.
            jo.put( "audioIn", String.valueOf(audioIn) );
            jo.put( "audioOut", String.valueOf(audioOut)  );

            rcsre.execute(jo);

        }catch (Exception e) {
            // Failures are only logged; the listener gets no callback.
            Logger.log( "RTPCallSetup:getRTPCallSetupDetails:Error::" + e.toString(), 1 );
        }
    }

    /**
     * Creates a RTPCall set up attempt
     *
     * @param listener the instance of RTPCallAttemptsListener
     * @param dialedNumber phone number dialed in
     * @param mobileCountry mobile country
     * @param mobileCountryCode mobile country code
     * @param mobileNetworkCode mobile network code
     * @param mobilePhone phone number of the end user
     * @param voipType used for the communication
     * @param audioIn received audio quality score
     * @param audioOut audio send quality score
     */
    public void createRTPCallSetup( RTPCallAttemptsListener listener, String dialedNumber, String mobileCountry,
                                    String mobileCountryCode, String mobileNetworkCode, String mobilePhone,
                                    String voipType, int audioIn, int audioOut ) {

        try {

            rcsre = new RTPCallSetupTask( listener, 0, theContext );

            JSONObject jo = new JSONObject();
            // A null string argument leaves its key out of the request, since JSONObject.put with
            // a null value removes the name.
            jo.put( "dialedNumber", dialedNumber );
            jo.put( "mobileCountry", mobileCountry );
            jo.put( "mobileCountryCode", mobileCountryCode );
            jo.put( "mobileNetworkCode", mobileNetworkCode );
            jo.put( "mobilePhone", mobilePhone );
            jo.put( "voipType", voipType );
            // homeCountry is not a parameter; it is read from AppSettings for this context on each
            // call.
            jo.put( "homeCountry", AppSettings.createInstance( theContext ).getHomeCountry()  );
            jo.put( "audioIn", String.valueOf(audioIn)  );
            jo.put( "audioOut", String.valueOf(audioOut) );

            rcsre.execute( jo );

        }catch (Exception e) {
            Logger.log( "RTPCallSetup:createRTPCallSetup:Error:" + e.toString(), 1 );
        }
    }
}
