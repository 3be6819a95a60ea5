/*
 * Fetches the DNIS-to-weather mapping text from the server and relays the outcome to a
 * WeatherDnisTextEventListener. GetTheText records where the mapping file exists, builds a post
 * body of content date, session id and release, and starts a download with this object as the
 * TextReadyListener, so the reply returns through TextReadyEvent. Successful checks store
 * timestamps in GlobalMobile: a per-country last-checked time and, when new text arrives, the
 * WeatherDnisContentDate that the no-argument constructor later sends as contentDate. Failures go
 * through sendErrorEvent, which turns DLG statuses into dialog errors.
 */
package net.synovo.um.android.api.com.content;

import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.listener.WeatherDnisTextEventListener;
import net.synovo.um.android.api.com.util.ConvertTime;
import net.synovo.um.android.api.com.util.Logger;

public class WeatherDnisInfo extends ComplexTextContent implements TextReadyListener {
	/**
	 * GetTheText does not reset this, so a later call that finds no file keeps the earlier result.
	 */
	int haveFile = NO_FILE_FOUND;
	public static final int FILE_IN_APP = 1;
	public static final int FILE_IN_BUNDLE = 2;
	public static final int NO_FILE_FOUND = -1;
	WeatherDnisTextEventListener theListener;
	String localFileName;
	/**
	 * Field initializers run after the superclass constructor, so errorData and country depend on
	 * theContext already being set there.
	 */
	ErrorData errorData = new ErrorData(theContext);
	String lang;
	String country = AppSettings.getInstance(theContext).getHomeCountry();
	/**
	 * Built once in the constructor from the home country at that time. GetTheText refreshes
	 * country but not this key.
	 */
	String theGlobalLastCheckedName;
	
	
	
	public WeatherDnisInfo (String theLocale,String theSessionId){
		super (theLocale,theSessionId);
		// theLastUpdated is only logged here. Unlike the no-argument constructor, this one does
		// not copy it into contentDate.
		String theLastUpdated = GlobalMobile.getInstance(theContext).getGlobalStringValue("WeatherDnisContentDate", null);
		theGlobalLastCheckedName = country+"_WeatherDnisLastcheckedDate";
		if (theLastUpdated!=null){
			Logger.log("WeatherDnisInfo:ContentDate:setting to:"+theLastUpdated,4);
		}else{
			theLastUpdated="";
		}
		Logger.log("WeatherDnis:ContentDate:"+theLastUpdated,4);
		
		updateData();


		
    }
	
	public WeatherDnisInfo (){
		String theLastUpdated = GlobalMobile.getInstance(theContext).getGlobalStringValue("WeatherDnisContentDate", null);
		theGlobalLastCheckedName = country+"_WeatherDnisLastCheckedDate";
		if (theLastUpdated!=null){
			Logger.log("WeatherDnisInfo:ContentDate:setting to:"+theLastUpdated,4);
			contentDate=theLastUpdated;
		}else{
			contentDate="";
		}
		Logger.log("WeatherDnisInfo:ContentDate:"+contentDate,4);
		
		updateData();

    }
	
	public void  GetTheText(WeatherDnisTextEventListener theListener){
		try{
			this.theListener = theListener;
			country = AppSettings.getInstance(theContext).getHomeCountry();
			localFileName = "DnisToWeatherConfig.data";
			
			// App storage is checked first, so a copy there takes precedence over the asset copy.
			if(HaveFileInApp(localFileName)){
				haveFile = FILE_IN_APP;
			}else if(HaveFileInBundle(localFileName)){
				haveFile = FILE_IN_BUNDLE;
			}
			
			String theVersion;
			HashMap<String, String> postData =  new HashMap<String, String>();
			postData.put("contentDate", contentDate);
			postData.put("sessionId", sessionId);
			theVersion = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version", "");
			if (theVersion!=null){
				// Only digits and dots are kept, so "v2.4.1-beta" becomes "2.4.1". A null version
				// leaves release null, and the JSON conversion in DownloadText then omits that
				// key.
				theVersion = theVersion.replaceAll("[^0-9.]", "");
			}
			postData.put("release", theVersion);
			
			Logger.log("WeatherDnisInfo:GetTheText:Calling DownloadText",4);				
			// Passing this as the listener routes the server reply into TextReadyEvent. Any
			// exception before this point is only logged, and the listener hears nothing.
			DownloadText(this,8,postData);

		}catch(Exception e){
			Logger.log("WeatherDnisInfo:GetTheText:Exception:"+e.toString(),1);				
		}
	}
	
	public boolean HaveFileInApp(String theFileName){
	  boolean result = false;
	  try{
		Logger.log("WeatherDnisInfo:loading local app file:"+theFileName,4);				

	    // getFileStreamPath resolves the name inside the app's private files directory. Only
	    // existence is checked, not content.
	    if(theContext.getFileStreamPath(theFileName).exists()){
		    result = true;
	    }
	  }catch(Exception e){
		  Logger.log("WeatherDnisInfo:LoadAppFile:Exception:error occurred while reading weather dnis file:"+e.toString(),1);
	  }
	  return result;
	}
	
