/*
 * Maps one analytics-tracking JSON object onto four public fields through the MobileData getters,
 * and prints them for logging.
 */
package net.synovo.um.android.api.com.data;

import org.json.JSONObject;

public class CustAnalytics extends MobileData {

    /**
     * JSON key names read by the body constructor.
     */
    public static final String CODE = "code";
    public static final String DISPATCH_PERIOD = "dispatchPeriod";
    public static final String IS_ENABLED = "isEnabled";
    public static final String PKG_ID = "pkgId";

    public String code;
    public boolean isEnabled;
    public String pkgId;
    public String dispatchPeriod;

    /**
     * Blank entry: every string is empty and tracking is disabled.
     */
    public CustAnalytics() {
        code = "";
        isEnabled = false;
        pkgId = "";
        dispatchPeriod = "";
    }

    public CustAnalytics(JSONObject body) {
        super(body);

        code = getString(CODE);
        isEnabled = getBoolean(IS_ENABLED);
        pkgId = getString(PKG_ID);
        dispatchPeriod = getString(DISPATCH_PERIOD);

    }

    @Override
    public String toString() {

        // Indented three spaces so each entry nests under the CustAnalyticApps header in that
        // list's toString.
        String toReturn = "   CustAnalytics:\n   code:" + code + "\n";
        toReturn += "   pkgId:" + pkgId + "\n";
        toReturn += "   isEnabled:" + isEnabled + "\n";
        toReturn += "   dispatchPeriod:" + dispatchPeriod + "\n";

        return toReturn;
    }


}
