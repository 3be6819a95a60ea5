/*
 * Keeps an in-memory table of rate locations keyed by dial code, plus a second table of
 * country-level entries keyed by country code, both filled by parsing a space-separated text file
 * one line at a time. One shared instance is created and loaded under a class lock. Loading either
 * asks RateLocations for fresh text, passing this object as the listener so the results arrive in
 * RateLocationsReadyEvent or ErrorEvent, or reads the app's private cached copy and falls back to
 * bundled assets chosen by home country. Downloaded text has its version line stripped, and that
 * line's value is saved as the per-home-country content date; the rest is written to the private
 * file and parsed again. Lookups turn a dialed number into international digits and pick the
 * longest dial-code prefix found in the table, and the list methods build country entries sorted
 * by their localized labels.
 */
package net.synovo.um.android.api.com.content;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.MobileApiCodes;
import net.synovo.um.android.api.com.config.MobileApiLocation;
import net.synovo.um.android.api.com.content.checker.RateLocationChecker;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.CountryDisplay;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.RateLocationsTextEventListener;
import net.synovo.um.android.api.com.util.ConvertTime;
import net.synovo.um.android.api.com.util.Logger;

/**
 * The two listener methods at the end are the completion path for every GetTheText request made by
 * loadTheData and checkForUpdate.
 */
public class MobileRateLocations implements RateLocationsTextEventListener {
    /**
     * Set only by getInstance(Context), inside the class lock, so at most one instance is built
     * and loaded.
     */
    private static MobileRateLocations sharedInstance = null;
    /**
     * Holds every parsed location line, keyed by its dial code. This map and the country map are
     * created only in loadAllFiles, so the lookup and list methods need a load to have run first.
     */
    private HashMap<String, MobileApiLocation> mobileApiLocations;
    /**
     * Holds only entries whose level is "c", keyed by country code. A later line for the same
     * country replaces the earlier one.
     */
    private HashMap<String, MobileApiLocation> countryMobileApiLocations;
    String data;
    Context theContext;
    RateLocations rLocations;
    boolean cachedFile = true;
    /**
     * Becomes true once a data file has been opened, and both loaders skip reading while it is
     * true. Only reset clears it again.
     */
    boolean fileLoaded = false;

    /**
     * Only stores the context. Loading happens in getInstance(Context), right after construction.
     */
    public MobileRateLocations(Context theContext) {
        this.theContext = theContext;
        Logger.log("MobileApiLocations constructor:calling loadTheData", 4);
    }

    public static MobileRateLocations createInstance(Context theContext) {
        return MobileRateLocations.getInstance(theContext);
    }

