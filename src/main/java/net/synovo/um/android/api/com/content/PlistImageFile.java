/*
 * Loads a plist of content for one file type, walks it for image names and fetches those images,
 * reporting through listener callbacks. GetThePlist chooses between the app's private copy, the
 * bundled asset and a fresh download requested with DownloadText; PlistReadyEvent and ErrorEvent
 * then save the reply or fall back to the local copies. Each text goes through SubstitutionString,
 * which either returns the final text at once or answers "WAITING" and later calls
 * SubstitutionStringEvent. Parsed maps feed checkForImages, which fills imageFiles, and then
 * loadImages, which fills images or keeps pending PlistImage loaders; PlistImageReadyEvent marks
 * each arriving name and notifies once no "FALSE" entry remains. Dates stored under keys from
 * CDNFileGlobalSettings control how often the server is asked.
 */
package net.synovo.um.android.api.com.content;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.SubstitutionString;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.PlistImageEventListener;
import net.synovo.um.android.api.com.listener.PlistImageFileEventListener;
import net.synovo.um.android.api.com.listener.SubstitutionStringListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.ConvertTime;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PlistParser;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Serves as listener for its own substitutions, downloads and image loads, so every asynchronous
 * result returns to the callbacks below and works on the maps held in these fields.
 */
public class PlistImageFile extends ComplexTextContent implements PlistImageEventListener, SubstitutionStringListener, TextReadyListener
{
	/**
	 * Receives plist ready and error events. It is set by GetThePlist, and most callbacks use it
	 * without a null check, so GetThePlist must run before any loader or callback does.
	 */
	PlistImageFileEventListener theListener;

	/**
	 * False when no content date was stored under globalContentKey at construction; GetThePlist
	 * then loads the bundled plist silently before downloading.
	 */
	boolean haveFileDate = true;
	/**
	 * True while the app-file copy is being tried; SubstitutionStringEvent always notifies in that
	 * case, but otherwise only when sendReply is set.
	 */
	boolean loadingAppFile = true;
	/**
	 * Copied from GetPlistFromBundle's argument; decides whether a bundled load reports to
	 * theListener, including when substitution completes later.
	 */
	boolean sendReply = false;
	
	/**
	 * Passed to each PlistImage and reported in every listener event; an ImagePrefix entry in a
	 * parsed plist overwrites it.
	 */
	String plistType = "";
	String fileType = "";
	String fileRequestType = "";
	
	/**
	 * Supplies the two settings keys: contentDateKey for the last saved content date and
	 * checkedDateKey for the last server check.
	 */
	CDNFileGlobalSettings cfgs;
	
	ErrorData errorData;
	
	/**
	 * Last plist parsed from the app file. While it is non-empty, GetPlistFromApp and
	 * GetPlistFromBundle replay it instead of reading again, so PlistReadyEvent replaces it with
	 * an empty map before reloading a fresh download.
	 */
	HashMap<String, Object> plistImageMap;
	/**
	 * Maps an image name to "TRUE" when its bitmap is cached in images, or to "FALSE" while it is
	 * still loading; the all-ready check scans these values.
	 */
	HashMap<String, String> imageFiles; 
	/**
	 * Per-image content dates; loadImages uses "0" for any name missing here.
	 */
	HashMap<String, String> imageFileDates; 
	/**
	 * Pending PlistImage loaders by name, kept so a later request for the same name does not start
	 * a second load; an entry is removed once its bitmap arrives.
	 */
	HashMap<String, PlistImage> mapPlistImages;
	HashMap<String, Bitmap> images;

	/**
	 * Settings key that holds the epoch-millisecond time of the last server check.
	 */
	String theGlobalLastCheckedName;
	DocumentBuilderFactory TheDocumentBuildFactory;
	DocumentBuilder TheDocumentBuilder;
	InputSource TheInputSource;
	Document TheDoc;
	
	String localPlistFileName;
	String localFileName;
	/**
	 * Starts false. checkForImages sets it true, loadImages sets it back to false when any image
	 * is still loading, and PlistImageReadyEvent sets it true again once nothing is pending.
	 */
	public boolean imagesReady;
	
	PlistImageEventListener thePlistImageListener;
	/**
	 * Set by getImageFromCache when it returns null; this listener is told when all images are
	 * ready.
	 */
	PlistImageFileEventListener theImageListener;
	boolean newFileRequested = false;
	/**
	 * Set when both local copies failed before a download, so a later 304 or failed reply reports
	 * an error instead of retrying them.
	 */
	boolean failedLoadingFiles = false;
	String lang;
	String country;
	String globalContentKey;
 
	/**
	 * Reads the stored content date under the CDN key. If one is found it replaces contentDate,
	 * which GetThePlist later sends to the server; otherwise haveFileDate is cleared.
	 */
	public PlistImageFile(String aType, String aFileType, String aFileRequestType)
	{
		cfgs = new CDNFileGlobalSettings(aFileType, 3);
		this.plistType = aType;
		this.fileType = aFileType;
		this.fileRequestType = aFileRequestType;
	
		imagesReady = false;
		errorData = new ErrorData(theContext);
		haveFileDate = true;
		imageFiles = new HashMap<String, String>();
		imageFileDates = new HashMap<String, String>();
		plistImageMap = new HashMap<String, Object>();
		images = new HashMap<String, Bitmap>();
		mapPlistImages = new HashMap<String, PlistImage>();
		
		thePlistImageListener = null;
		theImageListener = null;
		
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		
		Logger.log("PlistImageFile:ContentDate:"+super.contentDate,4);
		
		globalContentKey = cfgs.contentDateKey;
		Logger.log("PlistImageFile:"+this.fileType+":Getting date from global settings using key:"+globalContentKey,4);
		String aDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(globalContentKey,null);
		theGlobalLastCheckedName = cfgs.checkedDateKey;
		
		if(aDate != null)
		{
			Logger.log("PlistImageFile:"+this.fileType+":ContentDate:setting to ContentData:"+aDate,4);
			super.contentDate = aDate;
			Logger.log("PlistImageFile:"+this.fileType+":haveFileDate:"+haveFileDate,4);
		}
		else
		{
			haveFileDate = false;
			Logger.log("PlistImageFile:"+this.fileType+":ContentData is null:setting haveFileDate to false",4);
		}
		
		Logger.log("PlistImageFile:"+this.fileType+":ContentDate:"+super.contentDate,4);		
		
		updateData();
	}
	
