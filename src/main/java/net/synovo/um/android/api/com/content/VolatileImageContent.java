/*
 * Downloads images for content. Construction captures the Android context from MobileApi, plus the
 * drawable level and density from DisplayMetrics. DownloadImage refreshes the shared request data,
 * then runs a new ImageDownloadTask with the caller's listener, request id, parameters and target
 * image path.
 */
package net.synovo.um.android.api.com.content;

import android.content.Context;
import android.graphics.Bitmap;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.listener.ImageReadyListener;
import net.synovo.um.android.api.com.tasks.ImageDownloadTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class VolatileImageContent extends VolatileContent {
	
	ImageDownloadTask idt;
	Bitmap theBitmap=null;
	Context theContext;
	String drawableLevel;
	double density;
	
	public VolatileImageContent() {
		super();
	
		MobileApi api = MobileApi.getInstance();
		theContext = api.getContext();
		DisplayMetrics dm = DisplayMetrics.createInstance(theContext);
		drawableLevel = dm.getDrawableLevel();
		density = dm.getDensity();
		
	}
	
	public VolatileImageContent(String theBaseUrl) {
		super(theBaseUrl);
		
		MobileApi api = MobileApi.getInstance();
		theContext = api.getContext();
		DisplayMetrics dm = DisplayMetrics.createInstance(theContext);
		drawableLevel = dm.getDrawableLevel();
		density = dm.getDensity();
		
	}
	
	public void DownloadImage(ImageReadyListener theListener, int theRequestId, JSONObject theParams, String theImagePathAndName) {
		updateData();
	    
		try {
			
			// Each call replaces idt; exceptions while creating or starting the task are logged at
			// level 1 and not rethrown, so no download runs.
			idt = new ImageDownloadTask(theListener, theRequestId, theContext, theImagePathAndName);
			
			idt.execute(theParams);
			
		} catch (Exception e) {
			Logger.log("DownloadImage:VolatileImageContent:" + e.toString(), 1);
		}
		
	}
	
}
