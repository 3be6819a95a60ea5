/*
 * Holds one destination's calling rates, parsed from a rate JSON object or built from a location
 * and rate, with an expiry time in epoch seconds. The JSON constructors resolve a display name in
 * two steps: first a rate label from MobileApiCodes for the location code, then that label's text
 * from CacheLabels. Either step is skipped when stringIsValid rejects its input.
 */
package net.synovo.um.android.api.com.data;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.MobileApiCodes;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class DestinationRate extends MobileData {

    public String location;
    public String vRate;
    public String cRate;
    public String mRate;
    public boolean hasMore;
    public String dRate;
    public String wRate;
    public String label;
    public String locationName;
    public String timeLeft;

    /**
     * Both times are in seconds since the epoch, and expiredTime is createdTime plus rateExpire.
     * Example: rateExpire 3600 with createdTime 1000 gives 4600.
     */
    public long createdTime;
    public long expiredTime;
    public int rateExpire;

    public DestinationRate() {}
    /**
     * The location is stored without a leading plus, so "+44" is kept as "44".
     */
    public DestinationRate(String loc, String v, String c, int rateExp)
    {
        if (loc.startsWith("+"))
            loc = loc.substring(1);	//remove the +

        cRate = "";
        location = loc;
        vRate = v;
        rateExpire = rateExp;
        createdTime = System.currentTimeMillis() / 1000;
        expiredTime = createdTime + rateExpire;
        hasMore = true;
        dRate = "";
        wRate = "";
        label = "";
        locationName = "";
        timeLeft = "";
    }

    /**
     * Resets all thirteen fields to blanks, with expiredTime 0. The expiry-length constructor
     * calls it first, so fields the JSON does not set, such as timeLeft, start out defined.
     */
    void init()
    {
        cRate = "";
        location = "";
        vRate = "";
        mRate = "";
        rateExpire = 0;
        createdTime = System.currentTimeMillis() / 1000;
        expiredTime = 0;
        hasMore = true;
        dRate = "";
        wRate = "";
        label = "";
        locationName = "";
        timeLeft = "";
    }

    /**
     * The location comes from "loc", or from "code" when "loc" is absent; hasMore is always true
     * here, and no expiry length is read.
     */
    public DestinationRate(JSONObject body) {
        super(body);

        if (body.has("loc"))
            location = getString("loc", true);
        else if (body.has("code"))
            location = getString("code", true);
        cRate = "";
        vRate = getString("vRate", true);
        mRate = getString("mRate", true);
        createdTime = System.currentTimeMillis() / 1000;
        expiredTime = createdTime + rateExpire;
        hasMore = true;
        dRate = getString("dRate", true);
        wRate = getString("wRate", true);

        // The label is looked up only for a valid location, and the name only for a valid label;
        // otherwise label and locationName are not assigned.
        MobileApiCodes mobAPI = MobileApiCodes.getInstance(MobileApi.getContext());
        if (stringIsValid(location)) {
            String lab = mobAPI.getRateLabelFromCode(location);
            if (stringIsValid(lab))
            {
                label = lab;
                String loc = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(lab);
                if (stringIsValid(loc))
                    locationName = loc;
            }
        }

        if (body.has("timeLeft"))
            timeLeft = getString("timeLeft", true);
    }

    /**
     * Unlike the other JSON constructor, this one reads hasMore and label from the JSON and takes
     * the expiry length in seconds from the caller.
     */
    public DestinationRate(JSONObject body, int rateExpire) {
        super(body);
        init();

        if (body.has("loc"))
            location = getString("loc", true);
        else if (body.has("code"))
            location = getString("code", true);
        else
            location = "";
        cRate = "";
        vRate = getString("vRate", true);
        mRate = getString("mRate", true);
        hasMore = getBoolean("hasMore");
        this.rateExpire = rateExpire;
        createdTime = System.currentTimeMillis() / 1000;
        expiredTime = createdTime + this.rateExpire;
        dRate = getString("dRate", true);
        wRate = getString("wRate", true);
        if (body.has("timeLeft"))
            timeLeft = getString("timeLeft", true);

        label = getString("label", true);

        MobileApiCodes mobileAPIUtility = MobileApiCodes.getInstance(MobileApi.getContext());

        Logger.log("DestinationRate:label = " + label, 4);
        // Fills whichever of label and location is missing from the other: an empty label is
        // looked up from a valid location, and a given label with an empty location yields the
        // code.
        if (label.length() <= 0) {

            Logger.log("DestinationRate:checking if location is valid", 4);
            if (stringIsValid(location)) {
                Logger.log("DestinationRate:getting locationBestMatch for " + location, 4);
                label = mobileAPIUtility.getRateLabelFromCode(location);
                Logger.log("DestinationRate:label = " + label, 4);
            }
        }
        else {
            if (location.length() <= 0) {
                Logger.log("DestinationRate:Getting code from label = " + label, 4);
                location = mobileAPIUtility.getCodeFromRateLabel(label);
                Logger.log("DestinationRate:location = " + location, 4);
            }
        }

        // The name is set only when both the label and the looked-up name pass stringIsValid;
        // otherwise locationName keeps the empty value from init.
        if (stringIsValid(label)) {
            Logger.log("DestinationRate:Getting location name for label:" + label, 4);
            String loc = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(label);
            Logger.log("DestinationRate:Location name for label:" + label + " : is :" + loc, 4);
            if (stringIsValid(loc))
                locationName = loc;
            else
                Logger.log("DestinationRate:Location name:" + loc + ": is invalid!", 4);
        }
        else
            Logger.log("DestinationRate:Label:" + label + ": is invalid!", 4);
    }

    /**
     * Ignores its own fields and returns a new object holding every field of r.
     */
    public DestinationRate copy(DestinationRate r) {
        DestinationRate toReturn = new DestinationRate();
        toReturn.location = r.location;
        toReturn.vRate = r.vRate;
        toReturn.mRate = r.mRate;
        toReturn.rateExpire = r.rateExpire;
        toReturn.createdTime = r.createdTime;
        toReturn.expiredTime = r.expiredTime;
        toReturn.hasMore = r.hasMore;
        toReturn.dRate = r.dRate;
        toReturn.wRate = r.wRate;
        toReturn.locationName = r.locationName;
        toReturn.label = r.label;
        toReturn.cRate = r.cRate;
        toReturn.timeLeft = r.timeLeft;

        return toReturn;
    }

    /**
     * True only for a non-null, non-empty string that does not equal custSvcNum, ignoring case;
     * any exception while reading AccountData counts as invalid.
     */
    private boolean stringIsValid(String str) {
        boolean valid = false;

        try {
            if (str != null && str.length() > 0) {
                if (!str.equalsIgnoreCase(AccountData.getInstance(MobileApi.getContext()).custSvcNum)) {
                    valid = true;
                }
            }
        }
        catch (Exception e) { }

        return valid;
    }

    @Override
    public String toString() {
        String toReturn = "";

        // One name:value line per field; the timing fields are not printed.
        try {
            toReturn = "Location:" + location + "\n";
            toReturn += "vRate:" + vRate + "\n";
            toReturn += "mRate:" + mRate + "\n";
            toReturn += "hasMore:" + hasMore + "\n";
            toReturn += "dRate:" + dRate + "\n";
            toReturn += "wRate:" + wRate + "\n";
            toReturn += "cRate:" + cRate + "\n";
            toReturn += "label:" + label + "\n";
            toReturn += "locationName:" + locationName + "\n";
            toReturn += "timeLeft:" + timeLeft + "\n";

        }
        catch (Exception e) { }


        return toReturn;
    }


}
