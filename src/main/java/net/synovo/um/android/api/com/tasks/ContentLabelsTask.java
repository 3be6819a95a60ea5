/*
 * Fetches content labels for one language from the mobile server on a background thread, then on
 * the UI thread compares the returned labels version with the stored one and asks the label cache
 * for each listed label when the server version is newer. The constructor builds the base URL.
 * doInBackground creates the error holder and HTTP client, and checkContentLabels sends a GET,
 * after which convertResponseToString fills statusCode and convertedString. onPostExecute then
 * calls processResponse, which reads those shared fields. Replies with error code E7 clear stored
 * auth keys and start a re-login with this task as listener, and a successful login requests
 * labels again.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import net.synovo.um.android.api.com.ContentLabels;
import net.synovo.um.android.api.com.LoginAttempts;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.LoginEventListener;
import net.synovo.um.android.api.com.util.AltStringEncryption;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.StringEncryption;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class ContentLabelsTask extends AsyncTask<JSONObject, Integer, Long> implements LoginEventListener {

	/**
	 * Response, entity and client are set during the background run and read by the helper methods
	 * in sequence.
	 */
	HttpResponse response;
	HttpEntity entity;
	HttpClient httpclient;
	JSONObject responseData;
	String resultString = "";
	/**
	 * Holds the HTTP status as text parsed from the status line, and stays "404" when that parsing
	 * fails.
	 */
	String statusCode = "";
	String labels = "";
	boolean dataChanged = false;
	String version = "";
	String requestUrl = "";
	/**
	 * Body text read by convertStreamToString; it is empty when reading fails.
	 */
	String convertedString = "";
	ErrorData errorData;
	Context context;
	/**
	 * Upper-cased to form the per-language settings key, so "en" uses "ENLabelsVersion".
	 */
	String theLanguage;
	public static final String LABELS = "labels";
	public static final String VERSION = "version";

	public ContentLabelsTask(Context context, String language) {

		// Save context
		this.context = context;

		this.theLanguage = language;

		// Set the url
		AppCountry country = AppSettings.getInstance(context)
				.getAppCountry(AppSettings.getInstance(context).getHomeCountry());
		// The home country's mobileUrl wins, otherwise the app-level "MobileUrl" value. A null
		// from both becomes an empty base, so the concatenation below never starts with the text
		// "null".
		String url;
		if (country != null) {
			if (country.mobileUrl != null) {
				url = country.mobileUrl;
			} else {
				url = AppSettings.getInstance(context).getAppValue("MobileUrl");
			}
		} else {
			url = AppSettings.getInstance(context).getAppValue("MobileUrl");
		}

		if (url == null) {
			url = "";
		}

		// With base URL B and context id C the request URL is B + C + "/contentLabels"; session id
		// and version are appended per request in checkContentLabels.
		requestUrl = url + AppSettings.getInstance(context).getContextId() + "/contentLabels";

		Logger.log("ContentLabelsTask:RequestUrl:" + requestUrl, 4);
	}

	/** The system calls this to perform work in the UI thread and delivers the result from doInBackground() */
	@Override
	protected void onPostExecute(Long result) {
		// Resets the error to 404 and "Failed" on the UI thread. processResponse sets the status
		// again only for 403, 422 and 503 replies, and the description on a JSON failure.
		errorData.statusCode = 404;
		errorData.errorDescription = "Failed";

		// Test Results
		if (result != -1) {
			// Runs only when the background work returned 1, meaning the GET call completed
			// without throwing.
			processResponse();
		}
	}

	protected void onProgressUpdate(Integer progress) {
	}

	@Override
	protected Long doInBackground(JSONObject... content) {

		try {
			// Clear Error Data
			errorData = new ErrorData(context);

			httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();

			// Call content labels
			return checkContentLabels(content);
		} catch (Exception e) {
			// Debug Error
			Logger.log("ContentLabelsTask:doInBackground:Exception:" + e.toString(), 1);
		}

		// -1 makes onPostExecute skip processResponse.
		return -1L;
	}

	/**
	 * Reads the whole entity line by line into convertedString, adding "\n" after every line, so
	 * the body "a\r\nb" becomes "a\nb\n". Read errors, including OutOfMemoryError, are logged and
	 * leave convertedString empty, and the stream is closed once it has been opened. A null entity
	 * throws inside the outer try and is only logged.
	 */
	public void convertStreamToString() {
		convertedString = "";
		try {
			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				convertedString = sb.toString();
			} catch (OutOfMemoryError e) {
				Logger.log("ContentLabelsTask:convertStreamToString:Error:" + e.toString(), 1);
			} catch (IOException e) {
				Logger.log("ContentLabelsTask:convertStreamToString:Exception:" + e.toString(), 1);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					Logger.log("ContentLabelsTask:convertStreamToString:Exception:" + e.toString(),
							1);
				}
			}

			Logger.log("ContentLabelsTask:convertStreamToString:Returning:" + sb.toString(), 4);

		} catch (Exception e) {
			Logger.log("ContentLabelsTask:convertStreamToString:Exception:" + e.toString(), 1);
		}
	}

	Long checkContentLabels(JSONObject[] queryParams) {
		try {

			// Build Url
			String url = requestUrl + "?sessionId="
					+ GlobalMobile.getInstance(context).getGlobalStringValue("SessionId");

			// The stored version is kept per language. A missing value or the text "null" becomes
			// "1", so the first request asks for version 1.
			String labelsVersion = GlobalMobile.getInstance(context)
					.getGlobalStringValue(theLanguage.toUpperCase() + "LabelsVersion");

			Logger.log("ContentLabels:labelsVersion from globalSettings:" + labelsVersion, 4);
			if (labelsVersion == null) {
				labelsVersion = "1";
			} else if (labelsVersion.equalsIgnoreCase("null")) {
				labelsVersion = "1";
			}

			Logger.log("ContentLabels:after massaging:labelsVersion from globalSettings:" + labelsVersion,
					4);

			// For example, language "en" with a stored version of 3 requests
			// requestUrl?sessionId=S&version=3.
			String thisUrl = url + "&version=" + labelsVersion;

			// Log without the session id
			Logger.log("ContentLabelsTask:checkContentLabels:" + requestUrl + "&version=" + labelsVersion, 4);

			// The Accept header asks for a JSON body, which processResponse requires.
			HttpGet httpget = new HttpGet(thisUrl);
			httpget.addHeader("accept", "application/json");

			// Execute Http Request
			response = httpclient.execute(httpget);

			// Fills statusCode, errorData.statusCode and convertedString for processResponse.
			convertResponseToString();

			// Returns 1 for any HTTP status that arrives; the status itself is judged later in
			// processResponse.
			return 1L;
		} catch (Exception e) {
			// Debug Output
			Logger.log("ContentLabelsTask:checkContentLabels:Exception:" + e.toString(), 1);
		}

		return -1L;
	}

	// Convert Response to String
	public void convertResponseToString() {
		// These defaults remain if the response has no entity or its status line cannot be parsed.
		statusCode = "404";
		resultString = "Failed";
		entity = null;

		// Get Entity
		try {

			Logger.log("ContentLabelsTask:convertResponseToString:Getting Entity from Response:" + response.toString(),
					4);

			entity = response.getEntity();

		} catch (Exception e) {
			// Debug Output
			Logger.log("ContentLabelsTask:convertResponseToString:GetEntity:Error::" + e.toString(),
					1);
		}

		// Get Status Line
		try {
			int spPos0 = 0;
			int spPos1 = 0;
			Logger.log("ContentLabelsTask:convertResponseToString:StatusLine:" + response.getStatusLine(),
					4);

			// The code is the text between the first and second spaces, so "HTTP/1.1 422
			// Unprocessable Entity" gives "422". A status line without a second space makes
			// substring throw, which leaves the "404" default.
			spPos0 = response.getStatusLine().toString().indexOf(" ");
			spPos1 = response.getStatusLine().toString().indexOf(" ", spPos0 + 1);
			statusCode = response.getStatusLine().toString().substring(spPos0 + 1, spPos1);

			errorData.statusCode = Integer.parseInt(statusCode);
			Logger.log("ContentLabelsTask:convertResponseToString:Status Code:" + statusCode, 4);
		} catch (Exception e) {
			// Add Message
			resultString = resultString + " - " + e.toString();
			// Debug Output
			Logger.log("ContentLabelsTask:convertResponseToString:Exception:" + resultString, 1);
		}

		// Read Entity
		try {

			// The body is read even when status parsing failed.
			convertStreamToString();

		} catch (Exception e) {
			// Add Message
			resultString = resultString + " - " + e.toString();
			// Debug Output
			Logger.log("ContentLabelsTask:convertResponseToString:Exception:" + resultString, 1);
		}

	}

	/** Process response. */
	public void processResponse() {

		// Get Result
		resultString = convertedString;

		boolean updateLabelsList = false;
		Logger.log("ContentLabelsTask:processResponse:Status Code:" + statusCode + ":", 4);
		Logger.log("ContentLabelsTask:processResponse:ResultString:" + resultString, 4);

		// The body must be a JSON object. An empty or non-JSON body throws, and the catch below
		// records the parse message.
		try {
			// Convert To Json
			responseData = new JSONObject(resultString);

			// 403 and 503 share the session-error branch and 422 is a reported request error.
			// Every other status, including the default "404", is treated as a labels reply.
			if (!statusCode.equalsIgnoreCase("403") && !statusCode.equalsIgnoreCase("503")) {
				if (statusCode.equalsIgnoreCase("422")) {
					errorData.statusCode = Integer.parseInt(statusCode);
					errorData.errorDescription = responseData.getString("message");
					String key = responseData.getString("errorCode");
					Logger.log("Error Code = " + key, 4);
					if (key != null) {
						// The code is normalised to an "E" prefix, so "7" and "E7" both give key
						// "E7" and errorCode 7. That key also looks up the localised error text.
						if (!key.startsWith("E")) {
							key = "E" + key;
						}

						errorData.errorCode = Integer.valueOf(key.substring(1));
						Logger.log("Error Code = " + key, 4);
						errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(key);
					}
				} else {

					// The cast needs "version" to be a JSON string. A numeric value throws
					// ClassCastException, which the outer catch handles, and no labels are
					// updated.
					String responseVersion = (String) responseData.get(VERSION);

					if (responseVersion != null) {
						int version = 0;

						// Updates only when the server version is numerically higher: a stored 3
						// with a reply of "5" stores "5" and marks an update, while a reply of "3"
						// does not. If either value fails to parse, including when none is stored,
						// the reply version is stored and the update goes ahead.
						try {
							version = Integer.valueOf(responseVersion);
							int curVersion = Integer.valueOf(
									GlobalMobile.getInstance(context).getGlobalStringValue(
											theLanguage.toUpperCase() + "LabelsVersion"));
							if (curVersion < version) {
								Logger.log("ContentLabels:Setting labelsVersion to:" + responseVersion + ":",
										4);
								GlobalMobile.getInstance(context).setGlobalStringValue(
										theLanguage.toUpperCase() + "LabelsVersion", responseVersion, true);
								updateLabelsList = true;
							} else {
								Logger.log("ContentLabels:version:" + version + ": current version:" + curVersion + ":",
										4);
							}
						} catch (Exception e) {
							GlobalMobile.getInstance(context).setGlobalStringValue(
									theLanguage.toUpperCase() + "LabelsVersion", responseVersion, true);
							updateLabelsList = true;
						}
					}
					// Labels are requested only when the reply has a "labels" entry and the
					// version advanced. The same string-cast rule applies.
					if (responseData.has(LABELS)) {
						if (updateLabelsList) {
							updateLabels((String) responseData.get(LABELS));
						}
					}
				}
			} else {
				errorData.statusCode = Integer.parseInt(statusCode);
				errorData.errorDescription = responseData.getString("message");
				String key = responseData.getString("errorCode");

				if (key != null) {
					if (!key.startsWith("E")) {
						key = "E" + key;
					}
					errorData.errorCode = Integer.valueOf(key.substring(1));
					Logger.log("Error Code = " + key, 4);

					errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(key);

					// Auth keys are cleared before the re-login. The re-login is skipped when the
					// stored account id is the text "null".
					if (key.equalsIgnoreCase("E7")) {
						// Session Invalid
						Logger.log("ContentLabelsTask:Receiving E7:calling AuthKeys removeValues", 4);
						AuthKeys.getInstance(context).removeValues();

						// Relogin
						if (!GlobalMobile.getInstance(context).getGlobalStringValue("theAccountId")
								.equalsIgnoreCase("null")) {
							reLogin();
						}
					}
				}
			}
		} catch (Exception e) {
			// Debug
			Logger.log("ContentLabelsTask:processResponse:Error creating json from response:" + e.toString(),
					4);
			// Any parse or field error ends here; error fields set before the failure keep their
			// values.
			errorData.errorDescription = "Error creating json from response:" + e.toString();
		}
	}

	/**
	 * Splits the list on ";" and asks the label cache for each non-empty name other than "NULL" in
	 * any letter case, so "A;;null;B" requests A and B.
	 */
	void updateLabels(String labels) {
		try {

			Logger.log("ContentLabelsTask:updateLabels:" + labels, 4);
			StringTokenizer st = new StringTokenizer(labels, ";");

			while (st.hasMoreTokens()) {
				String label = st.nextToken();

				// Test Label
				if (label != null) {
					if (label.length() > 0) {
						if (!label.equalsIgnoreCase("NULL")) {

							Logger.log("ContentLabelsTask:updateLabels:Calling LabelMapping:getMissingLabel:" + label,
									4);

							// Request the missing label
							CacheLabels.getInstance(context).getMissingLabel(label);
						}
					}
				}
			}

		} catch (Exception e) {
			// Debug Error
			Logger.log("ContentLabelsTask:updateLabels:Exception:" + e.toString(), 1);
		}
	}

	/**
	 * Relogin.
	 */
	void reLogin() {

		// Get Login Attempts Instance
		LoginAttempts loginAttempts = LoginAttempts.createInstance();

		// Falls back to the app-wide context when the task has none.
		try {
			if (this.context == null) {
				this.context = MobileApi.getContext();
			}

			// Get Passcode Encrypted
			String encryptPasscode = GlobalMobile.getInstance(context).getGlobalStringValue("thePasscode");

			// Passcode and account id are stored encrypted; an absent or empty value is passed as
			// "" without decrypting.
			if (encryptPasscode == null) {
				encryptPasscode = "";
			} else if (encryptPasscode.length() > 0) {
				encryptPasscode = StringEncryption.getInstance(context).decrypt(encryptPasscode);
			}

			// Get Idt Account Encrypted
			String id = GlobalMobile.getInstance(context).getGlobalStringValue("theAccountId");

			// Check
			if (id == null) {
				id = "";
			} else if (id.length() > 0) {
				id = StringEncryption.getInstance(context).decrypt(id);
			}

			// Relogin
			loginAttempts.loginWithAcctPassword(this, id, encryptPasscode,
					GlobalMobile.getInstance(context).getGlobalStringValue("AppToken", ""),
					AltStringEncryption.getInstance(context)
							.decrypt(GlobalMobile.getInstance(context)
									.getGlobalStringValue("theMobilePhoneNumber", "")),
					AppSettings.getInstance(context).getHomeCountry(), AppSettings.getInstance(context).getHomeLanguage(),
					GlobalMobile.getInstance(context).getGlobalStringValue("theDeviceIpAddr", ""),
					"");
		} catch (Exception e) {
			Logger.log("ContentLabelsTask:Relogin:Exception:" + e.toString(), 1);
		}
	}

	/**
	 * Only LoginSuccessful acts; the other callbacks are empty, so failed or restricted re-logins
	 * change nothing.
	 */
	@Override
	public void LoginEvent(String uuid, JSONObject message) {

	}

	@Override
	public void LoginSuccessful(String uuid, LoginData loginData) {
		Logger.log("ContentLabelsTask:Relogin Successful", 5);

		try {
			// Requests labels for the home language, which can differ from this task's
			// theLanguage.
			ContentLabels.createInstance(context)
					.getContentLabels(AppSettings.getInstance(context).getHomeLanguage());

		} catch (Exception e) {
			Logger.log("ContentLabelsTask:LoginSuccessful:Exception:" + e.toString(), 1);
		}
	}

	@Override
	public void LoginRestricted(String uuid, String message) {

	}

	@Override
	public void LoginFailed(String uuid, JSONObject message) {

	}

	@Override
	public void ErrorEvent(String uuid, ErrorData errorData) {

	}

	@Override
	public void LoginRequestStanEvent(String StanResponse, String url) {

	}

	@Override
	public void LoginRequestTsnEvent(String token, String url) {

	}

}
