/*
 * Supplies terms, legal and about texts to a TermsConditionsTextEventListener. Terms and about go
 * to their cache singletons. For legal text a content version is taken from settings or from a
 * #VERSION marker in the bundled asset. The saved app file or bundled asset is reused while the
 * last server check is under a day old; otherwise DownloadText runs with this object as listener.
 * TextReadyEvent saves and delivers a 200 body; 304, other codes and ErrorEvent fall back to the
 * app file, then the bundle, then an error event. GetTheText must run first, since it sets the
 * listener, file names and keys.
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

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheAbout;
import net.synovo.um.android.api.com.cacheContent.CacheTermsConditions;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.TermsConditionsTextEventListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.Logger;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class TermsConditions extends ComplexTextContent implements TextReadyListener {
	
	/**
	 * Values for the type argument of GetTheText, matched without regard to case; the type string
	 * is also sent as the type request parameter.
	 */
	public static final String Terms = "t";
	public static final String Legal = "l";
	public static final String About = "a";
	
	String theType;
	TermsConditionsTextEventListener theListener;
	/**
	 * Names built in GetTheText for the app file and assets, e.g. country us and language en give
	 * us_en_legal.htm and en_legal.htm.
	 */
	String localFileName;
	String localFileNameLang;
	String lang;
	String country;
	/**
	 * Keys in GlobalMobile settings under which the content version and the last server-check time
	 * (epoch milliseconds as text) are stored.
	 */
	String theGlobalFieldName;
	String theGlobalLastCheckedName;
	ErrorData errorData;
	
	DocumentBuilderFactory TheDocumentBuildFactory;
    DocumentBuilder TheDocumentBuilder;
    InputSource TheInputSource;
    Document TheDoc;
	
	
	public TermsConditions() {
		super();
		
		// Only this constructor creates errorData and reads the home language and country; the
		// two-argument one leaves them unset.
		errorData = new ErrorData(theContext);
		
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		
		
	}
	
	public TermsConditions(String theBaseUrl, String theSessionId) {
		super(theBaseUrl, theSessionId);
		
		
	}
	
	public void GetTheText(TermsConditionsTextEventListener theListener, String theType) {
		
		this.theListener = theListener;
		this.theType = theType;
		
		// Terms and about texts are served entirely by their cache singletons; the steps below use
		// the file names and keys that only the legal branch sets.
		if (this.theType.equalsIgnoreCase(TermsConditions.Terms)) {
			CacheTermsConditions ctc = CacheTermsConditions.getInstance(MobileApi.getContext());
			ctc.GetTheText(theListener);
			
			return;
				
		} else if (this.theType.equalsIgnoreCase(TermsConditions.Legal)) {
			
			//We check bundle and app for local file
			CDNFileGlobalSettings cgs = new CDNFileGlobalSettings("Legal", 3);
			localFileName = country+"_"+lang+"_legal.htm";
			localFileNameLang = lang+"_legal.htm";
			theGlobalFieldName = cgs.contentDateKey;
			theGlobalLastCheckedName = cgs.checkedDateKey;
				
		} else if(this.theType.equalsIgnoreCase(TermsConditions.About)) {
			CacheAbout ca = CacheAbout.getInstance(MobileApi.getContext());
			ca.GetTheText(theListener);
			
			return;
				
		}
		
		String tempContentDate = null;
		
		//try to get contentDate from internal settings
		Logger.log("TermsConditions:getting contentDate from global settings for:" + theGlobalFieldName, 4);
		tempContentDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(theGlobalFieldName);
		Logger.log("TermsConditions:contentDate from global settings:" + tempContentDate, 4);
		if (tempContentDate != null) {
			// A stored literal "null" counts as no value.
			if (!tempContentDate.equalsIgnoreCase("null")) {
				contentDate = tempContentDate;
			} else {
				tempContentDate = null;
			}
			
		}
		
		//If no contentDate in internal settings we try loading from file bundle
		if (tempContentDate == null) {
			
			// Scanning the bundled file stores its #VERSION value under the same key through
			// processLine, so the key is read again afterwards.
			GetVersionFromBundle(localFileName, localFileNameLang);
			
			//check for save date from bundle
			tempContentDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(theGlobalFieldName);
			Logger.log("TermsConditions:contentDate from global settings:" + tempContentDate, 4);
			if (tempContentDate != null) {
				if (!tempContentDate.equalsIgnoreCase("null")) {
					contentDate = tempContentDate;
				}
				
			}
			
			Logger.log("TermsConditions:contentDate from global settings:" + tempContentDate, 4);
			
		}
		
		updateData();
		
		Logger.log("TermsConditions:contentDate now set to:" + contentDate, 4);
				
		//if it is time to check for new date from server we do so
		if (compareLastCheckedDate()) {
		
			Logger.log("TermsConditions:compareLastCheckedDate returned: true", 4);
			
		} else {
			
			//We check App for text
			if(GetTextFromApp(localFileName)){
				return;
			}
			
			//We check bundle for text if necessary
			if (GetTextFromBundle(localFileName, localFileNameLang)) {
				return;
			}
			
		}
		
		// Reached when a check is due or no local copy could be read; the reply comes back through
		// TextReadyEvent or ErrorEvent.
		HashMap<String, String> theParams = new HashMap<String, String>();
		theParams.put("country", country);
		theParams.put("lang", lang);
		theParams.put("sessionId", sessionId);
		theParams.put("contentDate", contentDate);
		theParams.put("type", theType);
		theParams.put("device", "a");
		tempContentDate = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version","");
		// Keeps only digits and dots, e.g. v2.3.1-beta becomes 2.3.1.
		tempContentDate =(tempContentDate!=null) ?tempContentDate.replaceAll("[^0-9.]", "") :tempContentDate;
		theParams.put("release", tempContentDate);
		DownloadText(this, 1, theParams);
		
	}
	
	public boolean GetTextFromApp(String theFileName) {
		boolean retVal = false;
		
		try {
			
			Logger.log("TermsConditions:loading local app file:"+ theFileName, 4);
			
			// Reads the copy writeToFile saved under the app's files directory, adding a newline
			// after each line, and delivers it with status 304. Any read error is logged and gives
			// false, so the caller can try the bundle.
			File f = theContext.getFileStreamPath(theFileName);
			if (f.exists()) {
				Logger.log("TermsConditions:File:" + theFileName + " EXISTS!", 4);
				
				
				BufferedReader in = new BufferedReader(new InputStreamReader(theContext.openFileInput(theFileName)));
				String line;
				StringBuffer buffer = new StringBuffer();
				try {
					while ((line = in.readLine()) != null) buffer.append(line + "\n");
				} finally {
					in.close();
				}

				theTextToDisplay = buffer.toString();
				
				theListener.TermsConditionsReadyEvent("304", theTextToDisplay);
				
				retVal = true;
			}
			
		} catch(Exception e) {
			Logger.log("TermsConditions:LoadAppFile:Exception:error occurred while reading terms file:" + e.toString(), 1);
		}
		
		return retVal;
		
	}
	
	public void GetVersionFromBundle(String theFileName, String theFileNameLang) {
		
		InputStream is = null;
		
		try {
			
			Logger.log("TermsConditions:GetVersionFromBundle:" + theFileName, 4);
			
			TheDocumentBuildFactory = DocumentBuilderFactory.newInstance();
			TheDocumentBuilder = TheDocumentBuildFactory.newDocumentBuilder();
			TheInputSource = new InputSource();
			
			//try the home country/language folder first
			String resFile = AppSettings.getInstance().getHomeCountry()+"/"+AppSettings.getInstance(theContext).getHomeLanguage()+"/"+theFileName;
			is = theContext.getAssets().open(resFile);
			
		
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			
			String fLine = null;
			// Reading stops once the settings key holds a real value, normally right after
			// processLine stores the #VERSION line; if the key was already set, it stops after the
			// first line.
			while (((fLine = reader.readLine()) != null) && (fLine != null)) {
				
				fLine = processLine(fLine);
									
				String myUM = null;
				myUM = GlobalMobile.getInstance(theContext).getGlobalStringValue(theGlobalFieldName);
				if ((myUM != null) && (!myUM.equalsIgnoreCase("null"))) {
					break;
				}
			}
			
			//close the stream
			is.close();
				
		} catch(Exception e) {
			String file = AppSettings.getInstance(theContext).getHomeLanguage()+"/"+theFileNameLang;
			
			try {
				if (is != null) {
					is.close();
				}
				
				is = theContext.getAssets().open(file);
				
				
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				
				String fLine = null;
				while (((fLine = reader.readLine()) != null) && (fLine != null)) {
					
					fLine = processLine(fLine);
					
					String myUM = null;
					myUM = GlobalMobile.getInstance(theContext).getGlobalStringValue(theGlobalFieldName);
					if ((myUM != null) && (!myUM.equalsIgnoreCase("null"))) {
						break;
					}
				}
				
				//close the stream
				is.close();
				
			} catch (Exception f) {
				Logger.log("TermsAndConditions:GetVersionFromBundle:Failed to open file:" + file + ": Exception:" + f.toString(), 1);
			}
			
		}
		
	}
	
	public boolean GetTextFromBundle(String theFileName, String theFileNameLang) {
		
		// Stays true unless both asset paths fail.
		boolean retVal = true;
		
		InputStream is = null;
		String file = "";
		
		try {
			
			TheDocumentBuildFactory = DocumentBuilderFactory.newInstance();
			TheDocumentBuilder = TheDocumentBuildFactory.newDocumentBuilder();
			TheInputSource = new InputSource();
			
			//try the home country/language folder first
			file = AppSettings.getInstance(theContext).getHomeCountry()+"/"+AppSettings.getInstance().getHomeLanguage()+"/"+theFileName;
			is = theContext.getAssets().open(file);
			

			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			
			String fLine = null;
			theTextToDisplay = "";
			while ((fLine = reader.readLine()) != null) {
				
				fLine = processLine(fLine);
				// Skips null, empty and one-character lines; marker lines are already null from
				// processLine. This path joins lines with no separator, while the fallback path
				// below puts a newline before each one.
				if ((fLine != null) && (fLine.length() > 1)) {
					theTextToDisplay += fLine;
				}
			}
			
			is.close();
			
			// Percent must be escaped first, or the codes added next would be escaped again: 50%
			// #1? becomes 50%25 %231%3f, whereas escaping # first would turn its %23 into %2523.
			theTextToDisplay = theTextToDisplay.replace("%", "%25");
			theTextToDisplay = theTextToDisplay.replace("#", "%23");
			
			//need to fix other illegal characters
			theTextToDisplay = theTextToDisplay.replace("\\", "%5C");
			theTextToDisplay = theTextToDisplay.replace("?", "%3f");
			
			theListener.TermsConditionsReadyEvent("304", theTextToDisplay);
			
			return retVal;
			
		} catch(Exception e) {
			Logger.log("TermsConditions:GetTextFromBundle:Failed to open file:" + file + ": Exception:" + e.toString(), 3);
			
			String theFile = AppSettings.getInstance(theContext).getHomeLanguage()+"/"+theFileNameLang;
			
			try {
				if (is != null) {
					is.close();
				}
				
				is = theContext.getAssets().open(theFile);
			
		
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				
				String fLine = null;
				theTextToDisplay = "";
				while ((fLine = reader.readLine()) != null) {
					
					fLine = processLine(fLine);
					if ((fLine != null) && (fLine.length() > 1)) {
						theTextToDisplay += "\n" + fLine;
					}
				}
				
				is.close();
				
				theTextToDisplay = theTextToDisplay.replace("%", "%25");
				theTextToDisplay = theTextToDisplay.replace("#", "%23");
				
				//need to fix other illegal characters
				theTextToDisplay = theTextToDisplay.replace("\\", "%5C");
				theTextToDisplay = theTextToDisplay.replace("?", "%3f");
				
				theListener.TermsConditionsReadyEvent("304", theTextToDisplay);
				
				return retVal;
				
			} catch (Exception f) {
				Logger.log("TermsAndConditions:GetTextFromBundle:Failed to open file:" + theFile + ": Exception:" + f.toString(), 1);
				retVal = false;
			}
			
		}
		
		return retVal;
		
	}
	
	private String processLine(String theLine) {
		if (theLine == null) {
			theLine = null;
		} else if (theLine.length() <= 0) {
		
		} else {
			
			// Strips the comment wrapper so only the marker is left: <!-- #VERSION=abc --> loses
			// five leading and four trailing characters and becomes #VERSION=abc. The form without
			// spaces below drops four and three. Upper-casing affects only the tests, so the
			// stored value keeps its case.
			if (theLine.toUpperCase().startsWith("<!-- #VERSION")) {
				
				theLine = theLine.substring(5);
				if (theLine.toUpperCase().endsWith(" -->")) {
					theLine = theLine.substring(0, theLine.length() - 4);
				}
				 
			}
			
			if (theLine.toUpperCase().startsWith("<!--#VERSION")) {
				
				theLine = theLine.substring(4);
				if (theLine.toUpperCase().endsWith("-->")) {
					theLine = theLine.substring(0, theLine.length() - 3);
				}
				 
			}
			
			// Marker lines store everything after the nine-character prefix under
			// theGlobalFieldName and return null, so callers drop them; other lines, including
			// empty ones, come back unchanged.
			if (theLine.toUpperCase().startsWith("#VERSION=")) {
				
				try {
					
					String temp = theLine.substring(9);
					
					//store the content date in global settings
					GlobalMobile.getInstance(theContext).setGlobalStringValue(theGlobalFieldName, temp, true);

					Logger.log("TermsAndConditions:setting " + theGlobalFieldName + " to:" + temp, 4);
					
				} catch (Exception fe) {
					Logger.log("TermsAndConditions:Exception trying to process line:" + theLine + ": Exception:" + fe.toString(), 1);
					
				}
				 
				theLine = null;
			}
						
		}
		
		return theLine;
	}

	@Override
	public void TextReadyEvent(String theStatusCode, String theTextToDisplay) {
		
		Logger.log("TermsConditions:TextReadyEvent:statusCode:" + theStatusCode, 4);
		Logger.log("TermsConditions:TextReadyEvent:textToDisplay:" + theTextToDisplay, 4);
		
		try {

			// 304 means no newer text: the check time is still recorded, so the next server check
			// waits a day, and local copies are served.
			if (theStatusCode.equalsIgnoreCase("304")) {
				//saving the last date check
				setLastCheckedDate();
				
				//We check App for text
				if (GetTextFromApp(localFileName)) {
					return;
				}
				
				//We check bundle for text if necessary
				if (GetTextFromBundle(localFileName, localFileNameLang)) {
					return;
				}
				
				ErrorData ed = new ErrorData(theContext);
				ed.errorCode = Integer.valueOf(theStatusCode);
				ed.errorDescription = "No data found!";
				theListener.ErrorEvent(theStatusCode, ed);
				
				return;
				
			} else if (Integer.valueOf(theStatusCode).intValue() == 200) {
				//write the new text to the file for later reuse
				//saving the last date check
				setLastCheckedDate();
				
				//we parse the text before display logic to allow us to get embedded metadata
				theTextToDisplay=removeMarkerLines(theTextToDisplay);
				theTextToDisplay=theTextToDisplay.replace("%", "%25");
				theTextToDisplay=theTextToDisplay.replace("#", "%23");
				//need to fix other illegal characters
				theTextToDisplay=theTextToDisplay.replace("\\", "%5C");
				theTextToDisplay=theTextToDisplay.replace("?", "%3f");
							
				// Returns the text as saved, or the escaped text unchanged if saving fails.
				theTextToDisplay=writeToFile(theTextToDisplay);
							
				Logger.log("TermsConditions:calling TermsConditionsReadyEvent", 4);
				theListener.TermsConditionsReadyEvent(theStatusCode, theTextToDisplay);
				
				return;
				
			} else {
				
				//We check App for text
				if (GetTextFromApp(localFileName)) {
					return;
				}
				
				//We check bundle for text if necessary
				if (GetTextFromBundle(localFileName, localFileNameLang)) {
					return;
				}
				
				ErrorData ed = new ErrorData(theContext);
				ed.errorCode = Integer.valueOf(theStatusCode);
				ed.errorDescription = "No data found!";
				theListener.ErrorEvent(theStatusCode, ed);
				
			}
			
		} catch (Exception e) {
			Logger.log("Exception Occurred:TermsConditions:TextReadyEvent:" + e.toString(), 1);
			if (errorData == null) {
				errorData = new ErrorData(theContext);
			}
			// A non-numeric status is reported with code -1, and a missing status as 404.
			if (theStatusCode != null) {
				try {
					errorData.errorCode = Integer.valueOf(theStatusCode);
				} catch (NumberFormatException nfe) {
					// status code is empty or not numeric
					errorData.errorCode = -1;
				}
			} else {
				theStatusCode = "404";
				errorData.errorCode = 404;
			}
			
			errorData.errorDescription = e.toString();
			
			theListener.ErrorEvent(theStatusCode, errorData);
			
		}
		
	}
	
	private String writeToFile(String theText) {
		String retVal=theText;
		
		try {
			
			// Lines pass through processLine again and are joined with no separator, so the line
			// breaks are removed and lines of zero or one character are dropped.
			String[] lines = theText.split("\\r?\\n");
			
			String lineToWrite = "";
			for (int l = 0; l<lines.length; l++) {
				String fLine = null;
				fLine = lines[l];
				
				fLine = processLine(fLine);
				if ((fLine != null) && (fLine.length() > 1)) {
					lineToWrite += fLine;
				}
				
			}
			
			// This is the location getFileStreamPath uses in GetTextFromApp, so the next read
			// finds this copy; FileOutputStream replaces any earlier content.
			String filePathAndName = theContext.getFilesDir()+"/"+localFileName;
			
			OutputStream output = new FileOutputStream(filePathAndName);
			
			try {
				Logger.log("TermsConditions:writeToFile:" + lineToWrite.getBytes(), 4);
				// getBytes uses the platform default charset.
				output.write(lineToWrite.getBytes());
				output.flush();
			} finally {
				output.close();
			}
			
			retVal = lineToWrite;
			
		} catch (Exception e) {
			Logger.log("TermsConditions:writeToFile:failed:" + e.toString(), 1);
		}
		
		return retVal;
		
	}
	
	private String removeMarkerLines(String theText) {
		// Unlike writeToFile, keeps empty and short lines and ends each kept line with a newline.
		StringBuilder kept = new StringBuilder();
		for (String fLine : theText.split("\\r?\\n")) {
			fLine = processLine(fLine);
			if (fLine != null) {
				kept.append(fLine).append("\n");
			}
		}
		return kept.toString();
	}
	
	private boolean compareLastCheckedDate() {
		boolean retVal=true;
		
		try {
			
			String temp = null;
			// Check is due when no time is stored or the value is empty or unparsable, or when at
			// least one whole day has passed. For example, a check 30 hours ago gives 108,000,000
			// / 86,400,000 = 1 day, so it is due; one 20 hours ago gives 0, so it is not. A stored
			// time in the future is also not due.
			temp = GlobalMobile.getInstance(theContext).getGlobalStringValue(theGlobalLastCheckedName);
			if ((temp != null) && (temp.length() > 0)) {
				
				long amountOfMilliSecondsOnDate=Long.parseLong(temp);
				Calendar cal = Calendar.getInstance();
			    cal.setTimeInMillis(amountOfMilliSecondsOnDate);
			    
			    Calendar currCal = Calendar.getInstance();
				int days = daysBetween(cal.getTime(), currCal.getTime());
			    if (days <= 0) {
			    	retVal=false;
			    }
			    
			}
			
		} catch (Exception e) {
			
		}
		
		return retVal;
	}
	
	private int daysBetween(Date d1, Date d2){
        // Whole days by integer division, truncated toward zero; 86,400,000 fits in an int, so the
        // divisor does not overflow.
        return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
	}
	
	private void setLastCheckedDate() {
		
		try {
			
			//get miliseconds of current date and save it as last checked date
			Calendar cal = Calendar.getInstance();
		    String amountOfMilliSecondsOnDate = String.valueOf(cal.getTimeInMillis());
		    // Saved as decimal epoch milliseconds, the format compareLastCheckedDate parses;
		    // failures are ignored.
		    GlobalMobile.getInstance(theContext).setGlobalStringValue(theGlobalLastCheckedName, amountOfMilliSecondsOnDate, true);
			
		} catch (Exception e) {
			
		}
		
	}
	
	/**
	 * Other reply kinds are ignored by this listener.
	 */
	@Override
	public void LabelReadyEvent(String theStatusCode, String theLabel, String theText) {		
	}

	@Override
	public void PlistReadyEvent(String theStatusCode, String thePlist) {
	}

	@Override
	public void JsonReadyEvent(String theStatusCode, String theJson) {
	}

	@Override
	public void ErrorEvent(String theStatusCode, ErrorData theErrorData) {
		
		Logger.log("TermsConditions:ErrorEvent:statusCode:" + theStatusCode + " ErrorData:" + theErrorData, 4);
		
		//We check App and then bundle for text
		if (!GetTextFromApp(localFileName) && !GetTextFromBundle(localFileName, localFileNameLang)) {
			
			// Errors whose status starts with DLG are wrapped with a dialog label built from that
			// status.
			if (theErrorData != null && theErrorData.errorStatus != null && theErrorData.errorStatus.startsWith("DLG")) {
				DlgErrorData temp = new DlgErrorData(theContext, theErrorData);
				DlgLabel lbl = new DlgLabel(theErrorData.errorStatus);
				temp.setDlgLabel(lbl);
				
				theListener.ErrorEvent(theStatusCode, temp);
				
				return;
			}
			
			theListener.ErrorEvent(theStatusCode, theErrorData);
			
		}
		
	}
	
	void sendErrorEvent(String theStatusCode, ErrorData theErrorData) {
		
		// Builds the event from the errorData field, wrapping it the same way as ErrorEvent when
		// its status starts with DLG.
		if (errorData != null && errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG")) {
			DlgErrorData temp = new DlgErrorData(theContext, errorData);
			DlgLabel lbl = new DlgLabel(errorData.errorStatus);
			temp.setDlgLabel(lbl);
			
			theListener.ErrorEvent(theStatusCode, temp);
			
		} else {
			
			theListener.ErrorEvent(theStatusCode, errorData);
			
		}
		
	}
	
}
