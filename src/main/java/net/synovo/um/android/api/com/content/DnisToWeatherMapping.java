package net.synovo.um.android.api.com.content;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.synovo.um.android.api.com.cacheContent.CacheDnisWeatherMapping;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.content.checker.WeatherContentChecker;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.WeatherDnisTextEventListener;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.weather.data.DnisToWeatherData;

/**
 * Keeps two maps keyed by dnis, one for dialing code "1" and one for "011". They are filled from
 * the downloaded DnisToWeatherConfig.data or, failing that, the bundled asset of the same name.
 */
public class DnisToWeatherMapping implements WeatherDnisTextEventListener {
	// The shared instance for 'this' class
	private static DnisToWeatherMapping sharedInstance = null;
	boolean fileLoaded;
	Context theContext;
	HashMap<String, DnisToWeatherData> USDnisToWeatherMappingMap;
	HashMap<String, DnisToWeatherData> IntlDnisToWeatherMappingMap;
	WeatherDnisInfo dnisInfo;

	public DnisToWeatherMapping(Context context) {
		fileLoaded = false;
		this.theContext = context;
		USDnisToWeatherMappingMap = new HashMap<String, DnisToWeatherData>();
		IntlDnisToWeatherMappingMap = new HashMap<String, DnisToWeatherData>();
		// Creates the cache singleton with this context, so later lookups can use it.
		CacheDnisWeatherMapping.getInstance(context);
	}

	/**
	 * Creates the specific instance of `this` class.
	 * 
	 * <br>
	 * (shared instance pattern)
	 * <br>
	 * <BR>
	 * Note: only call this if starting up, otherwise call the 'getInstance'
	 * only.
	 */
	public static DnisToWeatherMapping createInstance(Context context) {
		return getInstance(context);
	}

	/**
	 * Gets the shared instance.
	 * 
	 * <br>
	 * (shared instance pattern)
	 * 
	 * @return the DnisToWeatherMapping instance
	 */
	public static DnisToWeatherMapping getInstance(Context context) {
		if (sharedInstance == null) {
			sharedInstance = new DnisToWeatherMapping(context);
		}
		return sharedInstance;
	}

	public DnisToWeatherData getWeatherMappingValue(String dnis){

		
		CacheDnisWeatherMapping cdmw = CacheDnisWeatherMapping.getInstance(theContext);
		// Lookups are answered by the cache singleton, not by the maps held in this class.
		return cdmw.getWeatherMappingValue(dnis);
		
	}
	void setWeatherMappingValue(String dnis, DnisToWeatherData value){
	}
	
	public void checkForUpdate(boolean forceUpdate) {
		dnisInfo = new WeatherDnisInfo();
		// Asynchronous: the result arrives in WeatherDnisReadyEvent or ErrorEvent, and forceUpdate
		// is not passed on.
		dnisInfo.GetTheText(this);
		return;
	}

	/**
	 * Entries are only flagged here. Clearing deleteRecord on the entries a new file repeats is
	 * left to DnisToWeatherData.parseString; clearDeleteRecords later removes whatever is still
	 * flagged. Putting a value under an existing key is not a structural change, so the iteration
	 * stays valid.
	 */
	void clear(HashMap<String, DnisToWeatherData> dnisMap) {
		// note
		// must do it this way so it doesn't cause a
		// ConcurrentModificationException

		for (Map.Entry<String, DnisToWeatherData> tmpDnzVal : dnisMap.entrySet()) {
			DnisToWeatherData dwd = tmpDnzVal.getValue();
			dwd.deleteRecord = true;
			dnisMap.put(String.valueOf(tmpDnzVal.getKey()), dwd);
		}
		return;
	}

	void clearDeleteRecords(HashMap<String, DnisToWeatherData> dnisMap) {
		for (Iterator<Map.Entry<String, DnisToWeatherData>> dnzValItr = dnisMap
				.entrySet().iterator(); dnzValItr.hasNext();) {
			DnisToWeatherData dwd = dnzValItr.next().getValue();
			if (dwd.deleteRecord) {
				// Removing through the iterator is the only way to delete from a HashMap while
				// iterating it.
				dnzValItr.remove();
			}
		}
		return;
	}

