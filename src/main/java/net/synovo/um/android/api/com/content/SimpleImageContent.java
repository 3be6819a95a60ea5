/*
 * Prepares image downloads. The constructors get the context, take the drawable levels and density
 * from DisplayMetrics, build requestUrl from two globals and set the connection timeout. Each
 * DownloadImage overload first refreshes the inherited request data with updateData, then starts a
 * CachedImageDownloadTask with the listener, download type, file name and cache flags, keeping the
 * newest task in idt.
 */
package net.synovo.um.android.api.com.content;

import android.content.Context;
import android.graphics.Bitmap;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.tasks.CachedImageDownloadTask;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.listener.ImageReadyListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class SimpleImageContent extends SimpleContent{

	public int timeoutConnection;
	public String requestUrl;
	public double density;
	public String drawableLevel;
	public String defaultDrawableLevel;
	public Context theContext;
	public Bitmap theBitmap = null;
	/**
	 * Holds only the most recent task; each DownloadImage call replaces the reference.
	 */
	CachedImageDownloadTask idt;
	public  SimpleImageContent(){
		 
		
		// The no-argument constructor takes the context from MobileApi, while the two-argument one
		// uses GlobalMobile.
		theContext= MobileApi.getInstance().getContext();
		DisplayMetrics dm = DisplayMetrics.createInstance(theContext);
		drawableLevel = dm.getDrawableLevel();
		defaultDrawableLevel = dm.getDefaultDrawableLevel();
		density = dm.getDensity();
		setRequestUrl();
		setTimeout();
	}
	
	public  SimpleImageContent(String baseUrl, String contentDate){
		super(baseUrl,contentDate);
		theContext = GlobalMobile.getInstance().getTheContext();
		DisplayMetrics dm = DisplayMetrics.createInstance(theContext);
		drawableLevel = dm.getDrawableLevel();
		defaultDrawableLevel = dm.getDefaultDrawableLevel();
		density = dm.getDensity();
		setRequestUrl();
		setTimeout();
	}
	private void setRequestUrl(){
		GlobalMobile gm = GlobalMobile.getInstance(theContext);
		String cdnContextId = gm.getGlobalStringValue("CDNContextId");
		Logger.log("SimpleImageContent:got:"+cdnContextId+": for key:CDNContextId", 4);
		
		// String concatenation: a missing "ImageUrl" or "CDNContextId" value appears as the text
		// "null".
		requestUrl = gm.getGlobalStringValue("ImageUrl")+cdnContextId;
		
		
	}
	private void setTimeout(){
		// The default is 30 seconds. "TimeoutInterval" is in seconds, so "45" gives 45000 ms. A
		// non-numeric value throws in parseInt and the empty catch keeps 30000.
		timeoutConnection =  30000;
		try{
			String theTimeout = GlobalMobile.getInstance(theContext).getGlobalStringValue("TimeoutInterval");
			if(theTimeout != null){
				timeoutConnection = Integer.parseInt(theTimeout)*1000;//convert seconds to milliseconds
				
			}
		}catch(Exception ex){}
	}
	
	public void DownloadImage(ImageReadyListener theListener,int downloadType, JSONObject jsonObject,String filename){
		updateData();
		try{
			// Fixes the two cache flags at false and true, the positions the six-argument overload
			// fills from saveToCache and fetchFromCache.
			idt = new CachedImageDownloadTask(theListener,downloadType,theContext,filename,false,true);
			idt.execute(jsonObject);
			
		}catch(Exception ex){
			Logger.log("DownloadImage"+ex.toString(), 1);
			
		}
	}
	public void DownloadImage(ImageReadyListener theListener,int downloadType, String filename, String localPath){
		updateData();
		try{
			idt = new CachedImageDownloadTask(theListener,downloadType,theContext,filename,false,true,localPath);
			// When a local path is given, the task is started with an empty JSONObject as its
			// parameters.
			JSONObject theParams = new JSONObject();
			idt.execute(theParams);
			
		}catch(Exception ex){
			Logger.log("DownloadImage"+ex.toString(), 1);
			
		}
	}
	public void DownloadImage(ImageReadyListener theListener,int downloadType, JSONObject jsonObject,String filename, boolean saveToCache, boolean fetchFromCache){
		updateData();
		try{
			idt = new CachedImageDownloadTask(theListener,downloadType,theContext,filename,saveToCache,fetchFromCache);
			idt.execute(jsonObject);
			
		}catch(Exception ex){
			Logger.log("DownloadImage"+ex.toString(), 1);
			
		}
	}
	public void DownloadImage(ImageReadyListener theListener,int downloadType, String filename, boolean saveToCache, boolean fetchFromCache,String localPath){
		updateData();
		try{
			// Same as the JSON overload with explicit flags, but reading from localPath and
			// passing an empty JSONObject.
			idt = new CachedImageDownloadTask(theListener,downloadType,theContext,filename,saveToCache, fetchFromCache,localPath);
			JSONObject theParams = new JSONObject();
			idt.execute(theParams);
			
		}catch(Exception ex){
			Logger.log("DownloadImage"+ex.toString(), 1);
			
		}
	}
	

}
