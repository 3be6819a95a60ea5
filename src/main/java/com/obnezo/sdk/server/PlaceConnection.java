/*
 * Sends authenticated GET requests for a place search around a latitude/longitude and for one
 * place's details, and returns the parsed Place data in a ServerResponse. Each method checks its
 * arguments, builds the URL from serverUrl and opens a connection with the inherited factory. It
 * then adds the bearer token and either parses a 200 body through PlaceJSONHandler or passes any
 * other status to handleErrorResponse. Failures come back as a ServerResponse carrying a
 * ServiceError instead of being thrown, and close() in finally releases the conn and in fields
 * shared with ServerConnection.
 */
package com.obnezo.sdk.server;

import android.net.Uri;
import android.text.TextUtils;

import com.obnezo.sdk.data.Place;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceConnection extends ServerConnection {
	private static final String TAG = "idtm_" + PlaceConnection.class.getSimpleName();

	private PlaceJSONHandler placeJsonHandler = new PlaceJSONHandler();

	public PlaceConnection(String baseUrl, String userAgent) {
		super(baseUrl, TAG, userAgent);
	}

	/**
	 * Get a list of places relative to an origin defined by lat/lng. If keywords
	 * are provided, they are sent as the query parameter.
	 * 
	 * HTTP GET /search/places?lat=$lat&lng=$lng
	 */
	public ServerResponse getPlaces(OAuthData data, double lat, double lng, String keywords) {
		// Argument problems are reported before any network work is done.
		if (data == null) {
			return createInvalidArgumentResponse("Data cannot be null");
		}

		if (!data.containsToken()) {
			return createAuthErrorResponse("Missing access token");
		}

		try {
			// Uri.Builder percent-encodes each path segment and query value, so keywords with
			// spaces or '&' stay one parameter; e.g. lat 52.5, lng 13.4 and keywords "cafe" add
			// /search/places?lat=52.5&lng=13.4&query=cafe to serverUrl's path.
			Uri.Builder builder = Uri.parse(serverUrl).buildUpon();
			builder.appendPath("search").appendPath("places").appendQueryParameter("lat", String.valueOf(lat))
					.appendQueryParameter("lng", String.valueOf(lng));
			// Null or empty keywords leave the query parameter out entirely.
			if (keywords != null && keywords.length() != 0) {
				builder.appendQueryParameter("query", keywords);
			}
			Uri uri = builder.build();

			conn = createGetConnection(uri.toString(), TIMEOUT_READ, TIMEOUT_CONNECT);
			// Request headers must be set before connect(); HttpURLConnection rejects new request
			// properties once connected.
			setSessionToken(conn, data);
			logAsCurlRequest(null);
			// Taken before connect so the logged duration covers connecting and reading the body.
			long startTime = System.currentTimeMillis();
			conn.connect();
			int responseCode = conn.getResponseCode();
			// Only 200 counts as success; any other code, including other 2xx codes, is mapped by
			// handleErrorResponse.
			switch (responseCode) {
			case HttpURLConnection.HTTP_OK:
				in = conn.getInputStream();
				String inDataString = readInputStream(in);
				logHttpRequest(responseCode, startTime, inDataString);
				// A body that is not a JSON array throws JSONException, which the catch below
				// turns into an error response through handleException.
				return handleGetPlacesOk(inDataString);

			default:
				logHttpRequest(responseCode, startTime, null);
				return handleErrorResponse("getPlaces", responseCode, conn);
			}
		} catch (Exception e) {
			return handleException(e);
		} finally {
			// Runs on every exit from the try, including the returns inside the switch, so the
			// stream and connection are released each time.
			close();
		}
	}

	/**
	 * Get the details for a place.
	 * 
	 * HTTP GET /search/places/$place_id
	 */
	public ServerResponse getPlaceDetail(OAuthData data, String placeId) {
		if (data == null) {
			return createInvalidArgumentResponse("Data cannot be null");
		}

		if (!data.containsToken()) {
			return createAuthErrorResponse("Missing access token");
		}

		// TextUtils.isEmpty covers both null and "", so no request is made without an id.
		if (TextUtils.isEmpty(placeId)) {
			return createInvalidArgumentResponse("referenceId cannot be null or empty");
		}

		Uri uri = Uri.parse(serverUrl);
		// The id is appended as one encoded path segment, so a '/' inside it does not add another
		// path level.
		uri = uri.buildUpon().appendPath("search").appendPath("places").appendPath(placeId).build();

		try {
			conn = createGetConnection(uri.toString(), TIMEOUT_READ, TIMEOUT_CONNECT);
			setSessionToken(conn, data);
			logAsCurlRequest(null);
			long startTime = System.currentTimeMillis();
			conn.connect();
			int responseCode = conn.getResponseCode();
			switch (responseCode) {
			case HttpURLConnection.HTTP_OK:
				in = conn.getInputStream();
				String inDataString = readInputStream(in);
				logHttpRequest(responseCode, startTime, inDataString);
				// Expects a single JSON object, unlike getPlaces, which expects an array.
				return handleGetPlaceDetailOk(inDataString);

			default:
				logHttpRequest(responseCode, startTime, null);
				return handleErrorResponse("getPlaceDetail", responseCode, conn);
			}
		} catch (Exception e) {
			return handleException(e);
		} finally {
			close();
		}
	}

	/**
	 * An empty array yields an empty list, which is still stored under KEY_PLACES because put only
	 * skips null values.
	 */
	private ServerResponse handleGetPlacesOk(String inDataString) throws JSONException {
		ServerResponse sr = new ServerResponse();
		JSONArray jsonArray = new JSONArray(inDataString);
		List<Place> places = placeJsonHandler.parsePlaces(jsonArray);
		sr.put(ServerResponse.KEY_PLACES, places);
		return sr;
	}

	private ServerResponse handleGetPlaceDetailOk(String inDataString) throws JSONException {
		ServerResponse sr = new ServerResponse();
		JSONObject jsonObject = new JSONObject(inDataString);
		Place place = placeJsonHandler.parsePlace(jsonObject);
		sr.put(ServerResponse.KEY_PLACE, place);
		return sr;
	}

}
