/*
 * Loads one weather icon bitmap by trying, in order, bytes already held in memory, an HTTP request
 * that may be answered only from a cache, the app's bundled assets, and finally an asynchronous
 * download through the inherited DownloadImage. The cache and asset reads store raw bytes in the
 * shared imageData field and decode them with convertByteArrayToImage, and a successful download
 * is re-encoded into the same field, so later calls reuse it. Download results come back through
 * ImageReadyEvent or ErrorEvent, which fall back to the bundled asset on failure, notify the
 * stored WeatherIconImageEventListener and clear the icon's in-flight mark in CacheWeatherIcons.
 * GetTheImage or DownloadTheImage must run first, since they set the listener, icon name and paths
 * that the callbacks use.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.net.ssl.SSLException;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.content.CDNFileInfo;
import net.synovo.um.android.api.com.content.SimpleImageContent;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.Globals;
import net.synovo.um.android.api.com.listener.ImageReadyListener;
import net.synovo.um.android.api.com.listener.WeatherIconImageEventListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class CacheWeatherIcon extends SimpleImageContent implements ImageReadyListener{
	
	private static final String DEFAULT_CLASS_ID = "0";

	/**
	 * Holds the cache response stream; the finally blocks of convertByteArrayToImage and
	 * convertStreamToImage close it.
	 */
	InputStream inputStream = null;
	String localFileName;
	String localPath;
	/**
	 * fullFilePath is the asset path GetImageFromBundle tries first, and localFileName is sent as
	 * imageName in GetTheImage's download request.
	 */
	String fullFilePath;
	/**
	 * Replaced by each GetTheImage or DownloadTheImage call, so when one object is shared, only
	 * the most recent caller's listener hears about a pending download.
	 */
	WeatherIconImageEventListener theListener;
	/**
	 * getConnection only logs this value; the request headers do not depend on it.
	 */
	int cachePolicy = ReturnCacheDataDontLoad;	// default
	boolean mustReload = false;
	boolean needTheCache = false;
	boolean retry = false;
	/**
	 * Holds the last bytes read from the cache or the assets, or a PNG re-encoding of a downloaded
	 * bitmap; GetTheImage decodes these before any lookup, and a failed read sets it to null.
	 */
	byte[] imageData = null;
	/**
	 * The failure callbacks use this name, because ErrorEvent receives no icon name and the failed
	 * branch of ImageReadyEvent ignores its own.
	 */
	String theWIcon;
	/**
	 * When this is "true", asset paths gain the inherited drawableLevel as a leading folder;
	 * GetImageFromBundle still retries the plain weathericons folder.
	 */
	String displayType = "true";

	public static final int ReturnCacheDataDontLoad = 3;			//Return data from cache
	
	public CacheWeatherIcon() {
		super();
		updateData();
	}
	
	public CacheWeatherIcon(String theContentProviderClassId, String theContentName) {
		super(theContentProviderClassId, theContentName);
	}
	
	/**
	 * Sets the names and paths, then starts an asynchronous download with a request built by the
	 * caller; any exception from DownloadImage is discarded, so the caller hears back only through
	 * a callback.
	 */
	public void DownloadTheImage(WeatherIconImageEventListener listener, String wIcon, JSONObject jsonTheString) {
		theListener = listener;
		theWIcon = wIcon;
		localFileName = wIcon + ".png";
		localPath = "weathericons/";		
		// For an icon "sun" with displayType "true", the next branch turns this into drawableLevel
		// + "/weathericons/sun.png".
		fullFilePath = "weathericons/" + wIcon + ".png";		

		if(displayType.equalsIgnoreCase("true")){
			localPath = drawableLevel + "/weathericons/";		
			fullFilePath = drawableLevel + "/weathericons/" + wIcon + ".png";					
		}
		try {
			DownloadImage(this, 9, jsonTheString, wIcon);		//Download the data
		}catch(Exception e) {

		}
	}

	/**
	 * Returns a bitmap at once when memory, the cache or the assets have it; otherwise it starts a
	 * download and returns null, and the image arrives later at the listener set here.
	 */
	public Bitmap GetTheImage(WeatherIconImageEventListener listener, String wIcon) {
		theListener = listener;
		theWIcon = wIcon;
		localFileName = wIcon + ".png";
		localPath = "weathericons/";		
		fullFilePath = "weathericons/" + wIcon + ".png";		

		if(displayType.equalsIgnoreCase("true")){
			localPath = drawableLevel + "/weathericons/";		
			fullFilePath = drawableLevel + "/weathericons/" + wIcon + ".png";					
		}
		Bitmap originalBMP = null;
		try {
			// If the held bytes fail to decode, the lookups below run as though none were held.
			if (imageData != null){
				Logger.log("CacheWeatherIcon:GetTheImage:Have imageData",4);
				originalBMP = convertByteArrayToImage();
				if(originalBMP != null){
					return originalBMP;
				}
			}
			Logger.log("CacheWeatherIcon:GetTheImage:imageData is null",4);
			// A null connection, a non-200 response or an error gives null here and moves on to
			// the assets.
			originalBMP = getWeatherIconFromCache(wIcon);
			if(originalBMP == null){
				 originalBMP = GetImageFromBundle(wIcon,false);
				if(originalBMP == null){
					JSONObject jsonTheString = new JSONObject();
					jsonTheString.put("wIcon",wIcon);
					jsonTheString.put("country", AppSettings.getInstance(theContext).getHomeCountry());
					jsonTheString.put("release", GlobalMobile.getInstance(theContext).getGlobalStringValue("Version", ""));
					jsonTheString.put("lang", AppSettings.getInstance(theContext).getHomeLanguage());
					// This path sends "0", whereas CacheWeatherIcons.getTheWeatherIcon sends the
					// stored UnixTime value.
					jsonTheString.put("contentDate", "0");
					jsonTheString.put("imageType", drawableLevel);
					jsonTheString.put("imageName", localFileName);
					Logger.log("CacheWeatherIcon:GetTheImage from Download:" + fullFilePath,4);
					// originalBMP stays null in this branch, so the caller gets null while the
					// download is pending.
					DownloadImage(this, 9, jsonTheString, wIcon);		//Download the data
				}
			}
	  	} catch (Exception e) {
    		  Logger.log("CacheWeatherIcon:GetTheImage Exception:" + e.toString(), 1 );
    		  originalBMP = null;
    	}
		return originalBMP;
	 }
	
	 /**
	  * Reads the asset into imageData and decodes it; with downloadInProgress true it also reports
	  * "200" with the result to the listener, which is how a failed download still delivers a
	  * bundled icon.
	  */
	 public Bitmap GetImageFromBundle(String wIcon,boolean downloadInProgress) {
		 Bitmap originalBMP;
		 try {
	   		AssetManager am = theContext.getAssets();
			InputStream is;
			try {
				// Anything thrown in this block, such as a missing asset at the drawableLevel
				// path, triggers the plain-folder retry below.
				String path = fullFilePath;
				Logger.log("CacheWeatherIcon:GetImageFromBundle:Path:"+path ,4);
				is = am.open(path);
				convertStreamToByteArray(is);
				originalBMP = convertByteArrayToImage();
				is.close();
				if(downloadInProgress){
					// The bitmap passed here may be null if the asset's bytes did not decode.
					theListener.WeatherIconReadyEvent("200",originalBMP);
				}
			} catch (Exception e) {
				// This fallback path has no drawableLevel folder; if it also throws, the outer
				// catch returns null.
				String path = "weathericons/" + wIcon + ".png";
				Logger.log("CacheWeatherIcon:GetImageFromBundle:Path:"+path ,4);
				is = am.open(path);
				convertStreamToByteArray(is);
				originalBMP = convertByteArrayToImage();
				is.close();
				if(downloadInProgress){
					theListener.WeatherIconReadyEvent("200",originalBMP);
				}
			}

			return originalBMP;
			
	   } catch (Exception e) {
		   Logger.log("CacheWeatherIcon:GetImageFromBundle:Exception:error occurred while reading image file:" + fullFilePath + ":Error:" + e.toString(), 1 ); 
		   return null;
	   } 
	 }
	 
    /**
     * A 200 or 304 is reported to the listener as "200", so listeners see a single success code;
     * other codes try the bundled copy before reporting an error.
     */
    @Override
    public void ImageReadyEvent(String statusCode, Bitmap theImage ,String wIcon) {
    	try {
    		if (statusCode.equalsIgnoreCase("200") || statusCode.equalsIgnoreCase("304")){
    			theListener.WeatherIconReadyEvent("200",theImage);
    			CacheWeatherIcons.getInstance(theContext).wIconRetrievalReceived(wIcon);	// the icon is no longer being retrieved
    			// The bitmap is re-encoded as PNG (Android ignores the quality value for PNG) so
    			// the next GetTheImage returns it from memory; since the listener was already
    			// notified, a failure here does not withhold the image.
    			ByteArrayOutputStream stream = new ByteArrayOutputStream();
    			theImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
    			imageData = stream.toByteArray();
    		} else {
    			// A bundled copy, if one exists, is delivered as "200" through GetImageFromBundle;
    			// only when none exists is an error sent, carrying an empty ErrorData.
    			if (GetImageFromBundle(theWIcon,true) == null){
    				sendErrorEvent(statusCode,new ErrorData());
    			}
    			// This clears the mark by the stored icon name, not by the callback's wIcon
    			// argument.
    			CacheWeatherIcons.getInstance(theContext).wIconRetrievalReceived(theWIcon);	// the icon is no longer being retrieved
    		}
    	} catch (Exception e) {
    		Logger.log("Exception Occurred:WeatherIcon:ImageReadyEvent:" + e.toString(), 4 );
    	}
    }
    

     /**
      * Wraps errors whose status starts with "DLG" in DlgErrorData carrying a DlgLabel built from
      * that status; null data or any other status goes to the listener unchanged.
      */
     void sendErrorEvent(String statusCode, ErrorData eData) {
    	 if (eData != null && eData.errorStatus != null && eData.errorStatus.startsWith("DLG")) {
        	 DlgErrorData dError = new DlgErrorData(theContext, eData);
        	 DlgLabel dLabel = new DlgLabel(eData.errorStatus);
        	 dError.setDlgLabel(dLabel);
        	 this.theListener.ErrorEvent(statusCode,dError);
         } else {
        	 this.theListener.ErrorEvent(statusCode,eData);
         }
     }

    /**
     * Uses the same fallback as a failed ImageReadyEvent: a bundled icon replaces the error, and
     * the in-flight mark is cleared either way.
     */
    @Override
    public void ErrorEvent(String statusCode, ErrorData errorData) {
    	 Logger.log("CacheWeatherIcon:ErrorEvent:statusCode:" + statusCode +  " ErrorData:" +  errorData.toString(), 4 );
         if (GetImageFromBundle(this.theWIcon,true) == null){
        	 sendErrorEvent(statusCode,errorData);
         } 
	     CacheWeatherIcons.getInstance(theContext).wIconRetrievalReceived(this.theWIcon);	// the icon is no longer being retrieved
    }

	/**
	 * Builds the URL from CDNFileInfo.imageFilePath plus "<wIcon>.png" and decodes the body only
	 * on HTTP 200; any other outcome yields null.
	 */
	private Bitmap getWeatherIconFromCache(String wIcon) { 
		Bitmap originalBMP = null;

		try {
			String url =CDNFileInfo.imageFilePath(theContext,Globals.CDNRequestType.weathericons,drawableLevel) + wIcon + ".png";			

			Logger.log("CacheWeatherIcon:getWeatherIconFromCache:url:" + url + ":",4);

			HttpURLConnection httpConnection = getConnection(url);

			if (httpConnection == null) {
				Logger.log("CacheWeatherIcon:getWeatherIconFromCache:Exception:Cannot connect for image:"+wIcon+".png:",1);
			} else {				
				Logger.log("CacheWeatherIcon:getWeatherIconFromCache:After http connect",4);
				int code 	= httpConnection.getResponseCode();				
				Logger.log("CacheWeatherIcon:getWeatherIconFromCache:After http connect:response code:" + code + " for image:"+wIcon+".png:",4);
				if (code == HttpURLConnection.HTTP_OK)  {
					Logger.log("CacheWeatherIcon:getWeatherIconFromCache:After http connect - response code is OK",4);
					// The stream is kept in the field so that convertByteArrayToImage's finally
					// block closes it after decoding.
					inputStream = httpConnection.getInputStream();
		    		convertStreamToByteArray(inputStream);
		    		originalBMP = convertByteArrayToImage();
				}				
			}
		} catch (Exception e) {
			Logger.log("CacheWeatherIcon:getWeatherIconFromCache::Error  for image:"+wIcon+".png:" + e.toString(),1);		
		}

		return originalBMP;
	
	}
		
	/**
	 * Opens a GET that asks, through Cache-Control only-if-cached, for a stored copy; under the
	 * HTTP caching standard, a cache with nothing stored answers 504 instead of contacting the
	 * server, and the caller then returns null. Returns null for a non-HTTP URL or any failure.
	 */
	HttpURLConnection getConnection(String urlString) {

		HttpURLConnection urlConnection = null;

		try {
			try {
				URL url = new URL(urlString);				
				URLConnection connection = null;				
				connection = url.openConnection();				
				if(!(connection instanceof HttpURLConnection)) {
					Logger.log("CacheWeatherIcon:getConnection does not have an HTTP connection",4);
					return null;
				}

				urlConnection = (HttpURLConnection) connection;
				urlConnection.setAllowUserInteraction(false);
				urlConnection.setInstanceFollowRedirects(true);
				urlConnection.setRequestMethod("GET");
				// The inherited timeoutConnection serves as both the connect and the read limit.
				urlConnection.setConnectTimeout(timeoutConnection);
				urlConnection.setReadTimeout(timeoutConnection);
				Logger.log("CacheWeatherIcon:getConnection:cachePolicy:"+cachePolicy+":",4);

				urlConnection.setUseCaches(true);
				urlConnection.addRequestProperty("Cache-Control", "only-if-cached");
				urlConnection.connect();
			} catch (SSLException ssle) {
				Logger.log("CacheWeatherIcon:getConnection:SSLException:"+ssle.toString()+":  Retrying",4);
				URL url = new URL(urlString);				
				URLConnection connection = null;				
				connection = url.openConnection();				
				if(!(connection instanceof HttpURLConnection)) {
					Logger.log("CacheWeatherIcon:getConnection does not have an HTTP connection",4);
					return null;
				}
				urlConnection = (HttpURLConnection) connection;
				urlConnection.setAllowUserInteraction(false);
				urlConnection.setInstanceFollowRedirects(true);
				urlConnection.setRequestMethod("GET");
				urlConnection.setConnectTimeout(timeoutConnection);
				urlConnection.setReadTimeout(timeoutConnection);
				urlConnection.setUseCaches(true);
				urlConnection.addRequestProperty("Cache-Control", "only-if-cached");
				urlConnection.connect();
			}
		} catch (Exception e) {
            Logger.log("CacheWeatherIcon:getConnection:Exception:" + e.toString(), 1 );
            return null;
		}
	    return urlConnection;
	}
	  
	/**
	 * Copies the whole stream into imageData, at most 16384 bytes per read, so a 40000-byte icon
	 * could arrive as 16384, 16384 and 7232 bytes; the stream is left open for the caller, and any
	 * read error sets imageData to null.
	 */
	private void	convertStreamToByteArray(InputStream is){
	    try{
	    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    	byte[] buffer = new byte[16384];
	    	int read;
	    	while ((read = is.read(buffer, 0, buffer.length)) != -1) {
	    		bos.write(buffer, 0, read);
	    	}
	    	bos.flush();
	        imageData = bos.toByteArray();
	    } catch (Exception e) {
	    	imageData = null;
	    }
	}
	
	/**
	 * Decodes directly from the inputStream field without touching imageData, then closes the
	 * stream; decode errors, including OutOfMemoryError, give null, and a failed close also
	 * discards the bitmap.
	 */
	public Bitmap convertStreamToImage(){
		Bitmap img = null;
		try {
			img = BitmapFactory.decodeStream(this.inputStream);
			if (img == null) {
				Logger.log("CacheWeatherIcon:convertStreamToImage:After decoding - image is null",4);
			}
		} catch (OutOfMemoryError e) {
			Logger.log("CacheWeatherIcon:convertStreamToImage:Error:"+e.toString(),1);		
		} catch (Exception e) {
			Logger.log("CacheWeatherIcon:convertStreamToImage:Error:"+e.toString(),1);		
		} finally {
			try {
				if(this.inputStream != null){
					this.inputStream.close();
				}
			} catch (IOException e) {
				Logger.log("CacheWeatherIcon:convertStreamToImage:Error:"+e.toString(),1);		
				img = null;
			}  				    			    
		}
		return img;
	}
	
	/**
	 * Returns null when imageData is null or cannot be decoded, and catches OutOfMemoryError so a
	 * large icon does not reach the caller as an error.
	 */
	public Bitmap convertByteArrayToImage(){
		Bitmap img = null;
		try {
			if (imageData == null) {
				Logger.log("CacheWeatherIcon:convertByteArrayToImage:imageData is null",4);
				return null;
			}

			img = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
			if (img == null) {
				Logger.log("CacheWeatherIcon:convertByteArrayToImage:After decoding - image is null",4);
			}
		} catch (OutOfMemoryError e) {
			Logger.log("CacheWeatherIcon:convertByteArrayToImage:Error:"+e.toString(),1);		
		} catch (Exception e) {
			Logger.log("CacheWeatherIcon:convertByteArrayToImage:Error:"+e.toString(),1);		
		} finally {
			// This also runs on the early null return, closing any stream getWeatherIconFromCache
			// left in the field; a failed close discards a decoded bitmap.
			try {
				if(inputStream != null){
					inputStream.close();
				}
			} catch (IOException e) {
				Logger.log("CacheWeatherIcon:convertByteArrayToImage:Error:"+e.toString(),1);		
				img = null;
			}  				    			
		}
		return img;
	}
	/**
	 * Zip results have no effect on icon state.
	 */
	@Override
	public void ZipReadyEvent(String statusCode, ArrayList<String> status,
			String contentDate) {
		
	}

}
