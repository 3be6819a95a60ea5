/*
 * Keeps one process-wide map from label names to display text, filled from a bundled asset file
 * and from label data requested through CacheContentLabels, and fetches single missing labels on
 * demand through CacheContentSingleLabel. startUp builds the state and calls loadTheData, which
 * reads the asset file when no cache date is stored or the device is in airplane mode without
 * connectivity, and then requests a label set. Replies come back to this object through its
 * listener callbacks, which parse the text with processData and notify LabelLoadedListeners. A
 * lookup that misses queues MissingLabelListeners under the label name; distributeLabel or
 * ErrorEvent later answers that queue and clears it.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.SubstitutionString;
import net.synovo.um.android.api.com.config.data.DlgLabels;
import net.synovo.um.android.api.com.content.CDNFileGlobalSettings;
import net.synovo.um.android.api.com.content.ComplexTextContent;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.LabelLoadedListener;
import net.synovo.um.android.api.com.listener.LabelMappingTextEventListener;
import net.synovo.um.android.api.com.listener.LabelReadyEventListener;
import net.synovo.um.android.api.com.listener.LanguageChangedListener;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.api.com.listener.SubstitutionStringListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;

/**
 * Passes itself as the callback to the label fetchers and to SubstitutionString, so every
 * asynchronous result comes back through the event methods below.
 */
public class CacheLabels extends ComplexTextContent implements LabelMappingTextEventListener, LabelReadyEventListener, LanguageChangedListener, SubstitutionStringListener, TextReadyListener {

	
	/**
	 * Language of the label set held now; LanguageChangedEvent compares against it to decide
	 * whether to rebuild.
	 */
	String labelLanguage;
	/**
	 * Lookups and stores rename the names FREE and LOCAL to FREEVAL and LOCALVAL.
	 */
	public static final String FREE = "FREE";
	public static final String LOCAL = "LOCAL";
	/**
	 * A name that has no text holds the EMPTY_STRING marker, and reads turn that marker into an
	 * empty string; startUp replaces this map and reset empties it.
	 */
	HashMap<String,String> LabelMap;
	
	/**
	 * The size of a name's list decides whether a fetch starts, and the entry is removed once the
	 * label or its error has been delivered.
	 */
	HashMap<String,ArrayList<MissingLabelListener>> LabelListeners;
	CDNFileGlobalSettings cfgs;
	CacheContentLabels ccl;
	CacheContentSingleLabel ccsl;
	/**
	 * Holds the application context, or null when null was passed in.
	 */
	Context theContext;
	
	/**
	 * Kept across startUp calls, unlike loadedListeners and LabelListeners, which startUp
	 * recreates.
	 */
	private ArrayList<LanguageChangedListener> listeners;
	private ArrayList<LabelLoadedListener> loadedListeners;

	
	/**
	 * Marker stored for labels that exist but have no text, so a later lookup finds an entry and
	 * does not start a fetch.
	 */
	public static String EMPTY_STRING = "EMPTY_STRING";
	public static String DELIMITER = ";";
	
	String rsrcPath;
	boolean setVersion;
	String currentPath;
	boolean cachedFile;
	boolean fileLoaded;
	
public CacheLabels(Context context) { 
	if (context != null){
		theContext = context.getApplicationContext();
		Logger.log("CacheLabels:Context info:"+theContext.getApplicationInfo().toString(),3);
	}
	else {
		theContext = context;
	}
	AppSettings.getInstance(theContext).addListener(this);
}

/**
 * Only getInstance(context, 3) acts on the state, by always building a fresh instance.
 */
int theState = 0;
public CacheLabels(Context context,int state) { 
	theState = state;
	if (context != null){
		theContext = context.getApplicationContext();
		Logger.log("CacheLabels:Context info:"+theContext.getApplicationInfo().toString(),3);
	}
	else {
		theContext = context;
	}
	AppSettings.getInstance(theContext).addListener(this);
}	


/**
 * loadedTheBundleFlag is set once the asset file has yielded entries, and theBundleFailedFlag once
 * it parsed to an empty map; while both are false, a failed or non-200 reply falls back to the
 * file.
 */
boolean loadedTheBundleFlag;
boolean theBundleFailedFlag;
boolean finishedFirstLoad;
/**
 * Set by loadTheData after its request, and cleared by each reply or by a general error, so
 * checkForUpdate cannot stack requests.
 */
boolean firstCheck;



/**
 * Replaces the label map and both listener tables and resets every flag before loading, so pending
 * missing-label and loaded listeners are dropped on each restart.
 */
private void startUp(){
	LabelMap = new HashMap<String,String>();
	if (listeners == null){
		listeners = new ArrayList <LanguageChangedListener>();
	}
	labelLanguage = AppSettings.getInstance(theContext).getHomeLanguage();
	cfgs = new CDNFileGlobalSettings("CL",4);
	
	ccl = new CacheContentLabels(theContext);
	ccsl = new CacheContentSingleLabel(theContext);
	
	Logger.log("CacheLabels:cacheDate:"+GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey),4);
	LabelListeners = new HashMap<String,ArrayList<MissingLabelListener>>();
	loadedListeners = new ArrayList<LabelLoadedListener>();
	loadedTheBundleFlag = false;
	theBundleFailedFlag = false;
	finishedFirstLoad = false;
	firstCheck = false;
	processedDataOnce=false;
	loadTheData();
}

