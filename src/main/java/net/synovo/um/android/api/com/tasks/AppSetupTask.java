/*
 * Runs one-time app setup off the UI thread and reports its start and finish to an
 * AppSetupListener. doInBackground signals event 0, then builds four caches in a fixed order:
 * country dial codes, call detail records, labels, and DNIS-to-weather mappings. It logs around
 * each step. onPostExecute signals event 1 once the background work returns.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;

import net.synovo.um.android.api.com.cacheContent.CacheCountryDialCodes;
import net.synovo.um.android.api.com.cacheContent.CacheDnisWeatherMapping;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.CallDetailRecords;
import net.synovo.um.android.api.com.listener.AppSetupListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public  class AppSetupTask extends AsyncTask<JSONObject, Integer, Long> {

	AppSetupListener localListener;
	Context context;
	/**
	 * Modes stored in loadKeyResponsesFile; the two-argument constructor leaves it at
	 * CREATE_KEY_RESPONSES.
	 */
	public static final int CREATE_KEY_RESPONSES = 0;
	public static final int LOAD_KEY_RESPONSES = 1;
	public static final int NO_LOAD_KEY_RESPONSES = 2;
    int loadKeyResponsesFile=CREATE_KEY_RESPONSES;

	Object theBaseKeyResponses;

	public AppSetupTask (AppSetupListener l, Context c)  {
		localListener = l;
		context = c;
	}

    public AppSetupTask (AppSetupListener l, Context c,int loadKeyResponsesFile)  {
        localListener = l;
        context = c;
        this.loadKeyResponsesFile = loadKeyResponsesFile;
    }

	public AppSetupTask(AppSetupListener l, Context c, Object theBaseKeyResponses,int loadKeyResponsesFile)
	{
		localListener = l;
		context = c;
        this.loadKeyResponsesFile = loadKeyResponsesFile;
		this.theBaseKeyResponses = theBaseKeyResponses;
	}

	@Override
	protected Long doInBackground(JSONObject... postData) {
		try {
			// Event 0 is delivered from the background thread, before any cache is built.
			localListener.AppSetupEvent(0);

            // Each step runs only if the previous one did not throw; an exception jumps to the
            // catch, so later caches stay unbuilt.
            CacheCountryDialCodes.getInstance(context);
            Logger.log("AppSetupTask:MobileApi:Finish Cache Country Dial Codes:",4);


            Logger.log("AppSetupTask:MobileApi:Start Reading Call Detail Records", 4);
            CallDetailRecords.createInstance(context);
            Logger.log("AppSetupTask:MobileApi:Finish Reading Call Detail Records", 4);

            Logger.log("AppSetupTask:MobileApi:MobileApi:Start Label Mappings", 4);
            CacheLabels.createInstance(context);
            Logger.log("AppSetupTask:MobileApi:MobileApi:Finish Label Mappings",4);

            Logger.log("AppSetupTask:MobileApi:MobileApi:Start Dnis To Weather Mappings", 4);
            CacheDnisWeatherMapping.getInstance(context);
            Logger.log("AppSetupTask:MobileApi:MobileApi:Finish Dnis To Weather Mappings",4);



		} catch(Exception exep) {
			// Failures are only logged and the result is still 1L, so the return value never shows
			// whether setup succeeded.
			Logger.log("AppSetupTask:MobileApi:MobileApi:Exception:"+exep.toString(), 4);
		}

		return 1L;


	}

	protected void onPostExecute(Long result) {
		try {
			// Runs on the UI thread after doInBackground; event 1 is sent even when setup threw,
			// and any exception from the listener is dropped.
			localListener.AppSetupEvent(1);
		} catch(Exception exep) {
		}
	}



}
