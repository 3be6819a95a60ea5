package net.synovo.um.android.api.com;

import android.content.Context;

import java.util.ArrayList;

import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.MobileTopupListener;
import net.synovo.um.android.api.com.tasks.MobileTopupTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

/**
 * Class for mobile topup
 *
 *
 * */

public class MobileTopup {


    Context theContext;
    int bundleCounter = 1;
    MobileApi theMobileApi;

    private static MobileTopup sharedInstance = null; 

    /**
     * Static creator method
     *
     * @return Instance of MobileTopup
     */
    public static MobileTopup createInstance() {
        return getInstance();
    }

    /**
     * Static creator method
     *
     * @return Instance of MobileTopup
     */
    public static MobileTopup getInstance() {
        // Created on first use with the MobileApi context; later calls return the same instance.
        if ( sharedInstance == null) {
            sharedInstance = new MobileTopup(MobileApi.getContext());
        }
        Logger.setTag("MobileApi");
        return sharedInstance;
    }

    /**
     * Static creator method
     *
     * @return Instance of MobileTopup
     */
    public static MobileTopup createInstance( Context context ) {
        return getInstance( context );
    }

    /**
     * Static creator method
     *
     * @return Instance of MobileTopup
     */
    public static MobileTopup getInstance( Context context ) {
        // The given context is used only when no instance exists yet; otherwise it is ignored.
        if ( sharedInstance == null) {
            sharedInstance = new MobileTopup( context );
        }
        Logger.setTag("MobileApi");
        return sharedInstance;
    }

    /**
     * Constructor
     *
     * @param context the application context
     */
    public MobileTopup( Context context ) {
        theContext = context;
        theMobileApi = MobileApi.getInstance();
    }

    /**
     * Requests the mobile topup eligibility of the given phone numbers
     *
     * @param phoneNumbers phone numbers to check
     * @param listener listener for asynchronous responses
     */
    public void GetMtuEligibility(ArrayList<String> phoneNumbers,
                                  MobileTopupListener listener) {
        MobileTopupTask mt;

        try {
            Logger.log("MobileTopup:GetMtuEligibility", 4);
            // Type 0 is the value this class passes for eligibility requests.
            mt = new MobileTopupTask(listener, 0, theContext);

            JSONObject jo = new JSONObject();
            // The whole list is sent under one key, so one call checks many numbers.
            jo.put("PhoneNumbers", phoneNumbers);

            mt.execute(jo);

        } catch (Exception e) {
            // Any failure while building or starting the request reaches the listener as error 404
            // "Failed". This is the same result a null number gets.
            ErrorData error = new ErrorData();
            error.errorCode = 404;
            error.errorStatus = "404";
            error.errorDescription = "Failed";
            listener.ErrorEvent("404", error);
        }
    }

    /**
     * Requests the mobile topup eligibility of a single phone number
     *
     * @param phoneNumber phone number to check
     * @param listener listener for asynchronous responses
     */
    public void GetMtuEligibility(String phoneNumber, MobileTopupListener listener) {

        Logger.log("MobileTopup:GetMtuEligibility", 4);

        try {
            // A null number is rejected here rather than sent as a one-element list holding null.
            if (phoneNumber == null) {
                ErrorData error = new ErrorData();
                error.errorCode = 404;
                error.errorStatus = "404";
                error.errorDescription = "Failed";
                listener.ErrorEvent("404", error);
            } else {
                // A single number is wrapped in a one-element list, so both overloads send the
                // same request shape.
                ArrayList<String> phoneNumbers = new ArrayList<String>();
                phoneNumbers.add(phoneNumber);
                GetMtuEligibility(phoneNumbers, listener);
            }
        } catch (Exception e) {
            ErrorData error = new ErrorData();
            error.errorCode = 404;
            error.errorStatus = "404";
            error.errorDescription = "Failed";
            listener.ErrorEvent("404", error);
        }
    }
}
