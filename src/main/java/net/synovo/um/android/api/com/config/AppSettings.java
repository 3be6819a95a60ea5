/*
 * Loads key/value settings from the AppSettings.xml asset and resolves the app's home country and
 * language from stored globals, the carrier country, a QA override and the device locale. A single
 * shared instance is kept behind the static getInstance methods. It is rebuilt when the asset has
 * not been loaded or when the device country no longer matches the country recorded at load time.
 * Construction runs in a fixed order: read the device country, load and parse the XML into a
 * lower-cased key map, then rewrite the stored app language. Language changes are persisted
 * through GlobalMobile and pushed to registered LanguageChangedListeners, and cached reverify
 * events are later handed to the MobileApi global listener.
 */
package net.synovo.um.android.api.com.config;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.R;
import net.synovo.um.android.api.com.cacheContent.CacheCountryDialCodes;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.content.checker.LabelMappingChecker;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.MobileData;
import net.synovo.um.android.api.com.listener.LanguageChangedListener;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;
import net.synovo.um.android.api.com.util.QACountry;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/***********
 * AppSettings
 *  application settings loaded from AppSettings.xml, plus the home
 *  country and language handling
 */
public class AppSettings extends MobileData {
	/**
	 * Setting names are matched through getAppValue, which lower-cases them, so "ContextId" and
	 * "contextId" reach the same entry; APP_COUNTRY is instead a GlobalMobile key.
	 */
	public static final String CDN_CONTEXT_ID = "CDNContextId";
	public static final String CONTEXT_ID = "ContextId";
	public static final String DEFAULT = "default";
	public static final String DEFAULT_DIGIT_LENGTH = "DefaultDigitLength";
	public static final String DEFAULT_LANGUAGE = "DefaultLanguage";
	public static final String APP_COUNTRY = "AppCountry";
	public static final String MOBILE_URL = "MobileUrl";
	/**
	 * Both statics are read and replaced only inside blocks synchronized on AppSettings.class;
	 * fileLoaded turns true once LoadFile has read the asset and is reset to false before a forced
	 * rebuild.
	 */
	private static AppSettings sharedInstance = null; 
	private static boolean fileLoaded = false;

	HashMap<String, String> AppValues = null;
	Context theContext;
	Document TheDoc;
	InputSource TheInputSource;

	// our DOM Objects
	DocumentBuilderFactory TheDocumentBuildFactory;
	DocumentBuilder TheDocumentBuilder;
	
	int theState = 0; // 3 forces a reload

	boolean cachedFile = true;

	/**
	 * Notified in insertion order by setAppLanguage(String); an ArrayList allows the same listener
	 * to be added twice and then be called twice.
	 */
	private ArrayList<LanguageChangedListener> listeners;
	
	int defaultDigitLength = -1;

	String theDefaultCountry;

	public String deviceLanguage;
	public String deviceRegionLanguage;

	String phoneCountry;

	String cdnContextId;

	public String deviceCountry;

	/**
	 * Keyed by status code text with an error code value, so repeated sendReverifyEvent calls keep
	 * a single "422" entry.
	 */
	HashMap<String, String> reverifyEvents = null;

	/**
	 * Starts empty so that the first setDeviceCountry call records the load country;
	 * checkLoadedFile later compares against it.
	 */
	public String loadedCountry = "";

	public String verifyPhone;

	public static AppSettings createInstance(Context context){
		return getInstance(context);
	}
	
	public static AppSettings createInstance(Context context, int theState){
		return getInstance(context, theState);
	}


