/*
 * Fetches the label-mapping text for the home country and a language from the server and hands it
 * to a LabelMappingTextEventListener. GetTheText records whether a local copy exists in app
 * storage or the assets, builds the post parameters including the stored content date, and starts
 * DownloadText with this object as the TextReadyListener. TextReadyEvent then sorts the reply: 304
 * and 200 stamp the last-checked time and report success, and anything else becomes an ErrorData
 * routed through sendErrorEvent. The reply, error and exception paths clear LabelMappingChecker's
 * checkInProgress flag so another check can start.
 */
package net.synovo.um.android.api.com.content;

import android.content.res.AssetManager;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.content.checker.LabelMappingChecker;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.LabelMappingTextEventListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.Logger;

/**
 * @file LabelContent.java
 * 
 * @brief Perform operation of downloading label content into an object.
*/
public class LabelContent extends ComplexTextContent implements	TextReadyListener {
	
	/**
	 * Values for haveFile; GetTheText sets FILE_IN_APP or FILE_IN_BUNDLE when a copy is found and
	 * otherwise leaves the previous value.
	 */
	public static final int FILE_IN_APP = 1;
	public static final int FILE_IN_BUNDLE = 2;
	public static final int NO_FILE_FOUND = -1;

	/**
	 * True only for instances built by the one-argument constructor; it selects request type 10
	 * instead of 7 in GetTheText.
	 */
	Boolean gumApp = false;
	String localFileName;
	String lang;
	String country;
	String LabelContentDate;
	int haveFile = NO_FILE_FOUND;
	/**
	 * Global settings key, taken from cfgs, under which setLastcheckedDate stores the time of the
	 * last successful check.
	 */
	String theGlobalLastCheckedName;
	
	LabelMappingTextEventListener theListener;
	
	/**
	 * Replaced with a fresh ErrorData at the start of each TextReadyEvent.
	 */
	ErrorData errorData;
	
	/**
	 * Loads label mappings for gum app.
	 * @param language
	 */
	public LabelContent(String language) {
		super();
		// cfgs supplies the global keys for this content's stored content date and last-checked
		// time.
		cfgs = new CDNFileGlobalSettings("Label",3);		
		country = AppSettings.getInstance(theContext).getHomeCountry();
		this.lang = language;
		LabelContentDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.contentDateKey,null);
		theGlobalLastCheckedName = cfgs.checkedDateKey;
		// A missing stored date becomes the empty string, so a first request sends an empty
		// contentDate rather than null.
		if(LabelContentDate != null)
	{
			Logger.log("LabelContent:ContentDate:setting to:"+LabelContentDate, 4);
			contentDate = LabelContentDate;
		}
		else
			contentDate = "";

