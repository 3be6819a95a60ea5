/*
 * Keeps one process-wide set of string and string-list settings merged from three XML sources into
 * GlobalSettingsMap and GlobalSettingsArrayMap. A bundled asset is read first, the app-wide
 * private file GlobalMobile.xml next, and a per-number private file named from the current number
 * last, so later sources overwrite earlier keys. The local* maps mirror what each private file
 * holds: setters update the merged map, update the matching mirror, and then rewrite that whole
 * file from its mirror. startUp must follow construction, as every getInstance does, because it
 * performs the loads and then derives SIM, airplane-mode and creation-time values from them. The
 * SIM methods compare the device's current SIM identifier and phone number with the stored
 * RegisteredSim, currentSim and number settings, keeping the outcome in two flags.
 */
package net.synovo.um.android.api.com.config;

import android.content.Context;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.listener.GlobalListener;
import net.synovo.um.android.api.com.util.AltStringEncryption;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;
import net.synovo.um.android.api.com.util.StringEncryption;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

public class GlobalMobile {
	
	/**
	 * Instance returned by every getInstance overload; it is replaced whenever fileLoaded is
	 * false, so a caller holding an older reference keeps a separate copy of the maps.
	 */
	static private GlobalMobile sharedInstance = null;
	
	/**
	 * File type codes passed to loadFile to choose which mirror map receives parsed keys;
	 * BUNDLE_FILE fills only the merged maps, so bundled values are never written back to a
	 * private file.
	 */
	public final static int BUNDLE_FILE = 0;
	public final static int APP_FILE = 1;
	/**
	 * The value 2 is also the literal loadFile tests to let a number's file load after fileLoaded
	 * is already true.
	 */
	public final static int CTL_NUM_FILE = 2;
	
	boolean isAirplaneMode = false;
	
	/**
	 * The constructor stores its argument here and then resets it to 0, and nothing else in this
	 * class assigns it, so loadFile takes its theState == 0 branches for each instance built here.
	 */
	int theState = 0;
	String settingsFile = null;

	public final static String APP_TOKEN = "AppToken";
	public final static String CALL_SETUP_ATTEMPT_ID = "CallSetupAttemptId";
	public final static String USE_LOCAL_RAF = "rafLocal";
	public final static String APP_COUNTRY = "AppCountry";
	public final static String RATE_LOCATION_VERSION = "RateLocationVersion";
	public final static String APP_REGISTERED = "appRegistered";
	public final static String UNIX_TIME = "UnixTime";
	public final static String UNRESTRICTED_LOGIN = "UnrestrictedLogin";
	public final static String ATTEMPT_RETRIES = "AttemptRetries";
	public final static String LABELS_VERSION = "LabelsVersion";
	
	public final static String THE_ACCOUNT_ID = "theAccountId";
	public final static String THE_DEVICE_IP_ADDR = "theDeviceIpAddr";
	public final static String THE_PASSCODE = "thePasscode";
	public final static String THE_MOBILE_PHONE = "theMobilePhone";
	public final static String THE_MOBILE_PHONE_NUM = "theMobilePhoneNumber";
	
	public final static String MOBILE_COUNTRY = "mobileCountry";
	public final static String MOBILE_COUNTRY_CODE = "mobileCountryCode"; // MCC
	public final static String MOBILE_NETWORK_CODE = "mobileNetworkCode";
	public final static String HOME_COUNTRY = "homeCountry";
	/**
	 * Alias of USE_LOCAL_RAF; both name the rafLocal key, one of the keys that can fall back to
	 * AppSettings.
	 */
	public final static String RAF_LOCAL = USE_LOCAL_RAF;
	
	public final static String THE_API_VERSION = "ApiVersion";
	
	public final static String CURR_CTL_NUM = "currCtlNum";
	public final static String CTL_NUMS = "ctlNums";
	public final static String CLASS_ID = "classId";
	public final static String CTL_NUM = "ctlNum";
	
	public final static String VERSION = "Version";
	public final static String CONTEXT_ID = "ContextId";
	public final static String CDN_CONTEXT_ID = "CDNContextId";
	public final static String DEFAULT_DIGIT_LENGTH = "DefaultDigitLength";
	public final static String MOBILE_URL = "MobileUrl";
	public final static String IMAGE_URL = "ImageUrl";
	public final static String TEXT_URL = "TextUrl";
	public final static String DEFAULT_LANGUAGE = "DefaultLanguage";
	public final static String TIMEOUT_INTERVAL = "TimeoutInterval";
	public final static String IMAGE_DISPLAY_TYPE = "ImageDisplayType";
	public final static String SESSION_ID = "SessionId";
	
	/**
	 * Merged view that every getter reads; localGlobalConfigMap mirrors GlobalMobile.xml and
	 * localCtlNumGlobalConfigMap mirrors the current number's file, with the array maps following
	 * the same split.
	 */
	HashMap<String, String> GlobalSettingsMap = null;
	HashMap<String, String> localGlobalConfigMap = null;
	HashMap<String, String> localCtlNumGlobalConfigMap = null;
	HashMap<String, ArrayList<String>> GlobalSettingsArrayMap = null;
	HashMap<String, ArrayList<String>> localGlobalConfigArrayMap = null;
	HashMap<String, ArrayList<String>> localCtlNumGlobalConfigArrayMap = null;
	
	Context theContext=null;
	
	/**
	 * Parser objects built once in the constructor and reused by each loadFile call; TheDoc holds
	 * the last parsed document.
	 */
	DocumentBuilderFactory TheDocumentBuildFactory = null;
    DocumentBuilder TheDocumentBuilder = null;
    Document TheDoc = null;
    InputSource TheInputSource = null;
    
	String ThePasscode = null;
	String TheMobilePhone = null;
	String TheAccountId = null;
	String UnrestrictedLogin = null;
	
	/**
	 * Target of writeToLocalFile; loadCtlNumSettings sets it from the number, and startUp sets it
	 * to "" when no current number is stored.
	 */
	String ctlNumSettingsFile = null;
    String supportPath = null;
    
    /**
     * Static, so all instances share it: each constructor and logout clear it, LoadAppFile sets it
     * on success, and startUp falls back to the bundled load result. Once it is true, loadFile
     * parses only number files; while it is false, each getInstance call builds and starts a new
     * instance.
     */
    private static boolean fileLoaded = false;
    
    boolean usingAcctSim = true; // Are we using the SIM that loaded the map and registered the app originally?
	boolean usingConfirmedSim = true; // Are we using the SIM that was user as a confirmed SIM?
	
    /**
     * Same as getInstance with APP_FILE; the constructor resets the state to 0 in any case.
     */
    public static GlobalMobile createInstance(Context theContext){
    	return GlobalMobile.getInstance( theContext, APP_FILE);
	 }
	
	/**
	 * The class lock is held while checking and rebuilding, so two threads cannot both start fresh
	 * instances at once; a rebuild happens on first use and whenever neither the app file nor the
	 * bundled file loaded.
	 */
	public static GlobalMobile getInstance(Context theContext) {
		// it's ok, we can call this constructor
		synchronized (GlobalMobile.class) {
			if (sharedInstance == null ||
					!fileLoaded
					) 
			{
				sharedInstance = new GlobalMobile(theContext, APP_FILE);
				System.out.println("UUU:getInstance:2:1: "+fileLoaded);
				sharedInstance.startUp();
			}
		}
		return sharedInstance;
	}
	
    public static GlobalMobile createInstance(Context theContext,int theState){
    	return GlobalMobile.getInstance( theContext, theState);
	 }
	
	/**
	 * State 3 forces a new instance and a full reload on every call, even when files are already
	 * loaded.
	 */
	public static GlobalMobile getInstance(Context theContext,int theState) {
		// it's ok, we can call this constructor
		synchronized (GlobalMobile.class) {
			if (sharedInstance == null ||
					!fileLoaded || theState == 3
					) 
			{
				sharedInstance = new GlobalMobile(theContext, theState);
				System.out.println("UUU:getInstance:1:"+theState+": "+fileLoaded);
				sharedInstance.startUp();
			}
		}
		return sharedInstance;
	}
    
