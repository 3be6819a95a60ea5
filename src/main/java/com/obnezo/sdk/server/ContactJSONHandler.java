package com.obnezo.sdk.server;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.ContactPresence;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.util.JSONHandler;
import com.obnezo.sdk.util.SdkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactJSONHandler extends JSONHandler {

    private static final String TAG = "idtm_ContactJSONHandler";

    public ContactJSONHandler() {

    }

    /**
     * Parse a JSONArray of contacts into a java list
     * @param contactsArrayObj JSONArray where each element is a JSONObject representing one Contact
     * @return List of contacts
     * @throws JSONException
     */
    public final List<Contact> parseContacts(JSONArray contactsArrayObj) throws JSONException{
        // One element that is not an object, or that fails in parseContact, throws and discards
        // the whole list.
        List<Contact> contacts = new ArrayList<>();
        for (int i = 0, len = contactsArrayObj.length(); i < len; i++) {
            Contact contact = parseContact(contactsArrayObj.getJSONObject(i));
            contacts.add(contact);
        }
        return contacts;
    }

    /**
     * Creates a Contact object from the contact JSONObject
     * @param contactObj JSONObject representing one contact
     * @return Contact
     * @throws JSONException
     */
    public final Contact parseContact(JSONObject contactObj) throws JSONException {
        // Stays 0 when the color is missing or empty, or when Color.parseColor rejects it, so a
        // bad color never fails the contact. For example, "#FF0000" parses to 0xFFFF0000.
        int color = 0;
        try {
            String colorString = getString("color", contactObj);
            if (!TextUtils.isEmpty(colorString)) {
                color = Color.parseColor(colorString);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "ignored illegal color attribute received from the backend", e);
        }

        // modified_at is read with getLong, so a missing or non-numeric value throws JSONException
        // for this contact.
        Contact contact = new Contact(getString("id", contactObj),
                Contact.Status.getStatus(getString("status", contactObj)),
                getString("firstname", contactObj, true),
                getString("lastname", contactObj, true),
                getString("msisdn", contactObj),
                getString("avatar_url", contactObj),
                contactObj.getLong("modified_at"),
                false,
                getString("country", contactObj),
                getString("language", contactObj),
                getString("email", contactObj),
                color);

        return contact;
    }

    /**
     * Creates Presence object from the contact JSONObject
     * @param presenceObj JSONObject containing a contact's presence
     * @return ContactPresence
     * @throws JSONException
     */
    private ContactPresence parsePresence(JSONObject presenceObj) throws JSONException {
        ContactPresence presence = new ContactPresence();
        presence.status = ContactPresence.getPresenceStatus(getString("status", presenceObj));
        presence.modifiedOn = SdkUtils.parseLongValue(getString("last_update", presenceObj), 0);
        return presence;
    }

    /**
     * Parse the message deliveries.
     * @param jsonMessageDeliveries The message deliveries json
     * @return The List of message deliveries with resolution times.
     */
    public final List<MessageDelivery> parseMessageDeliveries(JSONObject jsonMessageDeliveries) throws JSONException {
        List<MessageDelivery> messageDeliveries = new ArrayList<MessageDelivery>();
        Iterator<String> keys = jsonMessageDeliveries.keys();
        // Captured once, so every entry from one response shares the same resolution time.
        long resolutionTime = System.currentTimeMillis();

        while (keys.hasNext()) {
            String mobile = keys.next();
            // Entries with an empty key are skipped. The result follows the order of keys(), not
            // the order in which the numbers were requested.
            if (!TextUtils.isEmpty(mobile)) {
                String delivery = jsonMessageDeliveries.getString(mobile);
                messageDeliveries.add(new MessageDelivery(mobile, MessageDelivery.getDeliveryVia(delivery), resolutionTime));
            }
        }
        return messageDeliveries;
    }

    /**
     * Converts a list of Contact to a JSONArray of firstname, lastname and msisdn
     * @param contacts collection of contacts to be included
     * @return JSONArray
     * @throws JSONException if any error occurs
     */
    public final JSONArray contactsToJSONArray(Collection<Contact> contacts) throws JSONException {
        JSONArray contactArray = new JSONArray();
        for (Contact c : contacts) {
            contactArray.put(contactToJSONObject(c));
        }
        return contactArray;
    }

    private JSONObject contactToJSONObject(Contact contact) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // Null or empty names are omitted. msisdn is always put, but org.json drops the key when
        // the value is null.
        if (contact.firstName != null && contact.firstName.length() > 0) {
            jsonObject.put("firstname", contact.firstName);
        }

        if (contact.lastName != null && contact.lastName.length() > 0) {
            jsonObject.put("lastname", contact.lastName);
        }

        jsonObject.put("msisdn", contact.mobileNumber);
        return jsonObject;
    }

}
