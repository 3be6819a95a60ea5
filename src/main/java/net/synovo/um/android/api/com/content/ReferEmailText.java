/*
 * Serves the refer-a-friend e-mail text for the home country and language from one of three
 * sources: a copy in app storage, a bundled asset, or a download. GetTheText downloads at once
 * when the stored check time is missing, unreadable or at least a day old. Otherwise it reads the
 * app copy, then the asset, and downloads only if both fail. TextReadyEvent saves a 200 body and a
 * new content date; on 304, on other statuses and in ErrorEvent the local copies are tried before
 * an error is sent. Local texts always reach the listener with status "304".
 */
package net.synovo.um.android.api.com.content;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.ReferEmailTextListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.ConvertTime;
import net.synovo.um.android.api.com.util.Logger;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * This class retrieves the refer-a-friend e-mail text.
 */
public class ReferEmailText extends ComplexTextContent implements TextReadyListener {
	
	
	String lang;
	String country;
	/**
	 * Set to cfgs.contentDateKey by GetTheText; the content date is read from and written to
	 * GlobalMobile under this key.
	 */
	String theGlobalFieldName;
	
	/**
	 * Set by GetTheText; the same name is used in app storage and, under country and language
	 * folders, in the assets.
	 */
	String localFileName;
	ErrorData errorData;
	
	AppSettings appSettings = AppSettings.getInstance();
	
	ReferEmailTextListener theListener;
	
	DocumentBuilderFactory TheDocumentBuildFactory;
	DocumentBuilder TheDocumentBuilder;
	InputSource TheInputSource;
	Document TheDoc;
	String theGlobalLastCheckedName;
	CDNFileGlobalSettings cfgs;
	
	
	public ReferEmailText() {
		// Only this constructor sets cfgs, errorData, lang and country, which GetTheText and the
		// catch in TextReadyEvent read.
		cfgs= new CDNFileGlobalSettings("ReferEmailText", 3);
		errorData = new ErrorData(theContext);
		lang = appSettings.getHomeLanguage();
		country = appSettings.getHomeCountry();
	}
	
	/**
	 * @param theTextToDisplay
	 *            passed on to the superclass
	 * @param theHomeLanguage
	 *            passed on to the superclass
	 */
	public ReferEmailText(String theTextToDisplay, String theHomeLanguage) {
		// Unlike the default constructor, this one leaves cfgs, errorData, lang and country unset.
		super(theTextToDisplay, theHomeLanguage);
	}
	
	/**
	 * Loads the text from the app files or the bundle, or downloads it
	 * when the last check is older than a day or no local copy exists.
	 * The result is reported to the given listener.
	 */
	public void GetTheText(ReferEmailTextListener theListener) {

		this.theListener = theListener;
		theGlobalFieldName = cfgs.contentDateKey; 
		this.theGlobalLastCheckedName = cfgs.checkedDateKey;
		localFileName = country + "_" + lang + "_RAFText.txt"; 
		// check against global	
		String contentDateFromGlobal = GlobalMobile
				.getInstance(theContext).getGlobalStringValue(theGlobalFieldName);
		// A missing stored date keeps whatever contentDate already holds.
		if (contentDateFromGlobal != null) {
			contentDate = contentDateFromGlobal;
		}
		updateData();
		// Because || and && short-circuit, a stale or absent check time downloads without touching
		// local files. Otherwise GetTextFromApp runs first and GetTextFromBundle only if it fails,
		// and each successful read already notifies the listener. A last check 30 hours ago gives
		// daysBetween 1, so the download runs.
		if (compareLastCheckedDate() || !GetTextFromApp(localFileName) && !GetTextFromBundle(localFileName)) {
			
			// fetch the file from the web service.
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("country", appSettings.getHomeCountry());
			args.put("lang", lang);
			args.put("sessionId", sessionId);
			args.put("contentDate", contentDate);
			args.put("type","emailTxt");
			args.put("device", "a");
			// Sends the args above and registers this object as the TextReadyListener for the
			// result.
			DownloadText(this, 2, args);
		}
		
	}
	