	/**
	 * Same setup as the other constructor, but the base class first receives the given page type
	 * and content date. A stored date still takes precedence, and aContentDate is reassigned only
	 * so the final log shows the value in effect.
	 */
	public PlistImageFile(String aPageType, String aContentDate, String aType, String aFileType, String aFileRequestType)
	{
		super(aPageType,aContentDate);
		cfgs = new CDNFileGlobalSettings(aFileType, 3);
		
		this.plistType = aType;
		this.fileType = aFileType;
		this.fileRequestType = aFileRequestType;
		
		errorData = new ErrorData(theContext);
		
		haveFileDate = true;
		imagesReady = false;
		imageFiles = new HashMap<String, String>();
		images = new HashMap<String, Bitmap>();
		imageFileDates = new HashMap<String, String>();
		plistImageMap = new HashMap<String, Object>();
		mapPlistImages = new HashMap<String, PlistImage>();
		
		thePlistImageListener = null;
		theImageListener = null;
		
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		
		globalContentKey = cfgs.contentDateKey;
		Logger.log("PlistImageFile:"+this.fileType+":Getting date from global settings using key:"+globalContentKey,4);
		String aDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(globalContentKey,null);
		theGlobalLastCheckedName = cfgs.checkedDateKey;
		
		if(aDate != null)
		{
			Logger.log("PlistImageFile:"+this.fileType+":ContentDate:setting to ContentData:"+aDate,4);
			Logger.log("PlistImageFile:"+this.fileType+":haveFileDate:"+haveFileDate,4);
			aContentDate = aDate;
			super.contentDate = aDate;
		}
		else
		{
			haveFileDate = false;
			Logger.log("PlistImageFile:"+this.fileType+":ContentData is null:setting haveFileDate to false",4);
		}
		
		Logger.log("PlistImageFile:"+this.fileType+":ContentDate:"+aContentDate,4);		
		
		updateData();
	}
	
	/**
	 * Chooses between local copies and a download using compareLastCheckedDate, which is true when
	 * a server check is due. When it is false, the app file and then the bundled file are tried,
	 * and a success returns at once; only if both fail does the code fall through to a download,
	 * with failedLoadingFiles set. When it is true, the download is requested, after a silent
	 * bundled load if no content date is stored. The returned imagesReady reflects only the work
	 * finished before returning.
	 */
	public boolean GetThePlist(PlistImageFileEventListener aListener)
	{
		try
		{
			// Cleared on each call so a failure from an earlier run does not turn this run's 304
			// or error into an immediate error report.
			failedLoadingFiles = false;
			
			
			theListener = aListener;
			
			// Re-read on each call so a changed home country or language selects the matching
			// asset folder and request parameters.
			lang = AppSettings.getInstance(theContext).getHomeLanguage();
			country = AppSettings.getInstance(theContext).getHomeCountry();
			
			localPlistFileName = fileType.toLowerCase() + ".plist";
			
			Logger.log("PlistImageFile:"+fileType+":GetThePlist:localPlistFileName:"+localPlistFileName,4);
			
			loadingAppFile = true;
			
			// True here means a check is due, so the local-copy branch below runs only when the
			// last check is less than a day old.
			boolean fileIsCurrent = compareLastCheckedDate();
			
			Logger.log("PlistImageFile:"+fileType+":GetThePlist:compareLastCheckedDate:"+fileIsCurrent,4);
			
			if(!fileIsCurrent)
			{
				Logger.log("PlistImageFile:"+fileType+":compareLastCheckedDate returned false:localPlistFileName:GetPlistFromApp:"+localPlistFileName,4);
				
				if(GetPlistFromApp(localPlistFileName,false))
				{
					return imagesReady;
				}
				
				// Marks that the app file was not used, so substitution that finishes later for
				// the bundled copy notifies only when sendReply is set.
				loadingAppFile = false;
				
				Logger.log("PlistImageFile:GetThePlist:GetPlistFromBundle:"+localFileName,4);
				
				if(GetPlistFromBundle(localPlistFileName, true))
				{
					return imagesReady;
				}
				
				// Both local copies failed; the download below becomes the only source, and a 304
				// or failed reply will be reported as an error.
				failedLoadingFiles = true;
			}
			else 
			{
				if(!haveFileDate)
				{
					Logger.log("PlistImageFile:GetThePlist:GetPlistFromBundle:do not have file date",4);
					// With sendReply false, the bundled plist is parsed and its images loaded
					// without notifying theListener, and the download still follows.
					GetPlistFromBundle(localPlistFileName, false);
				}
			}

			Logger.log("PlistImageFile:"+fileType+":compareLastCheckedDate returned true",4);
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("country", this.country);
			params.put("lang",this.lang);
			params.put("sessionId",this.sessionId);
			params.put("contentDate", this.contentDate);
			params.put("type", this.fileRequestType);
			params.put("device","a");
			// Because the default is "", momVersion is null only if the settings store returns
			// null. Every character other than a digit or a dot is stripped, so "v2.4.1-beta" is
			// sent as "2.4.1".
			String momVersion = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version", "");
			
			if(momVersion != null)
			{
				params.put("release", momVersion.replaceAll("[^0-9.]", ""));
			}
			else
			{
				params.put("release",momVersion);
			}
			
			Logger.log("PlistImageFile:"+fileType+":GetThePlist:Calling DownloadText",4);
			localFileName = localPlistFileName;
			newFileRequested = true;
			// Passes this object as the listener for the reply.
			DownloadText(this,9,params);
		}
		catch(Exception e)
		{
			Logger.log("PlistImageFile:"+fileType+":GetThePlist:Exception:"+e.toString(),1);
		}
		
		return imagesReady;
	}
	
	
	/**
	 * Logs a parsed plist list at level 4. Nested lists are handled by recursion with an empty
	 * key, and nested maps are handed to printMap; values that are not lists, maps or strings are
	 * logged only as unknown. An exception ends the dump with a level 1 log.
	 */
	public void printArrayList (ArrayList<Object> aList, String aKey)
    {
		try
		{
			for(int i=0;i<aList.size();i++)
			{
				Object tempObject = aList.get(i);
				
				if(tempObject instanceof ArrayList<?>)
				{
					Logger.log("printArrayList:Key:"+aKey+": has an ArrayList at location:"+i+":",4);
					ArrayList<Object> aArrayList = (ArrayList<Object> )tempObject;
					
					Logger.log("printMap:Key:"+aKey+": ArrayList size:"+aArrayList.size(),4);
					printArrayList(aArrayList,"");
				}
				else if(tempObject instanceof HashMap<?,?>)
				{
					Logger.log("printArrayList:Key:"+aKey+": has a HashMap at location:"+i+":",4);
					HashMap<String, Object> aHashMap = (HashMap<String, Object>)tempObject;
					printMap(aHashMap);
				}
				else if(tempObject instanceof String)
				{
					Logger.log("printArrayList:Key:"+aKey+": has String Value: "+((String)tempObject)+": at location:"+i+":",4);
				}
				else
				{
					Logger.log("printArrayList:Key:"+aKey+": is not  a known type!",4);
				}
			}
		}
		catch(Exception e)
		{
			Logger.log("PlistImageFile:printArrayList:Exception:"+e.toString(),1);
		}
        
    }
	
