package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;

import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.SubstitutionString;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.content.CDNFileGlobalSettings;
import net.synovo.um.android.api.com.content.ComplexTextContent;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.FaqsTextEventListener;
import net.synovo.um.android.api.com.listener.SubstitutionStringListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PlistParser;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * <code>CacheFaqs</code> class used to read FAQ plist content file. 
 * FaqsPlistReadyEvent of FaqsTextEventListener is called when plist is read back.
 * If plist read fails the local plist data is read from app assets subdirectories.
 * Uses a CDNFileGlobalSettings called cfgs with the name "Faqs" for all methods.
 * The plist string is parsed with SubstitutionString before it is converted to a dictionary.
**/
public class CacheFaqs extends ComplexTextContent implements SubstitutionStringListener, TextReadyListener {

String 	localPlistFileName,
		localFileName;
FaqsTextEventListener		theListener;
/**
 * Becomes false when no content date is stored under cfgs.contentDateKey.
 */
boolean haveFaqsDate = true;
boolean 	loadingAppFile = true;
/**
 * Set by each GetPlistFromBundle call; SubstitutionStringEvent reads it to decide whether to
 * report a parse failure.
 */
boolean		sendReply = false;
/**
 * Set by GetThePlist: true when a cache date is already stored.
 */
boolean finishedFirstLoad = false;
ErrorData errorData = new ErrorData(theContext);
CDNFileGlobalSettings cfgs = new CDNFileGlobalSettings("Faqs", 2);
String	theGlobalLastCheckedName;
String lang, country;
DocumentBuilderFactory TheDocumentBuildFactory;
DocumentBuilder TheDocumentBuilder;
Document TheDoc;
InputSource TheInputSource;


// Static 
public static CacheFaqs sharedInstance;
/**
 * <code>createInstance</code>
 * Same as getInstance(Context)
 * 
 * 
@return		CacheFaqs instance
@exception  No exceptions thrown
 */
public static CacheFaqs createInstance(Context theContext) {
	return getInstance(theContext);
}

/**
 * <code>getInstance</code>
 * Returns a singleton instance of the CacheFaqs class
 * 
 * 
@return		CacheFaqs instance
@exception  No exceptions thrown
 */
public static CacheFaqs getInstance(Context theContext) {

	// Locking on the class means concurrent first calls still build only one instance.
	synchronized(CacheFaqs.class) {
		if(sharedInstance == null)
			sharedInstance = new CacheFaqs(theContext);
	}
	return sharedInstance;
	
}

/**
 * <code>createInstance</code>
 * Same as getInstance(Context, String, String)
 * 
 * 
@return		CacheFaqs instance
@exception  No exceptions thrown
 */
public static CacheFaqs createInstance(Context theContext,String localPlistFileName,String localFileName) {
	return getInstance(theContext,localPlistFileName,localFileName);
}

/**
 * <code>getInstance</code>
 * Returns a singleton instance of the CacheFaqs class
 * 
 * 
@return		CacheFaqs instance
@exception  No exceptions thrown
 */
public static CacheFaqs getInstance(Context theContext,String localPlistFileName,String localFileName) {

	// Only the first call creates the instance; later calls return it unchanged and ignore their
	// file-name arguments.
	synchronized(CacheFaqs.class) {
		if(sharedInstance == null)
			sharedInstance = new CacheFaqs(theContext,localPlistFileName,localFileName);
	}
	return sharedInstance;
	
}

/**
 * <code>createInstance</code>
 * Same as getInstance(Context) with the context from MobileApi
 * 
 * 
@return		CacheFaqs instance
@exception  No exceptions thrown
 */
public static CacheFaqs createInstance() {
	return getInstance(MobileApi.getContext());
}

/**
 * <code>getInstance</code>
 * Returns a singleton instance of the CacheFaqs class
 * 
 * 
@return		CacheFaqs instance
@exception  No exceptions thrown
 */
public static CacheFaqs getInstance() {

	synchronized(CacheFaqs.class) {
		if(sharedInstance == null)
			sharedInstance = new CacheFaqs(MobileApi.getContext());
	}
	return sharedInstance;
	
}

/**
 * <code>CacheFaqs</code>
 * Constructor use to initialize instance of CacheFaqs
 * 
 * 
@exception  No exceptions thrown
 */
public CacheFaqs(Context context) {
	super();
	haveFaqsDate = true;
	lang = AppSettings.getInstance(theContext).getHomeLanguage();
	country = AppSettings.getInstance(theContext).getHomeCountry();
	
	Logger.log("CacheFaqs:ContentDate:" + contentDate,4);
	String tmpGlobalLastCheckedName = cfgs.contentDateKey;
	Logger.log("CacheFaqs:Getting date from global settings using key:" + tmpGlobalLastCheckedName,4);
	String fromGlobalSettings;
	fromGlobalSettings = GlobalMobile.getInstance(theContext).getGlobalStringValue(tmpGlobalLastCheckedName, null);
	theGlobalLastCheckedName = cfgs.checkedDateKey;
	// The content date stored in global settings replaces the inherited contentDate; when it is
	// absent, haveFaqsDate becomes false.
	if (fromGlobalSettings != null) {
		Logger.log("CacheFaqs:ContentDate:setting to FaqsContentData:" + fromGlobalSettings,4);
		contentDate = fromGlobalSettings;
		Logger.log("CacheFaqs:haveFaqsDate:" + haveFaqsDate,4);
	}
	else {
		haveFaqsDate = false;
		Logger.log("CacheFaqs:FaqsContentData is null:setting haveFaqsDate to false",4);
	}
	Logger.log("CacheFaqs:ContentDate:" + contentDate,4);
	updateData();
	
}

/**
 * <code>CacheFaqs</code>
 * Constructor use to initialize instance of CacheFaqs
 * 
 * 
@exception  No exceptions thrown
 */
public CacheFaqs(Context context, String theLocalPlistFileName,String theLocalFileName) {
	super(theLocalPlistFileName,theLocalFileName);
	haveFaqsDate = true;
	
	lang = AppSettings.getInstance(theContext).getHomeLanguage();
	country = AppSettings.getInstance(theContext).getHomeCountry();
	
	String tmpGlobalLastCheckedName = cfgs.contentDateKey;
	Logger.log("Faqs:Getting date from global settings using key:" + tmpGlobalLastCheckedName,4);
	String fromGlobalSettings;
	fromGlobalSettings = GlobalMobile.getInstance(theContext).getGlobalStringValue(tmpGlobalLastCheckedName, null);
	theGlobalLastCheckedName = cfgs.checkedDateKey;
	if (fromGlobalSettings != null) {
		Logger.log("Faqs:ContentDate:setting to FaqsContentData:" + fromGlobalSettings,4);
		Logger.log("Faqs:haveFaqsDate:" + haveFaqsDate,4);
		// The stored date replaces the inherited contentDate.
		contentDate = fromGlobalSettings;
	}
	else {
		haveFaqsDate = false;
		Logger.log("Faqs:FaqsContentData is null:setting haveFaqsDate to false",4);
	}
	Logger.log("Faqs:ContentDate:" + theLocalFileName,4);
	updateData();
	
}

/**
 * <code>GetThePlist</code>
 * This method determines if a plist download is needed and calls CacheDownloadText to 
 * download the file needed.
@param			listener - listener to call with data : FaqsTextEventListener	
@return			nothing is returned
@exception  	No exceptions thrown
**/
public void GetThePlist(FaqsTextEventListener listener) {

	try {
		boolean contentChanged = false;
	
		theListener = listener;
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		// For country "US" and lang "en" this gives "US_en_faqs.plist".
		localPlistFileName = country + "_" + lang + "_faqs.plist";
		Logger.log("CacheFaqs:GetThePlist:localPlistFileName:" + localPlistFileName,4);

		String checkedDate;
		checkedDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey, null);
		// A missing cache date marks a first load, so CacheDownloadText gets contentChanged true.
		if (checkedDate == null) {
			finishedFirstLoad = false;
			contentChanged = true;		
		}
		else
			finishedFirstLoad = true;
		CacheDownloadText(this,5, contentChanged);
		Logger.log("CacheFaqs:After calling CacheDownloadText",4);
	}
	catch (Exception Ex) {
		Logger.log("CacheFaqs:GetThePlist:Exception:" + Ex.toString(),1);
	}
}

