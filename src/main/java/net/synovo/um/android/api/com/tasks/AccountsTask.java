/*
 * Runs one account request off the main thread and reports its outcome to the listeners registered
 * with Accounts under the request's type. The constructor fixes the action and builds the accounts
 * and updatePasscode URLs. doInBackground then hands the action to one request builder, which
 * sends JSON by POST or PUT, or a query string by GET. convertResponseToString parses the status
 * line and unpacks the body, gzipped or plain, into the shared fields statusCode and
 * convertedString. doInBackground returns 1 when a reply was read, or -1, NoConnection (-2) or
 * UnknowHost (-3) on failure. onPostExecute reports those failures or calls processResponse, which
 * routes the JSON body to error, account, login or update events and updates the stored login
 * state.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import net.synovo.um.android.api.com.Accounts;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheCountryDialCodes;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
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
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.LoginEventListener;
import net.synovo.um.android.api.com.listener.MobileApiListener;
import net.synovo.um.android.api.com.listener.MobileApiLocationListener;
import net.synovo.um.android.api.com.util.AltStringEncryption;
import net.synovo.um.android.api.com.util.AuthInfoConfig;
import net.synovo.um.android.api.com.util.CarrierInfo;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;
import net.synovo.um.android.api.com.util.StringEncryption;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Takes the JSON request parameters as input, reports no progress, and yields a Long result code
 * that onPostExecute interprets. AsyncTask allows one execute per instance, so the fields below
 * hold the state of a single request from build to event.
 */
