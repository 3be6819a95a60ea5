/*
 * Maps place JSON from the server into Place objects, either a single object or an array of them.
 */
package com.obnezo.sdk.server;

import com.obnezo.sdk.data.Place;
import com.obnezo.sdk.util.JSONHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceJSONHandler extends JSONHandler {
	private static final String TAG = "idtm_" + PlaceJSONHandler.class.getSimpleName();

	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String ADDRESS = "address";
	private static final String THUMBNAIL_URL = "thumbnail_url";
	private static final String TYPES = "types";
	private static final String LATITUDE = "lat";
	private static final String LONGITUDE = "lng";
	private static final String REFERENCE = "reference";

	/**
	 * Any element that is not an object, or any place that fails to parse, throws and discards the
	 * whole list.
	 */
	List<Place> parsePlaces(JSONArray jsonArray) throws JSONException {
		List<Place> result = new ArrayList<Place>();
		for (int i = 0; i < jsonArray.length(); ++i) {
			result.add(parsePlace(jsonArray.getJSONObject(i)));
		}
		return result;
	}

	Place parsePlace(JSONObject object) throws JSONException {
		// The id goes through getStringNotEmpty, while the other text fields use the plain
		// getString; both are inherited from JSONHandler.
		String id = getStringNotEmpty(ID, object);
		String name = getString(NAME, object);
		String address = getString(ADDRESS, object);
		// getDouble throws JSONException when lat or lng is missing or not numeric, so both
		// coordinates are required for every place.
		double latitude = object.getDouble(LATITUDE);
		double longitude = object.getDouble(LONGITUDE);
		String reference = getString(REFERENCE, object);
		String types = getString(TYPES, object);
		// Argument order matters here: reference comes before types.
		return new Place(id, name, address, latitude, longitude, reference, types);
	}
}
