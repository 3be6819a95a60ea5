/*
 * Maps a dialed number to weather data by prefix, holding US and international records in two maps
 * keyed by each record's number prefix. startUp creates the maps and, when no cache date is
 * stored, fills them from the bundled DnisToWeatherConfig.data asset. It then asks
 * CacheWeatherDnisInfo for fresh content, with this object as the listener. The listener callbacks
 * receive a status code in place of the number: 200 replaces the maps with the downloaded text,
 * while 304 and errors fall back to the bundled file if nothing has been loaded yet.
 * getWeatherMappingValue and the rebuild in WeatherDnisReadyEvent lock the same instance.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.content.CDNFileGlobalSettings;
import net.synovo.um.android.api.com.content.WeatherDnisInfo;
import net.synovo.um.android.api.com.content.checker.RateLocationChecker;
import net.synovo.um.android.api.com.content.checker.WeatherContentChecker;
import net.synovo.um.android.api.com.data.DNFormatter;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.WeatherDnisTextEventListener;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.weather.data.DnisToWeatherData;

public class CacheDnisWeatherMapping implements WeatherDnisTextEventListener
{
	
	private static CacheDnisWeatherMapping sharedInstance = null;
	/**
	 * Keyed by the Dnis of records whose IntlDialing is 1. It stays null until startUp runs, which
	 * lets getInstance() detect an instance that was never started.
	 */
	HashMap <String,DnisToWeatherData> USDnisToWeatherMappingMap;
	/**
	 * Keyed by the Dnis of records whose IntlDialing is 011.
	 */
	HashMap <String,DnisToWeatherData> IntlDnisToWeatherMappingMap;
	CDNFileGlobalSettings cdnSettings;
	CacheWeatherDnisInfo weatherInfoCache;
	/**
	 * Set once any source has started filling the maps, either the bundled file or a 200 response;
	 * it stops loadTheFile from reading the asset again.
	 */
	boolean fileLoaded = false;
	boolean cachedFile = true;
	String data;
	int theState = 0;
	public boolean firstInit = false;
	Context theContext;
	WeatherDnisInfo dnisInfo;
	/**
	 * loadedTheBundleFlag, theBundleFailedFlag and finishedFirstLoad control the asset fallback in
	 * ErrorEvent; finishedFirstLoad also feeds needCacheFile.
	 */
	boolean loadedTheBundleFlag;
	boolean theBundleFailedFlag;
	boolean finishedFirstLoad;
	/**
	 * Set after the first update check, which turns every later checkForUpdate call on this
	 * instance into a no-op.
	 */
	boolean firstCheck;

	/**
	 * Delegates to the two-argument getInstance, so a state of 3 here also forces a new instance.
	 */
	public static CacheDnisWeatherMapping createInstance(Context context,int state){
		return getInstance(context,state);
	}

	/**
	 * Creates and starts the shared instance on first use, under a class-wide lock. A new instance
	 * has firstInit false, so startUp runs once for it.
	 */
	public static CacheDnisWeatherMapping getInstance(Context context) {
		synchronized (CacheDnisWeatherMapping.class) {

				if (sharedInstance == null) {
					Logger.log("CacheDnisWeatherMapping:sharedInstance is null", 4);
					sharedInstance = new CacheDnisWeatherMapping(context);
					if (!sharedInstance.firstInit) {
						Logger.log("CacheDnisWeatherMapping:getInstance:calling startUp", 3);
						sharedInstance.startUp();
					}
				}
		   }


		return sharedInstance;
	}

	/**
	 * State 3 replaces any existing instance with a newly started one built on the application
	 * context; any other state reuses the existing instance.
	 */
	public static CacheDnisWeatherMapping getInstance(Context context, int state) {
		synchronized (CacheDnisWeatherMapping.class) {
			if (sharedInstance == null || state == 3) {
				Logger.log("CacheDnisWeatherMapping:sharedInstance is null:state:"+ state, 4);
				sharedInstance = new CacheDnisWeatherMapping(context, state);
				if (!sharedInstance.firstInit) {
					Logger.log("CacheDnisWeatherMapping:getInstance:calling startUp", 3);
					sharedInstance.startUp();
				}
			}
		}
		return sharedInstance;
	}

	/**
	 * Besides creating a missing instance, this overload also replaces an instance whose US map is
	 * still null, meaning its startUp never ran, using MobileApi.getContext().
	 */
	public static CacheDnisWeatherMapping getInstance() {

		synchronized (CacheDnisWeatherMapping.class) {
			if (sharedInstance == null) {

				Logger.log("CacheDnisWeatherMapping:sharedInstance is null", 4);
				sharedInstance = new CacheDnisWeatherMapping(MobileApi.getContext());
				if (!sharedInstance.firstInit) {
					Logger.log("CacheDnisWeatherMapping:getInstance:calling startUp", 3);
					sharedInstance.startUp();
				}

			} else if (sharedInstance.USDnisToWeatherMappingMap == null) {
				Logger.log("CacheDnisWeatherMapping:USDnisToWeatherMappingMap is null", 4);
				sharedInstance = new CacheDnisWeatherMapping(MobileApi.getContext());

				if (!sharedInstance.firstInit) {
					Logger.log("CacheDnisWeatherMapping:getInstance:calling startUp", 3);
					sharedInstance.startUp();
				}
			}
		}

        return sharedInstance;
    }

    /**
     * Sets only the context; the maps and settings stay null until startUp.
     */
    public CacheDnisWeatherMapping (Context context) {
                if (context != null) {
                    theContext = context;
                }
    }
    /**
     * Keeps the application context rather than the caller's context.
     */
    public CacheDnisWeatherMapping (Context context,int state) {
        theState = state;
        theContext = context.getApplicationContext();
        Logger.log("CacheDnisWeatherMapping:Context info:" + theContext.getApplicationInfo().toString(), 3);
    }

    /**
     * Must run before any lookup, because the maps, cdnSettings and weatherInfoCache are created
     * here; it resets the load flags and then loads data. The cache date read here is only logged.
     */
    public void startUp() {
    	firstInit = true;
    	USDnisToWeatherMappingMap = new HashMap <String,DnisToWeatherData>();
		IntlDnisToWeatherMappingMap = new HashMap <String, DnisToWeatherData>();
		cdnSettings = new CDNFileGlobalSettings("WD", 0);
		weatherInfoCache = new CacheWeatherDnisInfo(theContext);
		String cacheDate =GlobalMobile.getInstance(theContext).getGlobalStringValue(cdnSettings.cacheDateKey);
		Logger.log("CacheDnisWeatherMapping:cacheDate:" + cacheDate, 4);
		loadedTheBundleFlag = false;
		theBundleFailedFlag = false;
		finishedFirstLoad = false;
		firstCheck = false;
		
		loadTheData();
    }
    /**
     * A stored cache date means content was saved before, so the bundled asset is skipped. With no
     * date, the asset is loaded and loadedTheBundleFlag records whether it produced any US entry,
     * so an asset holding only international records leaves the flag false.
     */
    private void loadTheData(){
  	  String cacheDate =GlobalMobile.getInstance(theContext).getGlobalStringValue(cdnSettings.cacheDateKey,null);
  	  if(cacheDate == null){
  		  Logger.log("CacheDnisWeatherMapping:loadTheData:Calling loadTheFile", 4);
  		   loadTheFile();
  		   
  		   if(USDnisToWeatherMappingMap.size()>0){
  			   
  			   loadedTheBundleFlag = true;
  		   }else{
  			   loadedTheBundleFlag = false;
  			   
  		   }
  	  }
 		// checkForUpdate runs while firstCheck is still false; setting firstCheck afterwards turns
 		// every later checkForUpdate call into a no-op.
 		checkForUpdate(false);
 		firstCheck = true;
  	}
    public void checkForUpdate(boolean force){
		if(firstCheck == false){
		   // This object is passed as the listener, together with the force flag and the result of
		   // needCacheFile().
		   weatherInfoCache.getWeatherInfo( this,force, needCacheFile());
		}
    }
    void loadTheFile() {
        InputStream is = null;
        BufferedReader br = null;
        String fileName = "";
        
        // Reads the asset at most once per instance. If opening fails, fileLoaded stays false and
        // the method returns, so ErrorEvent or a 304 can try again later.
        if (fileLoaded == false) {
            try {
                fileName = "DnisToWeatherConfig.data";
                
                Logger.log("CacheDnisToWeatherMapping:opening file:" + fileName, 4);
                is = theContext.getAssets().open(fileName);
                br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            } catch (Exception e) {
                Logger.log("CacheDnisToWeatherMapping:While loading file:" + fileName + ": Exception occurred:" + e.toString(), 1);
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e2) {
                        Logger.log("CacheDnisToWeatherMapping:loadTheFile:close failed:" + e2.toString(), 1);
                    }
                }
                return;
            }
            try {
                String temp;
                // fileLoaded is set before reading, so a read error partway through keeps the
                // entries already read and blocks any retry. loadedTheBundleFlag is set only when
                // every line was read.
                fileLoaded = true;
                while ((temp = br.readLine()) != null) {
                    processLine(temp);
                }
                loadedTheBundleFlag = true;
            } catch (Exception e) {
                Logger.log("CacheDnisToWeatherMapping:loadTheFile:load DnisToWeatherConfig File failed:" + e.toString(), 1);
            } finally {
                try {
                    br.close();
                } catch (Exception e) {
                    Logger.log("CacheDnisToWeatherMapping:loadTheFile:close failed:" + e.toString(), 1);
                }
            }
        }
    }
     
    private void processLine(String line) {
        DnisToWeatherData dntwd;
            
        try {
            if (line != null && line.length() > 0) {
                // A line starting with #VERSION=, in any letter case, stores the rest of the line
                // as WeatherDnisContentDate and adds no mapping; #VERSION=20 stores 20.
                if (line.toUpperCase().startsWith("#VERSION=") == true) {    // Version line
                    try {
                        String version = line.substring("#VERSION=".length());
        
                        GlobalMobile.getInstance(theContext).setAppGlobalStringValue("WeatherDnisContentDate", version, true);
                    } catch (Exception ex2) {
                        Logger.log("CacheDnisToWeatherMapping:Exception trying to process line:" + line + ": Exception:" + ex2.toString(), 1);
                    }
                } else {
                    if (line.endsWith("\n") == true) {
                        line = line.substring(0, line.length() - 1);
                    }
                    // The first field picks the map to check, 1 for US and any other value for
                    // international, and the second field is the key. Only a key not yet present
                    // is parsed, so among duplicates the first line wins.
                    ArrayList<String> temp = DnisToWeatherData.getDNFields(line);
                    dntwd = temp.get(0).equalsIgnoreCase("1") ? USDnisToWeatherMappingMap.get(temp.get(1))
                            : IntlDnisToWeatherMappingMap.get(temp.get(1));
                    if (dntwd == null) {
                        dntwd = new DnisToWeatherData();
                        dntwd.parseString(line);
                        
                        // The parsed IntlDialing decides where the record goes: 011 goes to the
                        // international map and 1 to the US map. Any other value is logged and the
                        // record is dropped.
                        if (dntwd.IntlDialing.equalsIgnoreCase("011")) {
                            IntlDnisToWeatherMappingMap.put(dntwd.Dnis, dntwd);
                        } else if (dntwd.IntlDialing.equalsIgnoreCase("1")) {
                            USDnisToWeatherMappingMap.put(dntwd.Dnis, dntwd);
                        } else {
                            Logger.log("CacheDnisToWeatherMapping:unknown intldialing:" + dntwd.IntlDialing + ":" + dntwd.toString(), 4);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception, for example get(1) on a line that yields fewer than two fields, is
            // logged, and only that line is skipped.
            Logger.log("CacheDnisToWeatherMapping:processLine:Exception:" + ex.toString(), 1);
        }
    }
    
    @Override
    public void ErrorEvent(String dnis, ErrorData ed) {
        // Marks the content check as done, then falls back to the bundled asset only when nothing
        // is loaded, no bundle has loaded or failed, and the first load is not finished. That
        // check runs under the instance lock.
        Logger.log("CacheDnisToWeatherMapping:ErrorEvent:Exception" + ed.toString(), 1);
        WeatherContentChecker.getInstance(theContext).contentChecked();
        
        if (!fileLoaded) {
            Logger.log("CacheDnisToWeatherMapping:ErrorEvent:file not loaded: calling loadAllFiles", 4);
            synchronized (CacheDnisWeatherMapping.this) {
            	//if we loaded the bundle and are not finished downloading yet, do not load the file.
            	if(loadedTheBundleFlag == false && finishedFirstLoad == false && theBundleFailedFlag == false){
            		loadTheFile();
            	}
            }
        } else {
            Logger.log("CacheDnisToWeatherMapping:ErrorEvent:file already loaded", 4);
        }
        
    }
	@Override
	public void WeatherDnisReadyEvent(String dnis, String result) {
        // Here the dnis argument carries a status code. 304 loads the bundled asset if nothing is
        // loaded yet. 200 clears both maps when content was already loaded, then parses each line
        // of result, split on LF or CRLF. Any other code changes nothing, and contentChecked is
        // called in every case, including after an exception.
        Logger.log("CacheDnisToWeatherMapping:RateLocationsReadyEvent:statusCode:" + dnis, 3);
         
        try {
            if (dnis.equalsIgnoreCase("304")) {
            	//No Change
            	if (!fileLoaded) {
                    
                    synchronized (CacheDnisWeatherMapping.this) {
                        
                        loadTheFile();
                    }
                }
            } else if (dnis.equalsIgnoreCase("200")) {
                synchronized (CacheDnisWeatherMapping.this) {
                    if (fileLoaded) {
						reset();
					}
                    Logger.log("CacheDnisToWeatherMapping:WeatherDnisReadyEvent:statusCode:200", 3);
                    String[] lines = result.split("\\r?\\n");
                    
                    fileLoaded = true;
                    for (int i = 0; i < lines.length; i++)
                    {
                        processLine(lines[i]);
                    }
                    
                }
            }
        } catch (Exception ex) {
            Logger.log("CacheDnisToWeatherMapping:WeatherDnisReadyEvent:Exception" + ex.toString(), 1);
        }
        WeatherContentChecker.getInstance(theContext).contentChecked();

	}

    /**
     * Replaces the maps rather than clearing them, and leaves fileLoaded unchanged.
     */
    void reset() {
		USDnisToWeatherMappingMap = new HashMap <String,DnisToWeatherData>();
		IntlDnisToWeatherMappingMap = new HashMap <String,DnisToWeatherData>();
	}

    /**
     * With no cache date stored the answer is false; otherwise it is finishedFirstLoad.
     */
    private boolean needCacheFile() {
        String theKeyString = cdnSettings.cacheDateKey;         String retString;
        
        retString = GlobalMobile.getInstance(theContext).getGlobalStringValue(theKeyString, null);
        
        if (retString == null) {
            return false;
        } else {
        	return finishedFirstLoad;
        }
    }

    public synchronized DnisToWeatherData getWeatherMappingValue(String dn) {
    	DnisToWeatherData dntwd = null;
    	if(dn == null)
    		return dntwd;
    	Logger.log("CacheDnisWeatherMapping:getWeatherMappingValue:dnis:" + dn + ":", 4);
        String searchString;
        // A null from getBaseDn also yields null.
        dn = DNFormatter.getBaseDn(dn);
        if(dn == null)
        	return dntwd;
        
        int index;
        int max;
        DnisToWeatherData lastFound = null;
        
        boolean USDialPlan = false;
        //strip off the dialing prefix (1, +1 or +)
         if (dn.startsWith("1")) {                // US (number)
            dn = dn.substring(1);
            USDialPlan = true;
        } else if (dn.startsWith("+1")) {        // US (+ number)
            dn = dn.substring(2);
            USDialPlan = true;
        } else if (dn.startsWith("+")) {        // Intl (+ number)
            dn = dn.substring(1);
        }
        
        index = 0;
        max = dn.length();
        searchString = dn.substring(index, 1);

        	// The loop looks up prefixes of length 1 through max-1, never the whole number. For
        	// 12125551234 the stripped 2125551234 has max 10, so the keys tried are 2, 21, 212 and
        	// so on up to 212555123. The first hit whose SubLevel is N is returned at once, and
        	// other hits are remembered so that the longest one wins.
        	if (USDialPlan) {
            index = index + 1;
            
            while (index < max) {
                Logger.log("CacheDnisWeatherMapping:getWeatherMappingValue:USDialPlan:searchString:" + searchString +":", 4);
                dntwd = USDnisToWeatherMappingMap.get(searchString);
                
                if (dntwd != null) {
                    if (dntwd.SubLevel.equalsIgnoreCase("N")) {
                        return dntwd;
                    }
                    lastFound = dntwd;
                }
                index += 1;
                searchString = dn.substring(0, index);
            }
        } else {
            index = index + 1;
            
            while (index < max) {
                Logger.log("CacheDnisWeatherMapping:getWeatherMappingValue:IntlDialPlan:searchString:" + searchString + ":", 4);
                dntwd = IntlDnisToWeatherMappingMap.get(searchString);
                
                if (dntwd != null) {
                    if (dntwd.SubLevel.equalsIgnoreCase("N")) {
                        return dntwd;
                    }
                    lastFound = dntwd;
                }
                index += 1;
                searchString = dn.substring(0, index);
            }
        }
        
        // longest matching prefix that has sub levels, if any
        return lastFound;
    }
     
    void setWeatherMappingValue(String searchString, DnisToWeatherData dntwd){
         
     }
     
     /**
      * Stores the current time in whole Unix seconds under the checked-date key; integer division
      * drops the remainder, so a clock of 5999 ms is stored as 5.
      */
     void setLastcheckedDate() {
        String theValue = String.valueOf(System.currentTimeMillis() / 1000);
        String theKey = cdnSettings.checkedDateKey;
        
        GlobalMobile.getInstance(theContext).setAppGlobalStringValue(theKey, theValue, true);
        Logger.log("CacheDnisToWeatherMapping:SetLastCheckedDate:Key:" + theKey + ": value:" + theValue + ":", 4);
     }
     
     /**
      * Writes the current Unix seconds under cacheDateKey. Once that key holds a value,
      * loadTheData on a later startUp skips the bundled asset, and needCacheFile returns
      * finishedFirstLoad.
      */
     void setCfgsValues() {
     
        String theValue = String.valueOf(System.currentTimeMillis() / 1000);
        String theKeyString = cdnSettings.cacheDateKey;
        
        GlobalMobile.getInstance(theContext).setAppGlobalStringValue(theKeyString, theValue, true);
        Logger.log("CacheDnisToWeatherMapping:setCfgsValues:Key:" + theKeyString + ": value:" + theValue + ":", 4);

     } 
}
