/*
 * Sends contact-related profile requests to one server URL. The requests cover delivery-method
 * lookups by mobile number, contact fetches, blocking and unblocking, and reading, adding and
 * removing favorites. Every public method follows the same sequence. It validates its arguments
 * and the token, builds a path under "profile" with Uri.Builder, opens a GET, POST or DELETE
 * connection and attaches the session token. It may write a JSON body, then sends HTTP 200 to a
 * private handle...Ok parser and any other status to handleErrorResponse. The connection and its
 * streams live in the inherited fields conn, in and out, so calls on one instance must not
 * overlap.
 */
package com.obnezo.sdk.server;

import android.net.Uri;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageDelivery;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactConnection extends ServerConnection {

    private static final String TAG = "idtm_ContactConnection";

    /**
     * One handler serves every call: it parses the OK bodies and builds the request body for
     * setNewContactsAsFavorites, and its own class declares no instance fields.
     */
    private ContactJSONHandler contactHandler = new ContactJSONHandler();


    /**
     * The profile segments built by each request are appended after whatever path serverUrl
     * already has.
     */
    public ContactConnection(String serverUrl, String clientVersion) {
        super(serverUrl, TAG, clientVersion);
    }

    /**
     * Retrieve the message delivery option for the provided mobile numbers.
     * @return ServerResponse. Key : "messagedeliveries",   Type : List&lt;MessageDelivery&gt;
     */
    public final ServerResponse getMessageDeliveries(OAuthData data,
                                               List<String> contacts) {

        // Here the argument checks run before the token check, so an empty number list combined
        // with a tokenless data object yields an invalid-argument response, not an auth error.
        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null");
        }

        if (contacts == null || contacts.isEmpty()) {
            return createInvalidArgumentResponse("Mobilenumber list cannot be null or empty");
        }

        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }

        ServerResponse response = null;
        try {
            // appendPath percent-encodes its segment, so the comma-joined numbers travel as one
            // segment: ["+111","+222"] becomes profile/%2B111%2C%2B222/deliverymethod after the
            // server URL's own path.
            Uri.Builder uriBuilder= Uri.parse(serverUrl)
                    .buildUpon()
                    .appendPath("profile")
                    .appendPath(TextUtils.join(",", contacts))
                    .appendPath("deliverymethod");

            // Stored in the inherited conn field, which the following calls and the finally
            // block's close() all use.
            conn = createGetConnection(uriBuilder.build().toString(), 30000, 5000);
            // Runs before connect() and before any body is written, while conn can still be
            // configured.
            setSessionToken(conn, data);


            // null marks a request that carries no body.
            logAsCurlRequest(null);

            // Captured just before the request goes out and handed to logHttpRequest together with
            // the status code in both branches.
            long startTimeMs = System.currentTimeMillis();

            conn.connect();


            // getResponseCode waits for the status line and throws IOException on network failure,
            // which the catch below turns into a response.
            int code = conn.getResponseCode();

            // Only 200 counts as success; 201, 204 or any other status goes to
            // handleErrorResponse.
            switch (code) {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String objectStr = readInputStream(in);
                    logHttpRequest(code, startTimeMs, objectStr);
                    // The body must be a JSON object keyed by mobile number; a malformed body
                    // throws JSONException, which the catch handles.
                    response = handleGetMessageDeliveriesOk(objectStr);
                    break;
                default:
                    logHttpRequest(code, startTimeMs, null);
                    // The string argument labels the failed operation; no body is logged on this
                    // path.
                    response = handleErrorResponse("getMessageDelivery", code, conn);
            }
        } catch (Exception e) {
            // Catches everything thrown after validation, including JSON failures from the Ok
            // handlers, so the method returns a ServerResponse instead of throwing.
            response = handleException(e);
        } finally {
            // Runs on every path through the try, including returns made inside it.
            close();
        }
        return response;
    }

    /**
     * Get information about our user's contacts
     * @param data OAuthData
     * @param userIds list of user IDs to request information about. Null :  will get all user data for all contacts.
     * @return ServerResponse. Key : "contacts",   Type : List&lt;Contact&gt;
     */
    public final ServerResponse getContacts(OAuthData data, List<String> userIds) {

        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null.");
        }

        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }

        // An empty list is rejected rather than treated like null, so only null requests every
        // contact; unlike getMessageDeliveries, this check comes after the token check.
        if (userIds != null && userIds.size() == 0) {
            return createInvalidArgumentResponse("userIds cannot be empty, at least one value must be provided");
        }

        ServerResponse response = null;

        try {
            String url = null;

            // Two URL shapes: profile/contacts/<ids as one encoded segment> for a selection, or
            // profile/contacts for all; e.g. ["u1","u2"] gives profile/contacts/u1%2Cu2.
            if (userIds != null) {
                url = Uri.parse(serverUrl)
                        .buildUpon()
                        .appendPath("profile")
                        .appendPath("contacts")
                        .appendPath(TextUtils.join(",", userIds))
                        .build().toString();
            } else {
                url = Uri.parse(serverUrl)
                        .buildUpon()
                        .appendPath("profile")
                        .appendPath("contacts")
                        .build().toString();
            }

            conn = createGetConnection(url, 30000, 5000);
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
                    // The body must be a top-level JSON array of contact objects; parseContact
                    // reads modified_at with getLong, so one contact lacking it fails the whole
                    // call through the catch instead of being skipped.
                    response = handleGetContactsOk(objectStr);
                    break;
                default:
                    logHttpRequest(code, startTimeMs, null);
                    response = handleErrorResponse("getInvalidContacts", code, conn);
            }
        } catch (Exception e) {
            response = handleException(e);
        } finally {
            close();
        }

        return response;
    }

    /**
     * Add a contact to blocked list
     * @param data OAuthData
     * @param contactId id of the contact to block
     * @return ServerResponse
     */
    public final ServerResponse block(OAuthData data,
                                            String contactId) {

        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null.");
        }

        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }

        // TextUtils.isEmpty covers both null and "", so no request is ever made to the bare
        // profile/blocked path.
        if ((TextUtils.isEmpty(contactId))) {
            return createInvalidArgumentResponse("ContactId cannot not be null or empty");
        }

        ServerResponse response = null;

        try {
            // The contact id is the only payload: it becomes the last path segment,
            // percent-encoded by appendPath.
            Uri.Builder uriBuilder= Uri.parse(serverUrl)
                    .buildUpon()
                    .appendPath("profile")
                    .appendPath("blocked")
                    .appendPath(contactId);

            conn = createJSONPostConnection(uriBuilder.build().toString(), 30000, 5000);
            setSessionToken(conn, data);

            // The POST still writes a body, but it is zero bytes long; the server learns the
            // contact from the path alone.
            String jsonData = "";

            logAsCurlRequest(jsonData);

            long startTimeMs = System.currentTimeMillis();

            // getOutputStream implicitly connects the HttpURLConnection, so the body is sent
            // before getResponseCode, and the later connect() call is ignored by the
            // already-connected connection.
            out = conn.getOutputStream();
            out.write(jsonData.getBytes("UTF-8"));
            out.close();

            conn.connect();

            int code = conn.getResponseCode();

            switch (code) {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String objectStr = readInputStream(in);
                    logHttpRequest(code, startTimeMs, objectStr);

                    // The body is read and logged, but handleBlockOk ignores it; success is a
                    // fresh ServerResponse with nothing put into it.
                    response = handleBlockOk(objectStr);
                    break;
                default:
                    logHttpRequest(code, startTimeMs, null);
                    response = handleErrorResponse("Block", code, conn);
            }

        } catch (Exception e) {
            response = handleException(e);
        } finally {
            close();
        }

        return response;
    }

     /**
     * Remove a contact from blocked list
     * @param data OAuthData
     * @param contactId id of the contact to unblock
     * @return ServerResponse
     */
    public final ServerResponse unblock(OAuthData data,
                                  String contactId) {

        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null.");
        }

        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }

        // Uses the same null-or-empty rule as block, so no DELETE is ever sent to the bare
        // blocked-list path.
        if ((TextUtils.isEmpty(contactId))) {
            return createInvalidArgumentResponse("contactId cannot not be null or empty");
        }

        ServerResponse response = null;

        try {
            Uri.Builder uriBuilder= Uri.parse(serverUrl)
                    .buildUpon()
                    .appendPath("profile")
                    .appendPath("blocked")
                    .appendPath(contactId);

            // The path is the same as in block; only the method, DELETE instead of POST, decides
            // whether the contact leaves or joins the blocked list.
            conn = createDeleteConnection(uriBuilder.build().toString(), 30000, 5000);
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

                    response = handleUnblockOk(objectStr);
                    break;
                default:
                    logHttpRequest(code, startTimeMs, null);
                    response = handleErrorResponse("Unblock", code, conn);
            }

        } catch (Exception e) {
            response = handleException(e);
        } finally {
            close();
        }

        return response;
    }

    /**
     * Returns all contacts the current user has blocked
     * @param data OAuthData
     * @return ServerResponse. Key : "contactids",   Type : List&lt;String&gt; - ids of blocked contacts
     */
    public final ServerResponse getBlockedContacts(OAuthData data) {

        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null");
        }

        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }

        ServerResponse response = null;
        try {
            // Without an id segment this path reads the whole blocked list; block and unblock
            // append an id to the same path.
            Uri.Builder uriBuilder= Uri.parse(serverUrl)
                    .buildUpon()
                    .appendPath("profile")
                    .appendPath("blocked");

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
                    // The body must be a JSON array of ids; getString coerces each element, so
                    // ["a", 7] yields "a" and "7" under contactids.
                    response = handleGetBlockedContactsOk(objectStr);
                    break;
                default:
                    logHttpRequest(code, startTimeMs, null);
                    response = handleErrorResponse("getBlockedContacts", code, conn);
            }
        } catch (Exception e) {
            response = handleException(e);
        } finally {
            close();
        }
        return response;
    }

    /**
     * Get the current favorite contacts
     *
     * @param data OAuthData
     * @return ServerResponse. Key : "contactids",   Type : List&lt;String&gt;
     */
    @NonNull
    public final ServerResponse getFavoriteContacts(OAuthData data) {

        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null");
        }

        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }

        ServerResponse response = null;
        try {

            // GET on profile/favorites; the add and remove methods reuse this path with POST and
            // DELETE.
            Uri.Builder uriBuilder= Uri.parse(serverUrl)
                    .buildUpon()
                    .appendPath("profile")
                    .appendPath("favorites");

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
                    // The body is parsed exactly like the blocked list: a JSON array of ids stored
                    // under contactids.
                    response = handleGetFavoriteContactsOk(objectStr);
                    break;
                default:
                    logHttpRequest(code, startTimeMs, null);
                    response = handleErrorResponse("getFavoriteContacts", code, conn);
            }
        } catch (Exception e) {
            response = handleException(e);
        } finally {
            close();
        }
        return response;
    }

    /**
     * Register existing contacts as favorites
     * @param data OAuthData
     * @param contactIds ids of the contacts to set as favorite
     * @return ServerResponse. Key : "contactids",   Type : List&lt;String&gt;
     */
    @NonNull
    public final ServerResponse setExistingContactsAsFavorites(@NonNull OAuthData data, @NonNull Collection<String> contactIds){

        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null.");
        }

        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }

        // Null and empty both fail here, before any JSON is built or any connection is opened.
        if (contactIds == null || contactIds.size() == 0) {
            return createInvalidArgumentResponse("contact list cannot not be null or empty");
        }

        ServerResponse response = null;
        try {
            String url = Uri.parse(serverUrl)
                    .buildUpon()
                    .appendPath("profile")
                    .appendPath("favorites")
                    .build().toString();
            String postData = null;

            // user_ids is a single comma-joined string, not a JSON array: ids a and b give
            // {"user_ids":"a,b"}, duplicates are kept and the order follows the collection's
            // iterator.
            try {
                JSONObject idContainer = new JSONObject();
                idContainer.put("user_ids", TextUtils.join(",", contactIds));
                postData = idContainer.toString();
            } catch (JSONException e) {
                // This return sits inside the outer try, so finally still calls close() even
                // though no connection was opened.
                return createInternalErrorResponse(e);
            }

            conn = createJSONPostConnection(url, 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(postData);

            long startTimeMs = System.currentTimeMillis();

            // Writing through getOutputStream opens the connection, so this must happen before
            // getResponseCode; connect() afterwards has no further effect.
            out = conn.getOutputStream();
            out.write(postData.getBytes("UTF-8"));
            out.close();

            conn.connect();


            int code = conn.getResponseCode();

            switch (code) {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String objectStr = readInputStream(in);
                    logHttpRequest(code, startTimeMs, objectStr);
                    // A 200 reply must be a JSON array of ids, which is returned under contactids.
                    response = handleSetExistingContactsAsFavoritesOk(objectStr);
                    break;
                default:
                    logHttpRequest(code, startTimeMs, null);
                    response = handleErrorResponse("setExistingContactsAsFavorites", code, conn);
            }
        } catch (Exception e) {
            response = handleException(e);
        } finally {
            close();
        }

        return response;
    }

    /**
     * Set the given {@link Contact} as favorite
     *
     * @param data    {@link OAuthData}
     * @param contactList    the list of contacts to set as favorite
     * @return {@link ServerResponse}
     */
    @NonNull
    public final ServerResponse setNewContactsAsFavorites(@NonNull OAuthData data, @NonNull Collection<Contact> contactList){

        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null.");
        }

        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }

        if (contactList == null || contactList.size() == 0) {
            return createInvalidArgumentResponse("contact list cannot not be null or empty");
        }

        ServerResponse response = null;
        try {
            String url = Uri.parse(serverUrl)
                    .buildUpon()
                    .appendPath("profile")
                    .appendPath("favorites")
                    .build().toString();
            String postData = null;

            try {
                JSONObject idContainer = new JSONObject();
                // Each Contact becomes an object with firstname, lastname and msisdn, with names
                // left out when null or empty; e.g. first name Ann, an empty last name and number
                // 555 give {"firstname":"Ann","msisdn":"555"}.
                JSONArray contactArray = contactHandler.contactsToJSONArray(contactList);
                idContainer.put("contacts", contactArray);
                // full_profiles is always true here, while the id-based variant sends only
                // user_ids.
                idContainer.put("full_profiles", true);
                postData = idContainer.toString();
            } catch (JSONException e) {
                return createInternalErrorResponse(e);
            }

            conn = createJSONPostConnection(url, 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(postData);

            long startTimeMs = System.currentTimeMillis();

            out = conn.getOutputStream();
            out.write(postData.getBytes("UTF-8"));
            out.close();

            conn.connect();


            int code = conn.getResponseCode();

            switch (code) {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String objectStr = readInputStream(in);
                    logHttpRequest(code, startTimeMs, objectStr);
                    // The reply is parsed into full Contact objects under contacts, not into ids
                    // under contactids.
                    response = handleSetNewContactsAsFavoritesOk(objectStr);
                    break;
                default:
                    logHttpRequest(code, startTimeMs, null);
                    response = handleErrorResponse("setNewContactsAsFavorites", code, conn);
            }
        } catch (Exception e) {
            response = handleException(e);
        } finally {
            close();
        }

        return response;
    }


    /**
     * Remove the provided contacts from favorites
     *
     * @param data OAuthData
     * @param contactIds ids of the contacts to remove from favorites
     * @return ServerResponse
     */
    @NonNull
    public final ServerResponse unFavoriteContacts(OAuthData data, @NonNull Collection<String> contactIds){

        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null.");
        }

        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }

        if (contactIds == null || contactIds.size() == 0) {
            return createInvalidArgumentResponse("contactId list cannot not be null or empty");
        }

        ServerResponse response = null;

        try {
            Uri.Builder uriBuilder= Uri.parse(serverUrl)
                    .buildUpon()
                    .appendPath("profile")
                    .appendPath("favorites");

            // This is the same user_ids body as in setExistingContactsAsFavorites, but it is sent
            // with DELETE.
            String postData = null;

            try {
                JSONObject idContainer = new JSONObject();
                idContainer.put("user_ids", TextUtils.join(",", contactIds));
                postData = idContainer.toString();
            } catch (JSONException e) {
                return createInternalErrorResponse(e);
            }

            conn = createDeleteConnection(uriBuilder.build().toString(), 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(postData);

            long startTimeMs = System.currentTimeMillis();

            // DELETE request carrying a JSON body
            conn.setDoOutput(true);
            // These headers must be set before getOutputStream below, because that call opens the
            // connection and headers can no longer change afterwards.
            conn.setRequestProperty ( "Content-Type", "application/json; charset=utf8");
            conn.setRequestProperty("Accept", "application/json");

            // Only works because setDoOutput(true) was called above; otherwise getOutputStream
            // throws ProtocolException.
            out = conn.getOutputStream();
            out.write(postData.getBytes("UTF-8"));
            out.close();

            conn.connect();

            int code = conn.getResponseCode();

            switch (code) {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String objectStr = readInputStream(in);
                    logHttpRequest(code, startTimeMs, objectStr);
                    response = handleUnfavoriteContactsOk(objectStr);
                    break;
                default:
                    logHttpRequest(code, startTimeMs, null);
                    response = handleErrorResponse("unFavoriteContacts", code, conn);
            }
        } catch (Exception e) {
            response = handleException(e);
        } finally {
            close();
        }

        return response;
    }

    /**
     * parseMessageDeliveries skips empty keys and stamps every entry with one resolution time,
     * taken when parsing starts.
     */
    private ServerResponse handleGetMessageDeliveriesOk(String objectStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(objectStr);
        List<MessageDelivery> contacts = contactHandler.parseMessageDeliveries(jsonObject);

        ServerResponse response = new ServerResponse();
        response.put("messagedeliveries", contacts);
        return response;
    }

    /**
     * The unblock reply carries nothing used: the body is ignored and a fresh ServerResponse
     * signals success.
     */
    private ServerResponse handleUnblockOk(String objectStr) {
        return new ServerResponse();
    }

    private ServerResponse handleBlockOk(String objectStr) {
        return new ServerResponse();
    }

    /**
     * Unlike the delivery lookup, this endpoint returns a bare JSON array, so an object body makes
     * new JSONArray throw JSONException.
     */
    private ServerResponse handleGetContactsOk(String objectStr) throws JSONException {

        ServerResponse response = new ServerResponse();
        JSONArray contactsJsonArray = new JSONArray(objectStr);

        List<Contact> contacts = contactHandler.parseContacts(contactsJsonArray);

        response.put("contacts", contacts);
        return response;
    }

    /**
     * The loop keeps server order and duplicates; an empty array still puts an empty list under
     * contactids.
     */
    private ServerResponse handleGetBlockedContactsOk(String objectStr) throws JSONException {

        ServerResponse response = new ServerResponse();

        JSONArray contactsJsonArray = new JSONArray(objectStr);
        List<String> contacts = new ArrayList<>();

        for (int i=0; i < contactsJsonArray.length(); i++) {
            contacts.add(contactsJsonArray.getString(i));
        }

        response.put("contactids", contacts);
        return response;
    }

    private ServerResponse handleGetFavoriteContactsOk(String objectStr) throws JSONException {
        ServerResponse response = new ServerResponse();

        JSONArray contactsJsonArray = new JSONArray(objectStr);
        List<String> contacts = new ArrayList<>();

        for (int i=0; i < contactsJsonArray.length(); i++) {
            contacts.add(contactsJsonArray.getString(i));
        }

        response.put("contactids", contacts);
        return response;
    }

    /**
     * A 200 reply is parsed the same way as the blocked and favorite id lists.
     */
    private ServerResponse handleSetExistingContactsAsFavoritesOk(String objectStr) throws JSONException{
        ServerResponse response = new ServerResponse();

        JSONArray contactsJsonArray = new JSONArray(objectStr);
        List<String> contacts = new ArrayList<>();

        for (int i=0; i < contactsJsonArray.length(); i++) {
            contacts.add(contactsJsonArray.getString(i));
        }

        response.put("contactids", contacts);
        return response;
    }

    /**
     * An empty reply array still puts an empty list under contacts, so callers can read that key
     * after any 200.
     */
    private ServerResponse handleSetNewContactsAsFavoritesOk(String objectStr) throws JSONException{
        Collection<Contact> contactList = new ArrayList<>();

        ServerResponse response = new ServerResponse();
        JSONArray contactsJsonArray = new JSONArray(objectStr);

        if(contactsJsonArray.length() > 0) {
            contactList.addAll(contactHandler.parseContacts(contactsJsonArray));
        }

        response.put("contacts", contactList);
        return response;
    }

    /**
     * The body is ignored here as in the block handlers; an empty response means the removal
     * succeeded.
     */
    private ServerResponse handleUnfavoriteContactsOk(String objectStr) {
        return new ServerResponse();
    }

}