	/**
	 * Rebuilds when there is no instance, nothing is loaded, or theState is 3. Otherwise it
	 * rebuilds only when the device country moved, and that rebuild uses the one-argument
	 * constructor, so theState falls back to 0. Example: loaded for "us", QA country now "de",
	 * gives a rebuild.
	 */
	public static AppSettings getInstance(Context context, int theState) {
		synchronized(AppSettings.class){
			if (sharedInstance == null || !fileLoaded || theState == 3){
				fileLoaded = false;
				sharedInstance = new AppSettings(context, theState);
			}
			else if (!sharedInstance.checkLoadedFile()){
				fileLoaded = false;
				sharedInstance = new AppSettings(context);
			}
		}
		
		return sharedInstance;
	}

	
	/**
	 * Same rebuild rules as the two-argument form, without the forced reload state.
	 */
	public static AppSettings getInstance(Context context){
		synchronized(AppSettings.class){
	        if (sharedInstance == null) {
	        	sharedInstance =  new AppSettings(context);
	        }
	        else if (!fileLoaded){
	        	sharedInstance =  new AppSettings(context);
	        }
	        else if (!sharedInstance.checkLoadedFile()){
	        	fileLoaded = false;
	        	sharedInstance =  new AppSettings(context);
	        }
		}
        return sharedInstance;
    }


	/**
	 * Performs no country check and takes its context from MobileApi, so a country change is only
	 * picked up by the context-taking overloads.
	 */
	public static AppSettings getInstance() {
		synchronized(AppSettings.class){
			if (sharedInstance == null || !fileLoaded){
				sharedInstance =  new AppSettings(MobileApi.getContext());
			}
		}
        return sharedInstance;
    }
	
	// true when the settings were loaded for the current device country
	boolean checkLoadedFile(){
		// Refreshing first keeps the comparison current; since setDeviceCountry lower-cases
		// deviceCountry and loadedCountry is copied from it, the two differ only if the device
		// country changed after load.
		this.setDeviceCountry();
		doLog("AppSettings:checkLoadedFile:LoadedCountry:"+this.loadedCountry+": deviceCountry:"+this.deviceCountry+":", 4);
		if (this.deviceCountry != null){
			return (loadedCountry.equalsIgnoreCase(this.deviceCountry.toLowerCase()));
		}
		else{
			return false;
		}
		
	}
	
	// constructors
	public AppSettings(Context context){
		this.theContext = context;
		this.init();
	}
	
	public AppSettings(Context context, int theState) {
		this.theContext = context;
		this.theState = theState;
		this.init();
	}

	/**
	 * Order matters: setDeviceCountry runs before LoadFile so loadedCountry is recorded for this
	 * instance, and setAppLanguage runs last, after phoneCountry is read.
	 */
	void init(){
		AppValues = new HashMap<String, String>();
		this.listeners =  new ArrayList<LanguageChangedListener>();
		this.reverifyEvents =  new HashMap<String, String>();
		defaultDigitLength = -1;
		doLog("AppSettings:Calling setDeviceCountry", 4);
		this.setDeviceCountry();
		doLog("AppSettings:After Calling setDeviceCountry", 4);

		cdnContextId = null;
		try {
			// LoadFile creates its own factory, builder and input source, replacing these, so the
			// parser actually used is the one built there without namespace awareness.
			TheDocumentBuildFactory = DocumentBuilderFactory.newInstance();
			TheDocumentBuildFactory.setNamespaceAware(true);
			TheDocumentBuilder = TheDocumentBuildFactory.newDocumentBuilder();
			TheInputSource = new InputSource();

			this.LoadFile();
			
		}
		
		catch(Exception e){
			// LoadFile handles its own read and parse errors, so this catch mainly sees failures
			// creating the builder.
			Logger.log("AppSettings:LoadFile failed:"+e.toString(),  1);
		}
		
		// Kept as reported, not lower-cased, unlike deviceCountry; getCountryFromDevice and
		// getHomeCountry prefer it over deviceCountry.
		this.phoneCountry = PhoneCountry.getInstance(theContext).mobileCountry;
		doLog("AppSettings:Init: got appCountry:"+GlobalMobile.createInstance(this.theContext).getGlobalStringValue(AppSettings.APP_COUNTRY, "")+":", 4);

		// Each construction therefore rewrites the stored AppLanguage; the listener list was just
		// created, so no listener hears a change made here.
		setAppLanguage();
		verifyPhone = "";
	}
	


	public void simChanged(){
		
	}
	