/**
 * Skipped while the request made by loadTheData is still waiting for its reply.
 */
public void checkForUpdate(boolean force){
	if (!firstCheck){ 
		String language = AppSettings.getInstance(theContext).getHomeLanguage();
		ccl.getLabels(this, language,force,needCacheFile());
	}
	
}

/**
 * Always forces a new label request, ignoring firstCheck.
 */
public void classIdChanged(){
	String language = AppSettings.getInstance(theContext).getHomeLanguage();
	ccl.getLabels(this, language,true,needCacheFile());
}



private void addPair(String key,String value){
		try {
			LabelMap.put(key, value);		
		}
		catch(Exception e){}
}


/**
 * Returns the text before the first space, for example "A1 Hello" gives "A1"; input without a
 * space comes back whole, and null gives "".
 */
private String parseString(String theItem){
	int start;
	String lname;
	if (theItem == null)
		return "";
	
	
	start = theItem.indexOf(" ");
	
	
	if (start < 0) {
		return theItem;
	}
	else {
		lname = theItem.substring(0,start);
	}
	
	return lname;
}

private boolean locationOfSpace(String theItem){
	
	if (theItem == null)
		return false;
	
	
	int start = theItem.indexOf(" ");
	
	if (start < 0){
		return false;
	}
	else
		return true;
	
}

/**
 * Returns the live map itself, so a caller sees later loads and can change the cache.
 */
public HashMap<String,String> getAllLabels(){
	return LabelMap;
}

/**
 * Fetching a missing label is allowed unless the airplane-mode flag is set and there is no
 * connectivity; null and the "getmissing" marker both become "".
 */
public String getLabelValue(String name){
	
	String returnValue; 
	
	boolean allowMissing;
	boolean networkState;
	
	networkState = true;
	if (PhoneCountry.getInstance(theContext).AirplaneModeOn){
		networkState = PhoneCountry.CheckConnectivity(theContext);
	}
	
	allowMissing = networkState;
	
	returnValue = getLabelValue(name,allowMissing);
	if (returnValue == null){
		returnValue = "";
	}
	else {
		if (returnValue.equalsIgnoreCase("getmissing")){
			returnValue = "";
		}
	}
	return returnValue;
}



/**
 * Splits on DELIMITER; any failure returns null instead of throwing.
 */
public ArrayList<String> getLabelValueAsArray(String name){
	
	ArrayList<String> al;
	
	try {
		al = getLabelValueAsArray(name,DELIMITER);	
	}
	catch(Exception e){al=null;}
	
	return al;
}

public ArrayList<String> getLabelValueAsArray(String name,String delimiter){
	
	ArrayList<String> al;
	
	try {
		al = getLabelValueAsArray(null,name,delimiter);	
	}
	catch(Exception e){al=null;}
	
	return al;
}

/**
 * Gives an empty list when the label is empty or still being fetched, and null if an exception
 * occurs.
 */
