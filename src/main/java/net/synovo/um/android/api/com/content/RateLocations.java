/*
 * Tracks the rate locations content for the home country. Each instance picks up the stored
 * content date when it is built. GetTheText starts a cached download with this object as the
 * callback. TextReadyEvent records the check time and, on a 200, a new content date before passing
 * the status to the listener that GetTheText stored. Both dates live in GlobalMobile under the
 * keys from cfgs, so they outlast any one instance. HaveFileInApp and HaveFileInBundle are
 * separate existence checks against app storage and the asset folders.
 */
package net.synovo.um.android.api.com.content;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.RateLocationsTextEventListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.ConvertTime;
import net.synovo.um.android.api.com.util.Logger;

public class RateLocations extends ComplexTextContent implements TextReadyListener {
	
	/**
	 * Starts at -1, the NO_FILE_FOUND code; FILE_IN_APP and FILE_IN_BUNDLE name the two places a
	 * file can be found.
	 */
	int haveFile = -1;
	final static public int NO_FILE_FOUND = -1;
	final static public int FILE_IN_APP = 1;
	final static public int FILE_IN_BUNDLE = 2;
	
	/**
	 * Supplies contentDateKey and checkedDateKey, the GlobalMobile keys under which this class
	 * reads and writes its two dates.
	 */
	CDNFileGlobalSettings cfgs = new CDNFileGlobalSettings("RateLocations", 1);
	
	RateLocationsTextEventListener theListener;
	/**
	 * Field initializers like this one run after the superclass constructor and before either
	 * constructor body below.
	 */
	ErrorData errorData = new ErrorData(theContext);
	
	String lang, localFileName;
	String country = AppSettings.getInstance(theContext).getHomeCountry();
	
	/**
	 * Null when no content date was ever stored; both constructors turn that into an empty
	 * contentDate.
	 */
	String RateLocationsContentDate = GlobalMobile.getInstance(theContext)
			.getGlobalStringValue(cfgs.contentDateKey, null);
	
	/**
	 * Key under which setLastcheckedDate stores the check time as epoch milliseconds.
	 */
	String theGlobalLastCheckedName = cfgs.checkedDateKey;
	
	/**
	 * Default constructor
	 */
	public RateLocations() {
		
		if (RateLocationsContentDate != null) {
			Logger.log("RateLocations:ContentDate:setting to:" + RateLocationsContentDate, 4);
			contentDate = RateLocationsContentDate;
		} else {
			contentDate = "";
		}
		Logger.log("RateLocations:ContentDate:" + contentDate, 4);
		
		updateData();
		
	}
	
	/**
	 * Constructor
	 * 
	 * @param theTextToDisplay
	 *            passed on to the superclass
	 * @param theHomeLanguage
	 *            passed on to the superclass
	 */
	public RateLocations(String theTextToDisplay, String theHomeLanguage) {
		super(theTextToDisplay, theHomeLanguage);
		// super has already returned and the field initializers have run, so
		// RateLocationsContentDate is read by the time this body starts.
		String theContentDate;
		if (RateLocationsContentDate != null) {
			Logger.log("RateLocations:ContentDate:setting to:"
					+ RateLocationsContentDate, 4);
			theContentDate = RateLocationsContentDate;
		} else {
			theContentDate = "";
		}
		contentDate = theContentDate;
		updateData();
		Logger.log("RateLocations:ContentDate:" + theContentDate, 4);
	}
	
	/**
	 * Starts the cached download of the rate locations file for the home country.
	 * The result is reported to the given listener.
	 */
	public void GetTheText(RateLocationsTextEventListener theListener, boolean push) {
		try {
			this.theListener = theListener;
			
			// Re-read on every call, so a settings change after construction picks a different
			// file, e.g. country "DE" gives "DE_RateLocationsNormalized.data".
			country = AppSettings.getInstance(theContext).getHomeCountry();
			
			localFileName = country + "_RateLocationsNormalized.data";
			HashMap<String, String> args = new HashMap<String, String>();
			
			args.put("country", country);
			args.put("contentDate", contentDate);
			args.put("sessionId", sessionId);
			String ver = GlobalMobile.getInstance(theContext).getGlobalStringValue(
					"Version", "");
			if (ver != null) {
				// Keeps only digits and dots, so a stored "2.4.1-beta" becomes "2.4.1" and the ""
				// default stays "".
				ver = ver.replaceAll("[^0-9.]", "");
			}
			args.put("release", ver);
			
			Logger.log("RateLocations:GetTheText:Calling DownloadText", 4);
			// Registers this object as the TextReadyListener for the download; 6 and push are
			// handed through unchanged.
			CacheDownloadText(this, 6, push);
		} catch (Exception e) {
			Logger.log("RateLocations:GetTheText:Exception:" + e.toString(), 1);
		}
		
	}
	
