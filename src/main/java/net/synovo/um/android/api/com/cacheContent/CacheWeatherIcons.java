/*
 * Keeps one process-wide registry of CacheWeatherIcon objects keyed by icon name, so repeated
 * requests for the same icon share that object's bytes and listener. getTheWeatherIcon starts
 * background downloads and records the name in retrievingWeatherIcons until CacheWeatherIcon's
 * callbacks call wIconRetrievalReceived. GetTheImage and GetWeatherImage fetch through the shared
 * object, using this registry or the caller as the listener. haveTheWeatherIcon checks the app's
 * assets and files directory, picking the folder from the ImageDisplayType setting and the
 * drawable level.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.content.DisplayMetrics;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.WeatherIconImageEventListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class CacheWeatherIcons implements WeatherIconImageEventListener {

	/**
	 * Created on the first getInstance call and then reused, so the context from that first call
	 * is the one kept.
	 */
	private static CacheWeatherIcons sharedInstance = null;
	private Context theContext; 
	/**
	 * Holds the names of icons with a download in flight; getTheWeatherIcon adds them and
	 * wIconRetrievalReceived removes them.
	 */
	ArrayList<String> retrievingWeatherIcons;	
	/**
	 * This class adds entries but never removes them, so a name once requested keeps its
	 * CacheWeatherIcon and any bytes that object holds.
	 */
	HashMap<String, CacheWeatherIcon> weatherIconsMap;
	double density;
	String drawableLevel;
	/**
	 * Holds the ImageDisplayType global, "false" by default; "true" makes the existence checks
	 * look under a drawableLevel subfolder.
	 */
	String weatherIconPath;
	
	int indexOfCountry = 0;

	public CacheWeatherIcons(Context context) {
		this.theContext = context;
		DisplayMetrics aDisplayMetrics = DisplayMetrics.createInstance(context);
		this.drawableLevel = aDisplayMetrics.getDrawableLevel();		
		this.density = aDisplayMetrics.getDensity();
		weatherIconPath = GlobalMobile.getInstance(theContext).getGlobalStringValue("ImageDisplayType", "false");
		retrievingWeatherIcons = new ArrayList<String>();
		weatherIconsMap = new HashMap<String, CacheWeatherIcon>();
	}
	
	public static CacheWeatherIcons createInstance(Context context) {
		return getInstance(context);
	}
	
	public static CacheWeatherIcons createInstance() {
		return getInstance();
	}
	
	public static CacheWeatherIcons getInstance(Context context) {
		if (sharedInstance == null) {
			sharedInstance = new CacheWeatherIcons(context);
		}
		return sharedInstance;
	}
	
	/**
	 * Uses MobileApi.getContext() only when no instance exists yet.
	 */
	public static CacheWeatherIcons getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new CacheWeatherIcons(MobileApi.getContext());
		}
		return sharedInstance;
	}

	//	Starts a download of the icon unless one is already tracked for it
	public void getTheWeatherIcon(String wIcon){
		Logger.log("CacheWeatherIcons:getTheWeatherIcon:wIcon:"+wIcon,4);
		// A mapped entry, even one whose download has finished or failed, prevents a new download
		// for the same name.
		CacheWeatherIcon aCacheWeatherIcon = weatherIconsMap.get(wIcon);
		if(aCacheWeatherIcon == null){
			aCacheWeatherIcon = new CacheWeatherIcon();
			try {
				JSONObject jsonTheString = new JSONObject();
				jsonTheString.put("wIcon",wIcon);
				jsonTheString.put("country", AppSettings.createInstance(theContext).getHomeCountry());
				jsonTheString.put("release", GlobalMobile.createInstance(theContext).getGlobalStringValue("Version", ""));
				jsonTheString.put("lang", AppSettings.createInstance(theContext).getHomeLanguage());
				// Sends the stored UnixTime value as contentDate, or "0" when none is set.
				String timeStamp = GlobalMobile.getInstance().getGlobalStringValue("UnixTime", "0");
				jsonTheString.put("contentDate", timeStamp);
				jsonTheString.put("imageType", drawableLevel);
				jsonTheString.put("imageName", wIcon + ".png");

				// Tracking starts only after the request is fully built, so a JSON failure above
				// leaves no entry and a later call can try again.
				if(retrievingWeatherIcons.contains(wIcon) == false){
					retrievingWeatherIcons.add(wIcon);
				}
				weatherIconsMap.put(wIcon, aCacheWeatherIcon);

				// This registry is the listener and ignores the result, but a successful download
				// is still kept as PNG bytes in the icon object, where a later GetTheImage finds
				// it.
				aCacheWeatherIcon.DownloadTheImage(this,wIcon,jsonTheString);
			}catch(Exception e){
				Logger.log("CacheWeatherIcons:getTheWeatherIcon:Error:"+e.toString(),1);
			}
		}
	}

	/**
	 * The map entry stays, and a name that is not in the list only produces the log line.
	 */
	public void	wIconRetrievalReceived(String wIcon){
		if(retrievingWeatherIcons.contains(wIcon) == true){
			retrievingWeatherIcons.remove(wIcon);
		}
		Logger.log("CacheWeatherIcons:wIconRetrievalReceived:"+wIcon,4);
	}
	
	/**
	 * Returns true when the icon is among the assets; otherwise true only if
	 * <filesDir>/<path>/<wIcon>.png exists. Bytes held by mapped objects are not consulted.
	 */
	public boolean haveTheWeatherIcon(String wIcon){
		boolean returnValue = true;
		
		if(haveTheWeatherIconInBundle(wIcon) == false){
			String path = "weathericons/";
			// The folder follows the ImageDisplayType setting read at construction, not
			// CacheWeatherIcon's own displayType field.
			if(weatherIconPath.equalsIgnoreCase("true")){
				path = drawableLevel + "/weathericons/";		
			}
			try {
				String localPath  = theContext.getFilesDir() + "/" + path;
		        File file = new File(localPath,wIcon + ".png");
		        if (file.exists() == false) {
						Logger.log("CacheWeatherIcons:wIcon not found in path:"+localPath,4);
				        returnValue = false;
		        }	
			} catch (Exception e) {
				Logger.log("CacheWeatherIcons:haveTheWeatherIcon:Missing wIcon:"+wIcon+":Exception:"+e.toString(),4);
				returnValue = false;
			}		
		}
		return returnValue;
	}
	
	/**
	 * Returns the shared icon object for the name, creating and registering it on first request,
	 * without loading anything.
	 */
	public CacheWeatherIcon GetWeatherIconImage(String wIcon){
		CacheWeatherIcon theWeatherIcon;
		try{
			theWeatherIcon = weatherIconsMap.get(wIcon);
			if(theWeatherIcon == null){
				theWeatherIcon = new CacheWeatherIcon();
				weatherIconsMap.put(wIcon, theWeatherIcon);
			}
		}catch(Exception e){
			theWeatherIcon = new CacheWeatherIcon();
 			Logger.log("CacheWeatherIcons:GetWeatherIconImage:"+wIcon+":",4);
			weatherIconsMap.put(wIcon, theWeatherIcon);
		}
		return theWeatherIcon;
	}
	
	/**
	 * Uses this registry as the listener, so an image that arrives later by download is not
	 * forwarded and stays only in the icon object's bytes.
	 */
	public Bitmap GetTheImage(String wIcon){
		CacheWeatherIcon theWeatherIcon = weatherIconsMap.get(wIcon);
		if(theWeatherIcon == null){
			theWeatherIcon = new CacheWeatherIcon();
			weatherIconsMap.put(wIcon, theWeatherIcon);
		}
		Logger.log("CacheWeatherIcons:GetTheImage:"+wIcon+":",4);
		weatherIconsMap.put(wIcon, theWeatherIcon);
		return theWeatherIcon.GetTheImage(this,wIcon);
	}

	/**
	 * The caller's listener replaces whatever listener the shared icon object held, so only the
	 * latest caller receives a pending download's result.
	 */
	public Bitmap GetWeatherImage(WeatherIconImageEventListener listener,String wIcon){
		CacheWeatherIcon theWeatherIcon = weatherIconsMap.get(wIcon);
		if(theWeatherIcon == null){
			theWeatherIcon = new CacheWeatherIcon();
		}
		Logger.log("CacheWeatherIcons:GetTheImage:"+wIcon+":",4);
		weatherIconsMap.put(wIcon, theWeatherIcon);
		return theWeatherIcon.GetTheImage(listener,wIcon);
	}
	
	/**
	 * Opens and closes the asset to test for it; any exception, such as a missing file, counts as
	 * absent and is logged.
	 */
	boolean	haveTheWeatherIconInBundle(String wIcon){
		boolean returnValue = true;
		String path = "weathericons/"+wIcon+".png";
		if(weatherIconPath.equalsIgnoreCase("true")){
			path = drawableLevel + "/weathericons/"+wIcon+".png";		
		}
		try {
			AssetManager am = theContext.getAssets();
			InputStream is = am.open(path);
			is.close();
		} catch (Exception e) {
			Logger.log("CacheWeatherIcons:haveTheWeatherIconInBundle:Missing weather icon:"+wIcon,1);
		    returnValue = false;
		}
		return returnValue;
	}

	/**
	 * Both callbacks are empty, so downloads started from this registry update only the icon
	 * objects.
	 */
	@Override
	public void WeatherIconReadyEvent(String statusCode, Bitmap success) {
	}
	@Override
	public void ErrorEvent(String statusCode, ErrorData errorData) {
		
	}
	
}