	/**
	 * Carrier country first, then deviceCountry, else the empty string.
	 */
	String getCountryFromDevice(){
		String result = "";
		
		try{
			// use the carrier if we have it
			if ((this.phoneCountry != null) && (this.phoneCountry.length() > 0)){
				doLog("AppSettings:getCountryFromDevice:Returning Phone Country:"+this.phoneCountry, 4);
				result = this.phoneCountry;
			}
			else if ((this.deviceCountry != null) && (this.deviceCountry.length() > 0)){
				doLog("AppSettings:getCountryFromDevice:Returning Device Country:"+this.deviceCountry, 4);
				result = this.deviceCountry;
			}
		}
		
		catch (Exception e){
			
		}
	
		return result;
	}

	/**
	 * Precedence: a non-empty QA country overrides the carrier country, and the locale country is
	 * used when the result is null or shorter than 2 characters. Example: carrier "", no QA
	 * override, locale US gives "us".
	 */
	public void setDeviceCountry() {
		doLog("AppSettings: In setDeviceCountry", 4);
		this.deviceCountry = PhoneCountry.getInstance(this.theContext).mobileCountry;
		
		if (QACountry.getTheCountry().length() > 0){
			this.deviceCountry = QACountry.getTheCountry();
		}
		
		if (this.deviceCountry == null) {
			this.deviceCountry = Locale.getDefault().getCountry();
		} else if (this.deviceCountry.length() < 2) {
			this.deviceCountry = Locale.getDefault().getCountry();
		}
		
		this.deviceCountry = this.deviceCountry.toLowerCase();
		
		// Records the country the settings were first loaded for.
		if (this.loadedCountry.length() == 0){
			this.loadedCountry = this.deviceCountry;
		}
		
		try{
			// Language and Region
			this.deviceLanguage = Locale.getDefault().getLanguage().toLowerCase();
			// Locale en_US gives deviceLanguage "en" and, after the replace below,
			// deviceRegionLanguage "en-us".
			this.deviceRegionLanguage = Locale.getDefault().toString().toLowerCase();
			if (this.deviceRegionLanguage != null){
				if (this.deviceRegionLanguage.length() > 0){
					this.deviceRegionLanguage = this.deviceRegionLanguage.replaceAll("_", "-");
				}
			}
			doLog("AppSettings:deviceLanguage:"+this.deviceLanguage, 4);
			doLog("AppSettings:deviceRegionLanguage:"+this.deviceRegionLanguage, 4);
			
		}
		
		catch (Exception e){
			Logger.log("AppSettings:setDeviceCountry:Exception:"+e.toString(), 1);

		}

		doLog("AppSettings:setDeviceCountry:deviceCountry set to:"+this.deviceCountry+":", 4);
		return;
	}
	
	// this stores it for a restart
	void sendReverifyEvent(){
		try{
			doLog("AppSettings:sendReverifyEvent:caching reverify event", 4);
			// Auth keys are cleared right away; only the event delivery is deferred to
			// sendStoredReverifyEvents.
			AuthKeys.getInstance(this.theContext).resetValues();
			this.reverifyEvents.put("422",  "E55");
		}
		
		catch (Exception e){
			Logger.log("AppSettings:sendReverifyEvent:Exception:"+e.toString(), 1);

		}
	}
	
