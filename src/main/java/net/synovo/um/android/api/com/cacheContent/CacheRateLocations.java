/*
 * Keeps an in-memory table of rate locations keyed by dial-code prefix, and resolves phone numbers
 * to the longest prefix that matches. One shared instance is built through the getInstance
 * methods. Its startUp fills the table from a bundled asset when no download date is stored, then
 * asks CacheContentRateLocations for server content and passes itself as the listener. Downloaded
 * text arrives in RateLocationsReadyEvent and goes line by line through the same processLine used
 * for the asset. processLine fills two maps: one keyed by dial code, and one keyed by country code
 * for entries whose level is "C". Lookup, country-listing and sorted-display methods then read
 * those maps.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.MobileApiCodes;
import net.synovo.um.android.api.com.config.MobileApiLocation;
import net.synovo.um.android.api.com.content.CDNFileGlobalSettings;
import net.synovo.um.android.api.com.content.checker.RateLocationChecker;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.CountryDisplay;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.RateLocationsTextEventListener;
import net.synovo.um.android.api.com.util.Logger;

/**
 * Implements the rate-location listener callbacks ErrorEvent and RateLocationsReadyEvent, which
 * fill or replace the table from the outcome of a content request.
 */
public class CacheRateLocations implements RateLocationsTextEventListener {

    /**
     * Prefix for log messages in some of the methods; most others spell the same text inline.
     */
    private static final String category = "CacheRateLocations:";
    /**
     * Lazily created shared instance; the getInstance methods read and replace it only while
     * holding the class lock.
     */
    private static CacheRateLocations sharedInstance = null;
    /**
     * Entries keyed by dial-code prefix, e.g. "44"; null until startUp runs, and getInstance()
     * rebuilds the instance when it finds it null.
     */
    private HashMap<String, MobileApiLocation> mobileApiLocations;
    /**
     * Holds only entries whose level is "C" (any case), keyed by country code, so a country has at
     * most one entry here and a later line for the same code replaces the earlier one.
     */
    private HashMap<String, MobileApiLocation> countryMobileApiLocations;
    /**
     * Supplies the key names under which the cache date and checked date are stored in
     * GlobalMobile; it is created in startUp, so needCacheFile and the version handling in
     * processLine need startUp to have run.
     */
    CDNFileGlobalSettings cfgs;
    String data;
    boolean cachedFile = true;
    /**
     * Set true just before the asset or a 200 response is parsed; loadTheFile checks it so the
     * asset is read at most once per instance, and a 200 response clears the maps first when it is
     * set.
     */
    public boolean fileLoaded = false;
    /**
     * Only the two-argument constructor sets this.
     */
    int theState = 0;
    /**
     * Set by startUp; a new instance always starts with false, so each getInstance path that
     * builds one also calls startUp.
     */
    public boolean firstInit = false;

    Context theContext;
    boolean loadedTheBundleFlag;
    boolean theBundleFailedFlag;
    boolean finishedFirstLoad;
    /**
     * Once true, checkForUpdate no longer requests content; loadTheData sets it right after its
     * first request.
     */
    boolean firstCheck;

    /**
     * Fetches the rate-location content and is handed this object as the listener for the result.
     */
    CacheContentRateLocations rLocations;

    /**
     * Keeps the application context rather than the caller's, since the instance is long-lived and
     * shared.
     */
    public CacheRateLocations(Context context) {
        theContext = context.getApplicationContext();
        loadedTheBundleFlag = false;
        theBundleFailedFlag = false;
        finishedFirstLoad = false;
        firstCheck = false;
        rLocations = new CacheContentRateLocations(theContext);
    }

    /**
     * Leaves the four load flags at their Java default of false, the same values the other
     * constructor sets explicitly.
     */
    public CacheRateLocations(Context context, int state) {
        theState = state;
        theContext = context.getApplicationContext();
        Logger.log("CacheRateLocations:Context info:" + theContext.getApplicationInfo().toString(), 3);
        rLocations = new CacheContentRateLocations(theContext);
    }

    /**
     * Alias for getInstance(context); an existing instance is returned unchanged.
     */
    public static CacheRateLocations createInstance(Context context) {
        return getInstance(context);
    }

    /**
     * Alias for getInstance(context, state); with state 3 it replaces the shared instance.
     */
    public static CacheRateLocations createInstance(Context context, int state) {
        return getInstance(context, state);
    }

    /**
     * Creates and starts the shared instance on first use; later calls return the existing one and
     * ignore the given context.
     */
    public static CacheRateLocations getInstance(Context context) {

        synchronized (CacheRateLocations.class) {
            if (sharedInstance == null) {
                Logger.log("CacheRateLocations:sharedInstance is null", 4);
                sharedInstance = new CacheRateLocations(context);
                if (!sharedInstance.firstInit) {
                    Logger.log("CacheRateLocations:getInstance:calling startUp", 3);
                    sharedInstance.startUp();
                }
            }

        }

        return sharedInstance;
    }

    public static CacheRateLocations getInstance(Context context, int state) {

        synchronized (CacheRateLocations.class) {

            // With state 3 a new instance is built and started on every call, which re-reads the
            // asset and requests content again; any other state behaves like getInstance(context).
            if ((sharedInstance == null) || (state == 3)) {
                Logger.log("CacheRateLocations:sharedInstance is null:state:" + state, 4);
                sharedInstance = new CacheRateLocations(context, state);
                if (!sharedInstance.firstInit) {
                    Logger.log("CacheRateLocations:getInstance:calling startUp", 3);
                    sharedInstance.startUp();
                }
            }

        }

        return sharedInstance;
    }

