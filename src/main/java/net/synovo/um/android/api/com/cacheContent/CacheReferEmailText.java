/*
 * Supplies the text for a refer-by-email message, either downloaded from a content server or read
 * from a bundled asset, and hands it to a ReferEmailTextListener. One shared instance is built
 * through the getInstance overloads, and its constructors load the stored content date and then
 * call updateData. A caller passes its listener to GetTheText, which builds the server URL and
 * starts CacheDownloadText with this object as the TextReadyListener, so the outcome returns
 * through TextReadyEvent or ErrorEvent. Those callbacks record the check time and then either
 * percent-encode and forward the text or fall back to GetTextFromBundle. An error reaches the
 * listener only when the bundled asset cannot be read either.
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
import net.synovo.um.android.api.com.listener.ReferEmailTextListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class CacheReferEmailText extends ComplexTextContent implements TextReadyListener {
	
	/**
	 * The single instance shared by every getInstance and createInstance overload; whichever
	 * overload runs first decides which constructor builds it, and later calls get that same
	 * object whatever arguments they pass.
	 */
	public static CacheReferEmailText				sharedInstance = null;

	Document							TheDoc;
	DocumentBuilderFactory				TheDocumentBuildFactory;
	DocumentBuilder						TheDocumentBuilder;
	InputSource							TheInputSource;
	
	/**
	 * Same result as getInstance(Context), offered as a second entry point.
	 */
	public static CacheReferEmailText createInstance(Context theContext) {
		return getInstance(theContext);
	}//createInstance
	
	public static CacheReferEmailText getInstance(Context theContext) {
		// Locking on the class object keeps two threads from both seeing null and each building an
		// instance.
		synchronized (CacheReferEmailText.class) {
			if (sharedInstance == null) {
				sharedInstance = new CacheReferEmailText(theContext);
			}//if
		}//synchronized
		return sharedInstance;
	}//getInstance
	
	/**
	 * Key under which the time of the last server check is stored, copied from
	 * cfgs.checkedDateKey.
	 */
	String theGlobalLastCheckedName;

	ErrorData errorData;
	CDNFileGlobalSettings cfgs;
	
	public CacheReferEmailText(Context context) {
		super();
		// Settings object for the "ReferEMailText" content; its contentDateKey, checkedDateKey and
		// cacheDateKey name the global values this class reads and writes.
		cfgs = new CDNFileGlobalSettings("ReferEMailText", 3);
		errorData = new ErrorData(theContext);
		haveReferEmailDate = true;
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		Logger.log("CacheReferEmailText:ContentDate:" + contentDate, 4);
		String key = cfgs.contentDateKey;
		Logger.log("CacheReferEmailText:Getting date from global settings using key:" + key, 4);
		// A missing stored date leaves contentDate as the superclass set it and clears
		// haveReferEmailDate.
		String date = GlobalMobile.getInstance(theContext).getGlobalStringValue(key, null);
		theGlobalLastCheckedName = cfgs.checkedDateKey;
		if (date != null) {//set the contentDate
			Logger.log("CacheReferEmailText:ContentDate:setting to ReferEmailContentData:" + date, 4);
			this.contentDate = date;
			Logger.log("CacheReferEmailText:haveReferEmailDate:" + haveReferEmailDate, 4);
		}  else {
			haveReferEmailDate = false;
			Logger.log("CacheReferEmailText:ReferEmailContentData is null:setting haveReferEmailDate to false", 4);
		}//else
		Logger.log("CacheReferEmailText:ContentDate:" + contentDate, 4);
		// updateData runs last so it sees the contentDate loaded above.
		updateData();
	}//CacheReferEmailText
	
	public static CacheReferEmailText createInstance(Context theContext, String theContentDate, String cacheData) {
		return getInstance(theContext, theContentDate, cacheData);
	}//createInstance
	
	public static CacheReferEmailText getInstance(Context theContext, String theContentDate, String cacheData) {
		synchronized (CacheReferEmailText.class) {
			if (sharedInstance == null) {
				sharedInstance = new CacheReferEmailText(theContext, theContentDate, cacheData);
			}//if
		}//synchronized
		return sharedInstance;
	}//getInstance
	
	public CacheReferEmailText(Context context, String theContentDate, String cacheData) {
		// The given content date and cached data go to the superclass first; a date found in
		// global settings below then overrides that contentDate.
		super(theContentDate, cacheData);
		cfgs = new CDNFileGlobalSettings("ReferEMailText", 3);
		errorData = new ErrorData(theContext);
		haveReferEmailDate = true;
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		String key = cfgs.contentDateKey;
		Logger.log("CacheReferEmailText:Getting date from global settings using key:" + key, 4);
		String date = GlobalMobile.getInstance(theContext).getGlobalStringValue(key, null);
		theGlobalLastCheckedName = cfgs.checkedDateKey;
		if (date != null) {
			Logger.log("CacheReferEmailText:ContentDate:setting to ReferEmailContentData:" + date, 4);
			Logger.log("CacheReferEmailText:haveReferSmsDate:" + haveReferEmailDate, 4);
			this.contentDate = date;
		}  else {
			haveReferEmailDate = false;
			Logger.log("CacheReferEmailText:ReferEmailContentData is null:setting haveReferEmailDate to false", 4);
		}//else
		Logger.log("CacheReferEmailText:ContentDate:" + cacheData , 4);
		updateData();
	}//CacheReferEmailText
	
	public static CacheReferEmailText createInstance() {
		return getInstance(MobileApi.getContext());
	}//createInstance
	
	/**
	 * Builds the instance from MobileApi.getContext() when none exists yet.
	 */
	public static CacheReferEmailText getInstance() {
		synchronized (CacheReferEmailText.class) {
			if (sharedInstance == null) {
				sharedInstance = new CacheReferEmailText(MobileApi.getContext());
			}//if
		}//synchronized
		return sharedInstance;
	}//getInstance
	
	ReferEmailTextListener				theListener;

	/**
	 * Stays true only when a constructor found a stored content date.
	 */
	boolean								haveReferEmailDate = true;
	boolean								loadingAppFile = true;
	String								lang;
	String								country;
	
	public void GetTheText(ReferEmailTextListener theListener) {
		//Caches the local text file and the server text file if needed
		//Sends an update to the attached listener
		try {
			// Must be set before any reply, since every result and error path of this class
			// reports through the listener stored here.
			this.theListener = theListener;
			// Language and country are reread on each call so a changed home setting selects the
			// matching file name and URL.
			lang = AppSettings.getInstance(theContext).getHomeLanguage();
			country = AppSettings.getInstance(theContext).getHomeCountry();
			localFileName = country + "_" + lang + "_emailText.txt";
			Logger.log("CacheReferEmailText:GetTheText:localFileName:" + localFileName, 4);
			boolean needLocalFileCopied = false;
			
			// No stored cache date means nothing has been cached yet, so the bundled file must be
			// copied and finishedFirstLoad stays false.
			String cacheDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey,  null);
			if (cacheDate == null) {
				finishedFirstLoad = false;
				needLocalFileCopied = true;
			} else {
				finishedFirstLoad = true;
			}//else
		
			JSONObject jsonObject = new JSONObject();
	
			String appVersion = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version", "");
			if (appVersion != null) {
				// Everything but digits and dots is removed, so a Version of "v2.1.0b" becomes
				// "2.1.0" in the URL.
				appVersion = appVersion.replaceAll("[^0-9.]", "");
			} else {
				appVersion = "";
			}//else
			
			String theser = GlobalMobile.getInstance(theContext).getGlobalStringValue("CDNContextId");
			// The URL is TextUrl followed by CDNContextId and then the path; for country "US",
			// language "en" and version "2.1.0" the path is "/raf/US/en/a/2.1.0/emailTxt.txt".
			theser = GlobalMobile.getInstance(theContext).getGlobalStringValue("TextUrl") +
					theser;
			theser = theser + "/raf/"  + country + "/" + lang + "/a/" + appVersion + "/emailTxt.txt";
			// needCacheFile runs after finishedFirstLoad is set above, so it is true exactly when
			// a cache date exists, the opposite of needLocalFileCopied; the result returns through
			// this object's TextReadyEvent or ErrorEvent.
			CacheDownloadText(this, 2, needLocalFileCopied, needCacheFile(), theser, jsonObject);
			Logger.log("CacheReferEmailText:GetTheText:After calling CacheDownloadText", 4);
		} catch (Exception ex) {
			// A failure while building the request is only logged, and the listener then receives
			// no callback from this call.
			Logger.log("CacheReferEmailText:GetTheText:Exception:" + ex.toString(), 1);
		}//catch
	}//GetTheText

	String								localFileName;
	
	/**
	 * Returns the line to keep, or null to drop it; a version line is recorded as the content date
	 * and removed from the text.
	 */
	private String processLine(String aLine) {
		String retVal = aLine;
		if (retVal == null) {
			retVal = null;
		} else {
			if (retVal.length() > 0) {
				// A line "<!-- #VERSION=abc -->" loses its five-character prefix and
				// four-character suffix and becomes "#VERSION=abc", which the check below then
				// handles.
				if (retVal.toUpperCase().startsWith("<!-- #VERSION")) {//get rid of comment in VERSION line
					retVal = retVal.substring(5);
					if (retVal.toUpperCase().endsWith(" -->")) {
						retVal = retVal.substring(0, retVal.length() - 4);
					}//if
				}//if
				// Handles the same comment written without spaces, cutting four characters from
				// the front and three from the end.
				if (retVal.toUpperCase().startsWith("<!--#VERSION")) {//get rid of comment in VERSION line
					retVal = retVal.substring(4);
					if (retVal.toUpperCase().endsWith("-->")) {
						retVal = retVal.substring(0, retVal.length() - 3);
					}//if
				}//if
				if (retVal.toUpperCase().startsWith("#VERSION=")) {
					try {
						String sub = retVal.substring(9);
						// The text after "#VERSION=", "abc" in the example above, is saved under
						// the content date key.
						GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.contentDateKey, sub, true);//set the modification date in global settings
						Logger.log("CacheReferEmailText:setting " + cfgs.contentDateKey + " to:" + sub, 4);
						
					} catch (Exception ex) {
						Logger.log("CacheReferEmailText:Exception trying to process line:" + retVal + ": Exception:" + ex.toString(), 1);
					}//catch
					retVal = null;//take out of actual text bundle
				}//if
			}//if
		}//else
		return retVal;
	}//processLine

	//============================================================================================
	boolean	sendReply = false;
	
	/**
	 * Returns true when the bundled asset was read and false on any exception, such as a missing
	 * asset; with sendReply true it also delivers the text to theListener with status "304".
	 */
	public boolean GetTextFromBundle(boolean sendReply) {
		this.sendReply = sendReply;
		Logger.log("CacheReferEmailText:GetTextFromBundle:sendReply:" + sendReply, 4);
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		String emailText = country + "_" + lang + "_emailText.txt";
		try {
			Logger.log("CacheReferEmailText:GetTextFromBundle:" + emailText, 4);
			
			// Assets are grouped by country and language, so "US" and "en" open
			// "US/en/US_en_emailText.txt".
			emailText = country + "/" + lang + "/" + emailText;
			InputStream is = theContext.getAssets().open(emailText);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	        String theLine;
	        String theResult = "";
	        while ((theLine = reader.readLine()) != null) {
	        	theLine = processLine(theLine);
	        	if (theLine != null) {
	        		// Lines of zero or one character are dropped and the rest are joined with no
	        		// separator.
	        		if (theLine.length() > 1) {
	        			theResult += theLine;
	        		}//if
	        	}//if
	        }//while
			is.close();
			// "%" must be encoded first; done later, it would turn the "%23", "%5C" and "%3f"
			// produced by the next steps into "%2523" and so on.
			theResult = theResult.replace("%", "%25");
			theResult = theResult.replace("#", "%23");
			theResult = theResult.replace("\\", "%5C");
			theResult = theResult.replace("?", "%3f");
	        if (sendReply) {
	        	Logger.log("CacheReferEmailText:GetTextFromBundle:creating SubstitutionString" + emailText, 4);
	        	theListener.ReferEmailTextReadyEvent("304", theResult);
	        }//if
	        return true;
		} catch (Exception ex) {
			Logger.log("CacheReferEmailText:GetTextFromBundle:Exception:" + ex.toString(), 3);
		}//catch
        return false;
	}//GetTextFromBundle
	
	//============================================================================================
	// TextReadyListener
	//============================================================================================		
	/*
	* Error event.
	*/
	public void ErrorEvent(String statusCode, ErrorData errorData) {
		// Before a download error is reported, the bundled text is tried; the listener sees the
		// error only when that read fails too, and otherwise gets the bundled text.
		Logger.log("CacheReferEmailText:ErrorEvent:" + errorData.toString(), 1);
		if (GetTextFromBundle(true) == false) {
			sendErrorEvent(statusCode, errorData);
		}//if
	}//ErrorEvent
	
	/*
	* Error event.
	*/
	void sendErrorEvent(String statusCode, ErrorData errorData) {
		// An errorStatus beginning with "DLG" is wrapped in a DlgErrorData carrying a DlgLabel
		// made from that status; a DlgErrorData, any other error and null are passed on unchanged.
		if (errorData != null) {
			if (errorData instanceof DlgErrorData) {
				theListener.ErrorEvent(statusCode, errorData);
			} else if (errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG")) {
				DlgErrorData dlgErrorData = new DlgErrorData(theContext, errorData);
				DlgLabel dlgLabel = new DlgLabel(errorData.errorStatus);
				dlgErrorData.setDlgLabel(dlgLabel);
				theListener.ErrorEvent(statusCode, dlgErrorData);
			} else {
				theListener.ErrorEvent(statusCode, errorData);
			}//else
		} else {
			theListener.ErrorEvent(statusCode, errorData);
		}//else
	}//sendErrorEvent
	
	//---------------------------------------------------------------------
	// TextReadyListener interface
	//---------------------------------------------------------------------
	boolean										finishedFirstLoad;
	/**
	 * The plist, label and JSON callbacks of TextReadyListener are not used by this download and
	 * ignore their arguments.
	 */
	@Override
	public void PlistReadyEvent(String statusCode, String result) {
		
	}//PlistReadyEvent
	
	@Override
	public void LabelReadyEvent(String statusCode, String jsonNodeName,
			String textToDisplay) {
		
	}//LabelReadyEvent

	@Override
	public void JsonReadyEvent(String theCall, String response) {
		
	}//JsonReadyEvent
			
	//This is called when the text cache routine is finished
	@Override
	public void TextReadyEvent(String statusCode, String textToDisplay) {
		// Status "304" means the server content is unchanged, so the bundled asset is served;
		// "200" carries fresh text, which is encoded like the bundled text and forwarded; any
		// other status falls back to the bundle.
		Logger.log("CacheReferEmailText:TextReadyEvent:statusCode:" + statusCode, 4);
		Logger.log("CacheReferEmailText:TextReadyEvent:textToDisplay:" + textToDisplay, 4);
		try {
			if (statusCode.equalsIgnoreCase("304")) {
				// Both the 304 and 200 paths stamp the check time before replying.
				setLastCheckedDate();
				String theRCode = "304";
				if (GetTextFromBundle(true) == false) {
					ErrorData theErrorData = new ErrorData(theContext);
					theErrorData.errorCode = Integer.valueOf(statusCode);
					theErrorData.errorDescription = "No data found!";
					theListener.ErrorEvent(theRCode, theErrorData);
				}//if
			} else if (Integer.valueOf(statusCode) == 200) {
				setLastCheckedDate();
			    // Same encoding order as GetTextFromBundle, with "%" handled first.
			    String responseText = textToDisplay.replace("%", "%25");
			    String r = responseText.replace("#", "%23");
			    String r2 = r.replace("\\", "%5C");
			    String r3 = r2.replace("?", "%3f");
			    Logger.log("CacheReferEmailText:calling ReferEmailTextReadyEvent", 4);
				theListener.ReferEmailTextReadyEvent(statusCode, r3);
			} else {//show the default file
				if (GetTextFromBundle(true) == false) {
					ErrorData theErrorData = new ErrorData(theContext);
					theErrorData.errorCode = Integer.valueOf(statusCode);
					theErrorData.errorDescription = "No data found!";
					theListener.ErrorEvent(statusCode, theErrorData);
				}//if
			}//else
		} catch (Exception ex) {
			Logger.log("Exception Occurred:CacheReferEmailText:TextReadyEvent:" + ex.toString(), 1);
			// A null statusCode throws at equalsIgnoreCase above and is reported here as "404"
			// with the exception text as description, using the shared errorData field rather than
			// a new ErrorData.
			int theErrorCode;
			if (statusCode != null) {
				theErrorCode = Integer.valueOf(statusCode);
				errorData.errorCode = theErrorCode;
			} else {
				statusCode = "404";
				errorData.errorCode = 404;
			}//else
			errorData.errorDescription = ex.toString();
			theListener.ErrorEvent(statusCode, errorData);
		}//catch
	}//TextReadyEvent
	
	private void setLastCheckedDate() {
		try {
			// Stores the current time as epoch milliseconds in string form; any failure is ignored
			// so the reply still goes out.
			Calendar c = Calendar.getInstance();
			long l = c.getTimeInMillis();
			String sdate = String.valueOf(l);
			GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.checkedDateKey, sdate, true);
		} catch (Exception ignore) {} 
	}//setLastCheckedDate
		
	//----------------------------------------------------------------------
	private boolean needCacheFile() {
		// The result is false when no cache date is stored and otherwise finishedFirstLoad, which
		// GetTheText has just set to true in that case.
		boolean retVal = true;
		//No cache file is needed until a cache date has been stored
		String date = GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey,  null);
		if (date == null) {
			retVal = false;
		} else {
			retVal = finishedFirstLoad;
		}//else
		return retVal;
	}//needCacheFile
	
	//============================================================================================
}//CacheReferEmailText
