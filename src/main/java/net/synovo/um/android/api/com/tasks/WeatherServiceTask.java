package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;

import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.WeatherInfo;
import net.synovo.um.android.api.com.listener.WeatherListener;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.weather.WeatherTask;
import net.synovo.um.android.api.com.weather.data.WeatherInfoRecords;

import org.json.JSONObject;

/**
 * Weather requests of WeatherDataService, run off the main thread. Type GetWeather (2) looks the
 * weather up for the request's "dnis" through WeatherTask and answers the listener; type
 * UpdateWeather (1) stores the weather details in the request for its "dnis".
 */
public class WeatherServiceTask extends AsyncTask<JSONObject, Integer, Long> {
	public static final int UpdateWeather = 1;
	public static final int GetWeather = 2;

	final WeatherListener listener;
	final int setupType;
	final Context context;
	String dnis = "";

	public WeatherServiceTask(WeatherListener listener, int setupType, Context context) {
		this.listener = listener;
		this.setupType = setupType;
		this.context = context;
	}

	@Override
	protected Long doInBackground(JSONObject... params) {
		try {
			JSONObject request = params != null && params.length > 0 ? params[0] : null;
			if (request == null) {
				return -1L;
			}
			dnis = request.optString("dnis", "");
			if (setupType == UpdateWeather) {
				if (dnis.isEmpty()) {
					return -1L;
				}
				WeatherInfoRecords.getInstance(context).addWeatherFromDnisRecord(dnis, new WeatherInfo(request));
				return 1L;
			}
			return setupType == GetWeather && !dnis.isEmpty() ? 1L : -1L;
		} catch (Exception e) {
			Logger.log("WeatherServiceTask:doInBackground:Exception:" + e, 1);
			return -1L;
		}
	}

	@Override
	protected void onPostExecute(Long result) {
		if (listener == null) {
			return;
		}
		if (result != null && result == 1L && setupType == GetWeather) {
			WeatherTask.getInstance(context).getWeatherFromDnis(listener, dnis);
		} else if (result == null || result != 1L) {
			ErrorData theEd = new ErrorData();
			theEd.statusCode = 404;
			theEd.errorDescription = "Failed";
			listener.ErrorEvent(String.valueOf(theEd.statusCode), theEd);
		}
	}
}
