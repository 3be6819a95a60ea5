/*
 * Converts contacts to and from JSON arrays. toJsonArray writes one object per contact with the
 * name fields and msisdn. fromJsonArray builds a Contact from each object, then drops data
 * according to the contact's status.
 */
package unnamed;

import com.obnezo.sdk.data.Capability;
import com.obnezo.sdk.data.Contact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactJsonMapper extends JsonUtils {
    public JSONArray toJsonArray(Collection<Contact> collection) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (Contact contact : collection) {
            JSONObject jsonObject = new JSONObject();
            String firstName = contact.firstName;
            // Null or empty names are left out of the object rather than written as empty strings;
            // msisdn below is put without that check.
            if (firstName != null && firstName.length() > 0) {
                jsonObject.put("firstname", contact.firstName);
            }
            String lastName = contact.lastName;
            if (lastName != null && lastName.length() > 0) {
                jsonObject.put("lastname", contact.lastName);
            }
            jsonObject.put("msisdn", contact.mobileNumber);
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    public List<Contact> fromJsonArray(JSONArray jsonArray) throws JSONException {
        ArrayList contacts = new ArrayList();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            // getJSONObject throws JSONException when an element is not an object, and getLong
            // does the same when modified_at is missing; either aborts the whole list, while the
            // other fields are read as optional.
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Set<Capability> capabilities = Capability.parseCapabilities(jsonObject.optString("capabilities"), true);
            // A color that parseColorOrDefault cannot read becomes 0, and avatar_url goes through
            // parseUriOrNull before reaching the constructor.
            Contact contact = new Contact(optStringOrNull("id", jsonObject, false), Contact.Status.getStatus(optStringOrNull("status", jsonObject, false)), optStringOrNull("firstname", jsonObject, true), optStringOrNull("lastname", jsonObject, true), optStringOrNull("msisdn", jsonObject, false), CommonUtils3.parseUriOrNull(optStringOrNull("avatar_url", jsonObject, false)), jsonObject.getLong("modified_at"), false, optStringOrNull("country", jsonObject, false), optStringOrNull("language", jsonObject, false), optStringOrNull("email", jsonObject, false), CommonUtils3.parseColorOrDefault(optString("color", jsonObject, null, true), 0), capabilities);
            // Only CONFIRMED contacts keep their capabilities, and DELETED contacts also lose
            // their mobile number, so a DELETED entry comes back with no capabilities and a null
            // mobileNumber.
            if (contact.status != Contact.Status.CONFIRMED) {
                contact.capabilities.clear();
            }
            if (contact.status == Contact.Status.DELETED) {
                contact.mobileNumber = null;
            }
            contacts.add(contact);
        }
        return contacts;
    }
}
