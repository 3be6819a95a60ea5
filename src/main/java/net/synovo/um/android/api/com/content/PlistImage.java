/*
 * Loads one image for the current country, language, drawable level and optional plist type. It
 * tries the app's bundled assets first, then a saved copy in the app's files directory, and
 * finally a server download. Each public entry point rebuilds the country-language and
 * language-only relative paths into fields, and the bundle lookup, the app lookup and the save
 * step all read those fields, so they act on whatever the most recent request set. For a download
 * this object is passed to DownloadImage as its listener, and ImageReadyEvent writes the bitmap as
 * PNG under the country-language path and then notifies the PlistImageEventListener. GetNewImage
 * adds a content-date check that can skip the download.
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
import net.synovo.um.android.api.com.listener.PlistImageEventListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class PlistImage extends SimpleImageContent implements ImageReadyListener 
{
	
    /**
     * Receives the ready and error callbacks; DownloadTheImage, GetNewImage and GetTheImage each
     * replace it.
     */
    PlistImageEventListener	theListener;

	/**
	 * The full paths end in imageName, while the local paths end in a slash and serve as
	 * directories under getFilesDir() or the assets root.
	 */
	String fullCountryLanguageFilePath;
    String fullLanguageFilePath; 
    String localCountryLanguagePath;
    String localLanguagePath;
    String displayPath;
    String imageName;
    String QuickTourImage;
    String theFilename;
    /**
     * Extra directory segment under the drawable level; it stays empty unless the plist-type
     * constructor sets it.
     */
    String plistType="";

    public PlistImage()
    {	
		super();

		imageName="";
		// The country and language constructor below does not call updateData and leaves imageName
		// null.
		updateData();
	}
    
    public PlistImage(String pListType)
    {
		super();

		this.plistType=pListType;
		imageName="";
		updateData();
	}
    
    public PlistImage(String homeCountry,String homeLanguage)
    {
		super(homeCountry,homeLanguage);
    }
	
    public void DownloadTheImage(PlistImageEventListener listener, String theImageName,JSONObject postData)
    {	
		theListener=listener;
		
		imageName = theImageName;
		
		// Unlike GetTheImage, this method appends the type segment even when plistType is empty.
		localCountryLanguagePath=homeCountry+"/"+homeLanguage+"/"+drawableLevel+"/"+plistType+"/";
		localLanguagePath=homeLanguage+"/"+drawableLevel+"/"+plistType+"/";
		fullCountryLanguageFilePath=localCountryLanguagePath+imageName;
		fullLanguageFilePath=localLanguagePath+imageName;
	
		try
		{
	        theFilename=theImageName;
	        // The caller's postData is sent unchanged, and any exception thrown here is swallowed
	        // without telling the listener.
	        DownloadImage(this,7,postData,theImageName);
		}catch(Exception e){}
    }

    public Bitmap GetNewImage(PlistImageEventListener listener, String theImageName, String contentDate)
    {	
		theListener=listener;
		imageName = theImageName;
	
		theFilename=theImageName;
				
		localCountryLanguagePath=homeCountry+"/"+homeLanguage+"/"+drawableLevel+"/"+plistType+"/";
		localLanguagePath=homeLanguage+"/"+drawableLevel+"/"+plistType+"/";
		fullCountryLanguageFilePath=localCountryLanguagePath+imageName;
		fullLanguageFilePath=localLanguagePath+imageName;

		Logger.log("PlistImage:GetNewImage:"+theImageName,4);
		Logger.log("PlistImage:ContentDate:"+contentDate,4);


		// The stored date is keyed per country, language and image, e.g. "US", "en" and "card.png"
		// give "US_en_card.png_ContentDate".
		String contentDateGlobalVarName = homeCountry+"_"+homeLanguage+"_"+imageName+"_"+"ContentDate";

		String lastContentDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(contentDateGlobalVarName,null);			

		// With no stored date, the download always runs.
		if (lastContentDate!=null) 
		{			
			// Both dates must be decimal long strings; a null or non-numeric value makes
			// Long.valueOf throw NumberFormatException outside the try, which reaches the caller.
			Long lastContentDateInMillis = Long.valueOf(lastContentDate); 
			
			Long newContentDateInMillis = Long.valueOf(contentDate);

			// Content is not newer than what is stored, so use the existing image
			if (newContentDateInMillis <= lastContentDateInMillis) {
				// A new date equal to or older than the stored one (e.g. 1700 against a stored
				// 1700) takes the cached route, and GetTheImage may still download if neither
				// assets nor files hold the image.
				return this.GetTheImage(listener,theImageName, contentDate);	
			}
		}	

		try
		{
			JSONObject postData = new JSONObject(); 

			postData.put("imageName", theImageName);

	       	postData.put("sessionId",sessionId);

			postData.put("country", homeCountry);

			postData.put("lang", homeLanguage);

			postData.put("size", drawableLevel);

			// The device field is always the literal "a", and size carries drawableLevel.
			postData.put("device", "a");

			String version = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version","");
			if (version != null) 
			{
				// Keeps only digits and dots, e.g. "v2.1-beta" becomes "2.1".
				version = version.replaceAll("[^0-9.]","");
			}	

			postData.put("release",version);

	        DownloadImage(this,7,postData,theImageName);
		}catch(Exception e){}
		
		// Null means a download was started or failed; the bitmap reaches the caller only through
		// the listener.
		return null;
    }

    public Bitmap GetTheImage(PlistImageEventListener listener, String theImageName, String contentDate)
    {    	
		theListener=listener;
		imageName = theImageName;
	
		
		theFilename=theImageName;
				
		localCountryLanguagePath=homeCountry+"/"+homeLanguage+"/"+drawableLevel+"/";
		localLanguagePath=homeLanguage+"/"+drawableLevel+"/";

		// The type segment is added only when plistType is non-empty, so a default instance looks
		// up US/en/<level>/name.
		if(plistType != null && plistType.length() > 0)
		{
			localCountryLanguagePath=homeCountry+"/"+homeLanguage+"/"+drawableLevel+"/"+plistType+"/";
			localLanguagePath=homeLanguage+"/"+drawableLevel+"/"+plistType+"/";
		}
		
		fullCountryLanguageFilePath=localCountryLanguagePath+imageName;
		fullLanguageFilePath=localLanguagePath+imageName;

		Logger.log("PlistImage:GetTheImage:"+theImageName,4);
		
		// Assets take priority over saved files, and both take priority over the server; each
		// lookup leaves its result in theBitmap.
		if(!this.GetImageFromBundle()) //Not local bundle found.  Look for image in app local directory
		{
		    if(!this.GetImageFromApp()) // No local app image found, download from server
		    {
				try
				{
					JSONObject postData = new JSONObject(); 

					postData.put("imageName", theImageName);

			       	postData.put("sessionId",sessionId);

					postData.put("country", homeCountry);

					postData.put("lang", homeLanguage);

					postData.put("size", drawableLevel);

					postData.put("device", "a");

					String version = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version","");
					if (version != null) 
					{
						version = version.replaceAll("[^0-9.]","");
					}	

					postData.put("release",version);

			        DownloadImage(this,7,postData,theImageName);
				}catch(Exception e){}
	    	}	
	    	else //Use image already in local directory
	    	{
	    		return theBitmap;	
	    	}	
		}
		else //Found image from bundle
		{
			// This can be null if the asset opened but did not decode, because GetImageFromBundle
			// counts a successful open as success.
			return theBitmap;   		
		}

		return null;
     }

 	/**
 	 * Returns true only when one of the two files exists and decodes into theBitmap.
 	 */
 	public boolean GetImageFromApp()
    {
		boolean retVal=true;
				
		String theFullFileString="";
	
		try
		{	
	    	Logger.log("PlistImage:Looking for image in app directories",4);
	    	
				// getFilesDir() is joined by string concatenation into an absolute path under the
				// app's private storage.
				theFullFileString = theContext.getFilesDir()+"/"+fullCountryLanguageFilePath;
				File lang_newFile = new File(theFullFileString);

				// Fall back to the language-only path
				if (!lang_newFile.exists())
				{
						theFullFileString = theContext.getFilesDir()+"/"+fullLanguageFilePath;
						lang_newFile = new File(theFullFileString);
				}

				if (lang_newFile.exists())
				{
						// decodeFile returns null for an unreadable or non-image file, which makes
						// the method return false.
						theBitmap = BitmapFactory.decodeFile(theFullFileString);
						if (theBitmap == null)
						{
							retVal=false;
						}
						Logger.log("PlistImage:GetImageFromApp:Image:"+theFullFileString+" exists in app directory",4);
				}
				else
				{
						retVal=false;
						Logger.log("PlistImage:GetImageFromApp:Image:"+theFullFileString+" does not exist in app directory",4);
				}

		}catch(Exception e){
			Logger.log("PlistImage:GetImageFromApp:Exception:error occurred while reading image file:"+theFullFileString+":Error:"+e.toString(),1);
			retVal = false;
		}
		
		return retVal;
    }
    
    
    /**
     * Returns false only when neither asset path can be opened or the first attempt fails with a
     * non-IO exception.
     */
    public boolean GetImageFromBundle()
    {
		AssetManager	theAssets = null;
		
		InputStream 	is;
		
		boolean 	retVal=true;
		
		String		theFilenameString = "";
		
		try
		{
			theAssets = theContext.getAssets();
		
			Logger.log("PlistImage:GetImageFromBundle:Path:"+fullCountryLanguageFilePath,4);
		
			theFilenameString = fullCountryLanguageFilePath;
		
			// Asset paths are relative to the assets root and carry no leading slash.
			is= theAssets.open(theFilenameString);
			this.theBitmap=BitmapFactory.decodeStream(is);
			is.close();
		}
		catch(IOException e)
		{
			try
			{
				Logger.log("PlistImage:GetImageFromBundle:"+fullLanguageFilePath+": IOException:"+e.toString(),4);
				// The IOException from the country-language asset triggers this fallback to the
				// language-only asset.
				theFilenameString = fullLanguageFilePath;
				is= theAssets.open(theFilenameString);
				if(is!=null)
				{
					this.theBitmap=BitmapFactory.decodeStream(is);
				}
				else
				{
					Logger.log("PlistImage:InputStream to:"+theFilenameString+": is null",4);
				}
				is.close();
			}catch(Exception x){
				Logger.log("PlistImage:GetImageFromBundle:Exception:error occurred while reading image file:"+theFilenameString+":Error:"+x.toString(),1);
				retVal = false;
			}
		}catch(Exception e){
			Logger.log("PlistImage:GetImageFromBundle:Exception:error occurred while reading image file:"+theFilenameString+":Error:"+e.toString(),1);
			retVal = false;
		}
		
		return retVal;
    }

    /**
     * statusCode and theTempFilename are ignored; the file is named from theFilename of the last
     * request and overwrites any earlier copy because append is false.
     */
    @Override
    public void ImageReadyEvent(String statusCode, Bitmap Image, String theTempFilename)
    {
		try
		{
			String theFileString = theContext.getFilesDir()+"/"+localCountryLanguagePath;
			File theDirectory = new File(theFileString);
			
			boolean directoryCreated=true;
			
			if(!theDirectory.isDirectory())
			{	
				Logger.log("ImageReadyEvent:Attempting to create directory:"+theFileString,4);
				// mkdirs creates any missing parents; if it returns false the image is not saved,
				// but the listener is still notified below.
				directoryCreated=theDirectory.mkdirs();
			}
			
			if(directoryCreated)
			{
				String newFile = theFileString+theFilename;
				
				Logger.log("PlistImage:ImageReadyEvent:Trying to create file:"+newFile,4);		
	
				OutputStream theOut = new FileOutputStream(newFile,false);
				try
				{
	
				Logger.log("ImageReadyEvent:After creating OutputFileStream",4);
				
				// PNG is lossless, so Bitmap.compress ignores the quality value 90.
				Image.compress(Bitmap.CompressFormat.PNG, 90,theOut);
				
				Logger.log("PlistImage:ImageReadyEvent:After file compression",4);
					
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
	
			// Always reports "200", whatever status arrived; it is skipped if any earlier step
			// throws.
			theListener.PlistImageReadyEvent("200",imageName,Image);
		}catch(Exception e) {
			Logger.log("PlistImage:Exception Occurred:CreditCardImage:ImageReadyEvent:" + e.toString(),1);
		}
    }

    /**
     * Empty body; this class does not use zip results.
     */
    @Override
    public void ZipReadyEvent(String statusCode,
    		ArrayList<String> imageList, String baseDirectory)
    {
    }

    @Override
    public void ErrorEvent(String statusCode, ErrorData errorData)
    {
		Logger.log("PlistImage:ErrorEvent:statusCode:"+statusCode+" ErrorData:"+errorData.toString(),4);
    	// Forwards the server error unchanged to the plist listener.
    	theListener.PlistImageErrorEvent(statusCode,errorData);
    }
}
