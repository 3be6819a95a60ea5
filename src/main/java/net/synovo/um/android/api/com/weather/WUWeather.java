/*
 * Fetches current weather conditions for a place name from a remote JSON endpoint and hands them
 * to a listener. A caller gets the lazily created shared instance, then calls
 * queryWUWeatherByPlaceName, which stores the listener, converts the names with AsciiUtils and
 * starts a background task. The task builds the URL and reads the body in getWeatherString, then
 * parses it into WeatherData. On the main thread, onPostExecute turns the result into
 * WeatherDetails and reports success or error. The listener lives in one field, so each new query
 * replaces it and callbacks go to the latest listener.
 */
package net.synovo.um.android.api.com.weather;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.WeatherListener;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.weather.data.WeatherData;
import net.synovo.um.android.api.com.weather.data.WeatherDetails;
import net.synovo.um.android.api.com.weather.utils.AsciiUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class WUWeather {
	private static final String WU_API_KEY = "YOUR_API_KEY";

	@SuppressWarnings("unused")
	private Context theContext;
	
	private static WUWeather sharedInstance = null;
	
	private WeatherListener weatherListener;
	
	/**
	 * The instance is created once, from the application context rather than the caller's context;
	 * later calls return it unchanged but reset the Logger tag each time.
	 */
	public static WUWeather getInstance(Context context) {
		if (sharedInstance == null) {
			sharedInstance = new WUWeather(context.getApplicationContext());
		}
		
		Logger.setTag("MobileApi");
		return sharedInstance;
	}
	
	/**
	 * Same as getInstance.
	 */
	public static WUWeather createInstance(Context context) {
		return getInstance(context);		
	}
	
	public WUWeather(Context context) {
		theContext = context;		
	}
	
	/**
	 * Returns the raw response body, or an empty string when no entity arrives or any exception is
	 * caught; it never returns null.
	 */
	private String getWeatherString(String city, String state, String country) {
		String query = "https://api.wunderground.com/api/" + WU_API_KEY + "/conditions/q/";	
		String responseData = "";
		  
		// the country is left out of the query for the United States
		if (country != null && country.length() > 0) {
			if (!country.equalsIgnoreCase("United States")) {
			    query += country.replace(" ", "%20") + "/";
			}
		}
		
		if (state != null && state.length() > 0) {
			query += state.replace(" ", "%20") + "/";
		}
		
		query += city.replace(" " , "%20") + ".json";
		// The key is masked before the URL is written to the log.
		Logger.log("WUWeather:starting http query for:"+query.replace(WU_API_KEY, "****"), 4);
		//setup client
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(query);

		InputStream inputStream = null;

		try {
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();

			if(entity != null) {
				inputStream = entity.getContent();

				InputStreamReader isr = new InputStreamReader(inputStream);

				BufferedReader bufferedReader = new BufferedReader(isr);
				StringBuilder stringBuilder = new StringBuilder();
				String line = null;

				while((line = bufferedReader.readLine()) != null) {
					// Readers strip line endings, so a newline is put back after each line.
					stringBuilder.append(line + "\n");
				}
				responseData = stringBuilder.toString();
				Logger.log("WUWeather returns:"+responseData+" the end", 4);
			}
			
			
		} catch (ClientProtocolException e) {
			Logger.log("WUWeather:getWeatherString:ClientProtocolException:"+e.toString(), 1);
		} catch (IOException e) {
			Logger.log("WUWeather:getWeatherString:IOException:"+e.toString(), 1);
		} catch (Exception e) {
			Logger.log("WUWeather:getWeatherString:Exception:"+e.toString(), 1);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Logger.log("WUWeather:getWeatherString:IOException:"+e.toString(), 1);
				}
			}
			// Runs on every path, success or failure, so the client's connections are released
			// after each query.
			httpClient.getConnectionManager().shutdown();
		}
		
		return responseData; 
	}
	
	public void queryWUWeatherByPlaceName(String country, String state, String city, WeatherListener listener) {
		weatherListener = listener;
		
		country = AsciiUtils.convertNonAscii(country);
		state = AsciiUtils.convertNonAscii(state);
		city = AsciiUtils.convertNonAscii(city);
		
		// Arguments are passed as city, state, country, the order doInBackground reads them in,
		// unlike this method's own parameter order.
		new WeatherQueryByPlaceTask().execute(city, state, country);
	}

	public class WeatherQueryByPlaceTask extends AsyncTask<String, Void, WeatherData> {

		// params: city, state, country
		@Override
		protected WeatherData doInBackground(String... params) {
			// An empty body from a failed request makes the JSONObject constructor throw, which is
			// caught and turns into a null result.
			String responseData = getWeatherString(params[0], params[1], params[2]);
			if (responseData != null) {
				try {
					JSONObject weatherData = new JSONObject(responseData);
					// A reply without this object still yields an empty WeatherData, so it reaches
					// the success branch and not the error branch.
					if (weatherData.has("current_observation")) {
						WeatherData weather = new WeatherData(weatherData.getJSONObject("current_observation"));
						return weather;
					} else {
						Logger.log("WUWeather:WeatherQueryByPlaceTask:responseData does not contain current_observation object", 1);
						return new WeatherData();
					}
				} catch (Exception e) {
					Logger.log("WUWeather:WeatherQueryByPlaceTask:Exception:" + e.toString(), 1);
				}
			}
			
			return null;
		}

        @Override
        protected void onPostExecute(WeatherData result) {
            super.onPostExecute(result);
			Logger.log("WUWeather:onPostExecute:" + String.valueOf(result), 4);
			// A failed request or parse gives null and is reported as an error.
			if (result != null) {
				WeatherDetails wDetails = new WeatherDetails();
				wDetails.setFields(result.weatherLocation.getDisplayLocation(), result.weatherBackground, result.getLocalDateTime(), result.tempF, result.tempC, result.dnis);
				weatherListener.weatherFromDnisEvent("200", wDetails);
			} else {
				// Every failure is reported with the same 404 code and message, whatever the real
				// cause was.
				weatherListener.weatherErrorEvent("404", new ErrorData(404, "Failed"));
			}
        }
		
	}
	
}