    /**
     * Takes its context from MobileApi rather than a parameter; otherwise the rebuild rule matches
     * getInstance(Context).
     */
    public static GlobalMobile getInstance() {
        // it's ok, we can call this constructor
        synchronized (GlobalMobile.class) {
        	Context context = MobileApi.getContext();
        	int theState=BUNDLE_FILE;
        	if (sharedInstance == null ||
        			!fileLoaded) 
            {
                  sharedInstance = new GlobalMobile(context,theState);
                  System.out.println("UUU:getInstance:3:"+theState+": "+fileLoaded);
                  sharedInstance.startUp();
            }
      }
        return sharedInstance;
     }
       
	
	/**
	 * Clears the static fileLoaded flag so the following startUp parses the bundled and app files
	 * again; calling this constructor directly does that too while leaving sharedInstance
	 * unchanged. The encryption helpers are set up here because startUp decrypts stored values
	 * right after. A failure building the parser is swallowed, and later parsing then fails inside
	 * loadFile's own catch.
	 */
	public GlobalMobile(Context theContext,int theState){
		this.theState = theState;
		this.theContext = theContext;
		GlobalSettingsMap = new HashMap<String,String>();
		localGlobalConfigMap = new HashMap<String,String>();
		localCtlNumGlobalConfigMap = new HashMap<String,String>();
		GlobalSettingsArrayMap = new HashMap<String, ArrayList<String>>();
		localGlobalConfigArrayMap = new HashMap<String, ArrayList<String>>();
		localCtlNumGlobalConfigArrayMap = new HashMap<String, ArrayList<String>>();	
		fileLoaded = false;
		StringEncryption.getInstance(this.theContext); // Make sure that we init it
		AltStringEncryption.createInstance(this.theContext, "REPLACE_WITH_KEY");
		usingAcctSim = true;
		usingConfirmedSim = true;
		settingsFile = "GlobalMobile.xml";
	    try {
	    	   TheDocumentBuildFactory = DocumentBuilderFactory.newInstance();
	    	   TheDocumentBuilder = TheDocumentBuildFactory.newDocumentBuilder();
	    	   TheInputSource = new InputSource();
	        } catch(Exception e) {
	        }
	    // Overrides the theState stored above for every instance; see the field.
	    this.theState = 0;

	}


	
	/**
	 * Converts CreatedDate into whole seconds since the epoch and stores it as UnixTime. The 'Z'
	 * is a literal, so the parser is set to UTC explicitly. For example, a time 100
	 * seconds after the epoch parses to 100000 ms and is stored as "100".
	 */
	void setCreatedDate()
	{
		try {
			 DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			 df.setTimeZone(TimeZone.getTimeZone("UTC"));
			 // With "" as the default, a missing CreatedDate yields "", so nothing is stored and
			 // UnixTime keeps any earlier value.
			 if(getGlobalStringValue("CreatedDate","").length()>0){
				 Long UnixTime = df.parse(getGlobalStringValue("CreatedDate")).getTime();
				 Long unixTime = Long.valueOf(UnixTime/1000L);
				 // saveToFile true routes the value through writeToLocalFile, so it lands in the
				 // current number's file.
				 setGlobalStringValue(UNIX_TIME, String.valueOf(unixTime),true);
			 }
		 } catch (Exception e) {
			 // A malformed CreatedDate, such as one lacking the literal trailing Z, fails to parse
			 // and reaches this branch.
			 doLog("GlobalMobile:setCreatedDate:Error"+e.toString(),1);
			 try {
				 DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
				 // On a parse failure, UnixTime receives the current time as a count of seconds.
				 setGlobalStringValue(UNIX_TIME, String.valueOf(System.currentTimeMillis()/1000L),true);
			 } catch (Exception e1) {
		 
			 }
		 }
	}
	
	/**
	 * Reads only the merged array map; an unknown key gives null, with no AppSettings fallback.
	 */
	public ArrayList<String> getGlobalArrayValue(String keyName) {
		ArrayList<String> dataArray = null;
		try {
			dataArray = GlobalSettingsArrayMap.get(keyName);
		}catch (Exception e1) {
			doLog("GlobalSettings:Error getting array for key:"+keyName,1);
		}
		
		return dataArray;
	}
	
	public Context getTheContext(){
		return theContext;
	}
	
	/**
	 * Returns keyName itself when the key is not one of the ten listed, matched case-sensitively,
	 * or when the lookup throws; callers read a result equal to the key, ignoring case, as not
	 * found.
	 */
	public String getStringValueFromAppSetting(String keyName){
		String value = keyName;
		try {
			if(keyName.equals(CONTEXT_ID))
			{
				value = AppSettings.getInstance(theContext).getAppValue(keyName);
			}
			else if(keyName.equals(CDN_CONTEXT_ID))
			{
				// With no CDN context id, falls back to ContextId through getGlobalStringValue, so
				// a ContextId in the merged map wins over the app setting; if neither supplies one
				// the result is "".
				String CDNContextId = AppSettings.getInstance(theContext).getCDNContextId();
				if (CDNContextId == null) {
					value = getGlobalStringValue(CONTEXT_ID,"");
				} else {
					// use the CDNContextId as our value
					value = CDNContextId;
				}
			}
			else if(keyName.equals(DEFAULT_DIGIT_LENGTH))
			{
				value = AppSettings.getInstance(theContext).getAppValue(keyName);
			}
			else if(keyName.equals(MOBILE_URL))
			{
				value = AppSettings.getInstance(theContext).getAppValue(keyName);
			}
			else if(keyName.equals(IMAGE_URL))
			{
				value = AppSettings.getInstance(theContext).getAppValue(keyName);
			}
			else if(keyName.equals(TEXT_URL))
			{
				value = AppSettings.getInstance(theContext).getAppValue(keyName);
			}
			else if(keyName.equals(DEFAULT_LANGUAGE))
			{
				value = AppSettings.getInstance(theContext).getAppValue(keyName);
			}
			else if(keyName.equals(TIMEOUT_INTERVAL))
			{
				value = AppSettings.getInstance(theContext).getAppValue(keyName);
			}
			else if(keyName.equals(VERSION))
			{
				value = AppSettings.getInstance(theContext).getAppValue(keyName);
			}
			else if(keyName.equals(USE_LOCAL_RAF))
			{
				value = AppSettings.getInstance(theContext).getAppValue(keyName);
			}
		} catch (Exception e) {
		}
		
		return value;
	}
	
	/**
	 * Looks in the merged map, then asks AppSettings for any key; when neither has it, or anything
	 * throws, it returns the four-letter text "null" rather than a Java null. For example, an
	 * absent currCtlNum reads back as "null".
	 */
	public String getGlobalStringValue(String keyName) {
		
		try {
			String value = this.GlobalSettingsMap.get(keyName);
			if(value!=null)
			{
				return value;
			}
			
			value = getStringValueFromAppSetting(keyName);
			if(!value.equalsIgnoreCase(keyName)){
				return value;
			}		

		} catch (Exception e2) {
		}
		
		return "null";
	}
	
	/**
	 * Unlike the one-argument form, only ContextId, CDNContextId, Version, TimeoutInterval and
	 * rafLocal, matched ignoring case, fall back to AppSettings; any other missing key returns
	 * nullVal, which may be null.
	 */
	public String getGlobalStringValue(String keyName, String nullVal) {	
		try {
			String value = this.GlobalSettingsMap.get(keyName);		
			if(value!=null)
			{
				return value;
			}else {
				if(keyName.equalsIgnoreCase(CONTEXT_ID))
				{
					String value1 = getStringValueFromAppSetting(keyName);
					if(!value1.equalsIgnoreCase(keyName)){
						return value1;
					}					
				} else if(keyName.equalsIgnoreCase(CDN_CONTEXT_ID))
				{
					String value1 = getStringValueFromAppSetting(keyName);
					if(!value1.equalsIgnoreCase(keyName)){
						return value1;
					}					
				} else if(keyName.equalsIgnoreCase(VERSION))
				{
					String value1 = getStringValueFromAppSetting(keyName);
					if(!value1.equalsIgnoreCase(keyName)){
						return value1;
					}					
				} else if(keyName.equalsIgnoreCase(TIMEOUT_INTERVAL))
				{
					String value1 = getStringValueFromAppSetting(keyName);
					if(!value1.equalsIgnoreCase(keyName)){
						return value1;
					}					
				} else if(keyName.equalsIgnoreCase(USE_LOCAL_RAF))
				{
					String value1 = getStringValueFromAppSetting(keyName);
					if(!value1.equalsIgnoreCase(keyName)){
						return value1;
					}					
				}
			}

		} catch (Exception e2) {
		}
		
		return nullVal;
	}

	
	/**
	 * Writes to the merged map and, with saveToFile, to the current number's file. The key ctlNum,
	 * matched ignoring case, first switches to that number's file and records the number in the
	 * app-wide ctlNums list and in currCtlNum.
	 */
	public void setGlobalStringValue(String keyName, String newValue, boolean saveToFile) {
		if( keyName!=null && keyName.length() != 0 )
		{
			if(keyName.equalsIgnoreCase("ctlNum"))
			{
				doLog("GlobalMobile:setGlobalStringValue:keyName:"+keyName+": Value:"+newValue+":",4);
				// With no number stored this reads the text "null", which is neither empty nor
				// equal to newValue, so the switching branch below runs with empty mirror maps.
				String currctlNum = getGlobalStringValue(CURR_CTL_NUM);
				if(currctlNum==null)
				{
					if(newValue!=null)
					{
						String decryptNum = StringEncryption.getInstance(theContext).decrypt(newValue);
						loadCtlNumSettings(decryptNum);	
					}
				}else if(currctlNum.length()<=0) {
					if(newValue!=null)
					{
						String decryptNum = StringEncryption.getInstance(theContext).decrypt(newValue);
						loadCtlNumSettings(decryptNum);	
					}
				} else{
					doLog("GlobalMobile:setGlobalStringValue:currCtlNum:"+currctlNum+": new CtlNum:"+newValue,4);
					// The stored and new numbers are compared as passed in, before decryption,
					// ignoring case.
					if(!currctlNum.equalsIgnoreCase(newValue))
					{
						// We have a new number
						// The old number's values leave the merged map; an app-wide value of the
						// same key comes back in their place.
						for (String oldKey : this.localCtlNumGlobalConfigMap.keySet()) {
							if (localGlobalConfigMap.containsKey(oldKey))
								GlobalSettingsMap.put(oldKey, localGlobalConfigMap.get(oldKey));
							else
								GlobalSettingsMap.remove(oldKey);
						}
						// Lists get the same treatment; a key set only by the old number and the
						// bundled file is removed rather than restored, since only the app-file
						// mirror is consulted.
						for (String oldKey : this.localCtlNumGlobalConfigArrayMap.keySet()) {
							if (localGlobalConfigArrayMap.containsKey(oldKey))
								GlobalSettingsArrayMap.put(oldKey, localGlobalConfigArrayMap.get(oldKey));
							else
								GlobalSettingsArrayMap.remove(oldKey);
						}
						// The mirrors must be emptied before loading, because writeToLocalFile
						// rewrites the whole file from them and would otherwise copy the old
						// number's keys into the new file.
						this.localCtlNumGlobalConfigArrayMap.clear();
						this.localCtlNumGlobalConfigMap.clear();
						
						// loadCtlNumSettings needs the decrypted number because it builds the file
						// name from it, while currCtlNum below keeps newValue as passed.
						String decryptNum = StringEncryption.getInstance(theContext).decrypt(newValue);
						doLog("GlobalMobile:calling loadCtlNumSettings with ctlNum:"+decryptNum,4);
						if(newValue!=null)
						{
							loadCtlNumSettings(decryptNum);
						}
                    }
				}
				// By now ctlNumSettingsFile names the new number's file, so the ctlNum key written
				// further down is saved into that file.
				if(newValue!=null)
				{
					// remember all the ctlNums used
					ArrayList<String> currList = getGlobalArrayValue(CTL_NUMS);
					// A number already present is not added again, so ctlNums keeps each distinct
					// value once, in first-use order.
					if(currList==null){
						ArrayList<String> newList = new ArrayList<String>();
						newList.add(newValue);
						setGlobalAppArrayValue(CTL_NUMS,newList,true);
						doLog("GlobalMobile:setGlobalStringValue:Calling setGlobalArrayValue:"+newList.toString(),4);
					} else {
						if(!currList.contains(newValue)){
							currList.add(newValue);
							setGlobalAppArrayValue(CTL_NUMS,currList,true);
						}
					}
					// currCtlNum goes to the app-wide file rather than the number's file, which is
					// how startUp finds it before any number file is open.
					setAppGlobalStringValue(CURR_CTL_NUM, newValue, true);
				} 
			}

			// get the old value
			String currentKeyValue = getGlobalStringValue(keyName);
			// The one-argument getter returns text rather than null, so the comparison below
			// decides: a missing key is compared with "null" or an AppSettings value, and a value
			// equal to the current one ignoring case, such as "FALSE" over "false", is neither
			// stored nor saved.
			if(currentKeyValue==null) {
				GlobalSettingsMap.put(keyName,newValue);
				
				if (saveToFile == true)
				{
					// save the new value to file
					writeToLocalFile(keyName,newValue);
				}

			} else {
				// it already exists, is it different
				if(!currentKeyValue.equalsIgnoreCase(newValue))
				{
					GlobalSettingsMap.put(keyName,newValue);
					if (saveToFile == true)
					{
						writeToLocalFile(keyName,newValue);
					}
				}
			}
		}
	}	
	
