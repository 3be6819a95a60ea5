/*
 * Fetches one named label through the inherited CacheDownloadText and relays it to a
 * LabelReadyEventListener, with this object receiving the download callbacks as a
 * TextReadyListener. getLabel builds the URL as LabelsUrl + labelName + ".data", passes the label
 * name as the "LabelName" parameter, and returns whatever CacheDownloadText returns, or "" if it
 * throws. getLabel must run before any callback because it sets the shared listener field, and
 * each call replaces it. A 200 or 304 response of the form "name value" is split at the first
 * space and forwarded. Every other case is reported as an error described as "Missing Label".
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;

import java.util.HashMap;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.content.CDNFileGlobalSettings;
import net.synovo.um.android.api.com.content.CDNFileInfo;
import net.synovo.um.android.api.com.content.ComplexTextContent;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.Globals;
import net.synovo.um.android.api.com.listener.LabelReadyEventListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.Logger;

public class CacheContentSingleLabel extends ComplexTextContent implements TextReadyListener {

	Context theContext;	
	
	String LabelsUrl;
	String LabelsFilename;
	
	/**
	 * Uppercased home language in the constructor, then replaced on each getLabel call by the
	 * lowercased language argument.
	 */
	String language;
	String country;
	
	public static final String DEFAULT_CLASS_ID = "0";
	
	String classId;
	
	CDNFileGlobalSettings cfgs;
	
	LabelReadyEventListener listener;
	
	public CacheContentSingleLabel(Context context) {
		theContext = context;
		cfgs = new CDNFileGlobalSettings( "CL",4);
		language = AppSettings.getInstance(theContext).getHomeLanguage().toUpperCase();
		country = AppSettings.getInstance(theContext).getHomeCountry().toUpperCase();
		LabelsUrl = CDNFileInfo.filePath(theContext,Globals.CDNRequestType.labels);
		
		// The content date is fixed at "0" and not read from stored settings.
		contentDate = "0";
	}

	/**
	 * Defaults to no cache bypass, with no file download and no error event.
	 */
	public void getLabel(LabelReadyEventListener l, String labelName, String language) {
		getLabel(l, labelName, language, false, false);	
	}
	public String getLabel(LabelReadyEventListener l, String labelName, String language, boolean bypassCache, boolean fileDownload) {
		return getLabel(l, labelName, language, bypassCache, fileDownload, false);	
	}

	/**
	 * refreshLabel is forwarded as the cache-bypass flag of CacheDownloadText.
	 */
	public String getLabel(LabelReadyEventListener l, String labelName, String Language, boolean refreshLabel,
			boolean fileDownload, boolean errorEvent) {

		listener = l;
		
		// For example, "EN" is stored as "en".
		language = Language.toLowerCase();
		
		LabelsFilename = labelName;
		
		GlobalMobile.getInstance(theContext).getGlobalStringValue("Version");
		
		classId = AuthKeys.getInstance(theContext).classId;
		
		// A class id of "0" from AuthKeys falls back to the account's id, and an empty id becomes
		// "0".
		if (classId.equalsIgnoreCase(DEFAULT_CLASS_ID)) { 
			classId = AccountData.getInstance(theContext).classId;
		}
			
		if (classId.length() <= 0) {
			classId = DEFAULT_CLASS_ID;
		}
		try {
			// For the label "Welcome", the download target is LabelsUrl followed by
			// "Welcome.data".
			String filename = LabelsUrl + labelName + ".data";
				
			Logger.log("CacheContentSingleLabel:getLabel:"+filename+":",4);
	
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("LabelName", labelName);
			String result = null;
			// errorEvent selects request type 14 instead of 4 and is also forwarded to
			// CacheDownloadText.
			if (errorEvent) {
				result =  CacheDownloadText(this, 14, refreshLabel, filename, params, errorEvent);
			} else {
				result =  CacheDownloadText(this, 4, refreshLabel, filename, params, errorEvent);
			}
			Logger.log("CacheContentSingleLabel:getLabel:"+filename+": result:"+result+":",4);
			return result;
	
		} catch (Exception e) {
			// A "500" error with the label name as its reason is sent only when errorEvent is set;
			// otherwise the failure is silent and "" is returned.
			if (errorEvent) {
				sendErrorEvent("500", labelName);
			}
		}
		return "";
	}
	
	/**
	 * eventType must parse as an integer; if parsing fails, or the listener throws, the exception
	 * is swallowed and no callback is made.
	 */
	private void sendErrorEvent(String eventType, String msg) {
		try {
			ErrorData erd = new ErrorData();
			erd.errorCode = Integer.valueOf(eventType);
			erd.errorReason = msg;
			erd.errorDescription = "Missing Label";
			listener.ErrorEvent(eventType, erd);

		} catch (Exception ex) {

		}
	}
	
	@Override
	public void ErrorEvent(String eventType, ErrorData erd) {
		// Overwrites any description from the downloader before forwarding.
		erd.errorDescription = "Missing Label";
		listener.ErrorEvent(eventType, erd);
	}

	@Override
	public void TextReadyEvent(String eventType, String str) {

		int i;

		Logger.log("CacheContentSingleLabel:textDownloadEvent:statusCode:"+eventType,4);

		// The 304 and 200 branches parse the text identically. For example, "Greeting Hello world"
		// yields the name "Greeting" and the value "Hello world". The language reported is the
		// home language from AppSettings, not the getLabel argument.
		if (eventType.equalsIgnoreCase("304")) {	
			
			i = str.indexOf(" ");
			if (i >= 0) {
				String labelName = str.substring(0,i);  // labelName
				
				if (labelName != null) {
					String labelValue = str.substring(i+1); //labelValue
					
					listener.LabelReadyEvent(eventType, AppSettings.getInstance(theContext).getHomeLanguage(), labelName, labelValue);
					return;  // success so return
				}
			}

		} else if (eventType.equalsIgnoreCase("200")) {

			i = str.indexOf(" ");
			if (i >= 0) {
				String labelName = str.substring(0,i);  // labelName
				
				if (labelName != null) {
					String labelValue = str.substring(i+1); //labelValue
					
					listener.LabelReadyEvent(eventType, AppSettings.getInstance(theContext).getHomeLanguage(), labelName, labelValue);
					return;  // success so return
				}
			}
			
		}
		// send error event if we reach here
		sendErrorEvent(eventType, str);
	}
	@Override
	public void PlistReadyEvent(String requestType, String requestText) {
		
	}
	@Override
	public void LabelReadyEvent(String requestType, String labelName,
			String labelValue) {			
		Logger.log("CacheContentSingleLabel:labelName:"+labelName+": labelValue:"+labelValue,4);
		Logger.log("CacheContentLabels:LabelReadyEvent:statusCode:"+requestType,4);
		
		// A 304 is only logged, while a 200 is forwarded with the home language.
		if (requestType.equalsIgnoreCase("304")) {	
			Logger.log("CacheContentSingleLabel:labelName:"+labelName+": labelValue:"+labelValue,4);
		} else if (requestType.equalsIgnoreCase("200")) {
			Logger.log("CacheContentSingleLabel:labelName:"+labelName+": labelValue:"+labelValue,4);
			listener.LabelReadyEvent(requestType, AppSettings.getInstance(theContext).getHomeLanguage(), labelName, labelValue);
		}
	}
	@Override
	public void JsonReadyEvent(String requestType, String requestText) {
	}
}