	public boolean HaveFileInBundle(String theFileName){
		// Starts true and is cleared when the asset reports no available bytes or cannot be opened
		// on the retry below.
		boolean result = true;
		
		InputStream in = null;
		try{
			in = theContext.getAssets().open(theFileName);
			if(in.available()<=0){
				result = false;
			}
			in.close();
		}catch(Exception e){
			Logger.log("WeatherDnisInfo:HaveFileInBundle:Failed to open file:"+theFileName+": Exception:"+e.toString(),3);
			// On failure the asset is opened once more. A second failure, or zero available bytes,
			// returns false.
			try{
				if(in!=null){
					in.close();
				}
				in = theContext.getAssets().open(theFileName);
				try{
					if(in.available()<=0){
						result = false;
					}
				}finally{
					in.close();
				}
			}catch(Exception e1){
			   Logger.log("WeatherDnisInfo:HaveFileInBundle:Failed to open file:"+theFileName+": Exception:"+e1.toString(),3);
			   result = false;
			}
		}
				
		return result;
	}


	@Override
	public void TextReadyEvent(String statusCode, String errorDescription) {
		// This is where data will be returned if server has a new file
		// errordescription will have the file contents
		Logger.log("WeatherDnisInfo:TextReadyEvent:"+statusCode,4);

		try{
			// A 304 counts as a successful check with no new content: the last-checked time is
			// stored and the listener gets empty text.
			if(statusCode.equalsIgnoreCase("304")){
				//no updates...proceed
				setLastcheckedDate();
				theListener.WeatherDnisReadyEvent(statusCode, "");
			
		     }else if(Integer.valueOf(statusCode)==200){
			   try{
				   // all good, let's continue...
				   if(errorDescription!=null && errorDescription.length()>0){
				   	  // Only a non-empty 200 body advances WeatherDnisContentDate, so the next
				   	  // no-argument construction sends the newer date. An empty 200 is forwarded
				   	  // without touching either stored value.
				   	  setLastcheckedDate();
					  String lastChecked = ConvertTime.getCurrentUnixDateTime();
					  if(lastChecked !=null)
					  GlobalMobile.getInstance(theContext).setGlobalStringValue("WeatherDnisContentDate", lastChecked,true);
				   }
				   theListener.WeatherDnisReadyEvent(statusCode, errorDescription);
				}catch(Exception e){
				    Logger.log("WeatherDnisInfo:Error Saving File:"+e.toString(),1);
                }
		    }else{
				// Any other status, for example "500", becomes errorCode 500 with the server's
				// description and goes out through sendErrorEvent.
				errorData.errorCode = Integer.valueOf(statusCode);
				errorData.errorDescription = errorDescription;
				Logger.log("WeatherDnisInfo:TextReadyEvent:statusCode:"+statusCode+" ErrorData:"+errorData.toString(),4);	
				sendErrorEvent(statusCode,errorData);
		    } 
		}catch(Exception e){
			Logger.log("Exception Occurred:WeatherDnisInfo:TextReadyEvent:"+e.toString(),1);
			try{
				errorData.errorCode = Integer.valueOf(statusCode);
			}catch(NumberFormatException nfe){
				// status code is empty or not numeric
				errorData.errorCode = -1;
			}
			// The exception text replaces any server description.
			errorData.errorDescription = e.toString();
			sendErrorEvent(statusCode,errorData);
		}
	}

	@Override
	public void LabelReadyEvent(String statusCode, String theName, String theValue) {
		
	}

	@Override
	public void ErrorEvent(String statusCode, ErrorData errorData) {
		Logger.log("WeatherDnisInfo:ErrorEvent:statusCode:"+statusCode+" ErrorData:"+errorData.toString(),4);
		theListener.ErrorEvent(statusCode, errorData);
	}

	@Override
	public void PlistReadyEvent(String statusCode, String errorDescription) {
		
	}

	@Override
	public void JsonReadyEvent(String statusCode, String errorDescription) {
		
	}
	
	void sendErrorEvent(String statusCode,ErrorData errorData){
		// Statuses starting with DLG are wrapped in DlgErrorData carrying a DlgLabel built from
		// that status. All others pass to the listener unchanged.
		if ((errorData != null) && (errorData.errorStatus!=null) && (errorData.errorStatus.startsWith("DLG"))){
		    DlgErrorData theErrorData = new DlgErrorData(theContext, errorData);
			theErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
			theListener.ErrorEvent(statusCode,theErrorData);
			return;
		}else{
			theListener.ErrorEvent(statusCode,errorData);
		}	
		
	}
	
	private void setLastcheckedDate(){
		try{
			Calendar calendar = Calendar.getInstance();
			// Stored as text holding milliseconds since the epoch under the per-country key. Any
			// failure is ignored, so it never interrupts reply handling.
			String theLastCheckedDate = String.valueOf(Long.valueOf(calendar.getTimeInMillis()));

			GlobalMobile.getInstance(theContext).setGlobalStringValue(theGlobalLastCheckedName, theLastCheckedDate,true);
		}catch(Exception e){
			
		}
	}

}