	/**
	 * A null list removes the key from the merged map; a non-null list is stored by reference, so
	 * the caller's later changes to it show in the map. When saveToFile is set,
	 * writeArrayToLocalFile runs regardless and decides itself whether anything changed.
	 */
	public void setGlobalArrayValue(String keyName, ArrayList<String> newValue, boolean saveToFile) {
		if( keyName!=null && keyName.length() != 0 )
		{
			
			// get the old value
			ArrayList<String> currentKeyValue = GlobalSettingsArrayMap.get(keyName);
			if(currentKeyValue==null) {
				
				if(newValue!=null)
				{
					GlobalSettingsArrayMap.put(keyName,newValue);
				}

			} else {

				// it already exists, is it different
				if(newValue==null)
				{
					// remove from the map
					GlobalSettingsArrayMap.remove(keyName);
				} else {
					// just replace the value
					GlobalSettingsArrayMap.put(keyName,newValue);
				}
			}
			if (saveToFile == true)
			{
				writeArrayToLocalFile(keyName,newValue);
			}
		}
	}
	
	/**
	 * Same map handling as setGlobalArrayValue, but the saved copy goes to the app-wide file, so
	 * it survives switching numbers.
	 */
	public void setGlobalAppArrayValue(String keyName, ArrayList<String> newValue, boolean saveToFile) {
		if( keyName!=null && keyName.length() != 0 )
		{
			
			// get the old value
			ArrayList<String> currentKeyValue = GlobalSettingsArrayMap.get(keyName);
			if(currentKeyValue==null) {
				
				if(newValue!=null)
				{
					GlobalSettingsArrayMap.put(keyName,newValue);
				}

			} else {

				// it already exists, is it different
				if(newValue==null)
				{
					// remove from the map
					GlobalSettingsArrayMap.remove(keyName);
				} else {
					// just replace the value
					GlobalSettingsArrayMap.put(keyName,newValue);
				}
			}
			if (saveToFile == true)
			{
				writeArrayToLocalAppFile(keyName,newValue);
			}
		}
	}
	
	/**
	 * Merges rather than replaces: items of newValues missing from the stored list are appended,
	 * and none are removed. For example, stored [a, b] and new [b, c] leave [a, b, c] for the app
	 * file while the merged map holds [b, c]. A null list removes the key, and the file is
	 * rewritten only if something changed.
	 */
	void writeArrayToLocalAppFile(String keyName, ArrayList<String> newValues)
	{
		// loop and write out each new key value
		boolean didUpdate = false;
		if (localGlobalConfigArrayMap == null)
		{
			localGlobalConfigArrayMap = new HashMap<String,ArrayList<String>>();
		}
		// check to see if this exists in our current map
		ArrayList<String> currValues = localGlobalConfigArrayMap.get(keyName);
		if (newValues == null)
		{
			// remove it from the map if it exists
			if (currValues != null)
			{
				localGlobalConfigArrayMap.remove(keyName);
				didUpdate = true;
			}
		} else {
			if (currValues == null) {
				localGlobalConfigArrayMap.put(keyName, newValues);
				didUpdate = true;
			}
			else
			{
				for (int i=0;i<newValues.size();i++)
				{
					// does the old values contain our new one?  if not add it.
					if (currValues.contains(newValues.get(i)) == false)
					{
						didUpdate = true;
						currValues.add(newValues.get(i));
					}
				}
				localGlobalConfigArrayMap.put(keyName, currValues);
			}
		}
		if (didUpdate == true)
		{
			writeToLocalAppFile();
		}
	}
	
	/**
	 * A null value deletes the key from the string mirror or, when absent there, from the array
	 * mirror; a non-null value is stored unless it matches the current one ignoring case. Only an
	 * actual change triggers the full rewrite of GlobalMobile.xml.
	 */
	void writeToLocalAppFile(String keyName, String newValue)
	{
		
		String oldValue = null;
		if (newValue != null){
			oldValue = localGlobalConfigMap.get(keyName);
		}

		int changedKeyCount = 0;
		// First check our local stored data for a change, we only want to overwrite new data if it has changed
		if (localGlobalConfigMap == null)
		{
			localGlobalConfigMap = new HashMap<String,String>();
		}
		if (newValue == null)
		{
			// remove it from the map if it exists
			if (localGlobalConfigMap.containsKey(keyName)){
				localGlobalConfigMap.remove(keyName);
				changedKeyCount++;	
			} else{
				if (localGlobalConfigArrayMap.containsKey(keyName)){
					localGlobalConfigArrayMap.remove(keyName);
					changedKeyCount++;	
				}				
			}
		} else {
			if (oldValue == null) {
				// put the item in the map and write the file
				localGlobalConfigMap.put(keyName, newValue);
				changedKeyCount++;
			} else {
				if (oldValue.equalsIgnoreCase(newValue) == false)
				{
					// put the new value in the map and write the file
					localGlobalConfigMap.put(keyName, newValue);
					changedKeyCount++;
				}
			}
		}
		if(changedKeyCount>0)
		{
			doLog("GlobalMobile:writeToLocalAppFile:Key:"+keyName+": Value:"+newValue+":",4);
			writeToLocalAppFile();
		}
	}
	
	/**
	 * Rebuilds GlobalMobile.xml from both app-wide mirrors: each string becomes an element named
	 * after its key under a resources root, and each list becomes a key element holding one item
	 * child per entry. This is the layout loadFile reads back.
	 */
	private void writeToLocalAppFile()
	{
		FileOutputStream fos;
		try {
			String filename = "GlobalMobile.xml";
			doLog("GlobalMobile:wwriteToLocalAppFile:File:"+filename,4);
			// MODE_PRIVATE replaces any existing content, so everything to keep must already be in
			// the mirror maps before this runs.
			fos = theContext.openFileOutput(filename, theContext.MODE_PRIVATE);

		} catch (Exception e) {
			doLog("GlobalMobile:writeToLocalAppFile:Exception:error occurred while creating xml file"+e.toString(),1);
			return;
		}
		XmlSerializer serializer = Xml.newSerializer();
		try 
		{
			serializer.setOutput(fos,"UTF-8");
			serializer.startDocument(null, Boolean.valueOf(true));
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag(null,"resources");

    			Iterator it = this.localGlobalConfigMap.entrySet().iterator();
    			while(it.hasNext()){
                    Map.Entry pairs = (Map.Entry) it.next();
                    String key = (String)pairs.getKey();
                    String value = (String)pairs.getValue();
                    serializer.startTag(null,key);
                    serializer.text(value);
                    serializer.endTag(null,key);
                    String msg = "GlobalMobile:Writing to local file:Key = "+key+", Value = "+value;
                    doLog(msg,4);
    			}
    			
    			Iterator it2 = this.localGlobalConfigArrayMap.entrySet().iterator();
    			while(it2.hasNext()){
                    Map.Entry pairs = (Map.Entry) it2.next();
                    String key = (String)pairs.getKey();
                    ArrayList<String> values = (ArrayList<String>)pairs.getValue();
                    serializer.startTag(null,key);
                    for(int i=0;i<values.size();i++)
                    {
                    	serializer.startTag("","item");
                    	serializer.text(values.get(i));
                    	serializer.endTag("","item");
                    	doLog("GlobalMobile:Writing array item:"+values.get(i)+" to local file:array:Key = "+key,5);
                    }
                    serializer.endTag(null,key);
    			}
            serializer.endTag(null,"resources");
       		serializer.endDocument();
       		serializer.flush();
       		fos.close();

		} catch (Exception e) {
			doLog("GlobalMobile:writeToLocalAppFile:Exception:error occurred while creating xml file:"+e.toString(),4);
		}

	}

