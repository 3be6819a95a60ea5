/*
 * Runs one step of a login exchange with the mobile server on a background thread and turns the
 * reply into listener events on the UI thread. doInBackground picks a request builder by
 * loginType, and each builder posts JSON to requestUrl through sendTheRequest. sendTheRequest
 * stores the status code and body in fields that processResponse reads after onPostExecute. A 407
 * reply is answered by a second task carrying an MD5 challenge response, a 201 reply stores
 * credentials and starts background timers, and 4xx or other codes become error events. When a
 * session id already exists, two builders first log out and finish the login from the logout
 * callbacks.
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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import net.synovo.um.android.api.com.LoginAttempts;
import net.synovo.um.android.api.com.LogoutAttempts;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.CallDetailRecords;
import net.synovo.um.android.api.com.config.CreatedCallRecords;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.content.CountryFlags;
import net.synovo.um.android.api.com.content.FriendsForeverPlist;
import net.synovo.um.android.api.com.content.QuickTourPlist;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.DeviceBuildInfo;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.data.events.MsgEventRecords;
import net.synovo.um.android.api.com.data.events.VoiceEventRecords;
import net.synovo.um.android.api.com.listener.LoginEventListener;
import net.synovo.um.android.api.com.listener.LogoutAttemptsEventListener;
import net.synovo.um.android.api.com.listener.MobileApiLocationListener;
import net.synovo.um.android.api.com.request.LoginRequest;
import net.synovo.um.android.api.com.util.AltStringEncryption;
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

/**
 * Acts both as the task and as a listener: it hands itself to LogoutAttempts and to LoginAttempts
 * re-logins, so its callback methods below continue a flow this instance started, using the
 * parameters saved in theParms.
 */