	/**
	 * Turns each cached entry into ErrorData and passes it to the global listener. The map is
	 * cleared only after every entry went out; an exception skips the clear, so all entries stay
	 * queued.
	 */
	public void sendStoredReverifyEvents(){
		try{
			if (this.reverifyEvents.size() > 0){
				for (Map.Entry<String, String> entry : this.reverifyEvents.entrySet()) 
				{
					String key = entry.getKey();
					ErrorData data = new ErrorData(this.theContext);
					// Example: entry "422" to "E55" gives statusCode 422, errorCode 55, and
					// errorStatus from the label stored under "E55"; a value written as "55" gets
					// the "E" prefix first.
					data.statusCode = Integer.parseInt(key);
					String value = entry.getValue();
					if (value != null){
						if (!value.startsWith("E")){
							value = "E"+value;
						}
					}
					data.errorCode = Integer.valueOf(value.substring(1));
					data.errorStatus = CacheLabels.getInstance(this.theContext).getLabelValue(value);
					DlgErrorData tmpErrorData = null;
					if (data.errorStatus != null){
						// A label starting with "DLG" is wrapped as DlgErrorData carrying a
						// DlgLabel built from that label; other labels, or no label, send the
						// plain ErrorData.
						if (data.errorStatus.startsWith("DLG")){
							tmpErrorData = new DlgErrorData(this.theContext, data);
							tmpErrorData.setDlgLabel(new DlgLabel(data.errorStatus));
						}
					}
					if (tmpErrorData != null){
						MobileApi.getInstance().getGlobalListener().ReverifyEvent(key, tmpErrorData);
					}
					else{
						MobileApi.getInstance().getGlobalListener().ReverifyEvent(key, data);
					}
				}

				this.reverifyEvents.clear();
			}
			else{
				doLog("AppSettings:sendStoredReverifyEvents: no outstanding reverify events", 4);
			}
		}
		
		catch (Exception e){
			Logger.log("AppSettings:sendStoredReverifyEvents:Exception:"+e.toString(), 1);

		}
	}

	/**
	 * Reads the asset line by line as UTF-8, rejoining lines with "\n" before parsing. A missing
	 * asset leaves fileLoaded false, so the next getInstance rebuilds.
	 */
	void LoadFile() {
		String name = "";
		InputStream fin = null; 
		doLog("AppSettings:LoadFile", 4);
		
		try{
			
             this.TheDocumentBuildFactory = DocumentBuilderFactory.newInstance();


             this.TheDocumentBuilder = TheDocumentBuildFactory.newDocumentBuilder();


             this.TheInputSource = new InputSource();
			name = "AppSettings.xml";
	        	fin = theContext.getAssets().open("AppSettings.xml");
		}
		
		catch (Exception e){
	 	   Logger.log("AppSettings:LoadFile:Failed to open file:"+name+": Exception:"+e.toString(), 3);
		}

	 	   if (fin != null){
				 try {

					 BufferedReader in = new BufferedReader(new InputStreamReader(fin, "UTF-8"));
					 StringBuffer sb = new StringBuffer();
					 String  line = null;

					 while ((line = in.readLine()) != null) {
						 sb.append(line + "\n");

					 }

					 String thedata = sb.toString();
					 fin.close();

					 this.parseFile(thedata);
						// parseFile catches its own errors, so this is reached whenever the asset
						// was read, even if the XML did not parse.
						fileLoaded = true;
				 }

				 catch (Exception e){
					 Logger.log("AppSettings:Load File failed:"+e.toString(), 1);
				 }
			 }

	}
	

	// stores every child of the settings nodes under its lower-cased name
	void parseFile(String thedata){
		// Runs only while the static fileLoaded is false, which is why the getInstance methods
		// reset it before building a new instance; otherwise AppValues would stay empty.
		if (!fileLoaded){

		 try{
		
			 this.TheInputSource.setCharacterStream(new StringReader(thedata));
			 this.TheDoc = this.TheDocumentBuilder.parse(TheInputSource);
	
			 // Collects settings elements at any depth. Example:
			 // <settings><ContextId>abc</ContextId></settings> stores "contextid" to "abc".
			 NodeList TheAppTag = this.TheDoc.getElementsByTagName("settings");
			 if (TheAppTag != null){
				 doLog("AppSettings:parseFile:found settings node", 4);
					 for (int i = 0; i < TheAppTag.getLength(); i++){
						 Node TheAppNode = TheAppTag.item(i);
						 
						 if(TheAppNode != null ){
							 
							 NodeList TheNLApps = TheAppNode.getChildNodes();
							 if (TheNLApps != null){
						
								  for (int j = 0; j < TheNLApps.getLength(); j++){
									  Node TheAppsNode = TheNLApps.item(j);
									  String appName;
									 if (TheAppsNode != null){
										 try{
											 doLog("AppSettings:loadFile:key:"+TheAppsNode.getNodeName(), 4);
											 // A child with no first child, such as whitespace
											 // text between elements or an empty element, throws
											 // here and is skipped by the inner catch; a later
											 // element with the same name overwrites an earlier
											 // one.
											 appName = TheAppsNode.getFirstChild().getNodeValue();
											 
											 if(!TextUtils.isEmpty(appName) && appName.contains("@string")){
												 // Get access to app string values from this resource file
												 appName = getStringResourceByName(appName);
											 }
											 doLog("AppSettings:loadFile:key:"+TheAppsNode.getNodeName()+": value:"+appName, 4);
											 AppValues.put(TheAppsNode.getNodeName().toLowerCase(), appName);
										 }
										 
										 catch (Exception e){									 
										 }
									 }
								  }
							 }
						 }
					 }
			 }
	         }
			 
		 catch (Exception e){
			 Logger.log("AppSettings:Load  File failed:"+e.toString(),  1);
		 }
	}
	}
	