/**
 * <code>GetPlistFromBundle</code>
 * Get plist text from local bundle if read from network is not successful.
 * 
@return			true if success. 
**/
public boolean GetPlistFromBundle(boolean send_reply) {
		InputStream fis;
		byte[] plistBuffer;
		sendReply = send_reply;
		Logger.log("CacheFaqs:GetPlistFromBundle:sendReply:" + sendReply,4);		
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		// Here lang is lowercased but GetThePlist does not lowercase it, so country "US" with lang
		// "EN" gives "US_en_faqs.plist" here and "US_EN_faqs.plist" there.
		String bundlePlistFileName = country + "_" + lang.toLowerCase() + "_faqs.plist";

		try {
			Logger.log("CacheFaqs:GetPlistFromBundle:" + bundlePlistFileName,4);
			// Asset path is country/lang/file, for example "US/en/US_en_faqs.plist".
			String gCountryDir = country + "/" + lang.toLowerCase() + "/" + bundlePlistFileName;
			fis = theContext.getAssets().open(gCountryDir);
			int size = fis.available();
			plistBuffer = new byte[size];
			fis.read(plistBuffer);
			fis.close();
			Logger.log("CacheFaqs:GetPlistFromBundle:creating string" + gCountryDir,4);
			String s = new String(plistBuffer, "UTF-8");
			if (sendReply) {
				Logger.log("CacheFaqs:GetPlistFromBundle:creating SubstitutionString" + gCountryDir,4);
				SubstitutionString plistString = new SubstitutionString(theContext);
				Logger.log("CacheFaqs:GetPlistFromBundle:after creating SubstitutionString" + gCountryDir,4);
				s = plistString.parseTheDelimiters(s, this);
				// Returns true even while waiting, because SubstitutionStringEvent will deliver
				// the parsed result later.
				if (s.equalsIgnoreCase("WAITING")) {
					Logger.log("CacheFaqs:GetPlistFromBundle:After Subtitution:text:\n" + s,4);
				}
				else {
					PlistParser plistParser = new PlistParser();
					HashMap<String, Object> d = plistParser.convert(theContext, s,cfgs.contentDateKey); // cache date to save
					// Bundle content is always reported with status "304", whatever the network
					// call returned.
					theListener.FaqsPlistReadyEvent("304", d);		
					return true;
				}
			}
			else {
				PlistParser plistParser = new PlistParser();
				plistParser.convert(theContext, s,cfgs.contentDateKey); // cache date to save
			}
			return true;
		} catch (Exception Ex) {
			Logger.log("CacheFaqs:GetPlistFromBundle:Exception:" + Ex.toString(),3);
			// Any failure, including a missing asset, returns false, so callers fall through to
			// their own error reporting.
			return false;
		}

			
}

