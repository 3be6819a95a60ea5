/*
 * Holds one process-wide list of CustAnalytics entries, each parsed from one JSON object of an
 * array. The static getInstance methods create the shared instance on their first call and return
 * that same instance afterward. The array given to getInstance(context, apps) is used only when
 * that call creates the instance, so later data must go through setData, which empties the list
 * before refilling it.
 */
package net.synovo.um.android.api.com.data;

import android.content.Context;

import java.util.ArrayList;

import net.synovo.um.android.api.com.MobileApi;

import org.json.JSONArray;

/**
 * This class contains a list CustAnalytic objects.  Each object in the list
 * contains data about how to track analytics for a specific platform.
 */
public class CustAnalyticApps {

    Context theContext;
    /**
     * Returned by every getInstance call, and by createInstance through it; stays null until the
     * first of them.
     */
    private static CustAnalyticApps sharedInstance = null;
    public ArrayList<CustAnalytics> custAnalytics;

    public static CustAnalyticApps createInstance() {
        return getInstance(MobileApi.getContext());
    }

    public static CustAnalyticApps getInstance(Context context) {

        if (sharedInstance == null) {
            sharedInstance = new CustAnalyticApps(context);
        }
        return sharedInstance;
    }

    public static CustAnalyticApps getInstance(Context context, JSONArray apps) {

        if (sharedInstance == null) {
            sharedInstance = new CustAnalyticApps(context, apps);
        }
        return sharedInstance;
    }

    public CustAnalyticApps(Context context) {
        theContext = context;
        custAnalytics = new ArrayList<CustAnalytics>();
    }

    /**
     * Replaces rather than appends: the list is cleared first, so a null or empty array leaves it
     * empty.
     */
    public void setData(JSONArray apps) {
        if (custAnalytics.size() > 0) {
            custAnalytics.clear();
        }
        addAnalytics(apps);
    }

    public CustAnalyticApps(Context context, JSONArray apps) {
        theContext = context;
        custAnalytics = new ArrayList<CustAnalytics>();
        addAnalytics(apps);
    }

    /**
     * Entries are added in array order; if reading or parsing one throws, the loop stops there and
     * the entries already added stay in the list.
     */
    private void addAnalytics(JSONArray apps) {
        try {
            if (apps != null && apps.length() > 0) {
                for (int i = 0; i < apps.length(); i++) {
                    CustAnalytics analytics = new CustAnalytics(apps.getJSONObject(i));
                    custAnalytics.add(analytics);
                }
            }
        } catch (Exception e) { }

    }

    @Override
    public String toString() {

        String toReturn = "CustAnalyticApps:\n";
        for (int i = 0; i < custAnalytics.size(); i++) {
            toReturn += custAnalytics.get(i).toString();
        }

        return toReturn;
    }
}
