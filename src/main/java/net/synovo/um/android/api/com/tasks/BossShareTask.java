/*
 * Sends one share request as a JSON POST on a background thread and reports the outcome to a
 * BossShareListener on the UI thread. The constructor fixes the request URL and the retry count.
 * doInBackground calls share, which adds auth, app version and OS fields to the first JSON object
 * and hands the POST to sendTheRequest. sendTheRequest executes it, sending it once more with a
 * fresh client after an SSL failure, and through convertResponseToString leaves the HTTP status
 * and the decoded body in the statusCode and convertedString fields. onPostExecute maps the long
 * result code either to an error event or to processResponse, which turns status and body into a
 * BossShareEvent, an error event, or global fatal, maintenance or limited-state events.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.BossShareListener;
import net.synovo.um.android.api.com.util.AuthInfoConfig;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * The Long result is a code that onPostExecute dispatches on; the Integer progress type is not
 * used to report progress.
 */
public class BossShareTask extends AsyncTask<JSONObject, Integer, Long> {

	public static final int BOSSSHARE = 1;
	static final HostnameVerifier DO_NOT_VERIFY = new DefaultHostnameVerifier();
	public static final String DEV_BUILD = "devBuild";
	/**
	 * Result codes shared by share, sendTheRequest and onPostExecute: 1 means a reply was read
	 * into statusCode and convertedString, -1 a general failure, -2 an I/O failure and -3 an
	 * unresolved host; share also treats -500 as a reason to try again.
	 */
	public static final long NoConnection = -2;
	public static final long UnknowHost = -3;

	boolean stan = false;
	String cookie = "";
	/**
	 * Upper bound on attempts in share; zero or less means share sends nothing and returns -1.
	 */
	int attemptRetries;
	BossShareListener localListener;
	int origLoginType;

	/**
	 * Passed to sendTheRequest only as the request type shown in its log lines.
	 */
	String actionRequest = "";

	Context context;

	String mobileUrl;
	String requestUrl = "";

	HttpClient httpclient;
	HttpEntity entity;
	HttpResponse response;
	InputStream inputStream;

	BufferedReader reader;

	/**
	 * Body text filled by convertStreamToString on the background thread and read by
	 * processResponse on the UI thread; empty when the body could not be read.
	 */
	StringBuilder sb;
	String convertedString;

	/**
	 * HTTP status as text, cut from the status line; it stays "404" when the status line cannot be
	 * parsed.
	 */
	String statusCode;
	/**
	 * Created in doInBackground and reused for every error event of this task, so fields set in
	 * one step carry into later ones.
	 */
	ErrorData errorData;
	String resultString;
	JSONObject responseData;
	JSONObject[] theParms;
	int loginType;

	public BossShareTask(BossShareListener listener, int type, Context ctx) {
		localListener = listener;
		loginType = type;
		context = ctx;

    // The base URL comes from the home country's entry when it has one, else from the app value
    // MobileUrl, else it is empty, so requestUrl never starts with "null".
    AppCountry appCountry = AppSettings.getInstance(context)
        .getAppCountry(AppSettings.getInstance(context).getHomeCountry());

    if (appCountry != null) {
      if (appCountry.mobileUrl != null) {
        mobileUrl = appCountry.mobileUrl;
      } else {
        mobileUrl = AppSettings.getInstance(context).getAppValue("MobileUrl");
      }
    } else {
      mobileUrl = AppSettings.getInstance(context).getAppValue("MobileUrl");
    }

    if (mobileUrl == null)
      mobileUrl = "";

    // No separator is added between the base URL and the context id: for base "m/" and id "c" the
    // URL is "m/c/shareboss", so any slash before the id has to come from the base.
    requestUrl = mobileUrl + AppSettings.getInstance(context).getContextId()
        + "/shareboss";
		Logger.log("BossShareTask RequestUrl:" + requestUrl, 4);
		// Falls back to 3 attempts when AttemptRetries is not set.
		attemptRetries = GlobalMobile.getInstance(context).getGlobalIntValue(
				"AttemptRetries", 3);
	}

	protected void onProgressUpdate(Integer value) {

	}