	void reset()
	{
		fileLoaded = false;
	}
	@Override
	public void ErrorEvent(String errorCode, ErrorData errorData) {
		Logger.log("DnisToWeatherMapping:ErrorEvent:Exception"
				+ errorData.toString(), 1);
		// The content check is marked done even on error. The maps are still filled once from
		// whichever file is available.
		WeatherContentChecker.getInstance(theContext).contentChecked();
		if (!fileLoaded) {
			loadAllFiles();
		}
	}

	@Override
	public void WeatherDnisReadyEvent(String responseCode, String fileContents) {
		try {
			// "304" means the server copy is unchanged, so only a first load is needed.
			if (responseCode.equalsIgnoreCase("304")) {
				// no need to take any action!
				if (!fileLoaded) {
					synchronized (this) {
						loadAllFiles();
					}
				}
			} else {
				// okay, some new data is in town
				if (fileContents != null && fileContents.length() > 0) {
					// Old entries are flagged only when new contents are non-empty and maps are
					// already loaded. Resetting fileLoaded lets loadAllFiles run again.
					if (fileLoaded) {
						// note
						// must do it this way so it doesn't cause a
						// ConcurrentModificationException
						clear(USDnisToWeatherMappingMap);
						clear(IntlDnisToWeatherMappingMap);
						fileLoaded = false;
					}
				}
				synchronized (this) {
					// The file is written before loading, so loadAllFiles reads the new copy.
					if (fileContents != null && fileContents.length() > 0) {
						writeToFile(fileContents);
					}
					loadAllFiles();
					
				}
			}
		} catch (Exception e) {
			Logger.log("DnistoWeatherMapping:WeatherDnisReadyEvent:Exception"
					+ e.toString(), 1);
		}

		// Runs after both the normal path and the exception path.
		WeatherContentChecker.getInstance(theContext).contentChecked();
	}

	void loadAllFiles() {
		try {
			Logger.log(
					"DnistoWeatherMapping:Start Loading Dnis to Weather Mapping",
					3);
			// first attempt to load the file that was downloaded from the
			// server
			if (!LoadAppCacheFile()) {
				Logger.log(
						"DnistoWeatherMapping:LoadAppCacheFile not found, loading the bundled file",
						3);
				LoadBundledFile();
			}
			Logger.log(
					"DnistoWeatherMapping:Finish Loading Dnis to Weather Mapping",
					3);
		} catch (Exception e) {
			Logger.log("DnistoWeatherMapping:loadAllFiles:Exception:"
					+ e.toString(), 1);
		}
	}

