/*
 * Keeps the rate-location table that maps dial codes to location records, loads it from a saved
 * copy in app storage or from bundled assets, and refreshes it when the rate-location text is
 * fetched. A single shared instance is built through getInstance(context). checkForUpdate starts a
 * RateLocations fetch with this object as listener, and the ready or error callback decides
 * whether to save the text and reload. Parsing goes through processLine, which fills two maps here
 * and registers each dial code with MobileApiCodes. The public lookup methods read from
 * CacheRateLocations rather than from these maps.
 */
package net.synovo.um.android.api.com.config;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.synovo.um.android.api.com.cacheContent.CacheRateLocations;
import net.synovo.um.android.api.com.content.CountryFlags;
import net.synovo.um.android.api.com.content.RateLocations;
import net.synovo.um.android.api.com.content.checker.RateLocationChecker;
import net.synovo.um.android.api.com.data.CountryDisplay;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.RateLocationsTextEventListener;
import net.synovo.um.android.api.com.util.Logger;

public class MobileApiLocations implements RateLocationsTextEventListener
{
	/**
	 * Keyed by dial code; every parsed location is put here.
	 */
	private HashMap<String, MobileApiLocation> mobileApiLocations;
	/**
	 * Keyed by country code and holding only locations whose level is "c"; a later line with the
	 * same country code replaces the earlier record.
	 */
	private HashMap<String, MobileApiLocation> countryMobileApiLocations;

	/**
	 * Created lazily under the class lock in getInstance(Context); null until then.
	 */
	private static MobileApiLocations sharedInstance = null;

	/**
	 * Replaced on every checkForUpdate call; the new fetcher reports back through ErrorEvent or
	 * RateLocationsReadyEvent.
	 */
	RateLocations rLocations;

	String data;

	boolean cachedFile = true;
	/**
	 * Set true as soon as a file is opened for reading and before any line is parsed, so a read
	 * that fails midway still counts as loaded; reset and clear set it back to false.
	 */
	boolean fileLoaded = false;

	Context theContext;

	/**
	 * Only stores the context and builds empty maps; loading is left to getInstance, which calls
	 * loadTheData after construction.
	 */
	public MobileApiLocations(Context context) {
		theContext = context;
		mobileApiLocations = new HashMap<>();
		countryMobileApiLocations =  new HashMap<>();

		Logger.log(
				"MobileApiLocations constructor:calling loadTheData",
				4);
	}

	/**
	 * Same as getInstance(context): the context is used only when no instance exists yet, so a
	 * later call with a different context still gets the first instance.
	 */
	public static MobileApiLocations createInstance(Context context) {
		return getInstance(context);
	}

	public static MobileApiLocations getInstance(Context context) {
		synchronized (MobileApiLocations.class)
		{
			if (sharedInstance == null) {
				Logger.log("MobileApiLocations:sharedInstance is null",
						4);
				sharedInstance = new MobileApiLocations(context);
				sharedInstance.loadTheData();
			}
		}

		Logger.log("MobileApiLocations:getInstance returning sharedInstance",
				4);

		return sharedInstance;
	}

	/**
	 * Returns null until getInstance(Context) has run once; it never creates the instance.
	 */
	public static MobileApiLocations getInstance()
	{
		return sharedInstance;
	}

	void loadTheData() {
	}

	void loadAllFiles() {
	}

	/**
	 * Equivalent to checkForUpdate(false).
	 */
	public void checkForUpdate() {
		Logger.log(
				"MobileApiLocations:checkForUpdate:Calling Rate Locations get the text",4);
		rLocations = new RateLocations();
		rLocations.GetTheText(this,false);
	}

	public void checkForUpdate(boolean forceUpdate) {
		Logger.log(
				"MobileApiLocations:checkForUpdate:Calling Rate Locations get the text",4);
		rLocations = new RateLocations();
		rLocations.GetTheText(this,forceUpdate);
	}

