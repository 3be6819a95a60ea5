/*
 * Sends an authentication-token request as JSON over HTTP on a background thread and turns the
 * server's reply into listener events on the UI thread. The constructor builds the target URL and
 * reads the retry count and the stored phone number. doInBackground adds device, SIM, country and
 * client details to the request; sendTheRequest executes it; convertResponseToString stores the
 * status code and decoded body in fields that processResponse reads later. onPostExecute turns the
 * negative result codes into error events and otherwise calls processResponse, which on 201 saves
 * keys and encrypted credentials, records the SIM, fires AuthTokensEvent and starts resend timers,
 * and on other codes fires error events. State passes between the two threads only through
 * instance fields, so one instance serves one execution.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheCountryDialCodes;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.cacheContent.CacheRateLocations;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.CallDetailRecords;
import net.synovo.um.android.api.com.config.CreatedCallRecords;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.content.checker.LabelMappingChecker;
import net.synovo.um.android.api.com.content.checker.RateLocationChecker;
import net.synovo.um.android.api.com.content.checker.WeatherContentChecker;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.DNFormatter;
import net.synovo.um.android.api.com.data.DeviceBuildInfo;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.data.events.MsgEventRecords;
import net.synovo.um.android.api.com.data.events.VoiceEventRecords;
import net.synovo.um.android.api.com.listener.AuthTokensListener;
import net.synovo.um.android.api.com.listener.MobileApiListener;
import net.synovo.um.android.api.com.util.CarrierInfo;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;
import net.synovo.um.android.api.com.util.StringEncryption;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class AuthTokensTask extends AsyncTask<JSONObject, Integer, Long> {

	/**
	 * Returned by sendTheRequest when the request fails with an IOException; onPostExecute reports
	 * it with the E65 label.
	 */
	public static final long NoConnection = -2;
	/**
	 * Returned by sendTheRequest when the host cannot be resolved; onPostExecute handles it the
	 * same way as NoConnection.
	 */
	public static final long UnknowHost = -3;

	/**
	 * Accepts a host only when the platform's default verifier accepts the same host and session.
	 */
	static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			// Defer to the platform's hostname check
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(
					hostname, session);
		}
	};

	/**
	 * Replaced on every attempt by setConnection, and again after an SSLException in
	 * sendTheRequest.
	 */
	HttpClient httpclient;
	HttpResponse response;
	BufferedReader reader;
	/**
	 * Set by convertResponseToString and read by convertStreamToString, so the two must run in
	 * that order.
	 */
	HttpEntity entity;
	InputStream inputStream;
	StringBuilder sb;
	AccountData theAcctData;
	String mobilePhone;

	AuthTokensListener listener;

	/**
	 * Created in doInBackground; onPostExecute creates it only if the background step failed
	 * before reaching that line.
	 */
	ErrorData errorData;
	/**
	 * Stays "" until a response is read, then defaults to "404" unless the status line parses.
	 */
	String statusCode = "";
	String resultString = "";
	/**
	 * Decoded response body; processResponse copies it into resultString before parsing.
	 */
	String convertedString = "";
	ArrayList<String> fieldNames;
	JSONObject authTokenParms;
	Context context;
	String requestUrl = "";
	String updatePasscodeUrl = "";

	/**
	 * Number of loop passes allowed in requestAuthToken; 3 when no "AttemptRetries" global is
	 * stored.
	 */
	int attemptRetries;

	/**
	 * Runs on the calling thread and only reads settings; no network work happens until execute.
	 */
	public AuthTokensTask(AuthTokensListener l, Context c) {
		listener = l;
		context = c;

		// Setup connection parms
		AppCountry ac = AppSettings.getInstance(context).getAppCountry(
				AppSettings.getInstance(context).getHomeCountry());
		// The URL comes from the home country's entry when it has one, otherwise from the app-wide
		// "MobileUrl" value.
		String mobileUrl = "";
		if (ac != null) {
			if (ac.mobileUrl != null) {
				mobileUrl = ac.mobileUrl;
			} else {
				mobileUrl = AppSettings.getInstance(context).getAppValue(
						"MobileUrl");
			}
		} else {
			mobileUrl = AppSettings.getInstance(context).getAppValue(
					"MobileUrl");
		}
		// A missing URL becomes "" so the concatenation below never produces the text "null".
		mobileUrl = mobileUrl == null ? "" : mobileUrl;
		// For example, a mobile URL "M/" and context id "7" give "M/7/authtokens".
		requestUrl = mobileUrl
				+ AppSettings.getInstance(context).getContextId()
				+ "/authtokens";
		attemptRetries = GlobalMobile.getInstance(context).getGlobalIntValue(
				"AttemptRetries", 3);
		mobilePhone = GlobalMobile.getInstance(context).getGlobalStringValue(
				"theMobilePhoneNumber", "");

		Logger.log("AuthTokensTask:RequestUrl:" + requestUrl + ":", 4);
	}

	protected void onProgressUpdate(Integer progress) {
	}

	/**
	 * Runs on the UI thread with the value returned by doInBackground: -1, UnknowHost,
	 * NoConnection or a non-negative value.
	 */
	@Override
	protected void onPostExecute(final Long result) {

		// Check for ErrorData
		if (errorData == null) {
			errorData = new ErrorData(context);
		}

		// These defaults are set for every result, including success; processResponse overwrites
		// them whenever it parses a status code.
		errorData.statusCode = 404;
		errorData.errorDescription = "Failed";
		// -1 covers an exception in doInBackground or in building the request, a generic failure
		// in sendTheRequest, and a retry loop that runs out.
		if (result == -1L) {
			try {
				if (listener != null) {
					sendErrorEvent(listener,
							String.valueOf(errorData.statusCode), errorData);
				}
			} catch (Exception e) {
				Logger.log(
						"AuthTokensTask:onPostExecute:SendError:Exception:"
								+ e.toString(), 6);
			}
		}

		else if (result == UnknowHost) {
			// The airplane-mode and connectivity checks only choose a log line; the user-facing
			// status is label E65 in every case.
			try {
				if (PhoneCountry.isAirplaneModeOn(context)) {
					Logger.log("AuthTokensTask:AirplaneMode", 4);
				} else if (!PhoneCountry.CheckConnectivity(context)) {
					Logger.log("AuthTokensTask:No Internet Connection", 4);
				} else {
					Logger.log("AuthTokensTask:Unknown Host Exception", 4);
				}

				errorData.errorStatus = CacheLabels.getInstance(context)
						.getLabelValue("E65", false);

			} catch (Exception ex) {
				// Even when those checks throw, the error still carries the E65 label.
				errorData.errorStatus = CacheLabels.getInstance(context)
						.getLabelValue("E65", false);
			}

			try {
				if (listener != null) {
					sendErrorEvent(listener,
							String.valueOf(errorData.statusCode), errorData);
				}
			} catch (Exception e) {
				Logger.log(
						"AuthTokensTask:onPostExecute:SendError:Exception:"
								+ e.toString(), 6);
			}

		}
		else if (result == NoConnection) {
			// Same handling as UnknowHost: a diagnostic log line, the E65 label, then an error
			// event.
			try {
				if (PhoneCountry.isAirplaneModeOn(context)) {
					Logger.log("AuthTokensTask:AirplaneMode", 4);
				} else if (!PhoneCountry.CheckConnectivity(context)) {
					Logger.log("AuthTokensTask:No Internet Connection", 4);
				} else {
					Logger.log("AuthTokensTask:Unknown Host Exception", 4);
				}

				errorData.errorStatus = CacheLabels.getInstance(context)
						.getLabelValue("E65", false);

			} catch (Exception ex) {
				errorData.errorStatus = CacheLabels.getInstance(context)
						.getLabelValue("E65", false);
			}

			try {
				if (listener != null) {
					sendErrorEvent(listener,
							String.valueOf(errorData.statusCode), errorData);
				}
			} catch (Exception e) {
				Logger.log(
						"AuthTokensTask:onPostExecute:SendError:Exception:"
								+ e.toString(), 6);
			}

		} else {
			// Got authtoken response
			processResponse();
		}
	}

	// ----------------------------------------
	// Process response from the authtokens request
	// ----------------------------------------
	public void processResponse() {
		// Set only when the label for the error code starts with "DLG"; it goes only to the global
		// fatal and maintenance events below.
		DlgErrorData dedd = null;

		Logger.log(
				"AuthTokensTask:processResponse:statusCode:" + statusCode, 4);
		JSONObject jsonResponse = null;
		resultString = convertedString;
		// Marks which request the error belongs to for every event sent from this method.
		errorData.errorRequest = "authTokens";
		try {
			// A body that is not a JSON object leaves jsonResponse null. The 4xx branch then
			// throws into its own catch, and the other-status branch leaves strErrorCode at "".
			jsonResponse = new JSONObject(resultString);
			// checkFeatureLevel reads this field, so it has to be set before the 4xx branch calls
			// it.
			responseData = jsonResponse;
		} catch (Exception e2) {
		}

		// Also catches the default "404" left when the status line could not be parsed.
		if (statusCode.startsWith("4")) {
			// Client error response
			boolean errorSent = false;
			try {
				// Only acts for 422 with error code 56; see checkFeatureLevel.
				checkFeatureLevel();
				errorData.statusCode = Integer.parseInt(statusCode);
				// A missing "message" key throws here; the catch then records the exception text,
				// and the error is still sent below.
				errorData.errorDescription = jsonResponse.getString("message");
				String strErrorCode = jsonResponse.getString("errorCode");
				if (strErrorCode != null) {
					// Normalises the code so "67" and "E67" both become "E67"; substring(1) then
					// yields 67 for errorCode.
					if (!strErrorCode.startsWith("E")) {
						strErrorCode = "E" + strErrorCode;
					}
					try {
						errorData.errorCode = Integer.valueOf(strErrorCode
								.substring(1));

						Logger.log("Error Code = " + strErrorCode, 4);
						// An auth-token timeout clears the stored session cookie so that no later
						// request reuses it.
						if (strErrorCode.equalsIgnoreCase("E67")) {
							Logger.log(
									"AuthTokensTask:received Auth Toens Timeout",
									4);
							GlobalMobile.getInstance(context)
									.deleteGlobalStringValue("sessionCookie",
											false);
						}

						errorData.errorStatus = CacheLabels.getInstance(
								context).getLabelValue(strErrorCode);
					} catch (Exception e2) {
						// If the numeric part does not parse or the label lookup throws, the
						// server's message becomes the displayed status.
						errorData.errorStatus = errorData.errorDescription;
					}

					// Check for DLG
					if (errorData != null && errorData.errorStatus != null
							&& errorData.errorStatus.startsWith("DLG")) {
						Logger.log(
								"AuthTokensTask:creating DLGLabel:"
										+ errorData.errorStatus + ":", 4);
						dedd = new DlgErrorData(context, errorData);
						dedd.setDlgLabel(new DlgLabel(errorData.errorStatus));
					}

					Logger.log("AuthTokens:Checking Error Code", 4);
					// E44 and E13 go to the global listener as fatal errors and E54 as
					// maintenance; the listener's ErrorEvent below is sent for these codes as
					// well.
					if (strErrorCode.equalsIgnoreCase("E44")
							|| strErrorCode.equalsIgnoreCase("E13")) {

						// Handle Fatal Error
						if (MobileApi.getInstance().getGlobalListener() != null) {
							if (dedd != null) {
								MobileApi.getInstance().getGlobalListener()
										.FatalErrorEvent(statusCode, dedd);
							} else {
								MobileApi.getInstance().getGlobalListener()
										.FatalErrorEvent(statusCode, errorData);
							}
						}
					} else if (strErrorCode.equalsIgnoreCase("E54")) {

						if (MobileApi.getInstance().getGlobalListener() != null) {
							if (dedd != null) {
								MobileApi.getInstance()
										.getGlobalListener()
										.MaintentanceErrorEvent(statusCode,
												dedd);
							} else {
								MobileApi.getInstance()
										.getGlobalListener()
										.MaintentanceErrorEvent(statusCode,
												errorData);
							}
						}
					}
				}
				// sendErrorEvent builds its own DLG wrapper when needed, so dedd is not passed
				// here.
				sendErrorEvent(statusCode, errorData);

				// Prevents the second send below; reached only when every step above succeeded.
				errorSent = true;

			} catch (Exception ex) {
				// Unable to parse status codefrom response, received exception
				Logger.log(
						"AauthTokensTask:processResponse:Exception:Unable to parse 201 message:"
								+ ex.toString(), 1);
				try {
					// Reparses the status so the error carries a number; a non-numeric status
					// falls back to 404.
					errorData.statusCode = Integer.valueOf(statusCode);
				} catch (NumberFormatException ne) {
					// Couldn't parse status code
					Logger.log(
							"AuthTokensTask:processResponse:Exception:Unable to convert statusCode:"
									+ ne.toString(), 1);
					errorData.statusCode = 404;
				}
				errorData.errorDescription = "Error:" + ex.toString();
			}

			if (!errorSent) {
				// Error was not sent yet, send it here

				sendErrorEvent(statusCode, errorData);

			}

		} else if (statusCode.equalsIgnoreCase("201")) {
			// This local, not the field, carries the parsed body into LoginData.createInstance.
			JSONObject responseData = null;
			try {
				Logger.log(
						"AuthTokensTask:processResponse:status code:"
								+ statusCode, 4);
				// A body that is not a JSON object ends the success path with an error event and
				// no AuthTokensEvent.
				responseData = new JSONObject(resultString);
			} catch (Exception e) {
				Logger.log(
						"AuthTokensTask:processResponse:Exception:Unable to parse 201 message:Exception"
								+ e.toString(), 1);

				try {
					errorData.statusCode = Integer.valueOf(statusCode);
				} catch (NumberFormatException ne) {
					// Couldn't parse status code
					Logger.log(
							"AuthTokensTask:processResponse:Exception:Unable to convert statusCode:"
									+ ne.toString(), 1);
					errorData.statusCode = 404;
				}
				errorData.errorDescription = "Error:" + e.toString();

				sendErrorEvent(statusCode, errorData);

				return;
			}
			// Decides whether a later exception still needs to be reported as an error.
			boolean authEventSent = false;
			try {

				Logger.log("UUU:Calling setSimInfo", 4);
				// setSimInfo catches its own exceptions, so a SIM lookup failure never stops the
				// login from completing.
				setSimInfo();

				// Captured before the login data is built so that it can be compared with
				// AuthKeys' classId in the content check below.
				String currentClassId = AuthKeys.getInstance(context).classId;

				LoginData loginData = LoginData.createInstance(responseData);

				AccountData ad = AccountData.getInstance(context);
				AppSettings.getInstance(context).verifyPhone = ad.mobilePhone;

				// Set global values
				Logger.log(
						":AuthTokensTask:Settings global values from authtokens",
						4);
				// Only non-empty values other than the text "null" are encrypted; any other value
				// is stored as it is.
				String encryptedAccountId = ad.accountId;
				if (ad.accountId != null && ad.accountId.length() > 0
						&& !ad.accountId.equalsIgnoreCase("null")) {
					encryptedAccountId = StringEncryption.getInstance(context)
							.encrypt(ad.accountId);
				}

				String encryptedPasscode = ad.passcode;
				if (ad.passcode != null && ad.passcode.length() > 0
						&& !ad.passcode.equalsIgnoreCase("null")) {
					encryptedPasscode = StringEncryption.getInstance(context)
							.encrypt(ad.passcode);
				}

				// Keys are saved only when a token is present. A null authToken throws here and
				// ends in the catch below, which sends an error event.
				if (AuthKeys.getInstance(context).authToken.length() > 0) {
					Logger.log(
							":setting authKeys:"
									+ AuthKeys.getInstance(context).toString(),
							4);
					AuthKeys.getInstance(context).saveValues();
				}

				// Stores the account id and passcode in encrypted form for later reuse.
				GlobalMobile.getInstance(context).setGlobalStringValue(
						"theAccountId", encryptedAccountId, true);

				Logger.log(
						"AuthTokensTask:Settings global values passcode from login",
						4);
				GlobalMobile.getInstance(context).setGlobalStringValue(
						"thePasscode", encryptedPasscode, true);

				GlobalMobile.getInstance(context).setGlobalStringValue(
						"UnrestrictedLogin", "True", false);

				// Set general config info
				// Mark us as registered
				GlobalMobile.getInstance(context).setAppGlobalStringValue(
						"appRegistered", "True", true);

				Logger.log(
						"AuthTokensTask:processResponse:sending AuthTokensEvent",
						4);
				// Any exception in this block skips every step after it, including the resend
				// timers below. Before this event is sent, the catch sends an error event instead.
				listener.AuthTokensEvent(statusCode, loginData);
				authEventSent = true;

				// Check for latest data
				Logger.log(
						"AuthTokensTask:processResponse:after sending LoginSuccessful",
						1);

				// The indicator is set to true right away, so the content checks below run only
				// while it is still false.
				if (!MobileApi.getInstance().getLocationIndicator()) {
					Logger.log("AuthTokensTask:Checking for new CDN files", 4);
					MobileApi.getInstance().setLocationIndicator(true);
					Logger.log(
							"AuthTokensTask:processResponse:comparing currentClassId:"
									+ currentClassId + ": to new classId:"
									+ AuthKeys.getInstance(context).classId,
							1);

					// A changed class id refreshes rate locations and fetches the latest label
					// data; an unchanged one tells both checkers no check is needed.
					if (!AuthKeys.getInstance(context).classId
							.equalsIgnoreCase(currentClassId)) {
						CacheRateLocations.getInstance(context)
								.classIdChanged();
						LabelMappingChecker.getInstance(context).getLatestData(
								true);
					} else {
						// Set checks to false
						RateLocationChecker.getInstance(context).needToCheck(
								false);
						LabelMappingChecker.getInstance(context).needToCheck(
								false);
					}
					// The weather checker is told no check is needed whichever branch was taken.
					WeatherContentChecker.getInstance(context).needToCheck(
							false);
				}

				// The session cookie is cleared after a successful token exchange, before any
				// resend timers start.
				GlobalMobile.getInstance(context).deleteGlobalStringValue(
						"sessionCookie", false);
				// Starts resending stored call and event records now that fresh keys are saved.
				CallDetailRecords.getInstance(context).startResendCDRTimer();
				CreatedCallRecords.getInstance(context).resendRecords(true);
				CreatedCallRecords.getInstance(context).startResendCDRTimer();
				VoiceEventRecords.getInstance(context).startEventRecordsTimer();
				MsgEventRecords.getInstance(context).startEventRecordsTimer();

			} catch (Exception e1) {
				Logger.log("AuthTokensTask:processResponse:Exception:"
						+ e1.toString(), 1);
				// After AuthTokensEvent has gone out, a later failure is only logged, so the
				// listener never gets both success and error for one request.
				if (!authEventSent) {
					errorData.errorDescription = "Error:" + e1.toString();
					sendErrorEvent(statusCode, errorData);
				}
				return;
			}
		} else {
			// Reached for any status that is neither 201 nor starts with "4", such as 200, 500 or
			// "".
			Logger.log(
					"AuthTokensTask:ProcessResponse:unknown status code:"
							+ statusCode + ":", 4);
			// If the body has no "errorCode", the value stays "" and becomes "E"; substring(1) is
			// then "", which fails to parse and gives errorCode -1.
			String strErrorCode = "";

			try {
				try {
					errorData.statusCode = Integer.valueOf(statusCode);
				} catch (NumberFormatException ne) {
					errorData.statusCode = 404;
					Logger.log(
							"AuthTokensTask:processResponse:Exception:Unable to convert statusCode:"
									+ ne.toString(), 4);
				}
				// The raw body is used as the description for these statuses.
				errorData.errorDescription = resultString;
				strErrorCode = jsonResponse.getString("errorCode");
			} catch (Exception e) {
			}

			if (strErrorCode != null) {
				if (!strErrorCode.startsWith("E")) {
					strErrorCode = "E" + strErrorCode;
				}
				try {
					errorData.errorCode = Integer.valueOf(strErrorCode
							.substring(1));

					Logger.log("Error Code = " + strErrorCode, 4);
					// The label is looked up only when the numeric part parses.
					errorData.errorStatus = CacheLabels.getInstance(context)
							.getLabelValue(strErrorCode);
				} catch (NumberFormatException e) {
					errorData.errorCode = -1;
					Logger.log(
							"AuthTokensTask:processResponse:Exception:Unable to convert strErrorCode:"
									+ e.toString(), 1);
				}
			}
			sendErrorEvent(statusCode, errorData);
		}
	}

	// ----------------------------------------
	// Open new connection
	// ----------------------------------------
	private long setConnection() {
		// Replaces httpclient with a fresh client; returns 1 on success or -1 if creating it
		// throws.
		try {
			httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
			Logger.log("AuthTokensTask:setConnection successful!", 4);
			return 1;

		} catch (Exception e) {
			Logger.log("AuthTokensTask:Unable to connect", 1);
			return -1;
		}

	}

	@Override
	protected Long doInBackground(final JSONObject... params) {
		try {
			// Created here so that processResponse and onPostExecute always find an ErrorData
			// after a normal run.
			errorData = new ErrorData(context);
			httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
			// Only the first parameter is used; calling execute with none throws and the task
			// returns -1.
			authTokenParms = params[0];
			Logger.log("AuthTokensTask:doInBackground", 4);
			return (requestAuthToken(authTokenParms));
		} catch (Exception e) {
			Logger.log(
					"AuthTokensTask:doInBackground:Exception:" + e.toString(),
					6);
			return (long) -1;
		}
	}

	// ----------------------------------------
	// Http request
	// ----------------------------------------
	Long requestAuthToken(JSONObject jsonRequest) {
		// Set when sendTheRequest returns -500, which makes the loop run another pass.
		boolean notDone = false;
		// With attemptRetries at zero or below, no attempt is made and -1 is returned.
		for (int loopCount = 0; loopCount < attemptRetries; loopCount++) {
			try {
				notDone = false;
				setConnection();

				// Re-added on every pass; put replaces the value from the previous pass under the
				// same key.
				jsonRequest.put("devBuild", new DeviceBuildInfo(context)
						.toMap());

				Logger.log(
						"AuthTokens:requestAuthToken:Checking sim state:", 4);
				// Carrier details are sent only when the SIM state check passes and a carrier
				// object could be built.
				if (PhoneCountry.getInstance(context).getSimState()) {
					JSONObject deviceCarrier = CarrierInfo
							.toJsonCarrierInfo(context);
					if (deviceCarrier != null) {
						jsonRequest.put("deviceCarrier", deviceCarrier);
					} else {
						Logger.log(
								"AuthTokens:requestAuthToken:no valid sim: not sending deviceCarrier",
								4);
					}

				} else {
					Logger.log(
							"AuthTokens:requestAuthToken:no valid sim: not sending deviceCarrier",
							4);
				}

				// The request must contain "mobilePhone"; without it getString throws and the task
				// ends at once with -1. setSimInfo later reads this value.
				mobilePhone = jsonRequest.getString("mobilePhone");

				// Push home country and language
				jsonRequest.put("homeCountry", AppSettings.getInstance(context)
						.getHomeCountry());
				jsonRequest.put("homeLanguage",
						AppSettings.getInstance(context).getHomeLanguage());

				String Id = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				Logger.log("ANDROID ID:" + Id, 4);
				// For example, Android release "9" gives "AND9".
				String deviceId = "AND" + Build.VERSION.RELEASE;
				jsonRequest.put("clientId", Id);
				jsonRequest.put("deviceOs", deviceId);
				jsonRequest.put("appVersion", GlobalMobile.getInstance(context).getGlobalStringValue("Version"));
				HttpPost request = new HttpPost(requestUrl);
				// The body is the UTF-8 JSON request; the gzip Accept-Encoding header means the
				// reply may arrive compressed, which convertStreamToString handles.
				StringEntity se = new StringEntity(jsonRequest.toString(), "UTF-8");
				se.setContentEncoding("UTF-8");
				se.setContentType("application/json");
				request.setEntity(se);
				request.addHeader("accept", "application/json");
				request.addHeader("Accept-Encoding", "gzip");
				Logger.log(
						"AuthTokensTask:Sending params:"
								+ jsonRequest.toString(), 4);
				// Any result other than -500 is returned at once: 1 after a response was read, or
				// one of the negative failure codes.
				long retVal = sendTheRequest(request, response);
				if (retVal == -500) {
					notDone = true;
				} else {
					return (retVal);
				}

			} catch (Exception e) {
				Logger.log(
						"AuthTokensTask:authtokens:Exception:" + e.toString(),
						1);
				// Any exception while building or sending ends every remaining pass with -1.
				return ((long) -1);
			}
			if (!notDone) {
				break;
			}
		}
		return ((long) -1);

	}

	// -------------------------------------
	// Send the request
	// -------------------------------------
	long sendTheRequest(HttpRequestBase request, HttpResponse response) {
		// Left at 1 when a response was read into the status and body fields.
		long returnCode = 1;

		try {
			response = httpclient.execute(request);
			Logger.log(
					"AuthTokensTask:sendTheRequest:Calling convertResponseToString",
					4);
			convertResponseToString(response);

		} catch (SSLException se) {
			// After an SSLException the response is discarded, the client closed and replaced, and
			// the request sent once more.
			try {
				Logger.log("AuthTokensTask::SSLException:" + se.toString(), 1);
				if (response != null) {
					clearEntity(request, response);
				}
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(context)
						.getNewHttpClient();

				response = httpclient.execute(request);
				Logger.log(
						"AuthTokensTask:sendTheRequest:Calling convertResponseToString",
						4);
				convertResponseToString(response);

			} catch (UnknownHostException ue) {
				try {
					Logger.log("AuthTokensTask::UnknownHostException:"
							+ ue.toString(), 1);
					clearEntity(request, response);
					IDTMobileTask.getInstance(context).closeConnection(
							httpclient);

					returnCode = UnknowHost;

				} catch (Exception e) {
					Logger.log(
							"AuthTokensTask:sendTheRequest:Exception:"
									+ e.toString(), 1);

					returnCode = UnknowHost;
				}
			} catch (IOException ie) {
				// Other exceptions from the second try escape this handler; requestAuthToken
				// catches them and returns -1.
				try {
					Logger.log("AuthTokensTask::IOException:" + ie.toString(),
							1);
					clearEntity(request, response);
					IDTMobileTask.getInstance(context).closeConnection(
							httpclient);

					returnCode = NoConnection;

				} catch (Exception e) {
					Logger.log(
							"AuthTokensTask:sendTheRequest:Exception:"
									+ e.toString(), 1);

					returnCode = NoConnection;

				}
			}

		} catch (UnknownHostException ue) {
			// UnknownHostException must come before IOException for the same reason as in the SSL
			// retry.
			try {
				Logger.log(
						"AuthTokensTask::UnknownHostException:" + ue.toString(),
						1);
				clearEntity(request, response);
				IDTMobileTask.getInstance(context).closeConnection(httpclient);

				returnCode = UnknowHost;

			} catch (Exception e) {
				Logger.log(
						"AuthTokensTask:sendTheRequest:Exception:"
								+ e.toString(), 1);

				returnCode = UnknowHost;
			}
		} catch (IOException ie) {
			try {
				Logger.log("AuthTokensTask::IOException:" + ie.toString(), 1);
				clearEntity(request, response);
				IDTMobileTask.getInstance(context).closeConnection(httpclient);

				returnCode = NoConnection;

			} catch (Exception e) {
				Logger.log(
						"AuthTokensTask:sendTheRequest:Exception:"
								+ e.toString(), 1);
				returnCode = NoConnection;
			}
		} catch (Exception se) {
			// Any other failure only releases the response and gives -1.
			try {
				clearEntity(request, response);
			} catch (Exception dontCare) {
			}
			Logger.log("AuthTokensTask::Exception:" + se.toString(), 1);

			returnCode = -1;
		}
		return (returnCode);
	}

	// ------------------------------------------------
	// Reads the response body into convertedString
	// ------------------------------------------------
	public void convertStreamToString(Header header) {
		// Cleared first so that a failed read leaves an empty body, never a value from an earlier
		// call.
		convertedString = "";
		try {
			// A null entity throws here; the outer catch then leaves convertedString as "".
			inputStream = entity.getContent();
			// Decompresses only when the header value is exactly "gzip", ignoring case; a value
			// such as "gzip, br" is read as plain text.
			if (header != null && header.getValue().equalsIgnoreCase("gzip")) {

				Logger.log("AuthTokensTask:Received gzip", 4);

				try {
					// The GZIPInputStream constructor reads the gzip header and may throw, so the
					// raw stream is closed before the exception is rethrown.
					inputStream = new GZIPInputStream(inputStream);
				} catch (IOException ex) {
					inputStream.close();
					throw ex;
				}

			} else {
				Logger.log("AuthTokensTask:Did NOT Receive gzip", 4);
			}
			reader = new BufferedReader(new InputStreamReader(inputStream,
					"utf-8"));
			sb = new StringBuilder();

			String line = null;
			try {
				// readLine drops line terminators and each line gets "\n", so "a\r\nb" becomes
				// "a\nb\n".
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
					Logger.log(
							"AuthTokensTask:convertStreamToString:Appending string:"
									+ line, 4);
				}
				convertedString = sb.toString();

			} catch (OutOfMemoryError oe) {
				Logger.log("AuthTokensTask:convertStreamToString:Error:"
						+ oe.toString(), 1);
			} catch (Exception e) {
				Logger.log("AuthTokensTask:convertStreamToString:Exception:"
						+ e.toString(), 1);
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception se) {
					Logger.log(
							"AuthTokensTask::convertStreamToString:Exception:"
									+ se.toString(), 1);
				}
			}
			Logger.log(
					"AuthTokensTask:convertStreamToString:Returning:"
							+ sb.toString(), 4);

		} catch (Exception e) {
			Logger.log("AuthTokensTask:convertStreamToString:Exception:"
					+ e.toString(), 1);
		}
	}

	// ------------------------------------------------
	// Read status code and body from the response
	// ------------------------------------------------
	public void convertResponseToString(HttpResponse response) {
		// These defaults hold when the status line or body cannot be read, so such a response ends
		// up in the 4xx branch with code 404.
		convertedString = "";
		statusCode = "404";
		resultString = "Failed";

		// Get the entity object
		entity = null;
		try {
			Logger.log(
					"AuthTokensTaskTask:convertResponseToString:Getting Entity from Response:"
							+ response.toString(), 4);
			entity = response.getEntity();

			// The headers are only logged; only Content-Encoding is read, further below.
			Header headers[] = response.getAllHeaders();
			for (int ii = 0; ii < headers.length; ii++) {
				String headerInfo = "Name:" + headers[ii].getName() + ": value:"
						+ headers[ii].getValue();
				Logger.log("AuthTokensTask:convertResponseToString:Header:" + ii
						+ ":" + headerInfo, 4);
			}

		} catch (Exception e) {
			Logger.log(
					"AuthTokensTask:convertResponseToString:GetEntity:Error:"
							+ e.toString(), 1);
		}

		try {
			Logger.log("AuthTokensTask:convertResponseToString:StatusLine:"
					+ response.getStatusLine(), 4);
			// Status code is the second token of the status line
			int pos1 = response.getStatusLine().toString().indexOf(" ");
			int pos2 = response.getStatusLine().toString()
					.indexOf(" ", pos1 + 1);
			statusCode = response.getStatusLine().toString()
					.substring(pos1 + 1, pos2);
			Logger.log("AuthTokensTask:convertResponseToString:Status Code:"
					+ statusCode + ":", 4);
		} catch (Exception e) {
			// The appended text is only logged, since processResponse replaces resultString with
			// the body.
			resultString = resultString.concat(" - " + e.toString());
			Logger.log(
					"AuthTokensTask:convertResponseToString:Exception:"
							+ resultString, 4);
		}

		try {
			convertStreamToString(response.getFirstHeader("Content-Encoding"));
		} catch (Exception e) {
			resultString = resultString.concat(" - " + e.toString());
			Logger.log(
					"AuthTokensTask:convertResponseToString:Exception:"
							+ resultString, 4);
		}

	}

	// ------------------------------------------------
	// Send Error Event
	// ------------------------------------------------
	private void sendErrorEvent(String statusCode, ErrorData ed) {
		// With no listener set, the error is dropped without a log line.
		if (listener != null) {
			sendErrorEvent(listener, statusCode, ed);
		}
	}

	private void sendErrorEvent(MobileApiListener listener, String statusCode,
			ErrorData ed) {
		// A status starting with "DLG" is wrapped with its dialog label before delivery; any other
		// status is sent as plain ErrorData.
		if (ed != null && ed.errorStatus != null
				&& ed.errorStatus.startsWith("DLG")) {
			DlgErrorData dd = new DlgErrorData(context, ed);
			dd.setDlgLabel(new DlgLabel(ed.errorStatus));
			listener.ErrorEvent(statusCode, dd);
		} else {
			listener.ErrorEvent(statusCode, ed);
		}
	}

	JSONObject responseData;

	public void checkFeatureLevel() {

		try {
			// Reads the responseData field, so processResponse must set it first; a missing body
			// or error code is swallowed by the empty catch.
			if (statusCode.equalsIgnoreCase("422")) {
				// Feature Level 1
				String strErrorCode = responseData.getString("errorCode");

				if (strErrorCode != null) {
					if (strErrorCode.startsWith("E")) {
						strErrorCode = strErrorCode.substring(1);
					}

					// Matches "56" and "E56" alike, because a leading "E" is removed first.
					if (strErrorCode.equalsIgnoreCase("56")) {

						AccountData.getInstance(context).featureLevel = "limit";
						// Inform application
						if (MobileApi.getInstance().getGlobalListener() != null) {
							MobileApi
									.getInstance()
									.getGlobalListener()
									.FeatureLevelChangedEvent(
											AccountData.getInstance(context).featureLevel);
						}
					}

				}

			}
		} catch (Exception ex) {

		}

	}

	/**
	 * When the level was "limit", the global listener gets "all". The level is then set to "all"
	 * either way.
	 */
	void featureLevelOn() {
		// A null featureLevel throws here; the empty catch then leaves the level unchanged.
		try {
			if (AccountData.getInstance(context).featureLevel
					.equalsIgnoreCase("limit")) {
				if (MobileApi.getInstance().getGlobalListener() != null) {
					MobileApi
							.getInstance()
							.getGlobalListener()
							.FeatureLevelChangedEvent("all");
				}

			}

			AccountData.getInstance(context).featureLevel = "all";
		} catch (Exception ex) {

		}
	}

	// We need to search through registered sims and find the
	// best match
	void setSimInfo() {
		try {
			String phone = mobilePhone;
			// Works on the phone number taken from the request in requestAuthToken.
			String baseDN = DNFormatter.getBaseDn(phone);
			String dialCode = CacheCountryDialCodes.getInstance(context)
					.getCountryDialCode(
							AppSettings.getInstance(context).getHomeCountry());

			Logger.log("AuthTokensTask:Stripping off:" + dialCode + ": from:"
					+ baseDN, 4);

			// Strip the country dial code
			if (baseDN.startsWith(dialCode)) {
				baseDN = baseDN.substring(dialCode.length());
			}

			Logger.log("AuthTokensTask:After Stripping off:" + dialCode
					+ ": lineNumber:" + baseDN, 4);

			// check the for match
			int truesim = PhoneCountry.getInstance(context).simSlot(baseDN);

			String device_id = null;

			
			String data = PhoneCountry.getInstance(context).getUniqueSimInfo(
					truesim);
			
			device_id = data; //sim device id

			GlobalMobile gb = GlobalMobile.getInstance(context);

			// Check for previous registered
			String previousRegisteredInfo = gb.getGlobalStringValue(
					"RegisteredSim", "");
			Logger.log(
					"AuthTokensTask:setSimInfo:previous RegisteredSim:"
							+ previousRegisteredInfo, 4);

			// The registered and current SIM entries are both set to the same value.
			gb.setAppGlobalStringValue("RegisteredSim", device_id, true);
			Logger.log("AuthTokensTask:setSimInfo:set RegisteredSim:"
					+ device_id, 4);

			gb.setAppGlobalStringValue("currentSim", device_id, true);
			Logger.log("AuthTokensTask:setSimInfo:currentSim:" + device_id, 4);

			Logger.log("AuthTokensTask:setSimInfo:RegisteredSim:" + device_id,
					4);

			gb.setAppGlobalStringValue("AppLineNumber", baseDN, true);
			gb.setAppGlobalStringValue("AppLineSlot", String.valueOf(truesim),
					true);

			// Records carrier details for the matched slot once the line number and slot are
			// stored.
			PhoneCountry.getInstance(context).captureCarrierInfo(truesim);

		} catch (Exception ex) {
			Logger.log("AuthTokensTask:setSimInfo:Exception:" + ex.toString(),
					1);

		}

	}
	
	


	private void clearEntity(HttpRequestBase request, HttpResponse response) {

		// Consuming the entity releases the response; when that works, the request is not aborted.
		if (response != null) {
			HttpEntity entity2;
			try {
				entity2 = response.getEntity();
			} catch (Exception dont) {
				// If the entity cannot be read, the method returns without aborting the request.
				return;
			}
			if (entity2 != null) {
				try {
					response.getEntity().consumeContent();
					return;
				} catch (Exception dont) {
					// Fall through and abort the request
				}
			}
		}

		// Reached when there is no response or entity, or consuming it failed; aborting the
		// request ends the exchange instead.
		try {
			if (request != null) {

				request.abort();

			} else {
				Logger.log("LoginAttemptsTask:clearEntity:request is null:",
						4);

			}
		} catch (Exception ex) {

			// nothing to do
		}

	}
	
	

}