public class LoginAttemptsTask extends
		AsyncTask<JSONObject, Integer, Long> implements LoginEventListener, LogoutAttemptsEventListener, MobileApiLocationListener {


	/**
	 * Delegates every check to the platform's default HttpsURLConnection hostname verifier, so it
	 * accepts exactly the hosts that verifier accepts.
	 */
	static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}

	};


	/**
	 * Values for loginType; doInBackground maps each to one request builder, and any other value
	 * makes the task return -1 without sending anything. LoginWithAcctAndPassword and LoginTo407
	 * are the types for which most error paths also notify and clear the queued LoginAttempts
	 * listeners.
	 */
	public static final int LoginWithAcctAndPassword = 0;
	public static final int LoginTo407 = 1;
	public static final int LoginWithoutAcctAndPassword = 2;
	public static final int LoginRequestSms = 3;
	public static final int LoginWithStan = 4;
	public static final int LoginWithRestrictedSessionId = 5;
	public static final int LoginSendTsn = 6;
	/**
	 * JSON key under which the device build description is sent when the ApiVersion global is "2".
	 */
	public static final String DEV_BUILD = "devBuild";

	/**
	 * Chooses the request builder in doInBackground and, later on the UI thread, which listener
	 * bookkeeping processResponse performs.
	 */
	int loginType;
	int origLoginType;
	String theServiceName;
	ErrorData errorData;

	/**
	 * Starts as mobileUrl + contextId + "/" + serviceName; the account/password and no-account
	 * builders replace it with the loginAttempts3 path when their parameters carry mobileProcess.
	 */
	String requestUrl = "";
	/**
	 * Name of the builder that ran; LoginRestricted reads it to decide which LoginAttempts call to
	 * repeat. It stays empty in a LoginTo407 task because loginWith407 never sets it.
	 */
	String actionRequest = "";
	String sessionId = "";
	/**
	 * Set by the SMS and TSN builders so that a 204 reply is treated as success instead of an
	 * unknown status.
	 */
	boolean tsnRequest = false;

	Context context;
	String mobileUrl;
	LoginRequest loginRequest;
	/**
	 * Follow-up task that loginResponseTo407 creates to send the challenge response.
	 */
	LoginAttemptsTask lare;

	LoginEventListener localListener;
	QuickTourPlist qtPlist;
	FriendsForeverPlist ffPlist;


	/**
	 * Upper bound on how many times a builder resends after sendTheRequest reports -500; read once
	 * from the AttemptRetries global with a default of 3.
	 */
	int attemptRetries;

	/**
	 * Set by loginWithStan. It makes the logout callbacks restart with loginWithStan, and it makes
	 * loginResponseTo407 send an empty passcode plus validateAni.
	 */
	boolean stan = false;
	boolean reLoginRestricted = false;
	/**
	 * True only while a logout started by a builder is pending, so the logout callbacks restart
	 * the login once and ignore later events.
	 */
	boolean logoutRestricted = false;
	/**
	 * The execute arguments, kept so callbacks that arrive after doInBackground can rebuild a
	 * login from theParms[0].
	 */
	JSONObject[] theParms;

	/**
	 * HTTP client and response state written on the worker thread by sendTheRequest and the
	 * convert methods, then read by processResponse on the UI thread; each request overwrites it.
	 */
	HttpClient httpclient;
	JSONObject responseData;
	String resultString;

	HttpResponse response;
	HttpEntity entity;
	InputStream inputStream;
	StringBuilder sb;
	BufferedReader reader;
	String convertedString;
	/**
	 * Three-digit status text such as "201"; convertResponseToString sets it to "404" first, so a
	 * status line that cannot be parsed reads as 404.
	 */
	String statusCode;

	/**
	 * Resolves the server base URL once. The home country's AppCountry mobileUrl wins, then the
	 * MobileUrl app value, then an empty string, so mobileUrl is never null afterwards.
	 */
	public LoginAttemptsTask(LoginEventListener localListener, int typeLogin, Context context, String theServiceName) {
		super();
		this.localListener = localListener;
		loginType = typeLogin;
		origLoginType = loginType;
		this.theServiceName = theServiceName;
		this.context = context;

		mobileUrl = "";
		AppCountry psc = AppSettings.getInstance(this.context).getAppCountry(AppSettings.getInstance(context).getHomeCountry());
		if (psc != null)
		{
			if (psc.mobileUrl != null)
			{
				mobileUrl = psc.mobileUrl;				
			}
			else
			{
				mobileUrl = AppSettings.getInstance(this.context).getAppValue("MobileUrl");
			}
		}
		else
		{
			mobileUrl = AppSettings.getInstance(this.context).getAppValue("MobileUrl");
		}
		if (mobileUrl == null) {
			mobileUrl = "";
		}
		// For example a base of "base/", context id "c1" and service "loginAttempts" give
		// "base/c1/loginAttempts"; no separator is added between the base and the context id.
		requestUrl = mobileUrl + AppSettings.getInstance(this.context).getContextId() + "/" + theServiceName;


		Logger.log("LoginAttemptsTask:RequestUrl:" + requestUrl, 4);
		// Read once per task, so a change to AttemptRetries affects only tasks created afterwards.
		attemptRetries = GlobalMobile.getInstance(this.context).getGlobalIntValue("AttemptRetries", 3);
	}

	protected void onProgressUpdate(Integer progress) {
	}

	/**
	 * Runs on the UI thread with doInBackground's result. -1 reports failure, -100 means a logout
	 * was started and the login resumes from a logout callback, and any other value (1 from
	 * sendTheRequest) hands the stored response to processResponse.
	 */
	protected void onPostExecute(Long result) {
		Logger.log("LoginAttempts:OnPostExecute:result:" + result, 4);

		// this method is executed in the UIThread
		// with access to the result of the long running work
		errorData.statusCode = 404;
		// Preset for the -1 path; processResponse overwrites these fields wherever it reports an
		// error itself.
		errorData.errorDescription = "Failed";
		if (result == -1L) {
			if (loginType == LoginWithAcctAndPassword) {
				LoginAttempts.getInstance(context).setLoginCompleted();
			}
			localListener.ErrorEvent(String.valueOf(errorData.statusCode),
					errorData);

			// Queued LoginAttempts listeners get the same error, then the queue is cleared. An
			// exception from a listener ends the loop silently, but clearListeners still runs.
			if (loginType == LoginWithAcctAndPassword) {
				try {
					ArrayList<LoginEventListener> listListener = LoginAttempts
							.getInstance(context).getLoginListeners();
					for (int i = 0; i < listListener.size(); i++) {
						listListener.get(i).ErrorEvent(
								String.valueOf(errorData.statusCode), errorData);
					}

				} catch (Exception e) {

				}
				LoginAttempts.getInstance(context).clearListeners();
			}
		} else {
			// -100 comes from a builder that started a logout; the logout callbacks drive the
			// rest, so nothing is reported here.
			if (result == -100) {
				return;
			}
			// The response fields were filled by sendTheRequest on the worker thread before this
			// result was returned.
			processResponse();
		}
	}

	/**
	 * Second half of the challenge, called from processResponse after a 407 reply stored the hash
	 * in loginRequest: builds the credential JSON and runs it in a new LoginTo407 task against the
	 * same service. Any exception clears the SessionId global and reports 404 "Failed" to the
	 * local listener and, for account logins, to the queued listeners.
	 */
	public void loginResponseTo407() {
		try {
			JSONObject theJoLogin = new JSONObject();
			theJoLogin.put("accountId", loginRequest.getAccountId());
			// A Stan login sends an empty passcode here, and validateAni is added further down.
			if (!stan) {
				theJoLogin.put("passcode", loginRequest.getPasscode());
			} else {
				theJoLogin.put("passcode", "");
			}
			theJoLogin.put("appToken", loginRequest.getAppToken());
			String androidId = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
			Logger.log("ANDROID ID:" + androidId, 4);

			// Android release prefixed with AND; for example release 13 gives "AND13".
			String theOs = "AND" + Build.VERSION.RELEASE;

			theJoLogin.put("deviceId", androidId);
			theJoLogin.put("deviceOs", theOs);
			theJoLogin.put("appVersion", loginRequest.getAppVersion());
			theJoLogin.put("mobilePhone", loginRequest.getMobilePhone());
			theJoLogin.put("response", loginRequest.getHashResponse());
			// Uses the session id that processResponse saved from the 407 reply just before
			// calling this method.
			theJoLogin.put("sessionId",
					GlobalMobile.getInstance(context).getGlobalStringValue(
							"SessionId"));
			theJoLogin.put("homeLanguage", loginRequest.getHomeLanguage());
			theJoLogin.put("homeCountry", loginRequest.getHomeCountry());
			theJoLogin.put("deviceIpAddr", loginRequest.getDeviceIpAddr());
			theJoLogin.put("devFingerprint", loginRequest.getDevFingerprint());

			GlobalMobile.getInstance(context).setGlobalStringValue("homeCountry", loginRequest.getHomeCountry(), false);
			// Cleared after use so the Stan marker applies to one challenge only.
			if (stan) {
				stan = false;
				theJoLogin.put("validateAni", "true");
			}
			// The follow-up runs as LoginTo407, so its reply goes through the second-phase 201 and
			// 4xx handling. execute is called on the UI thread here because processResponse runs
			// from onPostExecute.
			lare = new LoginAttemptsTask(localListener,
					LoginAttemptsTask.LoginTo407, context, theServiceName);
			lare.execute(theJoLogin);
			// Dropped once the follow-up is queued; the 204 branch of processResponse checks
			// loginRequest for null before reading it.
			loginRequest = null;
		} catch (Exception e) {
			Logger.log("Exception Occurred:loginResponseTo407:" + e.toString(),
					4);
			GlobalMobile.getInstance(context).setGlobalStringValue("SessionId",
					"", false);
			errorData.statusCode = 404;
			errorData.errorDescription = "Failed";
			if (loginType == LoginWithAcctAndPassword) {
				LoginAttempts.getInstance(context).setLoginCompleted();
			}
			localListener.ErrorEvent(String.valueOf(errorData.statusCode),
					errorData);
			if (loginType == LoginWithAcctAndPassword) {
				try {
					ArrayList<LoginEventListener> listListener = LoginAttempts
							.getInstance(context).getLoginListeners();
					for (int i = 0; i < listListener.size(); i++) {
						listListener.get(i).ErrorEvent(
								String.valueOf(errorData.statusCode), errorData);
					}

				} catch (Exception ee) {

				}
				LoginAttempts.getInstance(context).clearListeners();
			}

		}

	}

	/**
	 * Runs on a worker thread. Creates errorData here rather than in the constructor, keeps params
	 * for later callbacks, and dispatches on loginType; an exception from any builder becomes -1.
	 */
	@Override
	protected Long doInBackground(JSONObject... params) {
		Long temp = 1L;
		try {
			errorData = new ErrorData(context);
			theParms = params;

			if (loginType == LoginWithAcctAndPassword) {
				temp = loginWithAcctPassword(params);
			} else if (loginType == LoginTo407) {
				temp = loginWith407(params);
			} else if (loginType == LoginWithoutAcctAndPassword) {
				temp = loginWithoutAcctAndPassword(params);
			} else if (loginType == LoginRequestSms) {
				temp = loginRequestSms(params);
			} else if (loginType == LoginWithStan) {
				temp = loginWithStan(params);
			} else if (loginType == LoginWithRestrictedSessionId) {
				temp = loginWithRestrictedSessionId(params);
			} else if (loginType == LoginSendTsn) {
				temp = loginWithTsn(params);
			} else {
				// An unknown loginType sends nothing and reports failure through onPostExecute.
				temp = -1L;
			}

		} catch (Exception e) {
			Logger.log("LoginAttemptsTask:doInBackground:Exception:"
					+ e.toString(), 1);
			temp = -1L;
		}
		return temp;
	}

	/**
	 * Replaces httpclient with a fresh client from the shared factory before each attempt.
	 * Builders do not check its result: if the factory throws, httpclient keeps its previous
	 * value, which is null on a task's first attempt, and sendTheRequest then ends in its general
	 * catch with -1.
	 */
	private long setConnection() {
		try {
			httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
			Logger.log("LoginAttemptsTask:setConnection successful!",
					4);
		} catch (Exception e) {
			Logger.log("LoginAttemptsTask:Unable to connect", 1);
			return -1L;
		}
		return 1L;
	}

	/**
	 * Reads the whole entity body as UTF-8 into convertedString, appending "\n" after each line,
	 * so "a\r\nb" becomes "a\nb\n". convertedString starts as "", so a null entity, a read failure
	 * or an OutOfMemoryError leaves an empty body rather than a partial one.
	 */
	public void convertStreamToString() {
		convertedString = "";
		try {
			inputStream = entity.getContent();
			reader = new BufferedReader(new InputStreamReader(inputStream,
					"utf-8"));
			sb = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
					Logger.log(
							"LoginAttemptsTask:convertStreamToString:Appending string", 4);
				}
				convertedString = sb.toString();
			} catch (OutOfMemoryError e) {
				Logger.log(
						"LoginAttemptsTask:convertStreamToString:Error:"
								+ e.toString(), 1);
			} catch (Exception e) {
				Logger.log(
						"LoginAttemptsTask:convertStreamToString:Exception:"
								+ e.toString(), 1);
			} finally {
				// Closes the content stream whether or not reading succeeded; a failure to close
				// is only logged.
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception squish) {
					Logger.log(
							"LoginAttemptsTask:convertStreamToString:Exception:"
									+ squish.toString(), 1);
				}
			}
			Logger.log(
					"LoginAttemptsTask:convertStreamToString:Returning", 4);
		} catch (Exception e) {
			Logger.log("LoginAttemptsTask:convertStreamToString:Exception:"
					+ e.toString(), 1);
		}
	}

	/**
	 * Posts params[0] with the current SessionId global added and marks tsnRequest, so a 204 reply
	 * counts as success. Like every builder, it resends only when sendTheRequest returns -500, at
	 * most attemptRetries times, and returns -1 once they are used up; any other exception ends it
	 * at once with -1.
	 */
	Long loginRequestSms(JSONObject[] params) {
		int retryTT = 0;
		Long temp = 1L;

		// With attemptRetries 3, three results of -500 raise retryTT to 1, 2 and 3, the loop ends
		// and -1 is returned; -500 followed by 1 returns 1 on the second pass.
		while (retryTT < attemptRetries) {
			try {
				actionRequest = "loginRequestSms";
				setConnection();
				JSONObject parm1 = params[0];
				String theSessionId = GlobalMobile.getInstance(context)
						.getGlobalStringValue("SessionId");
				// params[0] itself is modified, so the sessionId key also ends up in theParms[0].
				parm1.put("sessionId", theSessionId);
				HttpPost request = new HttpPost(requestUrl);
				StringEntity params2 = null;

				// The one-argument StringEntity encodes the text with HttpCore's default charset,
				// unlike the builders that pass "UTF-8". setContentEncoding only sets a
				// Content-Encoding header, and setContentType replaces the type with plain
				// application/json.
				params2 = new StringEntity(parm1.toString());
				params2.setContentEncoding("UTF-8");
				params2.setContentType("application/json");
				request.setEntity(params2);
				request.addHeader("accept", "application/json");
				tsnRequest = true;
				temp = sendTheRequest(request, this.response, actionRequest);

				if (temp == -500L) {
					retryTT++;
				} else {
					return temp;
				}

			} catch (Exception e) {
				Logger.log(
						"LoginAttemptsTask:loginRequestSms:Exception:"
								+ e.toString(), 1);
				return -1L;
			}
		}

		return -1L;

	}

	/**
	 * Logs in with phone and app token only. If a SessionId is stored, it asks LogoutAttempts to
	 * log out with this task as listener and returns -100; a logout callback then clears the id
	 * and starts a fresh login through LoginAttempts from theParms[0]. Otherwise it posts the key,
	 * device details and the optional mobileProcess and gum values.
	 */
	Long loginWithoutAcctAndPassword(JSONObject[] params) {
		int retryTT = 0;

		while (retryTT < attemptRetries) {
			try {
				Long temp = 1L;
				setConnection();
				actionRequest = "loginWithoutAcctAndPassword";
				// Cleared so that a LoginTo407 task completing this login with 201 runs the
				// content checkers once more.
				MobileApi.getInstance().setLocationIndicator(false);
				String mobileProcessCompleted = "";
				JSONObject parm1 = params[0];
				loginRequest = new LoginRequest();
				// A mobileProcess parameter reroutes this task to the loginAttempts3 service;
				// requestUrl keeps the new value for retries.
				if (parm1.has("mobileProcess")) {
					mobileProcessCompleted = parm1.getString("mobileProcess");
					requestUrl = mobileUrl
							+ AppSettings.getInstance(context).getContextId()
							+ "/loginAttempts3";

					loginRequest.setMobileProcess(mobileProcessCompleted);
				}
				// These values stay in loginRequest so processResponse can store app token, phone
				// and IP address after the reply, and loginResponseTo407 can copy them into the
				// second request. getString throws when a key is missing, which ends the builder
				// with -1 before anything is sent.
				loginRequest.setAppToken(parm1.getString("appToken"));
				loginRequest.setAppVersion(GlobalMobile.getInstance(context)
						.getGlobalStringValue("Version"));
				loginRequest.setMobilePhone(parm1.getString("mobilePhone"));
				loginRequest.setHomeCountry(parm1.getString("homeCountry"));
				loginRequest.setHomeLanguage(parm1.getString("homeLanguage"));
				loginRequest.setDeviceIpAddr(parm1.getString("deviceIpAddr"));
				loginRequest.setDevFingerprint(parm1
						.getString("devFingerprint"));
				// The empty default makes a missing id and an empty id both count as no session
				// below.
				String theSessionId = GlobalMobile.getInstance(context)
						.getGlobalStringValue("SessionId", "");
				JSONObject parmArray = new JSONObject();
				JSONObject joDevBuild = new JSONObject();
				DeviceBuildInfo theDeviceInfo = new DeviceBuildInfo(context);
				Logger.log("DeviceBuildInfo:" + theDeviceInfo.toString(), 4);
				joDevBuild.put("brand", theDeviceInfo.brand);
				joDevBuild.put("make", theDeviceInfo.make);
				joDevBuild.put("model", theDeviceInfo.model);
				joDevBuild.put("ios", theDeviceInfo.ios);
				joDevBuild.put("dios",theDeviceInfo.dios);
				joDevBuild.put("memory", theDeviceInfo.memory);
				joDevBuild.put("ememory", theDeviceInfo.ememory);
				joDevBuild.put("cpu", theDeviceInfo.cpu);
				joDevBuild.put("ram", theDeviceInfo.ram);
				joDevBuild.put("display", theDeviceInfo.display);
				joDevBuild.put("packageName", theDeviceInfo.packageName);

				Logger.log("ApiVersion:" + GlobalMobile.getInstance(context).getGlobalStringValue("ApiVersion",""), 4);
				// Device build, fingerprint and carrier details are added only when the ApiVersion
				// global is "2", compared ignoring case; otherwise joDevBuild is built but not
				// sent.
				if (GlobalMobile.getInstance(context).getGlobalStringValue("ApiVersion","").equalsIgnoreCase("2")) {
					parmArray.put(DEV_BUILD, joDevBuild);
					parmArray.put("devFingerprint", loginRequest.getDevFingerprint());
					// Carrier details are added only when PhoneCountry reports a SIM state of
					// true, and a null map from CarrierInfo leaves deviceCarrier out.
					if (PhoneCountry.getInstance(context).getSimState()) {
						HashMap<String, String> hmCarrierCode = CarrierInfo.getCarrierInfo(context);
						if (hmCarrierCode != null) {
							JSONObject joDeviceCarrier = new JSONObject();
							joDeviceCarrier.put("mobileCountryCode", hmCarrierCode.get("mobileCountryCode"));
							joDeviceCarrier.put("mobileNetworkCode", hmCarrierCode.get("mobileNetworkCode"));
							joDeviceCarrier.put("mobileCarrierName", hmCarrierCode.get("mobileCarrierName"));

							parmArray.put("deviceCarrier", joDeviceCarrier);
						}
					}
				}

				Logger.log("LoginAttemptsTask:Checking if session id is null", 4);
				// logoutRestricted is set before logout is called so the logout callback knows
				// this task should restart the login.
				if ((theSessionId != null) && (theSessionId.length() > 0)) {
					logoutRestricted = true;

					Logger.log("LoginAttemptsTask:Calling LogoutAttempts", 4);
					LogoutAttempts.getInstance().logout(this);
					return -100L;

				} else {
						Logger.log("LoginAttemptsTask:getting key for use", 4);
						// A failure to get the key is only logged here, unlike the Stan and
						// account builders, so the request is still sent with whatever getKey1
						// returns.
						try {
							loginRequest.getKeyForUse();
						}
						catch (Exception e )
						{
							Logger.log("LoginAttemptsTask:Error getting key for use:" + e.toString(), 4);
						}
						Logger.log("LoginAttemptsTask:after getting key for use", 4);
					parmArray.put("key", loginRequest.getKey1());
					if (loginRequest.getMobileProcess().length() > 0) {
						parmArray.put("mobileProcess",
								loginRequest.getMobileProcess());
					}

					// gum is sent only when the Gum app setting equals TRUE ignoring case; an
					// absent or different value leaves the key out.
					String tempStr = AppSettings.getInstance(context).getAppValue("Gum");						
					if (tempStr != null)
					{
						if (tempStr.equalsIgnoreCase("TRUE"))
						{
							parmArray.put("gum", true);
						}
					}

					HttpPost request = new HttpPost(requestUrl);
					StringEntity params2 = new StringEntity(parmArray.toString(), "UTF-8");
					Logger.log(
							"LoginAttemptsTask:loginWithoutAcctPassword:JSON:"
									+ parmArray.toString(), 4);

					params2.setContentEncoding("UTF-8");
					params2.setContentType("application/json");
					request.setEntity(params2);
					request.addHeader("accept", "application/json");

					Logger.log("LoginAttemptsTask:loginWithoutAcctAndPassword:sendTheRequest:", 4);
					temp = sendTheRequest(request, this.response, actionRequest);
					Logger.log("LoginAttemptsTask:loginWithoutAcctAndPassword:sendTheRequest:returned:" + temp, 4);

					if (temp == -500L) {
						retryTT++;
					} else {
						return temp;
					}
				}
			} catch (Exception e) {
				Logger.log("LoginAttemptsTask:loginWithoutAcctAndPassword:Exception:" + e.toString(), 1);
				return -1L;
			}
		}

		return -1L;

	}

	/**
	 * Posts params[0] plus the SessionId global, like the SMS builder, but also fills loginRequest
	 * from the parameters so a 204 reply can store the phone, app token and IP address.
	 */
	Long loginWithTsn(JSONObject[] params) {
		int retryTT = 0;

		Long temp = 1L;

		while (retryTT < attemptRetries) {
			try {

				setConnection();
				actionRequest = "loginWithTsn";

				JSONObject parm1 = params[0];
				loginRequest = new LoginRequest();
				loginRequest.setAppToken(parm1.getString("appToken"));
				loginRequest.setAppVersion(GlobalMobile.getInstance(context)
						.getGlobalStringValue("Version"));
				loginRequest.setMobilePhone(parm1.getString("mobilePhone"));
				loginRequest.setHomeCountry(parm1.getString("homeCountry"));
				loginRequest.setHomeLanguage(parm1.getString("homeLanguage"));
				loginRequest.setDeviceIpAddr(parm1.getString("deviceIpAddr"));
				loginRequest.setDevFingerprint(parm1
						.getString("devFingerprint"));
				tsnRequest = true;

				String theSessionId = GlobalMobile.getInstance(context)
						.getGlobalStringValue("SessionId");

				parm1.put("sessionId", theSessionId);
				HttpPost request = new HttpPost(requestUrl);
				StringEntity params2 = null;

				params2 = new StringEntity(parm1.toString());
				params2.setContentEncoding("UTF-8");
				params2.setContentType("application/json");
				request.setEntity(params2);
				request.addHeader("accept", "application/json");
				temp = sendTheRequest(request, this.response, actionRequest);
				if (temp == -500L) {
					retryTT++;
				} else {
					return temp;
				}
			} catch (Exception e) {
				Logger.log("LoginAttemptsTask:loginWithTsn:Exception:" + e.toString(), 1);
				return -1L;
			}
		}

		return -1L;

	}

	/**
	 * Same shape as the no-account builder, but sets stan before the session check so whichever
	 * path follows knows this is a Stan login: the logout callbacks restart with loginWithStan,
	 * and a 407 reply makes loginResponseTo407 send an empty passcode with validateAni.
	 */
	Long loginWithStan(JSONObject[] params) {
		int retryTT = 0;
		Long temp = 1L;

		while (retryTT < attemptRetries) {
			try {
				setConnection();

				JSONObject parm1 = params[0];
				actionRequest = "loginWithStan";
				loginRequest = new LoginRequest();
				loginRequest.setAppToken(parm1.getString("appToken"));
				loginRequest.setAppVersion(GlobalMobile.getInstance(context)
						.getGlobalStringValue("Version"));
				loginRequest.setMobilePhone(parm1.getString("mobilePhone"));
				loginRequest.setHomeCountry(parm1.getString("homeCountry"));
				loginRequest.setHomeLanguage(parm1.getString("homeLanguage"));
				loginRequest.setDeviceIpAddr(parm1.getString("deviceIpAddr"));
				loginRequest.setDevFingerprint(parm1
						.getString("devFingerprint"));
				// Unlike the no-account builder, an exception from getKeyForUse here ends the
				// builder with -1.
				loginRequest.getKeyForUse();
				Logger.log("loginWithStan:setting stan to true", 4);
				stan = true;
				String theSessionId = GlobalMobile.getInstance(context)
						.getGlobalStringValue("SessionId", "");
				Logger.log("LoginAttemptsTask:Checking if session id is null", 4);
				if ((theSessionId != null) && (theSessionId.length() > 0)) {
					logoutRestricted = true;

					Logger.log("LoginAttemptsTask:Calling LogoutAttempts", 4);
					LogoutAttempts.getInstance().logout(this);
					// -100 leaves the rest to the logout callbacks, which read stan to pick
					// loginWithStan.
					return -100L;
				} else {
					JSONObject parmArray = new JSONObject();
					parmArray.put("key", loginRequest.getKey1());
	
					String tempStr = AppSettings.getInstance(context).getAppValue("Gum");						
					if (tempStr != null)
					{
						if (tempStr.equalsIgnoreCase("TRUE"))
						{
							parmArray.put("gum", true);
						}
					}

					
					JSONObject joDevBuild = new JSONObject();
					DeviceBuildInfo theDeviceInfo = new DeviceBuildInfo(context);
					Logger.log("DeviceBuildInfo:" + theDeviceInfo.toString(), 4);
					joDevBuild.put("brand", theDeviceInfo.brand);
					joDevBuild.put("make", theDeviceInfo.make);
					joDevBuild.put("model", theDeviceInfo.model);
					joDevBuild.put("ios", theDeviceInfo.ios);
					joDevBuild.put("dios",theDeviceInfo.dios);
					joDevBuild.put("memory", theDeviceInfo.memory);
					joDevBuild.put("ememory", theDeviceInfo.ememory);
					joDevBuild.put("cpu", theDeviceInfo.cpu);
					joDevBuild.put("ram", theDeviceInfo.ram);
					joDevBuild.put("display", theDeviceInfo.display);
					joDevBuild.put("packageName", theDeviceInfo.packageName);

					Logger.log("ApiVersion:" + GlobalMobile.getInstance(context).getGlobalStringValue("ApiVersion",""), 4);
					if (GlobalMobile.getInstance(context).getGlobalStringValue("ApiVersion","").equalsIgnoreCase("2")) {
						parmArray.put(DEV_BUILD, joDevBuild);
						parmArray.put("devFingerprint", loginRequest.getDevFingerprint());
						if (PhoneCountry.getInstance(context).getSimState()) {
							HashMap<String, String> hmCarrierCode = CarrierInfo.getCarrierInfo(context);
							if (hmCarrierCode != null) {
								JSONObject joDeviceCarrier = new JSONObject();
								joDeviceCarrier.put("mobileCountryCode", hmCarrierCode.get("mobileCountryCode"));
								joDeviceCarrier.put("mobileNetworkCode", hmCarrierCode.get("mobileNetworkCode"));
								joDeviceCarrier.put("mobileCarrierName", hmCarrierCode.get("mobileCarrierName"));

								parmArray.put("deviceCarrier", joDeviceCarrier);
							}
						}
					}
					

					HttpPost request = new HttpPost(requestUrl);
					StringEntity params2 = new StringEntity(parmArray.toString(), "UTF-8");
	
					params2.setContentEncoding("UTF-8");
					params2.setContentType("application/json");
					request.setEntity(params2);
					request.addHeader("accept", "application/json");
					temp = sendTheRequest(request, this.response, actionRequest);
					if (temp == -500L) {
						retryTT++;
					} else {
						return temp;
					}
				}
			} catch (Exception e) {
				Logger.log("LoginAttemptsTask:loginWithStan:Exception:"
						+ e.toString(), 1);
				return -1L;
			}
		}

		return -1L;

	}

	/**
	 * Adds app version, Android ID, OS string and the SessionId global to params[0] and posts it,
	 * sending the caller's JSON rather than a key-based body. When a login this task listens to
	 * ends restricted, LoginRestricted repeats this call because actionRequest names this builder.
	 */
	Long loginWithRestrictedSessionId(JSONObject[] params) {
		int retryTT = 0;
		Long temp = 1L;

		while (retryTT < attemptRetries) {
			try {
				setConnection();
				actionRequest = "loginWithRestrictedSessionId";
				JSONObject parm1 = params[0];
				String androidId = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				String theOs = "AND" + Build.VERSION.RELEASE;

				parm1.put("appVersion", GlobalMobile.getInstance(context)
						.getGlobalStringValue("Version"));
				parm1.put("deviceId", androidId);
				parm1.put("deviceOs", theOs);

				String theSessionId = GlobalMobile.getInstance(context)
						.getGlobalStringValue("SessionId");

				Logger.log(
						"LoginAttemptsTask:loginWithRestrictedSessionId:adding session ID", 4);
				parm1.put("sessionId", theSessionId);
				HttpPost request = new HttpPost(requestUrl);
				StringEntity params2 = null;

				params2 = new StringEntity(parm1.toString());
				params2.setContentEncoding("UTF-8");
				params2.setContentType("application/json");
				request.setEntity(params2);
				request.addHeader("accept", "application/json");
				temp = sendTheRequest(request, this.response, actionRequest);
				if (temp == -500L) {
					retryTT++;
				} else {
					return temp;
				}

			} catch (Exception e) {
				Logger.log("LoginAttemptsTask:loginWithStan:Exception:"
						+ e.toString(), 1);
				return -1L;
			}
		}

		return -1L;

	}

	/**
	 * First phase of an account login: posts only the key, optional gum and mobileProcess, and
	 * device details, while accountId and passcode stay in loginRequest. A 407 reply lets
	 * processResponse compute the hash and loginResponseTo407 send the account credentials in a
	 * LoginTo407 task.
	 */
	Long loginWithAcctPassword(JSONObject[] params) {
		int retryTT = 0;
		Long temp = 1L;

		while (retryTT < attemptRetries) {
			try {
				setConnection();
				actionRequest = "loginWithAcctPassword";
				MobileApi.getInstance().setLocationIndicator(false);

				String mobileProcessCompleted = "";
				JSONObject parm1 = params[0];

				loginRequest = new LoginRequest();

				if (parm1.has("mobileProcess")) {
					mobileProcessCompleted = parm1.getString("mobileProcess");
					requestUrl = mobileUrl
							+ AppSettings.getInstance(context).getContextId()
							+ "/loginAttempts3";

					loginRequest.setMobileProcess(mobileProcessCompleted);
				}
				// accountId and passcode are required here; a missing key throws and ends the
				// builder with -1.
				loginRequest.setAccountId(parm1.getString("accountId"));
				loginRequest.setPasscode(parm1.getString("passcode"));
				loginRequest.setAppToken(parm1.getString("appToken"));
				loginRequest.setAppVersion(GlobalMobile.getInstance(context)
						.getGlobalStringValue("Version"));
				loginRequest.setMobilePhone(parm1.getString("mobilePhone"));
				loginRequest.setHomeCountry(parm1.getString("homeCountry"));
				loginRequest.setHomeLanguage(parm1.getString("homeLanguage"));
				loginRequest.setDeviceIpAddr(parm1.getString("deviceIpAddr"));
				loginRequest.setDevFingerprint(parm1
						.getString("devFingerprint"));
				// getKey1 is read after getKeyForUse; an exception here ends the builder with -1
				// without a retry.
				loginRequest.getKeyForUse();

				JSONObject parmArray = new JSONObject();
				parmArray.put("key", loginRequest.getKey1());
				String tempStr = AppSettings.getInstance(context).getAppValue("Gum");						
				if (tempStr != null)
				{
					if (tempStr.equalsIgnoreCase("TRUE"))
					{
						parmArray.put("gum", true);
					}
				}
				
				if (loginRequest.getMobileProcess().length() > 0) {
					parmArray.put("mobileProcess",
							loginRequest.getMobileProcess());
				}

				JSONObject joDevBuild = new JSONObject();
				DeviceBuildInfo theDeviceInfo = new DeviceBuildInfo(context);
				Logger.log("DeviceBuildInfo:" + theDeviceInfo.toString(), 4);
				joDevBuild.put("brand", theDeviceInfo.brand);
				joDevBuild.put("make", theDeviceInfo.make);
				joDevBuild.put("model", theDeviceInfo.model);
				joDevBuild.put("ios", theDeviceInfo.ios);
				joDevBuild.put("dios",theDeviceInfo.dios);
				joDevBuild.put("memory", theDeviceInfo.memory);
				joDevBuild.put("ememory", theDeviceInfo.ememory);
				joDevBuild.put("cpu", theDeviceInfo.cpu);
				joDevBuild.put("ram", theDeviceInfo.ram);
				joDevBuild.put("display", theDeviceInfo.display);
				joDevBuild.put("packageName", theDeviceInfo.packageName);

				if (GlobalMobile.getInstance(context).getGlobalStringValue("ApiVersion","").equalsIgnoreCase("2")) {
					parmArray.put(DEV_BUILD, joDevBuild);
					
					if (PhoneCountry.getInstance(context).getSimState()) {
						HashMap<String, String> hmCarrierCode = CarrierInfo.getCarrierInfo(context);
						if (hmCarrierCode != null) {
							JSONObject joDeviceCarrier = new JSONObject();
							joDeviceCarrier.put("mobileCountryCode", hmCarrierCode.get("mobileCountryCode"));
							joDeviceCarrier.put("mobileNetworkCode", hmCarrierCode.get("mobileNetworkCode"));
							joDeviceCarrier.put("mobileCarrierName", hmCarrierCode.get("mobileCarrierName"));

							parmArray.put("deviceCarrier", joDeviceCarrier);
						}
					}
					
					parmArray.put("devFingerprint", loginRequest.getDevFingerprint());
				}

				Logger.log("LoginAttemptsTask:loginWithAcctPassword:"
						+ requestUrl, 4);
				HttpPost request = new HttpPost(requestUrl);
				StringEntity params2 = null;
				Logger.log("LoginAttemptsTask:loginWithAcctPassword:JSON:"
						+ parmArray.toString(), 4);

				params2 = new StringEntity(parmArray.toString(), "UTF-8");
				params2.setContentEncoding("UTF-8");
				params2.setContentType("application/json");
				request.setEntity(params2);
				request.addHeader("accept", "application/json");
				temp = sendTheRequest(request, this.response, actionRequest);

				if (temp == -500L) {
					retryTT++;
				} else {
					return temp;
				}

			} catch (Exception e) {
				Logger.log(
						"LoginAttemptsTask:loginWithAcctPassword:loginWithAcctPassword:Exception:"
								+ e.toString(), 1);
				return -1L;
			}
		}

		return -1L;

	}

	/**
	 * Executes the request and, on success, captures status and body through
	 * convertResponseToString and returns 1. The response parameter is local, so assigning it does
	 * not update the response field; results reach processResponse only through the fields
	 * convertResponseToString sets.
	 */
	long sendTheRequest(HttpRequestBase request, HttpResponse response,
			String theMethod) {
		try {
			response = httpclient.execute(request);
			Logger.log(
					"LoginAttemptsTask:sendTheRequest:Calling convertResponseToString",
					4);
			convertResponseToString(response);
		} catch (SSLException e) {
			Logger.log("LoginAttemptsTask:" + theMethod + ":SSLException:"
					+ e.toString(), 1);
			// An exception other than IOException thrown by the retry is not caught here and
			// leaves the method, so the calling builder's own catch returns -1.
			try {
				if (response != null) {
					clearEntity(request, response);
				}
				// The old client is closed and replaced before the same request object is sent
				// again.
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(context)
						.getNewHttpClient();
				response = httpclient.execute(request);
				Logger.log(
						"LoginAttemptsTask:sendTheRequest:Calling convertResponseToString",
						4);
				convertResponseToString(response);
			} catch (IOException e1) {
				Logger.log("LoginAttemptsTask:" + theMethod + ":IOException:"
						+ e1.toString(), 1);
				try {
					clearEntity(request, response);
					IDTMobileTask.getInstance(context).closeConnection(
							httpclient);
				} catch (Exception e2) {
					Logger.log(
							"LoginAttemptsTask:sendTheRequest:Exception:"
									+ e2.toString(), 1);
				}
				return -500L;
			}
		} catch (IOException e) {
			Logger.log("LoginAttemptsTask:" + theMethod + ":IOException:"
					+ e.toString(), 1);
			try {
				clearEntity(request, response);
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
			} catch (Exception e2) {
				Logger.log(
						"LoginAttemptsTask:sendTheRequest:Exception:"
								+ e2.toString(), 1);
			}
			return -500L;
		} catch (Exception e) {
			try {
				clearEntity(request, response);
			} catch (Exception ee) {
			}

			Logger.log("LoginAttemptsTask:" + theMethod + ":Exception:"
					+ e.toString(), 1);
			return -1L;
		}
		return 1L;
	}

	/**
	 * Second phase, run by the task that loginResponseTo407 creates. It copies params[0] into
	 * loginRequest for the later 201 handling and posts params[0] itself, adding device build and
	 * carrier details when ApiVersion is "2". accountId and passcode are optional, while app
	 * token, phone, country, language and IP are required.
	 */
	Long loginWith407(JSONObject[] params) {
		int retryTT = 0;
		Long temp = 1L;

		while (retryTT < attemptRetries) {
			try {
				setConnection();

				JSONObject parm1 = params[0];
				loginRequest = new LoginRequest();

				if (parm1.has("accountId")) {
					loginRequest.setAccountId(parm1.getString("accountId"));
				}
				if (parm1.has("passcode")) {
					loginRequest.setPasscode(parm1.getString("passcode"));
				}
				loginRequest.setAppToken(parm1.getString("appToken"));
				loginRequest.setAppVersion(GlobalMobile.getInstance(context)
						.getGlobalStringValue("Version"));
				loginRequest.setMobilePhone(parm1.getString("mobilePhone"));
				loginRequest.setHomeCountry(parm1.getString("homeCountry"));
				loginRequest.setHomeLanguage(parm1.getString("homeLanguage"));
				loginRequest.setDeviceIpAddr(parm1.getString("deviceIpAddr"));

				JSONObject joDevBuild = new JSONObject();
				DeviceBuildInfo theDeviceInfo = new DeviceBuildInfo(context);
				joDevBuild.put("brand", theDeviceInfo.brand);
				joDevBuild.put("make", theDeviceInfo.make);
				joDevBuild.put("model", theDeviceInfo.model);
				joDevBuild.put("ios", theDeviceInfo.ios);
				joDevBuild.put("dios",theDeviceInfo.dios);
				joDevBuild.put("memory", theDeviceInfo.memory);
				joDevBuild.put("ememory", theDeviceInfo.ememory);
				joDevBuild.put("cpu", theDeviceInfo.cpu);
				joDevBuild.put("ram", theDeviceInfo.ram);
				joDevBuild.put("display", theDeviceInfo.display);
				joDevBuild.put("packageName", theDeviceInfo.packageName);

				// params[0] is modified in place here, so the added keys also appear in
				// theParms[0].
				if (GlobalMobile.getInstance(context).getGlobalStringValue("ApiVersion","").equalsIgnoreCase("2")) {
					parm1.put(DEV_BUILD, joDevBuild);
					if (PhoneCountry.getInstance(context).getSimState()) {
						HashMap<String, String> hmCarrierCode = CarrierInfo.getCarrierInfo(context);
						if (hmCarrierCode != null) {
							JSONObject joDeviceCarrier = new JSONObject();
							joDeviceCarrier.put("mobileCountryCode", hmCarrierCode.get("mobileCountryCode"));
							joDeviceCarrier.put("mobileNetworkCode", hmCarrierCode.get("mobileNetworkCode"));
							joDeviceCarrier.put("mobileCarrierName", hmCarrierCode.get("mobileCarrierName"));

							parm1.put("deviceCarrier", joDeviceCarrier);
						}
					}
				}
				
				HttpPost request = new HttpPost(requestUrl);
				StringEntity params2 = null;

				params2 = new StringEntity(parm1.toString(), "UTF-8");
				Logger.log("LoginAttemptsTask:loginWith407:JSON built", 4);
				params2.setContentEncoding("UTF-8");
				params2.setContentType("application/json");
				request.setEntity(params2);
				request.addHeader("accept", "application/json");
				// actionRequest is still empty in this task, so LoginRestricted matches no builder
				// name and repeats nothing for it.
				temp = sendTheRequest(request, this.response, actionRequest);
				if (temp == -500L) {
					retryTT++;
				} else {
					return temp;
				}
			} catch (Exception e) {
				Logger.log(
						"LoginAttemptsTask:loginWithAcctPassword:loginWithAcctPassword:Exception:"
								+ e.toString(), 1);
				return -1L;
			}
		}
		return -1L;

	}

	/**
	 * Concatenates the three strings with no separator, hashes them with MD5 and returns 32
	 * lowercase hex digits. The bytes come from String.getBytes, so the platform default charset
	 * decides how non-ASCII text is hashed; if MD5 is unavailable the result is an empty string.
	 */
	public static String buildMD5Response(String un, String sId, String pw) {
		String response = "";
		String hexValue = "";
		try {
			String theloginRequest = un + sId + pw;
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(theloginRequest.getBytes());
			byte[] md5Response = md5.digest();
			hexValue = toHexString(md5Response);
			response = hexValue;
		} catch (NoSuchAlgorithmException e) {

		}
		return response;
	}

	/**
	 * Digits for toHexString, indexed by a nibble from 0 to 15.
	 */
	static char[] hexChar = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
			'9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Writes two characters per byte, high nibble first. Masking before the shift keeps negative
	 * bytes in range: byte -1 gives (0xFF & 0xF0) >>> 4 = 15 and 0xFF & 0x0F = 15, so "ff", and
	 * the bytes {0x0A, 0x10} give "0a10". An empty array gives "".
	 */
	public static String toHexString(byte[] b) {
		int pos = 0;
		char[] c = new char[b.length * 2];
		for (int i = 0; i < b.length; i++) {
			c[pos++] = hexChar[(b[i] & 0xF0) >>> 4];
			c[pos++] = hexChar[b[i] & 0x0F];
		}
		return new String(c);
	}

	/*
	 * Sets the limited feature level when a 422 response carries error code 56
	 */
	public void checkFeatureLevel() {
		try {
			// Reads responseData, which processResponse sets only when the body parses as JSON;
			// otherwise it is still null, and the resulting exception is ignored, leaving the
			// feature level unchanged.
			if (this.statusCode.equalsIgnoreCase("422")) {
				String theCode = responseData.getString("errorCode");
				if (theCode != null) {
					// Accepts both "E56" and "56", because a leading E is stripped before the
					// comparison.
					if (theCode.startsWith("E")) {
						theCode = theCode.substring(1);
					}
					if (theCode.equalsIgnoreCase("56")) {
						AccountData.getInstance(context).featureLevel = "limit";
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
	 * Restores the full feature level. The global listener hears FeatureLevelChangedEvent("all")
	 * only when the level was "limit", so repeated calls notify once. A null featureLevel throws,
	 * the exception is ignored, and the level stays unset.
	 */
	void featureLevelOn() {
		try {
			if (AccountData.getInstance(context).featureLevel
					.equalsIgnoreCase("limit")) {
				if (MobileApi.getInstance().getGlobalListener() != null) {
					MobileApi.getInstance().getGlobalListener()
							.FeatureLevelChangedEvent("all");
				}
			}
			AccountData.getInstance(context).featureLevel = "all";
		} catch (Exception e) {

		}
	}

	/**
	 * Runs on the UI thread and branches on statusCode: "407" answers a challenge, any other code
	 * starting with 4 is an error, "201" is a full or restricted login, "204" counts only for SMS
	 * and TSN requests, and everything else, including 204 without tsnRequest, is reported as an
	 * error.
	 */
	public void processResponse() {

		Logger.log(
				"LoginAttemptsTask:processResponse:statusCode:" + statusCode,
				4);
		resultString = convertedString;
		JSONObject jsonResponse = null;
		try {
			// Parse failures are ignored here and leave jsonResponse null and responseData
			// unchanged; the branches below deal with the missing object in their own ways.
			jsonResponse = new JSONObject(resultString);
			responseData = jsonResponse;
		} catch (Exception E) {
		}

		if (statusCode.equalsIgnoreCase("407")) {
			Logger.log("LoginAttemptsTask:processResponse:status code:"
					+ statusCode, 4);
			if (jsonResponse != null) {
				try {
					// The 407 body must carry sessionId and key. The id is saved globally before
					// the hash is built because loginResponseTo407 reads it back from the
					// SessionId global.
					sessionId = jsonResponse.getString("sessionId");
					String key1 = jsonResponse.getString("key");
					loginRequest.setKey2(key1);
					GlobalMobile.getInstance(context).setGlobalStringValue("SessionId", sessionId, false);
					Logger.log("LoginAttemptsTask:processResponse:Received Key", 4);
					// The challenge answer is MD5 over responseKey1 + sessionId + responseKey2 as
					// lowercase hex, with key2 in loginRequest now taken from this reply.
					String hexValue = buildMD5Response(loginRequest.getResponseKey1(), sessionId, 
						loginRequest.getResponseKey2());
					Logger.log("LoginAttemptsTask:processResponse:hexValue built", 4);
					loginRequest.setHashResponse(hexValue);
					LoginData.createInstance(jsonResponse);
					loginResponseTo407();

					Logger.log("LoginAttemptsTask:processResponse:checking get flag indicator", 4);
				} catch (Exception e) {
					Logger.log( "LoginAttemptsTask:processResponse:Error creating json from 407 response:"
									+ e.toString(), 1);

					errorData.statusCode = 407;
					errorData.errorDescription = e.toString();
					GlobalMobile.getInstance(context).setGlobalStringValue("SessionId","",false);
					if (loginType == LoginWithAcctAndPassword) {
						LoginAttempts.getInstance(context).setLoginCompleted();
					}
					localListener.ErrorEvent(statusCode, errorData);
					if (loginType == LoginWithAcctAndPassword) {
						try {
							ArrayList<LoginEventListener> listListener = LoginAttempts
									.getInstance(context).getLoginListeners();
							for (int i = 0; i < listListener.size(); i++) {
								listListener.get(i).ErrorEvent(
										String.valueOf(errorData.statusCode),
										errorData);
							}

						} catch (Exception e1) {

						}
						LoginAttempts.getInstance(context).clearListeners();
					}

				}
			}
		} else if (statusCode.startsWith("4")) {
			// handleError records that a global listener took the error as fatal, maintenance or
			// reverify. errorSent records that the local listener already got it, so the check
			// after the queued listeners sends it exactly once, unless the E7 re-login returns
			// early.
			boolean handleError = false;
			boolean errorSent = false;

			// A 422 carrying error code 56 also lowers the feature level before the error is
			// reported.
			checkFeatureLevel();
			try {
				String strErrorCode = "";
				errorData.statusCode = Integer.parseInt(statusCode);
				// message and errorCode are both required; if either is missing, or the body was
				// not JSON, the catch below records the status and exception text instead.
				errorData.errorDescription = jsonResponse.getString("message");
				strErrorCode = jsonResponse.getString("errorCode");

				boolean ReverifyCode =  false;
				if (strErrorCode != null) {
					// Codes get an E prefix, so "44" and "E44" both become "E44" and errorCode
					// gets 44. errorStatus comes from the cached label for that code, or from the
					// message text when the number parse or label lookup fails.
					if (!strErrorCode.startsWith("E")) {
						strErrorCode = "E" + strErrorCode;
					}
					DlgErrorData dlgData = null;
					try {
						errorData.errorCode = Integer.valueOf(strErrorCode.substring(1));
						Logger.log("Error Code = "+ strErrorCode, 4);
						errorData.errorStatus = net.synovo.um.android.api.com.cacheContent.CacheLabels.getInstance(context).getLabelValue(strErrorCode);
					} catch (Exception e) {
						errorData.errorStatus = errorData.errorDescription;
					}

					// A label starting with DLG turns the error into a DlgErrorData carrying that
					// label for the global listener calls below.
					if ((errorData != null) && (errorData.errorStatus != null) && (errorData.errorStatus.startsWith("DLG"))) {
						dlgData = new DlgErrorData(context,
								errorData);
						dlgData.setDlgLabel(new DlgLabel(
								errorData.errorStatus));

					}
					Logger.log( "LoginAttempts:Checking Error Code  for request type:" + loginType, 4);
					// E44 and E13 go to the global listener as fatal errors and E54 as a
					// maintenance error; without a global listener they fall through to the normal
					// error path.
					if ((strErrorCode.equalsIgnoreCase("E44"))
							|| (strErrorCode.equalsIgnoreCase("E13"))) {
						if ((MobileApi.getInstance()
								.getGlobalListener()) != null) {
							if (dlgData != null) {
								MobileApi.getInstance().getGlobalListener()
										.FatalErrorEvent(statusCode, dlgData);
							} else {
								MobileApi.getInstance().getGlobalListener()
										.FatalErrorEvent(statusCode, errorData);
							}
							handleError = true;

						}
					} else if ((strErrorCode.equalsIgnoreCase("E54"))) {
						if ((MobileApi.getInstance()
								.getGlobalListener()) != null) {
							if (dlgData != null) {
								MobileApi.getInstance().getGlobalListener()
										.MaintentanceErrorEvent(statusCode,
												dlgData);
							} else {
								MobileApi.getInstance().getGlobalListener()
										.MaintentanceErrorEvent(statusCode,
												errorData);
							}
							handleError = true;

						}
					} else if ((loginType == LoginWithAcctAndPassword)
							|| (loginType == LoginTo407)) {
						// Only account and LoginTo407 logins consult the reverify codes from
						// LoginData, and a reverify code counts as handled only when a global
						// listener exists to receive ReverifyEvent.
						if (LoginData.getInstance(context).reverifyCodes != null) {
							ReverifyCode = LoginData.getInstance(context).reverifyCodes.isRestartCode(strErrorCode);
							if (ReverifyCode) {
								Logger.log( "LoginAttempts:Reverify code:" + strErrorCode + " is a reverify code", 4);
								if ((MobileApi.getInstance().getGlobalListener()) != null) {
									if (dlgData != null) {
										MobileApi.getInstance().getGlobalListener().ReverifyEvent(statusCode,dlgData);
									}
									else 
									{
										MobileApi.getInstance().getGlobalListener().ReverifyEvent(statusCode,errorData);
									}
								}
								else {
									Logger.log( "LoginAttempts:Reverify code:no global listener found" ,4);
									ReverifyCode = false;
								}
							}
							else {
								Logger.log( "LoginAttempts:Reverify code:" + strErrorCode + " is not a reverify code", 4);
							}
						}
						else {
							Logger.log( "LoginAttempts:Reverify codes is null" ,4);
						}
					}
				}

				if ((handleError == false) && (!ReverifyCode)) {
					// E7 removes the stored auth keys. If the SessionId global holds anything
					// other than the "empty" default, reLoginRestricted starts a no-account login
					// with this task as listener, and the method returns without reporting the
					// error or clearing the queued listeners.
					if (strErrorCode.equalsIgnoreCase("E7")) {
						Logger.log("LoginAttemptsTask:Receiving E7:calling AuthKeys removeValues", 4);
						AuthKeys.getInstance(context).removeValues();
						String restartId = GlobalMobile.getInstance(context).getGlobalStringValue("SessionId","empty");
						if (restartId.equalsIgnoreCase("empty") == false) {
							reLoginRestricted();
							return;
						}
					}
					// setLoginCompleted runs only on this unhandled path, while the queued
					// listeners below are notified on every path that reaches them.
					if ((loginType == LoginWithAcctAndPassword)
							|| (loginType == LoginTo407)) {
						LoginAttempts.getInstance(context)
								.setLoginCompleted();
					}

					sendErrorEvent(statusCode, errorData);
					errorSent = true;
				}

			} catch (Exception e) {
				Logger.log(
						"LoginAttemptsTask:processResponse:Exception:Unable to parse 201 message:"
								+ e.toString(), 1);
				try {
					errorData.statusCode = Integer.valueOf(statusCode);
				} catch (NumberFormatException nfe) {
					Logger.log("LoginAttemptsTask:processResponse:Exception:Unable to convert statusCode:"
							+ nfe.toString(), 1);
					errorData.statusCode = 404;
				}
				errorData.errorDescription = "Error:" + e.toString();
				errorSent = false;
			}
			// Queued listeners get the error through sendErrorEvent, so a DLG label reaches them
			// as DlgErrorData as well.
			if ((loginType == LoginWithAcctAndPassword)
				|| (loginType == LoginTo407)) {
				try {
					ArrayList<LoginEventListener> listListener = LoginAttempts
							.getInstance(context).getLoginListeners();
					for (int i = 0; i < listListener.size(); i++) {
						sendErrorEvent(listListener.get(i),
								String.valueOf(errorData.statusCode), errorData);
					}

				} catch (Exception e1) {

				}
				LoginAttempts.getInstance(context).clearListeners();
			}
			if (errorSent == false) {
				sendErrorEvent(statusCode, errorData);
			}
		} else if (statusCode.equalsIgnoreCase("201")) {
			// handleError here only stops the catch block from reporting an error to the local
			// listener after it was already told of a result.
			boolean handleError = false;

			try {
				Logger.log(
						"LoginAttemptsTask:processResponse:status code:"
								+ statusCode, 4);
				// Parsed again so a non-JSON 201 body throws into the catch below instead of being
				// skipped.
				jsonResponse = new JSONObject(resultString);

				try {
					responseData = jsonResponse;
					// A missing sessionId is only logged; the login continues without updating the
					// SessionId global.
					sessionId = jsonResponse.getString("sessionId");
					GlobalMobile.getInstance(context).setGlobalStringValue(
							"SessionId", sessionId, false);
					
					Logger.log(
							"LoginAttemptsTask:processResponse:Session ID received", 4);
				} catch (Exception e1) {
					Logger.log(
							"LoginAttemptsTask:processResponse:Error:Missing session id:Exception:"
									+ e1.toString(), 1);
				}

				// A 201 without accountId is a restricted login: app token, encrypted phone and IP
				// address are stored, then either the sTan value goes to LoginRequestStanEvent or
				// LoginRestricted is reported.
				if (jsonResponse.has("accountId") == false) {
					Logger.log("LoginAttemptTask:accountId is NULL", 4);
					if (loginRequest.getMobilePhone().length() > 0) {
						GlobalMobile
								.getInstance(context)
								.setGlobalStringValue(
										"theMobilePhoneNumber",
										AltStringEncryption
												.getInstance(context)
												.encrypt(
														loginRequest
																.getMobilePhone()),
										true);
					}
					GlobalMobile.getInstance(context).setGlobalStringValue(
							"AppToken", loginRequest.getAppToken(), true);
					GlobalMobile.getInstance(context).setGlobalStringValue(
							"theDeviceIpAddr", loginRequest.getDeviceIpAddr(),
							true);
	
					Logger.log("LoginAttemptsTask:sendResponse:checking sTan",
							4);
					// In the sTan case the queued listeners are neither notified nor cleared, and
					// handleError stays false.
					if (jsonResponse.has("sTan")) {
						LoginData.createInstance(jsonResponse);
						String sTan = jsonResponse.getString("sTan");
						localListener.LoginRequestStanEvent(statusCode, sTan);
					} else {
						LoginData.createInstance(jsonResponse);
						if ((loginType == LoginWithAcctAndPassword)
								|| (loginType == LoginTo407)) {
							LoginAttempts.getInstance(context)
									.setLoginCompleted();
						}
						// LoginRestricted goes to the local listener and, for account and
						// LoginTo407 logins, to every queued listener before the queue is cleared.
						localListener
								.LoginRestricted(statusCode, "Restricted Login");
						handleError = true;
						if ((loginType == LoginWithAcctAndPassword)
								|| (loginType == LoginTo407)) {
							try {
								ArrayList<LoginEventListener> listListener = LoginAttempts
										.getInstance(context)
										.getLoginListeners();
								for (int i = 0; i < listListener.size(); i++) {
									listListener.get(i).LoginRestricted(
											statusCode, "Restricted Login");
								}
							} catch (Exception e2) {

							}
							LoginAttempts.getInstance(context).clearListeners();
						}
					}
	
				} else {
					// A 201 with accountId is a full login. Account id and passcode are encrypted
					// with StringEncryption before being stored, while the phone number uses
					// AltStringEncryption.
					LoginData theData = LoginData.createInstance(jsonResponse);
					Logger.log(
							"Settings global values from login",
							4);
					GlobalMobile.getInstance(context).setGlobalStringValue(
							"AppToken", loginRequest.getAppToken(), true);
					// Encrypt the account id and passcode before saving them
					Logger.log(
							"Settings global values account id from login",
							4);
					String theEncryptionAccountId = theData.accountData.accountId;
					// Values that are null, empty or the text "null" are stored as they came,
					// without encryption; for example an accountId of "null" is saved as "null".
					if ((theData.accountData.accountId != null)
							&& (theData.accountData.accountId.length() > 0)
							&& (theData.accountData.accountId
									.equalsIgnoreCase("null") == false)) {
						theEncryptionAccountId = 
								StringEncryption.getInstance(context)
										.encrypt(
												theData.accountData.accountId);
					}
					String theEncryptionPasscode = theData.accountData.passcode;
					if ((theData.accountData.passcode !=null) && (theData.accountData.passcode.length() > 0)
							&& (theData.accountData.passcode.equalsIgnoreCase("null") == false)) {
						theEncryptionPasscode = 
								StringEncryption
										.getInstance(context)
										.encrypt(
												theData.accountData.passcode);
					}
					// Auth keys are saved only when an auth token is present; a null authToken
					// would throw into the catch below.
					if (AuthKeys.getInstance(context).authToken.length() > 0) {
						AuthKeys.getInstance(context).saveValues();
					}
					GlobalMobile.getInstance(context).setGlobalStringValue(
							"theAccountId", theEncryptionAccountId, true);
					Logger.log(
							"Settings global values passcode from login",
							4);
					GlobalMobile.getInstance(context).setGlobalStringValue(
							"thePasscode", theEncryptionPasscode, true);
	
					if (loginRequest.getMobilePhone().length() > 0) {
						GlobalMobile
								.getInstance(context)
								.setGlobalStringValue(
										"theMobilePhoneNumber",
										AltStringEncryption
												.getInstance(context)
												.encrypt(
														loginRequest
																.getMobilePhone()),
										false);
					}
					GlobalMobile.getInstance(context).setGlobalStringValue(
							"theDeviceIpAddr", loginRequest.getDeviceIpAddr(),
							false);
					GlobalMobile.getInstance(context).setGlobalStringValue(
							"UnrestrictedLogin", "True", false);
					// Completion is set before any listener runs, and the queue is cleared after
					// notifying it, so each queued listener hears this success once.
					LoginAttempts.getInstance(context).setLoginCompleted();
					Logger.log(
							"LoginAttemptsTask:processResponse:sending LoginSuccessful",
							1);
					localListener.LoginSuccessful(statusCode, theData);
					Logger.log(
							"LoginAttemptsTask:processResponse:after sending LoginSuccessful",
							1);
					handleError = true;
					try {
						ArrayList<LoginEventListener> listListener = LoginAttempts
								.getInstance(context).getLoginListeners();
						if (listListener != null) {
							for (int i = 0; i < listListener.size(); i++) {
								listListener.get(i).LoginSuccessful(statusCode,
										theData);
							}
						}

					} catch (Exception ee) {
						Logger.log("LoginAttemptsTask:processResponse:Exception:"
								+ ee.toString(), 1);
					}
					LoginAttempts.getInstance(context).clearListeners();
					// After a full login the record stores start their resend or event timers, and
					// CreatedCallRecords resends its records.
					CallDetailRecords.getInstance(context).startResendCDRTimer();
					CreatedCallRecords.getInstance(context).resendRecords(true);
					CreatedCallRecords.getInstance(context).startResendCDRTimer();
					VoiceEventRecords.getInstance(context).startEventRecordsTimer();
					MsgEventRecords.getInstance(context).startEventRecordsTimer();
					// Country flags are requested only while the MobileApi flag indicator is
					// false, and the indicator is set right after the request.
					if (MobileApi.getInstance().getFlagIndicator() == false)
					{
						Logger.log("LoginAttemptsTask:Calling Country Flags Get All Flags", 4);
						CountryFlags.createInstance(context).getAllFlags();
						MobileApi.getInstance().setFlagIndicator(true);
					}
				}

				Logger.log(
						"LoginAttemptsTask:Checking whether to check for new CDN files:loginType:"
								+ loginType, 4);
				// Only the second phase of a challenged login asks the three content checkers to
				// check again, and only while the location indicator is false, which the account
				// and no-account builders reset.
				if (loginType == LoginTo407) {
					if (MobileApi.getInstance().getLocationIndicator() == false) {
						Logger.log(
								"LoginAttemptsTask:Checking for new CDN files",
								4);
						MobileApi.getInstance().setLocationIndicator(true);
						net.synovo.um.android.api.com.content.checker.RateLocationChecker
								.getInstance(context).needToCheck(false);
						net.synovo.um.android.api.com.content.checker.LabelMappingChecker
								.getInstance(context).needToCheck(false);
						net.synovo.um.android.api.com.content.checker.WeatherContentChecker
								.getInstance(context).needToCheck(false);
					} else {
						Logger.log(
								"LoginAttemptsTask:Location Indicator is true",
								4);
					}
				}
			} catch (Exception e) {
				// Reached for a non-JSON 201 body or for a failure after parsing; the status is
				// kept, or 404 if it is not numeric, together with the exception text.
				Logger.log(
						"LoginAttemptsTask:processResponse:Exception:Unable to parse 201 message:Exception"
								+ e.toString(), 1);
				try {
					errorData.statusCode = Integer.valueOf(statusCode);
				} catch (NumberFormatException nfe) {
					Logger.log("LoginAttemptsTask:processResponse:Exception:Unable to convert statusCode:"
							+ nfe.toString(), 1);
					errorData.statusCode = 404;
				}
				errorData.errorDescription = "Error:" + e.toString();
				if ((loginType == LoginWithAcctAndPassword)
						|| (loginType == LoginTo407)) {
					LoginAttempts.getInstance(context).setLoginCompleted();
					try {
						ArrayList<LoginEventListener> listListener = LoginAttempts
								.getInstance(context).getLoginListeners();
						for (int i = 0; i < listListener.size(); i++) {
							sendErrorEvent(
									listListener.get(i),
									String.valueOf(errorData.statusCode),
									errorData);
						}

					} catch (Exception e1) {

					}
					LoginAttempts.getInstance(context).clearListeners();
				}
				if (handleError == false) {
					sendErrorEvent(statusCode, errorData);
				}
			}
		} else if (statusCode.equalsIgnoreCase("204") && tsnRequest) {
			// A 204 counts as success only after the SMS or TSN builder set tsnRequest. It
			// restores the full feature level, stores each of phone, app token and IP from
			// loginRequest that is non-empty when a TSN login filled it, then sends
			// LoginRequestTsnEvent.
			try {
				JSONObject jo = new JSONObject();
				jo.put("StatusCode", "204");
				jo.put("ErrorDescription", "Successful");
				featureLevelOn();
				tsnRequest = false;

				if (loginRequest != null) {
					if (loginRequest.getMobilePhone().length() > 0) {
						GlobalMobile
								.getInstance(context)
								.setGlobalStringValue(
										"theMobilePhoneNumber",
										AltStringEncryption
												.getInstance(context)
												.encrypt(
														loginRequest
																.getMobilePhone()),
										true);
					}
					if (loginRequest.getAppToken().length() > 0) {
						GlobalMobile.getInstance(context).setGlobalStringValue(
								"AppToken", loginRequest.getAppToken(), true);
					}
					if (loginRequest.getDeviceIpAddr().length() > 0) {
						GlobalMobile.getInstance(context).setGlobalStringValue(
								"theDeviceIpAddr",
								loginRequest.getDeviceIpAddr(), true);
					}
				}
				Logger.log(
						"LoginAttemptsTask:ProcessResponse:sending LoginRequestTsnEvent",
						4);
				localListener.LoginRequestTsnEvent(statusCode, "Successful");
			} catch (Exception e) {
				Logger.log(
						"LoginAttemptsTask:ProcessResponse:Exception occurred:"
								+ e.toString(), 1);
			}

		} else {
			// Any other status, for example 200, 500 or a 204 without tsnRequest, is an error
			// whose description is the raw body.
			Logger.log("LoginAttemptsTask:ProcessResponse:unknown status code:"
					+ statusCode + ": tsnRequest = " + tsnRequest, 4);
			String strErrorCode = "";

			try {
				try {
					errorData.statusCode = Integer.valueOf(statusCode);
				} catch (NumberFormatException nfe) {
					errorData.statusCode = 404;
					Logger.log("LoginAttemptsTask:processResponse:Exception:Unable to convert statusCode:"
							+ nfe.toString(), 4);
				}
				errorData.errorDescription = resultString;
				strErrorCode = jsonResponse.getString("errorCode");
			} catch (Exception e) {
			}

			// strErrorCode starts as "", so it is never null here: with no errorCode it becomes
			// "E", substring(1) is "", the number parse fails, and errorCode is set to -1.
			if (strErrorCode != null) {
				if (!strErrorCode.startsWith("E")) {
					strErrorCode = "E" + strErrorCode;
				}
				try {
					errorData.errorCode = Integer.valueOf(strErrorCode
							.substring(1));
					Logger.log("Error Code = " + strErrorCode, 4);
					errorData.errorStatus = net.synovo.um.android.api.com.cacheContent.CacheLabels
							.getInstance(context).getLabelValue(strErrorCode);

				} catch (NumberFormatException nfe) {
					errorData.errorCode = -1;
					Logger.log("LoginAttemptsTask:processResponse:Exception:Unable to convert strErrorCode:"
							+ nfe.toString(), 1);
				}
				// Same E7 handling as in the 4xx branch, including the early return.
				if (strErrorCode.equalsIgnoreCase("E7")) {
					Logger.log("LoginAttemptsTask:Receiving E7:calling AuthKeys removeValues", 4);
					AuthKeys.getInstance(context).removeValues();
					String restartId = GlobalMobile.getInstance(context).getGlobalStringValue("SessionId", "empty");
					if (restartId.equalsIgnoreCase("empty") == false) {
						reLoginRestricted();
						return;
					}
				}

			}

			if ((loginType == LoginWithAcctAndPassword)
					|| (loginType == LoginTo407)) {
				LoginAttempts.getInstance(context).setLoginCompleted();
				try {
					ArrayList<LoginEventListener> listListener = LoginAttempts
							.getInstance(context).getLoginListeners();
					for (int i = 0; i < listListener.size(); i++) {
						sendErrorEvent(listListener.get(i),
								String.valueOf(errorData.statusCode), errorData);
					}

				} catch (Exception e1) {

				}
				LoginAttempts.getInstance(context).clearListeners();
			}

			sendErrorEvent(statusCode, errorData);
		}
		// Cleared on every path that gets here; the early E7 returns skip it.
		tsnRequest = false;
	}

	/**
	 * Sends an error to the local listener, wrapped in a DlgErrorData labelled with errorStatus
	 * when that label starts with DLG; a null data is passed through unchanged.
	 */
	void sendErrorEvent(String statCode, ErrorData data) {
		if (data != null && data.errorStatus != null && data.errorStatus.startsWith("DLG")) {
			DlgErrorData dlgData = new DlgErrorData(context, data);
			dlgData.setDlgLabel(new DlgLabel(data.errorStatus));

			localListener.ErrorEvent(statCode, dlgData);
		} else {
			localListener.ErrorEvent(statCode, data);
		}
	}

	/**
	 * Same wrapping for one queued listener; each call builds its own DlgErrorData.
	 */
	void sendErrorEvent(LoginEventListener theListener, String statCode,
			ErrorData data) {

		if (data != null && data.errorStatus != null
				&& data.errorStatus.startsWith("DLG")) {
			DlgErrorData dlgData = new DlgErrorData(context, data);
			dlgData.setDlgLabel(new DlgLabel(data.errorStatus));

			theListener.ErrorEvent(statCode, dlgData);
		} else {
			theListener.ErrorEvent(statCode, data);
		}

	}

	/**
	 * Fills entity, statusCode and convertedString from a response after resetting them to null,
	 * "404" and "", so a failure at any step leaves those defaults. Each step catches its own
	 * exceptions, so a null response simply leaves all defaults.
	 */
	public void convertResponseToString(HttpResponse response) {
		convertedString = "";
		statusCode = "404";
		resultString = "Failed";
		entity = null;
		try {
			Logger.log(
					"LoginAttemptsTask:convertResponseToString:Getting Entity from Response:"
							+ response.toString(), 4);
			entity = response.getEntity();
			// Headers are only logged; nothing in them affects the result.
			final Header[] Headers = response.getAllHeaders();
			for (int icnt = 0; icnt < Headers.length; icnt++) {
				String theName = Headers[icnt].getName();
				String theValue = Headers[icnt].getValue();
				String theMessage = "Name:" + theName + ": value:" + theValue;
				Logger.log("LoginAttemptsTask:convertResponseToString:Header:"
						+ icnt + ":" + theMessage, 4);
			}
		} catch (Exception ee) {
			Logger.log(
					"LoginAttemptsTask:convertResponseToString:GetEntity:Error:"
							+ ee.toString(), 1);
		}

		try {
			Logger.log(
					"LoginAttemptsTask:convertResponseToString:StatusLine:"
							+ response.getStatusLine(), 4);
			// The code is the text between the first two spaces of the status line: "HTTP/1.1 201
			// Created" has spaces at 8 and 12, and substring(9, 12) gives "201". Without a second
			// space indexOf returns -1, substring throws, and statusCode stays "404".
			int pos1 = response.getStatusLine().toString().indexOf(" ");
			int pos2 = response.getStatusLine().toString().indexOf(" ", pos1+1);
			statusCode = response.getStatusLine().toString()
					.substring(pos1 + 1, pos2);
			Logger
					.log(
							"LoginAttemptsTask:convertResponseToString:Status Code:"
									+ statusCode + ":", 4);
		} catch (Exception ee) {
			// The failure text only goes into resultString, which processResponse replaces with
			// convertedString.
			resultString = resultString.concat(" - " + ee.toString());
			Logger
					.log(
							"LoginAttemptsTask:convertResponseToString:Exception:"
									+ resultString, 4);
		}

		try {
			convertStreamToString();
		} catch (Exception e) {
			resultString = resultString.concat(" - " + e.toString());
			Logger
					.log(
							"LoginAttemptsTask:convertResponseToString:Exception:"
									+ resultString, 4);
		}

	}

	/**
	 * Restarts as a no-account login with this task as listener, using the stored app token, the
	 * decrypted phone number, the app's home country and language, the stored IP address and an
	 * empty fingerprint. If the call throws, the pending error is reported to the local listener
	 * instead.
	 */
	void reLoginRestricted() {
		LoginAttempts theLogin = LoginAttempts.createInstance();

		try {
			theLogin.loginWithoutAcctPassword(this,
					GlobalMobile.getInstance(context).getGlobalStringValue("AppToken"),
					AltStringEncryption.getInstance(context).decrypt(
							GlobalMobile.getInstance(context).getGlobalStringValue(
									"theMobilePhoneNumber", "")),
					AppSettings.getInstance(context).getHomeCountry(),
					AppSettings.getInstance(context).getHomeLanguage(),
					GlobalMobile.getInstance(context).getGlobalStringValue(
							"theDeviceIpAddr"), "");
		} catch (Exception e) {
			Logger.log("LoginAttemptsTask:reLoginRestricted:Exception:"
					+ e.toString(), 1);
			sendErrorEvent(statusCode, errorData);
		}
	}

	@Override
	public void LoginSuccessful(String statusCode, LoginData data) {

	}

	@Override
	public void LoginRequestStanEvent(String statusCode, String message) {

	}

	@Override
	public void LoginEvent(String statusCode, JSONObject jsonResponse) {

	}

	/**
	 * Errors from a login this task listens to are passed on to this task's own local listener,
	 * with DLG wrapping.
	 */
	@Override
	public void ErrorEvent(String statusCode, ErrorData data) {
		sendErrorEvent(statusCode, data);
	}

	/**
	 * Even a failed logout restarts the login when this task started it: SessionId is cleared and
	 * the same parameters are sent again through LoginAttempts, with loginWithStan if stan is
	 * still set. A missing parameter throws and is ignored, so no event is sent.
	 */
	@Override
	public void LogoutAttemptsErrorEvent(String statusCode, ErrorData data) {
		try {
			if (logoutRestricted) {
				logoutRestricted = false;
				GlobalMobile.getInstance(context).setGlobalStringValue("SessionId","", true);
				LoginAttempts theLogin = LoginAttempts.createInstance();
				String theAppToken = theParms[0].getString("appToken");
				String theMobilePhone = theParms[0].getString("mobilePhone");
				String theHomeCountry = theParms[0].getString("homeCountry");
				String theHomeLanguage = theParms[0].getString("homeLanguage");
				String theDeviceIpAddr = theParms[0].getString("deviceIpAddr");
				String theDevFingerprint = theParms[0].getString("devFingerprint");
				if (stan == false) {
					theLogin.loginWithoutAcctPassword(localListener,theAppToken, theMobilePhone, theHomeCountry,
							theHomeLanguage, theDeviceIpAddr, theDevFingerprint);
				} else {
					stan = false;
					theLogin.loginWithStan(localListener, theAppToken, theMobilePhone, theHomeCountry, theHomeLanguage,
							theDeviceIpAddr, theDevFingerprint);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * When a login this task listens to ends restricted, repeats the builder named by
	 * actionRequest through LoginAttempts with theParms[0] and the local listener. Other names,
	 * including the empty one of a LoginTo407 task, do nothing, and a missing parameter or failed
	 * call reports this task's errorData to the local listener.
	 */
	@Override
	public void LoginRestricted(String statusCode, String responseMessage) {
		LoginAttempts theLogin = LoginAttempts.createInstance();
		try {
			Logger.log("LoginAttemptsTask:LoginRestricted:statusCode"
					+ statusCode, 4);
			Logger.log("LoginAttemptsTask:LoginRestricted:actionRequest"
					+ actionRequest, 4);
			if (actionRequest.equalsIgnoreCase("loginWithRestrictedSessionId")) {
				String theAppToken = theParms[0].getString("appToken");
				String theMobilePhone = theParms[0].getString("mobilePhone");
				String theHomeCountry = theParms[0].getString("homeCountry");
				String theHomeLanguage = theParms[0].getString("homeLanguage");
				String theDeviceIpAddr = theParms[0].getString("deviceIpAddr");
				String theDevFingerprint = theParms[0].getString("devFingerprint");
				// accountId and passcode must be present in theParms[0] for this repeat; getString
				// throws otherwise.
				String theAccountId = theParms[0].getString("accountId");
				String thePasscode = theParms[0].getString("passcode");
				try {
					theLogin.loginWithRestrictedSessionId(localListener,theAccountId, thePasscode, theAppToken,
							theMobilePhone, theHomeCountry, theHomeLanguage,
							theDeviceIpAddr, theDevFingerprint);
				} catch (Exception e2) {
					Logger
							.log(
									"LoginAttemptsTask:loginWithRestrictedSessionId:Exception:"
											+ e2.toString(), 1);
					sendErrorEvent(statusCode, errorData);
				}
			} else if (actionRequest.equalsIgnoreCase("loginRequestSms")) {
				String theMobilePhone = theParms[0].getString("mobilePhone");
				// validateTsn is required for the SMS repeat.
				String theValidateTsn = theParms[0].getString("validateTsn");
				try {
					theLogin.loginRequestSms(localListener, theMobilePhone,
							theValidateTsn);
				} catch (Exception e2) {
					Logger.log(
									"LoginAttemptsTask:loginRequestSms:Exception:"
											+ e2.toString(), 1);
					sendErrorEvent(statusCode, errorData);
				}
			} else if (actionRequest.equalsIgnoreCase("loginWithStan")) {
				String theAppToken = theParms[0].getString("appToken");
				String theMobilePhone = theParms[0].getString("mobilePhone");
				String theHomeCountry = theParms[0].getString("homeCountry");
				String theHomeLanguage = theParms[0].getString("homeLanguage");
				String theDeviceIpAddr = theParms[0].getString("deviceIpAddr");
				String theDevFingerprint = theParms[0].getString("devFingerprint");
				try {
					theLogin.loginWithStan(localListener, theAppToken,
							theMobilePhone, theHomeCountry, theHomeLanguage,
							theDeviceIpAddr, theDevFingerprint);
				} catch (Exception e2) {
					Logger.log("LoginAttemptsTask:loginWithStan:Exception:"
							+ e2.toString(), 1);
					sendErrorEvent(statusCode, errorData);
				}
			} else if (actionRequest.equalsIgnoreCase("loginWithTsn")) {
				String theToken = theParms[0].getString("tsn");
				String theAppToken = theParms[0].getString("appToken");
				String theMobilePhone = theParms[0].getString("mobilePhone");
				String theHomeCountry = theParms[0].getString("homeCountry");
				String theHomeLanguage = theParms[0].getString("homeLanguage");
				String theDeviceIpAddr = theParms[0].getString("deviceIpAddr");
				String theDevFingerprint = theParms[0].getString("devFingerprint");
				try {
					theLogin.loginWithTsn(localListener, theToken, theAppToken,
							theMobilePhone, theHomeCountry, theHomeLanguage,
							theDeviceIpAddr, theDevFingerprint);
				} catch (Exception e2) {
					Logger.log("LoginAttemptsTask:loginWithTsn:Exception:"
							+ e2.toString(), 1);
					sendErrorEvent(statusCode, errorData);
				}
			}
		} catch (Exception e) {
			Logger.log("LoginAttemptsTask:Login Successful:Exception:"
					+ e.toString(), 1);
			sendErrorEvent(statusCode, errorData);
		}

	}

	/**
	 * Reports this task's own errorData to the local listener.
	 */
	@Override
	public void LoginFailed(String statusCode, JSONObject jsonResponse) {
		sendErrorEvent(statusCode, errorData);

	}

	@Override
	public void LoginRequestTsnEvent(String statusCode, String responseMessage) {

	}

	@Override
	public void MobileApiLocationEvent(String statusCode, String jsonResponse) {

	}

	/**
	 * Logout finished: when this task started it, SessionId is cleared and the login repeated from
	 * theParms[0], forwarding mobileProcess when present, or with loginWithStan when stan is set.
	 * logoutRestricted is cleared first so a second callback does nothing.
	 */
	@Override
	public void LogoutAttemptsEvent(String statusCode, String clientResponse) {
		try {
			Logger.log("LoginAttemptsTask:LogoutAttemptsEvent:logoutData:"
					+ clientResponse, 4);
			if (logoutRestricted) {
				logoutRestricted = false;
				GlobalMobile.getInstance(context).setGlobalStringValue("SessionId","", true);
				LoginAttempts theLogin = LoginAttempts.createInstance();
				String theAppToken = theParms[0].getString("appToken");
				String theMobilePhone = theParms[0].getString("mobilePhone");
				String theHomeCountry = theParms[0].getString("homeCountry");
				String theHomeLanguage = theParms[0].getString("homeLanguage");
				String theDeviceIpAddr = theParms[0].getString("deviceIpAddr");
				String theDevFingerprint = theParms[0].getString("devFingerprint");
				String theMobileProcess = null;
				if (theParms[0].has("mobileProcess")) {
					theMobileProcess = theParms[0].getString("mobileProcess");
				}

				if (stan == false) {
					if (theMobileProcess != null) {
						theLogin.loginWithoutAcctPassword(localListener,
								theAppToken, theMobilePhone, theHomeCountry,
								theHomeLanguage, theDeviceIpAddr,
								theDevFingerprint, theMobileProcess);
					} else {
						theLogin.loginWithoutAcctPassword(localListener,
								theAppToken, theMobilePhone, theHomeCountry,
								theHomeLanguage, theDeviceIpAddr,
								theDevFingerprint);
					}
				} else {
					stan = false;
					theLogin.loginWithStan(localListener, theAppToken,
							theMobilePhone, theHomeCountry, theHomeLanguage,
							theDeviceIpAddr, theDevFingerprint);
				}
			}

		} catch (Exception e) {
			Logger.log("LoginAttemptsTask:LogoutAttemptsEvent:Exception:"
					+ e.toString(), 1);
		}
	}

	/**
	 * Clear out the entity content by consuming it or aborting the request.
	 */
	private void clearEntity(HttpRequestBase req, HttpResponse res) {
		// If the response has an entity, consuming it ends the exchange and abort is skipped. A
		// getEntity call that throws returns without aborting.
		if (res != null) {
			HttpEntity resEntity;
			try {
				resEntity = res.getEntity();
			} catch (Exception e) {
				return;
			}
			if (resEntity != null) {
				try {
					res.getEntity().consumeContent();
					return;
				} catch (Exception e) {}
			}
		}
		// Reached for a missing response or entity, or when consuming failed; the request is then
		// aborted.
		try {
			if (req != null) {
				req.abort();
			} else {
				Logger.log ("LoginAttemptsTask:clearEntity:request is null:", 4);
			}
		} catch (Exception e) {}
	}

}
