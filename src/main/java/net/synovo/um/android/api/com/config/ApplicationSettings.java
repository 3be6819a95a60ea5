/*
 * Loads and serves application settings for the device's country from an XML file, keeping one
 * shared instance behind synchronized getInstance methods. Construction works out the device
 * country and language. It then parses the bundled asset for that country, or the root fallback,
 * into a flat key/value map and per-country tables of countries, languages and language display
 * names. A static fileLoaded flag is shared by every instance: parsing runs only while it is
 * false, and the loaders set it once a file is read, so reload paths clear it first. Home country
 * and home language are resolved on demand from values persisted through GlobalMobile, falling
 * back to device values and configured defaults. writeToLocalFile writes a cached settings file to
 * internal storage and reloads it through loadAllFiles, which prefers that cached file over the
 * bundled asset; a country mismatch queues a reverify event that sendStoredReverifyEvents
 * dispatches later.
 */
package net.synovo.um.android.api.com.config;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.cacheContent.CacheRateLocations;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.content.checker.LabelMappingChecker;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.LanguageChangedListener;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;
import net.synovo.um.android.api.com.util.QACountry;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds one parsed settings file at a time; country-keyed lookups use deviceCountry, which
 * setDeviceCountry also copies into loadedCountry, so they hit the tables built for the loaded
 * country.
 */
public class ApplicationSettings {

	/**
	 * The singleton returned by the getInstance overloads; it is replaced whenever a reload is
	 * needed and is never reset to null.
	 */
	private static ApplicationSettings sharedInstance = null;
	/**
	 * Static, so shared by every instance: loadFile parses only while it is false, and
	 * LoadBundledFile and LoadAppFile set it after reading a file. An instance built while it is
	 * still true keeps empty tables, so the rebuild paths clear it first.
	 */
	private static boolean fileLoaded = false;
	int theState = 0;
	boolean cachedFile = true;
	/**
	 * Lowercased country whose settings were loaded; it is the outer key of AllAppCountries and
	 * AllDisplayLanguages and is compared by checkLoadedFile.
	 */
	public String loadedCountry = "";
	Context theContext;
	private ArrayList<LanguageChangedListener> listeners;
	/**
	 * Top-level setting values keyed by lowercased element name; read through getAppValue.
	 */
	HashMap<String, String> AppValues;
	/**
	 * Queued reverify events, status code to label code; being a map, queueing the same code twice
	 * keeps one entry.
	 */
	HashMap<String,String> reverifyEvents;
	public boolean countryLoaded;
	/**
	 * Loaded country, then CountryName exactly as written in the file, then its parsed country
	 * entry.
	 */
	HashMap<String, HashMap<String, ApplicationCountry>> AllAppCountries;
	/**
	 * Loaded country, then language code to display name, holding only languages whose display
	 * element was non-empty.
	 */
	HashMap<String, HashMap<String,String>> AllDisplayLanguages;
	/**
	 * Union of language codes from every country in the file, without duplicates, in first-seen
	 * order.
	 */
	ArrayList<String> languages;
	public static final String CONTEXT_ID = "ContextId";
	public static final String CDN_CONTEXT_ID = "CDNContextId";

	/**
	 * DocumentBuilder is not thread-safe and loadFile reuses TheInputSource, so loads on one
	 * instance should not overlap.
	 */
	DocumentBuilderFactory TheDocumentBuildFactory;
	DocumentBuilder TheDocumentBuilder;
	Document TheDoc;
	InputSource TheInputSource;
	String data;
	public String deviceCountry;
	public String deviceLanguage;
	public String deviceIsoCountry;
	/**
	 * Set from the DefaultDigitLength setting, or -1 when the setting is absent.
	 */
	public int defaultDigitLength;
	/**
	 * Set from the DefaultLanguage setting, or empty when absent; getHomeLanguage uses it as the
	 * last fallback before en.
	 */
	public String defaultLanguage;


	/**
	 * Builds the tables, resolves the device country, then loads the bundled settings for that
	 * country. Only the bundled asset is read here; the cached file in internal storage is read
	 * only by loadAllFiles.
	 */
	public ApplicationSettings(Context applicationcontext)
	{

		theContext = applicationcontext;
		listeners = new ArrayList<LanguageChangedListener>();
		AppValues = new HashMap<String,String>();
		reverifyEvents = new HashMap<String,String>();
		countryLoaded = false;
		AllAppCountries = new HashMap<String, HashMap<String, ApplicationCountry>>();
		AllDisplayLanguages = new HashMap<String, HashMap<String,String>>();
		languages = new ArrayList<String>();

		Logger.log("ApplicationSettings: calling setDeviceCountry",4);
		// Must run before the load below because it sets loadedCountry, which picks both the asset
		// path and the table key.
		setDeviceCountry();

		try
		{
			AppValues.clear();
			AllAppCountries.clear();
			AllDisplayLanguages.clear();
			languages.clear();

			// LoadBundledFile builds its own factory and builder and replaces these, so this
			// namespace-aware setup does not reach the bundled parse.
			TheDocumentBuildFactory = DocumentBuilderFactory.newInstance();
			TheDocumentBuildFactory.setNamespaceAware(true);
			TheDocumentBuilder = TheDocumentBuildFactory.newDocumentBuilder();
			TheInputSource = new InputSource();		

			//load bundled file
			LoadBundledFile(loadedCountry);
		}
		catch (Exception e)
		{ Logger.log("ApplicationSettings:LoadBundledFile failed:"+e.toString(), 1); }

		// getAppValue returns the key itself when the setting is absent, so a result equal to the
		// key name, ignoring case, means unset; a stored value spelled like the key is treated the
		// same way.
		defaultLanguage = getAppValue("DefaultLanguage");
		if (defaultLanguage == null || defaultLanguage.equalsIgnoreCase("DefaultLanguage"))
			defaultLanguage = "";
		// parseInt sits outside the try, so the setting must be a plain integer such as 10; text
		// like 10a would throw out of the constructor.
		String tempString = getAppValue("DefaultDigitLength");
		if (tempString != null && !tempString.equalsIgnoreCase("DefaultDigitLength"))
			defaultDigitLength = Integer.parseInt(tempString);
		else
			defaultDigitLength = -1;

	}
	/**
	 * Same load sequence as the single-argument constructor, but records the requested state while
	 * loading and sets theState back to 0 when done.
	 */
	public ApplicationSettings(Context theContext, int state)
	{
		this.theContext = theContext;
		this.theState = state;
		listeners = new ArrayList<LanguageChangedListener>();
		reverifyEvents = new HashMap<String,String>();
		AppValues = new HashMap<String,String>();
		countryLoaded = false;

		Logger.log("ApplicationSettings: calling loadFiles, received state:"+state,4);

		AllAppCountries = new HashMap<String, HashMap<String, ApplicationCountry>>();
		AllDisplayLanguages = new HashMap<String, HashMap<String,String>>();
		languages = new ArrayList<String>();

		Logger.log("ApplicationSettings: calling setDeviceCountry",4);
		setDeviceCountry();

		try
		{
			AppValues.clear();
			AllAppCountries.clear();
			AllDisplayLanguages.clear();
			languages.clear();

			TheDocumentBuildFactory = DocumentBuilderFactory.newInstance();
			TheDocumentBuildFactory.setNamespaceAware(true);
			TheDocumentBuilder = TheDocumentBuildFactory.newDocumentBuilder();
			TheInputSource = new InputSource();		

			//load the bundled file
			LoadBundledFile(loadedCountry);
		}
		catch (Exception e)
		{ Logger.log("ApplicationSettings:LoadBundledFile failed:"+e.toString(), 1); }

		defaultLanguage = getAppValue("DefaultLanguage");
		if (defaultLanguage == null || defaultLanguage.equalsIgnoreCase("DefaultLanguage"))
			defaultLanguage = "";
		String tempString = getAppValue("DefaultDigitLength");
		if (tempString != null && !tempString.equalsIgnoreCase("DefaultDigitLength"))
			defaultDigitLength = Integer.parseInt(tempString);
		else
			defaultDigitLength = -1;

		theState = 0;
	}