/**
 * <code>ErrorEvent</code>
 * Send an error back to the listener if the plist file could not be read from the bundle either.
 * 
@param			error_status - http status used to describe the error
@param			error_data - Data object of error resulting from error
@return			nothing is returned
**/
@Override
public void ErrorEvent(String error_status, ErrorData error_data) {

	Logger.log("CacheFaqs:ErrorEvent:" + error_data.toString(),1);
	// A network error first falls back to the bundled plist; the listener sees the error only if
	// that also fails.
	if (!GetPlistFromBundle(true)) {
		sendErrorEvent(error_status, error_data);	
	}
	
}

/**
 * <code>sendErrorEvent</code>
 * Send an error back to the listener.
 * Errors whose errorStatus starts with "DLG" are sent as DlgErrorData.
 * 
@param			error_status - http status used to describe the error
@param			error_data - Data object of error resulting from error
@return			nothing is returned
**/
void sendErrorEvent(String error_status, ErrorData error_data) {
	
	// A null error_data skips both checks and is passed to the listener as is.
	if (error_data != null) {
		if (error_data instanceof DlgErrorData) {
			theListener.ErrorEvent(error_status, error_data);
			return;
		}
		if (error_data.errorStatus != null) {
			// A status such as "DLG..." is wrapped in DlgErrorData, using the status itself as the
			// label name.
			if (error_data.errorStatus.startsWith("DLG")) {
				DlgErrorData dlgEd = new DlgErrorData(theContext,error_data);
				dlgEd.setDlgLabel(new DlgLabel(error_data.errorStatus));
				theListener.ErrorEvent(error_status, dlgEd);
				return;
			}
		}
	}
	theListener.ErrorEvent(error_status, error_data);
}

