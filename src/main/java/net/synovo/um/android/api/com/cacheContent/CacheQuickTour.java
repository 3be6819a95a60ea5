/*
 * Loads the quick tour plist, parses it into nested maps, gathers the image names found in it and
 * reports the result to listeners under the name "QuickTour". One shared instance serves all
 * callers. The first caller starts a download through the inherited CacheDownloadText, and callers
 * that arrive while it runs are queued in listeners. The download answers through PlistReadyEvent
 * or ErrorEvent, and both can fall back to the plist bundled in the app assets. Each parse refills
 * imageArray, and loadImages hands every collected name to CacheQTImages. Dates are kept in
 * GlobalMobile under the keys of a "QuickTour" CDNFileGlobalSettings.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.SubstitutionString;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.content.CDNFileGlobalSettings;
import net.synovo.um.android.api.com.content.ComplexTextContent;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.PlistImageFileEventListener;
import net.synovo.um.android.api.com.listener.SubstitutionStringListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PlistParser;

public class CacheQuickTour extends ComplexTextContent implements SubstitutionStringListener, TextReadyListener {
	String m_Lang;
	
	String cacheDate;
    Context theContext;
	/**
	 * Callers that asked while a download was active; each gets the next ready or error callback,
	 * then the list is cleared.
	 */
	ArrayList<PlistImageFileEventListener> listeners;
	/**
	 * Listener of the call that started the current load; it is notified first, and sendErrorEvent
	 * checks it for null only on some paths.
	 */
	PlistImageFileEventListener theListener;
	String quickTourFileName;
	String fileType;
	boolean loadedTheBundleFlag;
	/**
	 * Set when reading the bundled asset fails; PlistReadyEvent then skips the bundle fallback for
	 * null text.
	 */
	boolean TheBundleFailedFlag;
	boolean sendReply = false;
	/**
	 * Becomes true as soon as checkForImages runs and is passed as-is in every ready event.
	 */
	boolean imagesReady = false;
    ArrayList<String> imageArray;
	/**
	 * True from checkForUpdate until PlistReadyEvent or ErrorEvent; while true, getQuickTourPlist
	 * only queues its caller.
	 */
	boolean activeLoad = false;
	String quickTourUrl;

	CDNFileGlobalSettings cfgs;
	
	/**
	 * Returned by needCacheFile once a cache date exists; starts false here.
	 */
	boolean finishedFirstLoad;
	static CacheQuickTour sharedInstance = null;

	public static CacheQuickTour createInstance(Context aContext) {
		return getInstance(aContext);
	}
	public static CacheQuickTour getInstance(Context aContext) { 
		synchronized(CacheQuickTour.class) { 
			if (sharedInstance == null) 
				sharedInstance = new CacheQuickTour(aContext);
        } 
    	return sharedInstance;
	}
	/**
	 * Version 3 always builds a fresh instance, so the old one's queued listeners and flags are
	 * dropped for new callers.
	 */
	public static CacheQuickTour getInstance(Context aContext, int version) { 
		synchronized(CacheQuickTour.class) { 
			if (sharedInstance == null  || version == 3) 
				sharedInstance = new CacheQuickTour(aContext);
        } 
    	return sharedInstance;
	}

    public CacheQuickTour(Context aContext) {
        theContext = aContext;
        listeners = new ArrayList();
    	quickTourUrl = AppSettings.getInstance(theContext).getAppValue("TextUrl") + "/" +
    		AppSettings.getInstance(theContext).getCDNContextId() + "/terms";
		quickTourFileName = "";
		cacheDate = "0";
		fileType = "plist";
		loadedTheBundleFlag = false;
		TheBundleFailedFlag = false;
		finishedFirstLoad = false;
		
		imageArray = new ArrayList<String>();
		
		cfgs = new CDNFileGlobalSettings("QuickTour", 0);
    }
    /**
     * If no cache date is stored yet, the bundled plist is parsed first to collect image names,
     * without notifying anyone; a download check follows on every non-queued call.
     */
    public void getQuickTourPlist(PlistImageFileEventListener parent, String theLang) {
        String lastTime;
    	
		// A second caller during a download must not replace theListener, or the first caller
		// would lose its callback.
		if (activeLoad) {
			listeners.add(parent);
			return;
		} else
			theListener = parent;
		m_Lang = theLang;
		quickTourFileName = "quicktour.plist";
		lastTime = GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey, null);
		if (lastTime == null) {
			Logger.log("CacheQuickTour:getQuickTourPlist:language:" + m_Lang + ":", 4);
			loadTheFile(m_Lang);
		} 

		checkForUpdate(false);
	}
	void loadTheFile(String theLang) {
		loadPlistFromBundle(false);
	}
	public void checkForUpdate(boolean force) {
    	String Version = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version", "");
    	
    	// Example: with Version "5" the URL ends in "/terms/q/5/a/quicktour.plist"; an empty
    	// Version leaves "/q//a/".
    	String fullUrl = quickTourUrl + "/q/" + Version + "/a/quicktour.plist";

    	Logger.log("CacheQuickTour:checkForUpdate for callback", 4);
    	activeLoad = true;
        // Request code 12 identifies this text download; its answer comes back through this
        // object's listener methods.
        CacheDownloadText(this, 12, force, fullUrl);
    }

	/**
	 * Walks the parsed plist depth-first; nested lists and maps recurse, and only scalar entries
	 * are checked by key. An exception, such as a non-String key, is logged and stops the walk of
	 * that map.
	 */
	void checkForImages(HashMap ld, boolean useNewData) {
		Map.Entry entry;
		try {
			// Set before the walk, so the flag is true even when no image is found.
			imagesReady = true;
			Iterator it = ld.entrySet().iterator();
			while (it.hasNext()) {
				entry = (Map.Entry)it.next();
		
				if (entry.getValue() instanceof ArrayList) 
					checkForImagesInArray((ArrayList)entry.getValue(), useNewData);
				else if (entry.getValue() instanceof HashMap)
					checkForImages((HashMap)entry.getValue(),useNewData);
				else {
					String theKey = (String)entry.getKey();
					if (theKey.equalsIgnoreCase("ImagePrefix")) {
					} else if (theKey.equalsIgnoreCase("Image")) {
						// Key match ignores case, so "image" and "IMAGE" are both collected;
						// duplicates are added again.
						imageArray.add((String)entry.getValue());
						Logger.log("PlistImageFile:adding:" + (String)entry.getValue() + " : to imageFiles", 4);
					} else if (theKey.equalsIgnoreCase("Images")) {
						if (entry.getValue() instanceof ArrayList) {
							LoadImageData((ArrayList)entry.getValue());
						}
					} 
				}
			}
		} catch (Exception ex) {
			Logger.log("PlistImageFile:checkForImages:Exception:" + ex.toString(), 1);
		}
	}
	/**
	 * Scalar list elements are skipped; only nested lists and maps can yield image names.
	 */
	void checkForImagesInArray(ArrayList ad, boolean useNewData) {
		try {
			for (int i=0; i< ad.size(); i++) {
				if (ad.get(i) instanceof ArrayList) 
					checkForImagesInArray((ArrayList)ad.get(i), useNewData);
				else if (ad.get(i) instanceof HashMap) 
					checkForImages((HashMap)ad.get(i), useNewData);
			}
		} catch (Exception ex) {
			Logger.log("PlistImageFile:checkForImagesInArray:Exception:" + ex.toString(), 1);
		}
	}
    /**
     * Takes the "image" value of each map in the list; other elements and maps without that key
     * are skipped.
     */
    void LoadImageData(ArrayList imageData) {
    	try {
    		for (int i=0; i < imageData.size(); i++) {
    			if (imageData.get(i) instanceof HashMap) {
    				String imageName = (String) ((HashMap)imageData.get(i)).get("image");
    				if (imageName != null) {
    					Logger.log("CacheQuickTour:Adding:" + imageName + ":  to array", 4);
        				imageArray.add(imageName);
    				}
    			}
    		}
    	} catch (Exception ex) {
    		Logger.log("CacheQuickTour:Exception:" + ex.toString(), 1);
    	}
    }
	void loadImages(boolean useNewData) {
    	try {
    		Logger.log("CacheQuickTour:loadImages:newFile:" + useNewData + ": imageCount:" + imageArray.size(), 4);
    		if (imageArray.size() > 0) {
    			for (int i=0; i < imageArray.size(); i++) {
    				Logger.log("CacheQuickTour:loadImages:" + imageArray.get(i), 4);
					// Each name goes to CacheQTImages with the home country and language;
					// needCacheFile is re-read for every image. Any exception ends the loop
					// silently.
					CacheQTImages.getInstance(theContext).CheckForImage(AppSettings.getInstance(theContext).getHomeCountry(), AppSettings.getInstance(theContext).getHomeLanguage(), imageArray.get(i), useNewData, needCacheFile());
    			}
    		}
    	} catch (Exception ex) {
    		
    	}
	}

    /**
     * With errorHappened false, the asset is parsed only to refill imageArray and nobody is
     * notified. With true, it goes through substitution and, unless that answers "WAITING", every
     * listener gets a "304" ready event. Returns false only when reading or parsing throws.
     */
    boolean loadPlistFromBundle(boolean errorHappened) {
    	String theData;
    	byte[] buffer;
    	boolean retValue = false;
    
        try {
        	Logger.log("CacheQuickTour:GetPlistFromBundle:" + quickTourFileName, 4);
            AssetManager assetManager = theContext.getAssets();
            InputStream inputStream = assetManager.open(quickTourFileName);
            // available() gives the whole asset size here because assets are opened in full; a
            // single read fills the buffer.
            int size = inputStream.available();
    	    buffer = new byte[size];
    	    inputStream.read(buffer);
    	    inputStream.close();
    	    
          	Logger.log("CacheQuickTour:GetPlistFromBundle:creating string:" + quickTourFileName, 4);
    	    theData = new String(buffer, "UTF-8");

    	    // Cleared before parsing so names from an earlier load do not mix with this one.
    	    imageArray.clear();

    	    if (errorHappened) {
            	Logger.log("CacheQuickTour:GetPlistFromBundle:creating SubstitutionString:" + quickTourFileName, 4);
    	    	SubstitutionString st = new SubstitutionString(theContext);
    	    	Logger.log("CacheQuickTour:GetPlistFromBundle:after creating SubstitutionString", 4);
    	    	String results = st.parseTheDelimiters(theData, this);
    	        if (!results.equalsIgnoreCase("WAITING")) {
    	        	HashMap<String,Object> ld;
        	    	PlistParser pp = new PlistParser();
        	        ld = pp.convert(theContext, results, cfgs.contentDateKey);
    	        	checkForImages(ld, false);
    	        	loadImages(false);
    	        	// "304" marks data that came from the bundle rather than a fresh download.
    	        	theListener.PlistImageFileReadyEvent("QuickTour", "304", ld, imagesReady);
    	    		
    	        	if(listeners.size() > 0) {
    	        		for (int i=0; i< listeners.size(); i++) 
    	        			listeners.get(i).PlistImageFileReadyEvent("QuickTour", "304", ld, imagesReady);
    	        	
    	        		listeners.clear();
    	    		}
    	        } else {
    	        	Logger.log("CacheQuickTour:GetPlistFromBundle:After Subtitution:text:\n" + results, 4);
    	        }
    	    } else {
    	    	HashMap<String,Object> ld;
        		PlistParser pp = new PlistParser();
    	        ld = pp.convert(theContext, theData, cfgs.contentDateKey);
	        	checkForImages(ld, false);
    	    }
    	    retValue = true;
    	} catch (Exception ex) {
        	Logger.log("CacheQuickTour:GetPlistFromBundle:Exception:" + ex.toString(), 3);
        	TheBundleFailedFlag = true;
        }
        return retValue;
    }
	
    void setHeaderString(String key, String the_value) {
        if (the_value == null) {
        	Logger.log("CacheQuickTour:setHeaderString:removing global value:" + key + ":", 4);
        	GlobalMobile.getInstance(theContext).deleteGlobalStringValue(key,true);
        } else {
        	Logger.log("CacheQuickTour:setHeaderString:setting globalString:" + key + ": to :" + the_value + ":", 4);
        	GlobalMobile.getInstance(theContext).setAppGlobalStringValue( key, the_value, true);
        }
    }
	/**
	 * Stores the current time in milliseconds as text; failures are ignored.
	 */
	private void setLastCheckedDate() {
		try {
			long msec = Calendar.getInstance().getTimeInMillis();
			GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.checkedDateKey, String.valueOf(msec),true);
		} catch (Exception ex) {
			
		}
    }
	/**
	 * False when no cache date has been stored yet; otherwise returns finishedFirstLoad.
	 */
	private boolean needCacheFile() {
		String theDate;

		theDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey, null);
		if (theDate == null) 
			return false;
		else
			return(finishedFirstLoad);
	}
