/*
 * Registers a device push token with the server through an authenticated PUT whose body is a JSON
 * document. The method validates every argument, builds the body, writes it to the connection's
 * output stream and then reads the status. A 200 gives an empty successful ServerResponse, and any
 * other status or exception is mapped by the inherited error handling.
 */
package com.obnezo.sdk.server;

import android.net.Uri;
import android.text.TextUtils;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushConnection extends ServerConnection {
	private static final String TAG = "idtm_PushConnection";

	public PushConnection(String baseUrl, String userAgent) {
		super(baseUrl, TAG, userAgent);
	}

	/**
	 * HTTP PUT /account/pushtoken
	 */
	public final ServerResponse registerPushToken(OAuthData data, String pushToken, String platformVersion,
			String udid) {

		// All argument checks run before the token check, so a request with both a blank udid and
		// no token reports the udid.
		if (data == null) {
			return createInvalidArgumentResponse("data cannot be null");
		}

		if (TextUtils.isEmpty(pushToken)) {
			return createInvalidArgumentResponse("Push token cannot not be null or empty");
		}

		if (TextUtils.isEmpty(platformVersion)) {
			return createInvalidArgumentResponse("Platform Version cannot not be null or empty");
		}

		if (TextUtils.isEmpty(udid)) {
			return createInvalidArgumentResponse("UDID cannot not be null or empty");
		}

		if (!data.containsToken()) {
			return createAuthErrorResponse("Missing access token");
		}

		try {
			Uri uri = Uri.parse(serverUrl).buildUpon().appendPath("account").appendPath("pushtoken").build();

			String outDataString;
			try {
				JSONObject accountJSON = new JSONObject();
				accountJSON.put("push_token", pushToken);
				accountJSON.put("platform_name", "Android");
				accountJSON.put("platform_version", platformVersion);
				// The session token is sent both in this body and in the Authorization header that
				// setSessionToken adds below.
				accountJSON.put("bearer_token", data.sessionToken);
				accountJSON.put("udid", udid);
				outDataString = accountJSON.toString();
			} catch (JSONException e) {
				// Handled here so a failure to build the body is reported through
				// createInternalErrorResponse instead of handleException, which maps JSONException
				// to a different code.
				return createInternalErrorResponse(e);
			}

			conn = createJSONPutConnection(uri.toString(), TIMEOUT_READ, TIMEOUT_CONNECT);
			setSessionToken(conn, data);
			logAsCurlRequest(outDataString);
			long startTime = System.currentTimeMillis();
			// Explicit UTF-8 matches the charset in the content type header; an
			// UnsupportedEncodingException would reach handleException.
			byte[] outDataBytes = outDataString.getBytes(UTF8);
			// getOutputStream already opens the connection, so the connect() call after writing
			// has no further effect.
			out = conn.getOutputStream();
			out.write(outDataBytes);
			// The body must be fully written before getResponseCode sends the request and waits
			// for the reply.
			out.close();

			conn.connect();
			int responseCode = conn.getResponseCode();
			switch (responseCode) {
			case HttpURLConnection.HTTP_OK:
				in = conn.getInputStream();
				String inDataString = readInputStream(in);
				logHttpRequest(responseCode, startTime, inDataString);
				return handleRegisterPushTokenOk(inDataString);

			default:
				logHttpRequest(responseCode, startTime, null);
				return handleErrorResponse("registerPushToken", responseCode, conn);

			}
		} catch (Exception e) {
			return handleException(e);
		} finally {
			close();
		}
	}

	/**
	 * The response body is ignored; success carries no data.
	 */
	private ServerResponse handleRegisterPushTokenOk(String inputDataString) throws JSONException {
		return new ServerResponse();
	}
}