	/**
	 * Fetch string defined in string resource file.
	 * 
	 * @param str - String specified in resource file.
	 * @return - String defined for key.
	 */
	private String getStringResourceByName(String str) {
		// Takes the part after the first "/" as a string resource name: "@string/app_name" is
		// looked up as "app_name" in the app's own package. A name with no match gives id 0,
		// getString then throws, and parseFile skips that entry.
		String result = "";
		if(theContext != null && !TextUtils.isEmpty(str) ){
			String packageName = theContext.getPackageName();
			String[] tempStr = str.split("/");
			if(tempStr != null && tempStr.length > 0){
				int resId = theContext.getResources().getIdentifier(tempStr[1], "string", packageName);
				result = theContext.getString(resId);
			}
		}
		return result;
	}
	
	// Gets home language/Home Country
    public Locale getHomeLocale(){
    	Locale result;
    	
    	try{
    	String language = this.getHomeLanguage();
    	String tmpLanguage = language.substring(0, 2);
    	String tmpCountry = "";
    	
    		try{
    			if (language.lastIndexOf("-") != -1){
    				tmpCountry = language.substring(language.lastIndexOf("-")+1);
    			}
    		}
    		catch (Exception e){
    		
    		}
    	
    		if (tmpCountry.length() > 0){
    			result = new Locale(tmpLanguage, tmpCountry.toUpperCase());
    		}
    		else{
    			result = new Locale(tmpLanguage);
    		}
    	}
    	
    	catch (Exception e){
    		result = Locale.getDefault();
    	}
    	return result;
    }

	public String getHomeLanguage(){
		String result = theContext.getString(R.string.LANG);
		
		doLog("AppSettings:getHomeLanguage:strLang:"+result, 4);

		String language = Locale.getDefault().getLanguage();
		
		doLog("AppSettings:getHomeLanguage:language:"+language, 4);

		// The LANG resource wins whenever it is non-null; only otherwise is the locale language
		// used, with any "en" variant collapsed to "en".
		if (result != null){
			language = result;
		}
		else{
			if (language.startsWith("en")){
		        language = "en";
		    }
		}
				
		result = language;
		
		return result;
	}

	/**
	 * Precedence: the stored app country (unless it is the text "null"), lower-cased; then the
	 * carrier country as reported; then deviceCountry. A stored empty string counts as set and is
	 * returned.
	 */
	public String getHomeCountry(){

		String result = null;
		
		try{
			
			String appCountry =  GlobalMobile.getInstance(this.theContext).getGlobalStringValue(AppSettings.APP_COUNTRY);
			if (appCountry != null && !appCountry.equalsIgnoreCase("null")){
				doLog("AppSettings:getHomeCountry;appCountry:"+appCountry, 4);
				result = appCountry.toLowerCase();
			}

			else if (this.phoneCountry != null && this.phoneCountry.length() > 0){
				doLog("AppSettings:getHomeCountry;phoneCountry:"+this.phoneCountry, 4);
				result = this.phoneCountry;
			}
			else{
				doLog("AppSettings:getHomeCountry;deviceCountry:"+deviceCountry, 4);
				result = this.deviceCountry != null ? this.deviceCountry.toLowerCase() : null;
			}
		}
		catch (Exception e){
			result = deviceCountry.toLowerCase();
		}

		return result;
	}

