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

public class CacheReferSmsText  extends ComplexTextContent implements
TextReadyListener {
	

	/**
	 * This stays true unless no stored content date is found at construction.
	 */
	boolean haveReferSmsDate = true;
	boolean loadingAppFile = true;
	boolean sendReply = false;
	boolean finishedFirstLoad =  false;
	CDNFileGlobalSettings cfgs = new CDNFileGlobalSettings("ReferSmsText",3);

	ReferSmsTextListener theListener;
	/**
	 * Field initializers run after the superclass constructor, so theContext here is the value
	 * that constructor set.
	 */
	ErrorData errorData = new ErrorData(theContext);
	
	String lang;
	String country;
	public static CacheReferSmsText sharedInstance;
	String theGlobalLastCheckedName;
	Document TheDoc;
	DocumentBuilderFactory TheDocumentBuildFactory;		
	DocumentBuilder TheDocumentBuilder;
	InputSource TheInputSource;
	String localFileName;
	
	// Creating shared instance of the CacheReferSmsText class
	public static CacheReferSmsText createInstance(Context context){
		return getInstance(context);
	}
	/**
	 * The first call creates the single instance; later calls return it, and the class lock keeps
	 * concurrent callers from creating two.
	 */
	public static CacheReferSmsText getInstance(Context context) { 
		synchronized(CacheReferSmsText.class) {
			if (sharedInstance == null) {
				sharedInstance = new CacheReferSmsText(context); 
			}
		}
            return sharedInstance;
    }

	public  CacheReferSmsText(Context context){
		
		super();
		
		// Getting values fro global settings by sending global setting key
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		
		Logger.log("CacheReferSmsText:ContentDate:" + contentDate,4);
		String saveKey = cfgs.contentDateKey;
		
		Logger.log("CacheReferSmsText:Getting date from global settings using key:" + saveKey,4);
		// Passing null as the default lets a missing setting be told apart from a stored value.
		String ReferSmsContentData = GlobalMobile.getInstance(theContext).getGlobalStringValue(saveKey, null);
		theGlobalLastCheckedName = cfgs.checkedDateKey;

		// Checking for ReferSmsContentData date coming from global settings file is null or not.
		if (ReferSmsContentData != null){
			
			// If ReferSmsContentData is not null then it will set it ReferSmsContentData string fro global setting 
			Logger.log("CacheReferSmsText:ContentDate:setting to ReferSmsContentData:" + ReferSmsContentData,4);
			contentDate = ReferSmsContentData;
			Logger.log("CacheReferSmsText:haveReferSmsDate:" + haveReferSmsDate,4);
			
		}else{
			
			// If ReferSmsContentData is null then set haveReferSmsDate to false
			haveReferSmsDate = false;
			Logger.log("CacheReferSmsText:ReferSmsContentData is null:setting haveReferSmsDate to false",4);
		}
		
		Logger.log("CacheReferSmsText:ContentDate:" + contentDate,4);
		// Updating the content data
		updateData();

	}
	
	// get shared instance
	public static CacheReferSmsText createInstance(Context context, String iniSubFolderName, String iniFileName){
		return getInstance(context, iniSubFolderName, iniFileName);
	}
	
	// get shared instance
	public static CacheReferSmsText getInstance(Context context, String iniSubFolderName, String iniFileName) { 
		synchronized(CacheReferSmsText.class) {
			if (sharedInstance == null) {
				sharedInstance = new CacheReferSmsText(context, iniSubFolderName, iniFileName); 
			}
		}
            return sharedInstance;
    }
	
	// This constructor is used for passing parameters
	public  CacheReferSmsText(Context context, String iniSubFolderName, String iniFileName){
		
		super(iniSubFolderName, iniFileName);
		
		// Getting values fro global settings by sending global setting key
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		
		String saveKey = cfgs.contentDateKey;
		
		Logger.log("CacheReferSmsText:Getting date from global settings using key:" + saveKey,4);
		String ReferSmsContentData = GlobalMobile.getInstance(theContext).getGlobalStringValue(saveKey, null);
		theGlobalLastCheckedName = cfgs.checkedDateKey;

		// Checking for ReferSmsContentData date coming from global settings file is null or not.
		if (ReferSmsContentData != null){
			
			// If ReferSmsContentData is not null then it will set it ReferSmsContentData string fro global setting 
			Logger.log("CacheReferSmsText:ContentDate:setting to ReferSmsContentData:" + ReferSmsContentData,4);
			Logger.log("CacheReferSmsText:haveReferSmsDate:" + haveReferSmsDate,4);
			contentDate = ReferSmsContentData;
			
		}else{
			// If ReferSmsContentData is null then set haveReferSmsDate to false
			haveReferSmsDate = false;
			Logger.log("CacheReferSmsText:ReferSmsContentData is null:setting haveReferSmsDate to false",4);
		}
		
		Logger.log("CacheReferSmsText:ContentDate:" + iniFileName,4);
		
		// Updating the content data
		updateData();

	}
	
	public static CacheReferSmsText createInstance(){
		return getInstance();
	}
	public static CacheReferSmsText getInstance() { 
		synchronized(CacheReferSmsText.class) {
			if (sharedInstance == null) {
				// This falls back to the context held by MobileApi when no context is passed.
				sharedInstance = new CacheReferSmsText(MobileApi.getContext()); 
			}
		}
            return sharedInstance;
    }

	// Downloads the SMS text and reports it to the given listener.
	public void GetTheText(ReferSmsTextListener listener){
		
		try
		{
			// Creating object of listener <ReferSmsTextListener>
			theListener = listener;
			
			// Getting values fro global settings by sending global setting key
			lang = AppSettings.getInstance(theContext).getHomeLanguage();
			country = AppSettings.getInstance(theContext).getHomeCountry();
			// The file name is built as "<country>_<lang>_smsText.txt".
			localFileName = country + "_" + lang + "_smsText.txt";
			Logger.log("CacheReferSmsText:GetTheText:localFileName:" + localFileName,4);
			
			
			boolean reloadURL = false;
			
			// Getting value from global File
			String cacheDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey, null);
		
			// With no cache date stored, the text is downloaded again. finishedFirstLoad is
			// cleared here, and that makes needCacheFile() return false for this call.
			if (cacheDate == null){
				
				reloadURL = true;
				finishedFirstLoad = false;
				
			}else{
				
				finishedFirstLoad = true;	
			}
		
			
			// Creating the JSON object by sending values to send to the constructor
			JSONObject jsonValues = new JSONObject();
			
			//Creating URL string
			String url = "";
			
			// Getting Version string from global setting
			String versionString = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version", "");
			if (versionString == null){
				versionString = "";
			}
			// Removing the characters which are not number
			versionString = versionString.replaceAll("[^0-9.]", "");
			
			// Getting the CDNContent id from global setting
			String strCDNCId = GlobalMobile.getInstance(theContext).getGlobalStringValue("CDNContextId");
			
			// creating base string of URL
			url = GlobalMobile.getInstance(theContext).getGlobalStringValue("TextUrl") +  strCDNCId;

			// creating complete String which is used to load the file
			url = url + "/raf/" + country + "/" + lang + "/a/" + versionString + "/smsTxt.txt";
			
			// Caling the super class method.
			CacheDownloadText(this,2,reloadURL,needCacheFile(), url, jsonValues);
			
			Logger.log("CacheReferSmsText:GetTheText:After calling CacheDownloadText",4);
			
		}
		catch(Exception e)
		{
			
			// Exceptions are only logged here, and the listener is not notified.
			Logger.log("CacheReferSmsText:GetTheText:Exception:" + e.toString(),1);
			
		}
		
	}

	private String processLine(String theLine) {
		
		String theResult = theLine;
		
		if (theResult != null) {

			if (theResult.toUpperCase().startsWith("<!-- #VERSION") == true) {
				// The "<!-- " opener is 5 characters and " -->" is 4, so "<!-- #VERSION=12 -->"
				// becomes "#VERSION=12" before the next checks run.
				theResult = theResult.substring(5);

				if (theResult.toUpperCase().endsWith(" -->") == true) {
					theResult = theResult.substring(0, theResult.length() - 4);
				}

			}

			if (theResult.toUpperCase().startsWith("<!--#VERSION") == true) {
				// This is the variant without spaces: "<!--" is 4 characters and "-->" is 3, so
				// "<!--#VERSION=12-->" also becomes "#VERSION=12".
				theResult = theResult.substring(4);

				if (theResult.toUpperCase().endsWith("-->") == true) {
					theResult = theResult.substring(0, theResult.length() - 3);
				}

			}			
			
			
			if (theResult.length() > 0) {
				
				if (theResult.toUpperCase().startsWith("#VERSION=")==true) {
					
					try {
						// "#VERSION=" is 9 characters, so "#VERSION=12" stores "12" under the
						// content date key. The line is then returned as null so it never reaches
						// the SMS text.
						String versionValue = theResult.substring(9);
						GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.contentDateKey, versionValue, true);
						Logger.log("CacheReferSmsText:setting " + cfgs.contentDateKey + " to:" + versionValue,4);
					} catch (Exception e) {
						Logger.log("CacheReferSmsText:Exception trying to process line:" + theResult + ": Exception:" + e.toString(),1);
					}
					theResult = null;
				}				
				
				
				
			}
			
		}
		
		return theResult;
		
	}
	
	public boolean GetTextFromBundle(boolean sendReply){
		
		this.sendReply = sendReply;
		Logger.log("CacheReferSmsText:GetTextFromBundle:sendReply:" + sendReply,4);
		boolean theResult = false;
		
		// Getting home language and country from settings
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		String localFile1 = country + "_" + lang + "_smsText.txt";

		try {

			Logger.log("CacheReferSmsText:GetTextFromBundle:" + localFile1,4);
			
			 // For country "US" and language "en", this opens the asset "US/en/US_en_smsText.txt".
			 String fullLocalPath = country + "/" + lang + "/" + localFile1;
			 
				// Opeing the local file assets by passing localPath 
				InputStream fileStream = theContext.getAssets().open(fullLocalPath);
				
				// Creating stream reader to read the file
				String contents = "";
				BufferedReader r2 = new BufferedReader(new InputStreamReader(fileStream, "UTF-8"));
				String theLine;
				
				// Looping on the file contents to get the complete file data
				while (( theLine = r2.readLine()) != null) {
					
					theLine = processLine(theLine);
					
					if (theLine != null) {
						// Lines of zero or one character are dropped, and the kept lines are
						// joined with no separator between them.
						if (theLine.length() > 1) {
							contents = contents + theLine;
						}
					}
				}

				// closing reader 
				fileStream.close();
				
				
			//Here it will replace special character with %.
			contents = contents.replace("%","%25");
			contents = contents.replace("#","%23");
			contents = contents.replace("\\","%5C");
			contents = contents.replace("?","%3f");
			

			if (sendReply == true){
				
				// Now creating SubstitutionString 
				Logger.log("CacheReferSmsText:GetTextFromBundle:creating SubstitutionString" +  fullLocalPath,4);
				
				// Calling the interface beacuse data is found in local file
				theListener.ReferSmsTextReadyEvent("304", contents);
			}

			// Returning true
			theResult = true;
		}
		catch(Exception e)
		{
			
			// Failed to load, return false for alarming caller
			Logger.log("CacheReferSmsText:GetTextFromBundle:Exception:" + e.toString(),3);
 			// Any failure, including a missing asset for this country and language, is reported
 			// only as false.
 			return false;
			
		}
		
		return theResult;
        
	}
	
	
	// Calling the error event and sending error event to the caller.
	@Override
	public void ErrorEvent(String statusCode, ErrorData errorData) {

		Logger.log("CacheReferSmsText:ErrorEvent:" +errorData.toString(), 1);
		
		// Now try to load from bundle
		if (GetTextFromBundle(true) == false) {
			sendErrorEvent(statusCode, errorData);
		}
	}

	// Wraps DLG errors into DlgErrorData before passing them to the listener.
	void sendErrorEvent(String statusCode, ErrorData errorData) {

		if (errorData != null) {
		
			if (errorData instanceof DlgErrorData) {
				
				// If errorData is instance of DlgErrorData then it will simply send object of DlgErrorData.
				theListener.ErrorEvent(statusCode, errorData); 
				return;
				
			} else {
				
				// If errorData is does not instance of DlgErrorData then it will check for dialog status if true and set dialog label in dialog errorData
				if (errorData.errorStatus != null) {
					// A status that starts with "DLG" is wrapped, with a label built from that
					// status, so the listener can show a dialog.
					if (errorData.errorStatus.startsWith("DLG")) {
						DlgErrorData dialogErrorData = new DlgErrorData(theContext,errorData);
						dialogErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
						theListener.ErrorEvent(statusCode, dialogErrorData);
						return;
					}
				}
				
				
			}
			
		}

		// core ErrorData
		theListener.ErrorEvent(statusCode, errorData);
	}
	
	@Override
	public void PlistReadyEvent(String statusCode, String plistContent) {
		
		
	}

	@Override
	public void LabelReadyEvent(String statusCode, String label, String labelText) {
		
		
	}

	@Override
	public void JsonReadyEvent(String statusCode, String jsonContent) {
		
		
	}

	@Override
	public void TextReadyEvent(String statusCode, String textToDisplay) {

		
		Logger.log("CacheReferSmsText:TextReadyEvent:statusCode:" + statusCode,4);
		Logger.log("CacheReferSmsText:TextReadyEvent:textToDisplay:" + textToDisplay,4);
		
		try {
			
			String theResult="";
			// A "304" means the content has not changed, so the text is read from the bundle. A
			// null statusCode throws here and is reported as 404 by the catch block.
			if (statusCode.equalsIgnoreCase("304")){
				
				// Content did not change, continue to file file
				setLastCheckedDate();
				
				if (GetTextFromBundle(true) == false) {
					
					// File Not found.. send back failure message
					ErrorData iciErrorData = new ErrorData(theContext);
					iciErrorData.errorCode = Integer.valueOf(statusCode);
					iciErrorData.errorDescription = "No data found!";
					
					theListener.ErrorEvent(statusCode, iciErrorData);
					
				}
				
				
			} else {
	
				// A statusCode that is not a number throws NumberFormatException, which is handled
				// in the catch block below.
				if (Integer.valueOf(statusCode) == 200) {
	
						// Record date to global settings
					     setLastCheckedDate();
						theResult =  textToDisplay;
						
						
						//Here it will replace special character with %.
						theResult = theResult.replace("%","%25");
						theResult = theResult.replace("#","%23");
						theResult = theResult.replace("\\","%5C");
						theResult = theResult.replace("?","%3f");

						// Sending the text to the listener
						Logger.log("CacheReferSmsText:calling ReferSmsTextReadyEvent",4);
						theListener.ReferSmsTextReadyEvent(statusCode, theResult);
	
				} else {

					

					// If content required and could not read required content, then return error.
					if (GetTextFromBundle(true) == false) {
						
						// Failed to load, send back failure message
						ErrorData iciErrorData = new ErrorData(theContext);
						iciErrorData.errorCode = Integer.valueOf(statusCode);
						iciErrorData.errorDescription = "No data found!";
						
						theListener.ErrorEvent(statusCode, iciErrorData);
						return;
					}
				}
			}

		} catch (Exception e) {
		
			Logger.log("Exception Occurred:" + "CacheReferSmsText:TextReadyEvent:" + e.toString(),1);
			if (statusCode != null) {
				try {
					errorData.errorCode = Integer.valueOf(statusCode);
				} catch (NumberFormatException nfe) {
					Logger.log("CacheReferSmsText:TextReadyEvent:statusCode is not a number:" + statusCode,1);
				}
			} else {
				statusCode = "404";
				errorData.errorCode = 404;
			}
			errorData.errorDescription = e.toString();

			theListener.ErrorEvent(statusCode, errorData);
		}
		
	}
	
	private void setLastCheckedDate() {
		
		try {
			Calendar calendar = Calendar.getInstance();
			// Get current time in milliseconds.
			long longTime = calendar.getTimeInMillis();
			// The check date is stored as epoch milliseconds in text form. Failures are ignored,
			// so the date may stay unchanged.
			String timeString = String.valueOf(longTime);
			GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.checkedDateKey, timeString, true);

			
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * This returns true only when a cache date is stored and GetTheText has already set
	 * finishedFirstLoad.
	 */
	private boolean needCacheFile(){
		
		String cacheDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey, null);
		
		if (cacheDate == null){
			
			return false;
			
		}else{
			
			return finishedFirstLoad;
		}
	   
	}

}
