package net.synovo.um.android.api.com.content;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.listener.ImageReadyListener;
import net.synovo.um.android.api.com.tasks.ImageDownloadTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

/**
 * The Class DownloadFlags.
 */
public class DownloadFlags {
	
	/** The shared <code>this</code>instance. */
	private static DownloadFlags sharedInstance = null;
	
	/** The image download task. */
	ImageDownloadTask idt;
	
	/** The reference to the applications mobile api. */
	MobileApi theMobileApi = MobileApi.getInstance();
	
	/**
	 * Creates the instance of this class.
	 * 
	 * @return the download flags object
	 */
	public static DownloadFlags createInstance() {
		return getInstance();
	}

	/**
	 * Gets the instance.
	 * 
	 * @return the download flags object instance 
	 */
	public static DownloadFlags getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new DownloadFlags();
			// The log tag is set once, when the singleton is first built.
			Logger.setTag("MobileApi");
		}
		return sharedInstance;
	}

	/**
	 * Starts downloading the flag identified by the url.
	 * 
	 * @param listener the listener
	 * @param url the url
	 * @param dlCriteria the optional criteria
	 */
	public void GetFlag(ImageReadyListener listener, String url,  String dlCriteria)
	{
		try
		{
			// Each call starts a new task, and idt keeps only the most recent one.
			idt = new ImageDownloadTask(listener, 0, MobileApi.getContext(),url);
			JSONObject theCriteria = new JSONObject();
			// The url value is sent as the "country" criterion.
			theCriteria.put("country", url);
			Logger.log("GetFlag for:"+url, 4);
			idt.execute(theCriteria);
		} 
		catch (Exception e)
		{
			Logger.log("DownloadFlags:GetFlag:"+e.toString(), 1);
		}
		return;
		
	}
}