	public String getLanguageDisplay(String language){
		return new Locale(language).getDisplayLanguage();
	}


	public String getDefaultLanguage() {
		return "en";
	}


	

	// use this to get the cdn context id
	public String getCDNContextId(){
		// getAppValue returns the key itself when a setting is missing, so equality with the key
		// means CDNContextId is absent. The lookup then falls back to ContextId, which yields
		// "ContextId" when that is absent too.
		String result = "";

		try{

			result = this.getAppValue(AppSettings.CDN_CONTEXT_ID);
			doLog("AppSettings:AppValue for:CDNContextId: is:"+result, 4);

			if (result.equalsIgnoreCase(AppSettings.CDN_CONTEXT_ID)){
				result = this.getAppValue(AppSettings.CONTEXT_ID);;
			}
		}
		catch (Exception e){
			result = "";
		}
		return result;
	}

	/**
	 * Starts from the LANG resource and switches to the stored AppLanguage if that is non-empty
	 * and not the text "null". Example: nothing stored, LANG "en", device "de" stores "de" and
	 * notifies, yet returns "en".
	 */
	public String getAppLanguage(){
		String result = theContext.getString(R.string.LANG);

		String appLanguage = GlobalMobile.getInstance(theContext).getGlobalStringValue("AppLanguage");
		if (appLanguage != null){
			if (appLanguage.length() > 0){
				if (!appLanguage.equalsIgnoreCase("null")){
					result = appLanguage;
				}
			}
		}
		
		doLog("AppSettings:getAppLanguage:strLang:"+result, 4);

		String language = Locale.getDefault().getLanguage();
		
		doLog("AppSettings:getAppLanguage:language:"+language, 4);

		if (result != null){
			
			// Reading has a side effect: when no language is stored yet and the result differs
			// from the device language, the device language is stored and listeners are notified,
			// yet the old result is still returned.
			if (!result.equalsIgnoreCase(appLanguage) && !result.equalsIgnoreCase(language)){
				doLog("AppSettings:getAppLanguage:calling setAppLanguage:language:"+language, 4);
				this.setAppLanguage(language);
			}
		}
		else{
			// set it
			result = language;
		}
		
		// if language not set use getDefault
		return result;
	}
	
	// this will reset the App language
	public void setAppLanguage(){
		
		String strLang = null;
		if (theContext != null){
			strLang = theContext.getString(R.string.LANG);
		}
		
		String currLang = this.getAppLanguage(); // We don't use this.
		String language = Locale.getDefault().getLanguage();
		String selLang =  Locale.getDefault().toString().toLowerCase();
		if (selLang !=  null){
			if (selLang.length() > 0){
				selLang = selLang.replaceAll("_", "-");
			}
		}
		if (strLang == null){
			strLang = language;
		}
    	
    	if (strLang.startsWith("en")){
    		strLang = "en";
	    }
    	
    	GlobalMobile.getInstance(theContext).setAppGlobalStringValue("AppLanguage", strLang.toLowerCase(), true);		
	}

	// stores the new language and notifies the listeners when it changed
	public boolean setAppLanguage(String newLanguage){
		boolean result = true;
		
		try{
		    doLog("AppSettings:setAppLanguage:langCode:"+newLanguage, 4);

			String currLang = this.getHomeLanguage();
			String setLang = GlobalMobile.getInstance(theContext).getGlobalStringValue("AppLanguage");
			doLog("AppSettings:setAppLanguage:currLang:"+currLang, 4);

			if (setLang == null){
				setLang = currLang;
			}
	    	
	    	GlobalMobile.getInstance(theContext).setAppGlobalStringValue("AppLanguage", newLanguage.toLowerCase(), true);		
	    	
			if (!setLang.equalsIgnoreCase(newLanguage)){
				doLog("AppSettings:setAppLanguage:calling setDeviceCountry", 4);
				this.setDeviceCountry();
				LabelMappingChecker.getInstance(this.theContext).needToCheck(true);
				doLog("AppSettings:distributing LanguageChangedEvent:language changed to:"+newLanguage, 4);

				doLog("AppSettings:distributing LanguageChangedEvent:language changed to:"+newLanguage, 4);
				for (int i = 0; i < this.listeners.size(); i++) {
					try{
						doLog("AppSettings:distributing LanguageChangedEvent to:"+this.listeners.get(i).toString(), 4);
						listeners.get(i).LanguageChangedEvent(newLanguage.toLowerCase());
					}
					catch (Exception e){
						Logger.log("AppSettings:unable to send LanguageChangedEvent", 1);
					}
				}
			}
		}
		
		catch (Exception e){
		    doLog("AppSettings:setAppLanguage:Exception:"+e.toString(), 4);

			result = false;
		}
		
		return result;
	}
	
