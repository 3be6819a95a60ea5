/*
 * Provides the shared HTTP plumbing that the request classes extend. This includes connection
 * factories with common timeouts and headers, helpers that read bodies and attach the bearer
 * token, and a mapping from status codes and exceptions to a ServerResponse holding a
 * ServiceError. Subclasses keep the current connection and its streams in the conn, in and out
 * fields, and each request ends with close() so they are released. The constructor also sets
 * process-wide state: a default CookieManager and, on very old platform versions, the
 * http.keepAlive property.
 */
package com.obnezo.sdk.server;

import android.os.Build;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.util.JSONHandler;
import com.obnezo.sdk.util.SdkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServerConnection extends JSONHandler {
	static final String HTTP_DELETE = "DELETE";
	static final String HTTP_PUT = "PUT";
	static final String HTTP_PATCH = "PATCH";
	static final String HTTP_POST = "POST";
	static final String HTTP_GET = "GET";

	public static final String HEADER_CATEGORY_TYPE = "Content-Type";
	public static final String HEADER_AUTHORIZATION = "Authorization";
	/**
	 * All values are in milliseconds: 5 s to connect and 30 s to read for ordinary calls, and 180
	 * s to read for uploads.
	 */
	public static final int TIMEOUT_CONNECT = 5000;
	public static final int TIMEOUT_READ = 30000;
	public static final int TIMEOUT_UPLOAD_CONNECT = 5000;
	public static final int TIMEOUT_UPLOAD_READ = 180000;

	public static final String UTF8 = "UTF-8";

	/**
	 * Status 429 and a 400 body with error_code 56 both end as the -18 error; see
	 * handleErrorResponse and parseBadRequestError.
	 */
	public static final int HTTP_STATUS_CODE_RATE_LIMIT = 429;

	public static final int SERVER_CODE_RATE_LIMIT = 56;

	/**
	 * Per-instance request state; request methods assign these fields so close() can release them
	 * afterwards.
	 */
	protected HttpURLConnection conn = null;
	protected String userAgent;
	protected InputStream in = null;
	protected OutputStream out = null;
	protected String tag;
	protected String serverUrl;

	public ServerConnection(String baseUrl, String tag, String userAgent) {
		this.tag = tag;
		this.serverUrl = baseUrl;
		// A null or empty user agent falls back to the SDK default.
		if (TextUtils.isEmpty(userAgent)) {
			this.userAgent = SdkUtils.getUserAgent(null);
		} else {
			this.userAgent = userAgent;
		}

		disableConnectionReuseIfNecessary();

		// Installed only when no handler exists yet, so a CookieHandler the app already set is
		// kept; the default is JVM-wide, so every connection in the process shares these cookies.
		if (CookieHandler.getDefault() == null) {
			CookieHandler.setDefault(new CookieManager());
		}
	}

	/**
	 * Each step is null-guarded, so calling close() twice or before any request does no harm;
	 * close errors are swallowed so they cannot replace the response already produced.
	 */
	public void close() {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				// DO NOTHING
			}
			// Cleared so the next request on this instance does not see a stale stream.
			out = null;
		}

		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// DO NOTHING
			}
			in = null;
		}

		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * Sets appropriate connection timeout, read timeout and User-Agent on a
	 * connection.
	 * 
	 * @param conn
	 * @param readTimeout
	 * @param connectTimeout
	 */
	private void setConnectionProperties(HttpURLConnection conn, int readTimeout, int connectTimeout) {
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		conn.setRequestProperty("User-Agent", userAgent);
		// Every connection created through these factories sends API version 2.
		conn.setRequestProperty("X-Api-Version", "2");
	}

	public HttpURLConnection createJSONPostConnection(String urlString, int readTimeout, int connectTimeout)
			throws MalformedURLException, IOException {
		URL url = new URL(urlString);
		// Unlike the other factories, this one also stores the connection in the conn field
		// itself.
		this.conn = (HttpURLConnection) url.openConnection();
		setConnectionProperties(conn, readTimeout, connectTimeout);
		conn.setRequestMethod(HTTP_POST);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		// Set to JSON type for inputs and outputs.
		conn.setRequestProperty(HEADER_CATEGORY_TYPE, "application/json; charset=utf8");
		conn.setRequestProperty("Accept", "application/json");
		return conn;
	}

	public HttpURLConnection createPatchConnection(String urlString, int readTimeout, int connectTimeout)
			throws MalformedURLException, IOException {
		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		setConnectionProperties(conn, readTimeout, connectTimeout);
		conn.setRequestMethod(HTTP_PATCH);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		return conn;
	}

	/**
	 * The caller chooses the content type; the cast throws ClassCastException if the URL does not
	 * open an https connection.
	 */
	public HttpsURLConnection createAWSPutConnection(String urlString, String contentType, int readTimeout,
			int connectTimeout) throws MalformedURLException, IOException {
		URL url = new URL(urlString);
		HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
		setConnectionProperties(conn, readTimeout, connectTimeout);
		conn.setRequestMethod(HTTP_PUT);
		conn.setRequestProperty(HEADER_CATEGORY_TYPE, contentType);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		return conn;
	}

	public HttpURLConnection createJSONPutConnection(String urlString, int readTimeout, int connectTimeout)
			throws MalformedURLException, IOException {
		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		setConnectionProperties(conn, readTimeout, connectTimeout);
		// Set to JSON type for inputs and outputs.
		conn.setRequestProperty(HEADER_CATEGORY_TYPE, "application/json; charset=utf8");
		conn.setRequestProperty("Accept", "application/json");
		// Headers and method may be set in either order, as long as both come before connect.
		conn.setRequestMethod(HTTP_PUT);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		return conn;
	}

	public HttpURLConnection createDeleteConnection(String urlString, int readTimeout, int connectTimeout)
			throws MalformedURLException, IOException {
		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		setConnectionProperties(conn, readTimeout, connectTimeout);
		conn.setRequestMethod(HTTP_DELETE);
		conn.setDoInput(true);
		conn.setDoOutput(false);
		return conn;
	}

	public HttpURLConnection createGetConnection(String urlString, int readTimeout, int connectTimeout)
			throws MalformedURLException, IOException {
		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		setConnectionProperties(conn, readTimeout, connectTimeout);
		conn.setRequestMethod(HTTP_GET);
		conn.setDoInput(true);
		// Output must stay disabled: with output enabled, HttpURLConnection turns a GET into a
		// POST.
		conn.setDoOutput(false);
		return conn;
	}

	@NonNull
	public ServerResponse createInvalidArgumentResponse(String msg) {
		return new ServerResponse(new ServiceError(-14, msg));
	}

	@NonNull
	public ServerResponse createAuthErrorResponse(String msg) {
		// -16 is also the code a 401 maps to and the one ServerResponse.hasAuthenticationError
		// checks.
		return new ServerResponse(new ServiceError(-16, msg));
	}

	@NonNull
	public ServerResponse createInternalErrorResponse(Exception e) {
		return new ServerResponse(new ServiceError(-13, e));
	}

	@NonNull
	public ServerResponse createProtocolErrorResponse(String msg) {
		return new ServerResponse(new ServiceError(-17, msg));
	}

	public void setFixedLengthMode(HttpURLConnection conn, long length) {
		// A zero or negative length leaves the connection in its default mode, so an unknown size
		// is never fixed.
		if (length > 0) {
			// The long overload only exists from KitKat on; older versions get the int form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				conn.setFixedLengthStreamingMode(length);
			} else {
				conn.setFixedLengthStreamingMode((int) length);
			}
		}
	}

	/**
	 * readLine drops line terminators, so a multi-line body is joined without newlines, e.g.
	 * "{\n\"a\":1\n}" becomes {"a":1}. The reader uses the platform default charset and is not
	 * closed here; callers store the stream in in so close() releases it.
	 */
	public String readInputStream(InputStream inputStream) throws IOException {
		StringBuilder inputData = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		String productLine;
		while ((productLine = reader.readLine()) != null) {
			inputData.append(productLine);
		}
		return inputData.toString();
	}

	public void setSessionToken(HttpURLConnection conn, OAuthData data) {
		// Must be called before connect(), because request properties cannot be added once the
		// connection is open.
		conn.setRequestProperty(HEADER_AUTHORIZATION, "Bearer " + data.sessionToken);
	}

	private void disableConnectionReuseIfNecessary() {
		// Disable HTTP keep-alive before Froyo.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	@NonNull
	public ServerResponse handleErrorResponse(String functionName, int responseCode, HttpURLConnection conn)
			throws IOException {
		ServiceError error;
		in = conn.getErrorStream();
		// getErrorStream returns null when there is no error body, which gives an empty string;
		// storing it in in lets close() release it.
		String inDataString = (in != null) ? readInputStream(in) : "";
		// e.g. a 404 with body "missing" in getPlaces gives -11 with the message "getPlaces -
		// missing", while a 409 falls to default and gives -17 with the status and body in the
		// message.
		switch (responseCode) {
		case HttpURLConnection.HTTP_BAD_REQUEST:
			error = parseBadRequestError(functionName, responseCode, inDataString);
			break;
		case HttpURLConnection.HTTP_UNAUTHORIZED:
			error = new ServiceError(-16, responseCode, inDataString);
			break;
		case HttpURLConnection.HTTP_NOT_FOUND:
		case HttpURLConnection.HTTP_GONE:
		case HttpURLConnection.HTTP_INTERNAL_ERROR:
			error = new ServiceError(-11, responseCode, functionName + " - " + inDataString);
			break;
		case HTTP_STATUS_CODE_RATE_LIMIT:
			error = new ServiceError(-18, responseCode, inDataString);
			break;
		default:
			String protocolMessage = functionName + " - Unexpected status code: " + responseCode + ", errorData: "
					+ inDataString;
			error = new ServiceError(-17, responseCode, protocolMessage);
			break;
		}
		Log.w(tag, "handleErrorResponse: " + error.toString());
		return new ServerResponse(error);
	}

	public ServerResponse handleUploadFileErrorResponse() {
		return new ServerResponse(new ServiceError(-19, "file upload failed"));
	}

	@NonNull
	public ServerResponse handleException(Exception e) {
		// Logged before mapping, so the stack trace is kept even though only the code and
		// exception reach the caller.
		Log.w(tag, e);
		int code;
		// UnsupportedEncodingException extends IOException, so it must be tested before the
		// IOException branch, or it would get -12 instead of -13.
		if (e instanceof SecurityException || e instanceof UnsupportedEncodingException
				|| e instanceof InvalidKeyException || e instanceof NoSuchAlgorithmException) {
			code = -13;
		} else if (e instanceof IOException) {
			// Other IOExceptions, such as timeouts and unreachable hosts, give -12, the code
			// ServerResponse.hasConnectionError checks.
			code = -12;
		} else if (e instanceof JSONException) {
			code = -17;
		} else {
			code = -17;
		}
		return new ServerResponse(new ServiceError(code, e));
	}

	private ServiceError parseBadRequestError(String functionName, int responseCode, String inData) {
		String error = null;
		int errorCode = -1;
		// A body that is not JSON leaves error null and errorCode -1, which ends in -11; optInt
		// yields 0 when error_code is absent.
		try {
			JSONObject json = new JSONObject(inData);
			error = json.optString("error");
			errorCode = json.optInt("error_code");
		} catch (JSONException ignored) {
			// DO NOTHING
		}
		// The rate-limit check comes first, so a body with error_code 56 and error invalid_grant
		// still gives -18.
		if (errorCode == SERVER_CODE_RATE_LIMIT) {
			return new ServiceError(-18, responseCode, inData);
		} else if ("invalid_grant".equals(error) || "unauthorized_client".equals(error)) {
			// These two OAuth error values count as authentication failures and get the same -16
			// as a 401.
			return new ServiceError(-16, responseCode, inData);
		} else {
			return new ServiceError(-11, responseCode, inData);
		}
	}

	/**
	 * e.g. baseName "photo" with "image/jpeg" gives "photo.jpg"; a null or unknown mime type
	 * leaves baseName unchanged.
	 */
	public String createFileName(String baseName, String mimeType) {
		String result = baseName;
		if (mimeType != null) {
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			String fileExtension = mimeTypeMap.getExtensionFromMimeType(mimeType);
			result += ((fileExtension != null) ? "." + fileExtension : "");
		}
		return result;
	}

	/**
	 * Request methods call this after each response; it records nothing unless a subclass
	 * overrides it.
	 */
	@SuppressWarnings("unused")
	protected void logHttpRequest(int responseCode, long startTime, String inString) {
	}

	protected void logAsCurlRequest(String outString) {
	}

	/**
	 * Produces e.g. "Response 200 in 120 ms to GET from url <url>, <body>"; the timing is skipped
	 * when startTime is 0, and the method and URL are skipped when conn is null.
	 */
	private String buildHttpRequestLogLine(int responseCode, long startTime, String inString) {
		StringBuilder logLine = new StringBuilder();
		logLine.append("Response ");
		logLine.append(responseCode);
		if (startTime > 0l) {
			logLine.append(" in ");
			logLine.append(System.currentTimeMillis() - startTime);
			logLine.append(" ms");
		}
		if (conn != null) {
			logLine.append(" to ");
			logLine.append(conn.getRequestMethod());
			logLine.append(" from url ");
			logLine.append(conn.getURL());
		}
		if (!TextUtils.isEmpty(inString)) {
			logLine.append(", ");
			logLine.append(inString);
		}
		return logLine.toString();
	}

	/**
	 * Rebuilds the current request as a curl command with method, URL, body and each non-empty
	 * header, e.g. curl -X PUT '<url>' -d '{...}' -H 'Accept: application/json'. Any exception
	 * leaves the placeholder result, such as a null conn or the IllegalStateException that
	 * getRequestProperties throws after connect.
	 */
	@SuppressWarnings("unused")
	public String buildHttpRequestCurlLogLine(String outString) {
		String result = "ERROR: BUILDING FAILED"; // default value upon error

		try {
			StringBuilder sb = new StringBuilder("curl");
			sb.append(" -X " + conn.getRequestMethod());
			sb.append(" '");
			sb.append(conn.getURL());
			sb.append("'");

			if (outString != null) {
				sb.append(" -d '").append(outString).append("'");
			}

			Map<String, List<String>> headers = conn.getRequestProperties();
			if (headers != null && headers.size() > 0) {
				Set<String> headerKeys = headers.keySet();
				for (String key : headerKeys) {
					if (TextUtils.isEmpty(key)) {
						continue;
					}
					List<String> values = headers.get(key);
					for (String value : values) {
						if (TextUtils.isEmpty(value)) {
							continue;
						}
						sb.append(" -H '").append(key).append(": ").append(value).append("'");
					}
				}
			}

			result = sb.toString();
		} catch (Exception e) {
			Log.e(tag, "Error in building curl");
		}

		return result;
	}
}