/**
 * <Code>SubstitutionStringEvent</code>
 * Event method for the SubstitutionStringListener. It uses PlistParser to parse the plist data 
 * that will be used to build the Dictionary. The dictionary is sent to FaqsPlistReadyEvent 
 * in the FaqsTextEventListener listener.
@param			label_name - not used. Comes from label having delimiters around it.
@param			value - plistString with parsed key words in it.
@return			nothing is returned
**/
@Override
public void SubstitutionStringEvent(String label_name, String value) {
	try {
		Logger.log("CacheFaqs:SubstitutionStringEvent:labelName:" + label_name + ": Value:" + value + ":",4);
		String mobileObjectTitle;
		mobileObjectTitle = cfgs.contentDateKey;
		PlistParser plistParser = new PlistParser();
		HashMap<String, Object> d = plistParser.convert(theContext, value,mobileObjectTitle); // cache date to save
		Logger.log("CacheFaqs:SubstitutionStringEvent:Calling FaqsPlistReadyEvent",4);
			theListener.FaqsPlistReadyEvent("304", d);
	} catch (Exception Ex) {

		ErrorData errorData = new ErrorData(theContext);
		errorData.errorCode = Integer.valueOf("400");
		errorData.errorDescription = "No data found!";
		// loadingAppFile starts true, so a parse failure is reported unless it is cleared
		// elsewhere.
		if (loadingAppFile)
			theListener.ErrorEvent("400", errorData);
		else
			if (sendReply)
				theListener.ErrorEvent("400", errorData);
	}
}

/**
 * <Code>SubstitutionStringErrorEvent</code>
 * Event method for the SubstitutionStringListener. This is the error event from SubstitutionString. It passes the error up using
 * <code>ErrorEvent(error data)</code>
@param			error - error text
@param			label_name - not used. Comes from label having delimiters around it.
@return			nothing is returned
**/
@Override
public void SubstitutionStringErrorEvent(String error, String label_name) {
	Logger.log("CacheFaqs:SubstitutionStringErrorEvent:labelName:" + label_name + ": Error:" + error + ":",4);

	ErrorData errorData = new ErrorData(theContext);
	errorData.errorCode = Integer.valueOf("400");
	errorData.errorDescription = "No data found!";
	theListener.ErrorEvent("400", errorData);
}