	// this will keep track of the actual language that the user is using
	public String getRealLanguage(){
		String result;
		
		try{
			result = GlobalMobile.getInstance(theContext).getGlobalStringValue("RealLanguage");
					
			if (result == null || result.length() <= 0){
				result = getHomeLanguage();
			}
		}
		catch (Exception e){
		    doLog("AppSettings:setRealLanguage:Exception:"+e.toString(), 4);

			result = this.getHomeLanguage();
		}

		return result;
	}
	
	public void setRealLanguage(String newLanguage){
		try{
			// A null language throws here and is caught, leaving the stored value unchanged.
			GlobalMobile.getInstance(theContext).setAppGlobalStringValue("RealLanguage", newLanguage.toLowerCase(), true);
		}

		catch (Exception e){
		    doLog("AppSettings:setRealLanguage:Exception:"+e.toString(), 4);
		}	
	}

	public void addListener(LanguageChangedListener listener){
		this.listeners.add(listener);
	}
	
	public void removeListener(LanguageChangedListener listener){
		try{
			this.listeners.remove(listener);
		}
		catch (Exception e){
			
		}
	}


	public String getBestLanguage() {
		return this.getHomeLanguage();
	}
	
	/**
	 * Matches either a bare language such as "en" or a full locale string in underscore form such
	 * as "en_US", ignoring case.
	 */
	private boolean languageSupportedByPhone(String language){
		boolean result = false;
		
		if (language != null){
			Locale[] locales = Locale.getAvailableLocales();
			if (locales != null){
				for (Locale foo : locales){
					if (foo.getLanguage().equalsIgnoreCase(language)){
						return true;
					}
					
					if (foo.toString().equalsIgnoreCase(language)){
						return true;
					}
				}
			}	
		}
		
		return result;
	}

	
	// returns the key itself when there is no value for it
	public String getAppValue(String value){
		String result = null;
		
		try{
			doLog("AppSettings:getAppValue:for key:"+value, 4);

			// Lower-casing the key makes lookups case-insensitive; a null key throws and is
			// caught, which returns null.
			result = AppValues.get(value.toLowerCase());
			
			if (result == null){
				result = value;
				doLog("AppSettings:getAppValue:do not have:"+value, 4);
			}
		}
		
		catch (Exception e){
			Logger.log("AppSettings:getAppValue:Exception:"+e.toString(), 1);
			result = value;
		}
		
		return result;
	}

	public String getHomeCountryCode() {
		String result = null;
		
		try{
			String country = this.getHomeCountry();
			// A null home country throws at this log call, before the null check, and the catch
			// makes the method return null.
			doLog("AppSettings:getHomeCountryCode:country:"+country.toLowerCase(), 4);

			if (country != null){
				result = CacheCountryDialCodes.getInstance(this.theContext).getCountryDialCode(country.toLowerCase());
				doLog("AppSettings:getHomeCountryCode:getMobileApiLocationFromCountry for country:"+country.toLowerCase()+": is :"+result, 4);

			}
		}
		
		catch (Exception e){
			Logger.log("AppSettings:Exception:getHomeCountryCode:"+e.toString(), 1);
		}

		return result;
	}