public ArrayList<String> getLabelValueAsArray(MissingLabelListener listener,String name, String delimiter){
	ArrayList<String> al; 
	String value;
	
	
	
	try {
	al = new ArrayList<String>();
	
	value = getLabelValue(listener,name);
	if (value != null){
		if ((value.length()>0) && (!value.equalsIgnoreCase("getmissing"))){
			// StringTokenizer already drops empty pieces and the loop also drops "NULL", so
			// "A;;NULL;B" yields ["A", "B"].
			StringTokenizer st = new StringTokenizer(value,delimiter);
			
			while (st.hasMoreTokens()){
				String token = st.nextToken();
				Logger.log("CacheLabels:"+name+":token:"+token,4);
				if (token != null){
					if (token.length() > 0){
						if (!token.equalsIgnoreCase("NULL"))
							al.add(token);
					}
				}
			}
		}
	}
	}
	catch(Exception e){al=null;}
	return al;
}


boolean processedDataOnce;
/**
 * Returns true, without registering, when check is false and data has already been processed,
 * telling the caller not to wait; otherwise it registers the listener and returns false.
 */
public boolean addLabelLoadedListener(LabelLoadedListener theListener,boolean check){

	boolean sendEvent;
	
	
	sendEvent = true;
	
	if ((!check) && (processedDataOnce)) {
		sendEvent = true;
	}
	else {
		sendEvent = false;
		if (loadedListeners == null){
			loadedListeners = new ArrayList<LabelLoadedListener>();
		}
		loadedListeners.add(theListener);	
	}
	
	return sendEvent;
}

public boolean addLabelLoadedListener(LabelLoadedListener theListener){
	return addLabelLoadedListener(theListener,false);
}



/**
 * Each listener's exception is swallowed so one failing listener does not stop the others.
 */
void sendLabelLoadedEvent(){
	for (int i=0;i<loadedListeners.size();i++){
		LabelLoadedListener cb = loadedListeners.get(i);
		if (cb != null){
			try {
				cb.LabelLoadedEvent();
			}
			catch(Exception e){}
		}
	}
}    



/**
 * Loads data first if the map is empty; with waitForData the label is fetched synchronously,
 * otherwise an absent label returns "getmissing" and the listener is told later.
 */
public String getLabelValue(MissingLabelListener listener,String name,boolean waitForData){
	
	Logger.log("CacheLabels:getLabelValue:synch:"+waitForData+":",4);

	if (LabelMap == null){
		loadTheData();
	}
	else if (LabelMap.size() <= 0){
		loadTheData();
	}
	
	if (name != null){
		if (name.equalsIgnoreCase(FREE)){
			name = "FREEVAL";
		}
		else if (name.equalsIgnoreCase(LOCAL)){
			name = "LOCALVAL";
		}
	}
	
	// The listener is queued before the lookup, so the first caller for a name makes the list size
	// 1, which is what makes getLabelValue(name, missing) start the fetch.
	if (listener != null){
		if (LabelListeners.containsKey(name)){
			ArrayList<MissingLabelListener> list = LabelListeners.get(name);
			list.add(listener);
			LabelListeners.put(name,list);
		}
		else {
			ArrayList<MissingLabelListener> list = new ArrayList<MissingLabelListener>();
			list.add(listener);
			LabelListeners.put(name,list);
		}
	}
	
	String value;
	
	if (waitForData){
		Logger.log("CacheLabels:getLabelValue:Calling getMissingLabelSynch for key:"+name+":",4);
		value = getMissingLabelSynch(name);
		

		
	}
	else {
		Logger.log("CacheLabels:getLabelValue:Calling getLabelValue for key:"+name+":",4);
		boolean allowMissing = true;
		if (PhoneCountry.getInstance(theContext).AirplaneModeOn){
			allowMissing = PhoneCountry.CheckConnectivity(theContext);
		}
		// A null name reaches toUpperCase here and throws.
		value = getLabelValue(name.toUpperCase(),allowMissing);
		if (value == null){
			value = "";
		}
		
		// A resolved value means nobody waits for this name, so its queue is dropped at once.
		if (!value.equalsIgnoreCase("getmissing")){
			LabelListeners.remove(name);
		}	
	}
	return value;
	
}

public String getLabelValue(MissingLabelListener listener,String name){

return getLabelValue(listener,name,false);	
}