	/**
	 * Same change rules as writeToLocalAppFile but against the current number's mirrors;
	 * comparison ignores case, so "True" over a stored "true" writes nothing.
	 */
	void writeToLocalFile(String keyName, String newValue)
	{
		doLog("UUU:GlobalMobile:writeToLocalFile:keyName:"+keyName+": value:"+newValue,4);
		String oldValue = null;
		if(localCtlNumGlobalConfigMap==null)
		{
			localCtlNumGlobalConfigMap = new HashMap<String,String>();
		}
		if(localCtlNumGlobalConfigArrayMap==null)
		{
			localCtlNumGlobalConfigArrayMap = new HashMap<String,ArrayList<String>>();
		}
		
		if (newValue != null){
			oldValue = localCtlNumGlobalConfigMap.get(keyName);
		}

		int changedKeyCount = 0;
		// First check our local stored data for a change, we only want to overwrite new data if it has changed

		if (newValue == null)
		{
			// remove it from the map if it exists
			if (localCtlNumGlobalConfigMap.containsKey(keyName))
			{
				localCtlNumGlobalConfigMap.remove(keyName);
				changedKeyCount++;
			} else { 
				if (localCtlNumGlobalConfigArrayMap.containsKey(keyName))
				{
					localCtlNumGlobalConfigArrayMap.remove(keyName);
					changedKeyCount++;
				}
			}
		} else {
			if (oldValue == null) {
				// put the item in the map and write the file
				localCtlNumGlobalConfigMap.put(keyName, newValue);
				doLog("UUU:GlobalMobile:writeToLocalFile:keyName:"+keyName+":currValue is null",4);
				changedKeyCount++;
			} else {
				if (oldValue.equalsIgnoreCase(newValue) == false)
				{
					doLog("UUU:GlobalMobile:writeToLocalFile:keyName:"+keyName+":currValue:"+oldValue+": new value:"+newValue+":",4);
					// put the new value in the map and write the file
					localCtlNumGlobalConfigMap.put(keyName, newValue);
					changedKeyCount++;
				}else{
					doLog("UUU:GlobalMobile:writeToLocalFile:keyName:"+keyName+":currValue:"+oldValue+": new value:"+newValue+":",4);
				}
			}
		}
		if(changedKeyCount>0)
		{
			doLog("UUU:GlobalMobile:writeToLocalFile:Key:"+keyName+": Value:"+newValue+":",4);
			writeToLocalFile();
		} else{
			doLog("UUU:GlobalMobile:writeToLocalFile:keyName:"+keyName+":currValue:"+oldValue+": new value:"+newValue+":",4);
		}
	}
	
	/**
	 * Compares with != on references, so with a null newValue a key counts as changed exactly when
	 * the mirror holds a value for it; deleteGlobalStringsValue, the only caller here, passes
	 * null. All keys share one rewrite.
	 */
	void writeKeysToLocalFile(ArrayList<String> keyNames, String newValue)
	{
		// we want to overwrite multiple existing keys and save them out to local file with daisy chain
		if(keyNames!=null)
		{
			int changedKeyCount = 0;
			if(localCtlNumGlobalConfigMap==null)
			{
				localCtlNumGlobalConfigMap = new HashMap<String,String>();
			}
			
			for(int i=0;i<keyNames.size();i++)
			{
				String keyName = keyNames.get(i);
				if (newValue != localCtlNumGlobalConfigMap.get(keyName)){
					changedKeyCount++;
					// Its changed, lets take care of it
					if (newValue == null)
					{
						// remove it from the map if it exists
						localCtlNumGlobalConfigMap.remove(keyName);
					} else {
						localCtlNumGlobalConfigMap.put(keyName, newValue);
					}
					
				}
			}
			if (changedKeyCount > 0)
			{
				writeToLocalFile();
			}
		}
	}
	
	/**
	 * Unlike the app-wide version this replaces the stored list, but only when the sizes differ or
	 * an item of the new list is missing from it, ignoring order. For example, [a, b] over [b, a]
	 * writes nothing, while [a] over [a, b] rewrites the file.
	 */
	void writeArrayToLocalFile(String keyName, ArrayList<String> newValues)
	{
		// loop and write out each new key value
		boolean didUpdate = false;
		if (localCtlNumGlobalConfigArrayMap == null)
		{
			localCtlNumGlobalConfigArrayMap = new HashMap<String,ArrayList<String>>();
		}
		// check to see if this exists in our current map
		ArrayList<String> currValues = localCtlNumGlobalConfigArrayMap.get(keyName);
		if (newValues == null)
		{
			// remove it from the map if it exists
			if (currValues != null)
			{
				localCtlNumGlobalConfigArrayMap.remove(keyName);
				didUpdate = true;
			}
		} else {
			if (currValues == null) {
				localCtlNumGlobalConfigArrayMap.put(keyName, newValues);
				didUpdate = true;
			}
			else
			{
				if(currValues.size()== newValues.size())
				{
					for (int i=0;i<newValues.size();i++)
					{
						// replace the stored list if it lacks an item of the new one
						if (currValues.contains(newValues.get(i)) == false)
						{
							didUpdate = true;
							localCtlNumGlobalConfigArrayMap.put(keyName, newValues);
							break;
						}
					}
				} else {
					didUpdate = true;
					localCtlNumGlobalConfigArrayMap.put(keyName, newValues);
				}

			}
		}
		if (didUpdate == true)
		{
			doLog("GlobalMobile:writeArrayToLocalFile:Key:"+keyName+": Value:"+String.valueOf(newValues)+":",4);
			writeToLocalFile();
		}
	}
	
	/**
	 * Writes the current number's mirrors in the same layout as the app-wide file; the name comes
	 * from ctlNumSettingsFile, and any failure to open it returns without writing.
	 */
	private void writeToLocalFile()
	{
		FileOutputStream fos;
		String filename = "";
		try {
			filename = ctlNumSettingsFile;
			doLog("UUU:GlobalMobile:writeToLocalFile:File:"+filename,4);
			fos = theContext.openFileOutput(filename, theContext.MODE_PRIVATE);

		} catch (Exception e) {
			doLog("UUU:GlobalMobile:writeToLocalFile:Exception:error occurred while creating xml file"+e.toString(),1);
			return;
		}
		XmlSerializer serializer = Xml.newSerializer();
		try 
		{
			serializer.setOutput(fos,"UTF-8");
			serializer.startDocument(null, Boolean.valueOf(true));
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag(null,"resources");

    			Iterator it = this.localCtlNumGlobalConfigMap.entrySet().iterator();
    			while(it.hasNext()){
                    Map.Entry pairs = (Map.Entry) it.next();
                    String key = (String)pairs.getKey();
                    String value = (String)pairs.getValue();
                    serializer.startTag(null,key);
                    serializer.text(value);
                    serializer.endTag(null,key);
    			}
    			
    			Iterator it2 = this.localCtlNumGlobalConfigArrayMap.entrySet().iterator();
    			while(it2.hasNext()){
                    Map.Entry pairs = (Map.Entry) it2.next();
                    String key = (String)pairs.getKey();
                    ArrayList<String> values = (ArrayList<String>)pairs.getValue();
                    serializer.startTag(null,key);
                    for(int i=0;i<values.size();i++)
                    {
                    	serializer.startTag("","item");
                    	serializer.text(values.get(i));
                    	serializer.endTag("","item");
                    }
                    serializer.endTag(null,key);
    			}
            serializer.endTag(null,"resources");
       		serializer.endDocument();
       		serializer.flush();
       		fos.close();

		} catch (Exception e) {
			doLog("UUU:GlobalMobile:Exception:error occurred while creating xml file:"+e.toString(),4);
		}

	}
	
	/**
	 * A null value is ignored entirely. Outside the ctlNum case it returns early when the merged
	 * map already holds the value ignoring case, so nothing is saved even if the app file lacks
	 * the key; a bundled "true", for example, makes storing "TRUE" do nothing.
	 */
	public void setAppGlobalStringValue(String keyName, String newValue, boolean saveToFile) {
		if( keyName!=null && keyName.length() != 0 && newValue!=null )
		{
			if(keyName.equalsIgnoreCase("ctlNum"))
			{
				// Here the number is used as passed to build the file name, and on a switch the
				// old number's keys stay in the merged map because only the mirrors are cleared.
				String currctlNum = getGlobalStringValue(CURR_CTL_NUM);
				if(currctlNum==null)
				{
					loadCtlNumSettings(newValue);
				}else if(currctlNum.length()<=0) {
					loadCtlNumSettings(newValue);
				} else if(!currctlNum.equalsIgnoreCase(newValue)) {
					// We have a new number
					this.localCtlNumGlobalConfigMap.clear();
					this.localCtlNumGlobalConfigArrayMap.clear();
					loadCtlNumSettings(newValue);
				}
				doLog("GlobalMobile:setAppGlobalStringValue:keyName:"+keyName+": Value:"+newValue+":",4);
				// remember all the ctlNums used
				ArrayList<String> currList = getGlobalArrayValue(CTL_NUMS);
				if(currList==null){
					ArrayList<String> newList = new ArrayList<String>();
					newList.add(newValue);
					setGlobalAppArrayValue(CTL_NUMS,newList,true);
					doLog("GlobalMobile:setAppGlobalStringValue:Calling setGlobalArrayValue:"+newList.toString(),4);
				} else if(!currList.contains(newValue)){
					currList.add(newValue);
					setGlobalAppArrayValue(CTL_NUMS,currList,true);
				}
				// CURR_CTL_NUM is not ctlNum, so this nested call takes the plain branch and goes
				// no deeper.
				setAppGlobalStringValue(CURR_CTL_NUM, newValue, true);
			} else {
				// nothing to do if the value has not changed
				String currentKeyValue = GlobalSettingsMap.get(keyName);
				if(currentKeyValue!=null && currentKeyValue.equalsIgnoreCase(newValue))
				{
					return;
				}
				GlobalSettingsMap.put(keyName,newValue);
			}
			// In the ctlNum case the key itself was not put into GlobalSettingsMap; saving here
			// reaches only the app-wide mirror and file.
			if (saveToFile == true)
			{
				doLog("GlobalMobile:setAppGlobalStringValue:writeToLocalAppFile:keyName:"+keyName+": Value:"+newValue,4);
				writeToLocalAppFile(keyName,newValue);
			}
		}
	}
	
