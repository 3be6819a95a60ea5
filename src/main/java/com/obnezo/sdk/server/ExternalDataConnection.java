/*
 * Fetches per-number external data from profile/external/<externalId>/<numbers joined by commas>
 * and turns the JSON reply into ExternalData entries. The external id is fixed at construction, so
 * one instance serves one id. Each call checks data, the token and the number list, then sends a
 * GET and passes a 200 body to handleGetExternalDataOk. Other statuses and exceptions go to the
 * inherited error handlers, and close() in finally runs after every attempt.
 */
package com.obnezo.sdk.server;

import android.net.Uri;
import android.text.TextUtils;

import com.obnezo.sdk.data.ExternalData;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExternalDataConnection extends ServerConnection {

	private static final String TAG = "idtm_ExternalDataConnection";

	/**
	 * Set from the constructor's requestId argument and used as the path segment that follows
	 * external.
	 */
	private String externalId;

	public ExternalDataConnection(String serverUrl, String requestId, String clientVersion) {
		super(serverUrl, TAG, clientVersion);
		this.externalId = requestId;
	}

	public final ServerResponse getExternalData(OAuthData data, List<String> mobileNumbers){

		if (data == null) {
			return createInvalidArgumentResponse("data cannot be null");
		}

		if (!data.containsToken()) {
			return createAuthErrorResponse("Missing access token");
		}

		if (mobileNumbers == null || mobileNumbers.size() == 0) {
			return createInvalidArgumentResponse("Mobile number list cannot be null or empty");
		}

		ServerResponse response;
		try {
			// The numbers are joined into one percent-encoded segment, e.g. ["1","2"] becomes
			// .../external/<externalId>/1%2C2.
			Uri.Builder uriBuilder= Uri.parse(serverUrl)
					.buildUpon()
					.appendPath("profile")
					.appendPath("external")
					.appendPath(externalId)
					.appendPath(TextUtils.join(",",mobileNumbers));

			conn = createGetConnection(uriBuilder.build().toString(), 30000, 5000);
			setSessionToken(conn, data);

			logAsCurlRequest(null);
			long startTimeMs = System.currentTimeMillis();

			conn.connect();
			int code = conn.getResponseCode();

			switch (code) {
				case HttpURLConnection.HTTP_OK:
					in = conn.getInputStream();
					String objectStr = readInputStream(in);
					logHttpRequest(code, startTimeMs, objectStr);
					response = handleGetExternalDataOk(objectStr);
					break;

				default:
					logHttpRequest(code, startTimeMs, null);
					response = handleErrorResponse("getExternalData", code, conn);
			}
		} catch (Exception e) {
			response = handleException(e);
		} finally {
			close();
		}

		return response;
	}

	private ServerResponse handleGetExternalDataOk(String objectStr) throws JSONException {
		List<ExternalData> externalData = parseExternalData(new JSONObject(objectStr));

		ServerResponse response = new ServerResponse();
		response.put("externaldata", externalData);

		return response;
	}

	/**
	 * Every top-level key yields one ExternalData, all stamped with the same resolution time. Its
	 * data map is filled from the nested object only when containsKeyValue accepts the key;
	 * otherwise the entry is still added with its data as constructed.
	 */
	public final List<ExternalData> parseExternalData(JSONObject jsonExternalData) throws JSONException {
		List<ExternalData> listExternalData = new ArrayList<>();

		long resolutionTime = System.currentTimeMillis();

		Iterator<String> mobileList = jsonExternalData.keys();

		while (mobileList.hasNext()) {
			String mobile = mobileList.next();

			ExternalData extData = new ExternalData(mobile,resolutionTime);
			if (containsKeyValue(jsonExternalData, mobile)) {
				jsonToMap(jsonExternalData.getJSONObject(mobile), extData.data);
			}

			listExternalData.add(extData);
		}

		return listExternalData;
	}
}