public String getLabelValue(String name,boolean missing){
	/*
	Return the value if there is one, if not return "getmissing"; if it is already requested ignore the call.
	Listeners waiting for a missing label are kept in LabelListeners and all get the label once it arrives.
	*/
	String label;

	// Results: null for a null name or "NULL", "" for an empty name, the text when found,
	// "getmissing" when absent and fetching is allowed, and "" when absent and it is not; an
	// exception returns the name as it stands then.
	if (name != null){
		if (name.equalsIgnoreCase("NULL")){
			name = null;
		}
		else if (name.length() != 0){
			if (name.equalsIgnoreCase(FREE)){
				name = "FREEVAL";
			}
			else if (name.equalsIgnoreCase(LOCAL)){
				name = "LOCALVAL";
			}
			try {
				if (LabelMap == null){
					loadTheData();
				}
				else if (LabelMap.size() <= 0){
					loadTheData();
				}
				
				// Keys are looked up upper-cased, while processData stores keys exactly as they
				// appear in the file.
				label = LabelMap.get(name.toUpperCase());
				if (label != null){
					if (label.equalsIgnoreCase(EMPTY_STRING)){
						label = "";
					}
					else if (label.equalsIgnoreCase("NULL")){
						label = "";
					}	
					
					//check it for substitutions
					try {
						// Names starting with CM or TM go through SubstitutionString; when it
						// answers "WAITING" the label name itself is shown until
						// SubstitutionStringEvent delivers the result.
						if (name.startsWith("CM")){
							
							SubstitutionString ts = new SubstitutionString(theContext);
							ts.setLabelName(name);
							label = ts.parseTheDelimiters(label,this);
							if (label.equalsIgnoreCase("WAITING")){
								label = name;
							}
						}
						else if (name.startsWith("TM")){
							SubstitutionString ts = new SubstitutionString(theContext);
							ts.setLabelName(name);
							label = ts.parseTheDelimiters(label,this);
							if (label.equalsIgnoreCase("WAITING")){
								label = name;
							}
						}
					}
					catch(Exception e){
						Logger.log("CacheLabels:exception occurred while using substitution:"+e.toString(),1);
					}
					// The result is carried in name so that one return covers every case.
					name = label;
				}
				else {
					if (missing){
						if (!LabelListeners.containsKey(name)){
							getMissingLabel(name);
						}
						else {
							ArrayList<MissingLabelListener> getListeners;
							getListeners = LabelListeners.get(name);
							// With one queued listener this is the first request for the name;
							// with two or more, a fetch is already running and only the queue
							// grows.
							if (getListeners.size() == 1){
								Logger.log("CacheLabels:getting missing label:"+name+":",4);
								getMissingLabel(name);
							}
							else {
								Logger.log("CacheLabels:Already getting label:"+name+":",4);
							}
						}
						name="getmissing";
				    }
					else {
						// No fetch is allowed, so the caller gets an empty string rather than the
						// marker.
						name = "";
					}
				}

			}
			catch(Exception e){}
		}
	}
	
	
	return name;
}





/**
 * Passes this object and the lower-cased home language to the single-label fetcher; the answer is
 * handled by the LabelReadyEvent or ErrorEvent callbacks.
 */
public void getMissingLabel(String name){
	
	try {
		if (name.equalsIgnoreCase(FREE)){
			name = "FREEVAL";
		}
		else if (name.equalsIgnoreCase(LOCAL)){
			name = "LOCALVAL";
		}
		
		ArrayList<MissingLabelListener> getListeners;
		getListeners = LabelListeners.get(name);
				
		Logger.log("CacheLabels:getMissingLabel:getLabel:"+name,4);
		ccsl.getLabel(this,name,AppSettings.getInstance(theContext).getHomeLanguage().toLowerCase());
	}
	catch(Exception e){
		Logger.log("CacheLabels:getMissingLabel:Exception"+e.toString(),1);
	}
}



/**
 * Checks the cache without starting an asynchronous fetch, then asks the single-label fetcher for
 * a direct answer; any exception yields "".
 */
