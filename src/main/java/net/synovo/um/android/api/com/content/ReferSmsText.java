/*
 * Delivers the SMS referral text to a ReferSmsTextListener exactly as stored, with no delimiter
 * substitution. It tries the saved app-storage copy and then the bundled asset, and downloads only
 * when a day has passed since the last check or both local reads fail. GetTheText has to be called
 * before anything else, since it sets the listener, the global key names and the file name the
 * callbacks use. TextReadyEvent saves a 200 result and stamps the check time and, after a
 * successful save, the content date. The 304 status, other codes and ErrorEvent fall back to the
 * local copies before reporting an error.
 */
package net.synovo.um.android.api.com.content;

import java.io.BufferedReader;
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
import net.synovo.um.android.api.com.listener.ReferSmsTextListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.ConvertTime;
import net.synovo.um.android.api.com.util.Logger;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ReferSmsText extends ComplexTextContent implements
		TextReadyListener {
	/**
	 * Language and country are copied from this instance in the constructors, so localFileName and
	 * the lang parameter keep those values. The country parameter and the asset path read the
	 * settings again.
	 */
	AppSettings appSettings = AppSettings.getInstance();
	ErrorData errorData;
	String lang;
	String country;
	ReferSmsTextListener theListener;
	/**
	 * Null until GetTheText copies the keys from cfgs; the date helpers and callbacks depend on
	 * that.
	 */
	String theGlobalFieldName;
	String theGlobalLastCheckedName;
	CDNFileGlobalSettings cfgs;

	String localFileName;

	DocumentBuilderFactory TheDocumentBuildFactory;
	DocumentBuilder TheDocumentBuilder;
	InputSource TheInputSource;
	Document TheDoc;

	public ReferSmsText() {
		cfgs = new CDNFileGlobalSettings("ReferSmsText", 3);

		errorData = new ErrorData(theContext);
		lang = appSettings.getHomeLanguage();
		country = appSettings.getHomeCountry();
	}

	public ReferSmsText(String baseUrl, String contentDate) {
		super(baseUrl, contentDate);
		// cfgs provides the contentDateKey and checkedDateKey that GetTheText uses as global key
		// names.
		cfgs = new CDNFileGlobalSettings("ReferSmsText", 3);

		errorData = new ErrorData(theContext);
		lang = appSettings.getHomeLanguage();
		country = appSettings.getHomeCountry();
	}

	public void GetTheText(ReferSmsTextListener theListener) {
		this.theListener = theListener;

		// prepare the request for sms txt data
		theGlobalFieldName = cfgs.contentDateKey;
		theGlobalLastCheckedName = cfgs.checkedDateKey;
		// For example, country "US" and lang "en" give "US_en_smsText.txt", used both in app
		// storage and under the country/language asset folder.
		localFileName = country + "_" + lang + "_smsText.txt";
		String unixthistle = GlobalMobile.getInstance(theContext)
				.getGlobalStringValue(theGlobalFieldName);
		// A content date saved by an earlier successful download overrides the constructor's value
		// and is sent as contentDate.
		if (unixthistle != null)
			contentDate = unixthistle;

		updateData();
		// && binds tighter than ||: a due recheck skips the local reads and downloads at once.
		// Otherwise the download runs only if both the app file and the asset fail. A successful
		// local read has already delivered "304" to the listener.
		if (compareLastCheckedDate()
				|| !GetTextFromApp(localFileName)
						&& !GetTextFromBundle(localFileName)) {

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("country", appSettings.getHomeCountry());
			params.put("lang", lang);
			params.put("sessionId", sessionId);
			params.put("contentDate", contentDate);
			params.put("type", "smsTxt");
			params.put("device", "a");// Android Only
			// This object is passed as the TextReadyListener for the download.
			DownloadText(this, 2, params);
		}
	}

	public boolean GetTextFromApp(String filename) {
		boolean flagItWorked = false;
		try {
			Logger.log("ReferSmsText:loading local app file:" + filename, 4);
			if (theContext.getFileStreamPath(filename).exists()) {
				Logger.log("ReferSmsText:File:" + filename + " EXISTS!", 4);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(
								theContext.openFileInput(filename)));
				StringBuffer sb = new StringBuffer();
				String data = "";
				// Line endings are normalised: each line read gets "\n" appended, so "a\r\nb"
				// becomes "a\nb\n".
				while ((data = reader.readLine()) != null) {
					sb.append(data + "\n");
				}
				reader.close();
				Logger.log("ReferSmsText:Local File:" + sb.toString(), 4);
				theTextToDisplay = sb.toString();
				theListener.ReferSmsTextReadyEvent("304", theTextToDisplay);
				flagItWorked = true;
			}
		} catch (Exception ex) {
			// Any exception, including one from the listener, is logged and returns false, so
			// callers go on to the asset.
			Logger.log("ReferSmsText:LoadAppFile:Exception:error occurred while reading file:"+ ex.toString(), 1);
		}
		return flagItWorked;
	}

	public boolean GetTextFromBundle(String filename) {
		// Cleared only in the catch, so an asset that opens and reads without error counts as
		// success even if empty.
		boolean flagItWorked = true;
		try {

			TheDocumentBuildFactory = DocumentBuilderFactory.newInstance();
			TheDocumentBuilder = TheDocumentBuildFactory.newDocumentBuilder();
			TheInputSource = new InputSource();
			InputStream is = theContext.getAssets().open(
					AppSettings.getInstance(theContext).getHomeCountry()+"/"+
							AppSettings.getInstance(theContext).getHomeLanguage()
							+ "/" + filename);
			// Sized by available(), filled in one read and decoded with the platform default
			// charset. A missing asset throws from open and returns false.
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			theTextToDisplay = new String(buffer);
			theListener.ReferSmsTextReadyEvent("304", theTextToDisplay);
			Logger.log("ReferSmsText:Bundled File:" + theTextToDisplay, 4);

		} catch (Exception ex) {
			Logger.log("ReferSmsText:LoadBundledFile:Exception:error occurred while reading file:"+ ex.toString(), 1);
			flagItWorked = false;
		}
		return flagItWorked;
	}

	private boolean compareLastCheckedDate() {
		// True unless a stored stamp parses and is less than a full day old. A missing, empty or
		// unparsable value, caught silently, forces a download.
		boolean shouldReCheck = true;
		// compare the last checked date with now; recheck once a day has passed
		try {
			String unixDate = GlobalMobile.getInstance(theContext)
					.getGlobalStringValue(theGlobalLastCheckedName);
			if (unixDate != null && unixDate.length() > 0) {
				Calendar now = Calendar.getInstance();
				Calendar last = Calendar.getInstance();
				last.setTimeInMillis(Long.valueOf(unixDate));
				int diff = daysBetween(last.getTime(), now.getTime());
				// For example, 20 hours gives 72,000,000 / 86,400,000 = 0, so no recheck; 30 hours
				// gives 1, so a recheck. A future stamp gives a negative count and no recheck.
				if (diff <= 0)
					shouldReCheck = false;
			}

		} catch (Exception ex) {

		}
		return shouldReCheck;
	}

	private int daysBetween(Date day1, Date day2) {
		Date dayOne = day1, dayTwo = day2;
		// Truncating division of the millisecond gap by 86,400,000, so partial days count as 0.
		return (int) ((dayTwo.getTime() - dayOne.getTime()) / (1000 * 60 * 60 * 24));
	}

	private void setLastcheckedDate() {
		// set the last checked date to now
		try {
			// Epoch milliseconds as text, read back by compareLastCheckedDate. Errors are ignored
			// and the previous stamp stays.
			Long now = Calendar.getInstance().getTimeInMillis();
			String unixDateTime = String.valueOf(now);
			GlobalMobile.getInstance(theContext).setGlobalStringValue(
					theGlobalLastCheckedName, unixDateTime, true); // save to
																	// disk as a
																	// global
																	// var
		} catch (Exception ex) {

		}
	}

	// only worry about the smsText fields
	public void TextReadyEvent(String statusCode, String theText) {
		try {
			// A null statusCode throws here; the outer catch then reports it with error code -1.
			if (statusCode.equalsIgnoreCase("304")) {
				// Stamped before the local read, so for the next day GetTheText tries local copies
				// first.
				setLastcheckedDate();
				if (!GetTextFromApp(localFileName)
						&& !GetTextFromBundle(localFileName)) {
					ErrorData ed = new ErrorData(theContext);
					ed.errorCode = Integer.valueOf(statusCode);
					ed.errorDescription = "No data found!";
					theListener.ErrorEvent(statusCode, ed);
					return;
				}
			} else if (Integer.valueOf(statusCode) == 200) {
				// The listener is called before the save. If it throws, the file and both date
				// stamps are not written.
				theListener.ReferSmsTextReadyEvent(statusCode, theText);
				// always save whatever the last result was
				setLastcheckedDate();
				try {
					String path =  theContext.getFilesDir() + "/"
							+ localFileName;
					Logger.log("ReferEmailText:TextReadyEvent:Trying to create file:"+ path, 4);
					// Overwrites any earlier copy in the app files directory, where GetTextFromApp
					// reads it.
					OutputStream sfos = new FileOutputStream(path);
					try {
						sfos.write(theText.getBytes());
						Logger.log("ReferSmsText:TextReadyEvent:After creating OutputFileStream", 4);
						sfos.flush();
					} finally {
						sfos.close();
					}
					// update the global so we'll know when to call again
					String value = ConvertTime.getCurrentUnixDateTime();
					// The content date is stored only after the file is written, and becomes the
					// contentDate of the next request.
					if (value != null) {
						GlobalMobile.getInstance(theContext)
								.setGlobalStringValue(theGlobalFieldName,
										value, true);
					}
				} catch (Exception ex) {
					// local file not updated
					Logger.log("ReferSmsText:Error Saving File:" + ex.toString(), 1);
				}

			} else {

				// Other statuses use the local copies and report an error only if neither reads;
				// the check time is left unchanged.
				if (!GetTextFromApp(localFileName)
						&& !GetTextFromBundle(localFileName)) {
					ErrorData ed = new ErrorData(theContext);
					ed.errorCode = Integer.valueOf(statusCode);
					ed.errorDescription = "No data found!";
					theListener.ErrorEvent(statusCode, ed);
				}
			}
		} catch (Exception ex) {
			Logger.log("Exception Occurred:ReferSmsText:TextReadyEvent:"+ ex.toString(), 1);

			try {
				// For example, "abc" fails to parse and -1 is recorded.
				errorData.errorCode = Integer.valueOf(statusCode);
			} catch (NumberFormatException nfe) {
				// status code is empty or not numeric
				errorData.errorCode = -1;
			}
			// The same errorData object is reused and overwritten on every failure.
			errorData.errorDescription = ex.toString();
			theListener.ErrorEvent(statusCode, errorData);
		}

	}

	/**
	 * Label, plist and JSON callbacks are ignored here.
	 */
	public void LabelReadyEvent(String statusCode, String labelName,
			String theLabelText) {

	}

	public void PlistReadyEvent(String statusCode, String thePlist) {

	}

	public void JsonReadyEvent(String statusCode, String theJson) {

	}

	public void ErrorEvent(String statusCode, ErrorData errorData) {
		Logger.log("ReferSmsText:ErrorEvent:statusCode:" + statusCode
				+ " ErrorData:" + errorData.toString(), 4);
		// A successful local read has already sent the ready event, so the error is forwarded only
		// when both local reads fail.
		if (!GetTextFromApp(localFileName)
				&& !GetTextFromBundle(localFileName))
			theListener.ErrorEvent(statusCode, errorData);
	}

}
