/*
 * Parses a JSON string and keeps its countryCode member.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class CountryCodeHolder {

    public final String countryCode;

    public CountryCodeHolder(String json) throws JSONException {
        final JSONObject data = new JSONObject(json);
        // optString does not throw when the key is missing; only malformed JSON throws from this
        // constructor.
        countryCode = data.optString("countryCode");
    }
}
