/*
 * Holds a set of field names and can copy itself, compare by contents and serialize to JSON.
 * toJsonObject writes only names that appear in geoFields, each mapped to false. Names outside
 * that list, including those only in adFields, are left out.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyFieldSet {
    public static String[] geoFields = {"city", "country", "dma", "ip_address", "lat_lng", "region"};
    public static String[] adFields = {"adid", "city", "ip_address", "lat_lng"};
    public Set<String> fields = new HashSet<>();

    public static PrivacyFieldSet copy(PrivacyFieldSet origin) {
        PrivacyFieldSet copy = new PrivacyFieldSet();
        for (String field : origin.fields) {
            copy.fields.add(field);
        }
        return copy;
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        if (fields.isEmpty()) {
            return jsonObject;
        }
        // Example: fields {adid, city} gives {"city":false}, because adid is not in geoFields.
        for (String field : geoFields) {
            if (fields.contains(field)) {
                try {
                    jsonObject.put(field,false);
                } catch (JSONException e) {
                    e.toString();
                }
            }
        }
        return jsonObject;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Uses exact class comparison, so a subclass instance never equals a PrivacyFieldSet.
        if (PrivacyFieldSet.class != obj.getClass()) return false;
        PrivacyFieldSet that = (PrivacyFieldSet) obj;
        return that.fields.equals(this.fields);
    }
}
