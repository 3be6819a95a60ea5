/*
 * Keeps one shared cache of country flag images, with one CacheFlagImage per country code in
 * flagsMap, and starts downloads for flags it does not yet hold. getAllFlags and getTheFlag build
 * a JSON request from the home country, language, version and content-date settings. They pass it
 * to CacheFlagImage.DownloadTheImage with this object as the listener. retrievingFlags tracks
 * countries whose download is still pending and is cleared in flagRetrievalReceived, which also
 * walks the dial-code country list by index to load the next flag. haveTheFlag checks the app's
 * assets first and then the files directory, while GetFlagImage and GetTheImage create map entries
 * on demand.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.content.DisplayMetrics;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.FlagImageEventListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class CacheCountryFlags implements FlagImageEventListener {
    private static CacheCountryFlags sharedInstance = null;
    private Context theContext;
    /**
     * Maps each country code to its image holder. An entry counts as present whether or not its
     * bitmap has arrived, so entries added by GetFlagImage or GetTheImage also stop getTheFlag and
     * getAllFlags from starting a download.
     */
    HashMap <String, CacheFlagImage> flagsMap;
    /**
     * Countries whose download has started and whose completion has not yet been received;
     * flagRetrievalReceived removes them.
     */
    ArrayList <String> retrievingFlags;
    /**
     * Holds the global ImageDisplayType value, "false" by default. When it equals "true" in any
     * letter case, flag paths get a drawableLevel folder in front of flags/.
     */
    String flagPath;
    String drawableLevel;
    double density;
    /**
     * Position in the CacheCountryDialCodes ISO list used by flagRetrievalReceived; -1 means the
     * list has run out and the chain stops.
     */
    int indexOfCountry = 0;
    
    /**
     * Both createInstance overloads only delegate to getInstance.
     */
    public static CacheCountryFlags createInstance (Context context){
        return getInstance(context);
    }
    
    public static CacheCountryFlags createInstance (){
        return getInstance();
    }
    
    /**
     * Creates the single shared instance lazily. The context is used only on the first call; later
     * calls return the existing object whatever context is passed.
     */
    public static CacheCountryFlags getInstance (Context context) {
        if(sharedInstance == null) {
            sharedInstance = new CacheCountryFlags(context);
        }
        
        return sharedInstance;
    }
    
    /**
     * Same as the context overload, but takes its context from MobileApi.getContext().
     */
    public static CacheCountryFlags getInstance () {
        if(sharedInstance == null) {
            sharedInstance = new CacheCountryFlags(MobileApi.getContext());
        }
        
        return sharedInstance;
    }
    
    /**
     * Display metrics and the ImageDisplayType setting are read only here, so drawableLevel,
     * density and flagPath stay fixed for the life of the shared instance.
     */
    public CacheCountryFlags(Context theContext) {
        this.theContext = theContext;
        
        DisplayMetrics metrics = DisplayMetrics.createInstance(theContext);
        drawableLevel = metrics.getDrawableLevel();
        density = metrics.getDensity();
        
		flagPath = GlobalMobile.getInstance(theContext).getGlobalStringValue(
				"ImageDisplayType", "false");
        
         retrievingFlags = new ArrayList <String> ();
         flagsMap = new HashMap <String, CacheFlagImage> ();
    }
    
    /**
     * Swallows every exception, so a failure for one country cannot propagate back through
     * flagRetrievalReceived to its caller.
     */
    public void loadFlags(String location) {
         try {
             getTheFlag(location);
             
         }
         catch (Exception e) {
         }
    }
         
    /*
    * getAllFlags will collect and load all the flags
    *
    */
    public void getAllFlags() {
        Logger.log("CacheCountryFlags:GetAllFlags:getAllCountryLocationMissingFlags", 4);
        // Only the countries that CacheRateLocations reports as missing a flag are considered; an
        // empty list makes the loop do nothing.
        ArrayList < String > locationList = CacheRateLocations.createInstance(theContext).getAllCountryLocationMissingFlags();
        Logger.log("CacheCountryFlags:GetAllFlags:Counts:" + locationList.size(), 4);
    
        for (int i = 0; i < locationList.size(); i++) {
            // Countries already in flagsMap are skipped, as are those in retrievingFlags, so
            // repeated calls do not start a second download for the same country.
            if (flagsMap.get(locationList.get(i)) == null) {
                CacheFlagImage cacheFlagImage = new CacheFlagImage();
                try {
                    Logger.log("CacheCountryFlags:GetAllFlags:Flag:" + locationList.get(i), 4);
                    if (retrievingFlags.contains(locationList.get(i)) == true) {
                        Logger.log("CacheCountryFlags:GetAllFlags:Flag:" + locationList.get(i) + " is already being retrieved", 4);
                    } else {
                        // The request carries the flag code, the home country and language, the
                        // stored Version and UnixTime values and the image type; the image name is
                        // the code plus .png, so FR gives FR.png.
                        JSONObject jsonObject = new JSONObject();
            
                        jsonObject.put("flagCountry", locationList.get(i));
                        jsonObject.put("country", AppSettings.createInstance(theContext).getHomeCountry());
                        jsonObject.put("release", GlobalMobile.createInstance(theContext).getGlobalStringValue("Version", ""));
                        jsonObject.put("lang", AppSettings.createInstance(theContext).getHomeLanguage());
                        jsonObject.put("contentDate", GlobalMobile.getInstance().getGlobalStringValue("UnixTime", "0"));
                        jsonObject.put("imageType", drawableLevel);
                        jsonObject.put("imageName", locationList.get(i) +  ".png");
                
                        // Any exception from building the request is thrown before these two
                        // lines, leaving both collections untouched; the catch then logs it and
                        // the loop moves on to the next country.
                        retrievingFlags.add(locationList.get(i));
                        flagsMap.put(locationList.get(i), cacheFlagImage);
                        cacheFlagImage.DownloadTheImage(this, locationList.get(i), jsonObject);
                    }
                } catch (Exception ex) {
                    Logger.log("CacheCountryFlags:getAllFlags:Error:" + ex.toString(), 1);
                }
            }
        }
    }
     
    /*
    * getTheFlag
    * @param country - retrieve the flag for the given country (ISO code)
    */
    public void getTheFlag(String country) {
        CacheFlagImage cacheFlagImage;
        
            cacheFlagImage = flagsMap.get(country);
         
            Logger.log("CacheCountryFlags:getTheFlag:Country:" + country, 4);
            if (cacheFlagImage == null && retrievingFlags.contains(country) == false) {
                retrievingFlags.add(country);
            }
            
            // Downloads only when the map has no entry for the country. The country is added to
            // retrievingFlags only when a download follows.
            if (cacheFlagImage == null) {
                cacheFlagImage = new CacheFlagImage();
                 try {
                     JSONObject jsonObject = new JSONObject();
        
                     jsonObject.put("flagCountry", country);
                     jsonObject.put("country", AppSettings.createInstance(theContext).getHomeCountry());
                     jsonObject.put("release", GlobalMobile.createInstance(theContext).getGlobalStringValue("Version", ""));
                     jsonObject.put("lang", AppSettings.createInstance(theContext).getHomeLanguage());
                     jsonObject.put("contentDate", GlobalMobile.getInstance().getGlobalStringValue("UnixTime", "0"));
                     jsonObject.put("imageType", drawableLevel);
                     jsonObject.put("imageName", country +  ".png");
            
                     if (retrievingFlags.contains(country) == false) {
                         retrievingFlags.add(country);
                     }
                     flagsMap.put(country, cacheFlagImage);
                     cacheFlagImage.DownloadTheImage(this, country, jsonObject);
                } catch (Exception ex) {
                    Logger.log("CacheCountryFlags:getTheFlag:Error:" + ex.toString(), 1);
                }
            }
    }
    
    @Override
    public void ErrorEvent(String country, ErrorData ed) {
        
    }
     
    @Override
    public void FlagReadyEvent(String country, Bitmap theDrawable) {
        
    }
     
    /*
     * Notification from CacheFlagImage on completion of retrieving flag
     * If it is the last country (country in sequence), notification to load
     * next flag in sequence
     */
    public void flagRetrievalReceived(String retrievedCountry) {
        
        // Removal happens whether or not the country was in the list; an unknown country is simply
        // ignored.
        if (retrievingFlags.contains(retrievedCountry)) {
            retrievingFlags.remove(retrievedCountry);
        }
        
         Logger.log("CacheCountryFlags:flagRetrievalReceived:" + retrievedCountry, 4);
        // indexOfCountry starts at 0, so the first completion loads the ISO code at index 1, the
        // next one loads index 2, and so on. Each completion advances the sequence by one,
        // whichever country finished. Once getIsoCode returns null the index becomes -1, and later
        // completions only clear retrievingFlags.
        if (indexOfCountry >= 0) {
             indexOfCountry = indexOfCountry + 1;
             String nextCountry = CacheCountryDialCodes.getInstance(theContext).getIsoCode(indexOfCountry);
             if (nextCountry == null) {
                 indexOfCountry = -1; // no more countries in sequence
             } else {
                 Logger.log("CacheCountryFlags:flagRetrievalReceived:calling loadFlags for:" + nextCountry, 4);
                 loadFlags(nextCountry);
             }
         }
     }
     
    public boolean haveTheFlag(String country) {
         String filePath = null;
         boolean retVal = true;
         
         // A flag shipped in assets counts as present without checking the files directory.
         // Otherwise the file is looked up under getFilesDir(): for FR with flagPath "false" that
         // is <filesDir>/flags/FR.png, and with "true" it is
         // <filesDir>/<drawableLevel>/flags/FR.png.
         if(haveTheFlagInBundle(country) == false) {
             if(flagPath.equalsIgnoreCase("true")){
                 filePath = drawableLevel +"/flags/";
             }else{
                 filePath = "flags/";
             }
        
            try {
                filePath = theContext.getFilesDir() + "/" + filePath;
                File fileName = new File(filePath, country +  ".png");
                Boolean fileExists = fileName.exists();
        
                if (fileExists == false) {
                    Logger.log("CountryFlags:Flag not found in path:" + filePath, 4);
                    retVal = false;
                }
            } catch (Exception ex) {
            	Logger.log("CountryFlags:haveTheFlag:Missing flag:" + country + ":Exception:" + ex.toString(), 4);
                retVal = false;
            }
         }
         
         return retVal;
     }
     
     /**
      * Returns the existing holder or registers an empty one, so later calls for the same country
      * get the same object; the catch path does the same after logging.
      */
     public CacheFlagImage GetFlagImage(String country) {
         CacheFlagImage theImage;
         
         try {
            theImage = flagsMap.get(country);
             if (theImage == null) {
                 theImage = new CacheFlagImage();
                flagsMap.put(country, theImage);
             }
         } catch (Exception ex) {
             theImage = new CacheFlagImage();
             Logger.log("CacheCountryFlags:GetFlagImage:" + country + ":", 4);
            flagsMap.put(country, theImage);
         }
     
         return theImage;
     }
    
    /**
     * Makes sure a holder exists, then returns whatever the holder's GetTheImage gives. This cache
     * is passed in so the holder can reach it.
     */
    public Bitmap GetTheImage(String country) {
     Bitmap image = null;
         CacheFlagImage theImage = flagsMap.get(country);
         
         if (theImage == null) {
             theImage = new CacheFlagImage();
             flagsMap.put(country, theImage);
        }
         
         Logger.log("CacheCountryFlags:GetTheImage:" + country + ":", 4);

         flagsMap.put(country, theImage);
     image = theImage.GetTheImage(this, country);

        return image;
    }

   /**
    * Checks for the asset using the same path layout as haveTheFlag, opening it and closing it at
    * once. Any failure to open, such as a missing asset, is logged at level 1 and returns false.
    */
   boolean haveTheFlagInBundle(String country) {
     String fileName;
     boolean retVal = true;
     try {
        fileName = "flags/" + country +  ".png";
        if(flagPath.equalsIgnoreCase("true")){
        		 fileName = drawableLevel +"/flags/" + country +  ".png";
        }
        theContext.getAssets().open(fileName).close();
     } catch (Exception ex) {
         Logger.log("CountryFlags:haveTheFlagInBundle:Missing flag:" + country, 1);
        retVal = false;
    }

         return retVal;
     }
}