    /**
     * Takes its context from MobileApi when it has to build an instance.
     */
    public static CacheRateLocations getInstance() {

        synchronized (CacheRateLocations.class) {

            if (sharedInstance == null) {
                Logger.log("CacheRateLocations:sharedInstance is null", 4);
                Context context = MobileApi.getContext();
                sharedInstance = new CacheRateLocations(context);
                if (!sharedInstance.firstInit) {
                    Logger.log("CacheRateLocations:getInstance:calling startUp", 3);
                    sharedInstance.startUp();
                }
            } else {
                // An instance whose map is still null never ran startUp, so it is replaced by a
                // freshly started one.
                if (sharedInstance.mobileApiLocations == null) {
                    Logger.log("CacheRateLocations:mobileApiLocations is null", 4);
                    Context context = MobileApi.getContext();
                    sharedInstance = new CacheRateLocations(context);
                    if (!sharedInstance.firstInit) {
                        Logger.log("CacheRateLocations:getInstance:calling startUp", 3);
                        sharedInstance.startUp();
                    }
                }
            }
        }

        return sharedInstance;
    }

    /**
     * Resets the maps and flags; the cache date read here is only logged, and loadTheData does the
     * loading. fileLoaded is not reset, so calling this again on the same instance empties the
     * table without re-reading the asset.
     */
    public void startUp() {
        String cacheDate;

        firstInit = true;
        mobileApiLocations = new HashMap<String, MobileApiLocation>();
        countryMobileApiLocations = new HashMap<String, MobileApiLocation>();
        cfgs = new CDNFileGlobalSettings("RL", 1);
        cacheDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey);
        Logger.log("CacheRateLocations:cacheDate:" + cacheDate, 4);
        loadedTheBundleFlag = false;
        theBundleFailedFlag = false;
        finishedFirstLoad = false;
        firstCheck = false;

