/*
 * Merges image requests: the first request for a base image name registers its listener and starts
 * a CacheQuickTourImage fetch, and later requests for that name only join the waiting list. When a
 * ready or error event comes back, every waiting non-null listener gets it and the list entry is
 * removed. GetTheFileNames builds the country and language variants of a name, and splitFileName
 * separates the extension. One shared instance holds both maps.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.QuickTourImageEventListener;
import net.synovo.um.android.api.com.util.Logger;

public class CacheQTImages implements QuickTourImageEventListener{
	/*fetches each image once and passes the result to every listener waiting for it */
	
	Context theContext;
	static CacheQTImages sharedInstance = null;
	/**
	 * Keyed by the base name at index 0 of GetTheFileNames; each list may hold null entries, which
	 * come from CheckForImage.
	 */
	HashMap<String, ArrayList<QuickTourImageEventListener>> qtListeners;
	/**
	 * Keyed by the full imageName passed in, extension included; one fetcher per name is created
	 * and reused.
	 */
	HashMap<String, CacheQuickTourImage> qtImages;
	
	
	
	public CacheQTImages(Context ctx){
		theContext = ctx;
		qtImages = new HashMap<String, CacheQuickTourImage>();
		qtListeners = new HashMap<String, ArrayList<QuickTourImageEventListener>>();
	}
	
    public static CacheQTImages createInstance (Context ctx){
        return CacheQTImages.getInstance(ctx);
        
    }
    
    /**
    * Returns the shared instance, creating it on first use.
    */
   static public CacheQTImages getInstance(Context ctx) {
           synchronized (CacheQTImages.class) {
                   if (sharedInstance == null) {
                           sharedInstance = new CacheQTImages(ctx);
                   }
           }
           return sharedInstance;
   }