    /**
     * The context is used only by the call that creates the instance, and later contexts are
     * ignored. loadTheData runs inside the lock, so a second caller waits until the first load
     * step has finished.
     */
    public static MobileRateLocations getInstance(Context theContext) {
        synchronized (MobileRateLocations.class) {
            if (sharedInstance == null) {
                Logger.log("MobileApiLocations:sharedInstance is null", 4);
                sharedInstance = new MobileRateLocations(theContext);
                sharedInstance.loadTheData();
            }
        }
        return sharedInstance;
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static MobileRateLocations getInstance() {
        return sharedInstance;
    }

    /**
     * Chooses between a remote update and a local load by whether a content date is stored under
     * the key built from the home country, e.g. "GB" gives "GB_RateLocationsContentDate".
     */
    void loadTheData() {
        Logger.log("MobileApiLocations:loadTheData", 3);
        String homeCountry = AppSettings.getInstance(theContext).getHomeCountry();
        String RateLocationsContentDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(homeCountry + "_RateLocationsContentDate", null);
        Logger.log("MobileApiLocations:loadTheData:RateLocationsContentDate:" + RateLocationsContentDate, 3);
        // A stored date means content was loaded before, so only an update request is sent. The
        // maps are filled later, when one of the listener callbacks calls loadAllFiles.
        if (RateLocationsContentDate != null) {
            rLocations = new RateLocations();
            Logger.log("MobileApiLocations:loadTheData:calling rate locations getTheText", 3);
            rLocations.GetTheText(this, false);
        } else {
            Logger.log("MobileApiLocations:loadTheData:RateLocationsContentDate is null: calling loadAllFiles", 3);
            // No date is stored yet, so the data is loaded locally. Parsing a "#VERSION=" line
            // during this load stores the date, which is why the key is read again just below.
            loadAllFiles();
            RateLocationsContentDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(homeCountry + "_RateLocationsContentDate", null);
            // The loaded file had no version line, so the current time is stored instead. The next
            // start then takes the remote-update branch.
            if (RateLocationsContentDate == null) {
                String currentDateTime = ConvertTime.getCurrentUnixDateTime();
                Logger.log("MobileApiLocations:RateLocationsContentDate null:setting it to:" + currentDateTime,4);
                if (currentDateTime != null) {
                    GlobalMobile.getInstance(theContext).setGlobalStringValue(homeCountry + "_RateLocationsContentDate", currentDateTime,true);
                }
            }
            Logger.log("MobileApiLocations:loadTheData:RateLocationsContentDate:" + RateLocationsContentDate, 3);
            RateLocationChecker.getInstance(theContext).needToCheck(false);
        }
    }

    /**
     * Fresh maps replace any existing ones before reading. The bundled asset is read only when the
     * cache loader returns false. If fileLoaded is already true, both loaders skip reading and the
     * new maps stay empty, so reset must clear the flag before a reload. Exceptions are logged and
     * not rethrown.
     */
    void loadAllFiles() {
        try {
            Logger.log("MobileApiLocations:Start Loading Mobile Api Locations", 3);
            mobileApiLocations = new HashMap<String, MobileApiLocation>();
            countryMobileApiLocations = new HashMap<String, MobileApiLocation>();

            if (!LoadAppCacheFile()) {
                Logger.log("MobileApiLocations:LoadAppCacheFile not found, loading the bundled file", 3);
                LoadBundledFile();
            }
            Logger.log("MobileApiLocations:Finish Loading Mobile Api Locations", 3);
        } catch (Exception e) {
            Logger.log("MobileApiLocations:loadAllFiles:Exception:" + e.toString(), 1);
        }
    }

    /**
     * Starts a new request. Any change to the maps happens later, in the listener callbacks.
     */
    public void checkForUpdate() {
        Logger.log("MobileApiLocations:checkForUpdate:Calling Rate Locations get the text", 4);
        rLocations = new RateLocations();
        rLocations.GetTheText(this, false);
    }

    /**
     * Clears the codes table, both maps and the loaded flag, so the next loadAllFiles reads a file
     * again. The maps must already exist.
     */
    void reset() {
        Logger.log("MobileApiLocations:reset", 3);
        MobileApiCodes.getInstance(theContext).reset();
        mobileApiLocations.clear();
        countryMobileApiLocations.clear();
        fileLoaded = false;
    }

    /**
     * Splits on "\n" or "\r\n". Each line starting with "#VERSION=" (the case of the prefix is
     * ignored) is dropped, and the rest of that line becomes the content date, e.g.
     * "#version=12345" stores "12345". All other lines are joined again with "\n".
     */
    public void writeToFile(String data) {
        try {
            String[] splitStr = data.split("\\r?\\n");
            String newData = "";
            for (int i = 0; i < splitStr.length; i++) {
                if (splitStr[i].toUpperCase().startsWith("#VERSION=")) {
                    try {
                        String tempString = splitStr[i].substring(9);
                        GlobalMobile.getInstance(theContext).setGlobalStringValue(AppSettings.getInstance(theContext).getHomeCountry() + "_RateLocationsContentDate", tempString, true);
                        Logger.log("MobileApiRateLocations:setting RateLocationsContentDate to:" + tempString, 4);
                    } catch (Exception e) {
                        Logger.log("MobileApiRateLocations:Exception trying to process line:" + splitStr[i] + ": Exception:" + e.toString(), 1);
                    }
                } else {
                    newData = newData + splitStr[i] + "\n";
                }
            }
            // Same file name that LoadAppCacheFile opens. MODE_PRIVATE replaces any earlier
            // contents.
            FileOutputStream out = theContext.openFileOutput("RateLocationsNormalized.data", Context.MODE_PRIVATE);
            try {
                out.write(newData.getBytes());
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // A failed write is only logged, and the later loadAllFiles then reads whatever file
            // or asset is present.
            Logger.log("MobileApiLocations:writeToFile:failed:" + e.toString(), 1);
        }
    }

    /**
     * Parses one line into a location and registers it in the maps and in MobileApiCodes. Version
     * lines only update the content date, the same way writeToFile does.
     */
    void processLine(String data) {
        try {
            String dialCode = "";
            MobileApiLocation tempMobileApiLocation = null;
            if (data.toUpperCase().startsWith("#VERSION=")) {
                try {
                    String tempString = data.substring(9);
                    GlobalMobile.getInstance(theContext).setGlobalStringValue(AppSettings.getInstance(theContext).getHomeCountry() + "_RateLocationsContentDate", tempString, true);
                    Logger.log("MobileApiRateLocations:processLine:setting RateLocationsContentDate to:" + tempString, 4);
                } catch (Exception e) {
                    Logger.log("MobileApiRateLocations:Exception trying to process line:" + data + ": Exception:" + e.toString(), 1);
                }
            } else {
                // line format: dialCode countryCode displayName level
                int dcIndex = data.indexOf(" ");
                // Fields are split at single spaces, e.g. "123 AB NAME c" gives dialCode "123",
                // countryCode "AB", displayName "NAME" and level "c". The level takes the rest of
                // the line, so it may contain spaces. A line with no space, including an empty
                // one, leaves the location null. The flag check below then throws, and the line is
                // logged and skipped.
                if (dcIndex >= 0) {
                    dialCode = data.substring(0, dcIndex);
                    tempMobileApiLocation = new MobileApiLocation();
                    tempMobileApiLocation.setDialCode(dialCode);

                    int spIndex = data.indexOf(" ", dcIndex + 1);
                    if (spIndex > 0) {
                        tempMobileApiLocation.setCountryCode(data.substring(dcIndex + 1, spIndex));
                        int nextIndex = data.indexOf(" ", spIndex + 1);
                        // With fewer than four fields, displayName and level keep whatever
                        // MobileApiLocation starts with.
                        if (nextIndex > 0) {
                            tempMobileApiLocation.setDisplayName(data.substring(spIndex + 1, nextIndex));
                            tempMobileApiLocation.setLevel(data.substring(nextIndex + 1));
                        }
                    }
                }

                // Stored as the strings "TRUE" or "FALSE", which is what
                // getAllCountryLocationMissingFlags compares against.
                if (CountryFlags.createInstance(theContext).haveTheFlag(tempMobileApiLocation.countryCode)) {
                    tempMobileApiLocation.haveFlag = "TRUE";
                } else {
                    tempMobileApiLocation.haveFlag = "FALSE";
                }

                // A repeated dial code replaces the earlier entry.
                mobileApiLocations.put(dialCode, tempMobileApiLocation);
                MobileApiCodes.getInstance(theContext).addEntry(tempMobileApiLocation.dialCode, tempMobileApiLocation.displayName);
                if (tempMobileApiLocation.level.equalsIgnoreCase("c")) {
                    countryMobileApiLocations.put(tempMobileApiLocation.countryCode, tempMobileApiLocation);
                }
            }
        } catch (Exception e) {
            Logger.log("MobileApiRateLocations:Exception trying to process line:"+data+": Exception:"+e.toString(),1);
        }
    }

    /**
     * Tries three asset paths in turn: "<home>/<home>_RateLocationsNormalized.data", then
     * "<home>/RateLocationsNormalized.data", then "RateLocationsNormalized.data" at the asset
     * root. If all three fail, it returns without setting fileLoaded.
     */
    void LoadBundledFile() {
        String homeCountry = AppSettings.getInstance(theContext).getHomeCountry();
        String tempFile = "";
        String dataLine = "";

        if (!fileLoaded) {
            BufferedReader reader;
            try {
                tempFile = homeCountry + "/" + homeCountry + "_RateLocationsNormalized.data";
                Logger.log("MobileApiLocations:LoadBundledFile:opening file:" + tempFile, 4);
                InputStream LocationCSVFile = theContext.getAssets().open(tempFile);
                reader = new BufferedReader(new InputStreamReader(LocationCSVFile, "UTF-8"));
            } catch (Exception e) {
                try {
                    Logger.log("MobileApiLocations:LoadBundledFile:" + tempFile + "Exception:" + e.toString(), 1);
                    tempFile = homeCountry + "/RateLocationsNormalized.data";
                    Logger.log("MobileApiLocations:opening file:" + tempFile, 4);
                    InputStream LocationCSVFile = theContext.getAssets().open(tempFile);
                    reader = new BufferedReader(new InputStreamReader(LocationCSVFile, "UTF-8"));
                } catch (Exception e2) {
                    try {
                        Logger.log("MobileApiLocations:LoadBundledFile:" + tempFile + "Exception:" + e2.toString(), 1);
                        tempFile = "RateLocationsNormalized.data";
                        Logger.log("MobileApiLocations:opening file:" + tempFile, 4);
                        InputStream LocationCSVFile = theContext.getAssets().open(tempFile);
                        reader = new BufferedReader(new InputStreamReader(LocationCSVFile, "UTF-8"));
                    } catch (Exception e3) {
                        Logger.log("MobileApiLocations:LoadBundledFile:load MobileApiLocations File failed:" + e3.toString(), 1);
                        return;
                    }
                }
            }
            try {
                // Set before parsing, so a read error partway through still counts as loaded and
                // the lines parsed so far are kept.
                fileLoaded = true;
                while ((dataLine = reader.readLine()) != null) {
                    processLine(dataLine);
                }
            } catch (Exception e) {
                Logger.log("MobileApiLocations:LoadBundledFile:load MobileApiLocations File failed:" + e.toString(), 1);
            } finally {
                try {
                    reader.close();
                } catch (Exception e4) {
                    // nothing more to do
                }
            }
        }
    }

    /**
     * Lists the country codes of country-level entries whose flag was missing at parse time or
     * when added. If an error stops the loop, the codes gathered so far are returned.
     */
    public ArrayList<String> getAllCountryLocationMissingFlags() {
        ArrayList<String> locations = new ArrayList<String>();

        try {
            Iterator it = countryMobileApiLocations.keySet().iterator();
            MobileApiLocation tempMobileApiLocation;
            while (it.hasNext()) {
                tempMobileApiLocation = countryMobileApiLocations.get(it.next());
                if (tempMobileApiLocation.level.equalsIgnoreCase("c") && tempMobileApiLocation.haveFlag.equalsIgnoreCase("FALSE")) {
                    locations.add(tempMobileApiLocation.countryCode);
                }
            }
        } catch (Exception e) {
            Logger.log("MobileApiLocations:getAllCountryLocationMissingFlags:Error:" + e.toString(), 1);
        }
        return locations;
    }

    /**
     * Removes the entry and adds it back, so both maps hold the updated flag. Only country-level
     * entries can be reached through the country map, and an unknown code does nothing.
     */
    public void gotTheFlag(String countryCode) {
        MobileApiLocation tempMobileApiLocation = countryMobileApiLocations.get(countryCode);
        if (tempMobileApiLocation != null) {
            deleteMobileApiLocation(tempMobileApiLocation.dialCode);
            tempMobileApiLocation.haveFlag = "TRUE";
            addMobileApiLocation(tempMobileApiLocation.dialCode, tempMobileApiLocation);
        }
    }

    /**
     * Normalizes the number first, so "+44 123" and "0044123" lead to the same lookup. Returns
     * null when no dial-code prefix of the normalized number is known.
     */
    public MobileApiLocation getMobileApiLocation(String dialNumber) {
        dialNumber = getMobileLocationBestMatch(dialNumber);
        if (!mobileApiLocations.containsKey(dialNumber)) {
            return null;
        }
        return mobileApiLocations.get(dialNumber);
    }

    /**
     * The code is uppercased before the lookup, so "ab" finds "AB". A null argument throws.
     */
    public MobileApiLocation getMobileApiLocationFromCountry(String countryCode) {
        return countryMobileApiLocations.get(countryCode.toUpperCase());
    }

    /**
     * With useBestMatch false, the number must equal a dial code exactly, with no stripping or
     * prefix handling.
     */
    public MobileApiLocation getMobileApiLocation(String dialNumber, boolean useBestMatch) {
        String upperDialNumber = dialNumber.toUpperCase();
        String matchedNumber = useBestMatch ? getMobileLocationBestMatch(dialNumber) : dialNumber;
        if (!mobileApiLocations.containsKey(matchedNumber)) {
            return null;
        }
        return mobileApiLocations.get(useBestMatch ? matchedNumber : upperDialNumber);
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller affect every lookup.
     */
    public HashMap<String, MobileApiLocation> getAllMobileApiLocations() {
        return mobileApiLocations;
    }

    /**
     * The dial code must be present; otherwise the get returns null and reading its countryCode
     * throws.
     */
    public void deleteMobileApiLocation(String dialCode) {
        MobileApiLocation tempMobileApiLocation = mobileApiLocations.get(dialCode);
        countryMobileApiLocations.remove(tempMobileApiLocation.countryCode);
        mobileApiLocations.remove(dialCode);
    }

    /**
     * Matches the level "C" without regard to case, the same as processLine does.
     */
    public void addMobileApiLocation(String dialCode, MobileApiLocation tempMobileApiLocation) {
        mobileApiLocations.put(dialCode, tempMobileApiLocation);
        if (tempMobileApiLocation.level.equalsIgnoreCase("C")) {
            countryMobileApiLocations.put(tempMobileApiLocation.countryCode, tempMobileApiLocation);
        }
    }


    /**
     * Returns the longest known dial code that starts the normalized number, or the whole
     * normalized number when none matches. Null or empty input comes back unchanged.
     */
    public String getMobileLocationBestMatch(String dialNumber) {
        String strippedNumber;
        try {
            if ((dialNumber == null) || (dialNumber.length() == 0)) {
                return dialNumber;
            }

            // Keeps only digits and "+", e.g. "(0)12-345" becomes "012345".
            strippedNumber = dialNumber.replaceAll("[^0-9+]", "");
        } catch (Exception e) {
            return dialNumber;
        }
        try {
            String dnToUse = strippedNumber;
            boolean rewritten = false;

            // When the account has a dial pad rule, its result (or the stripped number if it
            // returns null) has one leading "+" removed. The default prefix handling below is then
            // skipped. If the rule throws, rewritten stays false and the default handling applies.
            if (AccountData.getInstance(theContext).dialPadRule != null) {
                try {
                    String tempString = AccountData.getInstance(theContext).dialPadRule.rewrite(strippedNumber);
                    Logger.log("Changed:" + strippedNumber + " to:" + tempString, 4);
                    if (tempString != null) {
                        dnToUse = tempString;
                    }
                    rewritten = true;
                    Logger.log("Checking:" + dnToUse + " if it starts with a +", 4);
                    if (dnToUse.startsWith("+")) {
                        if (dnToUse.length() > 1) {
                            dnToUse = dnToUse.substring(1);
                        } else {
                            dnToUse = "";
                        }
                    }
                } catch (Exception e) {
                    // the rule could not be applied, fall back to the default handling
                }
            }
            // "0", "00" and "01" on their own return "" before any prefix search. An "011" or "00"
            // international prefix, or a leading "+", is removed so the number starts with its
            // country dial code.
            if (!rewritten) {
                if (dnToUse.equalsIgnoreCase("01")) {
                    return "";
                } else if (dnToUse.equalsIgnoreCase("00")) {
                    return "";
                } else if (dnToUse.equalsIgnoreCase("0")) {
                    return "";
                } else if (dnToUse.startsWith("011")) {
                    if (dnToUse.length() > 3) {
                        dnToUse = dnToUse.substring(3);
                    } else {
                        return "";
                    }
                } else if (dnToUse.startsWith("00")) {
                    if (dnToUse.length() > 2) {
                        dnToUse = dnToUse.substring(2);
                    } else {
                        return "";
                    }
                } else if (dnToUse.startsWith("+")) {
                    if (dnToUse.length() > 1) {
                        dnToUse = dnToUse.substring(1);
                    } else {
                        return "";
                    }
                } else {
                    // A number with no international prefix is treated as national. The home
                    // country code is put in front, replacing one leading trunk "0". With code
                    // "33", "012345" becomes "3312345" and "12345" becomes "3312345". A number
                    // that already starts with the code digits is left as it is.
                    String countryCode = AppSettings.getInstance(theContext).getHomeCountryCode();
                    Logger.log("MobileApiLocations:dnToFind:" + dnToUse, 4);
                    if (countryCode != null) {
                        if (dnToUse.startsWith(countryCode)) {
                            // already starts with the home country code
                        } else if (dnToUse.startsWith("0")) {
                            dnToUse = countryCode + dnToUse.substring(1);
                        } else {
                            dnToUse = countryCode + dnToUse;
                        }
                        Logger.log("MobileApiLocations:dnToFind:" + strippedNumber + ": countryCode:" + countryCode + ": dnToUse:" + dnToUse, 4);
                    } else {
                        // Without a home country code, "1" is put in front, e.g. "5551234" becomes
                        // "15551234".
                        dnToUse = "1" + dnToUse;
                        Logger.log("MobileApiLocations:dnToFind:" + strippedNumber + ": countrycode is null, setting dnToUse to:" + dnToUse, 4);
                    }
                }
            }
            // longest known prefix wins
            int length = dnToUse.length();
            // Tries prefixes from the full length down to one digit, e.g. for "3312345" with keys
            // "33" and "331" present, "331" is returned.
            while (length > 0) {
                if (mobileApiLocations.containsKey(dnToUse.substring(0, length))) {
                    dnToUse = dnToUse.substring(0, length);
                    return dnToUse;
                }
                length = length - 1;
            }
            // No prefix matched, so the normalized number itself is returned. getMobileApiLocation
            // then finds no key and returns null.
            Logger.log("Returning dn to use:" + dnToUse, 1);
            return dnToUse;
        } catch (Exception e) {
            // Any unexpected error falls back to the stripped number without the prefix handling.
            return strippedNumber;
        }
    }

    /**
     * Collects entries of every level whose country code matches regardless of case, keyed by dial
     * code. The map is new, but its entries are the same objects held in the main map.
     */
    public HashMap<String, MobileApiLocation> getAllCountryMobileApiLocations(String countryCode) {
        HashMap<String, MobileApiLocation> countryLocations = new HashMap<String, MobileApiLocation>();
        Iterator it = mobileApiLocations.keySet().iterator();
        MobileApiLocation tempMobileApiLocation;
        String dialCode;
        while (it.hasNext()) {
            dialCode = (String) it.next();
            tempMobileApiLocation = mobileApiLocations.get(dialCode);
            if (tempMobileApiLocation.countryCode.equalsIgnoreCase(countryCode)) {
                countryLocations.put(dialCode, tempMobileApiLocation);
            }
        }
        return countryLocations;
    }

    /**
     * Returns country codes in hash-map order, unsorted. Returns null if iteration fails.
     */
    public ArrayList<String> getAllCountryLocations() {
        ArrayList<String> countryList = null;
        try {
            countryList = new ArrayList<String>();
            Iterator it = mobileApiLocations.keySet().iterator();
            MobileApiLocation tempMobileApiLocation;
            String dialCode;
            while (it.hasNext()) {
                dialCode = (String) it.next();
                tempMobileApiLocation = mobileApiLocations.get(dialCode);
                if (tempMobileApiLocation.level.equalsIgnoreCase("C")) {
                    countryList.add(tempMobileApiLocation.countryCode);
                }
            }
        } catch (Exception e) {
            countryList = null;
        }
        return countryList;
    }

    /**
     * Same selection as getAllCountryLocations, but returns the location objects.
     * getCountriesArray depends on it.
     */
    public ArrayList<MobileApiLocation> getFullAllCountryLocations() {
        ArrayList<MobileApiLocation> countryList = null;
        try {
            countryList = new ArrayList<MobileApiLocation>();
            Iterator it = mobileApiLocations.keySet().iterator();
            MobileApiLocation tempMobileApiLocation;
            String dialCode;
            while (it.hasNext()) {
                dialCode = (String) it.next();
                tempMobileApiLocation = mobileApiLocations.get(dialCode);
                if (tempMobileApiLocation.level.equalsIgnoreCase("C")) {
                    countryList.add(tempMobileApiLocation);
                }
            }
        } catch (Exception e) {
            countryList = null;
        }
        return countryList;
    }

    /**
     * Builds display rows for every entry of one country. Each row's name is the cached label
     * looked up by the entry's displayName. Entries with no label, or an empty one, are dropped,
     * and entries that share a label collapse to one, with hash order deciding which is kept.
     */
    public ArrayList<CountryDisplay> getCountryDisplayFromCountry(String country) {
        ArrayList<CountryDisplay> displayList = null;
        try {
            displayList = new ArrayList<CountryDisplay>();
            HashMap<String, MobileApiLocation> tHashMap = new HashMap<String, MobileApiLocation>();
            for (String dialCode : mobileApiLocations.keySet()) {
                MobileApiLocation tempMobileApiLocation = mobileApiLocations.get(dialCode);
                if (tempMobileApiLocation.countryCode.equalsIgnoreCase(country)) {
                    String label = CacheLabels.getInstance(theContext).getLabelValue(tempMobileApiLocation.displayName);
                    if ((label != null) && (label.length() > 0)) {
                        tHashMap.put(label, tempMobileApiLocation);
                    }
                }
            }
            List keyList = new ArrayList(tHashMap.keySet());
            try {
                // A Collator for the home language orders labels by that language's rules, e.g.
                // accented letters sort beside their base letters. If building it fails, plain
                // String ordering is used instead.
                final Collator collator = Collator.getInstance(new Locale(AppSettings.getInstance(theContext).getHomeLanguage()));
                Collections.sort(keyList, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return collator.compare(o1, o2);
                    }
                });
            } catch (Exception e2) {
                Collections.sort(keyList);
            }
            for (int i = 0; i < keyList.size(); i++) {
                CountryDisplay tCountryDisplay = new CountryDisplay();
                tCountryDisplay.rateId = tHashMap.get(keyList.get(i)).displayName;
                tCountryDisplay.countryName = (String) keyList.get(i);
                displayList.add(tCountryDisplay);
            }
        } catch (Exception e) {
            displayList = null;
        }
        return displayList;
    }

    /**
     * Returns each displayName for the country once, in map iteration order. The contains check
     * scans the list, so cost grows with the square of the matches.
     */
    public ArrayList<String> getRateIdsFromCountry(String country) {
        ArrayList<String> rateIds = null;
        try {
            rateIds = new ArrayList<String>();
            Iterator it = mobileApiLocations.keySet().iterator();
            MobileApiLocation tempMobileApiLocation;
            String dialCode;
            while (it.hasNext()) {
                dialCode = (String) it.next();
                tempMobileApiLocation = mobileApiLocations.get(dialCode);
                if (tempMobileApiLocation.countryCode.equalsIgnoreCase(country)) {
                    if (!rateIds.contains(tempMobileApiLocation.displayName)) {
                        rateIds.add(tempMobileApiLocation.displayName);
                    }
                }
            }
        } catch (Exception e) {
            rateIds = null;
        }
        return rateIds;
    }

    /**
     * Like getCountryDisplayFromCountry, but built from country-level entries only, and each row
     * also carries the country code and dial code. A null from getFullAllCountryLocations makes
     * the loop throw, so the method returns null.
     */
    public ArrayList<CountryDisplay> getCountriesArray() {
        ArrayList<CountryDisplay> displayList = null;
        try {
            displayList = new ArrayList<CountryDisplay>();
            HashMap<String, MobileApiLocation> tHashMap = new HashMap<String, MobileApiLocation>();
            ArrayList<MobileApiLocation> tempList = getFullAllCountryLocations();
            for (int i = 0; i < tempList.size(); i++) {
                MobileApiLocation tempMobileApiLocation = tempList.get(i);
                String label = CacheLabels.getInstance(theContext).getLabelValue(tempMobileApiLocation.displayName);
                if ((label != null) && (label.length() > 0)) {
                    tHashMap.put(label, tempMobileApiLocation);
                }
            }
            List keyList = new ArrayList(tHashMap.keySet());
            try {
                final Collator collator = Collator.getInstance(new Locale(AppSettings.getInstance(theContext).getHomeLanguage()));
                Collections.sort(keyList, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return collator.compare(o1, o2);
                    }
                });
            } catch (Exception e) {
                Collections.sort(keyList);
            }
            MobileApiLocation tempMobileApiLocation;
            for (int i = 0; i < keyList.size(); i++) {
                CountryDisplay tCountryDisplay = new CountryDisplay();
                tempMobileApiLocation = tHashMap.get(keyList.get(i));
                tCountryDisplay.rateId = tempMobileApiLocation.displayName;
                tCountryDisplay.countryName = (String) keyList.get(i);
                tCountryDisplay.countryCode = tempMobileApiLocation.countryCode;
                tCountryDisplay.dialCode  = tempMobileApiLocation.dialCode;
                displayList.add(tCountryDisplay);
            }
        } catch (Exception e) {
            displayList = null;
        }
        return displayList;
    }

    /**
     * Returns true when a load has already happened (without reading anything) or when the private
     * file was read. Returns false when opening or reading fails. A read error after opening still
     * leaves fileLoaded true, so the bundled fallback in loadAllFiles then reads nothing, and the
     * lines parsed so far stay.
     */
    boolean LoadAppCacheFile() {
        BufferedReader reader = null;
        boolean returnValue = true;
        String dataLine = "";

        if (!fileLoaded) {
            try {
                FileInputStream MobileApiLocationsFile = theContext.openFileInput("RateLocationsNormalized.data");
                reader = new BufferedReader(new InputStreamReader(MobileApiLocationsFile, "UTF-8"));

                fileLoaded = true;
                while ((dataLine = reader.readLine()) != null) {
                    processLine(dataLine);
                }
            } catch (Exception e3) {
                Logger.log("LoadAppCacheFile:load MobileApiLocations File failed:" + e3.toString(), 1);
                returnValue = false;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e4) {
                        // nothing more to do
                    }
                }
            }
        }
        return returnValue;
    }

    /**
     * A failed update marks the check as done. Local data is loaded only if nothing has been
     * loaded yet, so data already in memory is kept.
     */
    @Override
    public void ErrorEvent(String requestId, ErrorData errorData) {
        Logger.log("MobileApiRateLocations:ErrorEvent:Exception" + errorData.toString(), 1);
        RateLocationChecker.getInstance(theContext).contentChecked();
        if (!fileLoaded) {
            Logger.log("MobileApiRateLocations:ErrorEvent:file not loaded: calling loadAllFiles", 4);
            loadAllFiles();
        } else {
            Logger.log("MobileApiRateLocations:ErrorEvent:file already loaded", 4);
        }
    }

    /**
     * "304" is the HTTP Not Modified status, so the current data stays and is loaded locally only
     * if needed. Any other status treats textData as new content: the maps are cleared, the text
     * is written to the private file, and the reload reads that file. contentChecked runs even
     * after an exception, including the one a null statusCode throws.
     */
    @Override
    public void RateLocationsReadyEvent(String statusCode, String textData) {
        Logger.log("MobileApiRateLocations:RateLocationsReadyEvent:statusCode:" + statusCode, 3);
        try {
            if (statusCode.equalsIgnoreCase("304")) {
                if (!fileLoaded) {
                    loadAllFiles();
                }
            } else {
                if (fileLoaded) {
                    reset();
                }
                writeToFile(textData);
                loadAllFiles();
            }
        } catch (Exception e) {
            Logger.log("MobileApiRateLocations:RateLocationsReadyEvent:Exception" + e.toString(), 1);
        }
        RateLocationChecker.getInstance(theContext).contentChecked();
    }
}