	/**
	 * Logs each key of a parsed plist map and recurses into list and map values, so printMap and
	 * printArrayList together dump a whole tree; GetPlistFromApp calls it after parsing a file.
	 */
	public void printMap (HashMap<String, Object> aMap)
    {
		try
		{
			Iterator<Map.Entry<String, Object>> i = aMap.entrySet().iterator();
	        while (i.hasNext()) 
	        {
	            Entry<String, Object> e = i.next();
	            
	            String key = e.getKey();
	            
	            Object value = e.getValue();
	            
	            Logger.log("printMap:Key:"+key,4);
	            
	            if (value instanceof ArrayList<?>)
	            {
	            	Logger.log("printMap:Key:"+key+": is an ArrayList!",4);
	            	 ArrayList<Object> aArrayList = (ArrayList<Object>)value;
	            	 Logger.log("printMap:Key:"+key+": ArrayList size:"+aArrayList.size(),4);
	            	 printArrayList(aArrayList,key);
	            }
	            else if(value instanceof HashMap<?, ?> )
	            {
	            	Logger.log("printMap:Key:"+key+": is a HashMap!",4);
	            	printMap((HashMap<String, Object> )value);
	                
	            }
	            else if(value instanceof String)
	            {
	                Logger.log("printMap:Key:"+key+": Value: "+((String)value)+":",4);
	            }
	            else
	            {
	                Logger.log("printMap:Key:"+key+": is not  a known typu!",4);
	            }
	        } 
		}
		catch(Exception e)
		{
			Logger.log("PlistImageFile:PrintMap:Exception:"+e.toString(),1);
		}
        
    }
	