	public boolean HaveFileInApp(String theLocalFileName) {
		
		boolean fileExistsInApp = false;
		
		try {
			Logger.log("RateLocations:loading local app file:" + theLocalFileName, 4);
			// getFileStreamPath resolves the name inside the app's private files directory; only
			// existence is tested, not size or content.
			File f = theContext.getFileStreamPath(theLocalFileName);
			
			if (f.exists()) {
				fileExistsInApp = true;
			}
		} catch (Exception e) {
			Logger.log("RateLocations:LoadAppFile:Exception:error occurred while reading rate locations file:"
					+ e.toString(), 1);
		}
		
		return fileExistsInApp;
	}
	
	public boolean HaveFileInBundle(String theLocalFileName) {
		
		InputStream fin = null;
		String fileName = "";
		try {
			// The country folder is tried first, and an asset counts only when available() reports
			// more than zero bytes. A found but empty asset returns false at once, without trying
			// the language folder.
			String country = AppSettings.getInstance().getHomeCountry();
			fileName = country + "/" + theLocalFileName;
			fin = theContext.getAssets().open(fileName);
			int size = fin.available();
			fin.close();
			
			if (size > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Logger.log("RateLocations:HaveFileInBundle:Failed to open file:" + fileName
					+ ": Exception:" + e.toString(), 3);
		}
		
		// Fall back to the file in the home language folder
		try {
			// Closes a stream the first attempt left open when available() or close() threw.
			if (fin != null) {
				fin.close();
			}
			String lang = AppSettings.getInstance(theContext).getHomeLanguage();
			fileName = lang + "/" + theLocalFileName;
			fin = theContext.getAssets().open(fileName);
			int size = fin.available();
			fin.close();
			
			if (size > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Logger.log("Ratelocations:HaveFileInBundle:Failed to open file:" + fileName
					+ ": Exception:" + e.toString(), 3);
		}
		// Reached only when both lookups threw.
		return false;
	}
	
	//This method is called when the text is downloaded from the web
	//and ready to be read.
	@Override
	public void TextReadyEvent(String statusCode, String theFileName) {
		try {
			
			/** if the file was not modified, load from local storage*/
			if (statusCode.equalsIgnoreCase("304")) {
				// For 304 the check time is refreshed but the content date is not, and the
				// listener gets an empty file name; nothing is read here.
				setLastcheckedDate();
				theListener.RateLocationsReadyEvent(statusCode, "");
			} else if (Integer.valueOf(statusCode) == 200) {
				// Reached only for a numeric 200; a non-numeric status already threw in the test
				// above and went to the outer catch.
				try {
					setLastcheckedDate();
					
					// The new content date is the current time as ConvertTime formats it. It is
					// stored only when non-null, and before the listener is told.
					final String theDate = ConvertTime.getCurrentUnixDateTime();
					
					if (theDate != null) {
						GlobalMobile.getInstance(theContext).setGlobalStringValue(
								cfgs.contentDateKey, theDate, true);
					}
					
					theListener.RateLocationsReadyEvent(statusCode, theFileName);
				} catch (Exception e) {
					Logger.log("RateLocations:Error Saving File:" + e.toString(), 1);
				}
			} else {
				// Reached for any other numeric status, e.g. 404 gives errorCode 404 with
				// theFileName as the description; the check time is left unchanged.
				errorData.errorCode = Integer.valueOf(statusCode);
				errorData.errorDescription = theFileName;
				Logger.log("RateLocations:TextReadyEvent:statusCode:" + statusCode + " ErrorData:"
						+ errorData.toString(), 4);
				theListener.ErrorEvent(statusCode, errorData);
			}
			
		} catch (Exception e) {
			Logger.log("Exception Occurred:RateLocations:TextReadyEvent:" + e.toString(), 1);
			// Integer.valueOf also throws on null, so a null status and one such as "abc" both end
			// as errorCode -1.
			try {
				errorData.errorCode = Integer.valueOf(statusCode);
			} catch (NumberFormatException nfe) {
				// status code is empty or not numeric
				errorData.errorCode = -1;
			}
			errorData.errorDescription = e.toString();
			theListener.ErrorEvent(statusCode, errorData);
		}
		
	}
	
	/**
	 * Any failure is swallowed, so callers go on even when no time was saved.
	 */
	private void setLastcheckedDate() {
		try{
			final String theDate =  String.valueOf(Calendar.getInstance().getTimeInMillis());
			GlobalMobile.getInstance(theContext).setGlobalStringValue(theGlobalLastCheckedName, theDate, true);
		}catch(Exception e){
			
		}
		
	}
	
	/**
	 * Forwards download errors to the listener unchanged, with no local fallback.
	 */
	@Override
	public void ErrorEvent(String statusCode, ErrorData errData) {
		Logger.log("RateLocations:ErrorEvent:statusCode:" + statusCode + " ErrorData:"
				+ errData.toString(), 4);
		theListener.ErrorEvent(statusCode, errData);
	}
	
	/**
	 * Label, plist and JSON callbacks are ignored for this content.
	 */
	@Override
	public void LabelReadyEvent(String statusCode, String key, String value) {
	}
	
	@Override
	public void PlistReadyEvent(String statusCode, String theFileName) {
	}
	
	@Override
	public void JsonReadyEvent(String statusCode, String theJsonText) {
	}
	
}
