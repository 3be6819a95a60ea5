/*
 * Holds a process-wide key/value configuration read from XML, with single string values and string
 * lists kept in separate maps. At startup it reads a cache file for the current SIM from app
 * storage. If that file cannot be read, it parses a bundled asset and writes the result back as
 * the cache file. The getInstance methods share one instance and rebuild it while the static
 * fileLoaded flag is false, and loadFile parses only while that flag is false, so every reload
 * path clears the flag first. Setters update the in-memory map and then rewrite the whole cache
 * file from the local maps, storing values set without saveToFile under a tmp_ prefix. SIM
 * changes, version changes and country reloads clear maps and then reload through this same path.
 */
package net.synovo.um.android.api.com.config.GlobalSettings;

import android.content.Context;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.util.PhoneCountry;
import net.synovo.um.android.api.com.util.QACountry;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

	public class GlobalSettings{

	/**
	 * The one shared instance; getInstance replaces it whenever fileLoaded is false, so a failed
	 * load is retried on the next call.
	 */
	private static GlobalSettings sharedInstance = null;
	/**
	 * Static, so it spans instances: true once a file has been parsed, it makes loadFile skip
	 * parsing, and false it makes getInstance build a new instance.
	 */
	private static boolean fileLoaded = false;
	Context theContext;
	/**
	 * Parser objects reused by loadFile; loadAllFiles and ReloadFile recreate them, and if
	 * creation fails they stay null and the next parse throws inside loadFile's catch.
	 */
	DocumentBuilderFactory TheDocumentBuildFactory;
	DocumentBuilder TheDocumentBuilder;
	/**
	 * Last document parsed by loadFile; GetResources reads it.
	 */
	Document TheDoc;
	InputSource TheInputSource;
	String currentPath;
	String rsrcPath;
	/**
	 * Values the getters read: entries from the loaded file plus setter values, always under their
	 * plain keys.
	 */
	HashMap<String,String> GlobalSettingsMap;
	HashMap<String,ArrayList<String>> GlobalSettingsArrayMap;
	/**
	 * Entries that writeToLocalFile serializes to the cache file, including tmp_ keys for values
	 * set without saveToFile; it is kept apart from GlobalSettingsMap so only these entries reach
	 * the file.
	 */
	HashMap<String,String> localGlobalConfigMap;
	HashMap<String,ArrayList<String>> localGlobalConfigArrayMap;
	/**
	 * Seconds since the epoch parsed from CreatedDate by setCreatedDate.
	 */
	long createdDateUnixTime;
	String realData="";
	/**
	 * Country of the last bundled load; ReloadFile does nothing while its argument matches this
	 * ignoring case, and an empty value never matches a real country.
	 */
	String countryLoaded="";
	/**
	 * Governs how loadFile treats tmp_ keys: 0 drops them, a positive value strips the prefix, and
	 * a negative value keeps the key unchanged.
	 */
	int theState;
	/**
	 * Prefix of the cache file name, so each SIM has its own cache; simChanged compares against
	 * it.
	 */
	String uniqueSimInfo;
    
    /**
     * Map keys; when absent from the map, CONTEXT_ID, CDN_CONTEXT_ID, DEFAULT_DIGIT_LENGTH,
     * MOBILE_URL, IMAGE_URL, TEXT_URL and DEFAULT_LANGUAGE can be looked up through AppSettings by
     * the one-argument getter.
     */
    public static final String CDN_CONTEXT_ID = "CDNContextId";
    public static final String CONTEXT_ID="ContextId";
    public static final String APP_TOKEN="AppToken";
    public static final String MOBILE_URL="MobileUrl";
    public static final String IMAGE_URL="ImageUrl";
    public static final String TEXT_URL="TextUrl";
    public static final String ATTEMPT_RETRIES="AttemptRetries";
    public static final String SESSION_ID="SessionId";
    public static final String DEFAULT_LANGUAGE="DefaultLanguage";
    public static final String CALL_SETUP_ATTEMPT_ID="CallSetupAttemptId";
    public static final String UNRESTRICTED_LOGIN = "UnrestrictedLogin";
    public static final String USE_LOCAL_RAF="rafLocal";

    /**
     * UNIX_TIME is written by setCreatedDate as seconds since the epoch.
     */
    public static final String  UNIX_TIME = "UnixTime";
    public static final String DEFAULT_DIGIT_LENGTH = "DefaultDigitLength";
    public static final String HOME_COUNTRY = "homeCountry";
    public static final String IMAGE_DISPLAY_TYPE = "ImageDisplayType";
    public static final String LABELS_VERSION = "LabelsVersion";   
    
    public static final String RATE_LOCATION_VERSION = "RateLocationVersion";   
    public static final String THE_API_VERSION = "ApiVersion";
    public static final String THE_DEVICE_IP_ADDR = "theDeviceIpAddr";
    public static final String MOBILE_COUNTRY = "mobileCountry";
    public static final String MOBILE_COUNTRY_CODE = "mobileCountryCode";
    public static final String MOBILE_NETWORK_CODE = "mobileNetworkCode";
    public static final String THE_ACCOUNT_ID = "theAccountId";
    public static final String THE_MOBILE_PHONE_NUM = "theMobilePhoneNumber";
    public static final String THE_MOBILE_PHONE = "theMobilePhone";
    public static final String THE_PASSCODE = "thePasscode";

	/**
	 * The static flag is cleared first so loadFile in this new instance parses even if an earlier
	 * instance already loaded, and uniqueSimInfo is read before loadAllFiles because the cache
	 * file name depends on it.
	 */
	public GlobalSettings(Context theContext,int theState){
		doLog("GlobalSettings:In constructor",4);
		this.theState = theState;
		this.theContext=theContext;
		this.createdDateUnixTime=0;
		GlobalSettingsMap = new HashMap<String, String>();
        localGlobalConfigMap = new HashMap<String, String>();
        GlobalSettingsArrayMap = new HashMap<String, ArrayList<String>>();
        localGlobalConfigArrayMap = new HashMap<String, ArrayList<String>>();
        fileLoaded = false;
        uniqueSimInfo = PhoneCountry.getInstance(this.theContext).getUniqueSimInfo();
        loadAllFiles();
    	// After the first load the state returns to 0, so later reloads (SIM change, version
    	// change, country reload) drop tmp_ entries instead of restoring them.
    	this.theState = 0; 
	}
	
	/**
	 * The body is empty, so every doLog call returns without output.
	 */
	void doLog(String theData, int level){
	}
	
	
	/*
	 * Checks to see if there is a new version of the library in the apk
	 */
	
	public void checkForNewVersion(){
		// Uses sharedInstance, not this, so getInstance must have run first; the one-argument
		// getter returns the string "null" for a missing key, and Version is copied below into
		// PrevVersion with saveToFile false, which keeps it in the cache file as tmp_PrevVersion.
		String CurrentVersion = sharedInstance.getGlobalStringValue("Version");
		String PrevVersion = sharedInstance.getGlobalStringValue("PrevVersion");
		doLog("GlobalSettings: checkForNewVersion:current Version:"+CurrentVersion+": previous Version:"+PrevVersion,4);
		// Example: Version 2.1 and PrevVersion 2.0 trigger a bundled reload; on a first run
		// PrevVersion comes back as "null", so nothing reloads and only the version is recorded.
		if(CurrentVersion!=null && PrevVersion!=null && !PrevVersion.equalsIgnoreCase(CurrentVersion) && !PrevVersion.equalsIgnoreCase("null")){
			doLog("GlobalSettings: checkForNewVersion:new version found!",4);
			// Clearing the flag lets loadFile parse again; the maps are not cleared, so bundled
			// keys overwrite existing ones and all other entries keep their values.
			fileLoaded=false;
			PhoneCountry pc = PhoneCountry.getInstance(theContext);
			// A non-empty QA country takes precedence over the SIM's mobile country.
			if(QACountry.getTheCountry().length()>0)
				LoadBundledFile(QACountry.getTheCountry());
			else
				LoadBundledFile(pc.mobileCountry);
			if(fileLoaded){
				setCreatedDate();
				// Records the SIM's mobile country even when the QA country chose what was loaded.
				countryLoaded=pc.mobileCountry;
			}
		}
		//Set the Prev Version
		sharedInstance.setGlobalStringValue("PrevVersion", CurrentVersion,false);
		// The device country is refreshed on every call and saved with saveToFile true;
		// setGlobalStringValue writes only when it differs from the stored value.
		if(QACountry.getTheCountry().length()>0)
			sharedInstance.setDeviceCountry(QACountry.getTheCountry());
		else
			sharedInstance.setDeviceCountry(PhoneCountry.getInstance(theContext).mobileCountry);
		
	}
	
	/*
	 * called when a sim change occured
	 */
	public void simChanged(){
		  // Any exception, including one from a null SIM string at the comparison, is swallowed
		  // and leaves the settings as they were.
		  try{
			    String currentSim = PhoneCountry.getInstance(this.theContext).getUniqueSimInfo();
			    doLog("GlobalSettings:simChanged:currentSim:"+currentSim+": uniqueSimInfo:"+uniqueSimInfo+":",4);
			   	// The comparison ignores case; an unchanged SIM does nothing.
			   	if(!currentSim.equalsIgnoreCase(uniqueSimInfo)){
			   		uniqueSimInfo = currentSim;
			   		// All four maps are emptied so no value from the previous SIM survives;
			   		// loadAllFiles then reads the cache file named from the uniqueSimInfo just
			   		// assigned.
			   		GlobalSettingsMap.clear();
			        localGlobalConfigMap.clear();
			        GlobalSettingsArrayMap.clear();
			        localGlobalConfigArrayMap.clear();
			        fileLoaded=false;
			   		this.loadAllFiles();
			   		// loadAllFiles ran with the state already 0, so tmp_ entries of the new SIM's
			   		// cache were dropped.
			   		this.theState=0;
			        // Listeners are notified only after the new values are loaded, so they read
			        // the new SIM's settings.
			        AppSettings.getInstance(this.theContext).simChanged();
			   		 MobileApi.getInstance().getGlobalListener().SimChangedEvent();
			   	}
		    }
		    catch(Exception ThrownError){
		    } 
	}
	
	void loadAllFiles(){ 
		
		PhoneCountry pc = PhoneCountry.getInstance(theContext);
		doLog("GlobalSettings:start loadAllFiles",4);
		try{

			// Fresh parser objects for this load; failures are ignored here and surface later as a
			// caught parse failure inside loadFile.
			TheDocumentBuildFactory = DocumentBuilderFactory.newInstance();
			TheDocumentBuilder = TheDocumentBuildFactory.newDocumentBuilder();
			TheInputSource = new InputSource();
		}
		catch(Exception InitErrorData){
		}
		//try and load the app file			
		doLog("GlobalSettings:LoadAppFile called from loadAllFiles",4);
		// The per-SIM cache file is tried first; only when it cannot be opened or read is the
		// bundled asset parsed, and then setCreatedDate derives UnixTime from its CreatedDate.
		if(!LoadAppFile()){
			//try and load the bundled file
			if(QACountry.getTheCountry().length()>0)
				LoadBundledFile(QACountry.getTheCountry());
			else
				LoadBundledFile(pc.mobileCountry);
			if(fileLoaded){
				setCreatedDate();
				countryLoaded=pc.mobileCountry;
			}
		}
		// The device country is set on every load, from the QA country when non-empty, and saved
		// to the cache file.
		if(QACountry.getTheCountry().length()>0)
			setDeviceCountry(QACountry.getTheCountry());
		else
			setDeviceCountry(pc.mobileCountry);
		
		doLog("GlobalSettings:end loadAllFiles",4);
	}
	
	/**
	 * Renames the cache file that has no SIM prefix to destinationFile in the app files directory;
	 * if the source does not exist, renameTo returns false and the method returns normally.
	 */
	public void moveCachedFile(String destinationFile){
		try{
			
			doLog("GlobalSettings:moveCachedFile:destination file:"+destinationFile+":",4);
			String fileName = "IDTMobileGlobalSettings.xml";
			File theFile = theContext.getFileStreamPath(fileName);
			if(theFile!=null){
				File newFile = new File(theContext.getFilesDir(), destinationFile);
				theFile.renameTo(newFile);
			}
		}
		catch(Exception ErrorData){
			doLog("GlobalSettings:moveCachedFile:Exception:"+ErrorData.toString(),1);
			
		}
	}
	
	/*
	 * Used to delete a cached file and load the default bundled file
	 */
	public void deleteCachedFile(String bundledFileToLoad){
		// Deletes the cache file that has no SIM prefix, empties every map and reloads from the
		// bundled asset only, so no per-SIM cache values remain in memory.
		try{
			
			doLog("GlobalSettings:deleteCachedFile",4);
			String fileName = "IDTMobileGlobalSettings.xml";
			File theFile = theContext.getFileStreamPath(fileName);
			if(theFile!=null){
				theFile.delete();
			}
			this.localGlobalConfigMap.clear();
			this.localGlobalConfigArrayMap.clear();
			this.GlobalSettingsMap.clear();
			this.GlobalSettingsArrayMap.clear();
			// Must be false here, or loadFile would skip parsing the bundle.
			fileLoaded=false;
			LoadBundledFile(bundledFileToLoad);
			// Runs whether or not the load succeeded; an argument shorter than two characters
			// falls back to the locale country, and the save rewrites the per-SIM cache file from
			// the reloaded local maps.
			setDeviceCountry(bundledFileToLoad);
			if(fileLoaded){
				setCreatedDate();
				countryLoaded=bundledFileToLoad;
			}
		}
		catch(Exception ErrorData){
			doLog("GlobalSettings:deleteCachedFile:Exception:"+ErrorData.toString(),1);
			
		}
	}

	/**
	 * Example: with countryLoaded "US", ReloadFile("us") does nothing, while ReloadFile("GB")
	 * deletes the cache and reloads the bundle; a null country also does nothing.
	 */
	public void ReloadFile(String country){	
		doLog("GlobalSettings:ReloadFile:country:"+country,4);
		if(country!=null && !country.equalsIgnoreCase(countryLoaded)){
			try{
				// Cleared before anything else so that if a step fails, the next call with the
				// same country still proceeds.
				countryLoaded="";
				String fileName = "IDTMobileGlobalSettings.xml";
				// Same naming rule as LoadAppFile: the SIM prefix is used only when the SIM info
				// is longer than one character.
				if(uniqueSimInfo!=null && uniqueSimInfo.length()>1)
					fileName = uniqueSimInfo+"_"+ "IDTMobileGlobalSettings.xml"; 
				File theFile = theContext.getFileStreamPath(fileName);
				if(theFile!=null)
					theFile.delete();
			}
			catch(Exception ReloadErrorD1){}
			try{
				TheDocumentBuildFactory = DocumentBuilderFactory.newInstance();
				TheDocumentBuilder = TheDocumentBuildFactory.newDocumentBuilder();
				TheInputSource = new InputSource();
			}
			catch(Exception ReloadErrorD2){}
			// Only the local maps are cleared; GlobalSettingsMap keeps earlier values, and bundled
			// entries overwrite the keys they share with it.
			this.localGlobalConfigMap.clear();
			this.localGlobalConfigArrayMap.clear();
			fileLoaded=false;
			// As a non-app load, loadFile writes the parsed bundle back as the new cache file.
			LoadBundledFile(country);
			if(fileLoaded){
				setCreatedDate();
				// Taken from the stored DeviceCountry value, not from the argument.
				countryLoaded=getGlobalStringValue("DeviceCountry","");
			}
		}
	}
	/**
	 * Returns true whenever the cache file can be opened and read, even if its XML then fails to
	 * parse, because loadFile catches its own parse errors; a missing file throws from
	 * openFileInput and yields false.
	 */
	boolean LoadAppFile(){	
		boolean result=true;
		try{
			doLog("GlobalSettings:LoadAppFile started",4);
			//First see if there is a local file that I can load
			String fileName = "IDTMobileGlobalSettings.xml";
			// Cache file name is the SIM info, an underscore and the fixed name when the SIM info
			// is longer than one character, otherwise the fixed name alone.
			if(uniqueSimInfo!=null && uniqueSimInfo.length()>1)
				fileName = uniqueSimInfo+"_"+ "IDTMobileGlobalSettings.xml";
			doLog("GlobalSettings:LoadAppFile:Trying to load file:"+fileName,4);
			BufferedReader in = new BufferedReader(new InputStreamReader(theContext.openFileInput(fileName)));
        	String line;
        	StringBuffer fileData = new StringBuffer();
        	// Line breaks are added back because readLine strips them.
        	while((line = in.readLine()) != null)
        	{
        		doLog("GlobalSettings:LoadAppFile:data:"+line +"\n",4);
        		fileData.append(line + "\n");
        	}
        	in.close();
        	doLog("GlobalSettings:LoadAppFile:data:"+fileData.toString(),4);
        	doLog("GlobalSettings:LoadAppFile:file size:"+fileData.toString().length(),4);
			loadFile(fileData.toString(),true);
			doLog("GlobalSettings:App File has been loaded",4);
			// Set only after loadFile, because loadFile parses only while the flag is false.
			fileLoaded=true;
		}
		catch(Exception LoadError){
			doLog("GlobalSettings:LoadAppFile:Unable to load file, loading bundled file",4);
			result=false;
		}
		return result;
	}

	
	/**
	 * Reads the whole bundled asset into memory and passes it to loadFile as a non-app file, which
	 * also writes it out as the cache file.
	 */
	public void LoadBundledFile(String forceLoad){
		try{
			
		doLog("GlobalSettings:LoadBundledFile:Opening bundled file",4);
		
		InputStream is;
		// On IOException the same asset is opened once more; a second failure reaches the outer
		// catch, which leaves fileLoaded as it was.
		try{
			is = theContext.getAssets().open("IDTMobileGlobalSettings.xml");
		}
		catch(IOException fe){
			doLog("GlobalSettings:LoadBundledFile:Error Opening bundled file:IDTMobileGlobalSettings.xml - "
					+fe.toString(),1);
			is = theContext.getAssets().open("IDTMobileGlobalSettings.xml");
		}
    	
        // The buffer is sized by available() and filled with a single read.
        byte buffer[] = new byte[is.available()];
        is.read(buffer);
        is.close();

        // Bytes are decoded with the platform default charset.
        realData = new String(buffer);
        doLog("GlobalSettings:loadFile:IDTMobileGlobalSettings.xml:\n"+realData,4);
        loadFile(realData,false);
        // Set even when loadFile skipped parsing because the flag was already true.
        fileLoaded=true;
	}
		catch(Exception BundleFileError){
			
			   doLog("GlobalSettings:load Bundled File failed:"+BundleFileError.toString(),1);
			
		}
		
	}
	
	
	/**
	 * Parses XML whose resources element holds one child element per setting: a child with zero or
	 * one child nodes becomes a string, and one with more becomes a list of each sub-node's first
	 * text. Entries are added or overwritten, never cleared, and nothing happens while the static
	 * flag is true.
	 */
	void loadFile(String fileandpath, boolean appfile){
		
			try{
				
				doLog("GlobalSettings:loadFile:data:"+fileandpath.toString(),4);
			}
			catch(Exception dataE){
				doLog("Globalsettings:loadFile:Start Error:"+dataE.toString(),1);
				}
		// Because of this guard, callers must clear fileLoaded to force a reparse.
		if(!GlobalSettings.fileLoaded){
		try{
			
			if(appfile)
				doLog("GlobalSettings:loadFile:Loading App File",4);
			else
				doLog("GlobalSettings:loadFile:Loading Bundle File",4);
			
			
			// Reuses the input source and builder set up by loadAllFiles or ReloadFile.
			TheInputSource.setCharacterStream(new StringReader(fileandpath));
            TheDoc = TheDocumentBuilder.parse(TheInputSource);
            // Matches resources elements at any depth, and the children of each match are
            // processed.
            NodeList theList = TheDoc.getElementsByTagName("resources");
            doLog("GlobalSettings:loadFile:Checking Items count",4);
            if(theList != null){
            	doLog("GlobalSettings:loadFile:Items count:" + theList.getLength(),4);
            	for(int i = 0;i < theList.getLength();i++){
            		Node item = theList.item(i);
            			if(item !=null){
            				doLog("GlobalSettings:loadFile:Node item:" + item.getNodeName(),4);
            				// Child nodes include the whitespace text between elements; such a
            				// text node has no first child, so reading its value throws and the
            				// per-property catch skips it.
            				NodeList lsitems = item.getChildNodes();
            					if(lsitems !=null){
            						doLog("GlobalSettings:loadFile:properties count:" + lsitems.getLength(),4);
            						for(int j = 0;j < lsitems.getLength();j++){
            								Node itemprop = lsitems.item(j);
            								if(itemprop !=null){
            									///process the items
            									try{
	            									doLog("GlobalSettings:loadFile:Node property:" + itemprop.getNodeName(),4);
	            									NodeList lsPropChildren = itemprop.getChildNodes();
	            									ArrayList<String> theArrayList =  new ArrayList<String>();
	            									String key = itemprop.getNodeName();
	            									// The count includes whitespace text nodes. Example:
	            									// <Version>2.1</Version> has one child and becomes
	            									// the string "2.1", while a Codes element with two
	            									// indented item lines has five child nodes (three
	            									// whitespace texts and two items) and takes the list
	            									// branch.
	            									if(lsPropChildren.getLength() <=1 ){
	            										//getfirstvalue
	            										boolean saveToGlobalStringMap=true;
	            										// State 0 drops tmp_ entries from both maps, so
	            										// values stored without saveToFile are not restored.
	            										if(this.theState==0){
	            											if(!key.startsWith("tmp_")){
		            											GlobalSettingsMap.put(key, itemprop.getFirstChild().getNodeValue());
	            											}
	            											else{
	            												saveToGlobalStringMap=false;
	            											}
	            											
	            										}
	            										else if (this.theState>0){
	            											// A positive state stores tmp_PrevVersion as
	            											// PrevVersion in both maps, so the next rewrite of
	            											// the cache saves it without the prefix.
	            											if(key.startsWith("tmp_")){
	            												doLog("GlobalSettings:key:"+key,4);

	            												key = key.substring(4);
	            												doLog("GlobalSettings:changed key:"+key,4);
	            											}
            												GlobalSettingsMap.put(key, itemprop.getFirstChild().getNodeValue());
	            										}
	            										else{
	            											// A negative state keeps keys exactly as found, tmp_
	            											// included.
	            											doLog("GlobalSettings:loadFile:Node Property Value:" + itemprop.getFirstChild().getNodeValue(),4);
	            											doLog("GlobalSettings:saving to global map:Key:"+key+": value:"+ itemprop.getFirstChild().getNodeValue()+":",5);
	            											GlobalSettingsMap.put(key, itemprop.getFirstChild().getNodeValue());
	            										}
	            										
	            										// The local map gets the same key as the memory map,
	            										// so the cache file written afterward matches it.
	            										if(saveToGlobalStringMap){
	            											doLog("GlobalSettings:saving to local map:Key:"+key+": value:"+ itemprop.getFirstChild().getNodeValue()+":",5);
	            											//also save to the local configs
	            											localGlobalConfigMap.put(key, itemprop.getFirstChild().getNodeValue());
	            										}
	            									}
	            									else{
	            										doLog("GlobalSettings:loadFile:found:#"+lsPropChildren.getLength()+" properties for:"+itemprop.getNodeName(),4);
	            										// Whitespace text sub-nodes throw at
	            										// getFirstChild().getNodeValue() and are skipped by
	            										// the inner catch; for the five-node Codes example
	            										// the list becomes ["1","2"].
	            										for(int ic = 0;ic < lsPropChildren.getLength();ic++){
	            											Node item2 = lsPropChildren.item(ic);
	            											if(item2!=null){
	            												try{
	            													doLog("GlobalSettings:loadFile:Node subproperty:" + item2.getNodeName(),4);
	            													String value = item2.getFirstChild().getNodeValue();   
	            													theArrayList.add(value);
	            													doLog("GlobalSettings:loadFile:Node SubProperty Value:" + item2.getFirstChild().getNodeValue(),4);
	            												}
	            												catch(Exception subProp){
	            													doLog("GlobalSettings:loadFile:Node SubProperty:" + item2.getNodeName()+" Error:"+subProp.toString(),4);
	            												}
	            											}
	            										}
	            										boolean saveToArrayMap=true;
	            										// If every sub-node failed, the list is empty and is
	            										// stored in neither map.
	            										if(theArrayList.size() > 0){
	            											doLog("GlobalSettings:loadFile:Adding Array for node:"+itemprop.getNodeName(),5);
	            											// Same state rules as for strings: 0 drops tmp_
	            											// lists, a positive state strips the prefix, and a
	            											// negative state keeps the key.
	            											if(this.theState==0){
	            												if(!key.startsWith("tmp_")){
	            													GlobalSettingsArrayMap.put(key, theArrayList);
	            												}
	            												else{
	            													saveToArrayMap=false;
	            												}
		            										}
		            										else if (this.theState>0){
		            											if(!key.startsWith("tmp_")){
		            												GlobalSettingsArrayMap.put(key, theArrayList);
		            											}
		            											else{
		            												doLog("GlobalSettings:key:"+key,4);

		            												key = key.substring(4);
		            												doLog("GlobalSettings:changed key:"+key,4);
		            												GlobalSettingsArrayMap.put(key, theArrayList);
		            											}
		            											
		            										}
		            										else{
		            											GlobalSettingsArrayMap.put(key, theArrayList);
		            										}
	            											
	            											// Both maps hold the same list object.
	            											if(saveToArrayMap)
	            												localGlobalConfigArrayMap.put(key, theArrayList);
	            										}
	            									}
            									}
            									catch(Exception itemP){
            										doLog("GlobalSettings:loadFile:Node property:" + itemprop.getNodeName()+" Error:"+itemP.toString(),4);
            									}
            								}
            						}
            					}
            			}
            	}
            }
            else{
            	doLog("GlobalSettings:LoadFile:No Elements found named resources",5);
            	}
		}
		catch(Exception ThrownError){
			
			doLog("GlobalSettings:Load File failed:" + ThrownError.toString(),1);
		}
		
        // Only bundled data is written back, and this runs even when parsing failed above; the
        // file receives whatever the local maps hold, and the key arguments appear only in the
        // log.
        if(!appfile){
        	try{
        		doLog("GlobalSettings:Load Bundled File writing to local file",5);
        		this.writeToLocalFile(true, "allKeys", "allValues");
        	}
        	catch(Exception bundleError1){
        		doLog("GlobalSettings:Load File failed:" + bundleError1.toString(),1);
        	}
        }
		}
		else{
			if(appfile)
				doLog("GlobalSettings:loadFile:App File already loaded",5);
			else
				doLog("GlobalSettings:loadFile:Bundle File already loaded",5);
		}
	}
	void loadAuthTokenInfo(){
	}
	
	
	/**
	 * This method will be used to set the device country. 
	 * @param country
	 */
	void setDeviceCountry(String country){
		// Example: "U" or null becomes the default locale's country, while "US" is kept; the
		// result is saved with saveToFile true.
		doLog("GlobalSettings:setDeviceCountry:"+country+":",4);
		String resetValue;
		resetValue=country;
        if( resetValue  == null  ){
        	resetValue =  Locale.getDefault().getCountry();
        	
        	}
        else
        	{
        	if (resetValue.length() < 2 )
        		resetValue =  Locale.getDefault().getCountry();
        	}
        if(resetValue != null){
        	setGlobalStringValue("DeviceCountry", resetValue,true);
        }
        else{
        	removeGlobalStringValue("DeviceCountry");
        	
        	}
        
	}
	
	
	/**
	 * This method will be used to get a string value from AppSetting
	 * @param Key value to get from App Setting
	 * @return
	 */
	public String getStringValueFromAppSetting(String Key){
		// Starts as the key itself, so an unhandled key, or a failing AppSettings call, returns
		// the key, and callers treat a result equal to the key as not found.
		String value = Key;
		try{
			
			if(Key.equals(CONTEXT_ID)){
				value = AppSettings.getInstance(theContext).getAppValue(Key);
			}
			else if (Key.equals(CDN_CONTEXT_ID)) {
				// When AppSettings has no CDN id, it falls back to the global CONTEXT_ID value, or
				// an empty string if that is absent too.
				String cdnId = AppSettings.getInstance(theContext).getCDNContextId();
				if(cdnId==null) {
					cdnId = getGlobalStringValue(CONTEXT_ID,"");
				}
				value = cdnId;
            }
			else if(Key.equals(DEFAULT_DIGIT_LENGTH)){
				value = AppSettings.getInstance(theContext).getAppValue(Key);
			}
			else if(Key.equals(MOBILE_URL)){
				value = AppSettings.getInstance(theContext).getAppValue(Key);
			}
			else if(Key.equals(IMAGE_URL)){
				value = AppSettings.getInstance(theContext).getAppValue(Key);
			}
			else if(Key.equals(TEXT_URL)){
				value = AppSettings.getInstance(theContext).getAppValue(Key);
			}
			else if(Key.equals(DEFAULT_LANGUAGE)){
				value = AppSettings.getInstance(theContext).getAppValue(Key);
			}
		}
		catch(Exception AE){
			
		}
		return value;
	}
	
	/**
	 * This method will return the value stored for the key provided.
	 * @param key
	 * @return
	 */
	public String getGlobalStringValue(String key){
		// A missing key returns the string "null", not Java null; checkForNewVersion relies on
		// that.
		String theValue = "null";
		try{
			//Check to see if I have the value in memeory
			String Value = GlobalSettingsMap.get(key);
			if(Value !=null){
				theValue = Value;
			}
			else{
				//Check to see if context id from app settings use to be used
				//If the context id has been requested go and get it
				Value=getStringValueFromAppSetting(key);
				// If AppSettings returned null, this comparison throws and the catch returns
				// "null".
				if(!Value.equalsIgnoreCase(key)){
					theValue=Value;
				}
				
			}
		}
		catch(Exception thrownError){}
		return theValue;
	}
	
	
	
	/**
	 * This method will return a String value for a key or the default value if
	 * it is null
	 * @param key
	 * @param theDefaultValue
	 * @return
	 */
	public String getGlobalStringValue(String key,String theDefaultValue){
		// Of the absent keys, only CONTEXT_ID and CDN_CONTEXT_ID (matched ignoring case) consult
		// AppSettings; any other absent key returns the default.
		String theValue = theDefaultValue;
		try{
			doLog("GlobalSettings:getGlobalStringDefaultValue:Getting global string value for:"+key,4);
			String Value = GlobalSettingsMap.get(key);
			if(Value !=null){
				theValue = Value;
			}
			else{
				//Check to see if context id from app settings use to be used
				//If the context id has been requested go and get it
				if(key.equalsIgnoreCase(CONTEXT_ID)){
					Value=getStringValueFromAppSetting(key);
					if(!Value.equalsIgnoreCase(key)){
						theValue=Value;
					}
				}
				//Check to see if CDNContext id will be used in the settings
				//If it has been requested retrieve it.
				else if (key.equalsIgnoreCase(CDN_CONTEXT_ID)){
					doLog("GlobalSettings:getGlobalStringValue: getting value for:CDNContextId",4);
					Value=getStringValueFromAppSetting(key);
					doLog("GlobalSettings:getGlobalStringValue: got value:"+Value+": for:CDNContextId",4);
					if(!Value.equalsIgnoreCase(key)){
						theValue=Value;
					}
				}
			}
		}
		catch(Exception thrownError){}
		return theValue;
	}
	
	
	
	/**
	 * This method will return an int value for a key. If it is null, then
	 * the default value is returned. If the value contained is a not a number,
	 * the number format exception will cause the default value to be returned.
	 * @param key
	 * @param theDefaultValue
	 * @return
	 */
	public int getGlobalIntValue(String key,int theDefaultValue){
		        // Only the memory map is read. Example: "-5" gives -5, while "abc" throws
		        // NumberFormatException and the default is returned.
		        int theValue = theDefaultValue;
		        try{
		              String Value = GlobalSettingsMap.get(key);
		              if(Value !=null){
		                     theValue = Integer.valueOf(Value);

		                     }

		        }
		        catch(Exception thrownError){

		              }
		        return theValue;

	}
	
	/**
	 * This method will store an int key value pair
	 * @param key
	 * @param value
	 * @param saveToFile
	 */
	public void setGlobalIntValue(String key,int value,boolean saveToFile){
		try{
			
			if(key==null)
				doLog("GlobalSettings:setGlobalBooleanValue:Key is null",5);
			else if(key.equalsIgnoreCase("null"))
				doLog("GlobalSettings:setGlobalBooleanValue:Key is null",5);
			else if (key.length()<=0)
				doLog("GlobalSettings:setGlobalBooleanValue:Key is empty",5);
			else{
				// Unlike the string setter there is no change check, though writeConfigToFile
				// still skips the write when the local map already holds an equal value.
				String str = String.valueOf(value);
				GlobalSettingsMap.put(key, str);
				// With saveToFile false the value still reaches the cache file, under tmp_ plus
				// the key, while memory keeps the plain key.
				if(saveToFile)
					this.writeConfigToFile(key, str);
				else
					this.writeConfigToFile("tmp_"+key, str);
				}
		}
		catch(Exception e){
		doLog("GlobalSettings:setGlobalIntValue:Exception saving:"+value+" for key:"+key+":Exception:"+e.toString(),1);
		}
	}
	
	/**
	 * This method will store a boolean key value pair
	 * @param key
	 * @param value
	 * @param saveToFile
	 */
	public void setGlobalBooleanValue(String key,boolean value,boolean saveToFile){
		try{
			if(key==null)
				doLog("GlobalSettings:setGlobalBooleanValue:Key is null",5);
			else if(key.equalsIgnoreCase("null"))
				doLog("GlobalSettings:setGlobalBooleanValue:Key is null",5);
			else if (key.length()<=0)
				doLog("GlobalSettings:setGlobalBooleanValue:Key is empty",5);
			else{
				String flag = "false";
				if(value)
					flag="true";
				// Stored as the text "true" or "false", which getGlobalBooleanValue reads back.
				GlobalSettingsMap.put(key, flag);
				if(saveToFile)
					this.writeConfigToFile(key, flag);
				else
					this.writeConfigToFile("tmp_"+key, flag);
			}
		}
		catch(Exception e){
			doLog("GlobalSettings:setGlobalBooleanValue:Exception saving:"+value+" for key:"+key+":Exception:"+e.toString(),1);
			}
	}
	
	
	/**
	 * This method will return a boolean value for a key or the default value if
	 * it is null
	 * @param key
	 * @param theDefaultValue
	 * @return
	 */
	public boolean getGlobalBooleanValue(String key,boolean theDefaultValue){
		boolean theValue = theDefaultValue;
		try{
					String Value = GlobalSettingsMap.get(key);
					if(Value !=null){
						// Boolean.valueOf is true only for "true" ignoring case, so any other
						// stored text, such as "yes" or "1", yields false rather than the default.
						theValue = Boolean.valueOf(Value);
					}
		}
		catch(Exception BE){}
				return theValue;
	}
	
	
	/**
	 * This method will allow the caller to get an ArrayList based on key
	 * @param key
	 * @return
	 */
	public ArrayList<String> getGlobalArrayValue(String key){
		ArrayList<String> theList=null;
		try{
			// Returns the stored list object itself, so changes by the caller show up in the map;
			// returns null when the key is absent.
			theList =  this.GlobalSettingsArrayMap.get(key);
		}
		catch(Exception TE){
			doLog("GlobalSettings:Error getting array for key:"+key,1);
			theList=null;
			}
		return theList;
	}
	
    
    /**
     * Gets list of all elements inside resources
     * @return All Elements inside resources as string
     */
    public String GetResources(){
        String result = "";
           // Requires TheDoc from an earlier parse; "*" lists every element in document order,
           // resources included, and entries are joined with no separator, for example "name:a
           // :value:1name:b :value:2".
           NodeList nl = TheDoc.getElementsByTagName("*");
           for (int i = 0; i < nl.getLength(); i++) {
               Element e = (Element) nl.item(i);
               String key = nl.item(i).getNodeName();
               // getElementsByTagName on an element searches only its descendants, so this is the
               // first nested element with the same tag name as e.
               Element elevalue = (Element) e.getElementsByTagName(key).item(0);
               Node firstValue = elevalue.getFirstChild();
               result += "name:" + key + " :value:" + firstValue.getTextContent();
           	}
           return result;
    }
	
    /**
     * get character data from xml
     * @param e xml element
     * @return
     */
	public static String getCharacterDataFromElement(Element e) {
		String TheData="";
		try{
			Element cE;
			// A null first child fails the instanceof test and yields an empty string; any
			// exception yields its own toString as the data.
			cE = (Element)e.getFirstChild();
			if (cE instanceof CharacterData) {
				CharacterData cData = (CharacterData) cE;
				TheData = cData.getData();
			}
		}
		catch(Exception E){
			TheData =E.toString();
		}
		return TheData;
	}
	
	
	/**
	 * Used to create a new instance and overwrite current instance for testing
	 * Pass in parameters to start at the state you want to start a way points at
	 * @param Context
	 * @param startingState
	 * @return a GlobalSettings instance
	 * 
	 * 
	 */
	public static GlobalSettings createInstance(Context appContext, int startingState){
		// A startingState of 3 forces a fresh instance even when one is already loaded.
		return getInstance(appContext, startingState);
	}
	
	/**
	 * static method used to create a new instance
	 * 
	 * @param Context
	 * @return a GlobalSettings instance
	 * 
	 */
	
	public static GlobalSettings createInstance(Context appContext){
		// State 1 makes the first load restore tmp_ entries under their plain names.
		return getInstance(appContext, 1);
	}
	
	/**
	 * First call to singleton, used to setup an initial state and return instance
	 * If an instance has already been created, then 
	 * @param Context
	 * @param Defines the state setting up the instance to AppSettings or Bundle global settings 
	 * @return a GlobalSettings instance
	 * 
	 */
	public static GlobalSettings getInstance(Context appContext, int startingState){
		synchronized (GlobalSettings.class) {
		// Rebuilds when there is no instance, when the last load failed, or when the state is 3;
		// otherwise startingState is ignored and the existing instance is returned, and the class
		// lock makes concurrent first calls build only one.
		if(sharedInstance==null || GlobalSettings.fileLoaded==false || startingState == 3){
			sharedInstance= new GlobalSettings(appContext,startingState);
			}
		}
		return sharedInstance;
	}
	/**
	 * Called to get the singleton instance
	 * If an instance has already been created, then 
	 * @param Context
	 * @return a GlobalSettings instance
	 * 
	 */
	public static GlobalSettings getInstance(Context appContext) {
		synchronized (GlobalSettings.class) {
		if(sharedInstance==null || GlobalSettings.fileLoaded==false){
			// A rebuild here uses state 1, restoring tmp_ entries.
			sharedInstance= new GlobalSettings(appContext,1);
			}
		}
		return sharedInstance;
	}
	
	public static GlobalSettings getInstance() {
		synchronized (GlobalSettings.class) {
		if(sharedInstance==null || GlobalSettings.fileLoaded==false){
			// A rebuild here uses state 0 and the context from MobileApi, so tmp_ entries are
			// dropped.
			sharedInstance= new GlobalSettings(MobileApi.getContext(),0);
			}
		}
		return sharedInstance;
	}
	
	public Context getTheContext(){
		return this.theContext;
	}
	
	
	/**
	 * This method will store an ArrayList key value pair
	 * @param key
	 * @param theValue
	 */
	public void setGlobalArrayValue(String key,ArrayList<String> theValue,boolean saveToFile)
    {
		// theValue must be non-null because toString is called on it; either way the list is
		// saved, and saveToFile only chooses a plain or tmp_ key in the local map.
		if(key==null)
			doLog("GlobalSettings:setGlobalArrayValue:Key is null",5);
		else if(key.equalsIgnoreCase("null"))
			doLog("GlobalSettings:setGlobalArrayValue:Key is null",5);
		else if (key.length()<=0)
			doLog("GlobalSettings:setGlobalArrayValue:Key is empty",5);
		else{
			// Memory always uses the plain key, and the same list object goes into both maps.
			GlobalSettingsArrayMap.put(key, theValue);
			if(saveToFile){
				localGlobalConfigArrayMap.put(key, theValue);
				// Rewrites the whole cache file from both local maps.
				this.writeToLocalFile(false, key, theValue.toString());
			}
			else{
				
				localGlobalConfigArrayMap.put("tmp_"+key, theValue);
				this.writeToLocalFile(false, key, theValue.toString());
			}
			
		}
    }
	
    /**
     * This method will store a string key value pair
     * @param key
     * @param theValue
     */
    public void setGlobalStringValue(String key,String theValue,boolean saveToFile)
    {
          // Null keys or values, keys or values equal to "null" in any case, and empty keys are
          // rejected, so the "null" result of the one-argument getter never collides with a stored
          // value.
          if(key==null)
        	  doLog("GlobalSettings:setGlobalStringValue:Key is null",5);
              else if(theValue==null)
                  doLog("GlobalSettings:setGlobalStringValue:Value is null for key:"+key,5);
              else if(key.equalsIgnoreCase("null"))
                  doLog("GlobalSettings:setGlobalStringValue:Key is null",5);

              else if(theValue.equalsIgnoreCase("null"))
                  doLog("GlobalSettings:setGlobalStringValue:Value is null for key:"+key,5);
              
              else if (key.length()<=0)
                 doLog("GlobalSettings:setGlobalStringValue:Key is empty",5);
              else{
                  doLog("GlobalSettings:setGlobalStringValue:key:"+key+": Value:"+theValue+":",4);
                 // Writes only when the value differs, ignoring case, from what the two-argument
                 // getter returns (which falls back to the literal default when nothing is
                 // stored). Example: with "US" stored, setting "us" changes nothing.
                 if (!theValue.equalsIgnoreCase(getGlobalStringValue(key,"ymammrstsy"))){
                          GlobalSettingsMap.put(key, theValue);
                         
                         if(saveToFile){
                              doLog("GlobalSettings:Writing:Key:"+key+": Value:"+theValue+": to file",4);
                             this.writeConfigToFile(key, theValue);
                         }
                         else{
        				   // A temporary value is still written to the cache file, under tmp_ plus
        				   // the key.
        				   this.writeConfigToFile("tmp_"+key, theValue);
                         }
                 }
              }
    }
    
    /**
     * This method will remove a string key value pair
     * @param key
     */
    public void removeGlobalStringValue(String key)
    {
    		// Removes the plain key from both maps and rewrites the cache file; an entry under
    		// tmp_ plus the key is left as it is.
    		GlobalSettingsMap.remove(key);
    		if(localGlobalConfigMap!=null){
    			localGlobalConfigMap.remove(key);
    		}
    		this.writeToLocalFile(false, key, "");
    }
    
    
    
    /**
     *  This method will write to the file, it uses the global configs
     * @param key
     * @param value
     */
    void writeConfigToFile(String key, String value){
 	   doLog("GlobalSettings:writeConfigToFile:key:"+key+": Value:"+value,4);
    	if(this.localGlobalConfigMap==null)
    	   this.localGlobalConfigMap = new HashMap<String,String>();
    	
    	// Example: if the local map holds Foo=bar, writing "BAR" is skipped, while writing "baz"
    	// stores it and rewrites the file.
    	if(!this.localGlobalConfigMap.containsKey(key) || !this.localGlobalConfigMap.get(key).equalsIgnoreCase(value)){
    		 this.localGlobalConfigMap.put(key, value);
    		this.writeToLocalFile(false, key, value);
    	}
    }
    
    
    
    
    /**
     * Rewrites the entire cache file from both local maps on every call; the key and value
     * arguments appear only in the log.
     */
    private void writeToLocalFile(boolean runTest, String key, String value){
    	
    	FileOutputStream fos;
    	try{
    		String fileName = "IDTMobileGlobalSettings.xml";
    		// The SIM prefix is added whenever the SIM info is non-null, even if it is empty.
    		if(this.uniqueSimInfo!=null)
    			fileName = this.uniqueSimInfo +"_"+ "IDTMobileGlobalSettings.xml";
        	doLog("GlobalSettings:writeToLocalFile:Trying to write file:"+fileName+": Key:"+key+": Value:"+value+":",4);
        	// MODE_PRIVATE replaces any existing content, so the file holds only what is
        	// serialized below.
        	fos =theContext.openFileOutput(fileName, Context.MODE_PRIVATE);
		}
    	catch(Exception ErrorO){
    		doLog("GlobalSettings:WriteToLocalFile:Exception:error occurred while creating xml file"+ErrorO.toString(),1);
    		return;
    	}
    	
    	//new xml writing
    	XmlSerializer serializer = Xml.newSerializer();
    	// The layout matches loadFile: a resources root, one element per string key, and one
    	// element with item children per list. Indentation adds whitespace text nodes that
    	// loadFile skips, and it gives each list element more than one child node, so the element
    	// is read back as a list.
    	try{
    		//we set the FileOutputStream as output for the serializer, using UTF-8 encoding
    		serializer.setOutput(fos, "UTF-8");
    		//Write <?xml declaration with encoding (if encoding not null) and standalone flag (if standalone not null)
    		serializer.startDocument(null, Boolean.valueOf(true));
    		//set indentation option
    		serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
    		//start a tag called "resources"
    		serializer.startTag(null, "resources");
    		//loop through the hashmap
    		for (Map.Entry<String, String> e : this.localGlobalConfigMap.entrySet()) {
    			String aKey = e.getKey();
    		    String aValue = e.getValue();
    			
    			//start an Element called "aKey"
    			serializer.startTag(null, aKey);
    			//write aValue inside of tag <aKey>
    			serializer.text(aValue);
    			//end a aKey
    			serializer.endTag(null, aKey);

    			doLog("GlobalSettings:Writing to local file:Key = " + aKey + ", Value = " + aValue, 4);
    		}
    		//write the array configs
    		for (Map.Entry<String, ArrayList<String>> e : this.localGlobalConfigArrayMap.entrySet()) {
    			String aKey = e.getKey();
    		    ArrayList<String> theValues = e.getValue();
    		    //start an Element called "aKey"
    			serializer.startTag(null, aKey);
    			// Each list entry becomes its own item element, in list order.
    			for(int i=0; i <theValues.size(); i++ ){
    				//start items
    				serializer.startTag("", "item");
    				//write data
    				serializer.text(theValues.get(i));
    				//end tag
    				serializer.endTag("", "item");
    			}
    			//end a taga
    			serializer.endTag(null, aKey);
    		}
    		//end a tag called "resources"
    		serializer.endTag(null, "resources");
    		//write xml data into the FileOutputStream
    		serializer.endDocument();
    		//serializer object is flushed
    		serializer.flush();
    		//close the FileOutputStream
    		fos.close();
    	}
    	catch(Exception E){
    		doLog("GlobalSettings:Exception:error occurred while creating xml file:"+E.toString(),4);
    	}
    	
    }
    
    
    void setCreatedDate(){
       try{	
      // 'Z' is quoted, so it matches a literal Z; the parser is set to UTC explicitly.
      String CreatedDateFormat="yyyy-MM-dd'T'HH:mm:ss'Z'";
       SimpleDateFormat sdf = new SimpleDateFormat( CreatedDateFormat );
       sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
       // The two-argument getter returns "" when CreatedDate is absent, and then no UnixTime is
       // written. Example: "1970-01-02T00:00:00Z" parses to 86400000 ms, stored as 86400.
       if(this.getGlobalStringValue("CreatedDate","").length()>0){
   			createdDateUnixTime = sdf.parse(this.getGlobalStringValue("CreatedDate")).getTime();
   			this.createdDateUnixTime = this.createdDateUnixTime/1000;
   			// Saved with saveToFile true, so it persists in the cache file.
   			setGlobalStringValue(UNIX_TIME,String.valueOf(this.createdDateUnixTime),true);
       		}

    	}
	catch(Exception TE){
		doLog("GlobalSettings:setCreatedDate:Error"+TE.toString(),1);
		try{
			   // When parsing fails, the current time in seconds is stored instead.
			   Date dt = new Date();
		       SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'" );
		       setGlobalStringValue(UNIX_TIME,String.valueOf(dt.getTime()/1000),true);
		}
		catch(Exception iE){}
		
	}
    }
    
}