	/**
	 * Returns false only when the saved file is missing or when reading, parsing or notifying
	 * throws. True covers a replay of the cached map, a completed load, and a "WAITING"
	 * substitution whose result will arrive in SubstitutionStringEvent. useNewImage is passed
	 * through to loadImages, so a fresh download fetches its images with GetNewImage.
	 */
	public boolean GetPlistFromApp(String aName, boolean useNewImage)
	{
		boolean tempReturn = false;
		
		try
		{
			// A non-empty map means the file was already parsed; PlistReadyEvent clears it before
			// a reload.
			if(plistImageMap.size() <= 0)
			{
				Logger.log("PlistImageFile:"+fileType+":loading local app file:"+aName,4);

				// Looks in the app's private files directory, where PlistReadyEvent writes
				// downloaded plists.
				File file = theContext.getFileStreamPath(aName);
				if(file.exists())
				{
				    Logger.log("PlistImageFile:"+fileType+":File:" + aName + " EXISTS!",4);
				    BufferedReader br = new BufferedReader(new InputStreamReader(theContext.openFileInput(aName)));
					String temp;
					StringBuffer strBuffer = new StringBuffer();
					
					while ((temp = br.readLine()) != null) 
					{
						// Each line gets a "\n" added back, since readLine strips line
						// terminators.
						strBuffer.append(temp + "\n");
					}
					
					br.close();
					theTextToDisplay = strBuffer.toString();
					
					Logger.log("PlistImageFile:GetPlistFromApp:Before Substitution:" +theTextToDisplay ,4);
					SubstitutionString theSubstitution = new SubstitutionString(this.theContext);
					// Passes this object as listener, so a deferred substitution completes in
					// SubstitutionStringEvent.
					String aText = theSubstitution.parseTheDelimiters(theTextToDisplay,this);
					Logger.log("PlistImageFile:GetPlistFromApp:After Substitution:" + aText ,4);
					
					if(aText.equalsIgnoreCase("WAITING"))
					{
						// wait until we get the plist loaded....
					}
					else
					{
						PlistParser aParser = new PlistParser();
						plistImageMap = aParser.convert(this.theContext,aText,globalContentKey);
						Logger.log("PlistImageFile:GetPlistFromApp:After Parsing:",4);
						printMap(plistImageMap);
						
						// The three image maps are cleared before walking a new plist so that
						// names from an earlier plist do not linger.
						imageFiles.clear();
						mapPlistImages.clear();
						images.clear();
						
						// checkForImages must run first, because it sets imagesReady to true and
						// loadImages can only lower it.
						checkForImages(plistImageMap,useNewImage);
						
						loadImages(useNewImage);
						
						// The status "304" is sent for every local load, including one that
						// follows a fresh download.
						theListener.PlistImageFileReadyEvent(plistType,"304",plistImageMap,imagesReady);
						newFileRequested = false;
					}
					
				}
				else
				{
					return tempReturn;
				}
			}
			else
			{
				theListener.PlistImageFileReadyEvent(plistType,"304",plistImageMap,imagesReady);
			}
			
			tempReturn = true;
			
		}
		catch(Exception exception)
		{
			Logger.log("PlistImageFile:"+fileType+":LoadAppFile:Exception:error occurred while reading file:"+exception.toString(),1);
			tempReturn = false;
		}
		
		return tempReturn;
	}
	
	/**
	 * Starts a load for every name in imageFiles, using its content date from imageFileDates or
	 * "0". A null bitmap means the image is still loading: the name is flipped to "FALSE",
	 * imagesReady is cleared, and the loader is kept in mapPlistImages until PlistImageReadyEvent
	 * delivers the image. Replacing the value of an existing key during iteration is not a
	 * structural change, so the HashMap iterator stays valid.
	 */
	void loadImages(boolean useNewImage)
	{
		// An alias of mapPlistImages, not a copy.
		HashMap<String, PlistImage> tempImages = mapPlistImages;
		Bitmap image;
		
		Iterator<Map.Entry<String, String>> i = imageFiles.entrySet().iterator();
        while (i.hasNext()) 
        {
            Entry<String, String> e = i.next();
            
            String contentDate = "0";
            
            if(e.getKey() != null)
            {
            	contentDate = imageFileDates.get(e.getKey());
            	
            	if(contentDate == null)
            	{
            		contentDate="0";
            	}
            }
        	PlistImage anImage = new PlistImage(plistType);
            Logger.log("PlistImageFile:loadImages:"+e.getKey() +" : to mapPlistImages",4);
        	
        	// GetNewImage is used when the plist was just downloaded, and GetTheImage otherwise.
        	if(useNewImage)
        	{
        		image = anImage.GetNewImage(this, e.getKey(),contentDate);
        	}
        	else
        	{
        		image = anImage.GetTheImage(this, e.getKey(),contentDate);
        	}
        	
            
            if(image ==  null)
            {
            	 imageFiles.put(e.getKey(), "FALSE");
            	 imagesReady = false;
            	 tempImages.put(e.getKey(), anImage);
            }
            else
            {
            	images.put(e.getKey(), image);
            }
        }
	}
	
	/**
	 * Walks a parsed plist map recursively. Each Image value is registered in imageFiles, an
	 * ImagePrefix value becomes the new plistType, and lists go to checkForImagesInArray; key
	 * matching ignores case. Every nested call sets imagesReady to true again, which holds up only
	 * because loadImages runs afterwards. An exception, such as a non-string key or value, is
	 * logged and ends the walk of that map only, while the enclosing level continues.
	 */
	void checkForImages(HashMap<?,?> aMap, boolean useNewImage)
	{
		try
		{
			imagesReady = true;
			
			Iterator<?> entries = aMap.entrySet().iterator();
	        
			while (entries.hasNext())
			{
	            Entry<?,?> thisEntry = (Entry<?,?>) entries.next();
	            
	            // The value type is tested before the key, so an Images value that is a list is
	            // caught here and walked like any other list.
	            if(thisEntry.getValue() instanceof ArrayList<?>)
				{
	            	checkForImagesInArray((ArrayList<?>)thisEntry.getValue(), useNewImage);
				}
				else if((thisEntry.getValue()) instanceof  HashMap<?,?>)
				{
	            	checkForImages((HashMap<?,?>)thisEntry.getValue(), useNewImage);
				}
				else
				{
					String key = (String)thisEntry.getKey();
					if(key.equalsIgnoreCase("ImagePrefix"))
					{
						plistType = (String)thisEntry.getValue();
					}
					else if(key.equalsIgnoreCase("Image"))
					{
						imageFiles.put((String)thisEntry.getValue(), "TRUE");
						Logger.log("PlistImageFile:adding:"+(String)thisEntry.getValue() +" : to imageFiles",4);
					}
					else if(key.equalsIgnoreCase("Images"))
					{
						if(thisEntry.getValue() instanceof ArrayList<?>)
						{
							LoadImageData((ArrayList<?>) thisEntry.getValue());
						}
					}
				}
	        }
		
		}
		catch(Exception e)
		{
			Logger.log("PlistImageFile:checkForImages:Exception:"+e.toString(),1);
		}
		
	}
	/**
	 * Records each map in the list that has both an "image" and a "contentDate" string: the date
	 * goes to imageFileDates and the name is marked "TRUE" in imageFiles. Elements of other types,
	 * and maps lacking either key, are skipped; a non-string value throws and stops the remaining
	 * elements.
	 */
	void LoadImageData(ArrayList<?> anArrayList)
	{
		try
		{
			for(int i=0;i< anArrayList.size();i++)
			{
				
				 if(anArrayList.get(i) instanceof HashMap<?,?>)
				 {
				
					 HashMap<?,?> aHashMap = (HashMap<?,?>)anArrayList.get(i);
					 String image = (String)aHashMap.get("image");
					 String contentDate = (String)aHashMap.get("contentDate");
					 
					
					 if(image != null && contentDate != null)
					 {
						 Logger.log("PlistImageFile:Adding:"+image+": contentDate:"+contentDate+": to hashmap",4);
						 imageFileDates.put(image, contentDate);
						 imageFiles.put(image, "TRUE");
					 }
				 }
					
			}
		}
		catch(Exception e)
		{
			Logger.log("PlistImageFile:Exception:"+e.toString(),1);
		}
	}
	 