public String getMissingLabelSynch(String name){
	
	
	String label="";
	
	
	try {
		
		label = getLabelValue(name,false);
		// A result equal to the name arises when a substitution is still waiting, so that case is
		// fetched again along with empty and "getmissing" results.
		if (label.equalsIgnoreCase(name) || label.equalsIgnoreCase("getmissing") || label.length()<=0){
			label = ccsl.getLabel(this,name,AppSettings.getInstance(theContext).getHomeLanguage().toLowerCase(),false,false,true);
		}
		
	}
	catch(Exception e){
		Logger.log("CacheLabels:getMissingLabel:Exception"+e.toString(),1);
		label = "";
	}
	return label;
}





/**
 * Loads the map first if it is empty so the new value is not lost when a later load replaces an
 * empty map.
 */
public void setLabelMappingValue(String language,String name,String value){
	
	
	if (LabelMap == null){
		loadTheData();
	}
	else if (LabelMap.size() <= 0){
		loadTheData();		
	}
	if (name.equalsIgnoreCase(FREE)){
		name = "FREEVAL";
	}
	else if (name.equalsIgnoreCase(LOCAL)){
		name = "LOCALVAL";
	}
	
	LabelMap.put(name, value);

}


/**
 * A missing cache date means labels were never fetched, so the asset file is the only source;
 * being offline in airplane mode also forces the file.
 */
private void loadTheData(){
	
	String keyname;
	
	
	keyname = GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey,null);
	boolean forceload = false;
	if (keyname == null){
		forceload = true;
	}
	
	boolean airplaneModeOn = false;
	boolean networkState = false;
	if (PhoneCountry.getInstance(theContext).AirplaneModeOn){
		networkState = PhoneCountry.CheckConnectivity(theContext);
		if (networkState){
			airplaneModeOn = false;
		}
		else {
			airplaneModeOn = true;
		}
	}
	
	if (forceload || airplaneModeOn){
		Logger.log("CacheLabels:loadTheData:Calling loadTheFile",4);
		loadTheFile();
		loadedTheBundleFlag = LabelMap.size() > 0;
	}
	
	// Runs before firstCheck is set so the request goes out; setting firstCheck afterwards blocks
	// further checks until a reply arrives.
	checkForUpdate(false);
	
	firstCheck = true;
}



/*
 * Reads <home language>/labels.data from the assets into the label map.
 */
void loadTheFile(){
	try {
		InputStream fIn = null;
		int size = 0;
		String fname;
		// The asset path is "<home language>/labels.data", for example "en/labels.data".
		fname = AppSettings.getInstance(theContext).getHomeLanguage()+"/labels.data";
		
		Logger.log("CacheLabels:loadTheFile:Loading label file:"+fname,4);
				
		AssetManager am = null;
		
		try {
			am = theContext.getAssets();
		}
		catch(Exception e){
			am = null;
			Logger.log("CacheLabels:loadTheFile:Getting Asset Manager Failed:Exception:"+e.toString(),3);
		}
		
		// When the asset manager could not be obtained, a second getAssets call is tried.
		try {
			if (am == null){
				fIn = theContext.getAssets().open(fname);
			}
			else {
				fIn = am.open(fname);
			}
		}
		catch(Exception e){
			Logger.log("CacheLabels:loadTheFile:Failed to open file:"+fname+":"+ " Exception:"+e.toString(),3);
		}
		if (fIn == null){
			Logger.log("CacheLabels:loadTheFile:After open file:"+fname+": InputStream is null",4);
		}
		
		// If opening failed, fIn is null and this step and the read below throw and are caught, so
		// neither load flag changes and a later callback can try the file again.
		try {
			size = fIn.available();
		}
		catch(Exception e){
			Logger.log("CacheLabels:loadTheFile:After open file:"+fname+":Failed to get stream size:"+"Exception:"+e.toString(),3);
		}
			
			// available() is taken as the full file size, so the whole file is read in one call.
			byte[] buffer = new byte[size];
			
			try {
				fIn.read(buffer);
				fIn.close();
				processData(new String(buffer));
				// An empty result marks the bundle as failed, which stops later fallbacks from
				// rereading it.
				if (LabelMap.size() > 0){
					loadedTheBundleFlag = true;
				}
				else
					theBundleFailedFlag = true;
			}
			catch(Exception e){
				if (fIn != null){
					fIn.close();
				}
			}
	}
	catch(Exception e){
		Logger.log("LabelMappings:LoadTheFile:Exception:"+e.toString(),1);
	}
}

