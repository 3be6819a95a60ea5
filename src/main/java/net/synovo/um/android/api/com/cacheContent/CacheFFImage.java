/*
 * Fetches one friends image on behalf of CacheFFImages. getFFImage stores the caller's listener
 * and the image name, builds the URL from the friendsimages CDN path and the inherited
 * drawableLevel, and starts a download with this object passed as the callback target.
 * ImageReadyEvent refreshes the FriendsForever CDN settings and forwards a non-null bitmap, or
 * turns a null bitmap into a 400 error. The callbacks report to whatever listener the latest
 * getFFImage call stored, so a second call on the same instance redirects them.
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
import net.synovo.um.android.api.com.listener.FFImageEventListener;
import net.synovo.um.android.api.com.listener.ImageReadyListener;
import net.synovo.um.android.api.com.util.Logger;

public class CacheFFImage extends SimpleImageContent implements ImageReadyListener {
 
	
	/**
	 * Set anew by each getFFImage call and read by every callback; it stays null until getFFImage
	 * has run.
	 */
	FFImageEventListener theListener;
	Object m_parent;
	String theImageName;
	String theLang, theCountry;
	String imageUrl; //Url of our CDN image server
	String imageFileName;
	Context theContext;	
	
	public CacheFFImage(Context theContext) {
		super();
		this.theContext = theContext;
		// Joins the ImageUrl app value, the CDN context id and "/images", with no separator added
		// between the first two parts.
		this.imageUrl = AppSettings.getInstance(this.theContext).getAppValue("ImageUrl")+AppSettings.getInstance(this.theContext).getCDNContextId()+ "/images";
		imageFileName = "";
		theImageName = "";
	}
	
	void getFFImage(FFImageEventListener listener, String theCountry, String theLang, String thename, String theext, boolean areWeLocalOnly, boolean fromCacheOnly)
	{
	 
		theListener = listener;
		// The same name labels the download, is appended to the URL and becomes errorDescription
		// on failure; from CacheFFImages it is the name without extension, e.g. "cat" for
		// "cat.png".
		theImageName = imageFileName = thename;
		this.theCountry = theCountry;
		this.theLang = theLang;

		String theVersion = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version", "");
		String authKey = AuthKeys.getInstance(theContext).classId;
		if (authKey == null)
			authKey = AccountData.getInstance(theContext).classId;
		else if (authKey.length() <= 0)
			authKey = AccountData.getInstance(theContext).classId;
		try {
			String theURL = CDNFileInfo.imageFilePath(theContext,Globals.CDNRequestType.friendsimages, drawableLevel);
			// The name is appended as given, so the URL carries an extension only if the caller's
			// name has one.
			theURL += imageFileName;
			
			// If building the URL or starting the download throws, the exception is logged and
			// reported to the listener through ErrorEvent.
			DownloadImage(this, 7, theImageName, theURL);

	    }catch (Exception e) {	
			Logger.log("CacheFFImage:getFFImage:Unable to start the download:" + e.toString(), 1);
			ErrorData errorData = new ErrorData(theContext);
			// CacheFFImages finds the waiting listeners by errorDescription.
			errorData.errorDescription = theImageName;
			// Going through this class's own ErrorEvent means the failure is logged and a null or
			// throwing listener is caught there.
			ErrorEvent("", errorData);
			return;
		}
		// Reaching this point only means the download was started; the outcome arrives later
		// through the callbacks.
		Logger.log("CacheFFImage:getFFImage:Waiting for callback", 4);
		
	}

	//Resets the FriendsForever CDN settings with the current time
	void setCfgsValues(){

		CDNFileGlobalSettings ps = new CDNFileGlobalSettings("FriendsForever",0);
		// Passes the current wall-clock time in milliseconds.
		ps.resetValues(Long.valueOf(Calendar.getInstance().getTimeInMillis()));

	}

	/**
	 * Only a non-null bitmap refreshes the CDN settings, so a failed fetch leaves them as they
	 * were.
	 */
	public void ImageReadyEvent(String status, Bitmap theImage,
			String theImageName) {
		if (theImage != null)
		{
			Logger.log("CacheFFImage:imageDownloadEvent", 4);
			setCfgsValues();
			if (theListener != null) {
				Logger.log("CacheFFImage:ImageReadyEvent:Parent does respond to FFImageReadyEvent", 4);
				theListener.FFImageReadyEvent(status , theImage, theImageName);
			}
			else
				Logger.log("CacheFFImage:ImageReadyEvent:Parent does NOT respond to FFImageReadyEvent", 4);
		}
		else
		{
			Logger.log("CacheFFImage:ImageReadyEvent:Image is null", 4);
			ErrorData errorData = new ErrorData(theContext);
			// Code 400 marks the missing bitmap; the status string from the download is passed on
			// unchanged.
			errorData.errorCode = Integer.valueOf("400");
			errorData.errorDescription = "No image found!";
			if (theListener != null)
				theListener.ErrorEvent(status, errorData);
		}
	}


	public void ErrorEvent(String status, ErrorData errorData) {
		Logger.log("CacheFFImage:ErrorEvent:statusCode:" + status + " ErrorData:" +errorData.toString(), 4);
		// A null theListener, or a listener that throws, is caught here and only logged, so the
		// error never reaches the caller of ErrorEvent.
		try {
			theListener.ErrorEvent(status, errorData);	
		} catch (Exception e) {
			
			Logger.log("CacheFFImage:Unable to pass the error event back to the listener", 1);
		}

	}


	public void ZipReadyEvent(String status, ArrayList<String> fileList,
			String theImageName) {
		//do nothing, it is here to satisfy the ImageReadyListener interface.
		
	}


	//This will return the URL of the file we are trying to download.
	public String getFFUrl (String theName){
		
		// Builds the same URL as getFFImage for any given name; if anything throws, null is
		// returned instead.
		try {
			String theCountry = AppSettings.getInstance(theContext).getHomeCountry();
			String theLang = AppSettings.getInstance(theContext).getHomeLanguage();
			String theVersion = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version", "");
			String authKey = AuthKeys.getInstance(theContext).classId;
			if (authKey == null)
				authKey = AccountData.getInstance(theContext).classId;
			else if (authKey.length() <= 0)
				authKey = AccountData.getInstance(theContext).classId;
			return CDNFileInfo.imageFilePath(theContext,Globals.CDNRequestType.friendsimages, drawableLevel) + theName;
		
		}catch (Exception e) {
		}
		
		return null;	
	}

}
