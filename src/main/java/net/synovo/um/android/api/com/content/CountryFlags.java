/*
 * Tracks and fetches country flag images through a lazily created shared instance. The instance
 * keeps the Context, the display drawable level and an ImageDisplayType setting; when that setting
 * is "true", flag paths gain a drawable-level folder prefix. getAllFlags asks CacheRateLocations
 * for countries lacking flags and starts a FlagImage download for each one not already in
 * retrievingFlags. flagRetrievalReceived removes a country from that list, and haveTheFlag looks
 * for a flag in the app's assets and then in the files directory.
 */
package net.synovo.um.android.api.com.content;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheRateLocations;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.FlagImageEventListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class CountryFlags implements FlagImageEventListener{
	
	private static CountryFlags sharedInstance = null;
	
	private Context theContext;
	
	/**
	 * Country codes whose download has started and has not yet been reported through
	 * flagRetrievalReceived. getAllFlags uses it to skip duplicate requests.
	 */
	ArrayList<String>retrievingFlags;
	String drawableLevel;
    double density;
    String flagPath;
	
	public static CountryFlags createInstance(final Context context) {
		return getInstance(context);
	}

	public static CountryFlags createInstance() {
		return getInstance();
	}
	
	/**
	 * Once the instance exists, the context argument is ignored.
	 */
	public static CountryFlags getInstance(final Context context) {

		if (sharedInstance == null) {
			
			sharedInstance = new CountryFlags(context);
		} 
		
		return sharedInstance;
	}
	
	/**
	 * On first use this takes the context from MobileApi.
	 */
	public static CountryFlags getInstance() {

		if (sharedInstance == null) {
			
			sharedInstance = new CountryFlags(MobileApi.getContext());
		} 
		
		return sharedInstance;
	}
	
	public CountryFlags(Context cntx) {
		
		theContext = cntx;
		
		// Display values and the ImageDisplayType setting are read once here, so the shared
		// instance keeps whatever they were at creation.
		DisplayMetrics dm = DisplayMetrics.createInstance(theContext);
		drawableLevel = dm.getDrawableLevel();
		density = dm.getDensity();
		// Holds the ImageDisplayType text, not a path; only the value "true", in any case, changes
		// the folders used.
		flagPath = GlobalMobile.getInstance(theContext).getGlobalStringValue("ImageDisplayType","");
		
		retrievingFlags = new ArrayList<String>();
		
	}
	
	public void getAllFlags(){
		
		Logger.log("CountryFlags:GetAllFlags:getAllCountryLocationMissingFlags",4);
		
		ArrayList<String>missingFlags = CacheRateLocations.createInstance(theContext).getAllCountryLocationMissingFlags();
		
		Logger.log("CountryFlags:GetAllFlags:Counts:"+missingFlags.size(),4);
		
		for (int i=0;i<missingFlags.size();i++){
			
			FlagImage fi = new FlagImage();
			
			try {
			
				Logger.log("CountryFlags:GetAllFlags:Flag:"+missingFlags.get(i),4);
				
				boolean is_in = false;
				
				if (retrievingFlags.contains(missingFlags.get(i)))
				{
				
					is_in = true;
					Logger.log("CountryFlags:GetAllFlags:Flag:"+missingFlags.get(i)+" is already being retrieved",4);
				
				}
				
				if (!is_in)
				{
					
					JSONObject imageObj = new JSONObject();
					imageObj.put("flagCountry", missingFlags.get(i));
					imageObj.put("country", AppSettings.createInstance(theContext).getHomeCountry());
					imageObj.put("Release", GlobalMobile.createInstance(theContext).getGlobalStringValue("Version",""));
					imageObj.put("lang", AppSettings.createInstance(theContext).getHomeLanguage());
					imageObj.put("contentDate", GlobalMobile.getInstance().getGlobalStringValue("UnixTime","0"));
					imageObj.put("imageType",drawableLevel);
				
					// The code is listed before DownloadTheImage is called, so a later getAllFlags
					// pass skips it until flagRetrievalReceived removes it.
					retrievingFlags.add(missingFlags.get(i));
				
					fi.DownloadTheImage(this,missingFlags.get(i), imageObj);
				
				}
			
			}catch (Exception exp){
				
				Logger.log("CountryFlags:getAllFlags:Error:"+exp.toString(),1);
				
			}
			
		}
		
		
	}
	
	/**
	 * Unlike getAllFlags, this starts a download whether or not the country is already listed, and
	 * it sends sessionId instead of Release.
	 */
	public void getTheFlag(String country){
		
		Logger.log("CountryFlags:getTheFlag:Country:"+country,4);
		
		try
		{
		
		if (!retrievingFlags.contains(country))
		{
			
			retrievingFlags.add(country);
					
		}
		
		}catch (Exception exp){}
		
		FlagImage fi = new FlagImage();
		
		try {
			
			if (retrievingFlags.contains(country))
			{
			
				Logger.log("CountryFlags:getTheFlag:Flag:"+country+" is already being retrieved",4);
				
			}
			
			JSONObject imageObj = new JSONObject();
			imageObj.put("flagCountry", country);
			imageObj.put("country", AppSettings.createInstance(theContext).getHomeCountry());
			imageObj.put("sessionId", GlobalMobile.createInstance(theContext).getGlobalStringValue("SessionId",""));
			imageObj.put("lang", AppSettings.createInstance(theContext).getHomeLanguage());
			imageObj.put("contentDate", GlobalMobile.getInstance().getGlobalStringValue("UnixTime","0"));
			imageObj.put("imageType",drawableLevel);
		
			if (!retrievingFlags.contains(country))
			{
				retrievingFlags.add(country);
			}
		
			fi.DownloadTheImage(this,country, imageObj);
		
		}catch (Exception exp){
			
			Logger.log("CountryFlags:getTheFlags:Error:"+exp.toString(),1);
			
		}
		
		
	}
	
	/**
	 * Ready and error callbacks do nothing here; a country leaves retrievingFlags only through
	 * flagRetrievalReceived.
	 */
	@Override
	public void FlagReadyEvent(String flagFile, Bitmap flagImage) {
	
		
	}

	@Override
	public void ErrorEvent(String currentRequest, ErrorData err) {
	
		
	}
	
	/**
	 * ArrayList.remove(Object) drops only the first match, which is enough because countries are
	 * added only when absent.
	 */
	public void flagRetrievalReceived(String country){
		
		try
		{
		
			if (retrievingFlags.contains(country))
			{
				
				retrievingFlags.remove(country);
				
			}
		
		}catch (Exception exp){}
		
	}
	
	/**
	 * Returns true when the PNG is in the assets. Otherwise it returns whether the file exists
	 * under the files directory, in flags/ or, when ImageDisplayType is "true", in
	 * <drawableLevel>/flags/. For example, country "FR" with that setting off checks asset
	 * flags/FR.png and then <filesDir>/flags/FR.png.
	 */
	public boolean haveTheFlag(String country){
		
		boolean contains = true;
		
		boolean inAssets = haveTheFlagInBundle(country);
		
		boolean inFilesDir = false;
		
		if (!inAssets){
			
			String filesFile = "flags/";
			
			if (flagPath.equalsIgnoreCase("true"))
			{
				
				filesFile = drawableLevel+"/flags/";
				
			}
			
			try
			{
				String f = theContext.getFilesDir()+"/"+filesFile;
				
				File fle = new File(f,country+".png");
				
				if(!fle.exists())
				{
					
					Logger.log("CountryFlags:Flag not found in path:"+f,4);
					
				}else{
					
					inFilesDir = true;
					
				}
				
				if (!inFilesDir){
					
					contains = false;
					
				}
				
			}catch (Exception exp){
				
				// Any exception while building or checking the path counts as a missing flag.
				Logger.log("CountryFlags:haveTheFlag:Missing flag:"+country+":Exception:"+exp.toString(),4);
				contains = false;
				
			}
			
		}
		
		
		
		return contains;
		
	}
	
	/**
	 * Each call builds a new FlagImage and passes this object along with the country code.
	 */
	public Bitmap GetTheImage(String countryIso){
		
		FlagImage fi = new  FlagImage();
		return fi.GetTheImage(this, countryIso);
		
	}
	
	/**
	 * Opening the asset and closing it at once serves only as an existence test. Any failure,
	 * including a missing file, yields false and is logged at level 1.
	 */
	boolean haveTheFlagInBundle(String country){
		
		boolean inAssets = true;
		
		try{
			
			String file_ = "flags/"+country+".png";
			
			if(flagPath.equalsIgnoreCase("true"))
			{
				file_ = drawableLevel+"/flags/"+country+".png";
			}
			
			theContext.getAssets().open(file_).close();
			
		}catch (Exception exp){
			
			Logger.log("CountryFlags:haveTheFlagInBundle:Missing flag:"+country,1);
			
			inAssets = false;
			
		}
		
		return inAssets;
		
	}

}