/**
 * Entries are added on top of the current map, so keys missing from the new data keep their old
 * values unless reset ran first.
 */
private void processData(String data){
	
	String[] lineArray;
	String labelName;
	try {
		
			// Accepts both LF and CRLF line endings.
			lineArray = data.split("\\r?\\n");
			
			for (int i=0;i<lineArray.length;i++){
				int start = -1;
				start = lineArray[i].indexOf(" ");
				// "A100 Hello world" stores A100 as "Hello world"; the text after the first space
				// is kept whole.
				if (start >= 0){
					labelName = lineArray[i].substring(0,start);
					// VERSION lines and lines starting with #VERSION carry no label and are
					// skipped.
					if ((labelName != null) && (!labelName.equalsIgnoreCase("VERSION")) && !lineArray[i].toUpperCase().startsWith("#VERSION=") && !lineArray[i].toUpperCase().startsWith("#VERSION")){
						if (labelName.equalsIgnoreCase("D000")){
							Logger.log("CacheLabels:setting value for label:"+labelName+": to:"+lineArray[i].substring(start+1)+":",4);
						}
						LabelMap.put(labelName,lineArray[i].substring(start+1));	
					}
				}
				else {
					// A non-empty line without a space, such as "B200", stores B200 with the
					// EMPTY_STRING marker.
					if (!lineArray[i].toUpperCase().startsWith("#VERSION=") && !lineArray[i].toUpperCase().startsWith("#VERSION")){
						if (lineArray[i].length()>0){
							LabelMap.put(lineArray[i], EMPTY_STRING);
						}
					}
				}
			}
			
			//Setting the language
			if (LabelMap.containsKey("LANG")){
				String value;
				value = LabelMap.get("LANG");
				// The LANG entry, when present and not blank, becomes the real language in
				// AppSettings.
				if (!value.equalsIgnoreCase(EMPTY_STRING)){
					if (value.length()>0){
						AppSettings.getInstance(theContext).setRealLanguage(value);
					}
				}
			}	
			
		// Set before the listeners are notified so that later addLabelLoadedListener calls return
		// true immediately.
		processedDataOnce = true;
		
		sendLabelLoadedEvent();
	}
	catch(Exception e){
		Logger.log("CacheLabels:processBundleData:Exception:"+e.toString(),1);
	}
}



//Singleton routines
	private static CacheLabels sharedInstance = null;
	
	public static CacheLabels createInstance(Context context){
		return getInstance(context);
	}
	
	public static CacheLabels createInstance(Context context,int state){
		return getInstance(context,state);
	}
	
	/**
	 * The class lock makes sure only one thread creates and starts the shared instance.
	 */
	public static CacheLabels getInstance(Context context){
		
		synchronized(CacheLabels.class) {
			if (sharedInstance == null){
				sharedInstance = new CacheLabels(context);
				Logger.log("CacheLabels:getInstance:calling loadAllFiles",3);
				sharedInstance.startUp();
			}
		}
		
		return sharedInstance;
	}
	
	/**
	 * State 3 replaces an existing instance with a newly started one.
	 */
	public static CacheLabels getInstance(Context context,int state){
		
		synchronized(CacheLabels.class) {
			if ((sharedInstance == null) || (state == 3)){
				sharedInstance = new CacheLabels(context,state);
				Logger.log("CacheLabels:getInstance:calling loadAllFiles",3);
				sharedInstance.startUp();
			}
		}
		
		return sharedInstance;
	}
	
	
	
	/**
	 * Uses the context held by MobileApi.
	 */
	public static CacheLabels getInstance()
	{
		synchronized(CacheLabels.class) {
			if (sharedInstance == null){
				sharedInstance = new CacheLabels(MobileApi.getContext());
				Logger.log("CacheLabels:getInstance:calling loadAllFiles",3);
				sharedInstance.startUp();
			}
			else if (sharedInstance.LabelMap == null){
				sharedInstance = new CacheLabels(MobileApi.getContext());
				Logger.log("CacheLabels:getInstance:calling loadAllFiles",3);
				sharedInstance.loadTheData();
			}
		}
		
		return sharedInstance;
	}

	

	/**
	 * A 200 reply replaces the whole label set; any other class id falls back to the asset file if
	 * nothing has been loaded yet.
	 */
	@Override
	public void TextReadyEvent(String classid, String data) {
		try {
			firstCheck = false;
			finishedFirstLoad = true;
			setLastcheckedDate();
			setCfgsValues();
			if ((classid.equalsIgnoreCase("200"))){
				reset();
				processData(data);
			}
			else {
				if ((!loadedTheBundleFlag) && (!theBundleFailedFlag)){
					loadTheFile();
				}
			}		
		}
		catch(Exception e){}
	}



	@Override
	public void PlistReadyEvent(String code, String plist) {
		
	}