	/**
	 * Recurses into nested lists and sends map elements to checkForImages, where an "image" key
	 * also matches "Image" because the comparison ignores case; strings and other scalars in lists
	 * are ignored.
	 */
	void checkForImagesInArray(ArrayList<?> aArrayList, boolean useNewImage)
	{
		try
		{
			for(int i=0;i< aArrayList.size();i++)
			{
				if(aArrayList.get(i) instanceof ArrayList<?>)
				{
					checkForImagesInArray((ArrayList<?>)aArrayList.get(i),useNewImage);
				}
				else if((aArrayList.get(i)) instanceof HashMap<?,?>)
				{
					checkForImages((HashMap<?,?>)aArrayList.get(i),useNewImage);
				}
			}
		}
		catch(Exception e)
		{
			Logger.log("PlistImageFile:checkForImagesInArray:Exception:"+e.toString(),1);
		}
    
	}
	/**
	 * Reads the plist bundled in assets, trying country/language/name first and language/name if
	 * that throws. Returns false only when both paths fail; a cached plistImageMap short-circuits
	 * with a ready event that carries a null map. When sendReply is false, the first path parses
	 * the raw text without substitution and reports nothing, while the fallback path always
	 * substitutes and reports only if sendReply is set. The parsed map is kept in a local
	 * variable, not in plistImageMap.
	 */
	public boolean GetPlistFromBundle(String aName, boolean sendReply)
	{
		boolean tempReturn = true;
		
		// Stored in the field so SubstitutionStringEvent applies the same notification choice if
		// substitution answers later.
		this.sendReply = sendReply;
		
		Logger.log("PlistImageFile:"+fileType+":GetPlistFromBundle:sendReply:"+sendReply,4);
		String address="";
		
		if(plistImageMap.size() <= 0)
		{
			try
			{
				
				Logger.log("PlistImageFile:"+fileType+":GetPlistFromBundle:"+aName,4);
				address = AppSettings.getInstance().getHomeCountry() +"/"+AppSettings.getInstance(theContext).getHomeLanguage() +"/"+aName;
				
				InputStream stream = theContext.getAssets().open(address);
	
				// The buffer is sized from available() and read with a single call.
				int size = stream.available();
				byte[] buffer = new byte[size];
				stream.read(buffer);
				stream.close();
				Logger.log("PlistImageFile:"+fileType+":GetPlistFromBundle:creating string:"+aName,4);
				theTextToDisplay = new String(buffer,"UTF-8");
				
				if(this.sendReply)
				{
					Logger.log("PlistImageFile:"+fileType+":GetPlistFromBundle:creating SubstitutionString:"+aName,4);
					SubstitutionString theSubstitution = new SubstitutionString(this.theContext);
					Logger.log("PlistImageFile:"+fileType+":GetPlistFromBundle:after creating SubstitutionString"+aName,4);
					String aText = theSubstitution.parseTheDelimiters(theTextToDisplay,this);
					if(aText.equalsIgnoreCase("WAITING"))
					{
						// wait until we get the plist loaded....
						Logger.log("PlistImageFile:"+fileType+":GetPlistFromBundle:After Subtitution:text:\n"+aText,4);
					}
					else
					{
						PlistParser aParser = new PlistParser();
						
						HashMap<String, Object> plistMap = aParser.convert(this.theContext,aText,globalContentKey);
						imageFiles.clear();
						mapPlistImages.clear();
						images.clear();
						checkForImages(plistMap, false);
						loadImages(false);
						theListener.PlistImageFileReadyEvent(plistType, "304", plistMap, imagesReady);
					}
				}
				else
				{
					PlistParser aParser = new PlistParser();

					HashMap<String, Object> plistMap = aParser.convert(this.theContext,theTextToDisplay,globalContentKey);
					imageFiles.clear();
					mapPlistImages.clear();
					images.clear();
					checkForImages(plistMap, false);
					loadImages(false);
				}
			}
			catch(Exception writeError)
			{
				// Any failure in the first path lands here, including a parse or listener error
				// after the file opened, and the load is retried from the language-only folder.
				try
				{
					Logger.log("PlistImageFile:"+fileType+":GetPlistFromBundle:Failed to open file:"+address+": Exception:"+writeError.toString(),3);
					address = AppSettings.getInstance(theContext).getHomeLanguage() +"/"+aName;
					InputStream stream = theContext.getAssets().open(address);
		
					int size = stream.available();
					byte[] buffer = new byte[size];
					stream.read(buffer);
					stream.close();
			
					theTextToDisplay = new String(buffer,"UTF-8");
					SubstitutionString theSubstitution = new SubstitutionString(this.theContext);
					String aText = theSubstitution.parseTheDelimiters(theTextToDisplay,this);
					if(aText.equalsIgnoreCase("WAITING"))
					{
						// wait until we get the plist loaded....
						Logger.log("PlistImageFile:"+fileType+":GetPlistFromBundle:After Subtitution:text:\n"+aText,4);
					}
					else
					{
						PlistParser aParser = new PlistParser();

						HashMap<String, Object> plistMap = aParser.convert(this.theContext,aText,globalContentKey);
						imageFiles.clear();
						mapPlistImages.clear();
						images.clear();
						checkForImages(plistMap, false);
						loadImages(false);
						newFileRequested = false;
						
						if(this.sendReply)
						{
							theListener.PlistImageFileReadyEvent(plistType, "304", plistMap, imagesReady);
						}
					}
				}
				catch(Exception openError)
				{
					Logger.log("PlistImageFile:"+fileType+":GetPlistFromBundle:Exception:"+openError.toString(),3);
					tempReturn = false;
				}
			}
				
		}
		else
		{
			theListener.PlistImageFileReadyEvent(plistType,"304",null,imagesReady);
		}
		
		return tempReturn;
	}
	
