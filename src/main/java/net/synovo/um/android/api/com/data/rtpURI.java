package net.synovo.um.android.api.com.data;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * One entry of the "rtpUris" array of an RTP call attempt: the media address to use for the
 * call ("uri") and whatever else the server sends with it, kept by name.
 */
public class rtpURI {
	public String uri = "";
	public final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

	public rtpURI(JSONObject json) {
		if (json == null) {
			return;
		}
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			values.put(key, json.optString(key, ""));
		}
		uri = json.optString("uri", json.optString("rtpUri", ""));
	}

	public String toString() {
		StringBuilder ret = new StringBuilder("rtpURI:\n");
		for (java.util.Map.Entry<String, String> e : values.entrySet()) {
			ret.append("   ").append(e.getKey()).append(":").append(e.getValue()).append("\n");
		}
		return ret.toString();
	}
}
