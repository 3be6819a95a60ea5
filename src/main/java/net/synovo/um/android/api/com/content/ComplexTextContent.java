/*
 * Adds methods that start text downloads on background tasks to the shared content settings.
 * DownloadText sends a map of parameters through TextDownloadTask, and the CacheDownloadText
 * overloads funnel into one seven-argument form that runs CachedTextDownloadTask. Each entry point
 * first calls updateData to refresh country, language and content date. When starting a label
 * request (action 10) fails, LabelMappingChecker's checkInProgress flag is set back to false.
 */
package net.synovo.um.android.api.com.content;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.tasks.CachedTextDownloadTask;
import net.synovo.um.android.api.com.content.checker.LabelMappingChecker;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.tasks.TextDownloadTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class ComplexTextContent extends ComplexContent {
	
	protected String theTextToDisplay;
	protected Context theContext;
	TextDownloadTask tdt;
	CachedTextDownloadTask ctdt;
	CDNFileGlobalSettings cfgs;
	String drawableLevel;
    double density;
	
	public ComplexTextContent() {
		
		super();
		theTextToDisplay = "";
		theContext = MobileApi.getContext();
	}
	
	public ComplexTextContent(String baseUrl,String contentDate) {
		
		super(baseUrl,contentDate);
		theContext = MobileApi.getContext();
		
	}
	
	/**
	 * Each map entry becomes a string property of the JSON object given to the task. A null map
	 * throws inside the try and is only logged, with the label flag cleared for action 10.
	 */
	public void DownloadText(TextReadyListener listener,int action,HashMap<String,String>params)
	{
		
		updateData();
		
		try{
			
			tdt = new TextDownloadTask(listener,action,theContext);
			JSONObject jd = new JSONObject();
			
			for (Map.Entry<String,String> pairs : params.entrySet()){
				
				jd.put(pairs.getKey(),pairs.getValue());
				
				Logger.log("ComplexTextContent:DownloadText:Adding key:"+pairs.getKey()+" value:"+pairs.getValue(), 4);
				
			}
			
			Logger.log("ComplexTextContent:Calling TextDownLoadTask", 4);
			tdt.execute(jd);
			
		}catch (Exception exp){
			
			Logger.log("DownloadText:Exception:"+exp.toString(), 1);
			
			// action 10 is the label request
			if (action == 10)
			{
				
				LabelMappingChecker.getInstance(theContext).checkInProgress = false;
			}
			
		}
		
	}
	
	public void CacheDownloadText(TextReadyListener listener,int action,boolean peer,boolean addrandom){
		
		CacheDownloadText(listener,action,peer,addrandom,new JSONObject());
		
	}
	
	public void CacheDownloadText(TextReadyListener listener,int action,boolean peer,boolean addrandom,JSONObject params){
		
		CacheDownloadText(listener,action,peer,false,null,params,false);
		
	}
	
	public String CacheDownloadText(TextReadyListener listener,int action,boolean peer,boolean addrandom,JSONObject params,boolean isDebug){
		
		return CacheDownloadText(listener,action,peer,false,null,params,isDebug);
	
	}
	
	public String CacheDownloadText(TextReadyListener listener,int action,boolean peer,boolean addrandom,String scheme,JSONObject params){
		
		return CacheDownloadText(listener,action,peer,addrandom,scheme,params,false);
		
	}
	
	/**
	 * Builds a CachedTextDownloadTask with the listener, action, peer and addrandom values, starts
	 * it with params, and returns the task's labelVal as read right after execute returns. It
	 * returns an empty string if the task cannot be built or started.
	 */
	public String CacheDownloadText(TextReadyListener listener,int action,boolean peer,boolean addrandom,String scheme,JSONObject params,boolean isDebug){
	
		String lc = "";
	
		updateData();
		
		try
		{
		
			Logger.log("ComplexTextContent:CacheDownloadText:Calling CachedTextDownloadTask:action:"+action, 4);
			
			ctdt = new CachedTextDownloadTask(listener,action,theContext,peer,addrandom);
			ctdt.execute(params);
			
			Logger.log("ComplexTextContent:CacheDownloadText:After Calling CachedTextDownloadTask execute:action:"+action, 4);
		
			
			lc = ctdt.labelVal;
		
		}catch (Exception exp){
		
			Logger.log("ComplexTextContent:CacheDownloadText:Exception:"+exp.toString(), 1);
			
			// action 10 is the label request
			if (action == 10)
			{
				
				LabelMappingChecker.getInstance(theContext).checkInProgress = false;
			}
			
			
		}
		
		return lc;
		
		
	}
	
	public void CacheDownloadText(TextReadyListener listener,int action,boolean peer){
		
		CacheDownloadText(listener,action,peer,false,new JSONObject());
		
	}
	
	public void CacheDownloadText(TextReadyListener listener,int action,boolean peer,String scheme){
		
		// The scheme overloads store the scheme in baseUrl before starting the download.
		this.baseUrl = scheme;
		
		CacheDownloadText(listener,action,peer,false,baseUrl,new JSONObject(),false);
		
	}
	
	/**
	 * A null map gives an empty JSON object. If a put fails, copying stops, but the download still
	 * starts with the entries added so far.
	 */
	public void CacheDownloadText(TextReadyListener listener,int action,boolean peer,String scheme,HashMap<String,String>params){
		
		this.baseUrl = scheme;
		
		JSONObject jsonAdd = new JSONObject();
		
		try
		{
		
			if (params != null)
			{
			
				for (Map.Entry<String,String> pairs : params.entrySet()){
					
					jsonAdd.put(pairs.getKey(),pairs.getValue());
					
				}
				
			}
			
		}catch (Exception exp){}
		
		CacheDownloadText(listener,action,peer,false,jsonAdd);
		
	}
	
	/**
	 * Same map-to-JSON copy as above, but the call returns the labelVal string from the main
	 * overload.
	 */
	public String CacheDownloadText(TextReadyListener listener,int action,boolean peer,String scheme,HashMap<String,String>params,boolean isDebug){
		
		this.baseUrl = scheme;
		
		JSONObject jsonAdd = new JSONObject();
		
		try
		{
		
			if (params != null)
			{
			
				for (Map.Entry<String,String> pairs : params.entrySet()){
					
					jsonAdd.put(pairs.getKey(),pairs.getValue());
					
				}
				
			}
			
		}catch (Exception exp){}
		
		return CacheDownloadText(listener,action,peer,false,jsonAdd,isDebug);
		
	}
	
}
