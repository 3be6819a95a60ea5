/*
 * HTTP client for contact endpoints under the base URL's profile path: it blocks or unblocks a
 * contact by id and fetches contacts, optionally limited to given ids. It also holds parsers that
 * turn JSON response bodies into ApiResult maps. Each request method checks its inputs, opens a
 * connection through the inherited helpers, adds the authorization header and hands any status
 * other than 200 to handleErrorResponse. Exceptions are converted by classifyException, and
 * closeConnection runs in finally once the input checks have passed. The connection and its
 * streams live in inherited fields, so requests on one instance share that state.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.service.MessagingService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactsConnection extends ApiHttpRequest {
    /**
     * Mapper used by parseContacts and parseContactsArray to turn JSON contact objects into
     * contacts.
     */
    public ContactJsonMapper contactParser;

    public ContactsConnection(String baseUrl, String appId, MessagingService messagingService) {
        super(baseUrl, "app_ContactConnection", appId, messagingService);
        this.contactParser = new ContactJsonMapper();

    }

    /**
     * Reads a JSON array into a list of strings stored under "contactids"; for example, ["a","b"]
     * gives [a, b]. Input that is not a JSON array throws JSONException. parseContactIdResponse
     * and parseContactIdList do the same work.
     */
    public final ApiResult parseContactIds(String input) throws JSONException {
        ApiResult result = new ApiResult();
        JSONArray arr = new JSONArray(input);
        ArrayList<String> contacts = new ArrayList();

        for(int i = 0; i < arr.length(); ++i) {
            contacts.add(arr.getString(i));
        }

        result.put("contactids", contacts);
        return result;
    }

    /**
     * Reads a JSON object that maps contact id to a delivery-via string. Each non-empty key
     * becomes a MessageDelivery, and the list is stored under "messagedeliveries"; for example,
     * {"c1":"v"} gives one delivery for c1.
     */
    public final ApiResult parseMessageDeliveries(String input) throws JSONException {
        JSONObject json = new JSONObject(input);
        ArrayList<MessageDelivery> messageDeliveries = new ArrayList();
        // The timestamp is taken once, before the loop, so every delivery from one response
        // carries the same time.
        long time = System.currentTimeMillis();

        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String contactId = keys.next();
            // JSON allows an empty key. It is skipped rather than turned into a delivery with an
            // empty id.
            if (TextUtils.isEmpty(contactId)) {
                continue;
            }
            messageDeliveries.add(new MessageDelivery(contactId, MessageDelivery.getDeliveryVia(json.getString(contactId)), time));
        }

        ApiResult result = new ApiResult();
        result.put("messagedeliveries", messageDeliveries);
        return result;
    }

    /**
     * Same parsing as parseContactIds: a JSON array of strings stored under "contactids".
     */
    public final ApiResult parseContactIdResponse(String input) throws JSONException {
        ApiResult result = new ApiResult();
        JSONArray arr = new JSONArray(input);
        ArrayList<String> contacts = new ArrayList();

        for(int i = 0; i < arr.length(); ++i) {
            contacts.add(arr.getString(i));
        }

        result.put("contactids", contacts);
        return result;
    }

    /**
     * Parses a JSON array of contact objects into "contacts". An empty array skips the mapper and
     * leaves an empty list.
     */
    public final ApiResult parseContacts(String input) throws JSONException {
        ArrayList contacts = new ArrayList();
        ApiResult result = new ApiResult();
        JSONArray contactsArr = new JSONArray(input);
        if (contactsArr.length() > 0) {
            contacts.addAll(this.contactParser.fromJsonArray(contactsArr));
        }

        result.put("contacts", contacts);
        return result;
    }

    /**
     * Sends a DELETE to profile/blocked/{contactId}. A missing token gives an error result and an
     * empty id a failure result, while success returns an empty ApiResult.
     */
    public ApiResult unblockContact(OptionalString data, String contactId) {
        if (!data.hasValue()) {
            return this.createErrorResult("Missing access token");
        } else if (TextUtils.isEmpty(contactId)) {
            return this.createFailureResult("contactId cannot not be null or empty");
        } else {
            ApiResult result;
            try {
                // appendPath adds contactId as a single path segment after profile/blocked.
                String postUrl = Uri.parse(this.baseUrl).buildUpon().appendPath("profile").appendPath("blocked").appendPath(contactId).build().toString();
                this.connection = this.openDeleteConnection(postUrl, 30000, 5000);
                this.setAuthorizationHeader(this.connection, data);
                System.currentTimeMillis();
                this.connection.connect();
                int statusCode = this.connection.getResponseCode();
                if (statusCode != 200) {
                    result = this.handleErrorResponse("Unblock", statusCode, this.connection);
                } else {
                    this.inputStream = this.connection.getInputStream();
                    // The body is read to the end but not used, so success carries no data.
                    this.readStream(this.inputStream);
                    result = new ApiResult();
                }
            } catch (Exception e) {
                result = this.classifyException(e);
            } finally {
                this.closeConnection();
            }

            return result;
        }
    }

    /**
     * Sends a POST with an empty body to profile/blocked/{contactId}. Input checks and result
     * handling match unblockContact.
     */
    public ApiResult blockContact(OptionalString data, String contactId) {
        if (!data.hasValue()) {
            return this.createErrorResult("Missing access token");
        } else if (TextUtils.isEmpty(contactId)) {
            return this.createFailureResult("ContactId cannot not be null or empty");
        } else {
            ApiResult result;
            try {
                String postUrl = Uri.parse(this.baseUrl).buildUpon().appendPath("profile").appendPath("blocked").appendPath(contactId).build().toString();
                this.connection = this.openPostConnection(postUrl, 30000, 5000);
                this.setAuthorizationHeader(this.connection, data);
                String body = "";
                System.currentTimeMillis();
                this.outputStream = this.connection.getOutputStream();
                // An empty UTF-8 body is written and its stream closed before the response code is
                // read.
                this.outputStream.write(body.getBytes("UTF-8"));
                this.outputStream.close();
                this.connection.connect();
                int statusCode = this.connection.getResponseCode();
                if (statusCode != 200) {
                    result = this.handleErrorResponse("Block", statusCode, this.connection);
                } else {
                    this.inputStream = this.connection.getInputStream();
                    this.readStream(this.inputStream);
                    result = new ApiResult();
                }
            } catch (Exception e) {
                result = this.classifyException(e);
            } finally {
                this.closeConnection();
            }

            return result;
        }
    }

    /**
     * Sends a GET to profile/contacts. When ids are given they are joined as one extra path
     * segment, and the contacts in the response are parsed.
     */
    public ApiResult getInvalidContacts(OptionalString data, List<String> userIds) {
        if (data == null) {
            return this.createFailureResult("data cannot be null.");
        } else if (!data.hasValue()) {
            return this.createErrorResult("Missing access token");
        } else if (userIds != null && userIds.size() == 0) {
            return this.createFailureResult("userIds cannot be empty, at least one value must be provided");
        } else {
            try {
                String postUrl;
                if (userIds != null) {
                    // The ids are joined with commas into one segment; for example, [u1, u2]
                    // becomes the segment u1,u2.
                    postUrl = Uri.parse(this.baseUrl).buildUpon().appendPath("profile").appendPath("contacts").appendPath(TextUtils.join(",", userIds)).build().toString();
                } else {
                    postUrl = Uri.parse(this.baseUrl).buildUpon().appendPath("profile").appendPath("contacts").build().toString();
                }

                this.connection = this.openGetConnection(postUrl, 30000, 5000);
                this.setAuthorizationHeader(this.connection, data);
                System.currentTimeMillis();
                this.connection.connect();
                int statusCode = this.connection.getResponseCode();
                ApiResult result;
                if (statusCode != 200) {
                    result = this.handleErrorResponse("getInvalidContacts", statusCode, this.connection);
                } else {
                    this.inputStream = this.connection.getInputStream();
                    String body = this.readStream(this.inputStream);
                    // A 200 response is parsed as an array of contact objects stored under
                    // "contacts".
                    result = this.parseContactsArray(body);
                }

                // Returning from inside try still runs the finally block, so the connection is
                // closed on this path too.
                return result;
            } catch (Exception e) {
                return this.classifyException(e);
            } finally {
                this.closeConnection();
            }
        }
    }

    /**
     * Same parsing as parseContactIds: a JSON array of strings stored under "contactids".
     */
    public final ApiResult parseContactIdList(String input) throws JSONException {
        ApiResult result = new ApiResult();
        JSONArray arr = new JSONArray(input);
        ArrayList<String> contacts = new ArrayList();

        for(int i = 0; i < arr.length(); ++i) {
            contacts.add(arr.getString(i));
        }

        result.put("contactids", contacts);
        return result;
    }

    /**
     * Unlike parseContacts, this always passes the array to the mapper, even when it is empty, and
     * stores the mapper's result as is.
     */
    public final ApiResult parseContactsArray(String input) throws JSONException {
        ApiResult result = new ApiResult();
        JSONArray contactsArr = new JSONArray(input);
        result.put("contacts", this.contactParser.fromJsonArray(contactsArr));
        return result;
    }
}