/**
 * Stores the value as given, without the FREE/LOCAL renaming or marker handling of the
 * four-argument form.
 */
@Override
public void LabelReadyEvent(String code,String labelName, String value) {
	LabelMap.put(labelName, value);
	}
	
	/**
	 * True only after a cache date exists and a reply has arrived; before the first reply it is
	 * always false.
	 */
	private boolean needCacheFile(){
		boolean flag = false;
		String keyname = cfgs.cacheDateKey;
		keyname = GlobalMobile.getInstance(theContext).getGlobalStringValue(keyname,null);
		if (keyname == null){
			flag = false;
		}
		else {
			flag = finishedFirstLoad;
		}
		return flag;
	}



	public String getLabelLanguage() {
		return labelLanguage;
	}
	
	/**
	 * Also empties the DlgLabels cache, so both are cleared together before new data is processed.
	 */
	public void reset(){
		LabelMap.clear();
		DlgLabels.getInstance(theContext).clear();
		
		String language = AppSettings.getInstance(theContext).getHomeLanguage();
		Logger.log("CacheLabels:reset:lang:"+language,4);
		
	}
	
	/**
	 * Stores the current time in seconds since the epoch, as a decimal string, under the
	 * checked-date key.
	 */
	void setLastcheckedDate(){
		String cd = String.valueOf(System.currentTimeMillis() / 1000L);
		GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.checkedDateKey, cd, true);
		Logger.log("CacheLabels:SetLastCheckedDate:Key:"+cfgs.checkedDateKey+": value:"+cd+":",4);
	}
	
	/**
	 * Writing the cache date makes later loadTheData calls skip the forced asset load unless the
	 * device is offline.
	 */
	void setCfgsValues(){
		String cd = String.valueOf(System.currentTimeMillis() / 1000L);
		GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.cacheDateKey, cd, true);
		Logger.log("CacheLabels:setCfgsValues:Key:"+cfgs.cacheDateKey+": value:"+cd+":",4);
	}

	/**
	 * Set by LanguageChangedEvent and cleared when the next label set or a general error arrives,
	 * so the language-change event goes out only after the new labels are in the map.
	 */
	boolean languageChanged = false;
	@Override
	public void LabelMappingReadyEvent(String code, String language, String data) {
		try {
			firstCheck = false;
			finishedFirstLoad = true;
			setLastcheckedDate();
			labelLanguage = language;
			setCfgsValues();
			if ((code.equalsIgnoreCase("200"))){
				processData(data);
			}
			else {
				if ((!loadedTheBundleFlag) && (!theBundleFailedFlag)){
					loadTheFile();
				}
			}
			if (languageChanged){
				languageChanged = false;
				sendLanguageChangedEvent();
			}
		}
		catch(Exception e){
			if (languageChanged)
				languageChanged = false;
		}
		
	}



	/**
	 * Null, "NULL" and empty values are stored as the EMPTY_STRING marker so the label counts as
	 * present and is not fetched again.
	 */
	@Override
	public void LabelReadyEvent(String code,String language, String labelName, String display) {
		Logger.log("CacheLabels:LabelReadyEvent:labelName:"+labelName+": display:"+display,4);
		
		if (display == null){
			display = EMPTY_STRING;
		}
		else if (display.equalsIgnoreCase("NULL")){
			display = EMPTY_STRING;
		}
		else if (display.length() <= 0){
			display = EMPTY_STRING;
		}
		
		setLabelMappingValue(language,labelName,display);
		saveLabelMappingFile(language);
		distributeLabel(labelName,display);
		
	}
	
	/**
	 * Each waiting listener gets the label, and then the queue for that name is removed.
	 */
	private void distributeLabel(String labelName, String display){
		ArrayList<MissingLabelListener> al;
		
		try {
			
			Logger.log("CacheLabels:distributeLabel:labelName:"+labelName+": display:"+display,4);
			String theData = display;
			if (theData.equalsIgnoreCase(EMPTY_STRING)){
				theData = "";
			}
			
			al = LabelListeners.get(labelName);
			if (al != null){
				for (int i=0;i<al.size();i++){
					//Check it for substitution strings
					try {
						// Only CM labels are substituted here; the raw display value is passed in,
						// not the converted text.
						if (labelName.startsWith("CM")){
							
							SubstitutionString ts = new SubstitutionString(theContext);
							ts.setLabelName(labelName);
							theData = ts.parseTheDelimiters(display,this);
							if (theData.equalsIgnoreCase("WAITING")){
								theData = labelName;
							}
						}
					}
					catch(Exception e){}
					
					
					MissingLabelListener cb = al.get(i);
					if (cb != null){
						try {
							cb.MissingLabelEvent(labelName,theData);
						}
						catch(Exception e){}
					}
				}
				
			}
			
			LabelListeners.remove(labelName);
		}
		catch(Exception e){
			Logger.log("CacheLabels:distributeLabel:Error:"+e.toString(),1);
		}
		
	}



	@Override
	public void JsonReadyEvent(String classid, String data) {
		
	}
	
	
	public void loadMissingFiles(){
		
	}
	