	/**
	 * Runs on the UI thread after doInBackground has returned, reading the fields it filled.
	 * errorData enters every branch as 404 "Failed"; for -1 that is what the listener gets, while
	 * processResponse overwrites the fields each of its paths needs.
	 */
	@Override
	protected void onPostExecute(final Long result) {
		Logger.log("BossShareTask:OnPostExecute:result:" + result,
				4);
		errorData.statusCode = 404;
		errorData.errorDescription = "Failed";

		if (result == -1)
		{
			sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
		} else if (result == UnknowHost) {
			try {
				if (PhoneCountry.isAirplaneModeOn(context)) {
					Logger.log("BossShareTask:AirplaneMode",
							4);
				} else if (!PhoneCountry.CheckConnectivity(context)) {
					Logger.log(
							"BossShareTask:No Internet Connection",
							4);
				} else {
					Logger.log(
							"BossShareTask:Unknown Host Exception",
							4);
				}
				errorData.errorStatus = CacheLabels.getInstance(context)
						.getLabelValue("E65", false);
			} catch (Exception e) {
				errorData.errorStatus = CacheLabels.getInstance(context)
						.getLabelValue("E65", false);
			}

			try {
				sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
			} catch (Exception e) {
				Logger.log(
						"BossShareTask:onPostExecute:" + e.toString(),
						1);
			}
		} else if (result == NoConnection) {
			try {
				if (PhoneCountry.isAirplaneModeOn(context)) {
					Logger.log("BossShareTask:AirplaneMode",
							4);
				} else if (!PhoneCountry.CheckConnectivity(context)) {
					Logger.log(
							"BossShareTask:No Internet Connection",
							4);
				} else {
					Logger.log(
							"BossShareTask:Unknown Host Exception",
							4);
				}
				errorData.errorStatus = CacheLabels.getInstance(context)
						.getLabelValue("E65", false);
			} catch (Exception e) {
				errorData.errorStatus = CacheLabels.getInstance(context)
						.getLabelValue("E65", false);
			}

			try {
				sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
			} catch (Exception e) {
				Logger.log(
						"BossShareTask:onPostExecute:" + e.toString(),
						1);
			}
		} else if (result != -100)
		{

			processResponse();
		}
	}

	/**
	 * Any exception from share becomes -1. ErrorData is created before share runs so that
	 * onPostExecute has one to fill on every path.
	 */
	@Override
	protected Long doInBackground(JSONObject... theParms) {

		long returnCode;
		try {
			errorData = new ErrorData(context);

			this.theParms = theParms;

			returnCode = share(theParms);

		} catch (Exception e) {
			Logger.log("BossShareTask:doInBackground:Exception:"
					+ e.toString(), 1);
			returnCode = -1;
		}

		return Long.valueOf(returnCode);
	}

	/**
	 * Replaces httpclient with a new client for each attempt. share ignores the returned 1 or -1,
	 * so a failed setup surfaces later, when sendTheRequest uses the client.
	 */
	private long setConnection() {
		try {

			httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();

			Logger.log("BossShareTask:setConnection successful!",
					4);
			return 1;
		} catch (Exception e) {
			Logger.log("BossShareTask:Unable to connect",
					1);
			return -1;
		}
	}

	/**
	 * Reads the entity body into convertedString as UTF-8 text, unzipping it first when the
	 * Content-Encoding header says gzip in any letter case. Each line gets a trailing newline, so
	 * a body "a\r\nb" becomes "a\nb\n". Any failure, running out of memory included, is logged and
	 * leaves convertedString empty, because the text is only assigned after the whole body has
	 * been read.
	 */
	public void convertStreamToString(Header FirstHeader) {

		convertedString = "";

		try {

			inputStream = entity.getContent();

			// Begin gzip Checks
			if (FirstHeader != null
					&& FirstHeader.getValue().equalsIgnoreCase("gzip")) {
				Logger.log("BossShareTask:Received gzip",
						4);
				try {
					// Building a GZIPInputStream reads the gzip header at once, so a body that is
					// not gzip fails here; the raw stream is closed before the error reaches the
					// outer catch.
					inputStream = new GZIPInputStream(inputStream);
				} catch (IOException ex) {
					inputStream.close();
					throw ex;
				}
			} else {
				Logger.log("BossShareTask:Did NOT Receive gzip",
						4);
			}

			reader = new BufferedReader(new InputStreamReader(inputStream,
					"utf-8"));

			sb = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
					Logger.log(
							"BossShareTask:convertStreamToString:Appending string:"
									+ line, 4);
				}

				convertedString = sb.toString();

			} catch (OutOfMemoryError oe) {
				Logger.log(
						"BossShareTask:convertStreamToString:Error:"
								+ oe.toString(), 1);
			} catch (Exception e) {
				Logger.log(
						"BossShareTask:convertStreamToString:Exception:"
								+ e.toString(), 1);
			} finally {
				try {
					if (inputStream != null)
						inputStream.close();
				} catch (Exception e) {
					Logger.log(
							"BossShareTask:convertStreamToString:Exception:"
									+ e.toString(), 1);
				}
			}

