/*
 * Maps one ratings-prompt JSON object onto public fields through the MobileData getters and prints
 * them for logging; the default constructor gives a blank, disabled entry instead.
 */
package net.synovo.um.android.api.com.data;

import org.json.JSONObject;

public class CustRatings extends MobileData {

    /**
     * JSON key names; each one is read into the field of the same name below.
     */
    public static final String DAYS_TO_RATE = "daysToRate";
    public static final String DAYS_TO_REPEAT = "daysToRepeat";
    public static final String EVENTS_TO_RATE = "eventsToRate";
    public static final String IS_ENABLED = "isEnabled";
    public static final String STORE_APP_ID = "storeAppId";
    public static final String USES_TO_RATE = "usesToRate";
    public static final String CRASH_STOP = "crashStop";

    /**
     * The counts and the store id are kept as strings, exactly as read; only isEnabled is read as
     * a boolean, so any numeric parsing is left to callers.
     */
    public String daysToRate;
    public String daysToRepeat;
    public String eventsToRate;
    public boolean isEnabled;
    public String storeAppId;
    public String usesToRate;
    public String crashStop;

    /**
     * Starts every string field empty and isEnabled false.
     */
    public CustRatings() {
        daysToRate = "";
        daysToRepeat = "";
        eventsToRate = "";
        isEnabled = false;
        storeAppId = "";
        usesToRate = "";
        crashStop = "";
    }

    public CustRatings(JSONObject body) {
        super(body);

        daysToRate = getString(DAYS_TO_RATE);
        daysToRepeat = getString(DAYS_TO_REPEAT);
        eventsToRate = getString(EVENTS_TO_RATE);
        storeAppId = getString(STORE_APP_ID);
        usesToRate = getString(USES_TO_RATE);
        isEnabled = getBoolean(IS_ENABLED);
        crashStop = getString(CRASH_STOP);

    }

    @Override
    public String toString() {

        // One line per field, each indented three spaces under the header line.
        String toReturn = "CustRatings:\n   daysToRate:" + daysToRate + "\n";
        toReturn += "   daysToRepeat:" + daysToRepeat + "\n";
        toReturn += "   eventsToRate:" + eventsToRate + "\n";
        toReturn += "   storeAppId:" + storeAppId + "\n";
        toReturn += "   usesToRate:" + usesToRate + "\n";
        toReturn += "   isEnabled:" + isEnabled + "\n";
        toReturn += "   crashStop:" + crashStop + "\n";

        return toReturn;
    }


}
