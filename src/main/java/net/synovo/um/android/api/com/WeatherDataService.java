/*
 * Gets weather for a dialed number and pushes weather updates, through one lazily created shared
 * instance. getTheWeather first asks WeatherTask whether local data exists. It then falls back to
 * a remote WeatherServiceTask, then back to WeatherTask, and finally reports an error to the
 * listener. The WeatherData overload of updateWeatherInfo flattens the object into JSON and hands
 * it to the JSON overload, which starts the task with no listener.
 */
package net.synovo.um.android.api.com;

import android.content.Context;

import net.synovo.um.android.api.com.data.DNFormatter;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.WeatherListener;
import net.synovo.um.android.api.com.tasks.WeatherServiceTask;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.weather.WeatherTask;
import net.synovo.um.android.api.com.weather.data.WeatherData;

import org.json.JSONObject;

public class WeatherDataService {

	Context theContext;

	WeatherServiceTask wst;
	WeatherTask wt;
	MobileApi theMobileApi;
	private static WeatherDataService sharedInstance = null;

	public static WeatherDataService createInstance() {

		return WeatherDataService.getInstance();
	}

	public static WeatherDataService getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new WeatherDataService(MobileApi.getContext());
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	public static WeatherDataService createInstance(Context context) {
		return WeatherDataService.getInstance(context);
	}

	public static WeatherDataService getInstance(Context context) {
		if (sharedInstance == null) {
			// The application context is stored instead of the given one, so the instance does not
			// keep an Activity; the constructor itself stores whatever context it receives.
			sharedInstance = new WeatherDataService(context.getApplicationContext());
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	public WeatherDataService(Context c) {
		theContext = c;
		theMobileApi = MobileApi.getInstance();

	}

	/**
	 * This method can be used to request weather data for a dialed number.
	 * 
	 * @param wl
	 *            the WeatherListener used to get the data
	 * @param aDnis
	 *            the dialed number
	 */
	public void getTheWeather(WeatherListener wl, String aDnis) {

		try {

			// An empty, non-null result selects the WeatherTask path and returns early; null or
			// non-empty text falls through to the remote request.
			String wd = WeatherTask.getInstance(theContext)
					.haveWeatherForDnis(
							DNFormatter.getFormattedDN(aDnis));
			if (wd != null) {
				if (wd.length() <= 0) {
					WeatherTask.getInstance(theContext).getWeatherFromDnis(wl,
							DNFormatter.getFormattedDN(aDnis));
					return;
				}
			}
		} catch (Exception ex) {

		}

		// Exceptions from the local check are dropped, so this point is reached either with no
		// local match or after a failed check; the remote request uses task mode 2 with only the
		// formatted dnis.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("dnis", DNFormatter.getFormattedDN(aDnis));
			wst = new WeatherServiceTask(wl, 2, theContext);

			wst.execute(jsonObject);
		} catch (Exception ex) {
			// If building or starting the remote task throws, WeatherTask is tried directly; if
			// that also throws, the listener gets code "404" with the description "Failed".
			try {
				wt = WeatherTask.getInstance(theContext);
				wt.getWeatherFromDnis(wl,
						DNFormatter.getFormattedDN(aDnis));
			} catch (Exception exx) {
				ErrorData theEd = new ErrorData();
				theEd.statusCode = 404;
				theEd.errorDescription = "Failed";
				wl.ErrorEvent(String.valueOf(theEd.statusCode), theEd);
			}
		}

	}

	/**
	 * This method can be used to update weather details in the API.
	 * 
	 * @param jsonObject
	 *            a JSONObject version of the weather data
	 */
	public void updateWeatherInfo(JSONObject jsonObject) {

		try {
			// Mode 1 with a null listener: no result comes back to the caller, and any exception
			// is dropped.
			wst = new WeatherServiceTask(null, 1, theContext);

			wst.execute(jsonObject);
		} catch (Exception ex) {

		}

	}

	/**
	 * This method can be used to update the local weather information using a
	 * WeatherData object.
	 * 
	 * @param wd
	 *            a weather data object instance
	 */
	public void updateWeatherInfo(WeatherData wd) {
		try {
			JSONObject jsonObject = new JSONObject();
			// A null wd or weatherLocation throws inside this try and is dropped silently, so
			// nothing is sent.
			Logger.log("WeatherDataService:updateWeatherInfo:dnis:"
					+ wd.dnis, 4);
			jsonObject.put("iconUrl", wd.iconUrl);
			jsonObject.put("windGustMph", wd.windGustMph);
			jsonObject.put("tempF", wd.tempF);
			jsonObject.put("tempC", wd.tempC);
			// Location values go through String.valueOf before being put, while the wind and
			// temperature fields above are put as they are.
			jsonObject.put("latitude",
					String.valueOf(wd.weatherLocation.latitude));
			jsonObject.put("longitude",
					String.valueOf(wd.weatherLocation.longitude));
			jsonObject.put("elevation",
					String.valueOf(wd.weatherLocation.elevation));
			jsonObject.put("state", wd.weatherLocation.state);
			jsonObject.put("state_name", wd.weatherLocation.stateName);
			jsonObject.put("country", wd.weatherLocation.country);
			jsonObject.put("country_iso3166", wd.weatherLocation.countryIso);

			jsonObject.put("expirationTime",
					String.valueOf(wd.expirationTime));
			jsonObject.put("dnis", wd.dnis);
			jsonObject.put("timeZoneOffset",wd.localTZOffset);
			
			JSONObject weatherDataJson = new JSONObject();
			// The flat object is nested under "weatherInfo" before it goes through the JSON
			// overload.
			weatherDataJson.put("weatherInfo", jsonObject);
			updateWeatherInfo(weatherDataJson);
		} catch (Exception ex) {

		}
	}

}
