/*
 * Fetches the referral SMS text for the user's home country and language and hands it, escaped, to
 * a ReferSmsTextListener. GetTheText builds a CDN URL and calls the inherited CacheDownloadText,
 * passing this object as the TextReadyListener. TextReadyEvent then forwards a 200 body, or falls
 * back to a text asset shipped in the app for 304, other codes and ErrorEvent. Dates and cache
 * state are kept in GlobalMobile string settings under the keys held by cfgs. A single instance is
 * shared through getInstance, and theListener is set only in GetTheText, so GetTheText must run
 * before any event can be reported.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.content.CDNFileGlobalSettings;
import net.synovo.um.android.api.com.content.ComplexTextContent;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.ReferSmsTextListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class CacheReferSmsNativeText extends ComplexTextContent implements TextReadyListener {
	/**
	 * Set once by the first getInstance call that finds it null; every later call returns this
	 * same object.
	 */
	public static CacheReferSmsNativeText sharedInstance = null;
	ReferSmsTextListener theListener;
	DocumentBuilderFactory TheDocumentBuildFactory;
	DocumentBuilder TheDocumentBuilder;
	InputSource TheInputSource;
	Document TheDoc;
	/**
	 * Stays true only when the constructor finds a stored content date under cfgs.contentDateKey.
	 */
	boolean haveReferSmsNativeDate=true;
	boolean loadingAppFile=true;
	/**
	 * Records the last argument given to GetTextFromBundle; when true, the bundled text is pushed
	 * to theListener.
	 */
	boolean sendReply=false;
	/**
	 * True when GetTheText finds a value under cfgs.cacheDateKey; needCacheFile returns it once a
	 * cache date is present.
	 */
	boolean finishedFirstLoad=false;
	String theGlobalLastCheckedName;
	String lang;
	String country;
	String localFileName;
	/**
	 * Supplies the global-setting key names used here: contentDateKey, checkedDateKey and
	 * cacheDateKey.
	 */
	CDNFileGlobalSettings cfgs = new CDNFileGlobalSettings("ReferNativeSmsText",3);
	ErrorData errorData = new ErrorData(theContext);
	
	public static CacheReferSmsNativeText createInstance(Context context){
		return getInstance(context);
	}

	/**
	 * Creation is guarded by the class lock, so two threads racing on the first call still get one
	 * instance.
	 */
	public static CacheReferSmsNativeText getInstance(Context context) {
		synchronized (CacheReferSmsNativeText.class) {
			if (sharedInstance == null) {
				sharedInstance = new CacheReferSmsNativeText(context);
			}
		}
		return sharedInstance;
	}
	
	public static CacheReferSmsNativeText createInstance(Context context, String smsNativeContentDate1, String smsNativeContentDate2) {
		return getInstance(context, smsNativeContentDate1, smsNativeContentDate2);
	}

	/**
	 * The date arguments are used only if no instance exists yet; otherwise they are ignored and
	 * the existing instance is returned.
	 */
	public static CacheReferSmsNativeText getInstance(Context context, String smsNativeContentDate1, String smsNativeContentDate2) {
		synchronized (CacheReferSmsNativeText.class) {
			if (sharedInstance == null)
				sharedInstance = new CacheReferSmsNativeText(context, smsNativeContentDate1, smsNativeContentDate2);
		}
		return sharedInstance;
	}
	
	public static CacheReferSmsNativeText createInstance(){
		Context context=MobileApi.getContext();
		return getInstance(context);
	}

	public static CacheReferSmsNativeText getInstance() {
		synchronized (CacheReferSmsNativeText.class) {
			if (sharedInstance == null) {
				sharedInstance = new CacheReferSmsNativeText(MobileApi.getContext());
			}
		}
		return sharedInstance;
	}
	
	/**
	 * Loads the content date saved by processLine from a previous run into contentDate, or clears
	 * haveReferSmsNativeDate when none is stored, and then calls updateData.
	 */
	public CacheReferSmsNativeText(Context context){
		haveReferSmsNativeDate=true;
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		
		Logger.log("CacheReferSmsNativeText:ContentDate:" + contentDate, 4);
		String theLocalName = cfgs.contentDateKey;
		Logger.log("CacheReferSmsNativeText:Getting date from global settings using key:" + theLocalName, 4);
		String theDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(theLocalName,null);
		//This is the name used to store the date the file was last checked
		theGlobalLastCheckedName=cfgs.checkedDateKey;

		//If we have the value, save it as our current date
		if(null != theDate){
			//We found the date in the global settings, assign this to our date
			Logger.log("CacheReferSmsNativeText:ContentDate:setting to ReferSmsNativeContentData:" + theDate, 4);
			contentDate = theDate;
			Logger.log("CacheReferSmsNativeText:haveReferSmsNativeDate:" + haveReferSmsNativeDate, 4);
		}else{
			//We do not have a date in our global settings
			haveReferSmsNativeDate = false;
			Logger.log("CacheReferSmsNativeText:ReferSmsNativeContentData is null:setting haveReferSmsNativeDate to false" , 4);
		}
		Logger.log("CacheReferSmsNativeText:ContentDate:" + contentDate, 4);
		updateData();		
		
	}
	
	public CacheReferSmsNativeText(Context context, String smsNativeContentDate1, String smsNativeContentDate2) {
		super(smsNativeContentDate1, smsNativeContentDate2);
		this.haveReferSmsNativeDate = true;
		
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		
		String theLocalName = cfgs.contentDateKey;
		Logger.log("CacheReferSmsNativeText:Getting date from global settings using key:" + theLocalName, 4);
		String theDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(theLocalName,null);
		//This is the name used to store the date the file was last checked
		theGlobalLastCheckedName=cfgs.checkedDateKey;

		//If we have the value, save it as our current date
		if(null != theDate){
			Logger.log("CacheReferSmsNativeText:ContentDate:setting to ReferSmsNativeContentData:" + theDate, 4);
			Logger.log("CacheReferSmsNativeText:haveReferSmsNativeDate:" + haveReferSmsNativeDate, 4);
			// This changes only the local parameter, so the log line below prints the stored date
			// when one was found, or else the value passed in.
			smsNativeContentDate2 = theDate;
			contentDate = theDate;
		}else{
			haveReferSmsNativeDate = false;
			Logger.log(
					"CacheReferSmsNativeText:ReferSmsNativeContentData is null:setting haveReferSmsDate to false",
					4);
		}
		Logger.log("CacheReferSmsNativeText:ContentDate:" + smsNativeContentDate2, 4);
		updateData();
	}

	/**
	 * Exceptions while building the request are logged and swallowed, so the listener gets no
	 * callback in that case.
	 */
	public void GetTheText(ReferSmsTextListener SmsListener) {
		try {
			// Must be stored first, because TextReadyEvent, ErrorEvent and GetTextFromBundle all
			// report through theListener.
			theListener = SmsListener;
			boolean firstLoad = false;
			
			lang = AppSettings.getInstance(theContext).getHomeLanguage();
			country = AppSettings.getInstance(theContext).getHomeCountry();
			localFileName = country + "_" + lang + "_smsNativeText.txt";
			Logger.log("CacheReferSmsNativeText:GetTheText:localFileName:" + localFileName, 4);
			// Check to see if we have a cached item
			String theLocalCacheName = cfgs.cacheDateKey;
			String cacheDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(theLocalCacheName, null);
			// No cache date means nothing has been downloaded yet, so this call is marked as the
			// first load and needCacheFile will return false.
			if (null == cacheDate) {
				finishedFirstLoad = false;
				firstLoad = true;
			} else {
				finishedFirstLoad = true;
			}
			JSONObject requestData = new JSONObject();
			String version = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version", "");
			if (null != version) {
				// Keeps only digits and dots, so a stored version of "v2.1b" becomes "2.1"; a
				// missing version gives an empty path segment.
				version = version.replaceAll("[^0-9.]", "");
			} else {
				version = "";
			}
			String contextId = GlobalMobile.getInstance(theContext).getGlobalStringValue("CDNContextId");
			String host = GlobalMobile.getInstance(theContext).getGlobalStringValue("TextUrl");
			String urlString = host + contextId;
			String filePath = "/rafNative" + "/" + country + "/" + lang + "/a/"+ version;
			// With country "us", lang "en" and version "2.1" this is host + contextId +
			// "/rafNative/us/en/a/2.1/smsNativeText.txt".
			String fullURL = urlString + filePath + "/smsNativeText.txt";

			int numDaysThreshold = 3;						

			CacheDownloadText(this, numDaysThreshold, firstLoad,needCacheFile(), fullURL,requestData);
			Logger.log("CacheReferSmsNativeText:GetTheText:After calling CacheDownloadText", 4);
		} catch (Exception excRef) {
			Logger.log("CacheReferSmsNativeText:GetTheText:Exception:" + excRef.toString(), 1);
		}
	}
	
	/**
	 * Returns false if the asset cannot be opened or read; the callers then report an error
	 * instead.
	 */
	public boolean GetTextFromBundle(boolean sendReply) {
		this.sendReply = sendReply;
		Logger.log("CacheReferSmsNativeText:GetTextFromBundle:sendReply:" + sendReply, 4);
		boolean result=true;
		InputStream InputStream=null;
		BufferedReader in = null;
		String requiredString =null;
		String line=null;
		String entireFile="";
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		String localFileName = country + "_" + lang + "_smsNativeText.txt";

		try {
			Logger.log("CacheReferSmsNativeText:GetTextFromBundle:" + localFileName, 4);

			// For country "us" and lang "en" the asset opened is "us/en/us_en_smsNativeText.txt".
			String theFileName = country + "/" + lang + "/" + localFileName;
			InputStream = theContext.getAssets().open(theFileName );
			
			in = new BufferedReader(new InputStreamReader(InputStream, "UTF-8"));

		    while(null != (line = in.readLine())){
		    	requiredString = processLine(line);
		    	// Lines are joined with no separator, and any line of zero or one character is
		    	// dropped along with the version line.
		    	if(requiredString != null && requiredString.length() > 1){
			    	entireFile += requiredString;

		    	}
		    }
			InputStream.close();
			// "%" is escaped first so the "%" added by the later replacements is not escaped
			// again: "50%#" becomes "50%25#" and then "50%25%23".
			entireFile = entireFile.replace("%","%25");
			entireFile = entireFile.replace("#","%23");
			entireFile = entireFile.replace("\\","%5C");
			entireFile = entireFile.replace("?","%3f");
			
			if (sendReply) {
				Logger.log("CacheReferSmsNativeText:GetTextFromBundle:creating SubstitutionString" + theFileName, 4);
				// The bundled text is always reported with reason "304", whatever caused the
				// fallback.
				String reason = "304";
				theListener.ReferSmsTextReadyEvent(reason, entireFile);				
			}		    
			
		} catch (Exception excRef) {
			Logger.log( "CacheReferSmsNativeText:GetTextFromBundle:Exception:" + excRef.toString(), 3);
			result = false;
		}	
		return (result);
	}

	// Strips the version comment markers and stores a "#VERSION=" line as the content date
	private String processLine(String line) {
		String requiredString=line;
		if(line == null){	
			requiredString = null;
		}else if(line.length()>0){
			// "<!-- #VERSION=7 -->" loses its first five characters and then " -->", leaving
			// "#VERSION=7"; the next block handles the form without spaces in the same way.
			if(line.toUpperCase().startsWith("<!-- #VERSION")){
				line = line.substring(5);
				if(line.toUpperCase().endsWith(" -->")){
					line = line.substring(0,line.length()-4);
				}
			}
			if(line.toUpperCase().startsWith("<!--#VERSION")){
				line = line.substring(4);
				if(line.toUpperCase().endsWith("-->")){
					line = line.substring(0,line.length()-3);
				}
			}
				
			// The prefix match ignores case, but the stored value keeps the line's own case; the
			// version line itself is returned as null so it never reaches the text.
			if(line.toUpperCase().startsWith("#VERSION=")){
				String theKnownString ="#VERSION=";
				try{
					int theTokenLen = theKnownString.length();
					String theData = line.substring(theTokenLen);
					GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.contentDateKey, theData,true);
			    	Logger.log("CacheReferSmsNativeText:setting " + cfgs.contentDateKey + " to:" + theData, 4);
				}catch(Exception excRef){
			    	Logger.log("CacheReferSmsNativeText:Exception trying to process line:" + line + ": Exception:" + excRef.toString(), 1);
				}
				requiredString=null;
			}else{
				requiredString=line;
			}
		}
		return requiredString;
	}
	
	/**
	 * A failed download is answered with the bundled text; only when that also fails is the
	 * original error forwarded, through sendErrorEvent.
	 */
	@Override
	public void ErrorEvent(String reason, ErrorData error) {
		Logger.log("CacheReferSmsNativeText:ErrorEvent:" + error.toString(), 1);
		if(!GetTextFromBundle(true)){
			sendErrorEvent(reason, error);
		}
	}

	@Override
	public void PlistReadyEvent(String reason, String data) {
	}

	@Override
	public void LabelReadyEvent(String reason, String Label, String data) {
	}

	@Override
	public void JsonReadyEvent(String reason, String data) {
	}
	
	/**
	 * Reason "304" and any code other than 200 both fall back to the bundled text, but only 304
	 * and 200 update the last-checked time.
	 */
	@Override
	public void TextReadyEvent(String reason, String textToDisplay) {
		Logger.log("CacheReferSmsNativeText:TextReadyEvent:statusCode:" + reason, 4);
		Logger.log("CacheReferSmsNativeText:TextReadyEvent:textToDisplay:" + textToDisplay, 4);
		try{
				if(reason.equalsIgnoreCase("304")){
					setLastCheckedDate();
					//Fall back to the bundled text
					if(!GetTextFromBundle(true)){
						ErrorData data = new ErrorData(theContext);
						data.errorCode = Integer.valueOf(reason);
						data.errorDescription = "No data found!";
						theListener.ErrorEvent(reason, data);
					}
				}else if(Integer.valueOf(reason) == 200){
					setLastCheckedDate();
					// Same escaping, in the same order, as the bundled text, so both sources reach
					// the listener in one form.
					String tempText = textToDisplay.replace("%","%25");
					tempText = tempText.replace("#","%23");
					tempText = tempText.replace("\\","%5C");
					tempText = tempText.replace("?","%3f");
					Logger.log("CacheReferSmsNativeText:calling ReferSmsTextReadyEvent", 4);
					theListener.ReferSmsTextReadyEvent(reason, tempText);
				}else{			
					//Fall back to the bundled text
					if(!GetTextFromBundle(true)){
						ErrorData data = new ErrorData(theContext);
						data.errorCode = Integer.valueOf(reason);
						data.errorDescription = "No data found!";
						theListener.ErrorEvent(reason, data);
					}
				}
		}catch(Exception excRef){
			Logger.log("Exception Occurred:CacheReferSmsNativeText:TextReadyEvent:" + excRef.toString(), 1);
			// A null reason fails at equalsIgnoreCase above and lands here, where it is reported
			// as "404".
			if(reason != null){
				try {
					errorData.errorCode=Integer.valueOf(reason);
				} catch (NumberFormatException nfe) {
					// status code is not numeric
					errorData.errorCode=-1;
				}
			}else{
				errorData.errorCode=404;
				reason = "404";
			}
			errorData.errorDescription = excRef.toString();
			theListener.ErrorEvent(reason, errorData);
		}
	}
	
	
	/**
	 * An error whose errorStatus starts with "DLG" is wrapped in DlgErrorData carrying a DlgLabel
	 * built from that status; all other errors, null included, are passed on unchanged.
	 */
	void sendErrorEvent(String reason, ErrorData error){
		if(error != null){
			if(error instanceof DlgErrorData){
					theListener.ErrorEvent(reason, error);
			}else if(error.errorStatus != null && error.errorStatus.startsWith("DLG")){
					DlgErrorData tmpError = new DlgErrorData( theContext, error);
					tmpError.setDlgLabel(new DlgLabel(error.errorStatus));
					theListener.ErrorEvent(reason, tmpError);
			}else{
					//No need to convert to DlgErrorData so just pass through original
					theListener.ErrorEvent(reason, error);
			}
		}else{
			//Error data was Null - so just pass it through
			theListener.ErrorEvent(reason, error);
		}
	}
	
	/**
	 * Stores the current time as a decimal millisecond count under cfgs.checkedDateKey; any
	 * failure is silently ignored.
	 */
	private void setLastCheckedDate() {
		try{
			String theLastCheckedName = cfgs.checkedDateKey;
			long l = Calendar.getInstance().getTimeInMillis();
			Long checkTime = Long.valueOf(l);
			String theS= checkTime.toString();	
			GlobalMobile.getInstance(theContext).setAppGlobalStringValue(theLastCheckedName, theS,true);
		}catch(Exception excRef){	
		}
	}

	/**
	 * Returns true only when a cache date exists and GetTheText has set finishedFirstLoad, which
	 * that method does whenever the date exists.
	 */
	private boolean needCacheFile(){
		String cacheKey = cfgs.cacheDateKey;
		
		String cacheDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(cacheKey, null);
		//No cached copy of this file yet
		if(null == cacheDate){
			return(false);
		}
		return(finishedFirstLoad);
	}
	
}
