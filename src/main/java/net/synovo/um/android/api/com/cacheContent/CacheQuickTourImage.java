/*
 * Downloads a single quick tour image for a caller and passes the bitmap or an error back to a
 * QuickTourImageEventListener. getQuickTourImage records the caller and names, builds the CDN path
 * from drawableLevel and starts the inherited DownloadImage with request code 7. The answer
 * returns through ImageReadyEvent or ErrorEvent. A delivered image also resets the "QuickTour"
 * CDNFileGlobalSettings to the current time. getQTUrl builds the same path without downloading.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Calendar;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.content.CDNFileGlobalSettings;
import net.synovo.um.android.api.com.content.CDNFileInfo;
import net.synovo.um.android.api.com.content.SimpleImageContent;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.Globals;
import net.synovo.um.android.api.com.listener.ImageReadyListener;
import net.synovo.um.android.api.com.listener.QuickTourImageEventListener;
import net.synovo.um.android.api.com.util.Logger;

public class CacheQuickTourImage extends SimpleImageContent implements ImageReadyListener {
	Object m_parent;
	String imageUrl;
    Context theContext;
    QuickTourImageEventListener theListener;
	String imageFileName;
	String theCountry;
	String theLang;
	String theImageName;

	
    public CacheQuickTourImage(Context aContext) {
        theContext = aContext;
    	imageUrl = AppSettings.getInstance(theContext).getAppValue("ImageUrl") +
    		AppSettings.getInstance(theContext).getCDNContextId() + "/images";
		imageFileName = ""; 
		theImageName = "";
    }
    
    /**
     * Each call replaces the stored listener and names, so one instance follows a single request
     * at a time.
     */
    void getQuickTourImage(QuickTourImageEventListener parent, String theCountry, String theLang, String imageFileName, String le, boolean useNewFile, boolean setCfgs) {
    	String Version;
    	String imageUrl;
    	
		Version = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version", "");
		theListener = parent;
		this.imageFileName = imageFileName;
		theImageName = imageFileName;
		this.theCountry = theCountry;
		this.theLang = theLang;

        String groupCode = AuthKeys.getInstance(theContext).classId;
   		if (groupCode == null)
   			groupCode = AccountData.getInstance(theContext).classId;
   		else if (groupCode.length() <= 0) {
   			groupCode = AccountData.getInstance(theContext).classId;
   		}
    	try {
            // The path depends on drawableLevel and ends with the file name. If building it fails,
            // no download starts and the listener gets an error callback.
            imageUrl = CDNFileInfo.imageFilePath(theContext, Globals.CDNRequestType.quicktourimages, drawableLevel) + this.imageFileName;
	    	Logger.log("CacheQuickTourImage:getQuickTourImage:Calling DownloadImage for url:" + imageUrl, 4);
            DownloadImage(this, 7, theImageName, useNewFile, setCfgs,imageUrl);
    	} catch (Exception ex) {
    		ErrorData theError = new ErrorData(theContext);
    		// CacheQTImages finds the waiting listeners by errorDescription.
    		theError.errorDescription = theImageName;
    		// Request code 7 matches the download's own code, so callers see build failures and
    		// download failures alike.
    		ErrorEvent(String.valueOf(7), theError);
    	}
    	Logger.log("CacheQuickTourImage:getQuickTourImage:Waiting for callback", 4);
    }
	/**
	 * Uses the same "QuickTour" settings group as CacheQuickTour and resets it with the current
	 * time in milliseconds.
	 */
	void setCfgsValues() {
		CDNFileGlobalSettings cfgs = new CDNFileGlobalSettings("QuickTour", 0);
		cfgs.resetValues(Calendar.getInstance().getTimeInMillis());
	}

	    
	@Override
	public void ImageReadyEvent(String theCmd, Bitmap theImage, String imageName) {
		
		// A null bitmap becomes error 400 with "No image found!". That path calls theListener
		// without a null check, so getQuickTourImage must have run first.
		if (theImage != null) {
			Logger.log("CacheQuickTourImage:imageDownloadEvent", 4);
			setCfgsValues();
			if (theListener != null) {
				Logger.log("CacheQuickTourImage:ImageReadyEvent:Parent does respond to quickTourImageReadyEvent", 4);
				theListener.QuickTourImageReadyEvent(theCmd, theImage, imageName);
			} else 
				Logger.log("CacheQuickTourImage:ImageReadyEvent:Parent does NOT respond to quickTourImageReadyEvent", 4);
	        	
		} else {
			Logger.log("CacheQuickTourImage:ImageReadyEvent:Image is null", 4);
			ErrorData theError = new ErrorData(theContext);
			theError.errorCode = Integer.valueOf("400");
			theError.errorDescription = "No image found!";
			theListener.ErrorEvent(theCmd, theError);
		}
    		
	}

	@Override
	public void ZipReadyEvent(String theCmd, ArrayList<String> fileNames, String extraInfo){
		
	}

	@Override
	public void ErrorEvent(String theCmd, ErrorData theError) { 
		Logger.log("QuickTourImage:ErrorEvent:statusCode:" + theCmd + " ErrorData:" + theError.toString(), 4);
        theListener.ErrorEvent(theCmd, theError);
	}
    
    /**
     * Returns null if reading settings or building the path throws; the object's fields are left
     * untouched.
     */
    public String getQTUrl(String imageName) {
    	String Version;
    	String imageUrl, retVal = null;
		String theCountry = null;
		String theLang = null;
		
		try {
			theCountry = AppSettings.getInstance(theContext).getHomeCountry();
			theLang = AppSettings.getInstance(theContext).getHomeLanguage();
			Version = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version", "");
			String groupCode = AuthKeys.getInstance(theContext).classId;
			if (groupCode == null)
				groupCode = AccountData.getInstance(theContext).classId;
			else if (groupCode.length() <= 0) {
				groupCode = AccountData.getInstance(theContext).classId;
			}
            imageUrl = CDNFileInfo.imageFilePath(theContext, Globals.CDNRequestType.quicktourimages, drawableLevel) + imageName;
			retVal = imageUrl;
		} catch (Exception ex) { }
		return(retVal);
    }
}
