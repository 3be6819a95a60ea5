package net.synovo.um.android.api.com.content;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.CreditCardImageEventListener;
import net.synovo.um.android.api.com.listener.ImageReadyListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

/**
 * The Class CreditCardImage.
 */
public class CreditCardImage extends SimpleImageContent implements ImageReadyListener  {

	/** The listener. */
	CreditCardImageEventListener theListener;	
	
	/** The full file path. */
	String fullFilePath;
	
	/** The local file name. */
	String localFileName;
	
	/** The local path. */
	String localPath;
	
	/** The flag that controls which image is returned. */
	String displayPath;
	
	
	/** The Constant UP_STATE. */
	public static final String UP_STATE = "up";									
	
	/** The Constant DOWN_STATE. */
	public static final String DOWN_STATE = "on";
	
	/** The Constant DISABLED_STATE. */
	public static final String DISABLED_STATE = "off";
	
	/** The Constant OVER_UP_STATE. */
	public static final String OVER_UP_STATE = "overUp";
	
	/** The Constant OVER_DOWN_STATE. */
	public static final String OVER_DOWN_STATE = "overOn";

	
	/**
	 * Instantiates a new credit card image.
	 */
	public CreditCardImage(){
		super();
		updateData();
		
		// get the path for the images that are displayed
		displayPath = GlobalMobile.getInstance(theContext).getGlobalStringValue("ImageDisplayType", "");
	}
	
	/**
	 * Instantiates a new credit card image.
	 * (used for the sub classes)
	 * 
	 * @param mainPath the main path
	 * @param subPath the sub path
	 */
	public CreditCardImage(String mainPath, String subPath){
		super(mainPath, subPath);
		
		// get the path for the images that are displayed
		displayPath = GlobalMobile.getInstance(theContext).getGlobalStringValue("ImageDisplayType", "");
		
		return;
	}
	
	/**
	 * Download the image.
	 * 
	 * @param listener the listener
	 * @param ccUrl the cc url
	 * @param dlCriteria the dl criteria
	 */
	public void DownloadTheImage(CreditCardImageEventListener listener, String ccUrl,  JSONObject dlCriteria)
	{
		theListener = listener;
		// localFileName and localPath are where ImageReadyEvent saves the downloaded bitmap, under
		// the app files directory. For example, ccUrl "visa" is saved as "visa.png" in files dir +
		// "creditcards/".
		localFileName = ccUrl+".png";
		localPath = "creditcards/";
		
		fullFilePath = "creditcards/"+ccUrl+".png";
		
		// flag from Global Settings file as to which image to return
		if(displayPath.equalsIgnoreCase("true"))
		{
			localPath = drawableLevel+"/creditcards/";
			fullFilePath = drawableLevel+"/creditcards/"+ccUrl+".png";
		}
		try
		{
			// Any exception while starting the download is swallowed, so the listener then gets no
			// event at all.
			DownloadImage(this,1,dlCriteria,ccUrl);
		}
		catch (Exception e)
		{}
		
		return;
	}
	/**
	 * Gets the image, starting a download if it is neither bundled nor stored locally.
	 * 
	 * @param listener the listener
	 * @param ccUrl the cc url
	 * @param bankCode the bank code
	 * 
	 * @return the image, or null if it has to be downloaded
	 */
	public Bitmap GetTheImage(CreditCardImageEventListener listener, String ccUrl, String bankCode)
	{
		theListener = listener;
		localFileName = ccUrl+"_"+bankCode+".png";
		localPath = "creditcards/";
		
		fullFilePath = "creditcards/"+ccUrl+"_"+bankCode+".png";
		
		// flag from Global Settings file as to which image to return
		if(displayPath.equalsIgnoreCase("true"))
		{
			localPath = drawableLevel+"/creditcards/";
			fullFilePath = drawableLevel+"/creditcards/"+ccUrl+"_"+bankCode+".png";
		}
		Bitmap theBitmap = null;
		// Lookup order is bundled assets, then the copy saved in the app files directory, then a
		// download. After a download starts, this returns null and the bitmap arrives later
		// through the listener.
		if(!GetImageFromBundle())
		{
			if(!GetImageFromApp())
			{
				try
				{
					// The server criteria carry bankCode as "state" and ccUrl as "ct", plus
					// session, country, language, content date and density folder.
					JSONObject dlCriteria = new JSONObject();
					dlCriteria.put("state", bankCode);
					dlCriteria.put("ct",ccUrl);
					dlCriteria.put("sessionId", sessionId);
					dlCriteria.put("country",homeCountry);
					dlCriteria.put("lang",homeLanguage);
					dlCriteria.put("contentDate", contentDate);
					dlCriteria.put("imageType", drawableLevel);
					DownloadImage(this,1,dlCriteria,ccUrl);
				}
				catch (Exception e)
				{}
			}
			else
			{
				// Both lookups leave the decoded bitmap in the field, so it is copied from there
				// into the local to return.
				theBitmap = this.theBitmap;
			}
		}
		else
		{
			theBitmap = this.theBitmap;
		}
		return theBitmap;
	}
	