public synchronized void saveLabelMappingFile(String filename){
	
}
 



	/**
	 * A new language restarts everything through startUp; listeners are told once the new labels
	 * arrive in LabelMappingReadyEvent.
	 */
	@Override
	public void LanguageChangedEvent(String language) {
		Logger.log("CacheLabels:LanguageChangedEvent:"+language+": old:"+labelLanguage,4);
		if (!labelLanguage.equalsIgnoreCase(language)){
			languageChanged = true;
			startUp();
		}
		
	}
	
	

public void addListener(LanguageChangedListener ccb) {
	listeners.add(ccb);
}

public void removeListener(LanguageChangedListener ccb) {
	try {
		listeners.remove(ccb);
	}
	catch(Exception e){}
	
}

/**
 * Sends labelLanguage, which LabelMappingReadyEvent has already set to the new language.
 */
private void sendLanguageChangedEvent(){
	for (int i=0;i<listeners.size();i++){
		LanguageChangedListener cb = listeners.get(i);
		if (cb != null){
			try {
				cb.LanguageChangedEvent(labelLanguage);
			}
			catch(Exception e){}
		}
	}
}    



/**
 * For a "Missing Label" error, errorReason holds the label name; its listeners get an error
 * callback and its queue is removed.
 */
@Override
public void ErrorEvent(String classid, ErrorData errorData) {
	try {
		ArrayList<MissingLabelListener> al;
		boolean handledError = false;
		
		if (errorData != null)
			if (errorData.errorDescription != null)
				if (errorData.errorDescription.equalsIgnoreCase("Missing Label")){
					handledError = true;
					al = LabelListeners.get(errorData.errorReason);
					if (al != null){
						for (int i=0;i<al.size();i++){
							try {
								MissingLabelListener cb = al.get(i);
								if (cb != null){
									cb.MissingLabelErrorEvent(errorData.errorReason);
								}
							}
							catch(Exception e){}
						}
					}
					LabelListeners.remove(errorData.errorReason);
				}
		// Any other error ends the pending check and drops a pending language change.
		if (!handledError){
			languageChanged = false; 
			firstCheck = false;
			// Falls back to the asset file only while nothing has loaded and no reply has arrived.
			if (!loadedTheBundleFlag && !finishedFirstLoad && !theBundleFailedFlag){
				loadTheFile();
			}
		}

	}
	catch(Exception e){
		Logger.log("CacheLabels:ErrorEvent:Unable to distribute error:Error:"+e.toString(),1);
	}
}



/**
 * Results of substitutions that were still waiting are handed to that label's queued listeners.
 */
@Override
public void SubstitutionStringEvent(String labelName, String display) {
	distributeLabel(labelName, display);
	
}

@Override
public void SubstitutionStringErrorEvent(String s_version,
		String originatingLabel) {
	
}

}