/**
 * <Code>PlistReadyEvent</code>
 * Event method to process plist text string. If status_status passed in is 304 or 200 and 
 * plist_text passed in is not null then the plist text is parsed by SubstitutionString and 
 * PlistParser and the dictionary is sent back to the listener
 * <code>FaqsPlistReadyEvent</code> for FaqsTextEventListener.
 * Otherwise the plist is read from the bundle.
@param			status_status - status of the plist read.
@param			plist_text - plist string of cdn settings.
@return			nothing is returned
**/
@Override
public void PlistReadyEvent(String status_status, String plist_text) {
	try {
		Logger.log("CacheFaqs:PlistReadyEvent:statusCode:" + status_status + ":Text Length:" + (plist_text != null ? plist_text.length() : 0),4);
		// Any other status, or a null text with 200/304, goes to the bundle fallback.
		if ((status_status.equalsIgnoreCase("304") || status_status.equalsIgnoreCase("200")) && (plist_text != null)) {
			// The checked date and cfgs reset are recorded before parsing, so they stay updated
			// even if parsing later throws.
			setLastcheckedDate();
			Calendar cal = Calendar.getInstance();
			cfgs.resetValues(cal.getTimeInMillis());
			SubstitutionString plistString = new SubstitutionString(theContext);
			String s = plistString.parseTheDelimiters(plist_text, this);
			// "WAITING" means substitution is still pending; the finished text arrives later in
			// SubstitutionStringEvent, which parses it and notifies the listener, so nothing is
			// sent here.
			if (s.equalsIgnoreCase("WAITING")) {
				Logger.log("CacheFaqs:text:" + s,4);
			}
			else {
				PlistParser plistParser = new PlistParser();
				HashMap<String, Object> d = plistParser.convert(theContext, s,cfgs.contentDateKey);
				Logger.log("CacheFaqs:Calling listener FaqsPlistReadyEvent",4);
				theListener.FaqsPlistReadyEvent(status_status, d);
			}
		} else {
			if (!GetPlistFromBundle(true)) {
				ErrorData noDataError = new ErrorData(theContext);
				// The status string becomes the numeric error code, for example "404" gives 404.
				noDataError.errorCode = Integer.valueOf(status_status);
				noDataError.errorDescription = "No data found!";
				sendErrorEvent(status_status, noDataError);
			}
		}
	} 
	catch (Exception ex) {
		Logger.log("CacheFaqs:Exception Occurred:Faqs:PlistReadyEvent:" + ex.toString(),1);
		// Reuses the errorData field, so each exception overwrites the previous code and
		// description.
		try {
			errorData.errorCode = Integer.valueOf(status_status);
		} catch (NumberFormatException nfe) {
			// status code is empty or not numeric
			errorData.errorCode = -1;
		}
		errorData.errorDescription = ex.toString();
		sendErrorEvent(status_status, errorData);
	} 
}

/**
 * <Code>TextReadyEvent</code>
 * This method is not used.
@param			status_code - 
@param			text - 
@return			nothing is returned
**/
@Override
public void TextReadyEvent(String status_code, String text) {


}

/**
 * <Code>JsonReadyEvent</code>
 * This method is not used.
@param			status_code - 
@param			json_Data - 
@return			nothing is returned
**/
@Override
public void JsonReadyEvent(String status_code, String json_Data) {



}

/**
 * <Code>LabelReadyEvent</code>
 * This is a event method for SubstitutionStringListener. It only logs the label.
@param			label_status - 
@param			label_name - not used. Comes from label having delimiters around it.
@param			label_text - text of the label
@return			nothing is returned
**/
@Override
public void LabelReadyEvent(String label_status, String label_name, String label_text) {
	Logger.log("CacheFaqs:LabelReadyEvent:LabelName:" + label_name + ": textToDisplay:" + label_text,4);
}

private void setLastcheckedDate() {
	try {
		Calendar cal = Calendar.getInstance();
		// Stored as the current time in milliseconds, written as a decimal string.
		String checkedDate = String.valueOf(cal.getTimeInMillis());
		GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.checkedDateKey,checkedDate, true);
	}
	catch (Exception ex) {
		
	}
}


/**
 * Returns true only when a cache date is stored and GetThePlist has set finishedFirstLoad.
 */
private boolean needCacheFile() {
	String lastDate;
	boolean retVal = true;
	lastDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey, null);
	if (lastDate == null)
		retVal = false;
	else {
		if (finishedFirstLoad) {
			retVal = true;
		}
		else
			retVal = false;
	}
	return retVal;
}


}
