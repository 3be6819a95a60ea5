/*
 * Fetches a quick-tour PNG for the current country, language and drawable level. It looks first in
 * bundled assets, then in the app's files directory, and otherwise asks the server. Callers pass
 * names without an extension and ".png" is appended; each request stores the resulting paths and
 * filename in fields that the lookups and ImageReadyEvent read later. When a download result
 * arrives, ImageReadyEvent hands the bitmap to the QuickTourImageEventListener first and then
 * saves it under the country-language quicktour directory, where GetImageFromApp finds it the next
 * time.
 */
package net.synovo.um.android.api.com.content;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.ImageReadyListener;
import net.synovo.um.android.api.com.listener.QuickTourImageEventListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class QuickTourImage extends SimpleImageContent implements ImageReadyListener
{
	
    /**
     * Replaced by each DownloadTheImage and GetTheImage call; ErrorEvent and ImageReadyEvent
     * report to the latest one.
     */
    QuickTourImageEventListener	theListener;

	String fullCountryLanguageFilePath;
    String fullLanguageFilePath; 
    String localCountryLanguagePath;
    String localLanguagePath;
    String displayPath;
    
    String QuickTourImage;
    String theFilename;

    public QuickTourImage()
    {	
		super();
		// Only the no-argument constructor calls updateData.
		updateData();
	}
    
    public QuickTourImage(String homeCountry, String homeLanguage)
    {
		super(homeCountry,homeLanguage);    	
    }
    
    public void DownloadTheImage(QuickTourImageEventListener listener, String theImageName,JSONObject postData)
    {	
		theListener=listener;
		
		// For example, "step1" becomes "step1.png", stored under
		// US/en/<drawableLevel>/quicktour/step1.png for country "US" and language "en".
		String imageFilename = theImageName+".png";
		theFilename = imageFilename;
		
		localCountryLanguagePath=homeCountry+"/"+homeLanguage+"/"+drawableLevel+"/quicktour/";
		localLanguagePath=homeLanguage+"/"+drawableLevel+"/quicktour/";
		fullCountryLanguageFilePath=localCountryLanguagePath+imageFilename;
		fullLanguageFilePath=localLanguagePath+imageFilename;
	
		try
		{
	        // The caller's postData is sent as given; only the filename passed to DownloadImage
	        // gets the ".png" suffix.
	        DownloadImage(this,7,postData,imageFilename);
		}catch(Exception e){}
    }

    public Bitmap GetTheImage(QuickTourImageEventListener listener, String theImageName)
    {	
		theListener=listener;
		
		theFilename = theImageName+".png";
						
		localCountryLanguagePath=homeCountry+"/"+homeLanguage+"/"+drawableLevel+"/quicktour/";
		localLanguagePath=homeLanguage+"/"+drawableLevel+"/quicktour/";
		fullCountryLanguageFilePath=localCountryLanguagePath+theFilename;
		fullLanguageFilePath=localLanguagePath+theFilename;

		// Assets win over saved files, and both win over the server; each lookup leaves its result
		// in theBitmap.
		if(!this.GetImageFromBundle()) //Not local bundle found.  Look for image in app local directory
		{
		    if(!this.GetImageFromApp()) // No local app image found, download from server
		    {
				try
				{
					JSONObject postData = new JSONObject(); 
					
					// The server is asked for the name with its ".png" extension.
					postData.put("imageName", theFilename);

			       	postData.put("sessionId",sessionId);

					postData.put("country", homeCountry);

					postData.put("lang", homeLanguage);

					postData.put("size", drawableLevel);

					postData.put("device", "a");
					
					String version = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version","");
					if (version != null) 
					{
						// Strips everything but digits and dots, e.g. "v2.1-beta" becomes "2.1".
						version = version.replaceAll("[^0-9.]","");
					}	

					postData.put("release",version);

			        DownloadImage(this,7,postData,theFilename);
				}catch(Exception e){}
	    	}	
	    	else //Use image already in local directory
	    	{
	    		return theBitmap;	
	    	}	
		}
		else //Found image from bundle
		{
			return theBitmap;   		
		}

		// Null means a download was started or failed; a downloaded bitmap arrives only through
		// the listener.
		return null;
     }

    
    public boolean GetImageFromApp()
    {
		boolean retVal=true;
				
		String theFullFileString="";
	
		try
		{	
	    	Logger.log("QuickTourImage:Looking for image in app directories",4);
			
			// This equals getFilesDir() plus fullCountryLanguageFilePath, because both are built
			// from the same fields.
			theFullFileString = theContext.getFilesDir()+"/"+localCountryLanguagePath+theFilename;
			File newFile = new File(theFullFileString);
			
			if (!newFile.exists())
			{
				theFullFileString = theContext.getFilesDir()+"/"+localLanguagePath+theFilename;
				newFile = new File(theFullFileString);
			}
			
			if (newFile.exists())
			{   
		    	theBitmap = BitmapFactory.decodeFile(theFullFileString);
		    	if (theBitmap == null)
		    	{
		    		retVal=false;
		    	}

		    	Logger.log("QuickTourImage:GetImageFromApp:Image:"+theFullFileString+" exists in app directory",4);
			}
			else
			{
				retVal=false;
				Logger.log("QuickTourImage:GetImageFromApp:Image:"+theFullFileString+" does not exist in app directory",4);
			}
		}catch(Exception e){
			Logger.log("QuickTourImage:GetImageFromApp:Exception:error occurred while reading image file:"+theFullFileString+":Error:"+e.toString(),1);
			retVal = false;
		}
		
		return retVal;
    }
    
    
    /**
     * Returns true when either asset path opens, even if decoding yields null.
     */
    public boolean GetImageFromBundle()
    {
		AssetManager	theAssets = null;
		
		InputStream is;
		
		boolean retVal=true;
		
		try
		{
			theAssets = theContext.getAssets();
		
			Logger.log("QuickTourImage:GetImageFromBundle:Path:"+fullCountryLanguageFilePath,4);
			is= theAssets.open(fullCountryLanguageFilePath);
			this.theBitmap=BitmapFactory.decodeStream(is);
			is.close();
		}
		catch(IOException e)
		{
			try
			{
				// Reached only when the country-language asset throws IOException.
				is= theAssets.open(fullLanguageFilePath);
				this.theBitmap=BitmapFactory.decodeStream(is);
				is.close();
			}catch(Exception x){
				Logger.log("QuickTourImage:GetImageFromBundle:Exception:error occurred while reading image file:"+theFilename+":Error:"+x.toString(),1);
				retVal = false;
			}
		}catch(Exception e){
			Logger.log("QuickTourImage:GetImageFromBundle:Exception:error occurred while reading image file:"+theFilename+":Error:"+e.toString(),1);
			retVal = false;
		}
		
		return retVal;
    }
    

    @Override
    public void ImageReadyEvent(String statusCode, Bitmap Image, String theTempFilename)
    {
    	String theFileString;
    	
		try
		{
			// The listener is told before the save, so it gets the bitmap even when writing fails,
			// but an exception from the listener skips the save.
			theListener.QuickTourImageReadyEvent("200",Image, theTempFilename);
			
			theFileString = theContext.getFilesDir()+"/"+localCountryLanguagePath;
			File theDirectory = new File(theFileString);
			
			boolean directoryCreated=true;
			
			if(!theDirectory.isDirectory())
			{	
				Logger.log("ImageReadyEvent:Attempting to create directory:"+theFileString,4);
				// If mkdirs returns false, the image stays unsaved and only a log line records it.
				directoryCreated=theDirectory.mkdirs();
			}
			
			if(directoryCreated)
			{
				String newFile = theFileString+theFilename;
			
				Logger.log("ImageReadyEvent:Trying to create file:"+newFile,4);
				
				// FileOutputStream(String) truncates any existing file of the same name.
				OutputStream theOut = new FileOutputStream(newFile);
				Logger.log("ImageReadyEvent:After creating OutputFileStream",4);
				try
				{
					Image.compress(Bitmap.CompressFormat.PNG, 90,theOut);
					
					Logger.log("ImageReadyEvent:After file compression",4);
						
					theOut.flush();
				}
				finally
				{
					// Closing in finally releases the file even when compress or flush throws.
					theOut.close();
				}
			}
			else
			{
				Logger.log("ImageReadyEvent:Unable to create directory:"+theFileString,4);
			}
				
		}catch(Exception e) {
			Logger.log("Exception Occurred:CreditCardImage:ImageReadyEvent:"+e.toString(),1);
		}
    }

    /**
     * Empty body; this class does not use zip results.
     */
    @Override
    public void ZipReadyEvent(String statusCode,
    		ArrayList<String> imageList, String MoversCode)
    {
    }

    @Override
    public void ErrorEvent(String statusCode, ErrorData errorData)
    {
		Logger.log("QuickTourImage:ErrorEvent:statusCode:"+statusCode+" ErrorData:"+errorData.toString(),4);
    	// Forwards the server error unchanged to the listener's ErrorEvent.
    	theListener.ErrorEvent(statusCode,errorData);
    }
}