	/**
	 * Handles the download reply by status. "304" records the check time and then either reports
	 * an error, if both local copies already failed, or reloads from the app file and then the
	 * bundle. 200 records the check time, saves the text and reloads it. Any other status is
	 * treated like 304 but without recording the check time. A non-numeric status throws in
	 * Integer.valueOf and lands in the outer catch, which reports -1 as the code.
	 */
	@Override
	public void PlistReadyEvent(String aStatus, final String aText)
	{
		try
		{
			
			if(aStatus.equalsIgnoreCase("304"))
			{
				// no need to download the file, it already exists (http code 304)
				setLastcheckedDate();
				
				if(failedLoadingFiles)
				{
					ErrorData errorData = new ErrorData(theContext);
					errorData.errorCode = Integer.valueOf(aStatus);
					errorData.errorDescription = "No data found!";
					theListener.PlistImageFileErrorEvent(plistType, aStatus, errorData);
				}
				else
				{
					if(!GetPlistFromApp(localPlistFileName,false))
					{
						Logger.log("PlistImageFile:Calling GetPlistFromBundle from PlistReadyEvent",4);
						if(!GetPlistFromBundle(localPlistFileName, true))
						{
							ErrorData errorData = new ErrorData(theContext);
							errorData.errorCode = Integer.valueOf(aStatus);
							errorData.errorDescription = "No data found!";
							theListener.PlistImageFileErrorEvent(plistType, aStatus, errorData);
						}
					}
				}
				
			}
			else if(Integer.valueOf(aStatus) == 200)
			{	
				try
				{
					setLastcheckedDate();
					// The same private files directory that GetPlistFromApp reads through
					// getFileStreamPath.
					String plistFileName = theContext.getFilesDir()+ "/" + localPlistFileName; 
					OutputStream out = new FileOutputStream(plistFileName);
					try
					{
						Logger.log("PlistImageFile:PlistReadyEvent:"+aText,4);
						// getBytes uses the platform default charset, matching the
						// InputStreamReader that reads the file back.
						out.write(aText.getBytes());
						Logger.log("PlistImageFile:"+fileType+":PlistReadyEvent:After creating OutputFileStream",4);
						out.flush();
					}
					finally
					{
						// Closed in finally so a failed write still releases the file before the
						// catch reports the error.
						out.close();
					}
					
					// The save time becomes the new content date under globalContentKey; the
					// constructors load it into contentDate, which GetThePlist sends.
					String date = ConvertTime.getCurrentUnixDateTime();
					if(date != null)
					{
						GlobalMobile.getInstance(theContext).setGlobalStringValue(globalContentKey, date, true);
					}
					// Emptied so GetPlistFromApp reads the new file instead of replaying the old
					// map; passing true makes the images load through GetNewImage.
					plistImageMap = new HashMap<String, Object>();
					GetPlistFromApp(localPlistFileName,true);
				}
				catch(Exception e)
				{
					Logger.log("PlistImageFile:Error Saving File:"+e.toString(),1);
					// Fills the shared errorData field rather than a new instance.
					errorData.errorCode = Integer.valueOf(aStatus);
					errorData.errorDescription = e.toString();
					theListener.ErrorEvent(aStatus,errorData);
				}
			}
			else
			{
				if(failedLoadingFiles)
				{
					ErrorData errorData = new ErrorData(theContext);
					errorData.errorCode = Integer.valueOf(aStatus);
					errorData.errorDescription = "No data found!";
					theListener.PlistImageFileErrorEvent(plistType, aStatus, errorData);
				}
				else
				{
					if(!GetPlistFromApp(localPlistFileName,false))
					{
						Logger.log("PlistImageFile:Calling GetPlistFromBundle from PlistReadyEvent",4);
						if(!GetPlistFromBundle(localPlistFileName, true))
						{
							ErrorData errorData = new ErrorData(theContext);
							errorData.errorCode = Integer.valueOf(aStatus);
							errorData.errorDescription = "No data found!";
							theListener.PlistImageFileErrorEvent(plistType, aStatus, errorData);
						}
					}
				}
			}
			
		}
		catch(Exception e)
		{
			Logger.log("Exception Occurred:PlistimageFile:PlistReadyEvent:"+e.toString(),1);
			try
			{
				errorData.errorCode = Integer.valueOf(aStatus);
			}
			catch(NumberFormatException nfe)
			{
				// status code is empty or not numeric
				errorData.errorCode = -1;
			}
			errorData.errorDescription = e.toString();
			theListener.ErrorEvent(aStatus,errorData);
		}
	}
	
