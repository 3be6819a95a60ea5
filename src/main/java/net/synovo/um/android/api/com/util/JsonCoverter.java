/*
 * Turns JSON text into plain Java collections by recursion: jsonString2Map builds a HashMap from
 * an object and jsonArray2List builds a List from an array, each calling the other for nested
 * arrays and objects. Nested objects are serialized with toString and parsed again.
 */
package net.synovo.um.android.api.com.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCoverter {
	public static HashMap<String, Object> jsonString2Map(String jsonString) throws JSONException {
		// HashMap does not keep the JSON key order.
		HashMap<String, Object> jsonHashMap = new HashMap<String, Object>();

		JSONObject json = new JSONObject(jsonString);
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.get(key);
			Logger.log("JsonConverter:Key:"+key, Logger.LOG_DEBUG);
			if (value instanceof JSONObject) {
				Logger.log("JsonConverter:Incoming value is of JSONObject", Logger.LOG_DEBUG);
				jsonHashMap.put(key, jsonString2Map(value.toString()));
			} else if (value instanceof JSONArray) {
				jsonHashMap.put(key, jsonArray2List(json.getJSONArray(key)));
			} else {
				// Scalars inside an object become strings, so 5 becomes "5" and JSON null becomes
				// "null", while jsonArray2List keeps array scalars as their original objects.
				jsonHashMap.put(key, value.toString());
			}
		}
		return jsonHashMap;
	}

	public static List<Object> jsonArray2List(JSONArray jsonArray) throws JSONException {
			Logger.log("JsonConverter:Incoming value is of JSONArray", Logger.LOG_DEBUG);
		  List<Object> jsonList = new ArrayList<Object>();
		  for (int f = 0; f < jsonArray.length(); f++) {
		    if (jsonArray.opt(f) instanceof JSONObject) {
		      jsonList.add(jsonString2Map(jsonArray.opt(f).toString()));
		    } else if (jsonArray.opt(f) instanceof JSONArray) {
		        jsonList.add(jsonArray2List((JSONArray) jsonArray.opt(f)));
		      } else {
		        jsonList.add(jsonArray.opt(f));
		      }
		    }
		  return jsonList;
		}

}