	/**
	 * Rejects a null key, the text "null" and an empty key. Stores "true" or "false" in the merged
	 * map and hands it to writeToLocalFile under the key itself with saveToFile, otherwise under
	 * "tmp_" plus the key, such as tmp_flag for flag. loadFile drops tmp_ keys while theState is
	 * 0, so an unsaved value lasts only until the maps are reloaded.
	 */
	public void setGlobalBooleanValue(String keyName, boolean newValue, boolean saveToFile) {
		
		try {
			if(keyName==null) {
				doLog("GlobalMobile:setGlobalBooleanValue:Key is null",5);
			} else {
				if(keyName.equalsIgnoreCase("null")) {
					doLog("GlobalMobile:setGlobalBooleanValue:Key is null",5);
				} else if (keyName.length()<=0) {
					doLog("GlobalMobile:setGlobalBooleanValue:Key is empty",5);
				} else {
					String boolVal = "false";
					if(newValue){
						boolVal = "true";
					}
					GlobalSettingsMap.put(keyName, boolVal);
					if (saveToFile == true)
					{
						// save the new value to file
						writeToLocalFile(keyName,boolVal);
					} else {
						// Save a temporary copy used for the local file that is regenerated when switched to another ctlnum
						writeToLocalFile("tmp_"+keyName,boolVal);
					}
					

				}
			}
		} catch (Exception e) {
			doLog("GlobalMobile:setGlobalBooleanValue:Exception saving:"+newValue+" for key:"+keyName+":Exception:"+e.toString(),1);
		}

	}
	
	/**
	 * Same key checks and storage rules as setGlobalBooleanValue, storing the decimal text of the
	 * number, for example "42" for 42.
	 */
	public void setGlobalIntValue(String keyName, int newValue, boolean saveToFile) {
			
			try {
				if(keyName==null) {
					doLog("GlobalMobile:setGlobalBooleanValue:Key is null",5);
				} else {
					if(keyName.equalsIgnoreCase("null")) {
						doLog("GlobalMobile:setGlobalBooleanValue:Key is null",5);
					} else if (keyName.length()<=0) {
						doLog("GlobalMobile:setGlobalBooleanValue:Key is empty",5);
					} else {
						String boolVal = String.valueOf(newValue);
						GlobalSettingsMap.put(keyName, boolVal);
						if (saveToFile == true)
						{
							// save the new value to file
							writeToLocalFile(keyName,boolVal);
						} else {
							// Save a temporary copy used for the local file that is regenerated when switched to another ctlnum
							writeToLocalFile("tmp_"+keyName,boolVal);
						}
						

					}
				}
			} catch (Exception e) {
				doLog("GlobalMobile:setGlobalIntValue:Exception saving:"+newValue+" for key:"+keyName+":Exception:"+e.toString(),1);
			}

		}
	
	/**
	 * Reads only the merged map; any text other than "true" ignoring case, such as "yes", gives
	 * false, and only a missing key returns defaultValue.
	 */
	public boolean getGlobalBooleanValue(String keyName, boolean defaultValue){
		boolean retVal = defaultValue;
		try {

			String boolVal = this.GlobalSettingsMap.get(keyName);
			if(boolVal!=null)
			{
				retVal = Boolean.valueOf(boolVal);
			}
		} catch (Exception e) {
		}
		
		return retVal;
	}
	
	/**
	 * A stored value that is not a decimal int, such as "12a", makes Integer.valueOf throw and the
	 * catch returns defaultValue.
	 */
	public int getGlobalIntValue(String keyName, int defaultValue){
		int retVal = defaultValue;
		try {

			String intVal = this.GlobalSettingsMap.get(keyName);
			if(intVal!=null)
			{
				retVal = Integer.valueOf(intVal);
			}
		} catch (Exception e) {
		}
		
		return retVal;	
	}

	/**
	 * Reads the whole asset into one buffer sized by available() and decodes it with the platform
	 * default charset. After an IOException the open is tried once more with the same name; a
	 * second failure or any other exception returns false. Parse errors are caught inside
	 * loadFile, so they still return true.
	 */
	public boolean LoadBundledFile()
	{
		boolean isLoaded = true;
		try {
			doLog("GlobalMobile:LoadBundledFile:Opening bundled file",4);
			InputStream is;
			try {
				is = theContext.getAssets().open("IDTMobileGlobalSettings.xml");
			} catch (IOException e2) {
				doLog("GlobalMobile:LoadBundledFile:Error Opening bundled file:IDTMobileGlobalSettings.xml - "+e2.toString(),1);
				is = theContext.getAssets().open("IDTMobileGlobalSettings.xml");
			}
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String fileData = new String(buffer);
			doLog("GlobalMobile:loadFile:IDTMobileGlobalSettings.xml:\n"+fileData,4);
			
			// As BUNDLE_FILE this fills only the merged maps, and loadFile parses it only while
			// fileLoaded is false.
			this.loadFile(fileData, BUNDLE_FILE,false);
		}	
		catch (Exception e1) {
			doLog("GlobalMobile:"+"load Bundled File failed:"+ e1.toString(),1);
		    isLoaded = false;
		}
		return isLoaded;
	}
	
	/**
	 * Order matters: the bundled file loads first so the app file overrides it, and the number
	 * file loads last, chosen by the currCtlNum the app file supplied. Afterwards carrier, SIM and
	 * airplane-mode state are refreshed, UnrestrictedLogin is set to False in memory, and UnixTime
	 * is derived when some file loaded.
	 */
	void startUp()
	{
		doLog("GlobalMobile:startup:LoadBundledFile",4);
		boolean bundledLoaded = LoadBundledFile();
		doLog("GlobalMobile:startup:LoadAppFile",4);
		LoadAppFile();
		
		// fileLoaded is true here only when LoadAppFile succeeded; otherwise the bundled result
		// decides, so a missing app file still counts as loaded when the asset opened.
		if(fileLoaded == false){
			fileLoaded = bundledLoaded;
		}
		doLog("GlobalMobile:After LoadAppFile:"+this.localGlobalConfigMap.toString(),4);
		doLog("GlobalMobile:After LoadAppFile:"+GlobalSettingsMap.toString(),4);
		String currCtl = this.GlobalSettingsMap.get("currCtlNum");
		doLog("GlobalMobile:startup:loadCtlNumSettings:ctlNum:"+currCtl,4);
		
		// The stored number is decrypted before use. A missing currCtlNum sets the file name to
		// ""; an empty value or the text "null" leaves the name as it was.
		if(currCtl!=null)
		{
			if(currCtl.length()>0){
				if(!currCtl.equalsIgnoreCase("null"))
				{
					loadCtlNumSettings(StringEncryption.getInstance(theContext).decrypt(currCtl));
				} 
			}
		}else {
			ctlNumSettingsFile="";
		}
		doLog("GlobalMobile:After loadCtlNumSettings:"+GlobalSettingsMap.toString(),4);
		
		// A missing, empty or "-1" slot all give -1 for captureCarrierInfo; a non-numeric value
		// makes Integer.valueOf throw out of startUp.
		String AppLineSlotStr = this.GlobalSettingsMap.get("AppLineSlot");
		int AppLineSlot = -1;
		if(AppLineSlotStr!=null)
		{
			if(AppLineSlotStr.length()>0){
				if(!AppLineSlotStr.equalsIgnoreCase("-1"))
				{
					AppLineSlot = Integer.valueOf(AppLineSlotStr);
				}
			}
		}
		PhoneCountry.getInstance(this.theContext).captureCarrierInfo(AppLineSlot);
		
		PhoneCountry.getInstance(this.theContext).getUniqueSimInfo();
		// setAirplaneMode also runs validateSimCard; the catch calls validateSimCard directly so
		// the SIM flags are still computed when reading airplane mode throws.
		try {
			isAirplaneMode = PhoneCountry.isAirplaneModeOn(this.theContext);
			doLog("GlobalMobile:setAirplaneMode:"+isAirplaneMode,4);
			setAirplaneMode(isAirplaneMode);

		} catch (Exception e) {
			// Check to see if we are using the primary SIM card
			validateSimCard();
		}
		// saveToFile is false, so the value is held only in memory and reads as False after each
		// startUp until a caller changes it.
		setGlobalStringValue(UNRESTRICTED_LOGIN, "False", false);
		if(fileLoaded==true)
		{
			// UnixTime is saved with saveToFile, so it goes into the current number's file when
			// one is open.
			setCreatedDate();
		}
	}
	
