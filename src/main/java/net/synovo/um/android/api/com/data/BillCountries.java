/*
 * Keeps a map of billing country entries parsed from the cached "BILLCTRY" label and shares it
 * through a lazily created instance. The label value is a semicolon-separated list of key|value
 * pairs. It is parsed on construction, parsed again after a language change, and replaced when
 * MissingLabelEvent delivers the label's value. A null, empty or "getmissing" value leaves the map
 * empty until that event arrives.
 */
package net.synovo.um.android.api.com.data;

import android.content.Context;

import java.util.HashMap;
import java.util.StringTokenizer;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.listener.LanguageChangedListener;
import net.synovo.um.android.api.com.listener.MissingLabelListener;

public class BillCountries extends MobileData implements LanguageChangedListener, MissingLabelListener {

    /**
     * Label prefix used both for the lookup and to match incoming MissingLabelEvent calls.
     */
    public static final String BILL_COUNTRY   = "BILLCTRY";
    Context theContext;
    HashMap<String, String> billingCountries;

    private static BillCountries sharedInstance = null;

    public static BillCountries getInstance(Context context) {
        BillCountries billCountries;
        synchronized (BillCountries.class) {
            if (sharedInstance == null) {
                sharedInstance = new BillCountries(context);
            }
            billCountries = sharedInstance;
        }
        return billCountries;
    }

    public static BillCountries getInstance() {
        BillCountries billCountries;
        synchronized (BillCountries.class) {
            if (sharedInstance == null) {
                sharedInstance = new BillCountries(MobileApi.getContext());
            }
            billCountries = sharedInstance;
        }
        return billCountries;
    }


    public static BillCountries createInstance() {
        return getInstance();
    }

    public static BillCountries createInstance(Context context) {
        return getInstance(context);
    }

    public BillCountries(Context context) {

        this.theContext = context;


        billingCountries = new HashMap<String,String>();
        // This instance is passed to getLabelValue; it implements MissingLabelListener.
        String countriesData   = CacheLabels.getInstance(theContext).getLabelValue(this, BILL_COUNTRY);

        if ((countriesData == null) || (countriesData.length() <= 0) ||  (countriesData.equalsIgnoreCase("getmissing"))) {
        } else {
            parseValues(countriesData);
        }


    }

    /**
     * Example: "US|United States;CA|Canada" gives US→United States and CA→Canada. A later
     * duplicate key overwrites the earlier one, and text after a second "|" is ignored. A pair
     * with no "|" throws; the swallowed exception ends parsing, keeping the entries before it and
     * dropping the rest.
     */
    void parseValues(String data) {
        try {
            StringTokenizer tokenizer = new StringTokenizer(data, AddressFormat.SEMICOLON);
            while (tokenizer.hasMoreElements()) {
                String countryData = tokenizer.nextToken();
                String[] countryDetail = countryData.split("\\|");
                this.billingCountries.put(countryDetail[0],countryDetail[1]);
            }
        }
        catch(Exception ex) {

        }

    }

    void populateList() {



    }

    /**
     * Returns the live map, not a copy, so changes a caller makes alter the shared state.
     */
    public HashMap<String,String> getList() {

        HashMap<String,String> countries = null;
        try {
            countries = this.billingCountries;
        }
        catch(Exception ex) {

        }
        return countries;
    }



    @Override
    public void ErrorEvent(String apiName, ErrorData error) {

    }

    @Override
    public void MissingLabelEvent(String labelPrefix, String labelValue) {


        // Only a BILLCTRY event with a non-empty value that differs from the prefix replaces the
        // map, and the old entries are cleared first.
        if ((labelPrefix != null) && (labelPrefix.length() > 0) && (labelPrefix.equalsIgnoreCase(BILL_COUNTRY))) {
            if ((labelValue != null) && (labelValue.length() > 0) && (!labelValue.equalsIgnoreCase(BILL_COUNTRY))) {
                this.billingCountries.clear();
                parseValues(labelValue);
            }
        }


    }

    @Override
    public void MissingLabelErrorEvent(String apiName) {

    }

    /**
     * The map is cleared before the label is read again, so an unavailable value leaves it empty
     * until MissingLabelEvent supplies one.
     */
    @Override
    public void LanguageChangedEvent(String lang) {


        try {
            // clear all existing entries
            this.billingCountries.clear();
            String countriesData   = CacheLabels.getInstance(theContext).getLabelValue(this, BILL_COUNTRY);

            if ((countriesData == null) || (countriesData.length() <= 0) ||  (countriesData.equalsIgnoreCase("getmissing"))) {
            } else {
                parseValues(countriesData);
            }
        }
        catch(Exception ex) {

        }
    }
}