	@Override
	public void LabelReadyEvent(String aStatus, String aName, String aText)
	{
		
	}
	

	// true when the last check is missing or more than a day old
	private boolean compareLastCheckedDate()
	{
		// Stays true when the stored value is null or empty, or when parsing or the date work
		// throws; only a missing or empty key name, or a gap of less than one whole day, gives
		// false.
		boolean tempReturn = true;
		
		try
		{
			if(theGlobalLastCheckedName != null)
			{
				if(theGlobalLastCheckedName.length() > 0)
				{
					@SuppressWarnings("unused")
					GlobalMobile temp = GlobalMobile.getInstance(theContext);
					String strLastDownloadDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(theGlobalLastCheckedName,"");
					if (strLastDownloadDate != null) 
					{
						if (strLastDownloadDate.length() > 0) 
						{
							Logger.log("PlistimageFile:compareLastCheckedDate:theGlobalLastCheckedName:"+theGlobalLastCheckedName,4);
							Calendar lastDate = Calendar.getInstance();
							// The stored value is the epoch-millisecond time written by
							// setLastcheckedDate.
							lastDate.setTimeInMillis(Long.valueOf(strLastDownloadDate));
							Calendar rightNow = Calendar.getInstance();
							int days = daysBetween(lastDate.getTime(),rightNow.getTime());
							// Only whole days count: a check 23 hours ago gives 0 and keeps the
							// local copies, while 25 hours gives 1 and leads GetThePlist to
							// download. A stored time in the future gives zero or less.
							if(days > 0)
							{
								tempReturn = true;
							}
							else
							{
								tempReturn = false;
							}
						}
					}
				}
				else
				{
					tempReturn = false;
					Logger.log("PlistimageFile:compareLastCheckedDate:theGlobalLastCheckedName: is empty",4);
				}
			}
			else
			{
				tempReturn = false;
				Logger.log("PlistimageFile:compareLastCheckedDate:theGlobalLastCheckedName: is null",4);
			}
		}
		catch(Exception e)
		{
			
		}
		return tempReturn;
	}
	
	/**
	 * Truncating division of the millisecond gap by 86,400,000: 47 hours (169,200,000 ms) gives 1,
	 * and an end before the start gives zero or a negative count.
	 */
	private int daysBetween(Date startDate, Date endDate) 
	{
		int days;
		long different = endDate.getTime() - startDate.getTime();

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		days = (int)(different / daysInMilli);
		
		return days;
	}
	/**
	 * Writes the current epoch-millisecond time under theGlobalLastCheckedName; any failure is
	 * swallowed silently.
	 */
	private void setLastcheckedDate()
	{
		try
		{
			Long time = Calendar.getInstance().getTimeInMillis();           
			String actualLastDownloadTime = String.valueOf(time);
			GlobalMobile.getInstance(theContext).setGlobalStringValue(theGlobalLastCheckedName, actualLastDownloadTime, true);
		}
		catch(Exception e)
		{
			
		}
	}
	/**
	 * On the first error of a run, sets failedLoadingFiles and falls back to the app file and then
	 * the bundle, returning if either succeeds. A later error, or the failure of both, is
	 * forwarded to theListener. Because the flag stays set until the next GetThePlist, repeated
	 * errors do not retry the local copies.
	 */
	@Override
	public void ErrorEvent(String aStatus, ErrorData aErrorData)
	{
		Logger.log("PListImageFile:ErrorEvent:"+"statusCode:"+aStatus+" ErrorData:"+aErrorData.toString(),4);
		
		if(!failedLoadingFiles)
		{
			failedLoadingFiles = true;
			if(GetPlistFromApp(localPlistFileName,false))
			{
				return;
			}  
			Logger.log("PlistImageFile:Calling GetPlistFromBundle from ErrorEvent:failedLoadingFiles:"+failedLoadingFiles,4);
			if(GetPlistFromBundle(localPlistFileName, true))
			{
				return;
			}
		}
		theListener.PlistImageFileErrorEvent(plistType, aStatus, aErrorData);
	}

	/**
	 * Receives text whose substitution answered "WAITING" earlier, then parses it and rebuilds the
	 * image maps just as a direct load would. It reports to theListener when the app file was
	 * being tried, or when the bundle was loaded with sendReply; a silent bundled load stays
	 * silent. Parse failures are reported as a 400 error under the same rule. The parsed map is
	 * not stored in plistImageMap.
	 */
	@Override
	public void SubstitutionStringEvent(String aKey, String aResponse)
	{
		try
		{
			// For country "US", language "en" and file type "Foo", this key is
			// US_en_FooContentDate.
			String contentDateSetting = country+"_"+lang+"_"+fileType+"ContentDate";
			HashMap<String, Object> plistMap = new PlistParser().convert(this.theContext, aResponse,contentDateSetting);
			
			imageFiles.clear();
			mapPlistImages.clear();
			images.clear();
			checkForImages(plistMap, false);
			loadImages(false);
			
			newFileRequested = false;
			if(loadingAppFile)
			{
				theListener.PlistImageFileReadyEvent(plistType, "304", plistMap, imagesReady);
			}
			else
			{
				if(this.sendReply)
				{
					theListener.PlistImageFileReadyEvent(plistType, "304", plistMap, imagesReady);
				}
			}
		}
		catch(Exception e)
		{
			ErrorData aErrorData = new ErrorData(theContext);
			aErrorData.errorCode = Integer.valueOf("400");
			aErrorData.errorDescription = "No data found!";
			if(loadingAppFile)
			{
				theListener.PlistImageFileErrorEvent(plistType, "400", aErrorData);
			}
			else
			{
				if(this.sendReply)
				{
					theListener.PlistImageFileErrorEvent(plistType, "400", aErrorData);
				}
			}
		}
		
	}