	/**
	 * Reads the text from the app's local file and passes it to the listener.
	 * @return true if the local file exists and was read.
	 */
	public boolean GetTextFromApp(String fileName) {
		
		boolean fileExistsInApp = false;
		
		try {
			Logger.log("ReferEmailText:loading local app file:" + fileName, 4);
			// getFileStreamPath resolves the name in the app's private files directory, the same
			// place openFileInput opens below.
			File f = theContext.getFileStreamPath(fileName);
			
			if (f.exists()) {
				Logger.log("ReferEmailText:File:" + fileName + " EXISTS!", 4);
				
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						theContext.openFileInput(fileName)));
				
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// readLine drops line endings, so each line is rejoined with "\n": "\r\n"
					// endings become "\n" and a last line without a newline gains one.
					sb.append(line + "\n");
				}
				reader.close();
				
				Logger.log("ReferEmailText:Local File:" + sb.toString(), 4);
				theTextToDisplay = sb.toString();
				// The listener is told before true is returned; if it throws, the catch logs it
				// and false is returned even though the file exists.
				theListener.ReferEmailTextReadyEvent("304", theTextToDisplay);
				fileExistsInApp = true;
			}
		} catch (Exception e) {
			Logger.log("ReferEmailText:LoadAppFile:Exception:error occurred while reading terms file:"
					+ e.toString(), 1);
		}
		
		return fileExistsInApp;
	}
	
	/**
	 * Reads the text from the bundled asset for the home country and
	 * language and passes it to the listener.
	 * @return true if the bundled file was read.
	 */
	public boolean GetTextFromBundle(String fileName) {
		
		try {
			TheDocumentBuildFactory = DocumentBuilderFactory.newInstance();
			TheDocumentBuilder = TheDocumentBuildFactory.newDocumentBuilder();
			TheInputSource = new InputSource();
			
			InputStream fin = null;
			// The file name is nested under country and language folders, e.g. country "GB" and
			// language "en" give "GB/en/GB_en_RAFText.txt".
			fin = theContext.getAssets().open(AppSettings.getInstance().getHomeCountry()+"/"+AppSettings.getInstance().getHomeLanguage()+"/"+ fileName);				
			// The buffer is sized from available() and filled by a single read call; new String
			// then decodes it with the platform default charset.
			byte[] input = new byte[fin.available()];
			fin.read(input);
			fin.close();
			theTextToDisplay = new String(input);
			theListener.ReferEmailTextReadyEvent("304", theTextToDisplay);
			
			Logger.log("ReferEmailText:Bundled File:" + theTextToDisplay, 4);
				
			return true;
		} catch (Exception e) {
			Logger.log("ReferEmailText:LoadBundledFile:Exception:error occurred while reading terms file:"
					+ e.toString(), 1);
			return false;
		}

		
	}
	
	@Override
	public void TextReadyEvent(String statusCode, String theFileName) {
		try {			
			// The check time is refreshed and the text is served from the app copy or the asset.
			// Only if both are missing is an error with code 304 and "No data found!" sent.
			if (statusCode.equalsIgnoreCase("304")) {
				setLastcheckedDate();
				if(!GetTextFromApp(localFileName)){
					if(!GetTextFromBundle(localFileName)) {
						ErrorData errData = new ErrorData(theContext);
						errData.errorCode = Integer.valueOf(statusCode);
						errData.errorDescription = "No data found!";
						theListener.ErrorEvent(statusCode,errData);
					}
				}
			} else if (Integer.valueOf(statusCode) == 200) {
				
				// Here theFileName carries the downloaded text itself: it goes to the listener and
				// is written as the file's bytes.
				setLastcheckedDate();
				// The listener is told before the save, so a failed write is only logged and the
				// text has still arrived.
				theListener.ReferEmailTextReadyEvent(statusCode, theFileName);
				
				try {
					// Overwrites any earlier copy in the files directory, the file GetTextFromApp
					// reads.
					String filePath = theContext.getFilesDir() + "/" + localFileName;
					Logger.log("ReferEmailText:TextReadyEvent:Trying to create file:" + filePath, 4);
					OutputStream theTermsFile = new FileOutputStream(filePath);
					try {
						theTermsFile.write(theFileName.getBytes());
						Logger.log("ReferEmailText:TextReadyEvent:After creating OutputFileStream", 4);
						theTermsFile.flush();
					} finally {
						theTermsFile.close();
					}

					//Save data in global file
					final String theDate = ConvertTime.getCurrentUnixDateTime();							
					// Reached only after the write succeeded, so a failed save leaves the old
					// content date in place.
					if (theDate != null) {
						GlobalMobile.getInstance(theContext).setGlobalStringValue(theGlobalFieldName, theDate, true);
					}			
				} catch (Exception e) {
					Logger.log("ReferEmailText:Error Saving File:" + e.toString(),1);
				}
			} else {
				// Reached only for numeric statuses other than 200 and 304, since a non-numeric
				// one throws in the 200 test; the check time is not updated here.
				if (!GetTextFromApp(localFileName)){
					if (!GetTextFromBundle(localFileName)){
						ErrorData errData = new ErrorData(theContext);
						errData.errorCode = Integer.valueOf(statusCode);
						errData.errorDescription = "No data found!";
						theListener.ErrorEvent(statusCode, errData);
					}
				}
			}
			
		} 
		catch (Exception e) {
			Logger.log("Exception Occurred:ReferEmailText:TextReadyEvent:" + e.toString(),  1);
			// A null or non-numeric status ends as errorCode -1; this path sends the error without
			// trying the local copies.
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
	
	private boolean compareLastCheckedDate() {
		// Starts true, so a missing, empty or unparsable stored time (the catch below) asks for a
		// download.
		boolean check = true;
		
		try {
			Calendar cal1, cal2;
			String lastCheckedDateFromGlobal = GlobalMobile.getInstance(theContext)
					.getGlobalStringValue(theGlobalLastCheckedName);
			if (lastCheckedDateFromGlobal != null && lastCheckedDateFromGlobal.length() > 0) {
				cal1 = Calendar.getInstance();
				cal1.setTimeInMillis(Long.valueOf(lastCheckedDateFromGlobal));
				cal2 = Calendar.getInstance();
				int daysBetween = daysBetween(cal1.getTime(), cal2.getTime());
				// Under a full day truncates to 0, and a stored time in the future gives a
				// negative count; both count as fresh. Twenty-four hours or more gives at least 1
				// and keeps check true.
				if (daysBetween <= 0) {
					check = false;
				}
			}
		} catch (Exception ex) {
		}
		return check;
	}
	
	private int daysBetween(Date d1, Date d2) {
		// Whole days, truncated: a day is 86,400,000 ms, which fits in an int, so 47 hours gives
		// 1.
		return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
	}
	
	private void setLastcheckedDate() {
		try{
			// Epoch milliseconds, the format compareLastCheckedDate parses back with Long.valueOf;
			// any failure is swallowed.
			final String theDate =  String.valueOf(Calendar.getInstance().getTimeInMillis());
			GlobalMobile.getInstance(theContext).setGlobalStringValue(theGlobalLastCheckedName, theDate, true);
		}catch(Exception e){
			
		}
		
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

	@Override
	public void ErrorEvent(String statusCode, ErrorData errData) {
		// The download error is forwarded only when neither local copy can be read; if one can,
		// the listener gets that text with status "304" instead.
		Logger.log("ReferEmailText:ErrorEvent:statusCode:"+ statusCode+" ErrorData:"+ errData.toString(), 4);	
		if (!GetTextFromApp(localFileName) && !GetTextFromBundle(localFileName)) {
			theListener.ErrorEvent(statusCode, errData);
		}
	}

}