	private void LoadBundledFile() {
		BufferedReader in = null;
		String filename = "";
		if (!fileLoaded) {
			try {
				AssetManager assetManager = this.theContext.getAssets();
				filename = "DnisToWeatherConfig.data";
				Logger.log("DnisToWeatherMapping:opening file:" + filename,
						4);

				InputStream inputStream = assetManager.open(filename);
				in = new BufferedReader(
						new InputStreamReader(inputStream, "UTF-8"));
			} catch (Exception e) {
				Logger.log("DnisToWeatherMapping:While loading file:"
						+ filename + ": Exception occurred:" + e.toString(),
						1);
				return;
			}

			try {
				String line = null;
				// Set before reading, so a read failure partway through still counts as loaded and
				// blocks further loads until reset.
				fileLoaded = true;
				while ((line = in.readLine()) != null) {
					processLine(line);
				}
			} catch (Exception e) {
				Logger.log("load DnisToWeatherConfig File failed:"
						+ e.toString(), 1);
			} finally {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private void processLine(String line) {
		try {
			if (line != null && line.length() > 0)
			{
				if (line.toUpperCase().startsWith("#VERSION="))
				{
					try
		    		{	
		    			// substring(9) skips the 9 characters of "#VERSION=", so "#Version=abc"
		    			// stores "abc".
		    			String version = line.substring(9);
		    			// Reading the dic file for Content Date value
			    		GlobalMobile.getInstance(theContext).setGlobalStringValue("WeatherDnisContentDate", version, true);

			    		Logger.log("DnistoWeatherMapping:setting WeatherDnisContentDate to:"+version, 4);
		    		}
		    		catch (Exception e)
		    		{
		    			Logger.log("DnistoWeatherMapping:Exception trying to process line:"+line+": Exception:"+e.toString(), 1);
		    		}
				}
				else
				{
					// if the line ends with a newline then strip it off
					if (line.endsWith("\n")) {
						line = line.substring(0, line.length() - 1);
						}
					
					// Get the DNis number from the current line and see if it exists.
					// Also get the international dialing code.
					ArrayList<String> tmpFields = DnisToWeatherData
							.getDNFields(line);
					// Field 0 is the dialing code and field 1 the dnis. A line with fewer fields
					// throws here; the exception is caught below and the line is skipped.
					DnisToWeatherData dwd = null;

					// Get the international dialing code
					if (tmpFields.get(0).equalsIgnoreCase("1")) {
						// if the current line matches an existing entry
						// must update the entry with the data
						dwd = USDnisToWeatherMappingMap.get(tmpFields.get(1));
					} else {
						// if the current line matches an existing entry
						// must update the entry with the data
						dwd = IntlDnisToWeatherMappingMap.get(tmpFields.get(1));
					}

					// if this is a new entry, create it
					if (dwd == null) {
						dwd = new DnisToWeatherData();
					}
					// parse the current line of data out and fill the dnis map
					dwd.parseString(line);

					// The stored map follows the parsed IntlDialing value. Codes other than "011"
					// or "1" are logged and not stored.
					if (dwd.IntlDialing.equalsIgnoreCase("011")) {
						IntlDnisToWeatherMappingMap.put(dwd.Dnis, dwd);
					} else if (dwd.IntlDialing
							.equalsIgnoreCase("1")) {
						USDnisToWeatherMappingMap.put(dwd.Dnis, dwd);
					} else {
						Logger.log("unknown intldialing:" + dwd.IntlDialing
								+ ":" + dwd.toString(), 4);
					}
				}
			}
			
		} catch (Exception e) {
			Logger.log("DnisToWeatherMapping:processLine:Exception:"
					+ e.toString(), 1);
		}
		return;
	}

	private boolean LoadAppCacheFile() {
		BufferedReader in = null;

		boolean worked = true;

		if (!fileLoaded) {
			try {
				String line = null;
				in = new BufferedReader(
						new InputStreamReader(theContext.openFileInput("DnisToWeatherConfig.data"), "UTF-8"));
	
					fileLoaded = true;
					while ((line = in.readLine()) != null) {
						processLine(line);
					}
					// since the new file was just loaded
					// make a final scan to check for records to delete
					clearDeleteRecords(USDnisToWeatherMappingMap);
					clearDeleteRecords(IntlDnisToWeatherMappingMap);

			} catch (Exception e) {
				worked = false;
				Logger.log("LoadAppCacheFile:load DnisToWeatherConfig File failed:"
						+ e.toString(), 1);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}
		}
		// Also true when fileLoaded was already set, so the bundled file is not read in that case.
		return worked;
		
		
	}

	private void writeToFile(String data) {
		FileOutputStream fos = null;
		try {
					fos = this.theContext.openFileOutput("DnisToWeatherConfig.data", Context.MODE_PRIVATE);
			// getBytes uses the platform default charset, which on Android is UTF-8, matching the
			// UTF-8 reader.
			fos.write(data.getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			Logger.log("DnisToWeatherMapping:writeToFile:failed:"
					+ e.toString(), 1);

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
		return;
	}
	void loadTheData() {
		GlobalMobile.getInstance(this.theContext).getGlobalStringValue(
				"WeatherDnisContentDate", null);
		synchronized (this) {
			loadAllFiles();
		}
		return;
	}
}