		Logger.log("LabelContent:ContentDate:"+contentDate, 4);
		gumApp = true;
		updateData();
	}

	public LabelContent(String contentName, String contentType, String language) {
		super(contentName, contentType);
		cfgs = new CDNFileGlobalSettings("Label",3);		
		country = AppSettings.getInstance(theContext).getHomeCountry();
		this.lang = language;
		LabelContentDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.contentDateKey,null);
		theGlobalLastCheckedName = cfgs.checkedDateKey;
		String theContentDate;
		if(LabelContentDate != null)
		{
			Logger.log("LabelContent:ContentDate:setting to:"+LabelContentDate, 4);
			theContentDate = LabelContentDate;
		}
		else
			theContentDate = "";
		contentDate = theContentDate;
		// Unlike the one-argument constructor, this one leaves gumApp false, so its requests use
		// type 7.
		updateData();
		Logger.log("LabelContent:ContentDate:"+theContentDate, 4);
	}

	/**
	 * @param theListener
	 * @param language
	 */
	public void GetTheText(LabelMappingTextEventListener theListener, String language) {
		try {
			this.theListener = theListener;
			country = AppSettings.getInstance(theContext).getHomeCountry();			
			this.lang = language;
			// Name looked up for a local copy; for example, country "US" and language "en" give
			// "US_en_LabelMapping.data".
			localFileName = country + "_" + lang + "_LabelMapping.data";

			// Look in the local app directory.
			if (HaveFileInApp(localFileName))
				haveFile = FILE_IN_APP;
			// Look in the bundle.
			else if (HaveFileInBundle(localFileName))
				haveFile = FILE_IN_BUNDLE;

			// prepare the post parameters
			HashMap<String, String> postParams = new HashMap<String, String>();
			// The request is sent whether or not a local copy was found; haveFile only records
			// where one exists.
			postParams.put("country", country);
			postParams.put("lang", lang);
			postParams.put("contentDate", contentDate);
			postParams.put("sessionId", sessionId);
			postParams.put("device", "a");
			// Example: a stored Version of "v2.3.1-beta" is sent as release "2.3.1"; with no
			// stored value the default "" is sent.
			String release = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version", "");
			if (release != null)
				release = release.replaceAll("[^0-9.]", ""); // Extract only
																// numeric part
																// and "."
			postParams.put("release", release);

			Logger.log("LabelContent:GetTheText:Calling DownloadText",	4);

			if (gumApp)
				DownloadText(this, 10, postParams);
			else {
				DownloadText(this, 7, postParams);
			}
		} catch (Exception e) {
			Logger.log("LabelContent:GetTheText:Exception:" + e.toString(),
					1);
	     	// Clears the checker's in-progress flag so a request that fails here does not leave a
	     	// check marked as running.
	     	LabelMappingChecker.getInstance(theContext).checkInProgress = false;
		}
	}
	
	/**
	 * @param theFile
	 * @return
	 */
	public boolean HaveFileInApp(String theFile) {
		// This local haveFile hides the field of the same name, so the field is set only by
		// GetTheText from the return value.
		boolean haveFile = false;
		Logger.log("LabelContent:loading local app file:" + theFile, 4);
		String currentFile = "";
		try {

			// The path is built from homeCountry and lang and looked up in the app's files
			// directory, e.g. "LabelMappings_US_en.xml".
			currentFile = "LabelMappings_"+homeCountry+"_"+lang+".xml";
			
			if( !theContext.getFileStreamPath(currentFile).exists() )	{	
				Logger.log("LabelContent:HaveFileInApp:file not found at:"+currentFile,	3);							
			}
			else {
				Logger.log("LabelContent:HaveFileInApp:filefound at:"+currentFile,	3);	
				haveFile = true;
			}
		}
		catch (Exception e) {
			// Any error counts as no file, since haveFile is still false at this point.
			Logger.log("LabelContent:LoadAppFile:Exception:error occurred while reading label mappings file:" + e.toString(), 1 );
		}
		return haveFile;
	}
	
	public boolean HaveFileInBundle(String theFile) {
		AssetManager aM;
		// Starts true and is cleared on each not-found outcome, so only an asset that opens and
		// reports data returns true.
		boolean haveFile= true;
		InputStream is = null;
		String fileToOpen = "";		
		try {
			fileToOpen = AppSettings.getInstance(theContext).getHomeCountry()
					+ File.separator + lang
					+ File.separator + theFile;
			aM = theContext.getAssets();			
			is = aM.open(fileToOpen);
			// An asset that opens but reports no available bytes counts as missing, and in that
			// case the fallback below is not tried.
			if (is.available() > 0)
				Logger.log(
						"LabelContent:HaveFileInBundle:found at:"
								+ fileToOpen, 3);
			else {
				Logger.log(
						"LabelContent:HaveFileInBundle:file not found at:"
								+ fileToOpen, 3);
				haveFile = false;
			}
		} catch (Exception e) {
			Logger.log("LabelContent:HaveFileInBundle:Failed to open file:"
					+ fileToOpen + ": Exception:" + e.toString(), 4);
			// Fall back to the language folder.
			fileToOpen = lang+ File.separator + lang+ File.separator + theFile;
			try {
				// Close the current input stream.
				if (is != null)
					is.close();
				aM = theContext.getAssets();
				is = aM.open(fileToOpen);
				if (is.available() > 0)
					Logger.log(
							"LabelContent:HaveFileInBundle:found at:"
									+ fileToOpen, 3);
				else {
					Logger.log(
							"LabelContent:HaveFileInBundle:file not found at:"
									+ fileToOpen, 3);
					haveFile = false;
				}
			} catch (Exception ee) {
				Logger.log(
						"LabelContent:HaveFileInBundle:Failed to open file:"
								+ fileToOpen + ": Exception:" + ee.toString(),
						3);
				haveFile = false;
			}
		} finally {
			// Closes whichever stream is still open; a close error is ignored so the result
			// already reached stands.
			try {
				if (is != null)
					is.close();
			} catch (Exception ce) {
			}
		}
		return haveFile;
	}	

	/**
	 * Notifies when the text from the server is available.
	 */
	@Override
	public void TextReadyEvent(String statusCode, String theTextData) {

		// A new ErrorData for each reply, so fields from an earlier error do not carry over.
		errorData = new ErrorData(theContext);
		
		try{
		// 304 (not modified) is passed on with empty text, while 200 carries the new text; both
		// stamp the last-checked time before notifying the listener.
		if( statusCode.equalsIgnoreCase("304") )
		{
			 setLastcheckedDate();
			theListener.LabelMappingReadyEvent(statusCode, lang, "");
			LabelMappingChecker.getInstance(theContext).checkInProgress = false;
		  }
		else if(Integer.valueOf(statusCode).intValue()==200) {
			try {
				setLastcheckedDate();
				theListener.LabelMappingReadyEvent(statusCode, lang, theTextData);
				LabelMappingChecker.getInstance(theContext).checkInProgress = false;
			} catch (Exception e) {
				Logger.log("LabelContent:Error Saving File:"+e.toString(), 1 );
				LabelMappingChecker.getInstance(theContext).checkInProgress = false;
			}
			
		}
		else
		{
			// Reached for numeric codes other than 200 and 304; for example, "500" gives errorCode
			// 500 with the reply body as description.
			errorData.errorCode = Integer.valueOf(statusCode);
			errorData.errorDescription = theTextData;
			Logger.log("LabelContent:TextReadyEvent:statusCode:"+statusCode+" ErrorData:"+errorData.toString(), 4);
			sendErrorEvent(statusCode, errorData);
			LabelMappingChecker.getInstance(theContext).checkInProgress = false;
		}
		}catch(Exception e)
		{
			Logger.log("Exception Occurred:LabelContent:TextReadyEvent:"+e.toString(), 1);
			// The status is parsed again inside its own try because the failure may have come from
			// parsing it.
			try {
				errorData.errorCode = Integer.valueOf(statusCode);
			} catch (NumberFormatException nfe) {
				// status code is empty or not numeric
				errorData.errorCode = -1;
			}
			errorData.errorDescription = e.toString();
			sendErrorEvent(statusCode,errorData);
			LabelMappingChecker.getInstance(theContext).checkInProgress = false;
		}
	}
	
	void sendErrorEvent(String code,ErrorData errData)
	{
    	// Statuses starting with "DLG" are wrapped in DlgErrorData carrying a DlgLabel built from
    	// that status; anything else, including a null errData, is passed on unchanged.
    	if (errData != null && errData.errorStatus != null && errData.errorStatus.startsWith("DLG"))
    	{
    		DlgErrorData dlgErrorData = new DlgErrorData(theContext, errData);
    		dlgErrorData.setDlgLabel(new DlgLabel(errData.errorStatus));
    		theListener.ErrorEvent(code, dlgErrorData);
    	}
    	else
    		theListener.ErrorEvent(code, errData);
	}
	
	private void setLastcheckedDate()
	{
		try{
		// Stored as the current time in milliseconds since the epoch, written as a decimal string;
		// a failure to store is ignored.
		String userfriendlyCheckSDate =String.valueOf(Calendar.getInstance().getTimeInMillis());
		GlobalMobile.getInstance(theContext).setGlobalStringValue( theGlobalLastCheckedName, userfriendlyCheckSDate, true );
		}catch(Exception e){}
	
	}
	
	/**
	 * Callback for download errors.
	 */
	@Override
	public void ErrorEvent(String statusCode, ErrorData errorData) {
		Logger.log("LabelContent:ErrorEvent:statusCode:"+statusCode+" ErrorData:"+errorData.toString(), 4);

		// Same DLG wrapping as sendErrorEvent, with the checker flag cleared on both branches.
		if (errorData != null && errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG"))
		{
			DlgErrorData dlgErrorData = new DlgErrorData(theContext, errorData);
			dlgErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
			theListener.ErrorEvent(statusCode, dlgErrorData);
			LabelMappingChecker.getInstance(theContext).checkInProgress = false;
		}
		else
		{
			theListener.ErrorEvent(statusCode, errorData);
			LabelMappingChecker.getInstance(theContext).checkInProgress = false;
		}
	}


	/**
	 * Label, JSON and plist replies have empty handlers in this class.
	 */
	@Override
	public void LabelReadyEvent(String arg0, String arg1, String arg2) {
	}

	@Override
	public void JsonReadyEvent(String arg0, String arg1) {
	}

	@Override
	public void PlistReadyEvent(String arg0, String arg1) {
	}

}