	/**
	 * Alias for getInstance(Context).
	 */
	public static ApplicationSettings createInstance(Context theContext) {

		return getInstance(theContext);
	}

	public static ApplicationSettings createInstance(Context theContext, int state) {

		return getInstance(theContext, state);
	}

	/**
	 * Rebuilds when there is no instance, no file is loaded, or state is 3; otherwise it rebuilds
	 * only when checkLoadedFile reports that the loaded country no longer matches. The mismatch
	 * rebuild uses the single-argument constructor, so the state is not passed on.
	 */
	public static ApplicationSettings getInstance(Context theContext, int state)
	{
		synchronized (ApplicationSettings.class) {
			//state 3 always forces a reload
			if (sharedInstance == null || !fileLoaded || state == 3)
			{
				// Cleared before construction so that the new instance's loadFile actually parses.
				fileLoaded = false;
				sharedInstance = new ApplicationSettings(theContext,state);
			}
			else
			{
				//check that the loaded file matches the current country
				if (!sharedInstance.checkLoadedFile())
				{
					fileLoaded = false;
					sharedInstance = new ApplicationSettings(theContext);
				}
			}
		}
		return sharedInstance;
	}
	/**
	 * Same decision as the stateful overload without the forced reload: the null and not-loaded
	 * branches build a new instance, and a country mismatch clears fileLoaded before rebuilding.
	 */
	public static ApplicationSettings getInstance(Context theContext) {
		synchronized (ApplicationSettings.class) {
			if (sharedInstance == null)
			{
				Logger.log("ApplicationSettings:getInstance:sharedInstance is null", 4);
				sharedInstance = new ApplicationSettings(theContext);
			}
			else
			{
				if (!fileLoaded)
				{
					Logger.log("ApplicationSettings:getInstance:file not loaded", 4);
					sharedInstance = new ApplicationSettings(theContext);
				}
				else
				{
					//check that the loaded file matches the current country
					if (!sharedInstance.checkLoadedFile())
					{
						Logger.log("ApplicationSettings:getInstance:checkLoadedFile returned false", 4);
						fileLoaded = false;
						sharedInstance = new ApplicationSettings(theContext);
					}
				}
			}
		}
		return sharedInstance;
	}
	/**
	 * Uses the context held by MobileApi and rebuilds only when no file is loaded; unlike the
	 * other overloads it never checks the loaded country.
	 */
	public static ApplicationSettings getInstance()
	{
		synchronized (ApplicationSettings.class) {
			if (sharedInstance == null || !fileLoaded)
			{
				sharedInstance = new ApplicationSettings(MobileApi.getContext());
			}
		}
		return sharedInstance;
	}
	/**
	 * Compares loadedCountry with the DeviceCountry value stored in GlobalMobile, which defaults
	 * to empty. equalsIgnoreCase returns false for null, so a null stored value forces a reload,
	 * and an empty stored value matches only an empty loadedCountry.
	 */
	boolean checkLoadedFile()
	{
		boolean ret = false;
		GlobalMobile tempGlob = GlobalMobile.getInstance(theContext);
		String globalDeviceCountry = tempGlob.getGlobalStringValue("DeviceCountry","");
		Logger.log("ApplicationSettings:checkLoadedFile:LoadedCountry:"+loadedCountry+": globalDeviceCountry:"+globalDeviceCountry+":", 4);
		if (globalDeviceCountry != null)
			globalDeviceCountry = globalDeviceCountry.toLowerCase();
		ret = loadedCountry.equalsIgnoreCase(globalDeviceCountry);
		return ret;
	}
	void loadFile()
	{
	}
	/**
	 * Picks the device country in this order: a non-empty QACountry override, else the
	 * PhoneCountry mobile country, and when the pick is null or shorter than two characters, the
	 * default Locale's country. The result is lowercased and also becomes loadedCountry.
	 */
	public void setDeviceCountry()
	{
		Logger.log("ApplicationSettings: In setDeviceCountry", 4);
		deviceCountry = PhoneCountry.getInstance(theContext).mobileCountry;
		if (QACountry.getTheCountry().length() >0) 
			deviceCountry = QACountry.getTheCountry();

		if (deviceCountry == null)
			deviceCountry = Locale.getDefault().getCountry();
		else
		{
			if (deviceCountry.length() < 2)
				deviceCountry = Locale.getDefault().getCountry();
		}
		deviceCountry = deviceCountry.toLowerCase();
		loadedCountry = deviceCountry;
		// Read once here; later changes made through setDefaultLocale do not update it.
		deviceLanguage = Locale.getDefault().getLanguage();
		deviceLanguage = deviceLanguage.toLowerCase();
		Logger.log("ApplicationSettings:setDeviceCountry:deviceCountry set to:"+deviceCountry+":", 4);
		
	}
	/**
	 * Reload used after a cache file is written: it clears every table, then reads the cached
	 * internal-storage file for loadedCountry and falls back to the bundled asset when LoadAppFile
	 * returns false for any open or read failure. The caller must clear fileLoaded first, or
	 * loadFile will not parse.
	 */
	void loadAllFiles()
	{
		try
		{


			AppValues.clear();
			AllAppCountries.clear();
			AllDisplayLanguages.clear();
			languages.clear();

			TheDocumentBuildFactory = DocumentBuilderFactory.newInstance();
			TheDocumentBuildFactory.setNamespaceAware(true);
			TheDocumentBuilder = TheDocumentBuildFactory.newDocumentBuilder();
			TheInputSource = new InputSource();		

			//File Selection logic
			//1.Check if there is any app server file cached
			//2.If this is the case load that one. If not use the files from the bundle

			if (!LoadAppFile(loadedCountry))
			{
				//load bundled file
				LoadBundledFile(loadedCountry);
			}

		}
		catch (Exception e)
		{ Logger.log("ApplicationSettings:LoadAllFiles failed:"+e.toString(), 1); }
	}
	/**
	 * Acts only when a stored home country exists and is not null, empty or the literal text null.
	 * If it differs from deviceCountry, ignoring case, the user is logged out through GlobalMobile
	 * and a reverify event is queued for sendStoredReverifyEvents; nothing is dispatched from
	 * here.
	 */
	public void checkCountry()
	{
		try
		{
			//get the app country and check if it matches the device country
			GlobalMobile tempGlob = GlobalMobile.getInstance(theContext);
			String storedAppCountry = tempGlob.getGlobalStringValue("ApplicationCountry");

			if (storedAppCountry == null)
			{ 
				Logger.log("ApplicationSettings:checkCountry:App Country is null", 4);
			}
			else if (storedAppCountry.length() <= 0)
			{ 
				Logger.log("ApplicationSettings:checkCountry:App Country is empty", 4);
			}
			else if (storedAppCountry.equalsIgnoreCase("null"))
			{
				Logger.log("ApplicationSettings:checkCountry:App Country is equal null", 4);
			}
			else
			{
				//application country is set (by user) check against device country
				//and if different then log out and cache a reverify event
				if (!storedAppCountry.equalsIgnoreCase(deviceCountry))
				{
					//the app country doesnt match the device country
					Logger.log("ApplicationSettings:App Country set to:"+storedAppCountry+": deviceCountry set to:"+deviceCountry+": sending reverifyEvent", 1);
					Logger.log("ApplicationSettings:checkCountry:deleting cached file", 4);

					//Logout then send reverify event
					GlobalMobile.getInstance(theContext).logout();
					Logger.log("ApplicationSettings:checkCountry:call sendReverifyEvent", 4);
					sendReverifyEvent();
					Logger.log("ApplicationSettings:checkCountry:after call sendReverifyEvent", 4);
				}
				else
				{
					Logger.log("ApplicationSettings:App Country set to:"+storedAppCountry+": deviceCountry set to:"+deviceCountry+":", 4);
				}
			}
		}
		catch (Exception e)
		{
			Logger.log("ApplicationSettings:checkCountry:Exception:"+e.toString(), 1);
		}
	}
	/**
	 * Queues status 422 with label E55; the same key overwrites, so repeated mismatches leave one
	 * pending event.
	 */
	void sendReverifyEvent()
	{
		try
		{
			Logger.log("ApplicationSettings:sendReverifyEvent:caching reverify event", 4);
			//set the reverify events cache field
			
			reverifyEvents.put("422","E55");
			Logger.log("ApplicationSettings:sendReverifyEvent:after caching reverify event", 4);
		}
		catch (Exception e)
		{ Logger.log("ApplicationSettings:sendReverifyEvent:Exception:"+e.toString(), 1); }
	}
	/**
	 * Dispatches every queued event to MobileApi's global listener, then empties the queue. Any
	 * exception during the loop skips the clear, so every entry stays queued for the next call,
	 * including entries already dispatched.
	 */
	public void sendStoredReverifyEvents()
	{
		try
		{
			//check the cache for any reverify events
			if (reverifyEvents.size() > 0)
			{
				Iterator<Map.Entry<String, String>> entries = reverifyEvents.entrySet().iterator();
				Map.Entry<String, String> thisEntry;
				String key;
				ErrorData ed;
				String theLabel;

				while (entries.hasNext())
				{
					DlgErrorData dlgError = null;
					thisEntry = entries.next();
					key = thisEntry.getKey();
					ed = new ErrorData(theContext);
					// The map key is the status code, for example 422.
					ed.statusCode = Integer.parseInt(key);
					theLabel = thisEntry.getValue();

					// Labels are normalized to start with E, so 55 becomes E55; errorCode below is
					// then the digits after the first character, 55.
					if (theLabel != null)
					{
						if (!theLabel.startsWith("E"))
							theLabel = "E"+theLabel;
					}

					ed.errorCode = Integer.valueOf(theLabel.substring(1));
					// The label's text comes from CacheLabels; text starting with DLG marks a
					// dialog, which is wrapped in a DlgErrorData built from that text.
					ed.errorStatus = CacheLabels.getInstance(theContext).getLabelValue(theLabel);

					if (ed.errorStatus != null)
					{
						if (ed.errorStatus.startsWith("DLG"))
						{
							dlgError = new DlgErrorData(theContext,ed);
							DlgLabel dl = new DlgLabel(ed.errorStatus);
							dlgError.setDlgLabel(dl);
						}
					}
					// The dialog form is sent when one was built, otherwise the plain ErrorData.
					if (dlgError != null)
						MobileApi.getInstance().getGlobalListener().ReverifyEvent(key,dlgError);
					else
						MobileApi.getInstance().getGlobalListener().ReverifyEvent(key,ed);

				}
				reverifyEvents.clear();
			}
			else
			{
				Logger.log("AppSettings:sendStoredReverifyEvents: no outstanding reverify events", 4);
			}
		}
		catch (Exception e)
		{
			Logger.log("AppSettings:sendStoredReverifyEvents:Exception:"+e.toString(),1);
		}
	}
	/**
	 * Reads the settings asset for the given country, for example de gives
	 * de/ApplicationSettings.xml, and falls back to ApplicationSettings.xml at the assets root
	 * when that cannot be opened. countryLoaded is set only when the country-specific asset
	 * opened. If neither opens, the stream stays null and nothing is parsed or flagged.
	 */
	void LoadBundledFile(String loadedCountry)
	{
		InputStream stream = null;
		String filename = "";
		try
		{
			// Replaces the caller's factory and builder with default ones, which are not
			// namespace-aware.
			TheDocumentBuildFactory = DocumentBuilderFactory.newInstance();

			TheDocumentBuilder = TheDocumentBuildFactory.newDocumentBuilder();
			TheInputSource = new InputSource();		
			
			
			Logger.log("ApplicationSettings:LoadBundledFile for country:"+loadedCountry, 4);
			
			filename = loadedCountry.toLowerCase()+"/ApplicationSettings.xml";
			stream = theContext.getAssets().open(filename);

			countryLoaded = true;
		}
		catch (Exception e)
		{
			try
			{
				Logger.log("LabelMappApplicationSettings:LoadBundledFile:Failed to open file:"+filename+": Exception:"+e.toString(),3);

				//fall back to the default file in the assets directory
				try
				{
					if (stream != null)
						stream.close();
					filename = "ApplicationSettings.xml";
					stream = theContext.getAssets().open(filename);
				}
				catch (Exception e1)
				{
					Logger.log("LabelMappApplicationSettings:LoadBundledFile:Failed to open file:"+filename+": Exception:"+e.toString(),3);

				}
			}
			catch (Exception e2)
			{
				Logger.log("ApplicationSettings:Load Bundled File failed:" + e2.toString(),1);
				return;
			}
		}
		// The text is read line by line with newlines restored, then parsed from a string.
		// fileLoaded is set after loadFile returns even if loadFile's own parse failed, because
		// loadFile logs and swallows its errors.
		if (stream != null)
		{
			try
			{
				String line;
				//read the stream and load it into the Document
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
				StringBuffer readBuffer = new StringBuffer();
				data = "";
				while ((line = reader.readLine()) != null)
				{
					readBuffer.append(line + "\n");
				}
				data = readBuffer.toString();

				stream.close();
				Logger.log("ApplicationSettings:data = " +data, 4);

				loadFile(data,loadedCountry.toLowerCase());
				fileLoaded = true;


			}
			catch (Exception e)
			{
				Logger.log("ApplicationSettings:Load Bundled File failed:"+e.toString(), 1);

			}
		}
	}
	/**
	 * Reads the cached file <country>_ApplicationSettings.xml from internal storage, for example
	 * de_ApplicationSettings.xml, the naming writeToLocalFile uses. It returns true after parsing
	 * and setting countryLoaded and fileLoaded, and false on any failure, including a missing
	 * file; the reader is closed in every case.
	 */
	boolean LoadAppFile(String loadedcountry2)
	{
		boolean ret = true;
		try
		{
			String filename = "";

			filename = loadedcountry2.toLowerCase()+"_ApplicationSettings.xml";
			Logger.log("ApplicationSettings:LoadAppFile:Loading app settings file from cache:"+filename, 4);
			BufferedReader reader = null;
			try
			{
				String line;
				//read the stream and load it into the Document
				reader = new BufferedReader(new InputStreamReader(theContext.openFileInput(filename), "UTF-8"));
				StringBuffer readBuffer = new StringBuffer();
				while ((line = reader.readLine()) != null)
				{
					readBuffer.append(line + "\n");
					Logger.log("ApplicationSettings:LoadAppFile:Loading app settings file from cache:inputString2:"+line, 4);
				}

				// As in LoadBundledFile, the flags are set whether or not loadFile actually parsed
				// anything.
				loadFile(readBuffer.toString(),loadedcountry2.toLowerCase());
				countryLoaded = true;
				fileLoaded = true;


				Logger.log("ApplicationSettings:LoadAppFiles:Finished reading file", 4);
				return ret;
			}
			catch (IOException e)
			{
				Logger.log("ApplicationSettings:LoadAppFiles:Opening file for reading IO Exception:" + e.toString(), 1);

			}
			catch (Exception e)
			{
				Logger.log("ApplicationSettings:LoadAppFiles:Opening file for reading Exception:" + e.toString(), 1);

			}
			finally
			{
				if (reader != null)
				{
					try
					{
						reader.close();
					}
					catch (IOException e)
					{ }
				}
			}
		}
		catch (Exception e)
		{
			Logger.log("ApplicationSettings:LoadAppFile:Exception:"+e.toString(), 1);
		}
		return false;
	}


