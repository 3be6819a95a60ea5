/*
 * Base for content that downloads text from the server. Each DownloadText call first refreshes
 * shared data through updateData. It then hands the listener, the talkgroup value and a JSONObject
 * post body to a new TextDownloadTask and executes it, so results reach the caller only through
 * the TextReadyListener. The no-argument constructor also reads the screen density and maps it to
 * a drawable folder name in drawableLevel.
 */
package net.synovo.um.android.api.com.content;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.tasks.TextDownloadTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class VolatileTextContent extends VolatileContent{
	Context  theContext;
	String theTextToDisplay;
	public static final String DRAWABLE_LDPI = "drawable-ldpi";
	public static final String DRAWABLE_MDPI = "drawable-mdpi";
	public static final String DRAWABLE_HDPI = "drawable-hdpi";
	public static final String DRAWABLE_XDPI = "drawable-xdpi";

	public static final double LDPI_DENSITY = 0.75;
	public static final double MDPI_DENSITY = 1.0;
	public static final double HDPI_DENSITY = 1.5;
	public static final double XDPI_DENSITY = 2.0;
	public static final double XXDPI_DENSITY = 3.0;

	TextDownloadTask tdt;
	double density;
	String drawableLevel;

	public VolatileTextContent(){
		theTextToDisplay = "";
		MobileApi.getInstance();
		theContext = MobileApi.getContext();
		setDensity();
	}
	
	/**
	 * Unlike the no-argument constructor, this one does not call setDensity, so density stays 0
	 * and drawableLevel stays null.
	 */
	public VolatileTextContent(String name) {
		super(name);
		MobileApi.getInstance();
		theContext = MobileApi.getContext();
	}
	
	/**
	 * Any exception while creating or starting the task is logged at level 1 and not rethrown, so
	 * the listener hears nothing from this path. If the constructor throws, tdt keeps the previous
	 * task.
	 */
	public void DownloadText(TextReadyListener theListener,int theTalkgroups,JSONObject thePostData){
		updateData();
		try{
			tdt = new TextDownloadTask(theListener,theTalkgroups,theContext);
			tdt.execute(thePostData);
		}catch(Exception e){
			Logger.log("DownloadText:Exception:"+e.toString(),1);
		}
	}
	
	public void DownloadText(TextReadyListener theListener,int theTalkgroups,HashMap<String,String> thePostData){
		updateData();
		try{
			
			tdt = new TextDownloadTask(theListener,theTalkgroups,theContext);

			// Every map entry is copied into the JSON body. With org.json, a null value removes
			// the key instead of storing null. A null map throws here, and the catch below logs
			// it.
			JSONObject pd = new JSONObject();
			Iterator<Map.Entry<String, String>> it = thePostData.entrySet().iterator();
			while (it.hasNext()) {
		        Map.Entry<String, String> pairs = it.next();
		        pd.put(pairs.getKey(), pairs.getValue());
		        Logger.log("SimpleTextContent:DownloadText:Adding key:"+pairs.getKey()+" value:"+pairs.getValue(),4);
		    }
			tdt.execute(pd);
		}catch(Exception e){
			Logger.log("DownloadText:Exception:"+e.toString(),1);
		}
	}
	
	/*************************************************************************************************
	*	Get display density for choosing the right assets
	*************************************************************************************************/
	private void setDensity(){
		density = theContext.getResources().getDisplayMetrics().density;

		// Densities are matched to the nearest bucket at or above them, so in-between values such
		// as 1.3125 or 2.625 get the next higher drawable folder.
		if(density <= LDPI_DENSITY){
			Logger.log("SimpleImageContent:Density level is LDPI",4);
			drawableLevel = DRAWABLE_LDPI;
		 }else if(density <= MDPI_DENSITY){
			 Logger.log("SimpleImageContent:Density level is MDPI",4);
			 drawableLevel = DRAWABLE_MDPI;
		 }else if(density <= HDPI_DENSITY){
			 Logger.log("SimpleImageContent:Density level is HDPI",4);
			 drawableLevel = DRAWABLE_HDPI;
		 }else if(density <= XDPI_DENSITY){
			 Logger.log("SimpleImageContent:Density level is XDPI",4);
			 drawableLevel = DRAWABLE_XDPI;
		 }else if(density > XDPI_DENSITY){
			 Logger.log("SimpleImageContent:Density level is XXDPI",4);
			 drawableLevel = DRAWABLE_XDPI;
		 }else{
			 Logger.log("SimpleImageContent:Unknown Density level:"+density+"Defaulting to LDPI",4);
			 drawableLevel = DRAWABLE_LDPI;
		 }
	  }
}
