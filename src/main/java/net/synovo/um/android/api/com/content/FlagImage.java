package net.synovo.um.android.api.com.content;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.FlagImageEventListener;
import net.synovo.um.android.api.com.listener.ImageReadyListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

/**
 * @file FlagImage.java
 *
 * @brief Class enables retrieval of flag image.
 */
public class FlagImage extends SimpleImageContent implements ImageReadyListener {

	FlagImageEventListener theListener;
	String theCountry;
	String displayType;
	String localFileName;
	String fullFilePath;
	String localPath;
	/**
	 * Creates the flag image content and loads its settings.
	 */
	public FlagImage() {
		super();
		// "ImageDisplayType" is read once here. When it equals "true" in any case, flag paths get
		// the drawableLevel folder in front.
		displayType = GlobalMobile.getInstance(theContext).getGlobalStringValue("ImageDisplayType", "");
		updateData();
	}

	/**
	 * Creates the flag image content with the given name and type.
	 * @param contentName
	 * @param contentType
	 */
	public FlagImage(String contentName, String contentType) {

		super(contentName, contentType);
		displayType = GlobalMobile.getInstance(theContext).getGlobalStringValue("ImageDisplayType", "");
	}

	/** Downloads the flag image from the request.
	 * @param theListener
	 * @param country
	 * @param postParams
	 */
	public void DownloadTheImage(FlagImageEventListener theListener,String country,JSONObject postParams)
	{
		this.theListener = theListener;
		theCountry = country;
	
		localFileName = theCountry + ".png";
		
		localPath = "flags/";
		// Paths are kept in fields because ImageReadyEvent reads localPath and localFileName
		// later. A second request on the same instance before the first answers changes where the
		// first image is saved. For example, country "US" gives "flags/US.png", or
		// "<drawableLevel>/flags/US.png" when displayType is "true".
		fullFilePath = "flags/" + theCountry + ".png"; 
		if(displayType.equalsIgnoreCase("true"))
		{	
			localPath = drawableLevel + "/flags/";  
			fullFilePath =  drawableLevel + "/flags/" + theCountry + ".png"; 
		}
		// Failures here are logged and CountryFlags is told; the listener is not.
		try{
			DownloadImage(this, 0,postParams, country);
		}
		catch(Exception e)
		{
			Logger.log("FlagImage:DownloadTheImage Exception:" + e.toString(), 1);
			CountryFlags.getInstance(theContext).flagRetrievalReceived(country);
		}
		
	}
	/**
	 * Checks if flag image is present in app or bundle, otherwise requests it from the server
	 * @param theListener
	 * @param country
	 * @return isImage
	 */
	public Bitmap GetTheImage(FlagImageEventListener theListener, String country) {
		Bitmap isImage = null;
		this.theListener = theListener;
		theCountry = country;

		JSONObject postParams;
		localFileName = country + ".png";
		localPath = "flags/";
		fullFilePath = "flags/" + country + ".png";

		if (displayType.equalsIgnoreCase("true")) {
			localPath = drawableLevel + "/flags/";
			fullFilePath = drawableLevel + "/flags/" + country + ".png";
		}

		Logger.log("FlagImage:GetTheImage:" + fullFilePath, 4);

		// The files dir is tried before assets, and assets only when that misses. A hit returns
		// the bitmap at once. A miss returns null, and the image arrives later through
		// FlagReadyEvent.
		if (GetImageFromApp(country) || GetImageFromBundle(country)) {
			Logger.log("FlagImage:GetTheImage:returning the bitmap", 4);
			isImage = theBitmap;
		} else {
			// Download the image from the server
			try {
				postParams = new JSONObject();
				postParams.put("flagCountry", country);
				postParams.put("country", homeCountry);
				postParams.put("sessionId", sessionId);
				postParams.put("lang", homeLanguage);
				postParams.put("contentDate", contentDate);
				postParams.put("imageType", drawableLevel);
				Logger.log("FlagImage:GetTheImage from Download:", 4);
				DownloadImage(this, 0, postParams, country);
			} catch (Exception e) {
				Logger.log(
						"FlagImage:GetTheImage Exception:" + e.toString(),
						1);

			}
		}
		return isImage;
	}

	/**
	 * Gets the flag images from the application
	 * @param theCc
	 * @return
	 */
	public boolean GetImageFromApp(String theCc) {
		// theCc is not used; the path comes from fullFilePath, so the caller must set it first.
		// Returns true only when the file exists and decodeFile yields a bitmap.
		boolean theValue = true;
		String currentFile = "";
		try {

			Logger.log("FlagImage:Looking for image in app directories",
					4);
			currentFile = theContext.getFilesDir() + "/" + this.fullFilePath;
			File testFile = new File(currentFile);
			if (testFile.exists()) {
				theBitmap = BitmapFactory.decodeFile(currentFile);
				theValue = theBitmap != null;
				Logger.log("GetImageFromApp:Image:" + currentFile + " exists in app directory", 4);
			} else {
				Logger.log("GetImageFromApp:Image:" + currentFile + " does not exist in app directory",	4);
				theValue = false;
			}
		} catch (Exception e) {
			Logger.log("FlagImage:GetImageFromApp:Exception:error occurred while reading image file:"+ currentFile + ":Error:" + e.toString(),1);
			theValue = false;
		}
		return theValue;
	}

