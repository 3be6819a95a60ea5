/*
 * Starts text downloads for a content type: each public method first refreshes shared request data
 * through updateData, then builds a JSON request object and runs a new download task with the
 * caller's listener and request id. DownloadText sends a key/value map through a plain
 * TextDownloadTask. Every CacheDownloadText overload funnels into the six-argument form, which
 * runs a CachedTextDownloadTask with the caching and reset flags. The Android context is taken
 * once from the MobileApi singleton when the object is built, and it is handed to every task.
 */
package net.synovo.um.android.api.com.content;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.tasks.CachedTextDownloadTask;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.tasks.TextDownloadTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class SimpleTextContent extends SimpleContent {
	
	/**
	 * Latest task of each kind; each call replaces the reference with a new task.
	 */
	CachedTextDownloadTask ctdt;
	TextDownloadTask tdt;
	String theTextToDisplay;
	String drawableLevel;
	double density;
	Context theContext;
	
	/**
	 * Only this constructor starts theTextToDisplay as an empty string; the two-argument one
	 * leaves it unset.
	 */
	public SimpleTextContent() {
		super();
		
		theTextToDisplay = "";
	
		MobileApi api = MobileApi.getInstance();
		theContext = api.getContext();
	}
	
	public SimpleTextContent(String theBaseUrl, String theSessionId) {
		super(theBaseUrl, theSessionId);
		
		MobileApi api = MobileApi.getInstance();
		theContext = api.getContext();
	}
	
	public void DownloadText(TextReadyListener theListener, int theRequestId, HashMap<String, String> theArgs) {
		
		updateData();
	    
		try {
			
			tdt = new TextDownloadTask(theListener, theRequestId, theContext);
			
			// Every map entry is copied into the request, e.g. {country=us, lang=en} becomes
			// {"country":"us","lang":"en"}. A null map or a failing put throws inside the try, so
			// the error is logged at level 1 and execute is never reached.
			JSONObject jObject = new JSONObject();
			
			Set<Entry<String, String>> set = theArgs.entrySet();
			Iterator<Entry<String, String>> it = set.iterator();
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				jObject.put(entry.getKey(), entry.getValue());
				
				Logger.log("SimpleTextContent:DownloadText:Adding key:" + entry.getKey() + " value:" + entry.getValue(), 4);
			}
			
			tdt.execute(jObject);
		
		
		} catch (Exception e) {
			Logger.log("DownloadText:Exception:" + e.toString(), 1);
		}
		
	}
	
	public void CacheDownloadText(TextReadyListener theListener, int theRequestId, boolean caching, boolean resetCache) {
		CacheDownloadText(theListener, theRequestId, caching, resetCache, new JSONObject());
	}
	
	public void CacheDownloadText(TextReadyListener theListener, int theRequestId, boolean caching, boolean resetCache, JSONObject theArgs) {
		
		CacheDownloadText(theListener, theRequestId, caching, resetCache, null, theArgs);
		
	}
	
	public void CacheDownloadText(TextReadyListener theListener, int theRequestId, boolean caching, boolean resetCache, String theBaseUrl, JSONObject theArgs) {
		
		// Every other CacheDownloadText overload ends here.
		updateData();
	    
		try {
			Logger.log("ComplexTextContent:CacheDownloadText:Calling CachedTextDownloadTask:action:" + theRequestId, 4);
			ctdt = new CachedTextDownloadTask(theListener, theRequestId, theContext, caching, resetCache);
			
			ctdt.execute(theArgs);
			
			Logger.log("ComplexTextContent:CacheDownloadText:After Calling CachedTextDownloadTask execute:action:"+ theRequestId, 4);
		
		
		} catch (Exception e) {
			// Exceptions from creating or starting the task are logged and not rethrown, so no
			// task runs for that request.
			Logger.log("ComplexTextContent:CacheDownloadText:Exception:" + e.toString(), 1);
		}
		
	}
	
	public void CacheDownloadText(TextReadyListener theListener, int theRequestId, boolean caching) {
		// Shortcut with resetCache false and an empty argument object.
		CacheDownloadText(theListener, theRequestId, caching, false, new JSONObject());
	}
	
	public void CacheDownloadText(TextReadyListener theListener, int theRequestId, boolean caching, String theBaseUrl) {
		// Keeps the URL in the inherited baseUrl field before delegating with resetCache false and
		// no arguments.
		baseUrl = theBaseUrl;
		CacheDownloadText(theListener, theRequestId, caching, false, theBaseUrl, new JSONObject());
	}
	
	public void CacheDownloadText(TextReadyListener theListener, int theRequestId, boolean caching, String theBaseUrl, HashMap<String, String> theArgs) {
		
		baseUrl = theBaseUrl;
		JSONObject jobj = new JSONObject();
		
		try {
			// A null map yields an empty request object; an exception while copying is swallowed,
			// so entries copied before it are still sent.
			if (theArgs != null) {
				Iterator it = theArgs.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> pairs = (Entry<String, String>) it.next();
					jobj.put(pairs.getKey(), pairs.getValue());
				}
			}
		} catch (Exception e) {
			
		}
		
		CacheDownloadText(theListener, theRequestId, caching, false, jobj);
		
	}
	
}
