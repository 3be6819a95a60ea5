/*
 * Keeps a plist fetched from a URL under the TextUrl setting cached on the device and reports it
 * to one PlistImageFileEventListener. getFriendsForeverPlist stores the listener and language,
 * parses the app asset copy when no cache date is stored yet, and then asks the inherited
 * CacheDownloadText path for the file with this object as the callback target. PlistReadyEvent
 * takes the downloaded text through SubstitutionString and PlistParser, walks the nested maps and
 * lists to gather image names into imageArray, sends each name to CacheFFImages, stores a cache
 * date and reports the plist. When no text arrives, the asset copy is parsed and reported instead,
 * and an error event goes out only if that copy cannot be read. One shared instance lives in a
 * static field, and theListener must be set before any reply comes in.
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

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.SubstitutionString;
import net.synovo.um.android.api.com.content.CDNFileGlobalSettings;
import net.synovo.um.android.api.com.content.ComplexTextContent;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.PlistImageFileEventListener;
import net.synovo.um.android.api.com.listener.SubstitutionStringListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PlistParser;

public class CacheFriendsForever extends ComplexTextContent implements SubstitutionStringListener, TextReadyListener{
	Context theContext;
	/**
	 * Shared by both getInstance overloads and replaced whenever a flags value of 3 is passed.
	 */
	static CacheFriendsForever sharedInstance = null;
	/**
	 * Set by getFriendsForeverPlist and called from PlistReadyEvent and loadPlistFromBundle(true),
	 * so it must be set before either of those runs.
	 */
	PlistImageFileEventListener theListener;
	CDNFileGlobalSettings cfgs;
	String m_Lang;
	String friendsForeverUrl;
	String friendsForeverFileName;
	String cacheDate;
	String fileType;
	boolean sendReply=false;
	boolean imagesReady = false;
	boolean loadedTheBundleFlag;
	/**
	 * Set when reading or parsing the asset copy throws; PlistReadyEvent then reports the error at
	 * once instead of reading the asset again.
	 */
	boolean TheBundleFailedFlag;
	/**
	 * Returned by needCacheFile, but only when a cache date is stored.
	 */
	boolean finishedFirstLoad;
	/**
	 * Image names gathered from the current plist; cleared before each parse, and duplicate names
	 * are kept.
	 */
	ArrayList<String> imageArray;
	
	
	public CacheFriendsForever(Context ctx){
		theContext=ctx;
		// For example, a TextUrl of "T" and a context id of "7" give "T/7/terms"; checkForUpdate
		// appends the version and file segments.
		friendsForeverUrl= AppSettings.getInstance(theContext).getAppValue("TextUrl")+"/"+AppSettings.getInstance(theContext).getCDNContextId()+"/terms";
		friendsForeverFileName="";
		cacheDate = "0";
		fileType = "plist";
		loadedTheBundleFlag=false;
		TheBundleFailedFlag=false;
		finishedFirstLoad=false;
	    imageArray = new ArrayList<String>();
		// Supplies cacheDateKey, contentDateKey and checkedDateKey, which serve as GlobalMobile
		// keys and as the PlistParser date key.
		cfgs=new CDNFileGlobalSettings( "FriendsForever",0);
	}
        
        public static CacheFriendsForever createInstance (Context ctx){
            return CacheFriendsForever.getInstance(ctx);
            
        }
        
        /**
        * Returns the shared instance, creating it on first use.
        */
       static public CacheFriendsForever getInstance(Context ctx) {
               // Locking on the class keeps two threads from each creating an instance; once one
               // exists, the Context passed on later calls is ignored.
               synchronized (CacheFriendsForever.class) {
                       if (sharedInstance == null) {
                               sharedInstance = new CacheFriendsForever(ctx);
                       }
               }
               return sharedInstance;
       }


    /* a flags value of 3 forces a new instance */
    static public CacheFriendsForever getInstance(Context ctx, int flags) {
       synchronized (CacheFriendsForever.class) {
          // A flags value of 3 replaces an existing instance, so the listener and image list held
          // by the old one are no longer reachable here.
          if ((sharedInstance == null) || (flags == 3)) {
             sharedInstance = new CacheFriendsForever(ctx);
          }
       }

       return sharedInstance;
    }

   public void getFriendsForeverPlist(PlistImageFileEventListener  pilistener, String lang){
   	    theListener = pilistener;
		m_Lang = lang;
		// The same asset name is used for every language; m_Lang only reaches the log, because
		// loadTheFile ignores its argument.
		friendsForeverFileName="friendsforever.plist";
		/*get the key to use */
		String tkey = cfgs.cacheDateKey;
		/*get the date for the existing file; load the bundled copy if nothing is cached yet */
		String x_date = GlobalMobile.getInstance(theContext).getGlobalStringValue(tkey,null);
		// A missing cache date means nothing has been downloaded yet, so the asset copy is parsed
		// without a reply; this only fills imageArray.
		if(x_date == null){
	  		Logger.log("CacheFriendsForever:getFriendsForeverPlist:language:" + m_Lang + ":", 4);
	  		loadTheFile(m_Lang);
		}
		// The update request runs whether or not the asset copy was read.
		checkForUpdate(false);
   }
   
   
   void loadTheFile(String ln){
   	 loadPlistFromBundle(false);
   }
   
   
   
   public void checkForUpdate(boolean verify){
      	String tv = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version", "");
      	// For example, a stored Version of "5" gives friendsForeverUrl +
      	// "/r/5/a/friendsforever.plist", and an empty Version gives "/r//a/".
      	String url  = friendsForeverUrl + "/r/" + tv + "/a/friendsforever.plist";
      	Logger.log("CacheFriendsForever:checkForUpdate for callback" , 4);
      	this.CacheDownloadText(this, 13 , verify, url);
   }

   /**
    * Walks the parsed plist depth first: nested lists and maps recurse, an "Image" key adds its
    * string value, and an "Images" list goes to LoadImageData. Key matching ignores case.
    */
   void checkForImages(HashMap<?,?>  plistobj, boolean needCache){	   
	   try{
		   // Set before the walk and passed unchanged to the listener as the images-ready flag.
		   imagesReady = true;
		   Iterator<?> it = plistobj.entrySet().iterator();
		    while (it.hasNext()) {
		        Map.Entry<?,?> pairs = (Map.Entry<?, ?>)it.next();
		        /*if it is an array */
		        if(pairs.getValue() instanceof ArrayList<?>){
		        	checkForImagesInArray((ArrayList<?>)pairs.getValue(), needCache);
		        }
		        else if (pairs.getValue() instanceof HashMap<?,?>){
		        	checkForImages((HashMap<?,?>)pairs.getValue(), needCache);
		        }
		        else{
			        // The key is cast to String, so a non-String key or value throws; the
			        // exception ends the walk of this map and is logged below.
			        if(((String)pairs.getKey()).equalsIgnoreCase("ImagePrefix")){
			        	pairs.getValue();
			        }
			        else if(((String)pairs.getKey()).equalsIgnoreCase("Image")){
			        	String tvalue = (String)pairs.getValue();
			        	imageArray.add((String)pairs.getValue());
			        	Logger.log("CacheFriendsForever:adding:" + tvalue + " : to imageFiles", 4);
			        }
			        else if(((String)pairs.getKey()).equalsIgnoreCase("Images")){
			        	if(pairs.getValue() instanceof ArrayList<?>)
			        		LoadImageData((ArrayList<?>)pairs.getValue());
			        }
		        }
		    }
	   }
	   catch(Exception ex){
		   Logger.log("CacheFriendsForever:checkForImages:Exception:" + ex.toString(), 1);
	   }
   }
   
   /**
    * Only nested lists and maps are followed; plain strings inside a list are skipped.
    */
   void checkForImagesInArray(ArrayList<?> values, boolean needCache){
	   try{ 
		   for(int x=0;x < values.size();x++){
		 	   if (values.get(x) instanceof ArrayList<?>){
		    	   checkForImagesInArray((ArrayList<?>)values.get(x), needCache);
		       }
		       else if (values.get(x) instanceof HashMap<?,?>){
		    	   checkForImages((HashMap<?,?>)values.get(x), needCache);
		       }
		   }
	   }
	   catch(Exception ex){
		   Logger.log("CacheFriendsForever:checkForImagesInArray:Exception:" + ex.toString(), 1);
	   }
   }
   
   
   /**
    * Takes the value of the exact lowercase key "image" from each map element; elements that are
    * not maps, and maps without that key, add nothing.
    */
   void LoadImageData(ArrayList<?> arrayOfImages){
   	try{

	   if(arrayOfImages.size()>0){
	   	for(int i =0;i<arrayOfImages.size();i++){
	   		if(arrayOfImages.get(i) instanceof HashMap<?,?>)  {
	   			String file = (String)((HashMap<?,?>) arrayOfImages.get(i)).get("image");
	   			if(file!=null) {
	   				Logger.log("v:Adding:" + file + ":  to array", 4);
	   				imageArray.add(file);
	   			}
	   		}
	   	}
	   }
    }
   	catch(Exception ex){
   		Logger.log("CacheFriendsForever:Exception:" + ex.toString(), 1);
   	}
   }
   
   void loadImages(boolean needCache){
	   try{
		   Logger.log("CacheFriendsForever:loadImages:newFile:" + needCache + ": imageCount:" + imageArray.size(), 4);
		   if(imageArray.size()>0)
		   {
		        	// Each gathered name goes to CacheFFImages with the home country and language,
		        	// with needCache as the fourth argument and needCacheFile() as the fifth.
		        	for(int i =0;i<imageArray.size();i++)
		        	{
			   			Logger.log("CacheFriendsForever:loadImages:" + imageArray.get(i), 4);
			   	    	CacheFFImages.getInstance(theContext).CheckForImage(AppSettings.getInstance(theContext).getHomeCountry(), AppSettings.getInstance(theContext).getHomeLanguage(), imageArray.get(i),needCache,needCacheFile());
		   	       	}
		  }
	    }
		catch(Exception ex){
	   }
   }


	/**
	 * The sendReply parameter hides the field of the same name. The method returns false only when
	 * an exception is caught, and then also sets TheBundleFailedFlag.
	 */
	boolean loadPlistFromBundle(boolean sendReply){
		boolean value=true;
		try{
			Logger.log("CacheFriendsForever:GetPlistFromBundle:" + friendsForeverFileName, 4);
			AssetManager am = theContext.getAssets();
            InputStream is = am.open(friendsForeverFileName);
            
		    // The buffer is sized from available() and filled with one read call.
		    int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
			
			/*load the data as a string */
			Logger.log("CacheFriendsForever:GetPlistFromBundle:creating string:" + friendsForeverFileName, 4);
							
			String tvalue = new String(buffer, "UTF-8");
			// Cleared so that names from an earlier parse do not add up.
			imageArray.clear();
			
			if(sendReply){
				Logger.log("CacheFriendsForever:GetPlistFromBundle:creating SubstitutionString:" + friendsForeverFileName, 4);
				SubstitutionString stringlib = new SubstitutionString(theContext);
				Logger.log("CacheFriendsForever:GetPlistFromBundle:after creating SubstitutionString", 4);
				tvalue = stringlib.parseTheDelimiters(tvalue, this);
				
				// A result of "WAITING" means the substitution is not ready, so nothing is parsed
				// or reported here.
				if(!tvalue.equalsIgnoreCase("WAITING")){
					HashMap<String,Object> thePlist    =  new PlistParser().convert(theContext, tvalue, cfgs.contentDateKey);
					checkForImages(thePlist, false);
					loadImages(false);
					// The asset copy is reported with the code "304".
					theListener.PlistImageFileReadyEvent( "FriendsForever", "304", thePlist, imagesReady);
				}
				else{
					Logger.log("CacheFriendsForever:GetPlistFromBundle:After Subtitution:text:\n" + tvalue , 4);
				}
			}
			else{
				// Without a reply, the asset copy only fills imageArray: no image loading and no
				// listener call.
				HashMap<String,Object> plistobj    =  new PlistParser().convert(theContext, tvalue, cfgs.contentDateKey);
				this.checkForImages(plistobj, false);
			}
 		}
		catch(Exception ex){
			Logger.log("CacheFriendsForever:GetPlistFromBundle:Exception:" + ex.toString(), 3);
			TheBundleFailedFlag=true;
			value=false;
		}
		return value;
	}

	void setHeaderString(String theKey, String theValue){
		// A null value deletes the global key instead of storing it.
		if(theValue == null){
			Logger.log("CacheFriendsForever:setHeaderString:removing global value:" + theKey + ":",4);
			GlobalMobile.getInstance(theContext).deleteGlobalStringValue(theKey, true);
		}
        else {
        	Logger.log("CacheFriendsForever:setHeaderString:setting globalString:" + theKey + ": to :" + theValue + ":",4);
        	GlobalMobile.getInstance(theContext).setAppGlobalStringValue(theKey, theValue, true);
        }
	}

	private void setLastCheckedDate()
	{
	    try{
	      // Milliseconds since the epoch, kept as a decimal string.
	      String tvalue = Calendar.getInstance().getTimeInMillis()+"";
	      GlobalMobile.getInstance(theContext).setAppGlobalStringValue( cfgs.checkedDateKey, tvalue, true);
         }catch(Exception ex){
         	;
         }
	}

	/**
	 * Returns true only when a cache date is stored and finishedFirstLoad is true; in every other
	 * case it returns false.
	 */
	private boolean needCacheFile()
	{
		boolean value=false;
		String tkey = cfgs.cacheDateKey;
		String x_date = GlobalMobile.getInstance(theContext).getGlobalStringValue(tkey,null);
		if(x_date != null){
			value = finishedFirstLoad;
		}
		return value;
	}
  /********************************************************/
  /*handle listener events*/
  /*******************************************************/
  	@Override
	public void ErrorEvent(String source, ErrorData ed) {
		
	}
	
	@Override
	public void TextReadyEvent(String source, String textData) {
		
	}
	
	@Override
	public void JsonReadyEvent(String source, String jsonData) {
		
	}
	
	@Override
	public void PlistReadyEvent(String errorCode, String fileName) {
		// The last-checked time is recorded on every reply, including replies with no text.
		setLastCheckedDate();
		if(fileName!=null){
			  imageArray.clear();
		   	  SubstitutionString stringlib = new SubstitutionString(theContext);
              Logger.log("CacheFriendsForever:GetPlistFromBundle:after creating SubstitutionString" , 4);
              // fileName carries the plist text itself, because it is passed straight into the
              // substitution parse.
              String tvalue= stringlib.parseTheDelimiters(fileName, this);
              if(tvalue.equalsIgnoreCase("WAITING")){
                  Logger.log("CacheFriendsForever:GetPlistFromBundle:After Subtitution:text:\n" + tvalue , 4);
              }
              else{
                  HashMap<String,Object> thePlist    =  new PlistParser().convert(theContext, tvalue, cfgs.contentDateKey);
                  this.checkForImages(thePlist, false);
                  this.loadImages(false);
                  // The cache date is written only on the path where the text was parsed.
                  this.setCfgsValues();
                  theListener.PlistImageFileReadyEvent( "FriendsForever", errorCode, thePlist, this.imagesReady);
              }
		}
	      else{
	    	  // This runs only when no text arrived. If the bundle failed before, the error is
	    	  // reported at once. If it has not failed yet, the bundle is read with a reply,
	    	  // and the error goes out only if that read fails.
	    	  if(TheBundleFailedFlag || (!loadPlistFromBundle(true))){
	    		  ErrorData ed = new ErrorData(theContext);
	    		  // errorCode must be a decimal string; otherwise parseInt throws
	    		  // NumberFormatException out of this handler.
	    		  ed.errorCode=Integer.parseInt(errorCode);
	    		  ed.errorDescription="No data found!";
	    		  theListener.PlistImageFileErrorEvent( "FriendsForever",errorCode, ed);
	    	  }
	   }			
	}
	
	/**
	 * Returns true when no cache date is stored, when parsing throws, or when the new time is at
	 * least one whole day after the cached one. For example, cached 0 and new 86400000 give 1 day,
	 * so true; new 86399999 gives 0, so false.
	 */
	public boolean compareLastCachedDate(String newDate) {
		boolean needFile=true;
		try{

			/*get the key to use */
			String tkey = cfgs.cacheDateKey;
			/*get the date for the existing file */
			String x_date = GlobalMobile.getInstance(theContext).getGlobalStringValue(tkey,"");
		    if(x_date.length()>0){
		    	Calendar cachedCal = Calendar.getInstance();
		    	/*get the date of the cached file */
		    	cachedCal.setTimeInMillis(Long.valueOf(x_date));
		    	Calendar newCal = Calendar.getInstance();
		    	/*get the date of the new file */
		    	newCal.setTimeInMillis(Long.valueOf(newDate));
		        if(daysBetween(cachedCal.getTime(),newCal.getTime()) > 0){
		        	needFile = true;
		        }
		        else{
		        	needFile = false;
		        }
		    }
		}catch(Exception ex){

		}
		return needFile;
	}
	
	 private int daysBetween(Date d1, Date d2)
	    {
	        // The division truncates toward zero, so any gap shorter than a day, forward or
	        // backward, counts as 0.
	        return (int)( (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
	    }


	@Override
	public void LabelReadyEvent(String errorCode, String theKey, String theValue) {
		
	}
	
	void setCfgsValues()
	{
		String tkey = cfgs.cacheDateKey;
		// Whole seconds since the epoch; for example, 12345678 ms becomes "12345".
		String tvalue= (System.currentTimeMillis()/1000)+"";
		GlobalMobile.getInstance(theContext).setAppGlobalStringValue(tkey, tvalue, true);
		Logger.log("CacheFriendsForever:setCfgsValues:Key:" + tkey + ": value:" + tvalue + ":", 4);
	}	
	
	@Override
	public void SubstitutionStringEvent(String errorCode, String theValue) {
		
	}

	@Override
	public void SubstitutionStringErrorEvent(String errorCode, String theError) {
		
	}
}
