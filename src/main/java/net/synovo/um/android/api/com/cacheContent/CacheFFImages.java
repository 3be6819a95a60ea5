/*
 * Lets several callers that ask for the same friends image share one download. GetTheImage
 * normalises the requested file name and records the caller in ffListeners under the name without
 * its extension. Only the first caller for a name makes a CacheFFImage fetch the file, with this
 * object as its listener; that CacheFFImage is kept in ffImages under the requested name.
 * FFImageReadyEvent and ErrorEvent send the result to every non-null listener registered under the
 * name and then drop the entry, so a later request starts a fresh fetch. getInstance hands out one
 * shared instance.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.FFImageEventListener;
import net.synovo.um.android.api.com.util.Logger;

//This class will handle all the FFImages.
public class CacheFFImages implements FFImageEventListener {

	/**
	 * Kept from whichever call created the current instance; a later getInstance with another
	 * context does not replace it unless zipType is 3.
	 */
	Context theContext;
	static CacheFFImages sharedInstance = null;
	HashMap<String, CacheFFImage> ffImages;	
	/**
	 * A key exists while a fetch for that tracking name has been requested and no result or error
	 * has yet cleared it.
	 */
	HashMap<String, ArrayList<FFImageEventListener>> ffListeners;	
	
	public CacheFFImages(Context ctx) {
		this.theContext = ctx;
		ffImages = new HashMap<String,CacheFFImage> ();
		ffListeners = new HashMap<String, ArrayList<FFImageEventListener>> ();
	
	}
	
	//this function returns the shared instance, creating it if needed
    public static CacheFFImages createInstance(Context ctx) {
        return getInstance(ctx);
    } //createInstance

    //this function returns a singleton instance, either shared or new
    public static CacheFFImages getInstance(Context ctx) {
        // The class lock ensures that threads racing on the first call create only one instance.
        synchronized (CacheFFImages.class) {
            if (sharedInstance == null) {
                sharedInstance = new CacheFFImages(ctx);
            }
        }
        return sharedInstance;
    } //sharedInstance
	
    //this function returns the singleton; a zipType of 3 forces a new instance.
    public static CacheFFImages getInstance(Context ctx, int zipType) {
	    synchronized (CacheFFImages.class) {
	        // zipType 3 always replaces the shared instance, so later callers get empty maps and
	        // lose the pending listeners and image objects of the old one.
	        if (sharedInstance == null || zipType == 3) {
	            sharedInstance = new CacheFFImages(ctx);
	        }
        }
        return sharedInstance;
    } //getInstance
 
    
    
	//Splits a file name into the name and the file type, returned in that order
	ArrayList<String> splitFileName (String theFile){
		
		//Define our return value
		ArrayList<String> returnFiles = new ArrayList<String>();
		
		ArrayList<String> tempTokens;
		// With no dot in the name, the whole input becomes the name and the extension defaults to
		// png.
		String theName = theFile, theExt = "png";

			//Split everything up by a '.' 
			 tempTokens = new ArrayList<String>(Arrays.asList(theName.split("\\.")));
			 // Only the last dot splits off the extension: "a.b.c" gives "a.b" and "c", "a.b"
			 // gives "a" and "b". String.split drops trailing empty pieces, so "a." yields one
			 // token and stays whole with the extension png.
			 if (tempTokens.size() > 1)
			 {
				 theExt = tempTokens.get(tempTokens.size() -1);// get the Ext from the last item.
				 if (tempTokens.size() == 2)
					 theName = tempTokens.get(0);
				 else
				 {
					 String theSaveName = "";
					 
					 // Rejoins every token except the last, putting the dots back between them.
					 for (int i = 0; i < tempTokens.size()-1; i++)
					 {
						 if ((i + 1) < (tempTokens.size()-1))
							 theSaveName += tempTokens.get(i) + ".";
						 else //Last one don't need the '.'
							 theSaveName += tempTokens.get(i);
					 }
					 theName = theSaveName;
				 }
				 
			 }
		 try {

			 returnFiles.add(0,theName);
			 returnFiles.add(1,theExt);
		 } catch (Exception e) {}
		
		
		return returnFiles;
	}
		

	public Bitmap GetTheImage(FFImageEventListener listener,  String theCountry,  String theLang,  String filename)
	{
		// Defaults refreshImage to false and fromCacheOnly to true.
		return GetTheImage (listener, theCountry, theLang, filename, false, true);
	}
	
	public Bitmap GetTheImage(FFImageEventListener listener,  String theCountry,  String theLang, String filename, boolean refreshImage)
	{
		return GetTheImage (listener, theCountry, theLang, filename, refreshImage, true);
	}

	public Bitmap GetTheImage(FFImageEventListener listener,  String theCountry,  String theLang, String filename, boolean refreshImage, boolean fromCacheOnly)
	{
		// Country and language fill the version and location slots of GetTheFileNames, so they
		// shape only the prefixed entries; index 0 stays unprefixed.
		ArrayList<String> theFileName = GetTheFileNames(theCountry, theLang, filename);
		if (theFileName != null)
		{
			String theFileTrackingName = theFileName.get(0);
			// Index 2 is the extension, or png when the name has none.
			String theFileExt = theFileName.get(2);

			try
			{				
					// A request for a tracking name that is already waiting only joins its list
					// and returns, so one fetch serves everyone; a null listener here adds
					// nothing.
					if (ffListeners.containsKey(theFileTrackingName))
					{
						//two listeners needing the same image.
						if (listener != null)
						{
							ArrayList<FFImageEventListener> theListeners = ffListeners.get(theFileTrackingName);
							theListeners.add(listener);
							ffListeners.put(theFileTrackingName, theListeners);
							Logger.log("CacheFFImages:Adding another listener for:" + theFileTrackingName + ": to the HashMap", 4);
						}
						return null;
					}
					//add the event listener to a hashMap with the imageName
					ArrayList<FFImageEventListener>  theListeners = new ArrayList<FFImageEventListener>  ();
					// A null listener, as passed by CheckForImage, is stored as is; the event
					// handlers skip null entries.
					theListeners.add(listener);
					Logger.log("CacheFFImages:Adding:" + theFileTrackingName + ": to the HashMap", 4);
					ffListeners.put(theFileTrackingName, theListeners);
					
			} catch (Exception e) {
				Logger.log("CacheFFImages:GetTheImage:" + theFileTrackingName + ":Exception:" +e.toString(), 1);
			}
			
			//Check to see if we have this name in a dictionary
			CacheFFImage theQTImage = ffImages.get(filename);

			if (theQTImage == null)
			{
				theQTImage = new CacheFFImage(theContext);
				ffImages.put(filename, theQTImage);
			}
			
			Logger.log("CacheFFImages:calling CacheFFImage for:" + theFileTrackingName + ":", 4);
			// Passing the tracking name means an error report carries "cat" as its description,
			// which matches the ffListeners key.
			theQTImage.getFFImage(this, theCountry,theLang, theFileTrackingName, theFileExt, refreshImage, fromCacheOnly);
		}
		// Always null; the bitmap is delivered only through the listener callback.
		return null;
	}
	
	void CheckForImage(String theCountry,  String theLang, String filename, boolean refreshImage, boolean fromCacheOnly)
	{
		// Starts a fetch when none is pending for the name; otherwise nothing happens, because a
		// null listener is not added.
		GetTheImage(null, theCountry, theLang, filename, refreshImage, fromCacheOnly);
		return;
	}
		
	/**
	 * Returns null for a null name, otherwise six entries. With version "US" and location "en",
	 * "cat.photo.jpg" gives "cat.photo", "US_en_cat.photo.jpg", "jpg", "US_en_cat.photo",
	 * "US_en_cat.photo" and "cat.photo.jpg".
	 */
	ArrayList<String> GetTheFileNames (String version, String locationWeThinkWeAre, String theQtImageName)
	{
		String theFileName, theFullFileName, theDestFileName, theFileExt, filenameNoPath, filenameWithAllPathAndVersion;

		//Position 0 name without extension - 1 prefixed name with extension - 2 fileExt - 3 prefixed name - 4 destination name - 5 name with extension
		ArrayList<String> returnFileNames = new ArrayList<String>(6);
		
		//default values
		returnFileNames.add(0,theQtImageName);		
		returnFileNames.add(1,theQtImageName);
		returnFileNames.add(2,"png");
		returnFileNames.add(3,theQtImageName);
		returnFileNames.add(4,theQtImageName);
		returnFileNames.add(5,theQtImageName);

		//exit now if we don't have a filename
		if (theQtImageName == null)
			return null;
		
		ArrayList<String> tempFileName ;         
		theFileName = theQtImageName;
		theFileExt = "png";
		
		//See if we have a file extension.  if so remember what it is then we will have a file name without the extension
		tempFileName = splitFileName(theFileName);	
		if (tempFileName.size() > 1)
		{
			if (tempFileName.get(1).length() > 0)
				theFileExt = tempFileName.get(1);
		}
		if (tempFileName.size() > 0)
			theFileName = tempFileName.get(0);
		 
        //Prefix the filename with the version, followed by '_'
	 	String prefix = "";
	 	if (version == null)
	 		version ="";
	 	// A null or empty part adds nothing to the prefix; each non-empty part is followed by an
	 	// underscore.
	 	if (version.length() > 0)
	 		prefix = version + "_";
		
		 //Add locationWeThinkWeAre to the prefix, followed by '_'
        if (locationWeThinkWeAre == null)
        	locationWeThinkWeAre = "";           
        if (locationWeThinkWeAre.length() > 0)
        	prefix += locationWeThinkWeAre + "_";	
	 
        if (prefix.length() > 0)
        {
        	filenameWithAllPathAndVersion = prefix + theFileName;
        	theDestFileName = prefix + theFileName;
        	filenameNoPath = theFileName + "." + theFileExt;
        	theFullFileName = prefix + theFileName + "." + theFileExt;
        }
        else
        {
        	// With no prefix, indices 3, 4 and 5 are returned empty.
        	theFullFileName = prefix + theFileName + "." + theFileExt;
        	theDestFileName = "";
        	filenameNoPath = "";
        	filenameWithAllPathAndVersion = "";
        	
        }
        
		returnFileNames.set(0,theFileName);
		returnFileNames.set(1, theFullFileName);
		returnFileNames.set(2,theFileExt);
		returnFileNames.set(3, filenameWithAllPathAndVersion);
		returnFileNames.set(4, theDestFileName);
		returnFileNames.set(5, filenameNoPath);			
        return returnFileNames;
		
	}//GetTheFileNames
	
	
	public void RemoveQuickImage (String theName){
		
		Logger.log("CacheFFImages:removing" + theName + " from HashMap", 4);
		// Drops the reused image object for that requested name; any pending listener list in
		// ffListeners is left as it is.
		ffImages.remove(theName);
		
	}

	/**
	 * Only reports whether theName is absent from ffImages; nothing is added to the map.
	 */
	public boolean AddQuickImage (String theName){
		boolean ret = false;
		
		//Don't readd the image
		if (!ffImages.containsKey(theName))
		{
			Logger.log("CacheFFImages:adding:" + theName + ": to dictionary", 4);
			ret = true;
		}
		else 
		{
			Logger.log("CacheFFImages:" + theName + ": already in dictionary", 4);
			
		}

		return ret;
	}
	

	
	
	public void FFImageReadyEvent (String s, Bitmap theImage, String theImageName){
		try {
			Logger.log("CacheFFImages:FFImageReadyEvent:" + theImageName +":", 4);
			 // Locking ffListeners makes the dispatch and removal for a name one step with respect
			 // to ErrorEvent, which takes the same lock.
			 synchronized (ffListeners) {
		            if (ffListeners.containsKey(theImageName)) {
		                ArrayList<FFImageEventListener> theListeners = ffListeners.get(theImageName);

						Logger.log("CacheFFImages:FFImageReadyEvent:sending event for:" + theImageName +":", 4);
		                for (int i =0; i < theListeners.size(); i++){

		                    FFImageEventListener listener = theListeners.get(i);
		                    if (listener == null)
		                        continue;
			                    
		                    listener.FFImageReadyEvent(s, theImage, theImageName);
		                }
		                Logger.log("CacheFFImages:FFImageReadyEvent:remove:" +theImageName + ": from qtListeners", 4);
		                // Removing the entry lets the next GetTheImage for this name start a new
		                // fetch instead of joining the finished one.
		                ffListeners.remove(theImageName);
		    		}
		            else
		            	Logger.log("CacheFFImages:FFImageReadyEvent:no listeners found for:" + theImageName + ":", 4);
		            	
					} //sync
		}
		catch (Exception e) {

			Logger.log("CacheFFImages:FFImageReadyEvent:Exception:" + e.toString(), 1);		
		}

	}

	public void ErrorEvent (String s,  ErrorData errorData){
		
		try {
			Logger.log("CacheFFImages:ErrorEvent:" +errorData.errorDescription, 4);
			 synchronized (ffListeners) {
		            // The description carries the tracking name set by CacheFFImage and selects
		            // which list to notify; a description that matches no key notifies nobody.
		            String tempImageName = errorData.errorDescription;
		            if (ffListeners.containsKey(tempImageName)) { 
		                ArrayList<FFImageEventListener> theListeners = ffListeners.get(tempImageName);

		                for (int i =0; i < theListeners.size(); i++){

		                    FFImageEventListener listener = theListeners.get(i);
		                    if (listener == null)
		                        continue;
			                    
		                    listener.ErrorEvent(s, errorData);
		                } 
		                Logger.log("CacheFFImages:ErrorEvent:remove:" +errorData.errorDescription + ": from qtListeners", 4);
		                // Clearing the entry after an error lets a later request for the name try
		                // again.
		                ffListeners.remove(tempImageName);
		    		}
					} //sync;
   
		} 
		catch (Exception e) {
			Logger.log("CacheFFImages:ErrorEvent:Exception:" + e.toString(), 1);			
		}

	}

}
