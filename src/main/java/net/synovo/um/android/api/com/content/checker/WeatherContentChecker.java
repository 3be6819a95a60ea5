/*
 * Refreshes the DNIS-to-weather mapping through CacheDnisWeatherMapping, using the base
 * ContentChecker gate with a threshold of 1440 minutes, one day. Construction registers it with
 * the shared CdnChecker, whose getCdnData pass then calls the base checkForUpdate on it.
 */
package net.synovo.um.android.api.com.content.checker;

import android.content.Context;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheDnisWeatherMapping;
import net.synovo.um.android.api.com.util.Logger;

public class WeatherContentChecker extends ContentChecker {



	private static WeatherContentChecker sharedInstance = null;

	private static int DEFAULT_MINUTES_CHECK_IDLE = 1440;




	public static  WeatherContentChecker createInstance() {
		return getInstance();
	}

	public static WeatherContentChecker getInstance() {
		if (sharedInstance == null) { 
			sharedInstance = new WeatherContentChecker(MobileApi.getContext());
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}
	public static  WeatherContentChecker createInstance(Context context) {
		return getInstance(context);
	}

	public static WeatherContentChecker getInstance(Context context) {
		if (sharedInstance == null) { 
			sharedInstance = new WeatherContentChecker(context);
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	public WeatherContentChecker(Context context){
		super(context);
		dataWasChecked = false;
		timeLastChecked = null;
		// Written to the inherited field, which checkForUpdate and needToCheck read.
		minutesCheckIdle = DEFAULT_MINUTES_CHECK_IDLE;
		// Registration happens on every construction; getInstance keeps a single instance.
		CdnChecker.getInstance(theContext).addChecker(this);
		name="WeatherContentChecker";
	}

	public void needToCheck(boolean updateImmediately){
		super.needToCheck(this,updateImmediately);
	}

	public void checkForUpdate(boolean updateImmediately){
		super.checkForUpdate(this,updateImmediately);
	}

	public void getLatestData(boolean updateImmediately){
		CacheDnisWeatherMapping.getInstance(theContext).checkForUpdate(updateImmediately);
		// The time is recorded as soon as the update request returns, so the next fetch waits
		// another 1440 minutes.
		contentChecked();
	}
}