	/**
	 * Example: with no DefaultDigitLength setting, getAppValue returns "DefaultDigitLength",
	 * parsing fails, and the result stays -1.
	 */
	public int getHomeDigitLength() {
		int result = -1;

		try{
			String temp = this.getAppValue(DEFAULT_DIGIT_LENGTH);
			
			if (temp != null && temp.length() > 0){
				result = Integer.valueOf(temp);
			}
		}
		
		catch (Exception e){
			
		}
		return result;
	}
	
	
	public String getHomeIsoCountry() {
		try{

			// Unlike getHomeCountry, it returns the stored value without lower-casing it, accepts
			// the text "null", and skips the carrier country.
			String appCountry =  GlobalMobile.getInstance(this.theContext).getGlobalStringValue(AppSettings.APP_COUNTRY);
			if (appCountry != null){
				return  appCountry; 
			}

			else if (this.deviceCountry != null){
				return  this.deviceCountry.toLowerCase();
			}
		}
		catch (Exception e){
		}

		return  this.deviceCountry.toLowerCase(); 
	}
	
	
	// allow country to be null
	String getStoredCountry(){
		String result = null;
		
		try{
			// Lower-cased when present; null when nothing is stored or the read throws.
			String tmpResult =  GlobalMobile.getInstance(this.theContext).getGlobalStringValue(AppSettings.APP_COUNTRY);

			if (tmpResult != null){
				result = tmpResult.toLowerCase();
			}
		}
		
		catch (Exception e){
			
		}
		return result;
	}

	public void setLanguages(ArrayList<String> languages) {	
	}


	public AppCountry getAppCountry(String country){
		AppCountry result = null;
	
		return result;
	}
	
	
	
	// only logs the state of the stored app country
	public void checkCountry(){
		try{
			
			String appCountry =  GlobalMobile.getInstance(this.theContext).getGlobalStringValue(AppSettings.APP_COUNTRY);
			
			if (appCountry == null){
				doLog("AppSettings:checkCountry:App Country is null", 4);
				return;
			}
			
			if (appCountry.length() <= 0){
				doLog("AppSettings:checkCountry:App Country is empty", 4);
				return;
			}
				
			if (appCountry.equalsIgnoreCase("null")){
				doLog("AppSettings:checkCountry:App Country is equal null", 4);
				return;
			}
		}
		
		catch (Exception e){
			Logger.log("AppSettingsettings:checkCountry:Exception:"+e.toString(), 1);
		}
	}
	
	public boolean countrySupported(String country){
		if (country != null){
			if (this.getAppCountry(country.toLowerCase()) != null){
				return true;
			}
		}

		return false;
	}
	
	public String getContextId() {
		String result = "";
		
		try{
			// Looks up the same lower-cased key as CONTEXT_ID; when absent it returns "contextId"
			// itself.
			result = this.getAppValue("contextId");
		}
		
		catch (Exception e){
			
		}
		return result;
	}
	
	public void setHomeCountry(String country){
		if (country != null){
			// Stored lower-cased, so getStoredCountry and getHomeCountry return the same form it
			// was written in.
			GlobalMobile.getInstance(this.theContext).setAppGlobalStringValue(AppSettings.APP_COUNTRY, country.toLowerCase(), true);
			doLog("AppSettings:setHomeCountry:set home country:"+country.toLowerCase()+":", 4);
		}
		else{
			doLog("AppSettings:setHomeCountry:country is null", 4);
		}
	}

	private void doLog(String value, int level){
	}
	
	@Override
	public String GetTheString(String value) {
		try{
			if (value.equalsIgnoreCase("verifyPhone")){
				return this.verifyPhone;
			}
			
			else if (value.equalsIgnoreCase("simPhone")){
				return PhoneCountry.getInstance(this.theContext).getLine1PhoneNumber();
			}
			else if (value.equalsIgnoreCase("lastSimPhone")){
				String phone = GlobalMobile.getInstance(this.theContext).getGlobalStringValue("AppLineNumber", null);
				if (phone == null){
					return "";
				}
				else{
					return phone;
				}
			}
		}
		
		catch (Exception e){
			
		}
		
		return value;
	}

}
