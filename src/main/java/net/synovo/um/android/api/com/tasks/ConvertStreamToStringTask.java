/*
 * Reads the body of an already received HTTP response into a string on a background thread, then
 * hands the text to the listener on the UI thread. A missing entity or a read error leaves the
 * text empty, so the listener always gets a string.
 */
package net.synovo.um.android.api.com.tasks;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.synovo.um.android.api.com.listener.ConvertStreamListener;
import net.synovo.um.android.api.com.util.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class ConvertStreamToStringTask extends AsyncTask<JSONObject, Integer, Long> {

	HttpResponse response;
	ConvertStreamListener localListener;
	String convertedString;

	public ConvertStreamToStringTask(ConvertStreamListener localListener, HttpResponse response) {
		// Save Listener
		this.localListener = localListener;
		this.response = response;
		convertedString = "";
	}

	/** The system calls this to perform work in the UI thread and delivers the result from doInBackground() */
	@Override
	protected void onPostExecute(Long result) {
		// Receives "" when the entity was missing or reading failed; the Long result is not used.
		localListener.ConvertStreamEvent(convertedString);
	}

	@Override
	protected Long doInBackground(JSONObject... content) {

		try {
			HttpEntity entity = response.getEntity();

			if (entity == null) {
				convertedString = "";

			} else {
				InputStream is = entity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();

				String line = null;
				try {
					while ((line = reader.readLine()) != null) {
						// Adding "\n" after each line turns every line ending into "\n" and adds a
						// final newline.
						sb.append(line + "\n");
					}
					convertedString = sb.toString();
				} catch (IOException e) {
					e.printStackTrace();
					Logger.log("ConvertStreamToStringTask:convertStreamToString:Exception:" + e.toString(),
							1);

				} finally {
					try {
						is.close();
					} catch (IOException e) {
						Logger.log("ConvertStreamToStringTask:convertStreamToString:Exception:" + e.toString(),
								1);
					}
				}

				Logger.log("ConvertStreamToStringTask:convertStreamToString:Returning:" + sb.toString(),
						4);

			}
		} catch (Exception e) {
			Logger.log("ConvertStreamToStringTask:convertStreamToString:Exception:" + e.toString(),
					1);
		}
		// Returns -1 in every case.
		return -1L;
	}
}