        loadTheData();

    }

    /**
     * The asset is read only when no cache date is stored, that is, before setCfgsValues has
     * recorded a download. A content request follows either way, and firstCheck is set afterwards
     * so later checkForUpdate calls do nothing.
     */
    private void loadTheData() {
        String cacheDate;

        // See if we have downloaded the file before
        cacheDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey, null);

        if (cacheDate == null) {
            // we haven't downloaded the file from the server, so load
            // the bundled rate locations file from the app assets.
            Logger.log("CacheRateLocations:loadTheData:Calling loadTheFile", 4);
            loadTheFile();
            // loadTheFile already sets the flag after parsing; this replaces it with whether any
            // entry reached the map, so an asset holding only a version line leaves it false.
            if (mobileApiLocations.size() > 0) {
                loadedTheBundleFlag = true;
            } else {
                loadedTheBundleFlag = false;
            }
        }

        checkForUpdate(false);
        firstCheck = true;

    }

    /**
     * Reads the home country's bundled asset, trying three paths in turn. With home country "US"
     * they are "US/US_RateLocationsNormalized.data", then "US/RateLocationsNormalized.data", then
     * "RateLocationsNormalized.data". If all three fail it returns without setting fileLoaded, so
     * a later ErrorEvent or 304 response can try again.
     */
    void loadTheFile() {
        BufferedReader input = null;
        String theLine;
        String bundleFile = "";
        String homeCountry;
        AppSettings appSettings = AppSettings.getInstance(theContext);

        homeCountry = appSettings.getHomeCountry();

        if (!fileLoaded) {
            try {
                bundleFile = homeCountry + "/" + homeCountry + "_RateLocationsNormalized.data";
                Logger.log("CacheRateLocations:LoadBundledFile:opening file:" + bundleFile, 4);
                InputStream inputStream = theContext.getAssets().open(bundleFile);
                input = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            } catch (Exception e1) {
                try {
                    Logger.log("CacheRateLocations:loadTheFile:" + bundleFile + "Exception:" + e1.toString(), 1);
                    bundleFile = homeCountry + "/RateLocationsNormalized.data";
                    Logger.log("CacheRateLocations:opening file:" + bundleFile, 4);
                    InputStream inputStream = theContext.getAssets().open(bundleFile);
                    input = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                } catch (Exception e2) {
                    try {
                        Logger.log("CacheRateLocations:loadTheFile:" + bundleFile + "Exception:" + e2.toString(), 1);
                        bundleFile = "RateLocationsNormalized.data";
                        Logger.log("CacheRateLocations:opening file:" + bundleFile, 4);
                        InputStream inputStream = theContext.getAssets().open(bundleFile);
                        input = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    } catch (Exception e3) {
                        Logger.log("CacheRateLocations:loadTheFile:load MobileApiLocations File failed:" + e3.toString(), 1);
                        return;
                    }

                }
            }

            // fileLoaded becomes true before reading, so a read error part way through still marks
            // the file loaded and keeps the lines parsed so far.
            try {
                fileLoaded = true;
                while ((theLine = input.readLine()) != null) {
                    processLine(theLine);
                }

                loadedTheBundleFlag = true;

                Logger.log("mobileApiLocations:" + mobileApiLocations.size(), 4);
                Logger.log("countryMobileApiLocations:" + countryMobileApiLocations.size(), 4);

                MobileApiCodes.getInstance(theContext).printSize();

            } catch (Exception e) {
                Logger.log("CacheRateLocations:loadTheFile:load MobileApiLocations File failed:" + e.toString(), 1);
            } finally {
                try {
                    // input is non-null here because every path where all opens failed has already
                    // returned.
                    input.close();
                } catch (Exception e4) {
                    Logger.log("CacheRateLocations:loadTheFile:close failed:" + e4.toString(), 1);
                }
            }

        }
    }

    /**
     * Parses one line: either a "#VERSION=" header or a space-separated record of dial code,
     * country code, display name and level. For example, "44 GB NAME_GB CTRUE" gives dial code
     * "44", country "GB", display name "NAME_GB" and level "C". It is stored under "44" and, being
     * level "C", also under "GB" in the country map. Any exception is logged with the line, and
     * parsing of that line stops.
     */
    void processLine(String line) {
        MobileApiLocation theLocation;
        int currentPtr;
        int newPtr;
        String dialCode = "";
        String countryCode;
        String displayName;
        String level;

        try {
            theLocation = null;
            if (line.toUpperCase().startsWith("#VERSION=")) {
                try {
                    // The text after the 9-character "#VERSION=" prefix is stored under the
                    // checked-date key, the same key setLastcheckedDate fills with a seconds
                    // timestamp; the prefix test ignores case.
                    level = line.substring(9);

                    GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.checkedDateKey, level, true);

                } catch (Exception e) {
                    Logger.log("CacheRateLocations:Exception trying to process line:" + line + ": Exception:" + e.toString(), 1);
                }

            } else {
                currentPtr = 0;

                // A line with no space leaves theLocation null, so the haveFlag assignment below
                // throws and the outer catch only logs the line.
                newPtr = line.indexOf(" ");
                if (newPtr >= 0) {
                    // get dial code
                    dialCode = line.substring(currentPtr, newPtr);

                    // see if we have this dial code
                    theLocation = mobileApiLocations.get(dialCode);
                    // An existing entry for the dial code is updated in place and its deleteRecord
                    // mark cleared, so fields missing from this line keep their earlier values.
                    if (theLocation != null) {
                        theLocation.deleteRecord = false;
                    } else {
                        theLocation = new MobileApiLocation();
                    }

                    theLocation.setDialCode(dialCode);

                    // get the country code
                    currentPtr = newPtr + 1;

                    newPtr = line.indexOf(" ", currentPtr);
                    // currentPtr is at least 1 here, so indexOf returns either -1 or a value above
                    // 0, and > 0 means a space was found.
                    if (newPtr > 0) {
                        countryCode = line.substring(currentPtr, newPtr);
                        theLocation.setCountryCode(countryCode);

                        // get the display name
                        currentPtr = newPtr + 1;
                        newPtr = line.indexOf(" ", currentPtr);
                        if (newPtr > 0) {
                            displayName = line.substring(currentPtr, newPtr);
                            theLocation.setDisplayName(displayName);

                            // get the level
                            currentPtr = newPtr + 1;
                            // Everything after the third space is the level, so a display name
                            // cannot contain a space.
                            level = line.substring(currentPtr);
                            // replaceAll removes every occurrence of the word, not only the
                            // trailing one; "CTRUE" becomes "C" and "RFALSE" becomes "R".
                            if (level.endsWith("TRUE")) {
                                level = level.replaceAll("TRUE", "");
                            } else if (level.endsWith("FALSE")) {
                                level = level.replaceAll("FALSE", "");
                            }

                            theLocation.setLevel(level);
                        }
                    }
                }

                // Every stored entry is marked as having its flag, whatever the line says; the
                // TRUE or FALSE suffix removed above is not kept.
                theLocation.haveFlag = "TRUE";
                mobileApiLocations.put(dialCode, theLocation);
                // Besides the dial-code map, the dial code and display name are registered with
                // MobileApiCodes.
                MobileApiCodes.getInstance(theContext).addEntry(theLocation.dialCode, theLocation.displayName);
                // Only level "C" entries enter the country map, so a later "C" line with the same
                // country code replaces the earlier one there.
                if (theLocation.level.equalsIgnoreCase("c")) {
                    countryMobileApiLocations.put(theLocation.countryCode, theLocation);
                }

            }
        } catch (Exception e) {
            Logger.log("CacheRateLocations:Exception trying to process line:" + line + ": Exception:" + e.toString(), 1);
        }

    }

    /**
     * Requests content only while firstCheck is false. loadTheData sets it after its own request,
     * so on an instance started by startUp any later call, forced or not, does nothing. This
     * object is passed as the listener whose callbacks handle the result.
     */
    public void checkForUpdate(boolean forceCheck) {
        Logger.log("CacheRateLocations:firstCheck:" + firstCheck, 4);

        if (!firstCheck) {
            if (rLocations == null) {
                rLocations = new CacheContentRateLocations(theContext);
            }
            Logger.log("CacheRateLocations:calling getRatelocations", 4);
            rLocations.getRatelocations(this, forceCheck, needCacheFile());
        }
    }

    /**
     * Unlike checkForUpdate, this always requests content and always forces it, regardless of
     * firstCheck.
     */
    public void classIdChanged() {

        if (rLocations == null) {
            rLocations = new CacheContentRateLocations(theContext);
        }

        rLocations.getRatelocations(this, true, needCacheFile());

    }

    /**
     * Collects the country codes of country-level entries whose haveFlag is "FALSE" in any case;
     * on an exception the codes found so far are still returned.
     */
    public ArrayList<String> getAllCountryLocationMissingFlags() {
        ArrayList<String> flagsNeeded;
        Set<String> keys;
        MobileApiLocation theLocation;

        flagsNeeded = new ArrayList<String>();

        try {
            keys = countryMobileApiLocations.keySet();
            for (String key : keys) {
                theLocation = countryMobileApiLocations.get(key);
                if ((theLocation.level.equalsIgnoreCase("c")) && (theLocation.haveFlag.equalsIgnoreCase("FALSE"))) {
                    flagsNeeded.add(theLocation.countryCode);
                }
            }
        } catch (Exception e) {
            Logger.log(category + "getAllCountryLocationMissingFlags:Error:" + e.toString(), 1);
        }

        return flagsNeeded;

    }

    /**
     * The lookup is by exact country code. Removing and then re-adding the entry keeps both maps
     * pointing at the same object after the flag changes.
     */
    public void gotTheFlag(String countryCode) {

        MobileApiLocation theLocation;

        theLocation = countryMobileApiLocations.get(countryCode);
        if (theLocation != null) {
            // deleteMobileApiLocation looks the entry up again by dial code, so the dial-code map
            // must still hold it or that call throws.
            deleteMobileApiLocation(theLocation.dialCode);
            theLocation.haveFlag = "TRUE";
            addMobileApiLocation(theLocation.dialCode, theLocation);
        }

    }

    /**
     * Normalises the key with getMobileLocationBestMatch and returns the entry for the longest
     * stored prefix. With no dial-pad rule, "+44 20 1234" becomes "44201234" and resolves to the
     * "44" entry if that is the longest stored prefix.
     */
    public MobileApiLocation getMobileApiLocation(String key) {

        MobileApiLocation theLocation;
        String keyToUse;

        Logger.log("WWWW:getMobileApiLocation:key;" + key, 4);
        keyToUse = getMobileLocationBestMatch(key);
        // When nothing matched, the best match is the whole normalised number or "", which this
        // check rejects unless it happens to be a stored key.
        if (!mobileApiLocations.containsKey(keyToUse)) {
            return null;
        }

        Logger.log("WWWW:getMobileApiLocation:keyToUse;" + keyToUse, 4);
        theLocation = mobileApiLocations.get(keyToUse);

        return theLocation;
    }

    /**
     * Country-map keys are the codes exactly as parsed, so this upper-cased lookup finds only
     * codes stored in upper case.
     */
    public MobileApiLocation getMobileApiLocationFromCountry(String countryCode) {
        MobileApiLocation theLocation;

        theLocation = countryMobileApiLocations.get(countryCode.toUpperCase());
        return theLocation;
    }

    /**
     * The key is upper-cased first. With fromAPI false it must equal a stored dial code exactly;
     * with fromAPI true it goes through the same prefix matching as getMobileApiLocation(String).
     */
    public MobileApiLocation getMobileApiLocation(String key, boolean fromAPI) {

        MobileApiLocation theLocation;

        key = key.toUpperCase();

        if (fromAPI){
            key = getMobileLocationBestMatch(key);
        }

        if (!mobileApiLocations.containsKey(key)) {
            return null;
        } else {
            theLocation = mobileApiLocations.get(key);
            return theLocation;
        }
    }

    /**
     * Returns the live map, not a copy; reset swaps in a new map, so a reference taken earlier
     * keeps seeing the old entries.
     */
    public HashMap<String, MobileApiLocation> getAllMobileApiLocations() {

        return mobileApiLocations;

    }

    /**
     * The dial code must be present, or theLocation is null and the call throws. Besides the
     * dial-code entry, it removes whatever the country map holds under the same country code.
     */
    public void deleteMobileApiLocation(String dialCode) {

        MobileApiLocation theLocation;

        theLocation = mobileApiLocations.get(dialCode);
        countryMobileApiLocations.remove(theLocation.countryCode);
        mobileApiLocations.remove(dialCode);

    }

    /**
     * Country-map membership follows the level, as in processLine; an entry with any other level
     * is stored only by dial code.
     */
    public void addMobileApiLocation(String dialCode, MobileApiLocation theLocation) {

        mobileApiLocations.put(dialCode, theLocation);
        if (theLocation.level.equalsIgnoreCase("C")) {
            countryMobileApiLocations.put(theLocation.countryCode, theLocation);
        }

    }

    /**
     * Normalises a dialled number to the dial-code prefix used as a key. Characters other than
     * digits and "+" are removed. If the account has a dial-pad rule, it rewrites the number and a
     * leading "+" is dropped. Without a rule, an international prefix "011", "00" or "+" is
     * removed; otherwise the home country code is put in front, replacing one leading "0". The
     * longest prefix present in the dial-code map is returned, or the whole normalised number when
     * none is present.
     */
    public String getMobileLocationBestMatch(String dnToFindEntry) {
        String dnToFind;
        String strippedDn = dnToFindEntry;
        boolean haveRule = false;

        try {

            // Null or empty input is returned unchanged.
            if ((dnToFindEntry == null) || (dnToFindEntry.length() == 0)) {
                return dnToFindEntry;
            }
            else{
                // For example "(020) 123-4567" becomes "0201234567".
                dnToFind = dnToFindEntry.replaceAll("[^0-9+]", "");
                strippedDn = dnToFind;
            }
            Logger.log("CacheRateLocations:getMobileLocationBestMatch for dn:" + dnToFind + ":", 4);
            if (AccountData.getInstance(theContext).dialPadRule != null) {
                try {

                    String newDn;
                    // see if there is anything matched, if so, do it
                    newDn = AccountData.getInstance(theContext).dialPadRule.rewrite(dnToFind);
                    Logger.log("CacheRateLocations:getMobileLocationBestMatch:Changed:" + dnToFind +
                            " to:" + newDn, 4);
                    // A null rewrite leaves the number unchanged, but the rule still counts as
                    // applied, so the international-prefix and home-country handling below is
                    // skipped.
                    if (newDn != null) {
                        dnToFind = newDn;
                    }

                    Logger.log("CacheRateLocations:getMobileLocationBestMatch:Checking:" + dnToFind +
                            " if it starts with a +", 4);
                    // strip the "+" from the dn
                    if (dnToFind.startsWith("+")){
                        // A lone "+" becomes "", which the prefix loop cannot match, so "" is
                        // returned.
                        if (dnToFind.length() > 1) {
                            dnToFind = dnToFind.substring(1);
                        } else {
                            dnToFind = "";
                        }
                    }

                    // Reached only when the rewrite and the "+" strip did not throw; after an
                    // exception the no-rule path below runs on the number as it stood.
                    haveRule = true;
                } catch (Exception e5) {
                    // the rule could not be applied, continue as if there were no rule
                }
            }

            if (!haveRule) {
                // A bare access prefix returns "" at once, with no map lookup.
                if (dnToFind.equalsIgnoreCase("01")) {
                    return "";
                }
                if (dnToFind.equalsIgnoreCase("00")) {
                    return "";
                }
                if (dnToFind.equalsIgnoreCase("0")) {
                    return "";
                }
                // "011" is tested before "00", and "00" before "+"; "00441234" becomes "441234",
                // while "011" alone returns "".
                if (dnToFind.startsWith("011")) {
                    if (dnToFind.length() > 3) {
                        dnToFind = dnToFind.substring(3);
                    } else {
                        return "";
                    }
                } else if (dnToFind.startsWith("00")) {
                    if (dnToFind.length() > 2) {
                        dnToFind = dnToFind.substring(2);
                    } else {
                        return "";
                    }
                } else if (dnToFind.startsWith("+")) {
                    if (dnToFind.length() > 1) {
                        dnToFind = dnToFind.substring(1);
                    } else {
                        return "";
                    }

                } else {
                    // With home code "44", "0201234567" and "201234567" both become "44201234567",
                    // and a number already starting with "44" is kept as it is. A number stripped
                    // to "" becomes just "44". With no home country code, "1" is put in front.
                    String dnToUse;
                    // see if it starts with the home country, if not add it
                    AppSettings appSettings = AppSettings.getInstance(theContext);
                    String countryCode = appSettings.getHomeCountryCode();
                    Logger.log("CacheRateLocations:dnToFind:" + dnToFind, 4);


                    if (countryCode != null) {
                        if (dnToFind.startsWith(countryCode)) {
                            dnToUse = dnToFind;
                        } else {
                            if (dnToFind.startsWith("0")){
                                dnToUse = countryCode + dnToFind.substring(1);
                            } else {
                                dnToUse = countryCode + dnToFind;
                            }
                        }

                        Logger.log("CacheRateLocations:getMobileLocationBestMatch:dnToFind:" + dnToFind +
                                ": countryCode:" + countryCode + ": dnToUse:" + dnToUse, 4);
                    } else {
                        dnToUse = "1" + dnToFind;
                        Logger.log("CacheRateLocations:getMobileLocationBestMatch:dnToFind:" + dnToFind +
                                ": countrycode is null, setting dnToUse to:" + dnToUse, 4);
                    }
                    dnToFind = dnToUse;

                }
            }

            // Prefixes are tried from longest to shortest, so with both "44" and "4420" stored,
            // "44201234567" returns "4420"; each digit costs at most one map lookup.
            int length = dnToFind.length();
            for (int i = length; i > 0; i--) {
                if (mobileApiLocations.containsKey(dnToFind.substring(0, i))) {
                    Logger.log("CacheRateLocations:getMobileLocationBestMatch:Returning dn to use:" + dnToFind.substring(0, i), 4);
                    return dnToFind.substring(0, i);
                }
            }

            Logger.log("CacheRateLocations:getMobileLocationBestMatch:Returning dn to use:" + dnToFind, 4);
            return dnToFind;
        } catch (Exception e) {
            dnToFind = strippedDn;
            Logger.log("CacheRateLocations:Exception:" + e.toString() + "\nReturning:" + dnToFind, 1);
        }

        return dnToFind;
    }

    /**
     * Collects the entries whose country code equals the argument ignoring case, keyed by dial
     * code; the map is new on each call, but the entries in it are the stored objects.
     */
    public HashMap<String, MobileApiLocation> getAllCountryMobileApiLocations(String countryCode) {

        MobileApiLocation theLocation;
        Set<String> keys;
        HashMap<String, MobileApiLocation> theCountry;

        theCountry = new HashMap<String, MobileApiLocation>();
        keys = mobileApiLocations.keySet();
        for (String key : keys) {
            theLocation = mobileApiLocations.get(key);
            if (theLocation.countryCode.equalsIgnoreCase(countryCode)) {
                theCountry.put(key, theLocation);
            }
        }

        return theCountry;

    }

    /**
     * Lists the country code of every level "C" entry in map iteration order; if any entry throws,
     * the result is null rather than a partial list.
     */
    public ArrayList<String> getAllCountryLocations() {
        ArrayList<String> countryLocations = null;

        try {
            MobileApiLocation thisLocation;
            Set<String> keys;

            countryLocations = new ArrayList<String>();

            keys = mobileApiLocations.keySet();
            for (String key : keys) {
                thisLocation = mobileApiLocations.get(key);
                if (thisLocation.level.equalsIgnoreCase("C")) {
                    countryLocations.add(thisLocation.countryCode);
                }
            }
        } catch (Exception e) {
            Logger.log("CacheRateLocations:getAllCountryLocations:Exception:" + e.toString(), 1);
            countryLocations = null;
        }

        return countryLocations;
    }

    /**
     * Like getAllCountryLocations but returns the entries themselves. It is synchronized on the
     * instance, as is getCountriesArray, which calls it; each added entry is logged at level 1.
     */
    public synchronized ArrayList<MobileApiLocation> getFullAllCountryLocations() {
        ArrayList<MobileApiLocation> countryLocations = null;

        try {
            MobileApiLocation thisLocation;
            Set<String> keys;

            countryLocations = new ArrayList<MobileApiLocation>();

            keys = mobileApiLocations.keySet();
            for (String key : keys) {
                thisLocation = mobileApiLocations.get(key);
                if (thisLocation.level.equalsIgnoreCase("C")) {
                    countryLocations.add(thisLocation);
                    Logger.log("CacheRateLocations:getFullAllCountryLocations:Adding:" + thisLocation.displayName + ": to hashmap", 1);
                }
            }
        } catch (Exception e) {
            Logger.log("CacheRateLocations:getAllCountryLocations:Exception:" + e.toString(), 1);
            countryLocations = null;
        }

        return countryLocations;
    }

    /**
     * Builds display rows for one country. Each entry's display name is looked up as a label in
     * CacheLabels, and entries without a label are dropped. The rows are sorted by label with a
     * collator for the home language. Entries that share a label collapse into one row, whichever
     * the map iteration reaches last.
     */
    public ArrayList<CountryDisplay> getCountryDisplayFromCountry(String countryCode) {
        ArrayList<CountryDisplay> countryDisplays = null;

        try {
            CountryDisplay cd;
            HashMap<String, MobileApiLocation> countries;
            String countryDisplay;
            final Collator instance;
            MobileApiLocation thisLocation;
            Set<String> keys;
            ArrayList<String> countryNames;

            countryDisplays = new ArrayList<CountryDisplay>();

            countries = new HashMap<String, MobileApiLocation>();

            keys = mobileApiLocations.keySet();
            for (String key : keys) {
                thisLocation = mobileApiLocations.get(key);
                if (thisLocation.countryCode.equalsIgnoreCase(countryCode)) {

                    countryDisplay = CacheLabels.getInstance(theContext).getLabelValue(thisLocation.displayName);
                    if ((countryDisplay != null) && (countryDisplay.length() > 0)) {
                        countries.put(countryDisplay, thisLocation);
                    }
                }
            }

            countryNames = new ArrayList(countries.keySet());

            try {
                // If the collator cannot be created or comparing throws, the catch sorts with
                // plain String ordering instead.
                instance = Collator.getInstance(new Locale(AppSettings.getInstance(theContext).getHomeLanguage()));

                Collections.sort(countryNames, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return instance.compare(lhs, rhs);
                    }
                });
            } catch (Exception e) {
                // fall back to natural ordering
                Collections.sort(countryNames);
            }

            for (int i = 0; i < countryNames.size(); i++) {
                cd = new CountryDisplay();
                // rateId is the entry's display name, the same value used to look up the label.
                cd.rateId = countries.get(countryNames.get(i)).displayName;
                cd.countryName = countryNames.get(i);
                countryDisplays.add(cd);
            }

        } catch (Exception e) {
            Logger.log("CacheRateLocations:getCountryDisplayFromCountry:Exception:" + e.toString(), 1);
            countryDisplays = null;
        }

        return countryDisplays;
    }

    /**
     * Exact dial-code lookup with no normalisation or case change; null when absent.
     */
    MobileApiLocation getMobileApiLocationAsIs(String key) {

        MobileApiLocation theLocation;

        theLocation = mobileApiLocations.get(key);

        return theLocation;

    }

    /**
     * Same steps as getCountryDisplayFromCountry, with the CacheLabels instance fetched once
     * before the loop; returns null on any exception.
     */
    ArrayList<CountryDisplay> getCountriesWithRateIds(String countryCode) {
        ArrayList<CountryDisplay> countryDisplays = null;

        try {
            String countryDisplay;
            final Collator instance;
            ArrayList<String> countryNames;
            CountryDisplay cd;
            HashMap<String, MobileApiLocation> countries;
            MobileApiLocation thisLocation;
            Set<String> keys;
            CacheLabels cacheLabels = CacheLabels.getInstance(theContext);

            countryDisplays = new ArrayList<CountryDisplay>();

            countries = new HashMap<String, MobileApiLocation>();

            keys = mobileApiLocations.keySet();
            for (String key : keys) {
                thisLocation = mobileApiLocations.get(key);
                if (thisLocation.countryCode.equalsIgnoreCase(countryCode)) {

                    countryDisplay = cacheLabels.getLabelValue(thisLocation.displayName);
                    if ((countryDisplay != null) && (countryDisplay.length() > 0)) {
                        countries.put(countryDisplay, thisLocation);
                    }
                }
            }

            countryNames = new ArrayList(countries.keySet());

            try {
                instance = Collator.getInstance(new Locale(AppSettings.getInstance(theContext).getHomeLanguage()));

                Collections.sort(countryNames, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return instance.compare(lhs, rhs);
                    }
                });
            } catch (Exception e) {
                // fall back to natural ordering
                Collections.sort(countryNames);
            }

            for (int i = 0; i < countryNames.size(); i++) {
                cd = new CountryDisplay();
                cd.rateId = countries.get(countryNames.get(i)).displayName;
                cd.countryName = countryNames.get(i);
                countryDisplays.add(cd);
            }
        } catch (Exception e) {
            Logger.log("CacheRateLocations:getCountriesWithRateIds:Exception:" + e.toString(), 1);
            countryDisplays = null;
        }

        return countryDisplays;
    }

    /**
     * Collects the distinct display names of the entries whose country code matches ignoring case.
     * contains keeps out duplicates at the cost of a linear scan per entry. Returns null, without
     * logging, on any exception.
     */
    public ArrayList<String> getRateIdsFromCountry(String countryCode) {
        ArrayList<String> rateIds = null;

        try {
            MobileApiLocation thisLocation;
            Set<String> keys;

            rateIds = new ArrayList<String>();

            keys = mobileApiLocations.keySet();
            for (String key : keys) {
                thisLocation = mobileApiLocations.get(key);
                if ((thisLocation.countryCode.equalsIgnoreCase(countryCode)) &&
                        (!rateIds.contains(thisLocation.displayName))){
                    rateIds.add(thisLocation.displayName);
                }
            }
        } catch (Exception e) {
            rateIds = null;
        }

        return rateIds;
    }

    /**
     * Builds the sorted country list from the level "C" entries; each row carries label, display
     * name, country code and dial code. A null result from getFullAllCountryLocations makes size()
     * throw here, so this method then returns null too.
     */
    public synchronized ArrayList<CountryDisplay> getCountriesArray() {
        ArrayList<CountryDisplay> countries = null;
        try {
            MobileApiLocation thisLocation;
            MobileApiLocation displayLocation;
            String countryDisplay;

            Logger.log(category + "getCountriesArray:Mobile Api Locations:count:" + mobileApiLocations.size(), 3);

            countries = new ArrayList<CountryDisplay>();

            HashMap<String, MobileApiLocation> countryHashMap = new HashMap<String, MobileApiLocation>();

            ArrayList<MobileApiLocation> allCountries = getFullAllCountryLocations();
            for (int i = 0; i < allCountries.size(); i++) {
                thisLocation = allCountries.get(i);

                // Entries whose display name has no label are left out, and two countries with the
                // same label keep only one row.
                countryDisplay = CacheLabels.getInstance(theContext).getLabelValue(thisLocation.displayName);

                if ((countryDisplay != null) && (countryDisplay.length() > 0)) {
                    countryHashMap.put(countryDisplay, thisLocation);
                }
            }

            ArrayList<String> countryNames = new ArrayList(countryHashMap.keySet());

            try {
                // Collation follows the home language; the fallback sorts by UTF-16 code value,
                // where "É" comes after "z".
                final Collator instance = Collator.getInstance(new Locale(AppSettings.getInstance(theContext).getHomeLanguage()));

                Collections.sort(countryNames, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return instance.compare(lhs, rhs);
                    }
                });
            } catch (Exception e) {
                // fall back to natural ordering
                Collections.sort(countryNames);
            }


            for (int i = 0; i < countryNames.size(); i++) {
                CountryDisplay cd = new CountryDisplay();
                displayLocation = countryHashMap.get(countryNames.get(i));

                cd.rateId = displayLocation.displayName;
                cd.countryName = countryNames.get(i);
                cd.countryCode = displayLocation.countryCode;
                cd.dialCode = displayLocation.dialCode;
                countries.add(cd);
                Logger.log(category + "countriesArray:adding country:" +
                        cd.countryName, 4);
            }
            Logger.log(category + "countriesArray:size:" +
                    countries.size(), 4);
        } catch (Exception e) {
            Logger.log(category + "getCountriesArray:Exception:" + e.toString(), 4);
            Logger.log(category + "getCountriesArray returned null", 4);
            countries = null;
        }


        return countries;
    }

    /**
     * Handles a failed content request. The checker is told the check finished, and if nothing is
     * loaded yet the asset is read under the instance lock. loadTheFile is skipped when any of the
     * three flags inside the lock is set.
     */
    @Override
    public void ErrorEvent(String location, ErrorData errorData) {

        Logger.log("CacheRateLocations:ErrorEvent:Exception" + errorData.toString(), 1);

        // Runs on every error, before any loading is attempted.
        RateLocationChecker.getInstance(theContext).contentChecked();

        if (!fileLoaded) {
            Logger.log("MobileApiRateLocations:ErrorEvent:file not loaded: calling loadAllFiles", 4);
            // no file loaded yet, load the bundled file

            synchronized (this) {
                if (!loadedTheBundleFlag && !finishedFirstLoad && !theBundleFailedFlag) {
                    loadTheFile();
                }
            }
        } else {
            Logger.log("CacheRateLocations:ErrorEvent:file already loaded", 4);
        }

    }

    /**
     * Handles a content response by status code. "304" loads the asset only if nothing is loaded
     * yet, "200" replaces the table with the response body, and any other code changes nothing.
     * contentChecked is called at the end in every case, including after an exception.
     */
    @Override
    public void RateLocationsReadyEvent(String statusCode, String resultString) {
        Logger.log("CacheRateLocations:RateLocationsReadyEvent:statusCode:" + statusCode, 3);

        String theLine;

        try {
            if (statusCode.equalsIgnoreCase("304")) {
                // A 304 response with a loaded table keeps the current entries.
                if (!fileLoaded) {

                    synchronized (this) {
                        // the file is up to date but nothing has been loaded
                        // into memory yet, so load the bundled file
                        loadTheFile();
                    }

                }

            } else if (statusCode.equalsIgnoreCase("200")) {

                synchronized (this) {

                    // Clearing first drops entries that are missing from the new body instead of
                    // keeping them from the asset.
                    if (fileLoaded) {
                        reset();
                    }

                    Logger.log("CacheRateLocations:RateLocationsReadyEvent:statusCode:200", 3);
                    // Lines may end in "\n" or "\r\n". A trailing "\r" kept on the line would stay
                    // in the level, which would then fail both the TRUE/FALSE strip and the "C"
                    // test.
                    String[] lines = resultString.split("\\r?\\n");
                    // Set before parsing, as loadTheFile does.
                    fileLoaded = true;
                    for (int i = 0; i < lines.length; i++) {
                        theLine = lines[i];
                        processLine(theLine);
                    }

                }

                Logger.log("JEFF:RateLocationsReadyEvent:mobileApiLocations:" + mobileApiLocations.size(), 4);
                Logger.log("JEFF:RateLocationsReadyEvent:countryMobileApiLocations:" + countryMobileApiLocations.size(), 4);

                MobileApiCodes.getInstance(theContext).printSize();

            }
        } catch (Exception e) {
            Logger.log("CacheRateLocations:RateLocationsReadyEvent:Exception" + e.toString(), 1);
        }
        RateLocationChecker.getInstance(theContext).contentChecked();
    }

    /**
     * Replaces both maps with new empty ones rather than clearing them, so a map handed out
     * earlier by getAllMobileApiLocations keeps its contents; MobileApiCodes is not touched.
     */
    void reset() {

        mobileApiLocations = new HashMap<String, MobileApiLocation>();
        countryMobileApiLocations = new HashMap<String, MobileApiLocation>();

    }

    /**
     * False when no cache date is stored; otherwise it reports finishedFirstLoad. The result is
     * the third argument to getRatelocations.
     */
    private boolean needCacheFile() {

        String cacheDate;
        String cacheKey;
        boolean retValue;

        cacheKey = cfgs.cacheDateKey;

        cacheDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(cacheKey, null);

        if (cacheDate == null) {
            retValue = false;
        } else {
            retValue = finishedFirstLoad;
        }

        return retValue;

    }

    /**
     * Stores the current time in whole seconds, as a string, under the checked-date key; 1234567
     * ms becomes "1234".
     */
    void setLastcheckedDate() {
        long theDate;
        String theDateString;
        String key;

        theDate = System.currentTimeMillis() / 1000;
        theDateString = String.valueOf(theDate);
        key = cfgs.checkedDateKey;
        GlobalMobile.getInstance(theContext).setAppGlobalStringValue(key, theDateString, true);
        Logger.log("CacheRateLocations:SetLastCheckedDate:Key:" + key + ": value:" + theDateString + ":", 4);
    }

    /**
     * Same as setLastcheckedDate but under the cache-date key; once this key holds a value,
     * loadTheData no longer reads the asset and needCacheFile follows finishedFirstLoad.
     */
    void setCfgsValues() {
        long theDate;
        String theDateString;
        String key;

        theDate = System.currentTimeMillis() / 1000;
        theDateString = String.valueOf(theDate);
        key = cfgs.cacheDateKey;
        GlobalMobile.getInstance(theContext).setAppGlobalStringValue(key, theDateString, true);
        Logger.log("CacheRateLocations:setCfgsValues:Key:" + key + ": value:" + theDateString + ":", 4);
    }

    /**
     * Resolves a number to its entry, using the same normalisation and longest-prefix search as
     * getMobileLocationBestMatch but returning the entry itself. Null is returned for null or
     * empty input, for a bare "01", "00" or "0", and for an access prefix with nothing after it.
     * It is also null when no prefix matches and on any exception.
     */
    public MobileApiLocation getMobileLocation(String dnToFindEntry) {
        String dnToFind;
        String strippedDn = dnToFindEntry;
        boolean haveRule = false;

        try {

            if (dnToFindEntry == null) {
                return null;
            }else if (dnToFindEntry.length() == 0) {
                return null;
            }
            else{
                Logger.log("CacheRateLocations:getMobileLocation for dn:" + dnToFindEntry + ":", 4);
                dnToFind = dnToFindEntry.replaceAll("[^0-9+]", "");
                strippedDn = dnToFind;
            }
            // A dial-pad rule replaces the access-prefix and home-country handling below, exactly
            // as in getMobileLocationBestMatch.
            if (AccountData.getInstance(theContext).dialPadRule != null) {
                try {

                    String newDn;
                    // see if there is anything matched, if so, do it

                    newDn = AccountData.getInstance(theContext).dialPadRule.rewrite(dnToFind);
                    Logger.log("CacheRateLocations:getMobileLocation:Changed:" + dnToFind +
                            " to:" + newDn, 4);
                    if (newDn != null) {
                        dnToFind = newDn;
                    }

                    Logger.log("CacheRateLocations:getMobileLocation:Checking:" + dnToFind +
                            " if it starts with a +", 4);
                    // strip the "+" from the dn
                    if (dnToFind.startsWith("+")){
                        if (dnToFind.length() > 1) {
                            dnToFind = dnToFind.substring(1);
                        } else {
                            dnToFind = "";
                        }
                    }

                    haveRule = true;
                } catch (Exception e5) {
                    // the rule could not be applied, continue as if there were no rule
                }
            }

            if (!haveRule) {
                if (dnToFind.equalsIgnoreCase("01")) {
                    return null;
                }
                if (dnToFind.equalsIgnoreCase("00")) {
                    return null;
                }
                if (dnToFind.equalsIgnoreCase("0")) {
                    return null;
                }
                if (dnToFind.startsWith("011")) {
                    if (dnToFind.length() > 3) {
                        dnToFind = dnToFind.substring(3);
                    } else {
                        return null;
                    }
                } else if (dnToFind.startsWith("00")) {
                    if (dnToFind.length() > 2) {
                        dnToFind = dnToFind.substring(2);
                    } else {
                        return null;
                    }
                } else if (dnToFind.startsWith("+")) {
                    if (dnToFind.length() > 1) {
                        dnToFind = dnToFind.substring(1);
                    } else {
                        return null;
                    }

                } else {
                    String dnToUse;
                    // see if it starts with the home country, if not add it
                    AppSettings appSettings = AppSettings.getInstance(theContext);
                    String countryCode = appSettings.getHomeCountryCode();
                    Logger.log("CacheRateLocations:getMobileLocation:dnToFind:" + dnToFind, 4);


                    if (countryCode != null) {
                        if (dnToFind.startsWith(countryCode)) {
                            dnToUse = dnToFind;
                        } else {
                            if (dnToFind.startsWith("0")){
                                dnToUse = countryCode + dnToFind.substring(1);
                            } else {
                                dnToUse = countryCode + dnToFind;
                            }
                        }

                        Logger.log("CacheRateLocations:getMobileLocation:dnToFind:" + dnToFind +
                                ": countryCode:" + countryCode + ": dnToUse:" + dnToUse, 4);
                    } else {
                        dnToUse = "1" + dnToFind;
                        Logger.log("CacheRateLocations:getMobileLocation:dnToFind:" + dnToFind +
                                ": countrycode is null, setting dnToUse to:" + dnToUse, 4);
                    }
                    dnToFind = dnToUse;

                }
            }

            int length = dnToFind.length();
            // Longest prefix first: with "44" and "4420" both stored, "44201234567" yields the
            // "4420" entry.
            for (int i = length; i > 0; i--) {
                if (mobileApiLocations.containsKey(dnToFind.substring(0, i))) {
                    Logger.log("CacheRateLocations:getMobileLocation:Returning dn to use:" + dnToFind.substring(0, i), 4);
                    return mobileApiLocations.get(dnToFind.substring(0, i));
                }
            }

            // Reached only when no prefix matched; the method then falls through to return null.
            Logger.log("CacheRateLocations:getMobileLocation:Returning dn to use:" + dnToFind, 1);
        } catch (Exception e) {
            // strippedDn is only logged here; the result is still null.
            dnToFind = strippedDn;
            Logger.log("CacheRateLocations:getMobileLocation:Exception:" + e.toString() + "\nReturning:" + dnToFind, 1);
        }

        return null;
    }

}