	/**
	 * Returns the CDNContextId setting, or the ContextId setting when CDNContextId is absent; if
	 * both are absent, the result is the literal text ContextId, because getAppValue echoes the
	 * missing key.
	 */
	public String getCDNContextId()
	{
		String ret = "";
		try
		{
			ret = getAppValue(CDN_CONTEXT_ID);
			Logger.log("ApplicationSettings:AppValue for:"+CDN_CONTEXT_ID+": is:"+ret, 4);
			//no CDN context id configured, use the context id instead
			if (ret.equalsIgnoreCase(CDN_CONTEXT_ID))
				ret = getAppValue(CONTEXT_ID);
		}
		catch (Exception e)
		{ ret = ""; }
		return ret;
	}
	//returns the key itself when no value is stored for it
	public String getAppValue(String key)
	{
		// Keys are lowercased before lookup, matching how loadFile stores them, so DefaultLanguage
		// and defaultlanguage find the same entry. A null key throws inside the try, and the
		// method then returns the key, null.
		String ret = key;

		try
		{
			Logger.log("ApplicationSettings:getAppValue:for key:"+key, 4);
			String value = AppValues.get(key.toLowerCase());
			if (value == null)
				Logger.log("ApplicationSettings:getAppValue:do not have:"+key, 4);
			else
			{
				ret = value;
			}
		}
		catch (Exception e)
		{
			Logger.log("ApplicationSettings:getAppValue:Exception:"+e.toString(), 1);
		}
		return ret;

	}
	/**
	 * Parses settings XML and fills AppValues from the children of every settings element; an
	 * AppCountries child goes to loadAppCountries under the given country. It does nothing while
	 * the static fileLoaded is true.
	 */
	void loadFile(String theData,String country)
	{


		if (!fileLoaded)
		{
			try
			{
				//get the DOCUMENT node we set
				TheInputSource.setCharacterStream(new StringReader(theData));
				// The shared input source is pointed at the new string on each call; a malformed
				// document is logged by the outer catch, and the tables stay as they were.
				TheDoc = TheDocumentBuilder.parse(TheInputSource);


				NodeList nl = TheDoc.getElementsByTagName("settings");
				Node n;

				if (nl != null)
				{
					Logger.log("ApplicationSettings:loadFile:found settings node",4);
					for (int i=0;i<nl.getLength();i++)
					{
						n = nl.item(i);

						if (n != null)
						{
							NodeList nlChild = n.getChildNodes();
							if (nlChild != null)
							{
								for (int j=0;j<nlChild.getLength();j++)
								{
									Node nChild = nlChild.item(j);
									try
									{
										if (nChild != null)
										{
											Logger.log("ApplicationSettings:loadFile:key:"+nChild.getNodeName(), 4);
											if (nChild.getNodeName().equalsIgnoreCase("AppCountries"))
											{
												loadAppCountries(nChild,country);
											}
											else
											{
												// Whitespace text nodes and empty elements have no
												// first child, so this call throws; the inner catch
												// skips that child and the loop continues. Element
												// names are lowercased as keys, and a repeated name
												// overwrites the earlier value.
												String Val = nChild.getFirstChild().getNodeValue();
												Logger.log("ApplicationSettings:loadFile:key:"+nChild.getNodeName()+": value:"+Val, 4);
												AppValues.put(nChild.getNodeName().toLowerCase(), Val);
											}
										}
									}
									catch (Exception e)
									{
									}
								}
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				Logger.log("ApplicationSettings:Load  File failed:"+e.toString(), 1);
			}
		}
	}
	/**
	 * Builds the country table and display-name table from an AppCountries node and stores both
	 * under storedAppCountry, which every caller passes lowercased; it also adds each language
	 * code to the shared languages list. Countries are keyed by CountryName as written, while
	 * lookups lowercase their key, so only lowercase names are found.
	 */
	void loadAppCountries(Node node,String storedAppCountry)
	{
		HashMap<String,ApplicationCountry> AppCountries = new HashMap<String, ApplicationCountry>();
		HashMap<String,String> theDisplayLanguages = new HashMap<String, String>();
		
		NodeList ApplicationCountries = node.getChildNodes();
		
		ApplicationCountry theCountry;
		if (ApplicationCountries != null)
		{
			//add the countries from the list
			for (int i=0;i<ApplicationCountries.getLength();i++)
			{
				Node appNode = ApplicationCountries.item(i);
				NodeList AppNodes = appNode.getChildNodes();
				// Skips whitespace text between country elements; any other child element,
				// whatever its name, becomes a country.
				if (!ApplicationCountries.item(i).getNodeName().equalsIgnoreCase("#text"))
				{
					theCountry = new ApplicationCountry();
					for (int j=0;j<AppNodes.getLength();j++)
					{
						if (!AppNodes.item(j).getNodeName().equalsIgnoreCase("#text"))
						{
							if (AppNodes.item(j).getNodeName().equalsIgnoreCase("AvailableLanguages"))
							{
								NodeList languageNodes = AppNodes.item(j).getChildNodes(); 
								NodeList languageDetails;
								String code = "";
								String display = "";
								// A language element may hold code and display in either order;
								// the pair is stored only after all its children are read, and
								// only when display is non-empty.
								for (int k=0;k<languageNodes.getLength();k++)
								{
									display = "";
									code = "";
									//get the language details
									if (!languageNodes.item(k).getNodeName().equalsIgnoreCase("#text"))
									{
										languageDetails = languageNodes.item(k).getChildNodes();
										for (int l=0;l<languageDetails.getLength();l++)
										{
											if (!languageDetails.item(l).getNodeName().equalsIgnoreCase("#text"))
											{
												if (languageDetails.item(l).getNodeName().equalsIgnoreCase("code"))
												{ //get the code text field
													code = languageDetails.item(l).getFirstChild().getNodeValue();
													theCountry.addLanguage(code);
													if (!languages.contains(code))
														languages.add(code);
												}
												else if (languageDetails.item(l).getNodeName().equalsIgnoreCase("display"))
												{
													display = languageDetails.item(l).getFirstChild().getNodeValue();
												}
											}
										}
										if (display.length() > 0)
											theDisplayLanguages.put(code, display);
									}
								}
							}
							else if (AppNodes.item(j).getNodeName().equalsIgnoreCase("CountryName"))
							{
								theCountry.countryName = AppNodes.item(j).getFirstChild().getNodeValue();
							}
							else if (AppNodes.item(j).getNodeName().equalsIgnoreCase("DefaultLanguage"))
							{
								theCountry.defaultLanguage = AppNodes.item(j).getFirstChild().getNodeValue();
							}
							else if (AppNodes.item(j).getNodeName().equalsIgnoreCase("DefaultDigitLength"))
							{
								int len = -1;
								// Non-digits are stripped first, so "10 digits" gives 10 and abc
								// gives an empty string, which leaves -1. A digit run beyond int
								// range makes Integer.valueOf throw; that escapes this method, so
								// loadFile's per-child catch drops the whole AppCountries block.
								String lenString = AppNodes.item(j).getFirstChild().getNodeValue().replaceAll("[^0-9]", "");//replace any non-numeric values
								if (lenString.length() > 0)//otherwise will throw number format exception
									len = Integer.valueOf(lenString);
								theCountry.defaultDigitLength = len;
							}
						}
					}
					// A later country with the same CountryName replaces the earlier one.
					AppCountries.put(theCountry.countryName, theCountry);
				}
			}
			// Replaces any earlier tables for this country rather than merging into them.
			AllAppCountries.put(storedAppCountry, AppCountries);
			AllDisplayLanguages.put(storedAppCountry, theDisplayLanguages);
		}
	}
	/**
	 * Returns the live country table for deviceCountry, or null when none was loaded.
	 */
	public HashMap<String,ApplicationCountry> getAllAppCountries()
	{
		return AllAppCountries.get(deviceCountry.toLowerCase());
	}
	/**
	 * Looks up the lowercased country in the device country's table; the home country only gates
	 * the lookup and does not choose the table. Returns null when nothing matches or no table is
	 * loaded.
	 */
	public ApplicationCountry getApplicationCountry(String country)
	{
		String storedAppCountry = this.getHomeCountry();
		ApplicationCountry ret = null;

		Logger.log("ApplicationSettings:getApplicationCountry:Country:"+country+": Device Country:"+deviceCountry, 4);

		if (storedAppCountry != null)
		{
			HashMap<String,ApplicationCountry> AppCountries = AllAppCountries.get(deviceCountry.toLowerCase());
			if (AppCountries == null)
			{
				Logger.log("ApplicationSettings:getApplicationCountry:AppCountries is null", 4);
			}
			else
			{
				if (country != null)
					ret = AppCountries.get(country.toLowerCase());
			}
		}
		else
		{
			Logger.log("ApplicationSettings:getApplicationCountry:homeCountry is null", 4);
		}

		return ret;
	}
	/**
	 * True only when getApplicationCountry finds an entry, so the country must appear in the
	 * loaded table.
	 */
	public boolean countrySupported(String country)
	{
		boolean ret = false;

		if (country != null)
		{
			ApplicationCountry appCountry = this.getApplicationCountry(country.toLowerCase());

			if (appCountry != null)
				ret = true;
		}
		return ret;
	}
	/**
	 * Persists the lowercased country as ApplicationCountry in GlobalMobile; getHomeCountry
	 * honours it only if the loaded table contains it.
	 */
	public void setHomeCountry(String country)
	{
		//set the country
		if (country != null)
		{
			GlobalMobile tempGlob = GlobalMobile.getInstance(theContext);
			tempGlob.setGlobalStringValue("ApplicationCountry", country.toLowerCase(), true);
			Logger.log("ApplicationSettings:setHomeCountry:set home country:"+country.toLowerCase()+":",4);
		}
		else
		{
			Logger.log("ApplicationSettings:setHomeCountry:country is null", 4);
		}

	}
	/**
	 * Returns the live languages list. When no file supplied any language, the list is seeded with
	 * the DefaultLanguage setting if that is configured and non-empty, so the seeded code also
	 * passes languageSupported.
	 */
	public ArrayList<String> getAllLanguages()
	{

		try
		{
			if (languages == null)
				languages = new ArrayList<String>();

			if (languages.size() <= 0)
			{
				//add the default language
				String theDefault = getAppValue("DefaultLanguage");
				if (theDefault != null && !theDefault.equalsIgnoreCase("DefaultLanguage"))
				{
					if (theDefault.length() > 0)
						languages.add(theDefault);
				}
			}
		}
		catch (Exception e)
		{
			Logger.log("ApplicationSettings:getAllLanguages:Exception:"+e.toString(), 1);
			if (languages == null)
				languages = new ArrayList<String>();
		}
		return languages;
	}
	/**
	 * Exact, case-sensitive match against languages; setAppLanguage lowercases before asking.
	 */
	public boolean languageSupported(String language)
	{
		boolean ret = false;

		if (language != null)
			ret = languages.contains(language);

		return ret;
	}
	/**
	 * Maps the resolved home country to its dial code through CacheRateLocations; any exception,
	 * such as no location for that country, yields null.
	 */
	public String getHomeCountryCode()
	{
		String ret = null;
		try
		{
			String country = getHomeCountry();
			Logger.log("ApplicationSettings:getHomeCountryCode:country:"+country.toLowerCase(), 4);

			if (country != null)
			{
				ret = CacheRateLocations.createInstance(theContext).getMobileApiLocationFromCountry(country.toLowerCase()).dialCode;
				Logger.log("ApplicationSettings:getHomeCountryCode:getMobileApiLocationFromCountry for country:"+country.toLowerCase()+": is :"+ret, 4);
			}
		}
		catch (Exception e)
		{
			Logger.log("ApplicationSettings:Exception:getHomeCountryCode:"+e.toString(), 1);
			ret = null;
		}
		return ret;
	}
	/**
	 * Prefers the home country's own digit length unless it is -1, then the DefaultDigitLength
	 * global integer, then -1; exceptions also give -1.
	 */
	public int getHomeDigitLength()
	{
		int ret = -1;

		try
		{
			String country = getHomeCountry();
			if (country != null)
			{
				ApplicationCountry appCountry = getApplicationCountry(country.toLowerCase());

				if (appCountry != null && appCountry.defaultDigitLength != -1)
					return appCountry.defaultDigitLength;
			}
			//check if there's a global preference
			ret = GlobalMobile.getInstance(theContext).getGlobalIntValue("DefaultDigitLength",-1);
		}
		catch (Exception e)
		{

		}
		return ret;
	}
	/**
	 * Same resolution as getHomeCountry, except that a matching stored home country is returned in
	 * its stored case, so stored DE with a de entry returns DE. A missing table makes containsKey
	 * throw, and the catch returns the device country.
	 */
	public String getHomeIsoCountry()
	{
		String ret = "";
		//check if iso is supported
		try
		{
			HashMap<String,ApplicationCountry> AppCountries = AllAppCountries.get(deviceCountry.toLowerCase());
			GlobalMobile tempGlob = GlobalMobile.getInstance(theContext);
			String homeCountry = tempGlob.getGlobalStringValue("ApplicationCountry");

			if (homeCountry != null)
			{
				if (AppCountries.containsKey(homeCountry.toLowerCase()))
				{
					ret = homeCountry;
					return ret;
				}
			}
			if (deviceCountry != null)
			{
				if (AppCountries.containsKey(deviceCountry.toLowerCase()))
				{
					ret = deviceCountry.toLowerCase();
					return ret;
				}
			}
			ret = deviceCountry.toLowerCase();
		}
		catch (Exception e)
		{
			ret = deviceCountry.toLowerCase();
		}
		return ret;
	}
	/**
	 * Returns the stored home country lowercased only when the table contains it in exactly the
	 * stored case, otherwise null; unlike getHomeCountry, there is no device-country fallback.
	 */
	String getStoredCountry()
	{
		String ret = null;
		try
		{
			HashMap<String,ApplicationCountry> AppCountries = AllAppCountries.get(deviceCountry.toLowerCase());
			GlobalMobile tempGlob = GlobalMobile.getInstance(theContext);
			String homeCountry = tempGlob.getGlobalStringValue("ApplicationCountry");

			if (homeCountry != null)
			{
				if (AppCountries.containsKey(homeCountry))
				{
					ret = homeCountry.toLowerCase();//we will keep this to be lowercase 
					return ret;
				}
			}
		}
		catch (Exception e)
		{ return null; }
		return ret;
	}
	/**
	 * Returns the stored ApplicationCountry when the table for deviceCountry contains it, else
	 * deviceCountry, even when that is not in the table. Example: stored FR, device de, table {de,
	 * at}: fr is missing, so de. Results are lowercased.
	 */
	public String getHomeCountry()
	{
		String ret = null;
		//check if iso is supported
		try
		{
			HashMap<String,ApplicationCountry> AppCountries = AllAppCountries.get(deviceCountry.toLowerCase());
			GlobalMobile tempGlob = GlobalMobile.getInstance(theContext);
			String homeCountry = tempGlob.getGlobalStringValue("ApplicationCountry");

			if (homeCountry != null)
			{
				if (AppCountries.containsKey(homeCountry.toLowerCase()))
				{
					ret = homeCountry.toLowerCase();//we will keep this to be lowercase because compares will be with mapping table
					return ret;
				}
			}
			if (deviceCountry != null)
			{
				if (AppCountries.containsKey(deviceCountry.toLowerCase()))
				{
					ret = deviceCountry.toLowerCase();//we will keep this to be lowercase because compares will be with mapping table
					return ret;
				}
			}
			ret = deviceCountry.toLowerCase();
		}
		catch (Exception e)
		{
			ret = deviceCountry.toLowerCase();
		}
		return ret;
	}

	/**
	 * Display names come from the device country's table; the home country only gates the lookup
	 * by being non-empty. Returns empty for a null or empty language, a missing table or an
	 * unknown code.
	 */
	public String getLanguageDisplay(String language)
	{
		String ret = "";

		if (language == null)
			return ret;

		if (language.length() <= 0)
			return ret;

		String storedAppCountry = this.getHomeCountry();

		if (storedAppCountry == null)
			return ret;

		if (storedAppCountry.length() <= 0)
			return ret;

		//get the languages for this country and grab the match
		Logger.log("ApplicationSettings:Get language display for:"+language+" for app country:"+storedAppCountry.toLowerCase(),4);
		HashMap<String,String> displayLanguages = AllDisplayLanguages.get(deviceCountry.toLowerCase());
		if (displayLanguages == null)
		{
			Logger.log("ApplicationSettings:Get language display for:"+language+" for app country:"+storedAppCountry+": displayLanguages is null",4);
			return ret;
		}
		ret = displayLanguages.get(language) == null ? "" : displayLanguages.get(language);
		return ret;
	}
	/**
	 * Listeners are kept in insertion order; the same listener added twice is notified twice.
	 */
	public void addListener(LanguageChangedListener listener)
	{
		listeners.add(listener);
	}
	public void removeListener(LanguageChangedListener removeListener)
	{
		try
		{
			listeners.remove(removeListener);
		}
		catch (Exception e)
		{ }
	}
	/**
	 * Accepts only codes in languages, compared lowercased; a null language throws into the catch
	 * and returns false. The current home language is read before the new one is stored, so a
	 * change can be detected. On a change, label mapping is flagged for a recheck and every
	 * listener gets the lowercased code; a failing listener is logged and the rest still run.
	 * Returns true for any supported language, whether it changed or not.
	 */
	public boolean setAppLanguage(String language)
	{
		//set language
		boolean ret = false;

		try
		{
			//check if language is supported
			if (!languageSupported(language.toLowerCase()))
				ret = false;
			else
			{
				//check if langauge matches current language
				String currLanguage = getHomeLanguage();

				GlobalMobile tempGlob = GlobalMobile.getInstance(theContext);
				tempGlob.setGlobalStringValue("AppLanguage", language.toLowerCase(), true);

				if (!currLanguage.equalsIgnoreCase(language))//language changing so send notification
				{
					//get the labels for this language and cache
					LabelMappingChecker.getInstance(theContext).needToCheck(true);

					Logger.log("ApplicationSettings:distributing LanguageChangedEvent:language changed to:"+language,4);
					for (int i=0;i<listeners.size();i++)
					{
						try
						{
							listeners.get(i).LanguageChangedEvent(language.toLowerCase());
						}
						catch (Exception e)
						{ Logger.log("ApplicationSettings:unable to send LanguageChangedEvent", 1); }
					}	
				}
				ret = true;
			}
		}
		catch (Exception e)
		{
			ret = false;
		}

		return ret;
	}

	/**
	 * Resolves in this order: stored AppLanguage if supported, else the device language if
	 * supported, else the home country's DefaultLanguage, else the DefaultLanguage setting, else
	 * en. Example: languages [de, fr], stored it, device en, home country ch with default fr gives
	 * fr. The three fallback blocks below repeat the same country-then-setting step.
	 */
	public String getHomeLanguage()
	{
		String ret = "en";
		//check if language is supported
		try
		{
			GlobalMobile tempGlob = GlobalMobile.getInstance(theContext);
			String homeLanguage = tempGlob.getGlobalStringValue("AppLanguage");

			if (homeLanguage != null)
			{
				if (languages.contains(homeLanguage.toLowerCase()))
				{
					ret = homeLanguage.toLowerCase();
				}
				else
				{
					//check the device language
					if (deviceLanguage != null)
					{
						if (languages.contains(deviceLanguage.toLowerCase()))
						{
							ret = deviceLanguage.toLowerCase();
						}
						else//check the app default language
						{
							ApplicationCountry theCountry;
							// A missing table or a null country default makes a later call throw,
							// and the catch then returns en.
							HashMap<String,ApplicationCountry> AppCountries = AllAppCountries.get(deviceCountry.toLowerCase());


							//get home country name get value from allappcountries
							String storedAppCountry = this.getHomeCountry();
							//grab the default language

							boolean defaultLanguageAssigned = false;
							if (storedAppCountry.length() > 0)
							{
								theCountry = AppCountries.get(storedAppCountry.toLowerCase());
								if (theCountry != null)
								{
									if (theCountry.defaultLanguage.length() > 0)
									{
										defaultLanguageAssigned = true;
										ret = theCountry.defaultLanguage.toLowerCase();
										return ret;
									}
								}
							}
							//if we get to this point and we havent assigned the language then use the global setting
							if (!defaultLanguageAssigned)
							{
								if (this.defaultLanguage.length() > 0)
									ret = this.defaultLanguage.toLowerCase();
								else
									ret = "en";
							}
						}
					}
					else //check the app default language
					{
						ApplicationCountry theCountry;
						HashMap<String,ApplicationCountry> AppCountries = AllAppCountries.get(deviceCountry.toLowerCase());


						//get home country name get value from allappcountries
						String storedAppCountry = this.getHomeCountry();
						//grab the default language

						boolean defaultLanguageAssigned = false;
						if (storedAppCountry.length() > 0)
						{
							theCountry = AppCountries.get(storedAppCountry.toLowerCase());
							if (theCountry != null)
							{
								if (theCountry.defaultLanguage.length() > 0)
								{
									defaultLanguageAssigned = true;
									ret = theCountry.defaultLanguage.toLowerCase();
									return ret;
								}
							}
						}
						//if we get to this point and we havent assigned the language then use the global setting
						if (!defaultLanguageAssigned)
						{
							if (this.defaultLanguage.length() > 0)
								ret = this.defaultLanguage.toLowerCase();
							else
								ret = "en";
						}
					}
				}
			}
			else
			{
				//check the device language
				if (deviceLanguage != null)
				{
					if (languages.contains(deviceLanguage.toLowerCase()))
					{
						ret = deviceLanguage.toLowerCase();
					}
					else//check the app default language
					{
						ApplicationCountry theCountry;
						HashMap<String,ApplicationCountry> AppCountries = AllAppCountries.get(deviceCountry.toLowerCase());


						//get home country name get value from allappcountries
						String storedAppCountry = this.getHomeCountry();
						//grab the default language

						boolean defaultLanguageAssigned = false;
						//get default languaged based on home country
						if (storedAppCountry.length() > 0)
						{
							theCountry = AppCountries.get(storedAppCountry.toLowerCase());
							if (theCountry != null)
							{
								if (theCountry.defaultLanguage.length() > 0)
								{
									defaultLanguageAssigned = true;
									ret = theCountry.defaultLanguage.toLowerCase();
									return ret;
								}
							}
						}
						//if we get to this point and we havent assigned the language then use the global setting
						if (!defaultLanguageAssigned)
						{
							if (this.defaultLanguage.length() > 0)
								ret = this.defaultLanguage.toLowerCase();
							else
								ret = "en";
						}
					}
				}
				else //check the app default language
				{
					ApplicationCountry theCountry;
					HashMap<String,ApplicationCountry> AppCountries = AllAppCountries.get(deviceCountry.toLowerCase());
					//get home country name get value from allappcountries
					String storedAppCountry = this.getHomeCountry();
					//grab the default language

					boolean defaultLanguageAssigned = false;
					if (storedAppCountry.length() > 0)
					{
						theCountry = AppCountries.get(storedAppCountry.toLowerCase());
						if (theCountry != null)
						{
							if (theCountry.defaultLanguage.length() > 0)
							{
								defaultLanguageAssigned = true;
								ret = theCountry.defaultLanguage.toLowerCase();
								return ret;
							}
						}
					}
					//if we get to this point and we havent assigned the language then use the global setting
					if (!defaultLanguageAssigned)
					{
						if (this.defaultLanguage.length() > 0)
							ret = this.defaultLanguage.toLowerCase();
						else
							ret = "en";
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any exception resolves to en.
			ret = "en";
		}

		//if nothing is set use fall back of "en"
		return ret;
	}
	/**
	 * Returns the live display-name map for deviceCountry, or null when none was loaded or an
	 * exception occurs; the home language is computed only for the log line.
	 */
	public HashMap<String,String> getAllDisplayLanguages()
	{
		try
		{
			String homeLang = this.getHomeLanguage();
			HashMap<String, String> test = AllDisplayLanguages.get(deviceCountry.toLowerCase());
			if (test != null)
				Logger.log("ApplicationSettings:getAllDisplayLanguages for language:"+homeLang.toLowerCase()+" returned:"+test.size()+" entries", 4);
			else
				Logger.log("ApplicationSettings:getAllDisplayLanguages for language:"+homeLang.toLowerCase()+" returned null", 4);
			return AllDisplayLanguages.get(deviceCountry.toLowerCase());
		}
		catch (Exception e)
		{ Logger.log("ApplicationSettings:getAllDisplayLanguages;Exception:"+e.toString(), 1); }
		return null;
	}
	/**
	 * Searches every country's display table for the lowercased code and returns the first match
	 * in HashMap iteration order, which is unspecified when several countries name the same code
	 * differently. Returns empty when nothing matches.
	 */
	public String getLanguageDisplayFromCode(String langCode)
	{
		String theDisplayLanguage = "";
		HashMap<String,String> temp;
		String temp2cell = null;
		try 
		{
			Iterator<Map.Entry<String, HashMap<String, String>>> iter = AllDisplayLanguages.entrySet().iterator();
			while (iter.hasNext())
			{
				Map.Entry<String, HashMap<String, String>> entry = iter.next();
				temp = entry.getValue();

				if (temp != null) 
				{
					if (temp.containsKey(langCode.toLowerCase()))
					{
						//To ensure that the display langauge gets formatted correctly for Android
						temp2cell = temp.get(langCode.toLowerCase());
						// Encodes with the platform default charset and decodes as UTF-8, so the
						// text comes back unchanged when the default charset is UTF-8.
						byte[] temp3bytes = temp2cell.getBytes();
						theDisplayLanguage = new String(temp3bytes, "UTF-8");
						
						return theDisplayLanguage;
					}
				}

			}

		}
		catch (Exception e)
		{ 
			Logger.log("ApplicationSettings:getLanguageDisplayFromCode:langCode:"+langCode+": Exception:"+e.toString(), 1);
		}

		return theDisplayLanguage;
	}

	/**
	 * Writes a cached settings file to internal storage and reloads from it; nothing is written
	 * for a null or empty list. The file holds every AppValues entry as an element under its
	 * lowercased key, plus one ApplicationCountry for the device country listing the given
	 * languages, the first of which becomes its DefaultLanguage.
	 */
	public void writeToLocalFile(ArrayList<String> languages)
	{
		Logger.log("ApplicationSettings:writetToLocalFile",4);
		
		if (languages == null)
			Logger.log("ApplicationSettings:writetToLocalFile:received empty language array",4);
		else if (languages.size() <= 0)
			Logger.log("ApplicationSettings:writetToLocalFile:received empty language array",4);
		else
		{
			Logger.log("ApplicationSettings:writetToLocalFile",4);

			GlobalMobile tempGlob = GlobalMobile.getInstance(theContext);
			// This local shadows the field: the file name comes from the GlobalMobile
			// DeviceCountry value, while CountryName below uses the field this.deviceCountry. An
			// empty stored value gives the plain name ApplicationSettings.xml.
			String deviceCountry = tempGlob.getGlobalStringValue("DeviceCountry", "");


			String filename = "ApplicationSettings.xml";
			if (deviceCountry.length() > 0)
				filename = deviceCountry.toLowerCase()+"_"+filename;
			FileOutputStream outStream;
			try
			{ 
				// Open the file
				outStream = theContext.openFileOutput(filename, Context.MODE_PRIVATE);	    		  
			}
			catch (Exception Ex)
			{
				Logger.log("ApplicationSettings:WriteToLocalFile:Exception:error occurred while creating xml file" + Ex.toString(), 1);
				return;
			}

			//set up serializer
			XmlSerializer theXmlSerializer = Xml.newSerializer();
			try 
			{
				//set the write point
				theXmlSerializer.setOutput(outStream, "UTF-8");

				//write the document start
				theXmlSerializer.startDocument(null, Boolean.valueOf(true));
				//indent setting
				theXmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

				theXmlSerializer.startTag(null, "settings");

				//get AppNode Values
				Iterator<Map.Entry<String, String>> appValuesIterator = AppValues.entrySet().iterator();
				Map.Entry<String, String> thisAppValue;
				String appKey;
				String appValue;
				while (appValuesIterator.hasNext())
				{
					
					thisAppValue = appValuesIterator.next();
					
					appKey = thisAppValue.getKey();
					appValue = thisAppValue.getValue();
					theXmlSerializer.startTag(null, appKey);
					theXmlSerializer.text(appValue);
					theXmlSerializer.endTag(null, appKey);
					Logger.log("ApplicationSettings:Writing to local file:" + "Key = " + appKey + ", Value = " + appValue, 5);
				}

				//process AppCountries
				theXmlSerializer.startTag(null, "AppCountries");

				String namespace = "";
				String theLang;

				//just add the device country and language
				theXmlSerializer.startTag(namespace, "ApplicationCountry");//start country
				theXmlSerializer.startTag(namespace, "CountryName");
				theXmlSerializer.text(this.deviceCountry);
				theXmlSerializer.endTag(namespace, "CountryName");
				theXmlSerializer.startTag(namespace, "DefaultDigitLength");
				// Uses the DefaultDigitLength global string, or 10 when it is unset.
				theXmlSerializer.text(GlobalMobile.getInstance(theContext).getGlobalStringValue("DefaultDigitLength", "10"));
				theXmlSerializer.endTag(namespace, "DefaultDigitLength");


				// Language elements are named language0, language1 and so on; loadAppCountries
				// reads any non-text child, so only their inner code and display names matter.
				// AvailableLanguages is opened at index 0, and the list is non-empty here, so the
				// closing tag below always has a match.
				for (int i=0;i<languages.size();i++)
				{
					if (i == 0)
					{
						//write the default language
						theLang = languages.get(0);//get first language as our default
						theXmlSerializer.startTag(namespace, "DefaultLanguage");
						theXmlSerializer.text(theLang);
						theXmlSerializer.endTag(namespace, "DefaultLanguage");

						//create the available country languages
						theXmlSerializer.startTag(namespace, "AvailableLanguages");
					}

					theLang = "language"+String.valueOf(i);
					theXmlSerializer.startTag(namespace, theLang);//start language

					theXmlSerializer.startTag(namespace, "code");
					theXmlSerializer.text(languages.get(i));
					theXmlSerializer.endTag(namespace, "code");
					theXmlSerializer.startTag(namespace, "display");
					// Display names come from the tables loaded before this reload; an unknown
					// code writes an empty display, which loadAppCountries then does not store.
					theXmlSerializer.text(getLanguageDisplayFromCode(languages.get(i)));
					theXmlSerializer.endTag(namespace, "display");
					theXmlSerializer.endTag(namespace, theLang);//end language
				}

				theXmlSerializer.endTag(namespace, "AvailableLanguages");


				theXmlSerializer.endTag(namespace, "ApplicationCountry");//end country

				theXmlSerializer.endTag(null, "AppCountries");
				theXmlSerializer.endTag(null, "settings");

				theXmlSerializer.endDocument();
				theXmlSerializer.flush();

				// Close off the file
				outStream.close();
				// Clearing the flag lets loadFile parse again, so loadAllFiles picks up the file
				// just written before the labels are refreshed.
				fileLoaded = false;
				loadAllFiles();
				CacheLabels.getInstance(theContext).loadMissingFiles();

			}
			catch (Exception Ex)
			{
				Logger.log("GlobalSettings:Exception:error occurred while creating xml file:" + Ex.toString(),4);
				try
				{
					outStream.close();
				}
				catch (IOException e)
				{ }
			}
		}
	}
	
	/**
	 * Sets the process default Locale and pushes it into the given context's resources;
	 * deviceLanguage keeps the value read at construction.
	 */
	public void setDefaultLocale(Context context, Locale toSet){
		Locale.setDefault(toSet);

		Configuration objConfig = new Configuration();
		objConfig.locale = toSet;

		DisplayMetrics objDisplayMatrics = context.getResources().getDisplayMetrics();
		context.getResources().updateConfiguration(objConfig,objDisplayMatrics);
	}
	/**
	 * Returns a fixed label with no field values.
	 */
	@Override
	public String toString()
	{
		String ret = "ApplicationSettings\n";

		return ret;
	}
}