	@Override
	public void TextReadyEvent(String aStatus, String aText)
	{
		
	}

	/**
	 * Reports the failure unconditionally, whereas SubstitutionStringEvent respects loadingAppFile
	 * and sendReply.
	 */
	@Override
	public void SubstitutionStringErrorEvent(String aKey, String aMessage)
	{
		ErrorData aErrorData = new ErrorData(theContext);
		aErrorData.errorCode = Integer.valueOf("400");
		aErrorData.errorDescription = "No data found!";
		theListener.PlistImageFileErrorEvent(plistType, "400", aErrorData);
		
	}


	/**
	 * Empty, so a failed image load leaves its name "FALSE" and no all-ready event follows.
	 */
	@Override
	public void PlistImageErrorEvent(String aStatus, ErrorData aErrorData)
	{
		
	}
	/**
	 * Returns the cached bitmap when the name is marked "TRUE" and is present in images.
	 * Otherwise, if no loader is pending for the name, it starts one with GetTheImage, using the
	 * date stored under country_language_name_ContentDate (default "0"), and returns that result
	 * if it is immediate. A null result stores the given listener as theImageListener, replacing
	 * any earlier one, so it hears the all-ready event; when a loader is already pending, null is
	 * returned without a new request.
	 */
	public Bitmap getImageFromCache(String imageName, PlistImageFileEventListener theListener)
	{
		Logger.log("plistImageFile:getImageFromCache:imageName:"+imageName,4);
		Bitmap cachedImage = null;
		String imageExist = imageFiles.get(imageName);
		
		
		if(imageExist != null )
		{
			if(imageExist.equalsIgnoreCase("TRUE"))
			{
				cachedImage = images.get(imageName);
				if(cachedImage != null)
				{
					return cachedImage;
				}
			}
		}
		PlistImage theImage = mapPlistImages.get(imageName);
		if(theImage == null)
		{
			theImage = new PlistImage(this.plistType);
			mapPlistImages.put(imageName, theImage);
			
			// With home country "US", language "en" and image "logo.png", the key is
			// US_en_logo.png_ContentDate; it uses the base-class home settings, not the lang and
			// country fields.
			String key = super.homeCountry+"_"+super.homeLanguage+"_"+imageName+"_ContentDate";
			cachedImage = theImage.GetTheImage(this, imageName, GlobalMobile.getInstance(theContext).getGlobalStringValue(key, "0"));
		}
		
		if( cachedImage == null)
		{	
			if(theListener != null)
			{
				theImageListener = theListener;
				Logger.log("plistImageFile:getImageFromCache:adding listener for imageName:"+imageName,4);
			}
			else
			{
				Logger.log("plistImageFile:getImageFromCache:listener for imageName:"+imageName+": is null",4);
			}
		}
		return cachedImage;
	}
	@Override
	public void JsonReadyEvent(String imageName, String text)
	{
		
	}
	/**
	 * Called as each image finishes: it caches the bitmap, marks the name "TRUE" and drops its
	 * pending loader, then scans imageFiles. Any remaining "FALSE" returns without notifying; for
	 * example, with a and b both "FALSE", a's arrival returns early, and b's arrival sets
	 * imagesReady and notifies. The plist listener and the cache listener each get
	 * PlistImagesReadyEvent, and thePlistImageListener gets the last image. A null bitmap only
	 * logs, leaving the name as "FALSE".
	 */
	@Override
	public void PlistImageReadyEvent(String status, String imageName,
			Bitmap image)
	{
		Logger.log("PlistImageFile:PlistImageReadyEvent:statusCode:"+status+": imageName:"+imageName,4);
		if(image != null)
		{
			imageFiles.put(imageName, "TRUE");
			images.put(imageName,image);
			// Removing the loader lets a later getImageFromCache call request this name again if
			// its bitmap is ever dropped from images.
			mapPlistImages.remove(imageName);
			
			Iterator<Map.Entry<String, String>> i = imageFiles.entrySet().iterator();
			
	        
			while (i.hasNext()) 
			{
	            Entry<String, String> e = i.next();
				 if (e.getValue().equalsIgnoreCase("FALSE")) 
				 {
					 Logger.log("PlistImageFile:PlistImageReadyEvent:imageName:"+e.getKey()+": is FALSE",4);
					 return;
				 }	 
	        }
			
			imagesReady = true;
			 
			Logger.log("PlistImageFile:all images are ready:  calling PlistImagesReadyEvent",4);
			if(theListener != null)
			{
				Logger.log("PlistImageFile:calling listener all images ready",4);
				theListener.PlistImagesReadyEvent(status, imagesReady);
			}
			
			if(theImageListener != null)
			{
				Logger.log("PlistImageFile:calling listener all images ready",4);
				theImageListener.PlistImagesReadyEvent(status, imagesReady);
			}
			
			if(thePlistImageListener != null)
			{
				Logger.log("PlistImageFile:calling listener all images ready",4);
				thePlistImageListener.PlistImageReadyEvent(status, imageName, image);
			}
		}
		else
		{
			Logger.log("PlistImageFile:PlistImageReadyEvent:imageName:"+imageName+": bitmap is null",4);
		}

		
	}

}