	/**
	 * Gets the flag images from bundle
	 * @param theCc
	 * @return 
	 */
	public boolean GetImageFromBundle(String theCc) {
		
		AssetManager aM;
		boolean theValue = true;
		
		try {
			aM = theContext.getAssets();
			Logger.log("FlagImage:GetImageFromBundle:Path:" + fullFilePath,4);
			// AssetManager.open throws for a missing asset, which lands in the catch and returns
			// false.
			InputStream is = aM.open(fullFilePath);
			theBitmap = BitmapFactory.decodeStream(is);
			is.close();
		}
		
		catch (Exception e) {
			Logger.log("FlagImage:GetImageFromBundle:Exception:error occurred while reading image file:"+fullFilePath+":Error:"+ e.toString(),1);
			theValue = false;
		}
		return theValue;					
	}

	/**
	 * Notifies when image is available from server
	 */
	@Override
	public void ImageReadyEvent(String statusCode, Bitmap theIcon,String theCc) {
		try {
			boolean success = true;
			// The listener always gets "200" and the bitmap before anything is saved, whatever
			// statusCode says. A failed save never reaches it.
			theListener.FlagReadyEvent("200", theIcon);	
			
			// localPath ends with "/", so appending localFileName below forms the full file name.
			final String path = theContext.getFilesDir() + "/" + localPath;			
			// Create the path to the images file if it does not exist
			final File dir = new File( path );
			if( !dir.isDirectory() ) {
				Logger.log("ImageReadyEvent:Attempting to create directory:"+path,4);
				success = dir.mkdirs();
			}
			if( !success ) {
				Logger.log("ImageReadyEvent:Unable to create directory:"+path,4);	
			}
			else {
			File imageFile = null;
			Logger.log("ImageReadyEvent:Checking if file exists:"+path,4);	
			try{
			 Logger.log("ImageReadyEvent:Checking if file exists:"+path,4);	
		    // check and delete the existing file
			 imageFile = new File( path, localFileName );
			if( imageFile.exists() )
		  {
			imageFile.delete();
			Logger.log("ImageReadyEvent:File exists:Deleted:"+localFileName, 1 );
		  }
			}catch(Exception e)
			{
				Logger.log("ImageReadyEvent:Error Checking if file exists:Exception:" + e.toString(), 1);
			}
			final String thePath = path + localFileName;
								
				Logger.log("ImageReadyEvent:Trying to create file:"+thePath, 4);
				OutputStream fOut = new FileOutputStream(thePath);
				boolean written = false;
				try {
				Logger.log("ImageReadyEvent:After creating OutputFileStream", 4);
				// PNG is lossless, so the quality value 90 is ignored.
				theIcon.compress(Bitmap.CompressFormat.PNG, 90, fOut); 
				Logger.log("ImageReadyEvent:After file compression",4);
				fOut.flush();
				written = true;
				} finally {
				fOut.close();
				if (!written) {
					new File(thePath).delete();
				}
				// Reached whether or not the file was written.
				CountryFlags.getInstance(theContext).flagRetrievalReceived(theCc);
				}
				
		}
		
		}
		catch(Exception e)
		{
			Logger.log("Exception Occurred:FlagImage:ImageReadyEvent:"+e.toString(), 4);
		}
	}
	
    void sendErrorEvent(String statusCode, ErrorData errorData)
    {
    	// Statuses beginning "DLG" are wrapped in DlgErrorData carrying a DlgLabel for that
    	// status. Everything else, including null, passes through unchanged.
    	if (errorData != null && errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG"))
    	{
    		DlgErrorData dlgErrorData = new DlgErrorData(theContext, errorData);
    		dlgErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
    		theListener.ErrorEvent(statusCode, dlgErrorData);
    	}
    	else
    		theListener.ErrorEvent(statusCode, errorData);
    }

	@Override
	public void ErrorEvent(String statusCode, ErrorData errorData) {
		// errorData must be non-null: it is dereferenced here before sendErrorEvent's null check.
		Logger.log("FlagImage:ErrorEvent:statusCode:"+statusCode+" ErrorData:"+errorData.toString(), 4);
		sendErrorEvent(statusCode, errorData);
		// theCountry is set by DownloadTheImage and GetTheImage to the country last requested.
		CountryFlags.getInstance(theContext).flagRetrievalReceived(theCountry);
	}

	@Override
	public void ZipReadyEvent(String statusCode, ArrayList<String> zipList,
			String country) {
		
	}
	
}