			Logger.log(
					"BossShareTask:convertStreamToString:Returning:"
							+ sb.toString(), 4);
		} catch (Exception e) {
			Logger.log(
					"BossShareTask:convertStreamToString:Exception:"
							+ e.toString(), 1);
		}
	}

	/**
	 * Each attempt rebuilds the body: auth info is added, then appVersion and deviceOs are put
	 * into the first object. Only a -500 from sendTheRequest leads to another attempt; any other
	 * code is returned at once, and an exception ends the loop with -1. With the default of 3
	 * attempts and -500 every time, three requests are sent and -1 is returned.
	 */
	Long share(JSONObject[] theParms) {
		long returnCode;
		for (int j = 0; j < attemptRetries; j++) {
			try {

				actionRequest = "bossShare";
				setConnection();
				theParms = AuthInfoConfig
						.addAuthInfo(context, theParms, false);

				theParms[0].put("appVersion", GlobalMobile.getInstance(context)
						.getGlobalStringValue("Version"));
				// For Android release "11" this gives "AND11".
				String strOS = "AND" + Build.VERSION.RELEASE;
				theParms[0].put("deviceOs", strOS);

				// Only the first object becomes the body; any further objects passed to execute
				// are not sent.
				JSONObject sessionObject = theParms[0];

				HttpPost post = new HttpPost(requestUrl);

				StringEntity se = new StringEntity(sessionObject.toString());

				// The body carries auth info, so it is not logged
				Logger.log("BossShare:bossShare:" + requestUrl,
						4);

				se.setContentEncoding("UTF-8");
				se.setContentType("application/json");
				post.setEntity(se);
				post.addHeader("accept", "application/json");
				// Because gzip is requested here, convertStreamToString checks Content-Encoding
				// before reading.
				post.addHeader("Accept-Encoding", "gzip");

				// This null is passed by value, so whatever sendTheRequest assigns to its
				// parameter never reaches this variable.
				HttpResponse response = null;

				returnCode = sendTheRequest(post, response, actionRequest);

				if (returnCode == -500) {
					continue;
				} else {
					return Long.valueOf(returnCode);
				}

			} catch (Exception e) {
				Logger.log("BossShareTask:bossShare:Exception:"
						+ e.toString(), 1);
				return Long.valueOf(-1);
			}
		}
		return Long.valueOf(-1);
	}

	/**
	 * Executes the request and leaves the parsed reply in the shared fields. It returns 1 when a
	 * reply was read, -3 for an unresolved host, -2 for other I/O errors and -1 for anything else.
	 * SSLException and UnknownHostException are both IOExceptions, so the order of the catches
	 * decides which code a failure gets.
	 */
	long sendTheRequest(HttpRequestBase request, HttpResponse response,
			String RequestType) {
		long returnCode = 1;
		try {
			// If execute throws, response keeps the null passed in by share. The SSL retry then
			// skips clearEntity, which would abort the request; the other catches abort it.
			response = httpclient.execute(request);
			Logger.log(
					"BossShareTask:sendTheRequest:Calling convertResponseToString",
					4);
			convertResponseToString(response);
		} catch (SSLException se) {
			try {
				Logger.log("BossShareTask:" + RequestType + ":SSLException:"
						+ se.toString(), 1);
				if (response != null)
					clearEntity(request, response);
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(context)
						.getNewHttpClient();
				response = httpclient.execute(request);
				Logger.log(
						"v:sendTheRequest:Calling convertResponseToString",
						4);
				convertResponseToString(response);

			} catch (UnknownHostException uhe) {
				try {
					Logger.log("BossShareTask:" + RequestType
							+ ":UnknownHostException:" + uhe.toString(),
							1);
					clearEntity(request, response);
					IDTMobileTask.getInstance(context)
							.closeConnection(httpclient);
					returnCode = UnknowHost;
				} catch (Exception e) {
					Logger.log(
							"BossShareTask:sendTheRequest:Exception:"
									+ e.toString(), 1);
					returnCode = UnknowHost;
				}
			} catch (IOException ioe) {
				try {
					Logger.log("BossShareTask:" + RequestType
							+ ":IOException:" + ioe.toString(),
							1);
					clearEntity(request, response);
					IDTMobileTask.getInstance(context)
							.closeConnection(httpclient);
					returnCode = NoConnection;
				} catch (Exception e) {
					Logger.log(
							"BossShareTask:sendTheRequest:Exception:"
									+ e.toString(), 1);
					returnCode = NoConnection;
				}
			}

		} catch (UnknownHostException uhe) {
			try {
				Logger.log("BossShareTask:" + RequestType
						+ ":UnknownHostException:" + uhe.toString(),
						1);
				clearEntity(request, response);
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
				returnCode = UnknowHost;
			} catch (Exception e) {
				Logger.log(
						"BossShareTask:sendTheRequest:Exception:"
								+ e.toString(), 1);
				returnCode = UnknowHost;
			}
		} catch (IOException ioe) {
			try {
				Logger.log("BossShareTask::IOException:" + ioe.toString(),
						1);
				clearEntity(request, response);
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
				returnCode = NoConnection;
			} catch (Exception e) {
				Logger.log(
						"BossShareTask:sendTheRequest:Exception:"
								+ e.toString(), 1);
				returnCode = NoConnection;
			}
		} catch (Exception e) {
			try {
				clearEntity(request, response);
			} catch (Exception e2) {
			}
			Logger.log("BossShareTask::Exception:" + e.toString(),
					1);
			returnCode = -1;
		}
		return returnCode;
	}

	/**
	 * Turns statusCode and convertedString into listener calls. Codes starting with 4 take the
	 * server error-code path, 504 switches to limited mode, 200 and 201 produce a BossShareEvent,
	 * and anything else becomes a generic error in which E7 also clears the stored auth keys.
	 */
	public void processResponse() {
		boolean errCode = false;
		JSONObject json = null;
		DlgErrorData dlgData = null;
		Logger.log("BossShareTask:processResponse:statusCode:" + statusCode,
				4);
		resultString = convertedString;
		errorData.errorRequest = "bossShare";

		// A body that is not JSON leaves json null; the branches below then fail when they read
		// from json and end in their catch blocks.
		try {
			json = new JSONObject(resultString);
			responseData = json;
		} catch (Exception e) {

		}

		// A missing message or errorCode key throws before any event is sent, so the catch reports
		// the status with the exception text instead.
		if (statusCode.startsWith("4")) {

			try {
				errorData.statusCode = Integer.parseInt(statusCode);
				errorData.errorDescription = json.getString("message");
				String strErrorCode = json.getString("errorCode");
				if (strErrorCode != null) {
					// Codes are given an E prefix: "44" and "E44" both yield errorCode 44 and
					// label key E44. If parsing or the lookup fails, the server message becomes
					// the status text.
					if (!strErrorCode.startsWith("E"))
						strErrorCode = "E" + strErrorCode;
					try {
						errorData.errorCode = Integer.valueOf(strErrorCode
								.substring(1));
						Logger.log("BossShareTask:Error Code = "
								+ strErrorCode, 4);
						errorData.errorStatus = CacheLabels.getInstance(context)
								.getLabelValue(strErrorCode);
					} catch (Exception e) {
						errorData.errorStatus = errorData.errorDescription;
					}

					// A label beginning with DLG asks for a dialog, so the global events get a
					// DlgErrorData carrying that label.
					if (errorData != null && errorData.errorStatus != null
							&& errorData.errorStatus.startsWith("DLG")) {
						dlgData = new DlgErrorData(context, errorData);
						dlgData.setDlgLabel(new DlgLabel(errorData.errorStatus));
					}

					Logger.log(
							"BossShareTask:Checking Error Code  for request type:"
									+ loginType, 4);
					// The global listener gets fatal events for E44 and E13, maintenance for E54
					// and limited-state for E64 and E65, while E59 only logs; the local listener
					// is sent the error event below in each of these cases.
					if (strErrorCode.equalsIgnoreCase("E44")
							|| strErrorCode.equalsIgnoreCase("E13")) {
						if (MobileApi.getInstance().getGlobalListener() != null) {
							if (dlgData != null)
								MobileApi
										.getInstance()
										.getGlobalListener()
										.FatalErrorEvent(statusCode, dlgData);
							else
								MobileApi
										.getInstance()
										.getGlobalListener()
										.FatalErrorEvent(statusCode, errorData);
						}
					} else if (strErrorCode.equalsIgnoreCase("E54")) {
						if (MobileApi.getInstance().getGlobalListener() != null) {
							if (dlgData != null)
								MobileApi
										.getInstance()
										.getGlobalListener()
										.MaintentanceErrorEvent(statusCode,
												dlgData);
							else
								MobileApi
										.getInstance()
										.getGlobalListener()
										.MaintentanceErrorEvent(statusCode,
												errorData);
						}
					}

					else if (strErrorCode.equalsIgnoreCase("E59")) {

						Logger.log(
								"BossShareTask:got error code 59:ConfirmationCookies:Invalid Auth Token",
								4);

						if (AccountData.getInstance(context).accountLevel
								.equalsIgnoreCase("CHILD")) {
							Logger.log(
									"BossShareTask:Child Account got error code 59:switching it to E5",
									4);
						}

					} else if (strErrorCode.equalsIgnoreCase("E64")
							|| strErrorCode.equalsIgnoreCase("E65")) {
						Logger.log(
								"BossShareTask:got error code 64:bossShare:PSP is down",
								4);

						try {
							if (MobileApi.getInstance().getGlobalListener() != null) {
								if (dlgData != null)
									MobileApi
											.getInstance()
											.getGlobalListener()
											.LimitedStateEvent(statusCode,
													dlgData);
								else
									MobileApi
											.getInstance()
											.getGlobalListener()
											.LimitedStateEvent(statusCode,
													errorData);
							}
						} catch (Exception e) {

						}
					}
				}
				sendErrorEvent(statusCode, errorData);
				errCode = true;
			} catch (Exception e) {
				Logger.log(
						"BossShareTask:processResponse:Exception:Unable to parse 201 message:"
								+ e.toString(), 1);

				try {
					errorData.statusCode = Integer.valueOf(statusCode);
				} catch (NumberFormatException e2) {
					Logger.log(
							"BossShareTask:processResponse:Exception:Unable to convert statusCode:"
									+ e2.toString(), 1);
					errorData.statusCode = 404;
				}
				errorData.errorDescription = "Error:" + e.toString();
			}

			// errCode is still false only when the try above ended early, so in that case the
			// local listener is still told here.
			if (!errCode) {
				sendErrorEvent(statusCode, errorData);
			}
		} else if (statusCode.equalsIgnoreCase("504")) { // 504 Gateway Timeout:
															// switch to limited
															// mode
			ErrorData limitErrorData = new ErrorData(context);
			// A gateway timeout sends a DLGLIMIT dialog to the global listener, built on a
			// separate ErrorData so errorData keeps its own status text, then a 504 error to the
			// local listener.
			limitErrorData.statusCode = 504;
			limitErrorData.errorStatus = "DLGLIMIT";
			limitErrorData.errorReason = "Gateway Timeout";
			DlgErrorData dlgLimit = new DlgErrorData(context, limitErrorData);
			dlgLimit.setDlgLabel(new DlgLabel(limitErrorData.errorStatus));
			try {
				if (MobileApi.getInstance().getGlobalListener() != null)
					MobileApi.getInstance().getGlobalListener()
							.LimitedStateEvent(statusCode, dlgLimit);
			} catch (Exception e) {

			}

			errorData.statusCode = 504;
			sendErrorEvent(statusCode, errorData);
		} else if (statusCode.equalsIgnoreCase("201")
				|| statusCode.equalsIgnoreCase("200")) {

			try {

				Logger.log(
						"BossShareTask:processResponse:status code:" + statusCode,
						4);

				// All seven keys must be present, or getString throws and a 422 error goes out
				// instead of the share event; an exception thrown by BossShareEvent itself is
				// reported the same way.
				json = new JSONObject(resultString);

				try {
					responseData = json;
					String strBalance = json.getString("balance");
					String strRawBalance = json.getString("rawBalance");
					String strAmount = json.getString("amount");
					String strRawAmount = json.getString("rawAmount");
					String strPrevBalance = json.getString("prevBalance");
					String strRawPrevBalance = json.getString("rawPrevBalance");
					String strStatus = json.getString("status");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("status", strStatus);
					map.put("balance", strBalance);
					map.put("rawBalance", strRawBalance);
					map.put("amount", strAmount);
					map.put("rawAmount", strRawAmount);
					map.put("prevBalance", strPrevBalance);
					map.put("rawPrevBalance", strRawPrevBalance);

					Logger.log("BossShareTask:processResponse:Status:" + strStatus,
							4);

					localListener.BossShareEvent(statusCode, map);

				} catch (Exception e) {

					Logger.log("BossShareTask:processResponse:Error:"
							+ "Boss Share:Exception:" + e.toString(),
							1);

					errorData.statusCode = 422;
					errorData.errorDescription = "Unable to Process Bossh Share Response";
					sendErrorEvent(statusCode, errorData);

				}

			} catch (Exception e) {
				Logger.log(
						"BossShareTask:processResponse:Exception:Unable to parse 201 message:"
								+ "Exception" + e.toString(), 1);

				try {
					errorData.statusCode = Integer.valueOf(statusCode);
				} catch (NumberFormatException e2) {
					Logger.log(
							"BossShareTask:processResponse:Exception:Unable to convert statusCode:"
									+ e2.toString(), 1);
					errorData.statusCode = 404;
				}
				errorData.errorDescription = "Error:" + e.toString();

				sendErrorEvent(statusCode, errorData);

			}
		} else {

			Logger.log(
					"BossShareTask:ProcessResponse:unknown status code:"
							+ statusCode + ":", 4);

			// strErrorCode starts empty, so a body without JSON still passes the check below: ""
			// becomes "E", substring(1) is empty, Integer.valueOf throws, and errorCode becomes -1
			// with no label lookup.
			String strErrorCode = "";
			try {

				try {
					errorData.statusCode = Integer.valueOf(statusCode);
				} catch (NumberFormatException e2) {
					errorData.statusCode = 404;
					Logger.log(
							"BossShareTask:processResponse:Exception:Unable to convert statusCode:"
									+ e2.toString(), 4);
				}
				// The raw body becomes the description whether or not it is JSON.
				errorData.errorDescription = resultString;
				strErrorCode = json.getString("errorCode");

			} catch (Exception e) {
			}

			if (strErrorCode != null) {
				if (!strErrorCode.startsWith("E"))
					strErrorCode = "E" + strErrorCode;
				try {
					errorData.errorCode = Integer.valueOf(strErrorCode
							.substring(1));
					Logger.log("BossShareTask:Error Code = "
							+ strErrorCode, 4);
					errorData.errorStatus = CacheLabels.getInstance(context)
							.getLabelValue(strErrorCode);
				} catch (NumberFormatException e1) {
					errorData.errorCode = -1;
					Logger.log(
							"BossShareTask:processResponse:Exception:Unable to convert strErrorCode:"
									+ e1.toString(), 1);
				}

				if (strErrorCode.equalsIgnoreCase("E7")) // E7: the auth token
															// is no longer
															// valid, drop the
															// stored keys
				{

					Logger.log(
							"BossShareTask:Receiving E7:calling AuthKeys removeValues",
							4);
					AuthKeys.getInstance(context).removeValues();

				}
			}

			sendErrorEvent(statusCode, errorData);

		}
	}

	/**
	 * Sends an error to this task's listener. The data is wrapped in a DlgErrorData labelled with
	 * errorStatus when that status begins with DLG; a null errorData is passed on unchanged.
	 */
	void sendErrorEvent(String statusCode, ErrorData errorData) {

		if (errorData != null && errorData.errorStatus != null
				&& errorData.errorStatus.startsWith("DLG")) {
			DlgErrorData dlgData = new DlgErrorData(context, errorData);
			dlgData.setDlgLabel(new DlgLabel(errorData.errorStatus));
			localListener.ErrorEvent(statusCode, dlgData);
		} else {
			localListener.ErrorEvent(statusCode, errorData);
		}
	}

	/**
	 * Makes the same choice as above but sends to another BossShareTask, whose ErrorEvent passes
	 * the data through its own sendErrorEvent to its own listener.
	 */
	void sendErrorEvent(BossShareTask localListener, String statusCode,
			ErrorData errorData) {

		if (errorData != null && errorData.errorStatus != null
				&& errorData.errorStatus.startsWith("DLG")) {
			DlgErrorData dlgData = new DlgErrorData(context, errorData);
			dlgData.setDlgLabel(new DlgLabel(errorData.errorStatus));
			localListener.ErrorEvent(statusCode, dlgData);
		} else {
			localListener.ErrorEvent(statusCode, errorData);
		}
	}

	/**
	 * Resets the shared result fields, then fills statusCode from the status line and
	 * convertedString from the body. Each step fails on its own, so a bad status line still lets
	 * the body be read. For "HTTP/1.1 200 OK" the spaces sit at 8 and 12, giving substring(9, 12)
	 * = "200"; a status line with no reason phrase has no second space, substring throws and
	 * statusCode stays "404".
	 */
	public void convertResponseToString(HttpResponse response) {

		convertedString = "";
		statusCode = "404";
		resultString = "Failed";

		// Cleared so that a failed getEntity does not leave a previous attempt's entity for
		// convertStreamToString to read.
		entity = null;

		try {
			Logger.log(
					"BossShareTask:convertResponseToString:Getting Entity from Response:"
							+ response.toString(), 4);
			entity = response.getEntity();

			Header allHeaders[] = response.getAllHeaders();

			for (int x = 0; x < allHeaders.length; x++) {
				Header header = allHeaders[x];
				String headerString = "Name:" + header.getName() + ": value:"
						+ header.getValue();
				Logger.log("BossShareTask:convertResponseToString:Header:"
						+ x + ":" + headerString, 4);
			}

		} catch (Exception entityException) {
			Logger.log(
					"BossShareTask:convertResponseToString:GetEntity:Error:"
							+ entityException.toString(), 1);
		}

		try {
			Logger.log(
					"BossShareTask:convertResponseToString:StatusLine:"
							+ response.getStatusLine(), 4);

			int positionStatusCode = response.getStatusLine().toString()
					.indexOf(" ");

			int positionReason = response.getStatusLine().toString()
					.indexOf(" ", positionStatusCode + 1);

			statusCode = response.getStatusLine().toString()
					.substring(positionStatusCode + 1, positionReason);
			Logger.log(
					"BossShareTask:convertResponseToString:Status Code:"
							+ statusCode + ":", 4);
		} catch (Exception e) {
			// resultString only gathers error text for the log here; processResponse replaces it
			// with convertedString.
			resultString = resultString.concat(" - " + e.toString());
			Logger.log(
					"BossShareTask:convertResponseToString:Exception:"
							+ resultString, 4);
		}

		try {
			Header FirstHeader = response.getFirstHeader("Content-Encoding");
			convertStreamToString(FirstHeader);
		} catch (Exception e) {
			resultString = resultString.concat(" - " + e.toString());
			Logger.log(
					"BossShareTask:convertResponseToString:Exception:"
							+ resultString, 4);
		}

	}

	/**
	 * Lets a BossShareTask stand in as the target of the three-argument sendErrorEvent.
	 */
	public void ErrorEvent(String statusCode, ErrorData ed) {
		sendErrorEvent(statusCode, ed);
	}

	/**
	 * Releases a response by consuming its body and returns. The request is aborted only when
	 * there is no response, no entity, or consuming fails; if reading the entity itself throws,
	 * the method returns without aborting.
	 */
	private void clearEntity(HttpRequestBase request, HttpResponse response) {
		if (response != null) {
			HttpEntity he;
			try {
				he = response.getEntity();
			} catch (Exception e) {
				return;
			}
			if (he != null) {
				try {
					response.getEntity().consumeContent();
					return;
				} catch (Exception e) {
				}
			}
		}

		try {
			if (request != null)
				request.abort();
			else
				Logger.log("BossShareTask:clearEntity:request is null:",
						4);
		} catch (Exception e) {

		}

	}

}