	/**
	 * Marks every record in both maps for deletion instead of removing it, so a following reload
	 * can unmark the lines it sees again and clearDeleteRecords can drop the rest.
	 */
	void reset() {
		Logger.log("MobileApiLocations:reset", 3);

		clear(mobileApiLocations);
		clear(countryMobileApiLocations);
		fileLoaded = false;
	}

	/**
	 * Only sets deleteRecord on each value; the map keeps all its entries.
	 */
	void clear(HashMap<String, MobileApiLocation> theMap) {
		Iterator it = theMap.entrySet().iterator();
		MobileApiLocation location;
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			location = (MobileApiLocation) pairs.getValue();
			location.deleteRecord = true;
		}
	}

	/**
	 * Removes each record still marked for deletion from the dial-code map only, and drops its
	 * dial code from MobileApiCodes. The iterator's remove lets the map shrink during the walk.
	 * Any exception stops the sweep and is logged, leaving later entries untouched.
	 */
	void clearDeleteRecords() {
		try {
			Iterator it = mobileApiLocations.entrySet().iterator();
			MobileApiLocation location;
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry) it.next();
				location = (MobileApiLocation) pairs.getValue();
				if (location.deleteRecord) {
					MobileApiCodes.getInstance(theContext).removeCode(location.dialCode);
					it.remove();
				}
			}
		} catch (Exception e) {
			Logger.log("MobileApiLocations:Exception:" + e.toString(),
					1);
		}

	}

	/**
	 * Unlike reset, this empties both maps at once and resets MobileApiCodes, so no record
	 * survives for a reload to reuse.
	 */
	void clear() {
		Logger.log("MobileApiLocations:clear", 3);

		MobileApiCodes.getInstance(theContext).reset();

		mobileApiLocations.clear();
		countryMobileApiLocations.clear();

		fileLoaded = false;
	}

    /**
     * Overwrites the app-private copy that LoadAppCacheFile reads back; failures are only logged
     * and are not reported to the caller.
     */
    public void writeToFile(String fileData)
    {
        try
        {
            String normalizedFileName = "RateLocationsNormalized.data";

            FileOutputStream out = theContext.openFileOutput(normalizedFileName, Context.MODE_PRIVATE);
            try {
                // getBytes uses the platform default charset, while LoadAppCacheFile decodes the
                // file as UTF-8.
                out.write(fileData.getBytes());
                out.flush();
            } finally {
                out.close();
            }

			Logger.log("MobileApiLocations:writeToFile:completed:", 1);
        }
        catch(Exception e)
        {
			Logger.log("MobileApiLocations:writeToFile:failed:" + e.toString(), 1);
        }
    }
	/**
	 * Parses one line of the rate-location text. A "#VERSION=" line stores its remainder as the
	 * content date for the home country. Any other line is split on single spaces into dial code,
	 * country code, display name and level. Example: "44 GB Britain cTRUE" gives dial code "44",
	 * country "GB", name "Britain" and level "c", and because the level is "c" the record is also
	 * stored under "GB" in the country map. Every failure is caught and logged together with the
	 * line.
	 */
	void processLine(String line)
	{
		int spacer = 0;
		int spacer2 = 0;
		int spacer3 = 0;

		String dialCode = "";

		MobileApiLocation location = null;
		try
		{
			if(line.toUpperCase().startsWith("#VERSION="))
			{
				try {
					// Nine is the length of "#VERSION=", so the rest of the line is the content
					// date; the prefix test is case-insensitive.
					String contentDate = line.substring(9);
					// The key is prefixed with the home country, e.g.
					// "US_RateLocationsContentDate" for home country "US".
					GlobalMobile.getInstance(theContext).setAppGlobalStringValue(net.synovo.um.android.api.com.config.AppSettings.getInstance(theContext).getHomeCountry()+"_RateLocationsContentDate", contentDate, true);
				} catch (Exception e) {
					Logger.log("MobileApiRateLocations:Exception trying to process line:" + line + ": Exception:" + e.toString(), 1);
				}
			}
			else
			{
				spacer = line.indexOf(" ");
				if (spacer >= 0)
				{
					dialCode = line.substring(0, spacer);
					// Reusing an existing record and clearing its deleteRecord flag keeps it from
					// being removed by clearDeleteRecords after a reset-and-reload.
					location = mobileApiLocations.get(dialCode);
					if (location != null)
					{
						location.deleteRecord = false;
					}
					else
					{
						location = new MobileApiLocation();
					}
					location.setDialCode(dialCode);

					spacer2 = line.indexOf(" ", spacer + 1);
					if (spacer2 > 0)
					{
						// Each field ends at the next space, so the country code and display name
						// cannot contain spaces; only the level takes the rest of the line.
						location.setCountryCode(line.substring(spacer + 1, spacer2));

						spacer3 = line.indexOf(" ", spacer2 + 1);
						if (spacer3 > 0) {
							location.setDisplayName(line.substring(spacer2 + 1, spacer3));
							String endOfLine = line.substring(spacer3 + 1);
							// replaceAll removes every "TRUE" (or "FALSE") in the remainder, not
							// only the trailing one, and treats the text as a regular expression.
							if (endOfLine.endsWith("TRUE")) {
								endOfLine = endOfLine.replaceAll("TRUE", "");
							} else if (endOfLine.endsWith("FALSE")) {
								endOfLine = endOfLine.replaceAll("FALSE", "");
							}
							location.setLevel(endOfLine);
						}

					}
				}
				// haveFlag is recomputed from CountryFlags on every parse, so a flag obtained
				// later shows up at the next load.
				if (CountryFlags.createInstance(theContext).haveTheFlag(location.countryCode))
				{
					location.haveFlag = "TRUE";
				}
				else
				{
					location.haveFlag = "FALSE";
				}
				mobileApiLocations.put(dialCode, location);

				// Each parsed line registers its dial code and display name with MobileApiCodes;
				// clearDeleteRecords removes the code again when the record is dropped.
				MobileApiCodes.getInstance(theContext).addEntry(location.dialCode, location.displayName);

				if(location.level.equalsIgnoreCase("c")) {
					this.countryMobileApiLocations.put(location.countryCode, location);
				}
			}
		}
		catch(Exception e)
		{
			Logger.log("MobileApiRateLocations:Exception trying to process line:" + line + ": Exception:" + e.toString(),1);
        }
	}

	/**
	 * Reads the table from app assets, trying three paths in turn. With home country "US" it opens
	 * "US/US_RateLocationsNormalized.data", then "US/RateLocationsNormalized.data", then
	 * "RateLocationsNormalized.data". Does nothing once a file is loaded, and if no path opens it
	 * returns with fileLoaded still false. Unlike LoadAppCacheFile, it does not sweep marked
	 * records afterwards.
	 */
	void LoadBundledFile()
	{
		BufferedReader r = null;
		InputStream s = null;
		InputStreamReader i = null;

		String fileName = "";
	    String countryCode = AppSettings.getInstance(theContext).getHomeCountry();

		String line = null;
		if(!fileLoaded)
		{
			// fall back from the country specific asset to the country folder and then to the root asset
			try {
				try {
					fileName = countryCode + "/" + countryCode + "_RateLocationsNormalized.data";
					Logger.log("MobileApiLocations:LoadBundledFile:opening file:" + fileName, 4);

					s = theContext.getAssets().open(fileName);
					i = new InputStreamReader(s, "UTF-8");
					r = new BufferedReader(i);
				} catch (Exception e) {
					Logger.log("MobileApiLocations:LoadBundledFile:" + fileName + "Exception:" + e.toString(), 1);
					fileName = countryCode + "/RateLocationsNormalized.data";
					Logger.log("MobileApiLocations:opening file:" + fileName, 4);

					s = theContext.getAssets().open(fileName);
					i = new InputStreamReader(s, "UTF-8");
					r = new BufferedReader(i);
				}
			}
			catch(Exception e)
			{
				try {
					Logger.log("MobileApiLocations:LoadBundledFile:" + fileName + "Exception:" + e.toString(), 1);
					fileName = "RateLocationsNormalized.data";
					Logger.log("MobileApiLocations:opening file:" + fileName, 4);

					s = theContext.getAssets().open(fileName);
					i = new InputStreamReader(s, "UTF-8");
					r = new BufferedReader(i);
				}
				catch(Exception f)
				{
					Logger.log("MobileApiLocations:LoadBundledFile:load MobileApiLocations File failed:" + f.toString(), 1);
					return;
				}
			}
		    try {
                fileLoaded = true;
                line = r.readLine();
                while (line != null) {

					processLine(line);
					line = r.readLine();
                }
            } catch (Exception e) {
				Logger.log("MobileApiLocations:LoadBundledFile:load MobileApiLocations File failed:" + e.toString(), 1);
            } finally {
				try {
					// Closing the BufferedReader also closes the reader and asset stream beneath
					// it.
					r.close();
				} catch (Exception e) {
					Logger.log("MobileApiLocations:LoadBundledFile:close failed:" + e.toString(), 1);
				}
            }

		}
	}
	/**
	 * This and the lookups below delegate to CacheRateLocations and do not consult the maps filled
	 * by processLine.
	 */
	public ArrayList<String> getAllCountryLocationMissingFlags()
	{
		return CacheRateLocations.getInstance(theContext).getAllCountryLocationMissingFlags();
	}
	public void gotTheFlag(String countryCode)
	{
		CacheRateLocations.getInstance(theContext).gotTheFlag(countryCode);
	}
	public MobileApiLocation getMobileApiLocation(String theKey) {

		return CacheRateLocations.getInstance(theContext).getMobileApiLocation(theKey);
	}

	public MobileApiLocation getMobileApiLocationFromCountry(String theKey) {

		return CacheRateLocations.getInstance(theContext).getMobileApiLocationFromCountry(theKey);
	}

	public MobileApiLocation getMobileApiLocation(String theKey, boolean logFailure) {

		return CacheRateLocations.getInstance(theContext).getMobileApiLocation(theKey,logFailure);
	}

	public HashMap<String, MobileApiLocation> getAllMobileApiLocations()
	{

		return CacheRateLocations.getInstance(theContext).getAllMobileApiLocations();
	}

	public void deleteMobileApiLocation(String theKey) {
		CacheRateLocations.getInstance(theContext).deleteMobileApiLocation(theKey);
	}

	public void addMobileApiLocation(String theKey, MobileApiLocation theValue)
	{
		CacheRateLocations.getInstance(theContext).addMobileApiLocation(theKey,theValue);
	}
	public String getMobileLocationBestMatch(String matchString)
	{
		return CacheRateLocations.getInstance(theContext).getMobileLocationBestMatch(matchString);
	}

	public HashMap<String, MobileApiLocation> getAllCountryMobileApiLocations(String countryCode)
	{
		return CacheRateLocations.getInstance(theContext).getAllCountryMobileApiLocations(countryCode);
	}
	public ArrayList<String> getAllCountryLocations()
	{
		return CacheRateLocations.getInstance(theContext).getAllCountryLocations();
	}
	/**
	 * synchronized locks this instance, the same monitor the update callbacks hold while
	 * reloading.
	 */
	public synchronized ArrayList<MobileApiLocation> getFullAllCountryLocations()
	{
		return CacheRateLocations.getInstance(theContext).getFullAllCountryLocations();
	}
	public ArrayList<CountryDisplay> getCountryDisplayFromCountry(String currentCountry)
	{
		return CacheRateLocations.getInstance(theContext).getCountryDisplayFromCountry(currentCountry);
	}
	public ArrayList<String> getRateIdsFromCountry(String currentCountry)
	{
		return CacheRateLocations.getInstance(theContext).getRateIdsFromCountry(currentCountry);
	}
	public synchronized ArrayList<CountryDisplay> getCountriesArray()
	{
		return CacheRateLocations.getInstance(theContext).getCountriesArray();
	}
	/**
	 * Reads the copy saved by writeToFile, then sweeps records that a prior reset marked but the
	 * new text no longer lists. Returns true when a file was already loaded or the whole file was
	 * read, and false when opening or reading fails. On a read failure the sweep is skipped, so
	 * marked records stay in the maps.
	 */
	boolean LoadAppCacheFile()
	{
		boolean rtnVal = true;

		String line = null;
		if(!fileLoaded)
		{
			try {
				FileInputStream fis = theContext.openFileInput("RateLocationsNormalized.data");
				BufferedReader r = new BufferedReader(new java.io.InputStreamReader(fis, "UTF-8"));

				try {
					fileLoaded = true;
					line = r.readLine();

					while (line != null) {

						processLine(line);
						line = r.readLine();
					}

					clearDeleteRecords();
				} catch (Exception e)
				{
					Logger.log("LoadAppCacheFile:load MobileApiLocations File failed:" + e.toString(), 1);
					rtnVal = false;
				} finally {
					try {
						r.close();
					} catch (Exception e) {
						Logger.log("LoadAppCacheFile:close failed:" + e.toString(), 1);
					}
				}
			}
			catch(Exception e)
			{
				Logger.log("LoadAppCacheFile:load MobileApiLocations File failed:" + e.toString(), 1);
				rtnVal = false;
			}
		}
		return rtnVal;
	}

	/**
	 * A failed fetch still marks the content as checked, and a table is requested only if none is
	 * loaded yet, so data already in memory is kept.
	 */
	@Override
	public void ErrorEvent(String statusCode, ErrorData theError) {
		Logger.log("MobileApiRateLocations:ErrorEvent:Exception" + theError.toString(),1);

		RateLocationChecker.getInstance(theContext).contentChecked();
		//if the file was not loaded from Network or previously loaded load the file
		if(!this.fileLoaded)
		{
			Logger.log("MobileApiRateLocations:ErrorEvent:file not loaded: calling loadAllFiles" ,4);
			synchronized(this)
			{
				loadAllFiles();
			}
		}
		else
		{
			Logger.log("MobileApiRateLocations:ErrorEvent:file already loaded" ,4);
		}

	}

	/**
	 * Status "304" means the text is unchanged, so a reload happens only when nothing is loaded.
	 * "200" carries new text, which is saved and reloaded under this object's lock. Any other
	 * status changes nothing. contentChecked is reported in every case, after the exception
	 * handler.
	 */
	@Override
	public void RateLocationsReadyEvent(String statusCode, String rateLocations) {

		Logger.log("MobileApiLocations:RateLocationsReadyEvent:statusCode:" + statusCode ,3);
		try {
			if (statusCode.equalsIgnoreCase("304")) {
				//if the file was not loaded from Network or previously loaded load the file
				if (!this.fileLoaded) {
					synchronized (this) {
						loadAllFiles();
					}
				}
			}
			else if (statusCode.equalsIgnoreCase("200"))
			{
				synchronized (this) {
					if (fileLoaded) {
						//mark the old records for deletion before reloading
						reset();
					}

					//write out to the hard drive
					Logger.log("MobileApiLocations:RateLocationsReadyEvent:calling writeToFile",3);
					writeToFile(rateLocations);

					Logger.log("MobileApiLocations:RateLocationsReadyEvent:calling loadAllFiles",3);
					loadAllFiles();
				}
			}
		}
		catch(Exception e)
		{
			Logger.log("MobileApiRateLocations:RateLocationsReadyEvent:Exception" + e.toString(),1);
		}
		RateLocationChecker.getInstance(theContext).contentChecked();
	}
}