	/**
	 * Parses an XML string whose resources root holds one element per key. An element with more
	 * than one child node is read as a list of its children's text, any other as a single text
	 * value. Values go into the merged maps and, for APP_FILE or CTL_NUM_FILE, into the matching
	 * mirror. Once fileLoaded is true, nothing is parsed unless fileType is 2.
	 */
	void loadFile(String fileData, int fileType, boolean saveToLocalFile)
	{	
		try {
			doLog("GlobalMobile:loadFile:data:"+fileData,4);
		} catch (Exception e1) {
			doLog("GlobalMobile:"+"loadFile:Start Error:"+ e1.toString(), 1);
		}
		doLog("loadFile:"+fileLoaded,4);
		
	try {
			
			if(!fileLoaded ||
					fileType == 2) 
			{
				if(saveToLocalFile)
				{
					doLog("GlobalMobile:loadFile:Loading App File",4);
				}
				else{
					doLog("GlobalMobile:loadFile:Loading Bundle File",4);
				}
				TheInputSource.setCharacterStream(new StringReader(fileData));
				// Parse the file we were given
				TheDoc = TheDocumentBuilder.parse(TheInputSource);
				
				
				// get the list of elements and send them out
				NodeList items = TheDoc.getElementsByTagName("resources");
				doLog("GlobalMobile:loadFile:Checking Items count",4);
				if(items==null)
				{
					doLog("GlobalSettings:LoadFile:No Elements found named resources",5);
					return;
				}
				doLog("GlobalMobile:loadFile:Items count:"+items.getLength(),4);
				for(int i=0;i<items.getLength();i++) {
					// this is the resources node, it should only be length of 1
					Node item = items.item(i);
					if(item==null) {
						continue;
					}
					doLog("GlobalMobile:loadFile:Node item:"+item.getNodeName(),4);
					NodeList properties = item.getChildNodes();
					if(properties==null) {
						continue;
					}
					doLog("GlobalMobile:loadFile:properties count:"+properties.getLength(),4);
					for(int p=0;p<properties.getLength();p++) {
						// check if this is an array
						Node property = properties.item(p);
						if(property==null) {
							continue;
						}
						// Each property has its own catch, so one bad element is skipped and the
						// rest still load.
						try {
							doLog("GlobalMobile:loadFile:Node property:"+property.getNodeName(),4);
							NodeList subProperties = property.getChildNodes();
							ArrayList<String> propertyArray = new ArrayList<String>();
							String propertyName = property.getNodeName();
							// For example, <k>v</k> has one text child and is a single value,
							// while <k><item>a</item><item>b</item></k> has two children and
							// becomes the list [a, b].
							if(subProperties.getLength()>1) {
								// We found an array
								doLog("GlobalMobile:loadFile:found:#"+subProperties.getLength()+" properties for:"+property.getNodeName(),4);
								for(int s=0;s<subProperties.getLength();s++) {
									Node subProperty = null;
									try {
										subProperty = subProperties.item(s);
										if(subProperty==null) {
											continue;
										}
										 doLog("GlobalMobile:loadFile:Node subproperty:"+subProperty.getNodeName(),4);
										 // A text child, such as whitespace between item elements,
										 // has no first child, so this throws and the inner catch
										 // skips it; only element children add values.
										 propertyArray.add(subProperty.getFirstChild().getNodeValue());
										 doLog("GlobalMobile:loadFile:Node SubProperty Value:"+subProperty.getFirstChild().getNodeValue(),4);
									} catch (Exception e) {
										try {
											doLog("GlobalMobile:loadFile:Node SubProperty:"+subProperty.getNodeName()+" Error:"+e.toString(),4);
										}catch (Exception e2) {
										}
									}
								}

								
							} else {

								    // Do not use tmp files for bundled or app file loads.
								    if (theState == 0)
								    {
								    	// With theState 0, keys starting with tmp_ are dropped, so
								    	// temporary values written without saveToFile do not
								    	// survive a reload.
								    	if(!propertyName.startsWith("tmp_"))
								    	{
								    		// we have a regular key
								    		// put it into the lists
								    		if(fileType==APP_FILE)
								    		{
								    			localGlobalConfigMap.put(propertyName,property.getFirstChild().getNodeValue());
								    		} else if (fileType==CTL_NUM_FILE){
								    			localCtlNumGlobalConfigMap.put(propertyName,property.getFirstChild().getNodeValue());
								    		}
								    		// For the bundled file only this merged-map put runs;
								    		// a node with no first child, such as an empty element
								    		// or whitespace directly under resources, throws here
								    		// or just above and the catch skips it.
								    		GlobalSettingsMap.put(propertyName, property.getFirstChild().getNodeValue());
								    	}
								    } else if (theState > 0) {
								    	// we have a regular key
										// put it into the lists
								    	if(propertyName.startsWith("tmp_")) {
								    		// we have a temporary value, we might need to change the property name
								    		doLog("GlobalMobile:key:"+propertyName,4);
								    		// Strips the four-character tmp_ prefix, so tmp_flag
								    		// is stored as flag and either overwrites or is
								    		// overwritten by a plain flag entry, depending on the
								    		// order the parsed file lists them.
								    		String key = propertyName.substring(4);
								    		doLog("GlobalSettings:changed key:"+key,4);
								    		if(fileType==APP_FILE)
								    		{
								    			localGlobalConfigMap.put(key,property.getFirstChild().getNodeValue());
								    		} else
								    		if(fileType==CTL_NUM_FILE)
								    		{
								    			localCtlNumGlobalConfigMap.put(key,property.getFirstChild().getNodeValue());
								    		}
								    		GlobalSettingsMap.put(key, property.getFirstChild().getNodeValue());
								    	} else {
								    		// Use the actual key
								    		if(fileType==APP_FILE)
								    		{
								    			localGlobalConfigMap.put(propertyName,property.getFirstChild().getNodeValue());
								    		} else if (fileType==CTL_NUM_FILE){
								    			localCtlNumGlobalConfigMap.put(propertyName,property.getFirstChild().getNodeValue());
								    		}
								    		GlobalSettingsMap.put(propertyName, property.getFirstChild().getNodeValue());
								    	}
								    } else {
								    	doLog("GlobalMobile:loadFile:Node Property Value:"+property.getFirstChild().getNodeValue(),4);
										doLog("GlobalMobile:saving to global map:Key:"+propertyName+": value:"+property.getFirstChild().getNodeValue()+":",5);
								    	if(fileType==APP_FILE)
								    	{
								    		localGlobalConfigMap.put(propertyName,property.getFirstChild().getNodeValue());
								    	} else if (fileType==CTL_NUM_FILE){
								    		localCtlNumGlobalConfigMap.put(propertyName,property.getFirstChild().getNodeValue());
								    	}
								    	GlobalSettingsMap.put(propertyName, property.getFirstChild().getNodeValue());
								    }
							}
							
							// add the array if we found one
							if(propertyArray.size()>0) {
								// A list element whose children all failed to give text leaves
								// propertyArray empty, and that key is then stored nowhere.
								doLog("GlobalMobile:loadFile:Adding Array for node:"+property.getNodeName(),5);
								   // Do not use tmp files for bundled or app file loads.
								   if (theState == 0) 
								   {
								   		// Lists follow the same tmp_ rule as single values.
								   		if(!propertyName.startsWith("tmp_"))
								   		{
									   		// put into saved array
										    if(fileType==APP_FILE)
								   			{
									   			localGlobalConfigArrayMap.put(propertyName, propertyArray);
								   			} else if(fileType==CTL_NUM_FILE)
								   			{
									   			localCtlNumGlobalConfigArrayMap.put(propertyName, propertyArray);
								   			}
										    GlobalSettingsArrayMap.put(propertyName, propertyArray);
								   		}
								    } else if (theState > 0){
									    if(!propertyName.startsWith("tmp_"))
									    {
									    	// put into the saved array
										    if(fileType==APP_FILE)
								   			{
										    	localGlobalConfigArrayMap.put(propertyName, propertyArray);
								   			} else if(fileType==CTL_NUM_FILE)
								   			{
									    		localCtlNumGlobalConfigArrayMap.put(propertyName, propertyArray);
								   			}
								    		GlobalSettingsArrayMap.put(propertyName, propertyArray);
									    }
									    else{
									    	// need to strip off the prefix for the temp to maintain order in file
									    	doLog("GlobalMobile:key:"+propertyName,4);
								    		// Same four-character prefix strip as for single
								    		// values.
								    		String key = propertyName.substring(4);
								    		doLog("GlobalMobile:changed key:"+key,4);
										    if(fileType==APP_FILE)
									   			{
										    		localGlobalConfigArrayMap.put(key, propertyArray);
									   			} else if(fileType==CTL_NUM_FILE)
									   			{
										    		localCtlNumGlobalConfigArrayMap.put(key, propertyArray);
									   			}
											GlobalSettingsArrayMap.put(key, propertyArray);
									    }
								    } else{
									    if(fileType==APP_FILE)
								   			{
									    		localGlobalConfigArrayMap.put(propertyName, propertyArray);
								   			} else if(fileType==CTL_NUM_FILE)
								   			{
									    		localCtlNumGlobalConfigArrayMap.put(propertyName, propertyArray);
								   			}
									    
									    // just put the value in the map
									    GlobalSettingsArrayMap.put(propertyName, propertyArray);
								    }
							}
						} catch (Exception e) {
							doLog("GlobalMobile:loadFile:Node property:"+property.getNodeName()+" Error:"+e.toString(),4);
							continue;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			doLog("GlobalSettings:"+"Load File failed:"+e.toString(),1);
		}
	}
	
	/**
	 * Points ctlNumSettingsFile at the number's own file, for example 42 becomes
	 * 42_GlobalMobile.xml, reads it line by line, parses it as CTL_NUM_FILE and copies its mirrors
	 * into the merged maps. A null or empty number changes nothing.
	 */
	void loadCtlNumSettings(String ctlNum)
	{
		if(ctlNum != null)
		{
			if (ctlNum.length()>0) {
				ctlNumSettingsFile = ctlNum+"_GlobalMobile.xml";
				doLog("loadCtlNumSettings:ctlNum:"+ctlNum+":", 4);
				// A missing file throws from openFileInput and is only logged; ctlNumSettingsFile
				// still names it, so the next saved value creates it.
				try
				{

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(theContext.openFileInput(ctlNumSettingsFile)));
										
						StringBuffer sb = new StringBuffer();
						String line = null;
						while ((line = reader.readLine()) != null) {
							doLog("GlobalMobile:loadCtlNumSettings:data:"+line+"\n",4);
								sb.append(line+"\n");
						}
						reader.close();
						doLog("UUU:GlobalMobile:loadCtlNumSettings:data:"+sb.toString(),4);
						doLog("UUU:GlobalMobile:loadCtlNumSettings:file size:"+sb.toString().length(),4);
					// The copy loops below repeat what loadFile already put, and also carry over
					// mirror entries present before this call.
					loadFile(sb.toString(),CTL_NUM_FILE,true);
					
					Iterator it = this.localCtlNumGlobalConfigMap.entrySet().iterator();
					while (it.hasNext()){
	                    Map.Entry pairs = (Map.Entry) it.next();
	                    String key = (String)pairs.getKey();
	                    String value = (String)pairs.getValue();
	                    GlobalSettingsMap.put(key, value);
					}
					
					Iterator it2 = this.localCtlNumGlobalConfigArrayMap.entrySet().iterator();
			        while(it2.hasNext()){
	                    Map.Entry pairs = (Map.Entry) it2.next();
	                    String key = (String)pairs.getKey();
	                    ArrayList<String> values = (ArrayList<String>)pairs.getValue();
	                    GlobalSettingsArrayMap.put(key, values);
			        }
				doLog("UUU:GlobalMobile:loadCtlNumSettings:GlobalSettingsMap:"+GlobalSettingsMap.toString(),4);
				doLog("UUU:GlobalMobile:App File has been loaded",4);
				} catch(Exception e) {
					Logger.log("GlobalMobile:Unable to load:"+ctlNumSettingsFile, 1);
				}
				// AuthKeys is filled from the stored, decrypted authToken, ctlNum and phoneNumber
				// only when it holds no token yet; this runs even when the file failed to load,
				// using whatever the merged map holds.
				AuthKeys authKeys = AuthKeys.createInstance(theContext);
				if(getGlobalStringValue("authToken", null)!=null &&
						authKeys.authToken.length()<=0) {
					authKeys.authToken = StringEncryption.getInstance(theContext).decrypt(getGlobalStringValue("authToken"));
					authKeys.ctlNum = StringEncryption.getInstance(theContext).decrypt(getGlobalStringValue("ctlNum"));
					authKeys.phoneNumber = StringEncryption.getInstance(theContext).decrypt(getGlobalStringValue("phoneNumber"));
				}
			}
			
			
		}
	}
	
	/**
	 * Reads GlobalMobile.xml into the app-wide mirrors and copies them over the merged maps, so
	 * app values replace bundled ones. A missing file is caught and returns false without touching
	 * fileLoaded; success sets fileLoaded, after which loadFile parses only number files.
	 */
	boolean LoadAppFile()
	{
		boolean isLoaded = true;
		try {
			doLog("GlobalMobile:LoadAppFile started",4);
			
			String filename = "GlobalMobile.xml";
			doLog("GlobalMobile:LoadAppFile:Trying to load file:"+filename,4);
			
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(theContext.openFileInput(filename)));
								
				StringBuffer sb = new StringBuffer();
				String line = null;
				int lineNum = 0;
				while ((line = reader.readLine()) != null) {
						doLog("GlobalMobile:LoadAppFile:data:"+lineNum+":"+line+"\n",4);
						sb.append(line+"\n");
					lineNum++;
				}
				reader.close();

			// saveToLocalFile only changes which log message loadFile emits.
			loadFile(sb.toString(),APP_FILE,true); 
			// copy the local config map to the global settings map so it is used in future calls
			Iterator it = this.localGlobalConfigMap.entrySet().iterator();
			
	        while (it.hasNext()) 
	        {
	            Map.Entry pairs = (Map.Entry) it.next();
	            String key = (String)pairs.getKey();
	            String value = (String)pairs.getValue();
	            doLog("UUU:GlobalMobile:LoadAppFile:key:"+key+": value:"+value,4);
	            GlobalSettingsMap.put(key,value);
	        }
	        
	        // Do the same with the array file map
			Iterator it2 = this.localGlobalConfigArrayMap.entrySet().iterator();
			
	        while (it2.hasNext()) 
	        {
	            Map.Entry pairs = (Map.Entry) it2.next();
	            String key = (String)pairs.getKey();
	            ArrayList<String> values = (ArrayList<String>)pairs.getValue();
	            GlobalSettingsArrayMap.put(key,values);
	        }
	        doLog("GlobalMobile:loadCtlNumSettings:GlobalSettingsMap:"+GlobalSettingsMap.toString(),4);
			doLog("GlobalMobile:App File has been loaded",4);
			fileLoaded = true;
			doLog("GlobalMobile:App File has been loaded:"+fileLoaded,4);	        
		} catch(Exception e) {
			doLog("UUU:GlobalMobile:LoadAppFile:Unable to load file, loading bundled file",4);
			isLoaded = false;
		}
		return isLoaded;
	}
	
	

	
	// Logging is disabled
	void doLog(String msg, int level)
	{
	}
	
	// Allow manual setting of the airplane mode
		public void setAirplaneMode(boolean planeEnabled)
		{
			// Airplane mode clears both SIM flags and its absence sets them; validateSimCard then
			// recomputes them when RegisteredSim is stored, so the values set here stay only
			// otherwise.
			isAirplaneMode = planeEnabled;
			usingAcctSim = !planeEnabled;
			usingConfirmedSim = !planeEnabled;
			doLog("GlobalMobile:setAirplaneMode:isAirplaneMode:"+isAirplaneMode+": usingAcctSim:"+usingAcctSim,4);
			doLog("GlobalMobile:setAirplaneMode:isAirplaneMode:"+isAirplaneMode+": usingConfirmedSim:"+usingConfirmedSim,4);
			validateSimCard();
		}

		// Check whether the current SIM is the registered or the confirmed one
		void validateSimCard()
		{
			// Compares the current SIM identifier for the stored slot with RegisteredSim and
			// currentSim, ignoring case. When neither matches, the device's own number is compared
			// with the stored number after AltStringEncryption decryption, and a match counts as
			// the account SIM but not the confirmed one. With no RegisteredSim stored, the flags
			// keep their earlier values.
			doLog("GlobalMobile:validateSimCard",4);
			// Check to see if we are using the primary SIM card
			String AppLineSlotStr = getGlobalStringValue("AppLineSlot", "");
			int AppLineSlot = -1;
			if(AppLineSlotStr.length()>0){
				AppLineSlot = Integer.valueOf(AppLineSlotStr);
			}
			
			String tempId = PhoneCountry.getInstance(theContext).getUniqueSimInfo(AppLineSlot);
			String sim1Id = getGlobalStringValue("RegisteredSim", null);
			String sim2Id = getGlobalStringValue("currentSim", null);
			Logger.log("GlobalMobile:validateSimCard:simIdentifier:"+tempId,4);
			Logger.log("GlobalMobile:validateSimCard:registeredSimIdentifier:"+sim1Id,4);
			Logger.log("GlobalMobile:validateSimCard:currentSim:"+sim2Id,4);
			if (sim1Id != null){
				usingAcctSim = tempId.equalsIgnoreCase(sim1Id);
				usingConfirmedSim = tempId.equalsIgnoreCase(sim2Id);
				if(usingConfirmedSim == false && usingAcctSim == false){
					usingAcctSim = false;
					usingConfirmedSim = false;
					// Check if the sim card numbers match
					String number = PhoneCountry.getInstance(this.theContext).getLocalNumber();
					if(number != null)
					{
						String encNum = this.getGlobalStringValue(THE_MOBILE_PHONE_NUM);
						String decNum = AltStringEncryption.getInstance(this.theContext).decrypt(encNum);
						Logger.log("GlobalMobile:validateSimCard:storedPhone:"+decNum,4);
						Logger.log("GlobalMobile:validateSimCard:getLocalNumber:"+number, 4);
						if(number.equalsIgnoreCase(decNum))
						{
							Logger.log("GlobalMobile:validateSimCard:numbers match, setting acct sim to true", 4);
							usingAcctSim = true;
							usingConfirmedSim = false;
						}
					}
				}
			}
		}
		
		/**
		 * A missing key or any text other than TRUE, ignoring case, gives false.
		 */
		public boolean appWasRegistered(){
			boolean isReg = false;
			String regstatus = getGlobalStringValue(GlobalMobile.APP_REGISTERED, null);
			if(regstatus!=null){
				if(regstatus.equalsIgnoreCase("TRUE")){
					isReg = true;
				} else {
					isReg = false;
				}
			}
			return isReg;
		}
		
		/**
		 * Kept in the app-wide file, so the choice stays in effect across numbers.
		 */
		public void setUseNoSim(boolean useNoSimAccess)
		{
			if (useNoSimAccess)
			{
				setAppGlobalStringValue("useNoSim", "true", true);
			}
			else
			{
				setAppGlobalStringValue("useNoSim", "false", true);
			}
		}
		
		public boolean useNoSim()
		{
			// A missing key or any text other than "true", ignoring case, gives false.
			boolean rVal = false;
			String noSim = getGlobalStringValue("useNoSim", null);
			if (noSim != null)
			{
				if (noSim.equalsIgnoreCase("true"))
				{
					rVal = true;
				}
				else
				{
					rVal = false;
				}
			}
			return rVal;
		}
		
		// Are we using the confirmed SIM card?
		public boolean usingConfirmedSim()
		{
			// Each call re-reads airplane mode and recomputes both SIM flags first. With useNoSim
			// on and no SIM present it returns true whatever the flags say.
			doLog("GlobalMobile:usingConfirmedSim:"+usingConfirmedSim,4);
			isAirplaneMode = PhoneCountry.isAirplaneModeOn(this.theContext);
			setAirplaneMode(isAirplaneMode);
			// if we are using no sim and there is no sim present, we are good to go with a confirmed sim
			if(useNoSim())
			{
				if(!PhoneCountry.getInstance(theContext).hasSim())
				{
					return true;
				}
			}
			return usingConfirmedSim;
		}
		
		// Are we using the registered SIM card?
		public boolean usingRegisteredSim()
		{
			// Re-reads airplane mode and recomputes the flags on each call; unlike
			// usingConfirmedSim, useNoSim is not consulted.
			doLog("GlobalMobile:usingRegisteredSim:"+usingAcctSim,4);
			isAirplaneMode = PhoneCountry.isAirplaneModeOn(this.theContext);
			setAirplaneMode(isAirplaneMode);
			return usingAcctSim;
		}
		
		// Do we have an active user?  (do we have a ctlNum)
		public boolean activeUser()
		{
			// True only when currCtlNum is stored and non-empty; the two-argument getter gives
			// null for a missing key.
			boolean activeUser = false;
			String ctlNum = getGlobalStringValue(CURR_CTL_NUM, null);
			if (ctlNum != null)
			{
				doLog("GloblMobile:activeUser:"+ctlNum,4);
				if (ctlNum.length()>0)
				{
					activeUser = true;
				}
			}
			if (!activeUser) {
				doLog("GloblMobile:activeUser:currCtlNum is null",4);
			}
			return activeUser;
					
		}
		
		public void logout()
		{
			// The currCtlNum delete must come before the maps are cleared: it acts only when the
			// merged map still holds the key, and GlobalMobile.xml is rebuilt from the app-wide
			// mirror. startUp then reloads from the files without a current number, so
			// ctlNumSettingsFile becomes "" unless the bundled file itself supplies currCtlNum.
			Logger.log("GlobalMobile:logout",4);
			// remove the currCtlNum setting
			deleteAppGlobalStringValue(GlobalMobile.CURR_CTL_NUM, true);
			localGlobalConfigMap.clear();
			localGlobalConfigArrayMap.clear();
			localCtlNumGlobalConfigMap.clear();
			localCtlNumGlobalConfigArrayMap.clear();
			GlobalSettingsArrayMap.clear();
			GlobalSettingsMap.clear();
			this.fileLoaded = false;
			startUp();
		}
	
	/**
	 * Acts only when the merged map holds the key. With saveToFile the key leaves the number's
	 * mirror and file but stays in GlobalSettingsMap until the maps are reloaded; without it, only
	 * GlobalSettingsMap loses it.
	 */
	public void deleteGlobalStringValue(String keyName, boolean saveToFile)
	{
		if(keyName!=null && keyName.length()!=0) {
			String oldVal = GlobalSettingsMap.get(keyName);
			if(oldVal!=null) {
				if(saveToFile)
				{
					writeToLocalFile(keyName,null);
				} else
				{
					GlobalSettingsMap.remove(keyName);
				}
				
			}
		}
	}
	
	/**
	 * Same rules as deleteGlobalStringValue, applied to the app-wide mirror and GlobalMobile.xml.
	 */
	public void deleteAppGlobalStringValue(String keyName, boolean saveToFile)
	{
		if(keyName!=null && keyName.length()!=0) {
			String oldVal = GlobalSettingsMap.get(keyName);
			if(oldVal!=null) {
				if(saveToFile)
				{
					writeToLocalAppFile(keyName,null);
				} else
				{
					GlobalSettingsMap.remove(keyName);
				}
				
			}
		}
	}
	
	/**
	 * Removes present keys from the merged map and rewrites the number's file at most once through
	 * writeKeysToLocalFile; for example, deleting [a, b] when only a is set counts one change and
	 * writes once.
	 */
	public void deleteGlobalStringsValue(ArrayList<String> keyNames, boolean saveToFile)
	{
		// We want to delete multiple keys at once with only one call to rewrite the file
		if(keyNames!=null && keyNames.size()!=0) {
			int keyChanges = 0;
			for(int i=0;i<keyNames.size();i++)
			{
				String oldVal = GlobalSettingsMap.get(keyNames.get(i));
				if(oldVal!=null) {
					keyChanges ++;
					GlobalSettingsMap.remove(keyNames.get(i));
				}
			}
			if(saveToFile && keyChanges>0)
			{
				writeKeysToLocalFile(keyNames,null);
			}
		}
	}
	
	//	public method to let calling program know whether sim has changed
	public boolean simChanged()
	{
		// Returns true when the current SIM matches RegisteredSim or currentSim, or when the
		// device number matches the stored one; in that last case RegisteredSim becomes the
		// current identifier and is saved to the number's file. Returns false when nothing is
		// registered yet, and when nothing matches, after clearing both flags and raising
		// SimChangedEvent on the global listener if one is set.
		boolean isMatchChanged = false;
		Logger.log("GlobalMobile:simChanged:calling getUniqueSimInfo",4);
		// Check to see if we are using the primary SIM card
		String AppLineSlotStr = getGlobalStringValue("AppLineSlot", "");
		int AppLineSlot = -1;
		if(AppLineSlotStr.length()>0){
			AppLineSlot = Integer.valueOf(AppLineSlotStr);
		}
		
		String tempId = PhoneCountry.getInstance(theContext).getUniqueSimInfo(AppLineSlot);
		String sim1Id = getGlobalStringValue("RegisteredSim", null);
		String sim2Id = getGlobalStringValue("currentSim", null);
		Logger.log("GlobalMobile:simChanged:newSimIdentifier:"+tempId,4);
		Logger.log("GlobalMobile:simChanged:registeredSimIdentifier:"+sim1Id,4);
		Logger.log("GlobalMobile:simChanged:currentSimIdentifier:"+sim2Id,4);
		if (sim1Id == null){
			// if we are here and this is null, we havent even registered
			return isMatchChanged;
		}
		usingAcctSim = tempId.equalsIgnoreCase(sim1Id);
		usingConfirmedSim = tempId.equalsIgnoreCase(sim2Id);
		if(usingAcctSim == false && usingConfirmedSim == false){
			// Check if the sim card numbers match
			String number = PhoneCountry.getInstance(this.theContext).getLocalNumber();
			if(number != null)
			{
				String encNum = this.getGlobalStringValue(THE_MOBILE_PHONE_NUM);
				String decNum = AltStringEncryption.getInstance(this.theContext).decrypt(encNum);
				if(number.equalsIgnoreCase(decNum))
				{
					setGlobalStringValue("RegisteredSim",tempId,true);
					usingAcctSim = true;
					usingConfirmedSim = false;
					isMatchChanged = true;
					return isMatchChanged;
				}
			}
			usingAcctSim = false;
			usingConfirmedSim = false;
			GlobalListener listener = null;
        	if (MobileApi.getInstance() != null)
        	{
        		listener = MobileApi.getInstance().getGlobalListener();
        	}	
        	if (listener != null)
        	{
        		listener.SimChangedEvent();
        	}
		} else {
			isMatchChanged = true;
		}
		
		return isMatchChanged;
	}
	
	//	public method to let calling program know whether sim has changed
	public void handleSimChanged(boolean isChanged)
	{
		// Recomputes both flags from scratch, treating a missing RegisteredSim as "". matchesAcct
		// is true only when the device reports a number equal to the stored one; when it reports
		// none but the SIM is the registered one, the stored number is passed on instead. The
		// listener is told only when isChanged is set.
		doLog("GlobalMobile:simChanged:calling getUniqueSimInfo",4);
		String AppLineSlotStr = getGlobalStringValue("AppLineSlot", "");
		int AppLineSlot = -1;
		if(AppLineSlotStr.length()>0){
			AppLineSlot = Integer.valueOf(AppLineSlotStr);
		}
		// Check to see if we are using the primary SIM card
		String tempId = PhoneCountry.getInstance(theContext).getUniqueSimInfo(AppLineSlot);
		
		boolean hasSim = PhoneCountry.createInstance().hasSim();

		String sim1Id = getGlobalStringValue("RegisteredSim", null);
		String sim2Id = getGlobalStringValue("currentSim", null);
		Logger.log("GlobalMobile:simChanged:newSimIdentifier:"+tempId,4);
		Logger.log("GlobalMobile:simChanged:registeredSimIdentifier:"+sim1Id,4);
		Logger.log("GlobalMobile:simChanged::"+sim2Id,4);
		usingAcctSim = false;
		usingConfirmedSim = false;
		if(sim1Id==null)
		{
			sim1Id="";
		}
		if(tempId.equalsIgnoreCase(sim1Id))
		{
			usingAcctSim = true;
		}
		if(tempId.equalsIgnoreCase(sim2Id))
		{
			usingConfirmedSim=true;
		}
			
		String number = PhoneCountry.getInstance(this.theContext).getLocalNumber();
		String encNum = this.getGlobalStringValue(THE_MOBILE_PHONE_NUM);
		String decNum = AltStringEncryption.getInstance(this.theContext).decrypt(encNum);

		boolean matchesAcct = false;
		if(number!=null)
		{
			if(number.equalsIgnoreCase(decNum))
			{
				matchesAcct = true;
			}
		}else if(usingAcctSim) {
			number = decNum;
			matchesAcct = false;
		}
		if(isChanged)
		{
			
	        	GlobalListener listener = null;
	            	if (MobileApi.getInstance() != null)
	            	{
	            		listener = MobileApi.getInstance().getGlobalListener();
	            	}	
	            	if (listener != null)
	            	{
	            		listener.SimHasChangedEvent(usingAcctSim,usingConfirmedSim,hasSim,matchesAcct,number);
	            	}
	
		}
	}
	
}
