/*
 * Fetches the rate-locations content through the inherited CacheDownloadText and relays the
 * outcome to a caller-supplied RateLocationsTextEventListener, with this object acting as the
 * TextReadyListener that receives the download callbacks. The constructor builds the CDN path and
 * restores the stored content date from GlobalMobile under the key held by cfgs. getRatelocations
 * must run before any callback arrives, because it sets the listener that every callback forwards
 * to. Each call replaces that listener, so only the latest caller is notified. On a 200 or 304
 * result, a last-checked time is saved in GlobalMobile, and a 200 also stamps cfgs with the
 * current time.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;

import java.util.Calendar;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.content.CDNFileGlobalSettings;
import net.synovo.um.android.api.com.content.CDNFileInfo;
import net.synovo.um.android.api.com.content.ComplexTextContent;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.Globals;
import net.synovo.um.android.api.com.listener.RateLocationsTextEventListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.Logger;

public class CacheContentRateLocations extends ComplexTextContent implements TextReadyListener {

	Context theContext;	
	
	/**
	 * CDN path for the ratelocations request type, resolved once in the constructor and passed as
	 * the download target.
	 */
	String RateLocationsUrl;
	String RateLocationsFilename;
	
	public static final String DEFAULT_CLASS_ID = "0";
	
	String classId;
	
	String country;
	
	/**
	 * Supplies the GlobalMobile key names (contentDateKey, checkedDateKey) used to save and
	 * restore this content's state.
	 */
	CDNFileGlobalSettings cfgs;
	
	/**
	 * Overwritten by each getRatelocations call, so callbacks go only to the most recent caller.
	 */
	RateLocationsTextEventListener listener;
	
	public CacheContentRateLocations(Context context) {
		theContext = context;
		cfgs = new CDNFileGlobalSettings( "RL",1);
		country = AppSettings.getInstance(theContext).getHomeCountry().toUpperCase();
		RateLocationsUrl = CDNFileInfo.filePath(theContext,Globals.CDNRequestType.ratelocations);
		
		String tempKey = cfgs.contentDateKey;  
		Logger.log("CacheContentRateLocations:Getting date from global settings using key:"+tempKey,4);
		String tempDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(tempKey,null);
		// The inherited contentDate changes only when a stored value exists; otherwise it keeps
		// the superclass default.
		if(tempDate!=null)
		{
			Logger.log("CacheContentRateLocations:ContentDate:setting to RateLocationsContentData:"+tempDate,4);
			contentDate = tempDate;
		    Logger.log("CacheContentRateLocations:RateLocationsContentData:"+contentDate,4);
		}
		else
		{
			Logger.log("CacheContentRateLocations:haveRateLocationsContentData:RateLocationsContentData is null:",4);
		}
	}
	
	public void getRatelocations(RateLocationsTextEventListener l) {
		getRatelocations(l, false, false);	
	}
	
	/**
	 * Saves the current epoch milliseconds as a decimal string, for example 5000 becomes "5000".
	 * Any exception is swallowed so a storage failure cannot stop the download.
	 */
	private void setLastCheckedDate() {
		String lastCheckedDate="";
		try {
			Calendar cal = Calendar.getInstance();
			long currentDatetime = cal.getTimeInMillis();  			
			
			lastCheckedDate = String.valueOf(Long.valueOf(currentDatetime));
			
			GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.checkedDateKey,lastCheckedDate,true);
		} catch (Exception e) { }

	}
	
	/**
	 * Stamps cfgs with the current time; it is called only after a 200 response.
	 */
	private void setCfgsValues()
	{
		Calendar cal = Calendar.getInstance();
		long currentDatetime = cal.getTimeInMillis();  			
	    cfgs.setValues(currentDatetime);
	}

	public void getRatelocations(RateLocationsTextEventListener l, boolean bypassCache, boolean fileDownload) {

		listener = l;
		
		RateLocationsFilename = "RateLocationsNormalized.data";
		
		GlobalMobile.getInstance(theContext).getGlobalStringValue("Version");
		
		classId = AuthKeys.getInstance(theContext).classId;
		
		Logger.log("CacheContentRateLocations:getRatelocations: AuthKeys classId:"+classId+":",4);
		
		// A class id of "0" from AuthKeys falls back to the account's class id, and an empty id
		// from either source becomes "0". For example, AuthKeys "0" with AccountData "" yields
		// "0".
		if (classId.equalsIgnoreCase(DEFAULT_CLASS_ID)) { 
			classId = AccountData.getInstance(theContext).classId;
		}
		Logger.log("CacheContentRateLocations:getRatelocations: After Accounts classId:"+classId+":",4);
			
		if (classId.length() <= 0) {
			classId = DEFAULT_CLASS_ID;
		}
		
		Logger.log("CacheContentRateLocations:getRatelocations:classId:"+classId+":",4);

		try {
			Logger.log("CacheContentRateLocations:getRatelocations:"+RateLocationsUrl+": reload:"+bypassCache,4);
			// The checked time is recorded before the request starts and again on a 200 or 304
			// callback.
			setLastCheckedDate();
			CacheDownloadText(this, 6, bypassCache, RateLocationsUrl); 
			
		} catch (Exception e) {
			Logger.log("CacheContentRateLocations:getRatelocations:Exception:" + e.toString(), 1);
		} 

	}
	
	@Override
	public void ErrorEvent(String requestType, ErrorData e) {
		listener.ErrorEvent(requestType, e);
	}

	@Override
	public void TextReadyEvent(String requestType, String requestText) {
		
		try {
			Logger.log("CacheContentRateLocations:textDownloadEvent:statusCode:"+requestType,4);
			// requestType carries the HTTP status as text. A 304 (not modified) only refreshes the
			// checked time, while a 200 also updates cfgs.
			if (requestType.equalsIgnoreCase("304")) {	
				setLastCheckedDate();
				listener.RateLocationsReadyEvent(requestType, requestText);
			} else if (requestType.equalsIgnoreCase("200")) {
				setLastCheckedDate();
				setCfgsValues();
				listener.RateLocationsReadyEvent(requestType, requestText);
			} else {
				// Any other status is reported as an error, with the code parsed from requestType
				// and the response text as the reason.
				ErrorData e = new ErrorData();
				e.errorCode = Integer.valueOf(requestType);
				e.errorReason = requestText;
				listener.ErrorEvent(requestType, e);
			}
		} catch (Exception ex)
		{
			Logger.log("Exception Occurred:RateLocations:TextReadyEvent:"+ex.toString(),1);
			ErrorData e = new ErrorData();
			e.errorCode = Integer.valueOf(requestType);
			e.errorDescription = ex.toString();
			listener.ErrorEvent(requestType, e);
		}
	}
	/**
	 * The plist, label and JSON callbacks are no-ops because this loader handles only text.
	 */
	@Override
	public void PlistReadyEvent(String requestType, String requestText) {
	}
	@Override
	public void LabelReadyEvent(String requestType, String labelName,
			String labelValue) {
	}

	@Override
	public void JsonReadyEvent(String requestType, String requestText) {
	}
}