//********* listener Events
	
	@Override
	public void ErrorEvent(String returnCode, ErrorData errorData) {
		// Cleared first so a caller arriving during the fallback starts a new load instead of
		// being queued.
		activeLoad = false;
		Logger.log("CacheQuickTour:ErrorEvent:" + errorData.toString(), 1);
			// Listeners get an error only when the bundled plist also cannot be read.
			if (!loadPlistFromBundle(true)) {
				sendErrorEvent(returnCode, errorData);
				Logger.log("CacheQuickTour:ErrorEvent", 4);
			}
 	}
	/**
	 * Chooses one of three reports. A DlgErrorData goes to theListener.ErrorEvent. A plain error
	 * whose errorStatus starts with "DLG" is wrapped in a DlgErrorData with that label. Anything
	 * else, including null errorData or an exception in the wrap, goes to
	 * PlistImageFileErrorEvent. Queued listeners always get PlistImageFileErrorEvent and are then
	 * cleared.
	 */
	void sendErrorEvent(String returnCode, ErrorData errorData) {
		if (errorData != null) {
			if (errorData instanceof DlgErrorData) {
				if (theListener != null) {
					theListener.ErrorEvent(returnCode, errorData);
				}
				if (listeners.size() > 0) {
		    		for (int i=0; i<listeners.size(); i++) 
		    			listeners.get(i).PlistImageFileErrorEvent("QuickTour", returnCode, errorData);
		    		listeners.clear();
		    	}
				return;
			} else {
				try {
					if (errorData.errorStatus != null) {
						if (errorData.errorStatus.startsWith("DLG")) {
							DlgErrorData ded = new DlgErrorData(theContext, errorData);
							ded.setDlgLabel(new DlgLabel(errorData.errorStatus));
							theListener.ErrorEvent(returnCode, ded);
				        	if(listeners.size() > 0) {
				        		for (int i=0; i< listeners.size(); i++) 
				        			listeners.get(i).PlistImageFileErrorEvent("QuickTour", returnCode, errorData);
				        	
				        		listeners.clear();
				    		}
							return;
						}
					}
				} catch (Exception ex) {
					
				}
			}
		}

		if (theListener != null) {
			theListener.PlistImageFileErrorEvent("QuickTour", returnCode, errorData);
		}
		if(listeners.size() > 0) {
			for (int i=0; i<listeners.size(); i++) 
				listeners.get(i).PlistImageFileErrorEvent("QuickTour", returnCode, errorData);
			listeners.clear();
		}
	}
	
	/**
	 * Only logs; parsing happens in PlistReadyEvent.
	 */
	@Override
	public void TextReadyEvent(String theResult, String text) {
		Logger.log("CacheQuickTour:TextReadyEvent", 4);
	}
	public void dumpMe(Map m){
	    dumpMe(m, "");
	}

	/**
	 * Prints the map with two more spaces per nesting level; null values are skipped, and lists
	 * are printed as UNKNOWN OBJECT via toString.
	 */
	private void dumpMe(Map m, String tab){
	    Set s = m.keySet();
	    Iterator it = s.iterator();
	    while(it.hasNext()){
	      String key = (String)it.next();
	      Object value = m.get(key);
	      if (value != null) {
	    	if (value instanceof Map)
	    		{
	    			System.out.println(tab + key + " = {");
	    			dumpMe((Map)value, tab + "  ");
	    			System.out.println(tab + "}");
	    		}
	    	else if(
	    			value instanceof String || 
	    			value instanceof Integer || 
	    			value instanceof Double || 
	    			value instanceof Float || 
	    			value instanceof Long 
	    	)
	    		System.out.println(tab + key + " = " + (value.toString()));
	    	else
	    		System.out.println(tab + key + " = UNKNOWN OBJECT: " + value.toString());
	    }
	  }

	}
	/**
	 * Non-null text runs substitution, parsing, image collection and image loading, records the
	 * cache date, then notifies theListener and the queue with theCmd. A "WAITING" result only
	 * logs and leaves listeners waiting.
	 */
	@Override
	public void PlistReadyEvent(String theCmd, String text) {
		activeLoad = false;
		// The check time is recorded even when no text arrived.
		setLastCheckedDate();
		
	    if(text != null) { 
			imageArray.clear();
			
	    	SubstitutionString st = new SubstitutionString(theContext);
	    	Logger.log("CacheQuickTour:GetPlistFromBundle:after creating SubstitutionString", 4);
	    	String results = st.parseTheDelimiters(text, this);
	        if (!results.equalsIgnoreCase("WAITING")) {
	        	HashMap<String,Object> ld;
    	    	PlistParser pp = new PlistParser();
    	        ld = pp.convert(theContext, results, cfgs.contentDateKey);
	    		
	        	checkForImages(ld, false);
	        	loadImages(false);
	        	setCfgsValues();

	        	theListener.PlistImageFileReadyEvent("QuickTour", theCmd, ld, imagesReady);
	        	for (int i=0; i< listeners.size(); i++) 
	        		listeners.get(i).PlistImageFileReadyEvent("QuickTour", theCmd, ld, imagesReady);
	        	listeners.clear();
	        } else {
	        	Logger.log("CacheQuickTour:GetPlistFromBundle:After Subtitution:text:\n" + results, 4);
	        }
		} else {
			// Tries the bundle unless an earlier bundle read failed; success there reports
			// through the bundle path instead.
			if (!TheBundleFailedFlag) {
				if (loadPlistFromBundle(true)) 
					return;
			}
			ErrorData errorData = new ErrorData(theContext);
			// theCmd must be numeric text, or Integer.valueOf throws here.
			errorData.errorCode = Integer.valueOf(theCmd);
			errorData.errorDescription = "No data found!";
			sendErrorEvent(theCmd, errorData);
		}
	}
	
	private int daysBetween(Date d1, Date d2){
		// Integer division truncates toward zero: 36 hours gives 1, 23 hours gives 0, and -36
		// hours gives -1.
		return (int)( (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
	}


	/**
	 * Both values are read as milliseconds. With no stored date, or if either fails to parse, the
	 * answer is true. Example: stored 0 and new "86400000" is 1 day, so true; new "86399999" is 0
	 * days, so false.
	 */
	public boolean compareLastCachedDate(String newDate) {
		boolean newFile = true;
		
			try {
				String cachedDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey, "");
				if (cachedDate.length() > 0) {
			        Calendar cacheCal = Calendar.getInstance();
			        cacheCal.setTimeInMillis(Long.valueOf(cachedDate));
			        Calendar newCal = Calendar.getInstance();
			        newCal.setTimeInMillis(Long.valueOf(newDate));	        
					newFile =  daysBetween(cacheCal.getTime(),  newCal.getTime()) > 0;
				}
			} catch (Exception ex) {
			}
        return newFile;
	}
    
	void setCfgsValues() {
		// Stored in seconds, e.g. 1700000000123 ms becomes "1700000000".
		long t = System.currentTimeMillis() / 1000;
        String ld  = String.valueOf(t);
		GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.cacheDateKey, ld, true);
		Logger.log("CacheQuickTour:setCfgsValues:Key:" + cfgs.cacheDateKey + ": value:" + ld + ":",4);
	}
	@Override
	public void LabelReadyEvent(String arg0, String arg1, String arg2) {
		
	}
	@Override
	public void SubstitutionStringEvent(String fileName, String theText) {
		
	}
	@Override
	public void SubstitutionStringErrorEvent(String theErrorCode, String theError) {
		
	}
	@Override
	public void JsonReadyEvent(String theCmd, String text) {
		
	}
	
}