public class AccountsTask extends AsyncTask<JSONObject, Integer, Long> implements
		MobileApiLocationListener {
	/**
	 * Action codes passed to the constructor. getRequestType maps codes 0 to 5 to the key that
	 * finds listeners in Accounts. Any other code, RestrictedLogin included, maps to an empty key
	 * and makes doInBackground return -1.
	 */
	public static final int CreateAccount = 0;
	public static final int UpdateAccount = 1;
	public static final int GetAccount = 2;
	public static final int GetSpecificAccountData = 3;
	public static final int UpdatePasscode = 4;
	public static final int GetAccountWithAuthToken = 5;
	public static final int RestrictedLogin = 999;
	/**
	 * Negative results from doInBackground that onPostExecute treats as network failures. -1 is
	 * the general failure and 1 the success value that leads to processResponse.
	 */
	public static final long UnknowHost = -3L;
	public static final long NoConnection = -2L;
	/**
	 * Created by setConnection and replaced by a new client after an SSL failure; every request
	 * method of this task sends through it.
	 */
	HttpClient httpclient;
	/**
	 * Holds the last reply for the methods that execute requests themselves. sendTheRequest keeps
	 * its reply in its own parameter, so that path leaves this field as it was.
	 */
	HttpResponse response;
	/**
	 * Used for every settings, label and singleton lookup; setConnection only logs when it is
	 * null.
	 */
	Context AccountsContext;
	/**
	 * Body of the current reply. convertResponseToString sets it and then calls
	 * convertStreamToString, which reads from it, so that order must hold.
	 */
	HttpEntity entity;
	/**
	 * Status code as text, e.g. "200". convertResponseToString resets it to "404" before parsing,
	 * and processResponse compares it as a string.
	 */
	String statusCode = "";
	/**
	 * convertedString holds the decoded body. processResponse copies it into resultString, which
	 * becomes the error description when the body is not JSON.
	 */
	String resultString = "";
	String convertedString = "";
	/**
	 * Created in doInBackground and filled in by convertResponseToString and processResponse;
	 * onPostExecute creates one if it is still null.
	 */
	ErrorData errorData;
	/**
	 * Set only by getSpecificAccountData and filled from the reply body in processResponse.
	 */
	AccountData theAcctData;
	String requestUrl = "";
	String updatePasscodeUrl = "";
	/**
	 * Names split from the semicolon-separated fields parameter by getSpecificAccountData, e.g.
	 * "a;b" gives [a, b].
	 */
	ArrayList<String> fieldNames;
	int accountAction = -1;
	Accounts accounts;
	/**
	 * Loop bound for getAccountWithAuthToken, read from the global settings with a default of 3.
	 */
	int attemptRetries;
	/**
	 * Key under which Accounts keeps this request's listeners; each send method clears that key
	 * after use.
	 */
	String requestType;
	/**
	 * Replaced by AuthKeys.classId when stored auth keys give a query string. After login it is
	 * compared with the stored account's classId to decide whether to recheck the label mapping.
	 */
	String classId = "0";
	/**
	 * Turned off only when the saveLogin parameter is "false" in any case; it then stops
	 * setSimInfo from running after login.
	 */
	boolean saveLogin = true;
	/**
	 * The constructor sets one of these two and nulls the other. They receive network errors from
	 * onPostExecute directly, while processed replies go to the listeners registered in Accounts.
	 */
	AccountListener localListener;
	LoginEventListener loginListener;
	/**
	 * First request parameter; it is merged into the stored account data when an update returns
	 * 204.
	 */
	JSONObject acctParms;
	/**
	 * Parsed reply body, read by checkFeatureLevel and every success and error branch of
	 * processResponse.
	 */
	JSONObject responseData;

	/**
	 * For account actions. The listener receives network errors directly, and the fallback resend
	 * in processResponse runs only for this kind of task.
	 */
	public AccountsTask(AccountListener listener, int action, Context context) {
		localListener = listener;
		loginListener = null;
		setupTask(action, context);
	}

	/**
	 * For login requests. Its listener receives network errors directly; the login event itself
	 * goes to the listeners registered in Accounts.
	 */
	public AccountsTask(LoginEventListener llistener, int action, Context context) {
		loginListener = llistener;
		localListener = null;
		setupTask(action, context);
	}

	/**
	 * Builds both endpoints from the MobileUrl setting and the context id. For example, a base of
	 * "B/" and id "c1" give "B/c1/accounts" and "B/c1/updatePasscode".
	 */
	void setupTask(int action, Context context) {
		accountAction = action;
		AccountsContext = context;
		requestType = getRequestType(action);
		String mobileurl = AppSettings.getInstance(AccountsContext).getAppValue("MobileUrl");
		// A missing MobileUrl leaves URLs made of the context id and path alone.
		if (mobileurl == null) {
			mobileurl = "";
		}
		requestUrl = mobileurl + AppSettings.getInstance(AccountsContext).getContextId()
				+ "/accounts";
		updatePasscodeUrl = mobileurl + AppSettings.getInstance(AccountsContext).getContextId()
				+ "/" + "updatePasscode";
		Logger.log("AccountsTask:RequestUrl:" + requestUrl + ": AccountAction:" + accountAction
				+ ":", 4);
		attemptRetries = GlobalMobile.getInstance(AccountsContext).getGlobalIntValue(
				"AttemptRetries", 3);
	}

	/**
	 * Gives the key under which Accounts holds listeners; an unknown action gives "", so no
	 * listeners are found for it.
	 */
	private String getRequestType(int mAction) {
		return (mAction == CreateAccount) ? "createAccount"
				: (mAction == UpdateAccount) ? "updateAccount"
						: (mAction == GetAccount) ? "getAccount"
								: (mAction == GetSpecificAccountData) ? "getAccountData"
										: (mAction == UpdatePasscode) ? "updatePasscode"
												: (mAction == GetAccountWithAuthToken) ? "getAccountWithAuthToken"
														: "";
	}

	protected void onProgressUpdate(Integer progress) {
	}

	@Override
	protected void onPostExecute(Long result) {
		// The "Failed" description is set on every path, including before processResponse, which
		// overwrites it only in its error branches. The 404 status is set only when no response
		// was read, so processResponse keeps the parsed status.
		if (errorData == null) {
			errorData = new ErrorData(AccountsContext);
		}
		// Codes -1, -2 and -3 mark failures. Any other result, 1 included, reaches
		// processResponse.
		if (result != 1L) {
			errorData.statusCode = Integer.valueOf("404");
		}
		errorData.errorDescription = "Failed";
		// A -1 return means something catastrophic occurred
		if (result == -1) {
			// Goes to every listener registered for this request type, not only the constructor's
			// listener, and then clears the registration.
			try {
				sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
			} catch (Exception retryE) {
				Logger.log("AccountsTask:onPostExecute:" + retryE.toString(), 1);
			}
		} else if (result == UnknowHost) {
			try {
				if (PhoneCountry.isAirplaneModeOn(AccountsContext)) {
					Logger.log("AccountsTask:AirplaneMode", 4);
				} else if (!PhoneCountry.CheckConnectivity(AccountsContext)) {
					Logger.log("AccountsTask:No Internet Connection", 4);
				} else {
					Logger.log("AccountsTask:Unknown Host Exception", 4);
				}
				errorData.errorStatus = CacheLabels.getInstance(AccountsContext).getLabelValue(
						"E65", false);
			} catch (Exception getError) {
				errorData.errorStatus = CacheLabels.getInstance(AccountsContext).getLabelValue(
						"E65", false);
			}
			try {
				// Send the error information to the listeners so the app knows
				// what happened
				if (localListener != null) {
					sendErrorEvent(localListener, String.valueOf(errorData.statusCode), errorData);
				} else if (loginListener != null) {
					sendErrorEvent(loginListener, String.valueOf(errorData.statusCode), errorData);
				}
			} catch (Exception sendError) {
				Logger.log("AccountsTask:onPostExecute:SendErrorEvent" + sendError.toString(),
						6);
			}
		} else if (result == NoConnection) {
			try {
				if (PhoneCountry.isAirplaneModeOn(AccountsContext)) {
					Logger.log("AccountsTask:AirplaneMode", 4);
				} else if (!PhoneCountry.CheckConnectivity(AccountsContext)) {
					Logger.log("AccountsTask:No Internet Connection", 4);
				}
				errorData.errorStatus = CacheLabels.getInstance(AccountsContext).getLabelValue(
						"E65", false);
			} catch (Exception getError) {
				errorData.errorStatus = CacheLabels.getInstance(AccountsContext).getLabelValue(
						"E65", false);
			}
			try {
				if (localListener != null) {
					sendErrorEvent(localListener, String.valueOf(errorData.statusCode), errorData);
				} else if (loginListener != null) {
					sendErrorEvent(loginListener, String.valueOf(errorData.statusCode), errorData);
				}
			} catch (Exception sendError) {
				Logger.log("AccountsTask:onPostExecute:SendErrorEvent" + sendError.toString(),
						6);
			}
		} else {
			// A reply was read, so its status and body decide the event.
			processResponse();
		}
	}

	/**
	 * Runs on a worker thread. The chosen method does the network call and returns the code that
	 * onPostExecute receives on the main thread.
	 */
	@Override
	protected Long doInBackground(JSONObject... params) {
		try {
			Logger.log("AccountsTask:In doInBackground", 4);
			try {
				// Created here, before any request, because convertResponseToString writes the
				// parsed status into it.
				errorData = new ErrorData(AccountsContext);
			} catch (Exception createError) {
				Logger.log(
						"AccountsTask:doInBackground:error creating errorData object:"
								+ createError.toString(), 1);
			}
			try {
				// Null params are only logged, and acctParms stays null. A 204 reply then has
				// nothing to merge into the stored account.
				if (params == null) {
					Logger.log("AccountsTask:doInBackground:params is null", 4);
				} else {
					acctParms = params[0];
				}
			} catch (Exception paramError) {
				Logger.log(
						"AccountsTask:doInBackground:Exception assigning params[0] to acctParms:",
						1);
			}
			Logger.log("AccountsTask:doInBackground:accountAction:" + accountAction + ":",
					4);
			// Stays -1 for an action code with no handler, which onPostExecute reports as a
			// general failure.
			Long retVal = Long.valueOf(-1L);
			if (accountAction == CreateAccount) {
				retVal = createAccount(params);
			} else if (accountAction == UpdateAccount) {
				retVal = updateAccount(params);
			} else if (accountAction == GetAccount) {
				retVal = getAccount(params);
			} else if (accountAction == GetSpecificAccountData) {
				retVal = getSpecificAccountData(params);
			} else if (accountAction == UpdatePasscode) {
				retVal = updatePasscode(params);
			} else if (accountAction == GetAccountWithAuthToken) {
				retVal = getAccountWithAuthToken(params);
			}
			return retVal;
		} catch (Exception e) {
			Logger.log("AccountsTask:doInBackground:Exception:" + e.toString(), 1);
			return Long.valueOf(-1L);
		}
	}

	/**
	 * Every caller ignores this result and goes on to use httpclient. If getting a new client
	 * throws, the field keeps its earlier value, which is null on the first call.
	 */
	private long setConnection() {
		try {
			if (AccountsContext == null) {
				Logger.log("AccountsTask:setConnection:context is null!", 4);
			} else {
				Logger.log("AccountsTask:setConnection:context is NOT null!", 4);
			}
			httpclient = IDTMobileTask.getInstance(AccountsContext).getNewHttpClient();
			Logger.log("AccountsTask:setConnection successful!", 4);
		} catch (Exception e) {
			Logger.log("AccountsTask:setConnection:Unable to connect:Exception:" + e.toString(),
					6);
			return -1L;
		}
		return 1L;
	}

	/**
	 * Reads the whole body of entity into convertedString one line at a time, ending each line
	 * with "\n". For example, "a\r\nb" becomes "a\nb\n", so line endings are normalised and
	 * non-empty text always ends in a newline.
	 */
	public void convertStreamToString(Header encodeHeader) {
		// Cleared first, so a failed read leaves an empty string, which processResponse cannot
		// parse as JSON.
		convertedString = "";
		try {
			InputStream is = entity.getContent();
			// Only a Content-Encoding of gzip, in any case, is unzipped. A null header means the
			// body is read as plain UTF-8.
			if (encodeHeader != null && encodeHeader.getValue().equalsIgnoreCase("gzip")) {
				Logger.log("AccountsTask:Received gzip", 4);
				try {
					is = new GZIPInputStream(is);
				} catch (IOException ex) {
					// Closes the raw stream when the gzip header cannot be read and passes the
					// error to the outer catch, leaving convertedString empty.
					is.close();
					throw ex;
				}
			} else {
				Logger.log("AccountsTask:Did NOT Receive gzip", 4);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
					Logger.log("AccountsTask:convertStreamToString:SB:" + sb.length(),
							4);
				}
				convertedString = sb.toString();
			} catch (OutOfMemoryError oe) {
				Logger.log("AccountsTask:convertStreamToString:Error:" + oe.toString(), 1);
			} catch (IOException e) {
				Logger.log("AccountsTask:convertStreamToString:Exception:" + e.toString(),
						4);
			} finally {
				// Closes the stream whether or not reading succeeded, which also closes the raw
				// stream under a gzip wrapper.
				try {
					is.close();
				} catch (IOException e) {
					Logger.log("AccountsTask:convertStreamToString:Exception:" + e.toString(),
							1);
				}
			}
			Logger.log(
					"AccountsTask:convertStreamToString:Returning:" + sb.length(), 4);
		} catch (Exception e) {
			Logger.log("AccountsTask:convertStreamToString:Exception:" + e.toString(), 1);
		}

	}

	/**
	 * POSTs the parameters as JSON to the accounts URL, with auth info and the app version added.
	 * An SSL error gets one retry with a new client. The result is 1 or -1; network failures are
	 * not split into the NoConnection and UnknowHost codes here.
	 */
	Long createAccount(JSONObject[] params) {
		long retVal = 1L;
		HttpPost request = null;
		try {
			setConnection();
			// addAuthInfo returns the array whose first object is sent, so params must hold at
			// least one object.
			params = AuthInfoConfig.addAuthInfo(AccountsContext, params);
			params[0].put("appVersion",
					GlobalMobile.getInstance(AccountsContext).getGlobalStringValue("Version"));
			request = new HttpPost(requestUrl);
			StringEntity se = new StringEntity((params[0]).toString(), "utf-8");
			se.setContentEncoding("utf-8");
			se.setContentType("application/json");
			request.setEntity(se);
			request.addHeader("accept", "application/json");
			request.addHeader("Content-Type", "application/json; charset=utf-8");
			request.addHeader("Accept-Encoding", "gzip");
			Logger.log("AccountsTask:createAccount:" + (params[0]).toString(), 4);
			// The reply is kept in the field and converted into statusCode and convertedString
			// before the method returns.
			response = httpclient.execute(request);
			convertResponseToString(response);
		} catch (SSLException e2) {
			// One retry only: the old client is closed, and a new one sends the same request
			// object.
			Logger.log("AccountsTask:createAccount:SSLException: retrying", 4);
			try {
				// Try again
				IDTMobileTask.getInstance(AccountsContext).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(AccountsContext).getNewHttpClient();
				response = httpclient.execute(request);
				convertResponseToString(response);
			} catch (Exception e) {
				Logger.log("AccountsTask:createAccount:Exception on Retry:" + e.toString(),
						4);
				retVal = -1L;
			}
		} catch (Exception e) {
			Logger.log("AccountsTask:createAccount:Exception:" + e.toString(), 1);
			// Releases any partly read body. response may be null or left from an earlier call, so
			// failures here are ignored.
			try {
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			} catch (Exception pee) {
				// Do nothing - handled
			}
			retVal = -1L;
		}
		return retVal;
	}

	/**
	 * Executes request, converts the reply and maps failures to codes: 1 on success, UnknowHost
	 * (-3) for an unknown host, NoConnection (-2) for other I/O errors and -1 for anything else.
	 * An SSL error gets one retry with a new client, and the retry's I/O failures map the same
	 * way. Any other exception from the retry leaves this method.
	 */
	long sendTheRequest(HttpRequestBase request, HttpResponse sendResponse, String requester) {
		long retVal = 1;
		try {
			sendResponse = httpclient.execute(request);
			Logger.log("AccountsTask:sendTheRequest:Calling convertResponseToString", 4);
			convertResponseToString(sendResponse);
		} catch (SSLException e2) {
			try {
				Logger.log("AccountsTask:" + requester + ":SSLException:" + e2.toString(),
						1);
				if (sendResponse != null) {
					// Frees the failed reply before the client is closed and replaced.
					clearEntity(request, sendResponse);
				}
				// Try again
				IDTMobileTask.getInstance(AccountsContext).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(AccountsContext).getNewHttpClient();
				sendResponse = httpclient.execute(request);
				Logger.log("AccountsTask:sendTheRequest:Calling convertResponseToString",
						4);
				convertResponseToString(sendResponse);
			} catch (UnknownHostException u) {
				try {
					Logger.log("AccountsTask:" + requester + ":UnknownHostException:"
							+ u.toString(), 1);
					clearEntity(request, sendResponse);
					IDTMobileTask.getInstance(AccountsContext).closeConnection(httpclient);
					retVal = UnknowHost;
				} catch (Exception te) {
					Logger.log("AccountsTask:sendTheRequest:Exception:" + te.toString(),
							1);
					retVal = UnknowHost;
				}
			} catch (IOException e) {
				try {
					Logger.log("AccountsTask:" + requester + ":IOException:" + e.toString(),
							1);
					clearEntity(request, sendResponse);
					IDTMobileTask.getInstance(AccountsContext).closeConnection(httpclient);
					retVal = NoConnection;
				} catch (Exception te) {
					Logger.log("AccountsTask:sendTheRequest:Exception:" + te.toString(),
							1);
					retVal = NoConnection;
				}
			}
		} catch (UnknownHostException u) {
			try {
				Logger.log("AccountsTask:" + requester + ":UnknownHostException:" + u.toString(),
						1);
				clearEntity(request, sendResponse);
				// The client is closed before the code is returned, so the next request made with
				// this task needs setConnection again.
				IDTMobileTask.getInstance(AccountsContext).closeConnection(httpclient);
				retVal = UnknowHost;
			} catch (Exception te) {
				Logger.log("AccountsTask:sendTheRequest:Exception:" + te.toString(), 1);
				retVal = UnknowHost;
			}
		} catch (IOException e) {
			try {
				Logger.log("AccountsTask:" + requester + ":IOException:" + e.toString(),
						1);
				clearEntity(request, sendResponse);
				IDTMobileTask.getInstance(AccountsContext).closeConnection(httpclient);
				retVal = NoConnection;
			} catch (Exception te) {
				Logger.log("AccountsTask:sendTheRequest:Exception:" + te.toString(), 1);
				retVal = NoConnection;
			}
		} catch (Exception e) {
			try {
				// Failures while releasing the reply are ignored, so the -1 below is always
				// returned.
				clearEntity(request, sendResponse);
			} catch (Exception pe) {
				// Do nothing
			}
			Logger.log("AccountsTask:" + requester + ":Exception:" + e.toString(), 1);
			retVal = -1L;
		}
		return retVal;
	}
	
	/**
	 * Consumes the reply body to release it. Only when there is no reply or no body, or consuming
	 * fails, does it abort the request instead; a null request is just logged.
	 */
	private void clearEntity(HttpRequestBase request, HttpResponse sendResponse) {
		if (sendResponse != null) {
			HttpEntity responseEntity;
			try {
				responseEntity = sendResponse.getEntity();
			} catch (Exception e) {
				return;
			}
			if (responseEntity != null) {
				try {
					sendResponse.getEntity().consumeContent();
					return;
				} catch (Exception e) {
				}
			}
		}
		// Abort the request when the response content could not be consumed
		try {
			if (request != null) {
				request.abort();
			} else {
				Logger.log("AccountsTask:clearEntity:request is null:", 4);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Only spaces are escaped, e.g. "Model X 2" becomes "Model%20X%202", and the later
	 * encode-and-restore step keeps that %20. A null input throws inside and comes back as null,
	 * which concatenates as the text "null".
	 */
	String replaceSpaces(String instr) {
		try {
			return instr.replace(" ", "%20");
		} catch (Exception e) {
			return instr;
		}
	}

	/**
	 * Logs in with the device fingerprint, app token and IP address from params[0]. It GETs the
	 * accounts URL with a query of home settings, device build details, carrier details when a SIM
	 * is present, stored auth keys, and the app and OS versions.
	 */
	Long getAccountWithAuthToken(JSONObject[] params) {
		long retVal;
		HttpGet method = null;
		String urlstring;
		// Up to attemptRetries passes, but only a -500 result goes round again; any other result
		// or exception returns at once. With attemptRetries at 0 or less, no request is made and
		// the result is -1.
		for (int retries = 0; retries < attemptRetries; retries++) {
			method = null;
			try {
				Logger.log("AccountsTask:getAccountWithAuthToken:", 4);
				setConnection();
				// getString throws when a key is missing, which ends the method with -1. saveLogin
				// below is required in the same way.
				String devFingerprint = params[0].getString("devFingerprint");
				String appToken = params[0].getString("appToken");
				String deviceIpAddr = params[0].getString("deviceIpAddr");
				urlstring = "";
				urlstring = urlstring + "homeCountry="
						+ AppSettings.getInstance(AccountsContext).getHomeCountry() + "&";
				urlstring = urlstring + "homeLanguage="
						+ AppSettings.getInstance(AccountsContext).getHomeLanguage() + "&";
				urlstring = urlstring + "devFingerprint=" + devFingerprint + "&";
				urlstring = urlstring + "appToken=" + appToken + "&";
				urlstring = urlstring + "deviceIpAddr=" + deviceIpAddr + "&";
				DeviceBuildInfo dbInfo = new DeviceBuildInfo(AccountsContext);
				Logger.log("DeviceBuildInfo:" + dbInfo.toString(), 4);
				urlstring = urlstring + "brand=" + replaceSpaces(dbInfo.brand) + "&";
				urlstring = urlstring + "make=" + replaceSpaces(dbInfo.make) + "&";
				urlstring = urlstring + "model=" + replaceSpaces(dbInfo.model) + "&";
				urlstring = urlstring + "ios=" + replaceSpaces(dbInfo.ios) + "&";
				urlstring = urlstring + "dios=" + replaceSpaces(dbInfo.dios) + "&";
				urlstring = urlstring + "memory=" + replaceSpaces(dbInfo.memory) + "&";
				urlstring = urlstring + "ememory=" + replaceSpaces(dbInfo.ememory) + "&";
				urlstring = urlstring + "cpu=" + replaceSpaces(dbInfo.cpu) + "&";
				urlstring = urlstring + "ram=" + replaceSpaces(dbInfo.ram) + "&";
				urlstring = urlstring + "display=" + replaceSpaces(dbInfo.display) + "&";
				urlstring = urlstring + "packageName=" + replaceSpaces(dbInfo.packageName) + "&";
				Logger.log("AccountsTask:getAccountWithAuthToken:checking phone country",
						4);
				// Carrier fields are added only when the SIM check passes and carrier info is
				// present. A missing value is sent as the text "null".
				if (PhoneCountry.getInstance(AccountsContext).getSimState()) {
					HashMap values = CarrierInfo.getCarrierInfo(AccountsContext);
					if (values != null) {
						urlstring = urlstring + "mobileCountryCode="
								+ replaceSpaces((String) values.get("mobileCountryCode")) + "&";
						urlstring = urlstring + "mobileNetworkCode="
								+ replaceSpaces((String) values.get("mobileNetworkCode")) + "&";
						urlstring = urlstring + "mobileCarrierName="
								+ replaceSpaces((String) values.get("mobileCarrierName")) + "&";
					}
				}
				// Stored auth keys add their own query text and set classId, which processResponse
				// compares with the stored account after login.
				AuthKeys authKeys = AuthKeys.getInstance(AccountsContext);
				String keystr = authKeys.getUrlString();
				if (keystr != null) {
					urlstring = urlstring + keystr;
					classId = authKeys.classId;
				}
				// Only the text false, in any case, turns saving off; any other value leaves it
				// on.
				String flag = params[0].getString("saveLogin");
				if (flag.equalsIgnoreCase("false")) {
					saveLogin = false;
				}
				String package_version = GlobalMobile.getInstance(AccountsContext)
						.getGlobalStringValue("Version");
				// The OS version is sent with a prefix, e.g. release 12 gives "AND12".
				String firmware_version = "AND" + android.os.Build.VERSION.RELEASE;
				urlstring = urlstring + "appVersion=" + package_version + "&";
				urlstring = urlstring + "deviceOs=" + firmware_version + "&";
				// The whole query is encoded in one pass and then & = ? % are restored. For example
				// "x=1/2&" encodes to "x%3D1%2F2%26" and comes back as "x=1%2F2&". Values
				// therefore cannot carry a literal &, = or % of their own.
				urlstring = URLEncoder.encode(urlstring, "utf-8").replaceAll("%26", "&")
						.replaceAll("%3D", "=").replaceAll("%3F", "?").replaceAll("%25", "%");
				urlstring = requestUrl + "?" + urlstring;
				Logger.log("AccountsTask:getAccountWithAuthToken:RequestUrl:" + requestUrl,
						4);
				method = new HttpGet(urlstring);
				method.addHeader("accept", "application/json");
				method.addHeader("Accept-Encoding", "gzip");
				// The field response is passed in, but sendTheRequest keeps its reply local. The
				// status and body reach processResponse through statusCode and convertedString.
				retVal = sendTheRequest(method, response, "getAccountWithAuthToken");
				if (retVal == -500L) {
					continue;
				} 
				return retVal;
			} catch (Exception e) {
				Logger.log("AccountsTask:getAccountWithAuthToken:Exception on Retry:"
						+ e.toString(), 4);
				return -1L;
			}
		}
		return -1L;
	}

	/**
	 * Fetches the account by GET, with auth info, app version, home language and OS version in the
	 * query; params is not read. Like createAccount, it returns 1 or -1 and retries once on an SSL
	 * error.
	 */
	Long getAccount(JSONObject[] params) {
		long retVal = 1L;
		HttpGet method = null;
		String queryString;
		try {
			setConnection();
			queryString = "";
			queryString = AuthInfoConfig.addAuthInfoStr(AccountsContext, queryString);
			String package_version = GlobalMobile.getInstance(AccountsContext).getGlobalStringValue(
					"Version");
			queryString = queryString + "appVersion=" + package_version + "&";
			// Add home language
			queryString = queryString
					+ "homeLanguage="
					+ AppSettings.getInstance(AccountsContext).getHomeLanguage() + "&";
			String firmware_version = "AND" + android.os.Build.VERSION.RELEASE;
			queryString = queryString + "deviceOs=" + firmware_version + "&";
			Logger.log("AccountsTask:getAccount:queryString:" + queryString, 4);
			// Same encode-and-restore step as in getAccountWithAuthToken, so the auth values must
			// not carry a literal &, =, ? or % of their own.
			queryString = URLEncoder.encode(queryString, "utf-8").replaceAll("%26", "&")
					.replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%25", "%");
			String requestString = requestUrl + "?" + queryString;
			method = new HttpGet(requestString);
			method.addHeader("accept", "application/json");
			method.addHeader("Accept-Encoding", "gzip");
			Logger.log("UUU:Accounts:getAccount:" + queryString, 4);
			response = httpclient.execute(method);
			convertResponseToString(response);
		} catch (SSLException e2) {
			Logger.log("AccountsTask:getAccount:SSLException: retrying", 4);
			try {
				// Try again
				IDTMobileTask.getInstance(AccountsContext).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(AccountsContext).getNewHttpClient();
				response = httpclient.execute(method);
				convertResponseToString(response);
			} catch (Exception e) {
				Logger.log("AccountsTask:getAccount:Exception on Retry:" + e.toString(),
						4);
				retVal = -1L;
			}
		} catch (Exception e) {
			Logger.log("AccountsTask:getAccount:Exception:" + e.toString(), 1);
			try {
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			} catch (Exception pee) {
				// Do nothing - handled
			}
			retVal = -1L;
		}
		return retVal;
	}

	/**
	 * Requests selected account fields. A fields entry such as "a;b" fills fieldNames with [a, b]
	 * and goes out as fields=a%3Bb, because the semicolon stays encoded. A refresh entry sends
	 * fields=refresh, and with neither key no fields parameter is sent.
	 */
	Long getSpecificAccountData(JSONObject[] params) {
		long retVal = 1L;
		HttpGet method = null;
		String queryString;
		try {
			setConnection();
			Logger.log("In AccountsTask:getSpecificAccountData", 4);
			Logger.log("AccountsTask:getSpecificAccountData:Adding authInfo", 4);
			queryString = "";
			queryString = AuthInfoConfig.addAuthInfoStr(AccountsContext, queryString);
			String package_version = GlobalMobile.getInstance(AccountsContext).getGlobalStringValue(
					"Version");
			queryString = queryString + "appVersion=" + package_version + "&";
			// Add home language
			queryString = queryString
					+ "homeLanguage="
					+ AppSettings.getInstance(AccountsContext).getHomeLanguage() + "&";
			String firmware_version = "AND" + android.os.Build.VERSION.RELEASE;
			queryString = queryString + "deviceOs=" + firmware_version + "&";
			String fieldStr = "";
			fieldNames = new ArrayList<String>();
			if (params[0].has("fields")) {
				fieldStr = params[0].getString("fields");
				StringTokenizer theTokens = new StringTokenizer(fieldStr, ";");
				while (theTokens.hasMoreTokens()) {
					fieldNames.add(theTokens.nextToken());
				}
				queryString = queryString + "fields=" + fieldStr + "&";
			} else if (params[0].has("refresh")) {
				queryString = queryString + "fields=" + "refresh" + "&";
			}
			Logger.log("AccountsTask:getSpecificAccountData:URL:" + queryString, 4);
			// Unlike the other GET builders, this one does not restore ?, so a ? in a value stays
			// encoded as %3F.
			queryString = URLEncoder.encode(queryString, "utf-8").replaceAll("%26", "&")
					.replaceAll("%3D", "=").replaceAll("%25", "%");
			queryString = requestUrl + "?" + queryString;
			// A new AccountData is created before the request, and processResponse fills it from
			// the reply.
			theAcctData = AccountData.createInstance(AccountsContext);
			method = new HttpGet(queryString);
			method.addHeader("accept", "application/json");
			method.addHeader("Accept-Encoding", "gzip");
			response = httpclient.execute(method);
			convertResponseToString(response);
		} catch (SSLException e2) {
			Logger.log("AccountsTask:getSpecificAccountData:SSLException: retrying", 4);
			try {
				// Try again
				IDTMobileTask.getInstance(AccountsContext).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(AccountsContext).getNewHttpClient();
				response = httpclient.execute(method);
				convertResponseToString(response);
			} catch (Exception e) {
				Logger.log(
						"AccountsTask:getSpecificAccountData:Exception on Retry:" + e.toString(),
						4);
				retVal = -1L;
			}
		} catch (Exception e) {
			Logger.log("AccountsTask:getSpecificAccountData:Exception:" + e.toString(),
					1);
			try {
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			} catch (Exception pee) {
				// Do nothing - handled
			}
			retVal = -1L;
		}
		return retVal;
	}

	/**
	 * PUTs the parameters as JSON, filling in the stored mobile phone, last name and home language
	 * where params[0] lacks them, and adding app and OS versions. Unlike createAccount, it returns
	 * UnknowHost or NoConnection for network errors on the first try or the SSL retry, so
	 * onPostExecute reports them as network failures.
	 */
	Long updateAccount(JSONObject[] params) {
		long retVal = 1L;
		HttpPut request = null;
		try {
			setConnection();
			params = AuthInfoConfig.addAuthInfo(AccountsContext, params);
			// Keys already in params[0] win, even when their value differs from the stored
			// account.
			if (params[0].has("mobilePhone") == false) {
				params[0].put("mobilePhone", AccountData.getInstance(AccountsContext).mobilePhone);
			}
			if (params[0].has("lastName") == false) {
				params[0].put("lastName", AccountData.getInstance(AccountsContext).lastName);
			}
			if (params[0].has("homeLanguage") == false) {
				params[0].put("homeLanguage", AppSettings.getInstance(AccountsContext)
						.getHomeLanguage());
			}
			String package_version = GlobalMobile.getInstance(AccountsContext).getGlobalStringValue(
					"Version");
			params[0].put("appVersion", package_version);
			String firmware_version = "AND" + android.os.Build.VERSION.RELEASE;
			params[0].put("deviceOs", firmware_version);

			request = new HttpPut(requestUrl);
			StringEntity se = new StringEntity((params[0]).toString(), "utf-8");
			se.setContentEncoding("utf-8");
			se.setContentType("application/json");
			request.setEntity(se);
			request.addHeader("accept", "application/json");
			request.addHeader("Content-Type", "application/json; charset=utf-8");
			request.addHeader("Accept-Encoding", "gzip");
			Logger.log("AccountsTask:updateAccount:Sending data:" + (params[0]).toString(),
					4);
			response = httpclient.execute(request);
			convertResponseToString(response);
		} catch (SSLException e2) {
			Logger.log("AccountsTask:updateAccount:SSLException: retrying", 4);
			try {
				// Try again
				IDTMobileTask.getInstance(AccountsContext).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(AccountsContext).getNewHttpClient();
				response = httpclient.execute(request);
				convertResponseToString(response);
			} catch (UnknownHostException u) {
				Logger.log("AccountsTask:updateAccount:Exception on Retry:" + u.toString(),
						4);
				retVal = UnknowHost;
			} catch (IOException e) {
				Logger.log("AccountsTask:updateAccount:Exception on Retry:" + e.toString(),
						4);
				retVal = NoConnection;
			} catch (Exception e) {
				Logger.log("AccountsTask:updateAccount:Exception on Retry:" + e.toString(),
						4);
				retVal = -1L;
			}
		} catch (UnknownHostException u) {
			Logger.log("AccountsTask:updateAccount:Exception:" + u.toString(), 1);
			try {
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			} catch (Exception pee) {
				// Do nothing - handled
			}
			retVal = UnknowHost;
		} catch (IOException e) {
			Logger.log("AccountsTask:updateAccount:Exception:" + e.toString(), 1);
			try {
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			} catch (Exception pee) {
				// Do nothing - handled
			}
			retVal = NoConnection;
		} catch (Exception e) {
			Logger.log("AccountsTask:updateAccount:Exception:" + e.toString(), 1);
			try {
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			} catch (Exception pee) {
				// Do nothing - handled
			}
			retVal = -1L;
		}
		return retVal;
	}

	/**
	 * Works like updateAccount, but sends to the updatePasscode URL and fills in no stored account
	 * fields.
	 */
	Long updatePasscode(JSONObject[] params) {
		long retVal = 1L;
		HttpPut request = null;
		try {
			setConnection();
			params = AuthInfoConfig.addAuthInfo(AccountsContext, params);
			String package_version = GlobalMobile.getInstance(AccountsContext).getGlobalStringValue(
					"Version");
			params[0].put("appVersion", package_version);
			String firmware_version = "AND" + android.os.Build.VERSION.RELEASE;
			params[0].put("deviceOs", firmware_version);
			request = new HttpPut(updatePasscodeUrl);
			StringEntity se = new StringEntity((params[0]).toString(), "utf-8");
			se.setContentEncoding("utf-8");
			se.setContentType("application/json");
			request.setEntity(se);
			request.addHeader("accept", "application/json");
			request.addHeader("Content-Type", "application/json; charset=utf-8");
			request.addHeader("Accept-Encoding", "gzip");
			response = httpclient.execute(request);
			convertResponseToString(response);
		} catch (SSLException e2) {
			Logger.log("AccountsTask:updatePasscode:SSLException: retrying", 4);
			try {
				// Try again
				IDTMobileTask.getInstance(AccountsContext).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(AccountsContext).getNewHttpClient();
				response = httpclient.execute(request);
				convertResponseToString(response);
			} catch (UnknownHostException u) {
				Logger.log("AccountsTask:updateAccount:Exception on Retry:" + u.toString(),
						4);
				retVal = UnknowHost;
			} catch (IOException e) {
				Logger.log("AccountsTask:updateAccount:Exception on Retry:" + e.toString(),
						4);
				retVal = NoConnection;
			} catch (Exception e) {
				if (e instanceof SSLException) {
					retVal = NoConnection;
				} else {
					Logger.log("AccountsTask:updatePasscode:Exception on Retry:" + e.toString(),
							4);
					retVal = -1L;
				}
			}
		} catch (UnknownHostException u) {
			Logger.log("AccountsTask:updateAccount:Exception:" + u.toString(), 1);
			try {
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			} catch (Exception pee) {
				// Do nothing - handled
			}
			retVal = UnknowHost;
		} catch (IOException e) {
			Logger.log("AccountsTask:updateAccount:Exception:" + e.toString(), 1);
			try {
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			} catch (Exception pee) {
				// Do nothing - handled
			}
			retVal = NoConnection;
		} catch (Exception e) {
			Logger.log("AccountsTask:updatePasscode:Exception:" + e.toString(), 1);
			try {
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			} catch (Exception pee) {
				// Do nothing - handled
			}
			retVal = -1L;
		}
		return retVal;
	}

	/**
	 * Starts from status "404" and result "Failed", so a reply whose status line cannot be read is
	 * handled as a 404. The three steps are caught separately, so the body is still read when
	 * status parsing fails.
	 */
	public void convertResponseToString(HttpResponse sendResponse) {
		resultString = "Failed";
		statusCode = "404";
		entity = null;
		try {
			Logger.log("AccountsTask:convertResponseToString:Getting Entity from Response:"
					+ sendResponse.toString(), 4);
			entity = sendResponse.getEntity();
		} catch (Exception e) {
			Logger.log("AccountsTask:convertResponseToString:GetEntity:Exception:" + e.toString(),
					1);
		}
		try {
			Logger.log(
					"AccountsTask:convertResponseToString:StatusLine:"
							+ sendResponse.getStatusLine(), 4);
			// Takes the text between the first two spaces of the status line, e.g. "HTTP/1.1 200
			// OK" gives "200".
			int firstSpace = sendResponse.getStatusLine().toString().indexOf(" ");
			int secondSpace = sendResponse.getStatusLine().toString().indexOf(" ", firstSpace + 1);
			statusCode = sendResponse.getStatusLine().toString()
					.substring(firstSpace + 1, secondSpace).toString();
			// errorData is updated as well. If this parse fails, statusCode keeps the text already
			// cut out.
			errorData.statusCode = Integer.parseInt(statusCode);
			Logger.log("AccountsTask:convertResponseToString:Status Code:" + statusCode,
					4);
		} catch (Exception e) {
			// Failures add their text to resultString, e.g. "Failed - " plus the exception.
			// processResponse later replaces resultString with the body.
			resultString = resultString.concat(" - " + e.toString());
			Logger.log("AccountsTask:convertResponseToString:Exception:" + resultString,
					1);
		}
		try {
			// A reply without Content-Encoding gives a null header, which convertStreamToString
			// reads as plain text.
			Header encodeHeader = sendResponse.getFirstHeader("Content-Encoding");
			convertStreamToString(encodeHeader);
		} catch (Exception e) {
			resultString = resultString.concat(" - " + e.toString());
			Logger.log("AccountsTask:convertResponseToString:Exception:" + resultString,
					1);
		}
	}

	/**
	 * Sends the error to each non-null listener registered under requestType and then clears that
	 * registration, so a later event for the same type finds no listeners.
	 */
	private void sendErrorEvent(String statusCode, ErrorData theErrorData) {
		Logger.log("AccountsTask:sendErrorEvent:" + theErrorData.toString(), 4);
		ArrayList<MobileApiListener> listeners = Accounts.getInstance(AccountsContext)
				.getListeners(requestType);
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				if (listeners.get(i) != null) {
					sendErrorEvent(listeners.get(i), statusCode, theErrorData);
				}
			}
		} else {
			Logger.log("AccountsTask:sendErrorEvent:listeners are null", 4);
		}
		Accounts.getInstance(AccountsContext).clearListener(requestType);
	}

	/**
	 * Error labels that start with DLG are wrapped in a DlgErrorData with a DlgLabel built from
	 * the label; other errors are sent as they are. A null listener is checked only on the DLG
	 * path; elsewhere the resulting exception is caught and logged.
	 */
	private void sendErrorEvent(MobileApiListener theListener, String statusCode,
			ErrorData theErrorData) {
		if ((theErrorData != null) && (theErrorData.errorStatus != null)
				&& (theErrorData.errorStatus.startsWith("DLG"))) {
			Logger.log("AccountsTask:sendErrorEvent:creating DLGLabel:" + theErrorData.errorStatus
					+ ":", 4);
			DlgErrorData dlgErrorData = new DlgErrorData(AccountsContext, theErrorData);
			dlgErrorData.setDlgLabel(new DlgLabel(theErrorData.errorStatus));
			if (theListener != null) {
				try {
					theListener.ErrorEvent(statusCode, dlgErrorData);
				} catch (Exception pe) {
					Logger.log("AccountsTask:sendErrorEvent:Exception:" + pe.toString(),
							4);
				}
			} else {
				Logger.log("AccountsTask:sendErrorEvent:listener is null!", 4);
			}
		} else {
			try {
				Logger.log("AccountsTask:sendErrorEvent:ErrorData:" + theErrorData.toString(),
						4);
				theListener.ErrorEvent(statusCode, theErrorData);
			} catch (Exception pe) {
				Logger.log("AccountsTask:sendErrorEvent:Exception:" + pe.toString(), 1);
			}
		}
	}

	/**
	 * Casts each registered listener to AccountListener. A listener of another type, or one that
	 * throws, stops the loop for the rest, but the registration is still cleared and Accounts is
	 * still notified.
	 */
	private void sendAccountsEvent(String statusCode, AccountData theId) {
		ArrayList<MobileApiListener> listeners = Accounts.getInstance(AccountsContext)
				.getListeners(requestType);
		if (listeners != null) {
			try {
				for (int i = 0; i < listeners.size(); i++) {
					AccountListener theListener = (AccountListener) listeners.get(i);
					if (theListener != null) {
						theListener.AccountsEvent(statusCode, theId);
					}
				}
			} catch (Exception e) {
				Logger.log("AccountsTask:sendAccountsEvent:Exception:" + e.toString(), 4);
			}
		}
		Accounts.getInstance(AccountsContext).clearListener(requestType);
		Accounts theAccounts = Accounts.getInstance(AccountsContext);
		if (theAccounts != null) {
			theAccounts.notifyAccountsEvent();
		}
	}

	/**
	 * Nothing is caught here. A listener that is not a LoginEventListener, or one that throws,
	 * ends the method before clearListener, and the exception reaches the outer catch of
	 * processResponse, which then sends an error event.
	 */
	private void sendLoginEvent(String statusCode, LoginData theId) {
		ArrayList<MobileApiListener> listeners = Accounts.getInstance(AccountsContext)
				.getListeners(requestType);
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				LoginEventListener theListener = (LoginEventListener) listeners.get(i);
				if (theListener != null) {
					theListener.LoginSuccessful(statusCode, theId);
				}
			}
		}
		Accounts.getInstance(AccountsContext).clearListener(requestType);
	}

	/**
	 * Tells each registered AccountListener that an update finished; a listener that throws stops
	 * the loop, and the registration is still cleared.
	 */
	private void sendAccountsUpdateEvent(String statusCode, String message) {
		ArrayList<MobileApiListener> listeners = Accounts.getInstance(AccountsContext)
				.getListeners(requestType);
		if (listeners != null) {
			try {
				for (int i = 0; i < listeners.size(); i++) {
					AccountListener theListener = (AccountListener) listeners.get(i);
					if (theListener != null) {
						theListener.AccountsUpdateEvent(statusCode, message);
					}
				}
			} catch (Exception e) {
				Logger.log("AccountsTask:sendAccountsUpdateEvent:Exception:" + e.toString(),
						4);
			}
		}
		Accounts.getInstance(AccountsContext).clearListener(requestType);
	}

	/**
	 * For a 422 whose errorCode is 56 or E56, sets the stored feature level to limit and tells the
	 * global listener. A missing errorCode or a null responseData throws, and the exception is
	 * ignored.
	 */
	public void checkFeatureLevel() {
		try {
			if (statusCode.equalsIgnoreCase("422")) {
				String errorCode = responseData.getString("errorCode");
				if (errorCode != null) {
					if (errorCode.startsWith("E")) { // errorCode may come without the "E" prefix
						errorCode = errorCode.substring(1);
					}
					if (errorCode.equalsIgnoreCase("56")) {
						AccountData.getInstance(AccountsContext).featureLevel = "limit";
						if (MobileApi.getInstance().getGlobalListener() != null) {
							MobileApi.getInstance().getGlobalListener()
									.FeatureLevelChangedEvent("limit");
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Routes the reply by statusCode. The listed error statuses and 422 build errorData from the
	 * body's message and errorCode, and E59, E64/E65 and E54 also go to the global listener. A 504
	 * sends a fixed E65 error, and other statuses count as success. If the body is not JSON, 204
	 * counts as a successful update, 504 as a timeout, and anything else as an error described by
	 * the raw body.
	 */
	public void processResponse() {
		resultString = convertedString;
		String eventName = "AccountsUpdateEvent";
		try {
			responseData = new JSONObject(resultString);
			// Runs before the status checks, so a 422 with code 56 lowers the feature level even
			// though the error is also reported.
			checkFeatureLevel();
			// Only these statuses, 422 and 504 are treated as errors. Any other status with a JSON
			// body falls through to the success branches below. A missing
			// "message" or "errorCode" makes getString throw, and the outer catch then reports the
			// raw body.
			if ((statusCode.equalsIgnoreCase("403"))
					|| (statusCode.equalsIgnoreCase("503"))
					|| (statusCode.equalsIgnoreCase("500"))
					|| (statusCode.equalsIgnoreCase("400"))
					|| (statusCode.equalsIgnoreCase("401"))
					|| (statusCode.equalsIgnoreCase("409"))
					|| (statusCode.equalsIgnoreCase("404"))) {
				errorData.statusCode = Integer.parseInt(statusCode);
				errorData.errorDescription = responseData.getString("message");
				String errorCode = responseData.getString("errorCode");
				if (errorCode != null) {
					// Codes are made to carry the E prefix: 59 becomes E59, and 59 is stored as
					// the numeric errorCode. A code that is not a number after its first character
					// throws into the outer catch.
					if (errorCode.startsWith("E") == false) {
						errorCode = "E" + errorCode;
					}
					errorData.errorCode = Integer.valueOf(errorCode.substring(1));
					Logger.log("Error Code = " + errorCode, 4);
					// The label text for the code decides whether listeners get a DlgErrorData in
					// place of the plain errorData.
					errorData.errorStatus = CacheLabels.getInstance(AccountsContext).getLabelValue(
							errorCode);
					errorData.errorRequest = "Accounts";
					DlgErrorData dlgErrorData = null;
					if ((errorData != null) && (errorData.errorStatus != null)
							&& (errorData.errorStatus.startsWith("DLG"))) {
						Logger.log("AccountsTask:creating DLGLabel:" + errorData.errorStatus + ":",
								4);
						dlgErrorData = new DlgErrorData(AccountsContext, errorData);
						dlgErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
					}
					// Invalid keys: the stored auth keys are removed and the request's listeners
					// cleared. With a global listener present, it gets a reverify event and the
					// method returns. Without one, the error still falls through to sendErrorEvent
					// after the listeners have been cleared.
					if (errorCode.equalsIgnoreCase("E59")) {
						Logger.log(
								"AccountsTask:Receiving invalid keys:calling AuthKeys removeValues",
								4);
						// Clear the Auth Keys, they are not valid
						AuthKeys.getInstance(AccountsContext).removeValues();
						Logger.log(
								"AccountsTask:Receiving invalid keys:calling Accounts clearListener",
								4);
						Accounts.getInstance(AccountsContext).clearListener(requestType);
						if (MobileApi.getInstance().getGlobalListener() != null) {
							if (dlgErrorData != null) {
								Logger.log(
										"AccountsTask:Receiving invalid keys:sending ReverifyEvent",
										4);
								MobileApi.getInstance().getGlobalListener()
										.ReverifyEvent(statusCode, dlgErrorData);
							} else {
								Logger.log(
										"AccountsTask:Receiving invalid keys:sending ReverifyEvent",
										4);
								MobileApi.getInstance().getGlobalListener()
										.ReverifyEvent(statusCode, errorData);
							}
							return;
						}
					} else if (errorCode.equalsIgnoreCase("E64")
							|| errorCode.equalsIgnoreCase("E65")) {
						Logger.log("AccountsTask:got error code:" + errorCode, 4);
						try {
							if (MobileApi.getInstance().getLimitedStateFlag()) {
								if (MobileApi.getInstance().getGlobalListener() != null) {
									if (dlgErrorData != null) {
										MobileApi
												.getInstance()
												.getGlobalListener()
												.LimitedStateEvent(statusCode, dlgErrorData);
									} else {
										MobileApi.getInstance().getGlobalListener()
												.LimitedStateEvent(statusCode, errorData);
									}
								}
								MobileApi.getInstance().setLimitedStateFlag(false);
							}
						} catch (Exception e) {
						}
					} else if (errorCode.equalsIgnoreCase("E54")) {
						if (MobileApi.getInstance().getGlobalListener() != null) {
							if (dlgErrorData != null) {
								MobileApi.getInstance().getGlobalListener()
										.MaintentanceErrorEvent(statusCode, dlgErrorData);
							} else {
								MobileApi.getInstance().getGlobalListener()
										.MaintentanceErrorEvent(statusCode, errorData);
							}
							Accounts.getInstance(AccountsContext).clearListener(requestType);
							return;
						}
					}
				}
				sendErrorEvent(statusCode, errorData);
			} else if (statusCode.equalsIgnoreCase("422")) {
				errorData.statusCode = Integer.parseInt(statusCode);
				errorData.errorDescription = responseData.getString("message");
				errorData.errorRequest = "Accounts";
				String errorCode = responseData.getString("errorCode");
				Logger.log("Error Code = " + errorCode, 4);
				if (errorCode != null) {
					if (errorCode.startsWith("E") == false) {
						errorCode = "E" + errorCode;
					}
					errorData.errorCode = Integer.valueOf(errorCode.substring(1));
					Logger.log("Error Code = " + errorCode, 4);
					errorData.errorStatus = CacheLabels.getInstance(AccountsContext).getLabelValue(
							errorCode);
					DlgErrorData dlgErrorData = null;
					if ((errorData != null) && (errorData.errorStatus != null)
							&& (errorData.errorStatus.startsWith("DLG"))) {
						Logger.log("AccountsTask:creating DLGLabel:" + errorData.errorStatus + ":",
								4);
						dlgErrorData = new DlgErrorData(AccountsContext, errorData);
						dlgErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
					}
					if (errorCode.equalsIgnoreCase("E59")) {
						Logger.log(
								"AccountsTask:Receiving invalid keys:calling AuthKeys removeValues",
								4);
						// Clear the Auth Keys, they are not valid
						AuthKeys.getInstance(AccountsContext).removeValues();
						Logger.log(
								"AccountsTask:Receiving invalid keys:calling Accounts clearListener",
								4);
						Accounts.getInstance(AccountsContext).clearListener(requestType);
						if (MobileApi.getInstance().getGlobalListener() != null) {
							if (dlgErrorData != null) {
								MobileApi.getInstance().getGlobalListener()
										.ReverifyEvent(statusCode, dlgErrorData);
							} else {
								MobileApi.getInstance().getGlobalListener()
										.ReverifyEvent(statusCode, errorData);
							}
							return;
						}
					} else if (errorCode.equalsIgnoreCase("E64")
							|| errorCode.equalsIgnoreCase("E65")) {
						Logger.log("AccountsTask:got error code:" + errorCode, 4);
						try {
							if (MobileApi.getInstance().getLimitedStateFlag()) {
								if (MobileApi.getInstance().getGlobalListener() != null) {
									if (dlgErrorData != null) {
										MobileApi
												.getInstance()
												.getGlobalListener()
												.LimitedStateEvent(statusCode, dlgErrorData);
									} else {
										MobileApi.getInstance().getGlobalListener()
												.LimitedStateEvent(statusCode, errorData);
									}
								}
								MobileApi.getInstance().setLimitedStateFlag(false);
							}
							MobileApi.getInstance().setLimitedStateFlag(false);
						} catch (Exception e) {
						}
					} else if (errorCode.equalsIgnoreCase("E54")) {
						if (MobileApi.getInstance().getGlobalListener() != null) {
							if (dlgErrorData != null) {
								MobileApi.getInstance().getGlobalListener()
										.MaintentanceErrorEvent(statusCode, dlgErrorData);
							} else {
								MobileApi.getInstance().getGlobalListener()
										.MaintentanceErrorEvent(statusCode, errorData);
							}
							return;
						}
					}
				}
				sendErrorEvent(statusCode, errorData);
			} else if (statusCode.equalsIgnoreCase("504")) {
				errorData.errorCode = 65;
				errorData.errorStatus = "E65";
				errorData.errorReason = "Gateway Timeout";
				errorData.errorRequest = "Accounts";
				DlgErrorData dlgErrorData = new DlgErrorData(AccountsContext, errorData);
				dlgErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
				try {
					if (MobileApi.getInstance().getLimitedStateFlag()) {
						if (MobileApi.getInstance().getGlobalListener() != null) {
							MobileApi.getInstance().getGlobalListener()
									.LimitedStateEvent(statusCode, dlgErrorData);
						}
						MobileApi.getInstance().setLimitedStateFlag(false);
					}
				} catch (Exception e) {
				}
				sendErrorEvent(statusCode, errorData);
			} else if (accountAction == GetSpecificAccountData) {
				if (theAcctData == null) {
					theAcctData = AccountData.createInstance(AccountsContext);
				}
				theAcctData.updateData(responseData);
				sendAccountsEvent(statusCode, theAcctData);
			} else {
				// Success for other actions. Login parses LoginData and keeps the stored account,
				// while the other actions build AccountData from the body. Either way the
				// account's mobile phone becomes the number to verify.
				String theAccountId = "";
				AccountData temp = null;
				LoginData returnData = null;
				if (accountAction == GetAccountWithAuthToken) {
					returnData = LoginData.createInstance(responseData);
					temp = AccountData.getInstance(AccountsContext);
					// Delete a cookie if it exists in memory
					GlobalMobile.getInstance(AccountsContext).deleteGlobalStringValue(
							"sessionCookie", false);
				} else {
					temp = AccountData.createInstance(responseData);
				}
				AppSettings.getInstance(AccountsContext).verifyPhone = temp.mobilePhone;
				// accountId is stored encrypted; an empty id or the text null is stored as an
				// empty string.
				if (responseData.has("accountId")) {
					// Set Unrestricted Login Flag
					GlobalMobile.getInstance(AccountsContext).setGlobalStringValue(
							"UnrestrictedLogin", "True", false);
					theAccountId = responseData.getString("accountId");
					if ((theAccountId != null) && (theAccountId.length() > 0)
							&& (theAccountId.equalsIgnoreCase("null") == false)) {
						theAccountId = StringEncryption.getInstance(AccountsContext).encrypt(
								theAccountId);
					} else {
						theAccountId = "";
					}
					GlobalMobile.getInstance(AccountsContext).setGlobalStringValue("theAccountId",
							theAccountId, true);
					// Content checks run at most once while the location indicator stays set. The
					// label mapping is rechecked only when the class id from the auth keys differs
					// from the stored account's.
					if (MobileApi.getInstance().getLocationIndicator() == false) {
						MobileApi.getInstance().setLocationIndicator(true);
						if (classId.equalsIgnoreCase(AccountData.getInstance(AccountsContext).classId) == false) {
							LabelMappingChecker.getInstance(AccountsContext).needToCheck(false); // Double
							// check
							// the
							// label
							// mapping
						}
						RateLocationChecker.getInstance(AccountsContext).needToCheck(false);
						WeatherContentChecker.getInstance(AccountsContext).needToCheck(false);
					} else {
						Logger.log("AccountTask:location indicator was true", 4);
					}
				}
				// Login stores the app token when it is non-empty, the account id, and the
				// passcode, encrypted when present and not the text null. It also stores the phone
				// number with the alternative encryption and the device IP, then starts the record
				// resend and event timers before the login event.
				if (accountAction == GetAccountWithAuthToken) {
					Logger.log("Settings global values from login", 4);
					// Set Apptoken
					if (returnData.accountData.appToken.length() > 0) {
						GlobalMobile.getInstance(AccountsContext).setGlobalStringValue("AppToken",
								returnData.accountData.appToken, true);
					}
					Logger.log("Settings global values account id from login", 4);
					// Encrypt the passcode if present
					String thePasscode = returnData.accountData.passcode;
					if ((returnData.accountData.passcode != null)
							&& (returnData.accountData.passcode.length() > 0)
							&& (returnData.accountData.passcode.equalsIgnoreCase("null") == false)) {
						thePasscode = StringEncryption.getInstance(AccountsContext).encrypt(
								returnData.accountData.passcode);
					}
					if (saveLogin) {
						setSimInfo(returnData.mobilePhone);
					}
					// Stores theAccountId again: the encrypted id from above, or an empty string
					// when the body had no accountId.
					GlobalMobile.getInstance(AccountsContext).setGlobalStringValue("theAccountId",
							theAccountId, true);
					Logger.log("Settings global values passcode from login", 4);
					GlobalMobile.getInstance(AccountsContext).setGlobalStringValue("thePasscode",
							thePasscode, true);
					if (returnData.mobilePhone.length() > 0) {
						GlobalMobile.getInstance(AccountsContext).setGlobalStringValue(
								"theMobilePhoneNumber",
								AltStringEncryption.getInstance(AccountsContext).encrypt(
										returnData.mobilePhone), false);
					}
					GlobalMobile.getInstance(AccountsContext).setGlobalStringValue(
							"theDeviceIpAddr", returnData.deviceIpAddr, false);
					// Set Unrestricted Login Flag
					GlobalMobile.getInstance(AccountsContext).setGlobalStringValue(
							"UnrestrictedLogin", "True", false);
					// Start Resend Timer and Resend ALL
					// Call Detail Records
					CallDetailRecords.getInstance(AccountsContext).startResendCDRTimer();
					CreatedCallRecords.getInstance(AccountsContext).resendRecords(true);
					CreatedCallRecords.getInstance(AccountsContext).startResendCDRTimer();
					// Start Event Queue Timers
					VoiceEventRecords.getInstance(AccountsContext).startEventRecordsTimer();
					MsgEventRecords.getInstance(AccountsContext).startEventRecordsTimer();
					sendLoginEvent(statusCode, returnData);
				} else {
					sendAccountsEvent(statusCode, temp);
				}
				// Now Check for New CDN status
				if (MobileApi.getInstance().getLocationIndicator() == false) {
					Logger.log("AuthTokensTask:Checking for new CDN files", 4);
					MobileApi.getInstance().setLocationIndicator(true);
					RateLocationChecker.getInstance(AccountsContext).needToCheck(false);
					LabelMappingChecker.getInstance(AccountsContext).needToCheck(false); // Double
					// check
					// the
					// label
					// mapping
					WeatherContentChecker.getInstance(AccountsContext).needToCheck(false);
				}
				// A successful reply re-arms the limited-state event for the next E64, E65 or 504
				// error.
				MobileApi.getInstance().setLimitedStateFlag(true);
			}
		} catch (Exception e) {
			// Reached when the body is not JSON, such as the empty body of a 204 or an empty
			// convertedString, and also when any step above throws.
			try {
				Logger.log(
						"AccountsTask:processResponse:Error creating json from response:"
								+ e.toString(), 1);
				// 204 means the update succeeded. The feature level returns to all, the sent
				// parameters are merged into the stored account, and listeners get "Successful".
				if (statusCode.equalsIgnoreCase("204")) {
					featureLevelOn();
					MobileApi.getInstance().setLimitedStateFlag(true);
					try {
						if (acctParms != null) {
							AccountData.getInstance(AccountsContext).updateData(acctParms);
						}
					} catch (Exception e2) {
						Logger.log(
								"AccountsTask:processResponse:Error updating data for status code 204:"
										+ e2.toString(), 1);
					}
					sendAccountsUpdateEvent(statusCode, "Successful");
				} else if (statusCode.equalsIgnoreCase("504")) {
					errorData.statusCode = Integer.valueOf("504");
					errorData.errorStatus = "E65";
					errorData.errorCode = 65;
					errorData.errorReason = "Gateway Timeout";
					errorData.errorRequest = "Accounts";
					DlgErrorData dlgErrorData = new DlgErrorData(AccountsContext, errorData);
					dlgErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
					try {

						// Unlike the JSON 504 branch, this one sends the limited-state event
						// without checking or resetting the flag.
						if (MobileApi.getInstance().getGlobalListener() != null) {
							MobileApi.getInstance().getGlobalListener()
									.LimitedStateEvent(statusCode, dlgErrorData);
						}
					} catch (Exception rle) {
					}
					sendErrorEvent(statusCode, errorData);
				} else if (resultString != null) {
					// resultString here is the raw body, possibly empty, and it becomes the error
					// description.
					errorData.errorDescription = resultString;
					errorData.statusCode = Integer.parseInt(statusCode);
					eventName = "ErrorEvent";
					sendErrorEvent(statusCode, errorData);
				} else {
					sendErrorEvent(statusCode, errorData);
				}
			} catch (Exception ee) {
				Logger.log("AccountsTask:processResponse:Error sending event:" + eventName + ": "
						+ ee.toString(), 1);
				// The fallback resend happens only for tasks built with an AccountListener, and
				// any exception from it leaves processResponse.
				if (localListener != null) {
					sendErrorEvent(statusCode, errorData);
				}
			}
		}
	}

	/**
	 * Notifies the global listener only when the level changes from limit, then sets the stored
	 * level to all. A null stored level throws before the assignment, and the level is then left
	 * unchanged.
	 */
	void featureLevelOn() {
		try {
			if (AccountData.getInstance(AccountsContext).featureLevel
					.equalsIgnoreCase("limit")) {
				if (MobileApi.getInstance().getGlobalListener() != null) {
					MobileApi.getInstance().getGlobalListener()
							.FeatureLevelChangedEvent("all");
				}
			}
			AccountData.getInstance(AccountsContext).featureLevel = "all";
		} catch (Exception fe) {
		}
	}

	/**
	 * Derives the local line number from the registered phone by stripping the home country's dial
	 * code, e.g. base number 4470001 with dial code 44 gives 70001. It then finds the SIM slot
	 * that holds that number and records the SIM id, line and slot.
	 */
	void setSimInfo(String theRegPhone) {
		try {
			// Need to save information about this line number and
			// SIM
			String theOptionalLineNumber = DNFormatter.getBaseDn(theRegPhone);
			String countryCode = CacheCountryDialCodes.getInstance(AccountsContext)
					.getCountryDialCode(
							AppSettings.getInstance(AccountsContext).getHomeCountry());
			// Strip the country code off the line number
			if (theOptionalLineNumber.startsWith(countryCode)) {
				theOptionalLineNumber = theOptionalLineNumber.substring(countryCode.length());
			}
			int simSlot = PhoneCountry.getInstance(AccountsContext).simSlot(
					theOptionalLineNumber);
			String theSimId = PhoneCountry.getInstance(AccountsContext).getUniqueSimInfo(simSlot);
			GlobalMobile theGlobal = GlobalMobile.getInstance(AccountsContext);
			String appSimId = theGlobal.getGlobalStringValue("RegisteredSim", null);
			// RegisteredSim is written only the first time, while currentSim follows the SIM used
			// by each login.
			if (appSimId == null) {
				theGlobal.setAppGlobalStringValue("RegisteredSim", theSimId, true);
			}
			theGlobal.setAppGlobalStringValue("currentSim", theSimId, true);
			Logger.log("AccountsTask:setSimInfo:currentSim:" + theSimId, 4);
			Logger.log("AccountsTask:setSimInfo:RegisteredSim:" + theSimId, 4);
			theGlobal.setAppGlobalStringValue("AppLineNumber", theOptionalLineNumber, true);
			theGlobal.setAppGlobalStringValue("AppLineSlot", String.valueOf(simSlot), true);
			PhoneCountry.getInstance(AccountsContext).captureCarrierInfo(simSlot);
		} catch (Exception e) {
			Logger.log("AccountsTask:setSimInfo:Exception:" + e.toString(), 1);
		}
	}

	/**
	 * Hands every check to the platform's default hostname verifier, so it accepts exactly the
	 * hosts that verifier accepts.
	 */
	final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	/**
	 * Location errors are forwarded to this request's registered listeners, which are then
	 * cleared.
	 */
	@Override
	public void ErrorEvent(String statusCode, ErrorData errorData) {
		sendErrorEvent(statusCode, errorData);
	}

	/**
	 * Location results are not used by this task.
	 */
	@Override
	public void MobileApiLocationEvent(String statusCode, String location) {

	}

}