	/**
	 * Gets the image from app.
	 * 
	 * @return true, if successful
	 */
	public boolean GetImageFromApp()
	{
		// True when the file exists and BitmapFactory.decodeFile can decode it.
		boolean worked = true;
		String newFileName = "";
		try
		{
			Logger.log("CreditCardImage:Looking for image in app directories", 4);
			
			newFileName = this.theContext.getFilesDir()+"/"+fullFilePath;
			File theFile = new File(newFileName);
			if(theFile.exists())
			{
				theBitmap = BitmapFactory.decodeFile(newFileName);
				if(theBitmap == null)
				{
					worked = false;
				}
				Logger.log("GetImageFromApp:Image:"+newFileName+" exists in app directory", 4);
			}
			else
			{
				worked = false;
				Logger.log("GetImageFromApp:Image:"+newFileName+" does not exist in app directory", 4);
			}
		  }
		catch (Exception e)
		{
			Logger.log("CreditCardImage:GetImageFromApp:Exception:error occurred while reading image file:"+newFileName+":Error:"+e.toString(), 1);
			worked = false;
		}		
		return worked;
	}
	
	/**
	 * Gets the image from bundle.
	 * 
	 * @return true, if successful
	 */	
	public boolean GetImageFromBundle()
	{
		boolean worked = true;
		try
		{
			AssetManager assetManager = this.theContext.getAssets();
			Logger.log("CreditCardImage:GetImageFromBundle:Path:"+fullFilePath, 4);
			// AssetManager.open throws when the asset is missing, and that exception is what makes
			// this return false.
			InputStream inputStream = assetManager.open(fullFilePath);
			theBitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		}
		catch (Exception e)
		{			
			
			Logger.log("CreditCardImage:GetImageFromBundle:Exception:error occurred while reading image file:"+fullFilePath+":Error:"+e.toString(), 1);
			worked = false;
		}
		return worked;
	}
	
	/* (non-Javadoc)
	 * @see net.synovo.um.android.api.com.listener.ImageReadyListener#ImageReadyEvent(java.lang.String, android.graphics.Bitmap, java.lang.String)
	 */
	@Override
	public void ImageReadyEvent(String statusCode, Bitmap theBitmap, String theUrl)
	{
		// The listener is told "200" before the bitmap is written, so a failure while saving is
		// only logged and never reaches the caller.
		try
		{
			// call whoever was requesting data
			theListener.CreditCardReadyEvent("200", theBitmap);
			// build directory for where we want to store the file
			String fullName = this.theContext.getFilesDir()+"/"+localPath;
			File aFile = new File(fullName);
			// Stays true when the directory already exists. mkdirs also creates missing parents,
			// such as "drawable-hdpi" before "creditcards".
			boolean success = true;
			if(!aFile.isDirectory())
			{				
				Logger.log("ImageReadyEvent:Attempting to create directory:"+fullName, 4);
				
			    success = aFile.mkdirs();
			}
			if (success)
			{
				// localPath already ends in "/", so the file name is appended directly.
				fullName = fullName + localFileName;
				String path = fullName;				
				Logger.log("ImageReadyEvent:Trying to create file:"+path, 4);
				FileOutputStream out = new FileOutputStream(path);
				Logger.log("ImageReadyEvent:After creating OutputFileStream", 4);
				try
				{
					// PNG is lossless, so compress ignores the quality value 90.
					theBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					Logger.log("ImageReadyEvent:After file compression", 4);
					out.flush();
				}
				finally
				{
					out.close();
				}
			}
			else
			{
				Logger.log("ImageReadyEvent:Unable to create directory:"+fullName, 4);
			}
		}
		catch (Exception e)
		{
			// not much we can do except log the error
			Logger.log("Exception Occurred:CreditCardImage:ImageReadyEvent:"+e.toString(), 1);
		}
		return;
	}

	/* (non-Javadoc)
	 * @see net.synovo.um.android.api.com.listener.ImageReadyListener#ZipReadyEvent(java.lang.String, java.util.ArrayList, java.lang.String)
	 */
	@Override
	public void ZipReadyEvent(String statusCode, ArrayList<String> imageFiles, String theZipFile)
	{
	}

	/* (non-Javadoc)
	 * @see net.synovo.um.android.api.com.listener.ImageReadyListener#ErrorEvent(java.lang.String, net.synovo.um.android.api.com.data.ErrorData)
	 */
	@Override
	public void ErrorEvent(String statusCode, ErrorData errorData)
	{
		// errorData must be non-null because toString is called on it.
		Logger.log("CreditCardImage:ErrorEvent:statusCode:"+statusCode+ " ErrorData:"+errorData.toString(), 4);
		// call whoever was requesting data
		theListener.ErrorEvent(statusCode, errorData);
		
		return;
	}
		 
	

}