/* a flags value of 3 forces a new instance */
static public CacheQTImages getInstance(Context ctx, int flags) {
   synchronized (CacheQTImages.class) {
      if ((sharedInstance == null) || (flags == 3)) {
         sharedInstance = new CacheQTImages(ctx);
      }
   }

   return sharedInstance;
}

	/**
	 * Splits on dots, treats the last piece as the type and joins the rest again. For example,
	 * "a.b.png" gives ["a.b", "png"], "logo" gives ["logo", "png"] and ".png" gives ["", "png"].
	 */
	ArrayList<String> splitFileName(String fileName){
		ArrayList<?> test =  new ArrayList<Object>(Arrays.asList(fileName.split("\\."))); 
		String fileType = "png";
		String imageName = "";
		ArrayList<String> value = new ArrayList<String>(); 
	
		if(test.size()>1){
			int last = test.size() - 1;
			fileType = (String) test.get(last);
			if(test.size()==2) {
				imageName = (String) test.get(0);
			}
			else{
				imageName="";
				// Only the pieces before the last are joined, with a dot between them and none at
				// the end.
				for(int i=0; i <last; i++){
					if(i<last-1){
						imageName+=(String)test.get(i)+".";
					}
					else
						imageName+=(String)test.get(i);
				}
			}
			
			
		}
		else
			imageName=fileName;
		try{
			value.add(0, imageName);
			value.add(1, fileType);
		}catch(Exception ex){;};
	    return value;
	}



	public Bitmap GetTheImage(QuickTourImageEventListener qtie, String g_Country, String g_Language, String imageName){

		return GetTheImage(qtie,g_Country, g_Language, imageName, false, true);
	}
	
	public Bitmap GetTheImage(QuickTourImageEventListener qtie, String g_Country, String g_Language, String imageName,boolean forceUpdate){
		return GetTheImage(qtie,g_Country, g_Language, imageName, forceUpdate, true);
	}
	
	public Bitmap GetTheImage(QuickTourImageEventListener qtie, String g_Country, String g_Language, String imageName, boolean forceUpdate, boolean needCache)
	{
	   String bundleImage = "";
	   // Null only when imageName is null; in that case nothing is registered or fetched.
	   ArrayList<String> fileNames =GetTheFileNames( g_Country,  g_Language,  imageName);
	   if(fileNames != null){
		   bundleImage = fileNames.get(0);
		   String fileType = fileNames.get(2);
		   try{
				    // If a request for this base name is already waiting, no new fetch starts, so
				    // forceUpdate and needCache on this call have no effect.
				    if(qtListeners.containsKey(bundleImage)){
				       /*a request for this image is already pending */
				       if(qtie!=null){
				           ArrayList<QuickTourImageEventListener> tempArray = qtListeners.get(bundleImage);
				           tempArray.add(qtie);
				           qtListeners.put(bundleImage, tempArray);
				           Logger.log("CacheQTImages:Adding another listener for:" + bundleImage + ": to the HashMap", 4);
				       }
				       return null;
				    }
				    else
				        {ArrayList<QuickTourImageEventListener> tempValue = new ArrayList<QuickTourImageEventListener>();
				        // A null listener is stored as well, and the event handlers skip null
				        // entries.
				        tempValue.add(qtie);
				        Logger.log("CacheQTImages:Adding:" + bundleImage + ": to the HashMap", 4);
				        qtListeners.put(bundleImage, tempValue);
				        }
				} catch(Exception ex){
				Logger.log("CacheQTImages:GetTheImage:" + bundleImage + ":Exception:" + ex.toString(), 1);
			    }
			if(imageName!=null){
				   if(!qtImages.containsKey(imageName)){
					   qtImages.put(imageName, new CacheQuickTourImage(theContext));
				    }
				   Logger.log("CacheQTImages:calling CacheQuickTourImage for:" + bundleImage + ":", 4);
				   // The fetch gets this object as its listener, together with the base name and
				   // the type. The Bitmap result of this method is null on every path, and the
				   // image arrives through the events.
				   qtImages.get(imageName).getQuickTourImage(this, g_Country, g_Language, bundleImage, fileType, forceUpdate, needCache);
			}
	   }
	   return null;				
	}
	
	void CheckForImage(String g_Country, String g_Language, String imageName,boolean forceUpdate, boolean needCache){
		 /*no listener is registered, so no callback is sent;
		  * this only makes the image available.   
		  */
		GetTheImage(null,g_Country,g_Language,imageName,forceUpdate, needCache);
	}
	
	/**
	 * Builds six entries: base, localized file, type, localized base twice, and plain file. For
	 * example, "us", "en" and "tour.jpg" give [tour, us_en_tour.jpg, jpg, us_en_tour, us_en_tour,
	 * tour.jpg], while empty country and language give [tour, tour.jpg, jpg, "", "", ""].
	 */
	ArrayList<String>GetTheFileNames(String g_Country, String g_Language, String image){
		String local_name = image;
		ArrayList<String> names = new ArrayList<String>(6);
		names.add(0, local_name);
		names.add(1, local_name);
		names.add(2, "png");
		names.add(3,local_name);
		names.add(4,local_name);
		names.add(5,local_name);
		String fileType = "png";
		String tempCountry = "";
		String tempLanguage = "";
		String localImage = "";
		String localImage_lc = "";
		String bundleImage = "";
		String bundleImage_lc = "";
	
		if(image==null) {
			names = null;
			return names;
		}
		else
		{
	
		/*get the file type and name */
			ArrayList<String> fileNames = splitFileName(image);
			if(fileNames.size()>1)
				if(fileNames.get(1).length()>0)
					fileType = fileNames.get(1);
		
			if(fileNames.size()>0){
				image = fileNames.get(0);
			}
			/*set up the country */
			if(g_Country == null)
				g_Country="";
			// The prefix is "us_" for a country alone, "us_en_" for both, and "en_" for a language
			// alone.
			if(g_Country.length()>0){
				tempCountry= g_Country+"_";
			}
			else
				tempCountry = "";
			if(g_Language == null)
				g_Language ="";
			if(g_Language.length()>0)
				tempLanguage = tempCountry + g_Language+"_";
			else
				tempLanguage = tempCountry;
		
			if(tempLanguage.length()>0){
				bundleImage = tempLanguage + image;
				bundleImage_lc = tempLanguage + image;
				localImage =  image + "." + fileType;
				localImage_lc = tempLanguage + image + "." + fileType;
			}
			else{
				localImage_lc = tempLanguage + image + "." + fileType;
				bundleImage_lc = "";
				localImage="";
				bundleImage = "";
			}
			names.set(0,image);
			names.set(1,localImage_lc);
			names.set(2,fileType);
			names.set(3,bundleImage);
			names.set(4,bundleImage_lc);
			names.set(5,localImage);
			return names;
		}
	}
	
	public void RemoveQuickImage(String theImage){
		Logger.log("CacheQTImages:removing" + theImage + " from HashMap", 4);
		// Removing the fetcher makes the next GetTheImage for this name create a new
		// CacheQuickTourImage.
		qtImages.remove(theImage);
	}
	
	
	public boolean AddQuickImage(String theImage){
		boolean value = false;
		// Only reports whether the name has no fetcher yet; the map is left unchanged.
		if(!qtImages.containsKey(theImage)){
			Logger.log("CacheQTImages:adding:" + theImage + ": to dictionary", 4);
			value=true;
		}
		else
			 Logger.log("CacheQTImages:" + theImage + ": already in dictionary", 4);

	return value;
	}
	
	
	
	
	/**************************************************/
	/*Methods for listeners                      *****/
	/**************************************************/
	@Override
	public void QuickTourImageReadyEvent(String source, Bitmap theFile, String theImage) {
		/*theImage is the image file name*/
		try{
			Logger.log("CacheQTImages:QuickTourImageReadyEvent:" + theImage + ":", 4);
	      	   synchronized(qtListeners){ 
			   // theImage has to match the base-name key used at registration; when it does not,
			   // the event is only logged.
			   if(qtListeners.containsKey(theImage)){
				   ArrayList<QuickTourImageEventListener> tempArray = qtListeners.get(theImage);
				   Logger.log("CacheQTImages:QuickTourImageReadyEvent:sending event for:" + theImage + ":", 4);
				   for(int i=0;i<tempArray.size(); i++){
					   QuickTourImageEventListener tempLstnr = tempArray.get(i);
					   if(tempLstnr!=null){
						   tempLstnr.QuickTourImageReadyEvent(source, theFile, theImage);
					   }
				   }
				   Logger.log("CacheQTImages:QuickTourImageReadyEvent:remove:" +theImage + ": from qtListeners", 4);
			   // The entry is dropped after notifying, so a later GetTheImage for the same name
			   // registers anew and calls its fetcher again.
			   qtListeners.remove(theImage);
			   }
			   else{
				   Logger.log("CacheQTImages:QuickTourImageReadyEvent:no listeners found for:" + theImage  + ":", 4);
			   }
	           }
		}catch(Exception ex){
			Logger.log("CacheQTImages:QuickTourImageReadyEvent:Exception:" + ex.toString(), 1);
		}
	}
	
	/*******************************************************************************/
	
	@Override		
	public void ErrorEvent(String source, ErrorData ed) {
		try{					
			Logger.log("CacheQTImages:ErrorEvent:" + ed.errorDescription , 4);

	      
	        synchronized(qtListeners)
	        {  
			   // Waiting listeners are found by errorDescription. For example, an error whose
			   // description is "tour" is delivered to the listeners waiting for "tour".
			   if(qtListeners.containsKey(ed.errorDescription)){
				   ArrayList<QuickTourImageEventListener> tempArray = qtListeners.get(ed.errorDescription);
				   for(int i=0;i<tempArray.size(); i++){
					   QuickTourImageEventListener tempLstnr = tempArray.get(i);
					   if(tempLstnr!=null){
						   tempLstnr.ErrorEvent(source, ed);
					   }
				   }
				   Logger.log("CacheQTImages:ErrorEvent:remove:" +ed.errorDescription + ": from qtListeners", 4);
			   qtListeners.remove(ed.errorDescription);
			   }
	       }
		}catch(Exception ex){
			Logger.log("CacheQTImages:ErrorEvent:Exception:" + ex.toString(), 1);
		}
	}
}
