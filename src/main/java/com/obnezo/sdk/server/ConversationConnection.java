package com.obnezo.sdk.server;

import android.net.Uri;
import android.text.TextUtils;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.UpdateState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class sends the request for conversations and members REST API and
 * implements the logic for validating the input parameters and processing the response.
 *
 * The network i/o of the connection must be run from a background thread.
 */
public final class ConversationConnection extends ServerConnection {

    /*
     * Log tag
     */
    private static final String TAG = "idtm_ConversationConnection";
    /*
     * JSON parser for messages
     */
    private MessageJSONHandler messageHandler = new MessageJSONHandler();
    /*
     * JSON parser for contacts
     */
    private ContactJSONHandler contactHandler = new ContactJSONHandler();

    /**
     * Constructor.
     *
     * @param baseURL The URL that the request will be sent to.
     */
    public ConversationConnection(String baseURL, String userAgent) {
        super(baseURL, TAG, userAgent);
    }

    /**
     * Creates a new conversation with members provided in contacts.
     *
     * @param data OAuth related data, contains the token to be used for authentication.
     * @param contacts the list of contacts in this conversation. Must contain at least one contact.
     * @param topic the topic for the group chat. Required for group chat.
     * @return {@link ServerResponse#isFailed()} if an error occurred or {@link ServerResponse#isOK()} if a new conversation was successfully added on the server (200). The conversation will be returned in the response in this case through {@link Conversation} property.
     */
    public final ServerResponse createConversation(final OAuthData data, final List<Contact> contacts, final String topic) {
        // Null data is rejected before any other check, so it always yields an invalid-argument
        // response rather than an auth error.
        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null");
        }

        // sanity check the input parameters
        if (!data.containsToken()) {
            // A missing token is reported as an auth error, kept apart from invalid-argument
            // responses.
            return createAuthErrorResponse("Missing access token");
        }
        // A null contact list counts as zero contacts and is rejected the same way as an empty
        // one.
        int nrContacts = contacts == null ? 0 : contacts.size();
        if (nrContacts == 0) {
            return createInvalidArgumentResponse("At least one userId or mobileNumber must be provided");
        } else if (nrContacts >= 2 && (topic == null || topic.length() == 0)) {
            return createInvalidArgumentResponse("Topic cannot be empty in a group conversation");
        }

        // build the contactIds into JSON format
        String jsonBody;
        try {
            JSONObject json = new JSONObject();
            json.put("contacts", contactHandler.contactsToJSONArray(contacts));
            // The topic key is left out of the body when null or empty, which can only happen here
            // for a single contact.
            if (!TextUtils.isEmpty(topic)) {
                json.put("topic", topic);
            }
            jsonBody = json.toString();
        } catch (JSONException e) {
            return createInternalErrorResponse(e);
        }

        try {
            String url = Uri.parse(serverUrl).buildUpon().appendPath("conversations").build().toString();
            // conn, out and in are instance fields that every request method overwrites, so one
            // instance must not run two requests at the same time.
            conn = createJSONPostConnection(url, 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(jsonBody);

            // The start time is taken before the body is written, so the time given to
            // logHttpRequest covers the upload as well as the server's answer.
            long startTime = System.currentTimeMillis();

            out = conn.getOutputStream();
            // The body is encoded as UTF-8, so non-ASCII topics and contact data keep their
            // characters.
            out.write(jsonBody.getBytes("UTF-8"));
            // Closing the stream flushes the whole body before the response code is requested.
            out.close();

            conn.connect();

            int status = conn.getResponseCode();
            // Only status 200 counts as success. Any other code, including other 2xx codes, is
            // handed to handleErrorResponse.
            switch (status) {
                case 200:
                    in = conn.getInputStream();
                    String response = readInputStream(in);

                    logHttpRequest(status, startTime, response);

                    return handleCreateConversationOk(response);
                default:
                    // On error the body is not logged here. handleErrorResponse receives the
                    // connection itself.
                    logHttpRequest(status, startTime, null);
                    return handleErrorResponse("createConversation", status, conn);
            }
        } catch (Exception e) {
            // Any exception from building the URL, writing, reading or parsing the 200 body ends
            // here. This includes a JSONException thrown by the response handler.
            return handleException(e);
        } finally {
            // close() runs on every path through the try. The validation returns above never open
            // a connection and so never reach it.
            close();
        }
    }

    /**
     * Adds a list of members to a conversation.
     *
     * @param data OAuth related data, contains the token to be used for authentication.
     * @param conversationId the id of the conversation that the members are added to
     * @param contacts the contacts that are added to the conversation
     * @return {@link ServerResponse#isFailed()} if an error occurred or {@link ServerResponse#isOK()} if conversation was successfully returned from the server (200). The updated conversation will be returned in the response in this case through {@link Conversation} property.
     */
    public final ServerResponse addContactsToConversation(final OAuthData data, final String conversationId, final List<Contact> contacts) {
        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null");
        }

        // sanity check the parameters
        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }
        if (TextUtils.isEmpty(conversationId)) {
            return createInvalidArgumentResponse("conversationId cannot be null or empty");
        }
        if (contacts == null || contacts.size() == 0) {
            return createInvalidArgumentResponse("At least one contact must be provided");
        }

        // build the contactIds into JSON format
        String jsonBody;
        try {
            JSONObject json = new JSONObject();
            // At least one contact is enforced above, so this array is never empty.
            json.put("contacts", contactHandler.contactsToJSONArray(contacts));
            jsonBody = json.toString();
        } catch (JSONException e) {
            return createInternalErrorResponse(e);
        }

        try {
            // conversationId goes through appendPath, which percent-encodes it, so a "/" inside an
            // id stays within one path segment.
            String url = Uri.parse(serverUrl).buildUpon().appendPath("conversations")
                    .appendPath(conversationId).appendPath("members").build().toString();
            conn = createJSONPostConnection(url, 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(jsonBody);

            long startTime = System.currentTimeMillis();

            out = conn.getOutputStream();
            out.write(jsonBody.getBytes("UTF-8"));
            out.close();

            conn.connect();

            int status = conn.getResponseCode();
            switch (status) {
                case 200:
                    in = conn.getInputStream();
                    String response = readInputStream(in);

                    logHttpRequest(status, startTime, response);

                    return handleAddContactsToConversationOk(response);
                default:
                    logHttpRequest(status, startTime, null);
                    return handleErrorResponse("addContactsToConversation", status, conn);
            }
        } catch (Exception e) {
            return handleException(e);
        } finally {
            close();
        }
    }

    /**
     * Marks a converation as favorite for the current user.
     *
     * @param data OAuth related data, contains the token to be used for authentication.
     * @param conversationId the id of the conversation that needs to be marked as favorite
     * @return {@link ServerResponse#isFailed()} if an error occurred or {@link ServerResponse#isOK()} if the request succeeded (200). Ids of all current user's favorite conversations will be returned in the "conversationids" response property.
     */
    public final ServerResponse addConversationToFavorites(final OAuthData data, final String conversationId) {
        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null");
        }
        // sanity check the parameter
        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }
        if (TextUtils.isEmpty(conversationId)) {
            return createInvalidArgumentResponse("conversationId cannot be null or empty");
        }

        try {
            // Adding a favorite is a POST with no body written. Removing one is a DELETE on this
            // same path.
            String url = Uri.parse(serverUrl).buildUpon().appendPath("conversations")
                    .appendPath("favorites").appendPath(conversationId).build().toString();
            conn = createJSONPostConnection(url, 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(null);

            long startTime = System.currentTimeMillis();

            conn.connect();

            int status = conn.getResponseCode();
            switch (status) {
                case 200:
                    in = conn.getInputStream();
                    String response = readInputStream(in);

                    logHttpRequest(status, startTime, response);

                    return handleAddConversationToFavoritesOk(response);
                default:
                    logHttpRequest(status, startTime, null);
                    return handleErrorResponse("addConversationToFavorites", status, conn);
            }
        } catch (Exception e) {
            return handleException(e);
        } finally {
            close();
        }
    }

    /**
     * Unmarks a conversation's favorite status for the current user.
     *
     * @param data OAuth related data, contains the token to be used for authentication.
     * @param conversationId the id of the conversation that needs to be unmarked as favorite
     * @return {@link ServerResponse#isFailed()} if an error occurred or {@link ServerResponse#isOK()} if the request succeeded (200). The first returned conversation id, if any, will be put in the "conversationid" response property.
     */
    public final ServerResponse removeConversationFromFavorites(final OAuthData data, final String conversationId) {
        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null");
        }
        // sanity check the parameter
        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }
        if (TextUtils.isEmpty(conversationId)) {
            return createInvalidArgumentResponse("conversationId cannot be null or empty");
        }

        try {
            String url = Uri.parse(serverUrl).buildUpon().appendPath("conversations")
                    .appendPath("favorites").appendPath(conversationId).build().toString();
            // This is the same path as addConversationToFavorites. Only the DELETE method makes it
            // a removal.
            conn = createDeleteConnection(url, 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(null);

            long startTime = System.currentTimeMillis();

            conn.connect();

            int status = conn.getResponseCode();
            switch (status) {
                case 200:
                    in = conn.getInputStream();
                    String response = readInputStream(in);

                    logHttpRequest(status, startTime, response);

                    return handleRemoveConversationFromFavoritesOk(response);
                default:
                    logHttpRequest(status, startTime, null);
                    return handleErrorResponse("removeConversationFromFavorites", status, conn);
            }
        } catch (Exception e) {
            return handleException(e);
        } finally {
            close();
        }
    }

    /**
     * Get a list of the current user's favorite conversations.
     *
     * @param data OAuth related data, contains the token to be used for authentication.
     * @return {@link ServerResponse#isFailed()} if an error occurred or {@link ServerResponse#isOK()} if favorites were successfully returned from the server (200). Ids of the user's favorite conversations will be returned in the "favorites" response property.
     */
    public final ServerResponse getFavorites(final OAuthData data) {
        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null");
        }
        // sanity check the parameter
        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }

        try {
            String url = Uri.parse(serverUrl).buildUpon().appendPath("conversations")
                    .appendPath("favorites").build().toString();
            conn = createGetConnection(url, 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(null);

            long startTime = System.currentTimeMillis();

            conn.connect();

            int status = conn.getResponseCode();
            switch (status) {
                case 200:
                    in = conn.getInputStream();
                    String response = readInputStream(in);

                    logHttpRequest(status, startTime, response);

                    return handleGetFavoritesOk(response);
                default:
                    logHttpRequest(status, startTime, null);
                    return handleErrorResponse("getFavorites", status, conn);
            }
        } catch (Exception e) {
            return handleException(e);
        } finally {
            close();
        }
    }

    private ServerResponse handleGetFavoritesOk(String response) throws JSONException {
        ServerResponse serverResponse = new ServerResponse();
        // The body must be a top-level JSON array of strings. Anything else throws JSONException,
        // and the caller turns that into a failed response. Server order is kept.
        JSONArray conversationids = new JSONArray(response);
        List<String> fav = new ArrayList<>();
        for (int i = 0, count = conversationids.length(); i < count; i++) {
            fav.add(conversationids.getString(i));
        }
        serverResponse.put("favorites", fav);

        return serverResponse;
    }

    /**
     * Gets a conversation by provided id.
     *
     * @param data         OAuth related data, contains the token to be used for authentication.
     * @param conversationId the id of the conversation to be retrieved.
     * @return {@link ServerResponse#isFailed()} if an error occurred or {@link ServerResponse#isOK()} if conversation was successfully returned from the server (200). The conversation will be returned in the response in this case through {@link Conversation} property.
     */
    public final ServerResponse getConversation(final OAuthData data, final String conversationId) {
        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null");
        }
        // sanity check the parameter
        if (TextUtils.isEmpty(conversationId)) {
            return createInvalidArgumentResponse("conversationId cannot not be null or empty");
        } else if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }

        try {
            String url = Uri.parse(serverUrl).buildUpon().appendPath("conversations")
                    .appendPath(conversationId).build().toString();
            conn = createGetConnection(url, 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(null);

            long startTime = System.currentTimeMillis();

            conn.connect();

            int status = conn.getResponseCode();
            switch (status) {
                case 200:
                    in = conn.getInputStream();
                    String response = readInputStream(in);

                    logHttpRequest(status, startTime, response);

                    return handleGetConversationOk(response, conversationId);
                default:
                    logHttpRequest(status, startTime, null);
                    return handleErrorResponse("getConversation", status, conn);
            }
        } catch (Exception e) {
            return handleException(e);
        } finally {
            close();
        }
    }

    /**
     * Deletes a conversation.
     *
     * @param data         OAuth related data, contains the token to be used for authentication.
     * @param conversationId the id of the conversation to be deleted.
     * @return {@link ServerResponse#isFailed()} if an error occurred or {@link ServerResponse#isOK()} if conversation was successfully deleted.
     */
    public final ServerResponse deleteConversation(final OAuthData data, final String conversationId) {
        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null");
        }
        // sanity check the parameter
        if (TextUtils.isEmpty(conversationId)) {
            return createInvalidArgumentResponse("conversationId cannot not be null or empty");
        } else if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }

        try {
            String url = Uri.parse(serverUrl).buildUpon().appendPath("conversations")
                    .appendPath(conversationId).build().toString();
            conn = createDeleteConnection(url, 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(null);

            long startTime = System.currentTimeMillis();

            conn.connect();

            int status = conn.getResponseCode();
            switch (status) {
                case 200:
                    in = conn.getInputStream();
                    String response = readInputStream(in);

                    logHttpRequest(status, startTime, response);

                    return handleDeleteConversationOk(response);
                default:
                    logHttpRequest(status, startTime, null);
                    return handleErrorResponse("deleteConversation", status, conn);
            }
        } catch (Exception e) {
            return handleException(e);
        } finally {
            close();
        }
    }

    /**
     * Removes the current user from a conversation.
     *
     * @param data         OAuth related data, contains the token to be used for authentication.
     * @param conversationId the id of the conversation to be left.
     * @return {@link ServerResponse#isFailed()} if an error occurred or {@link ServerResponse#isOK()} if conversation was successfully left.
     */
    public final ServerResponse leaveConversation(final OAuthData data, final String conversationId) {
        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null");
        }
        // sanity check the parameter
        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }
        if (TextUtils.isEmpty(conversationId)) {
            return createInvalidArgumentResponse("conversationId cannot not be null or empty");
        }

        try {
            String url = Uri.parse(serverUrl).buildUpon().appendPath("conversations")
                    .appendPath(conversationId).appendPath("members").appendPath("me").build().toString();
            conn = createDeleteConnection(url, 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(null);

            long startTime = System.currentTimeMillis();

            conn.connect();

            int status = conn.getResponseCode();
            switch (status) {
                case 200:
                    in = conn.getInputStream();
                    String response = readInputStream(in);

                    logHttpRequest(status, startTime, response);

                    return handleLeaveConversationOk(response);
                default:
                    logHttpRequest(status, startTime, null);
                    return handleErrorResponse("leaveConversation", status, conn);
            }
        } catch (Exception e) {
            return handleException(e);
        } finally {
            close();
        }
    }

    /**
     * Get the current user's conversations.
     *
     * @param data   OAuth related data, contains the token to be used for authentication.
     * @param since  optional "since" parameter indicates that you only want to get the conversations updated after the provided time. Set to a negative value to exclude the parameter.
     * @param before optional "before" parameter indicates that you only want to get the conversations updated before the provided time. Set to a negative value to exclude the parameter.
     * @param limit  optional "limit" parameter indicates that you would only like <limit> number of conversations to be returned. Set to 0 to exclude the parameter.
     * @param offset "offset" parameter allows clients to navigate through the list of conversations. Must not be negative.
     * @return {@link ServerResponse#isFailed()} if an error occurred or {@link ServerResponse#isOK()} if the conversations were successfully returned from the server (200). The conversations will be returned in the response in this case through {@link Conversation} property.
     */
    public final ServerResponse getConversations(final OAuthData data, final long since, final long before, final int limit, final int offset) {
        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null");
        }

        // sanity check the parameter
        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }
        // Only offset is validated. Out-of-range since, before and limit values are dropped from
        // the query instead of being rejected.
        if (offset < 0) {
            return createInvalidArgumentResponse("Offset cannot be smaller then 0");
        }

        try {
            Uri.Builder builder = Uri.parse(serverUrl).buildUpon().appendPath("conversations");
            // A negative since or before leaves that parameter out, while 0 is still sent. Limit
            // is sent only when positive, and offset is always sent. For example, since=-1,
            // before=-1, limit=0 and offset=0 give ".../conversations?offset=0".
            if (since >= 0) {
                builder.appendQueryParameter("since", String.valueOf(since));
            }
            if (before >= 0) {
                builder.appendQueryParameter("before", String.valueOf(before));
            }
            if (limit > 0) {
                builder.appendQueryParameter("limit", String.valueOf(limit));
            }
            builder.appendQueryParameter("offset", String.valueOf(offset));

            String url = builder.build().toString();
            conn = createGetConnection(url, 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(null);

            long startTime = System.currentTimeMillis();

            conn.connect();

            int status = conn.getResponseCode();
            switch (status) {
                case 200:
                    in = conn.getInputStream();
                    String response = readInputStream(in);

                    logHttpRequest(status, startTime, response);

                    return handleGetConversationsOk(response);
                default:
                    logHttpRequest(status, startTime, null);
                    return handleErrorResponse("getConversations", status, conn);
            }
        } catch (Exception e) {
            return handleException(e);
        } finally {
            close();
        }
    }

    /**
     * Returns the members of a conversation filtered according to parameters.
     *
     * @param data     OAuth related data, contains the token to be used for authentication.
     * @param conversationId the conversation id.
     * @param filters  Optional list of addresses. Only the members with those addresses will be returned.
     * @return {@link ServerResponse#isFailed()} if an error occurred or {@link ServerResponse#isOK()} if the members were successfully returned from the server. The members will be returned in the response in this case through {@link Contact} property.
     */
    public final ServerResponse getMembers(final OAuthData data, final String conversationId, final List<String> filters) {
        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null");
        }
        // sanity check the parameter
        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }
        if (TextUtils.isEmpty(conversationId)) {
            return createInvalidArgumentResponse("conversationId cannot be null or empty");
        }

        try {
            Uri.Builder builder = Uri.parse(serverUrl).buildUpon().appendPath("conversations").appendPath(conversationId).appendPath("members");
            // A null or empty filter list appends no segment, so every member of the conversation
            // is requested.
            if (filters != null && filters.size() > 0) {
                // The filters become one path segment joined by commas, and appendPath
                // percent-encodes that segment, so ["a","b"] is sent as ".../members/a%2Cb" and a
                // "+" in a phone number becomes "%2B".
                builder.appendPath(TextUtils.join(",", filters));
            }

            String url = builder.build().toString();
            conn = createGetConnection(url, 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(null);

            long startTime = System.currentTimeMillis();

            conn.connect();

            int status = conn.getResponseCode();
            switch (status) {
                case 200:
                    in = conn.getInputStream();
                    String response = readInputStream(in);

                    logHttpRequest(status, startTime, response);

                    return handleGetMembersOk(response);
                default:
                    logHttpRequest(status, startTime, null);
                    return handleErrorResponse("getMembers", status, conn);
            }
        } catch (Exception e) {
            return handleException(e);
        } finally {
            close();
        }
    }

    /**
     * Updates the topic of an existing conversation.
     *
     * @param data OAuth related data, contains the token to be used for authentication.
     * @param conversationId the id of the conversation that needs to be updated.
     * @param topic the new topic of the conversation
     * @return {@link ServerResponse#isFailed()} if an error occurred or {@link ServerResponse#isOK()} if the conversation was successfully updated on the server (200). The updated conversation will be returned in the "conversation" response property.
     */
    public final ServerResponse updateTopic(final OAuthData data, String conversationId, final String topic) {
        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null");
        }
        // sanity check the parameter
        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }
        // The topic is checked before conversationId, and both only after the token, so a missing
        // token wins over bad arguments.
        if (TextUtils.isEmpty(topic)) {
            return createInvalidArgumentResponse("topic cannot not be null or empty");
        } else if (TextUtils.isEmpty(conversationId)) {
            return createInvalidArgumentResponse("conversationId cannot not be null or empty");
        }

        String jsonBody;
        try {
            JSONObject json = new JSONObject();
            json.put("topic", topic);
            jsonBody = json.toString();
        } catch (JSONException e) {
            return createInternalErrorResponse(e);
        }

        try {
            String url = Uri.parse(serverUrl).buildUpon().appendPath("conversations")
                    .appendPath(conversationId).build().toString();
            conn = createJSONPutConnection(url, 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(jsonBody);

            long startTime = System.currentTimeMillis();

            out = conn.getOutputStream();
            out.write(jsonBody.getBytes("UTF-8"));
            out.close();

            conn.connect();

            int status = conn.getResponseCode();
            switch (status) {
                case 200:
                    in = conn.getInputStream();
                    String response = readInputStream(in);

                    logHttpRequest(status, startTime, response);

                    return handleUpdateConversationTopicOK(response);
                default:
                    logHttpRequest(status, startTime, null);
                    return handleErrorResponse("updateTopic", status, conn);
            }
        } catch (Exception e) {
            return handleException(e);
        } finally {
            close();
        }
    }

    /**
     * Sets the typing state of the current user in an existing conversation.
     *
     * @param data OAuth related data, contains the token to be used for authentication.
     * @param conversationId the id of the conversation that needs to be updated.
     * @param isTyping indicates if the user is typing.
     * @return {@link ServerResponse#isFailed()} if an error occurred or {@link ServerResponse#isOK()} if the typing state was successfully sent to the server (200).
     */
    public final ServerResponse setTyping(final OAuthData data, String conversationId, boolean isTyping) {
        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null.");
        }
        // The id is checked before the token here, unlike updateTopic.
        if (TextUtils.isEmpty(conversationId)) {
            return createInvalidArgumentResponse("conversationId cannot not be null or empty");
        }
        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }

        String jsonBody;
        try {
            JSONObject json = new JSONObject();
            // This PUT goes to the same conversation URL as the topic, notification and avatar
            // updates. Only the body key tells them apart.
            json.put("is_typing", isTyping);
            jsonBody = json.toString();
        } catch (JSONException e) {
            return createInternalErrorResponse(e);
        }

        try {
            String url = Uri.parse(serverUrl).buildUpon().appendPath("conversations")
                    .appendPath(conversationId).build().toString();
            conn = createJSONPutConnection(url, 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(jsonBody);

            long startTime = System.currentTimeMillis();

            out = conn.getOutputStream();
            out.write(jsonBody.getBytes("UTF-8"));
            out.close();

            conn.connect();

            int status = conn.getResponseCode();
            switch (status) {
                case 200:
                    in = conn.getInputStream();
                    String response = readInputStream(in);

                    logHttpRequest(status, startTime, response);

                    return handleSetTypingOk(response);
                default:
                    logHttpRequest(status, startTime, null);
                    return handleErrorResponse("updateTopic", status, conn);
            }
        } catch (Exception e) {
            return handleException(e);
        } finally {
            close();
        }
    }

    /**
     * Updates the notification settings of an existing conversation.
     *
     * @param data OAuth related data, contains the token to be used for authentication.
     * @param conversationId the id of the conversation that needs to be updated.
     * @param notificationSound the new notification tone to be used for the conversation, empty to leave it out of the request
     * @param muteUntil the Unix epoch time until which the conversation is muted. Use 0 to remove the mute status.
     * @return {@link ServerResponse#isFailed()} if an error occurred or {@link ServerResponse#isOK()} if the conversation was successfully updated on the server (200).
     */
    public final ServerResponse updateNotification(final OAuthData data, String conversationId, final String notificationSound, final long muteUntil) {
        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null.");
        }
        if (TextUtils.isEmpty(conversationId)) {
            return createInvalidArgumentResponse("conversationId cannot not be null or empty");
        }
        // Negative values are rejected. 0 is accepted and, per the parameter doc, removes the
        // mute.
        if (muteUntil <= -1) {
            return createInvalidArgumentResponse("muteUntil must be >= 0");
        }
        if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }

        String jsonBody;
        try {
            JSONObject json = new JSONObject();
            // notification_sound is left out of the body when null or empty.
            if (!TextUtils.isEmpty(notificationSound)) {
                json.put("notification_sound", notificationSound);
            }
            // mute_until is always sent, as a decimal string rather than a JSON number, so 0 goes
            // out as "0".
            json.put("mute_until", Long.toString(muteUntil));
            jsonBody = json.toString();
        } catch (JSONException e) {
            return createInternalErrorResponse(e);
        }

        try {
            String url = Uri.parse(serverUrl).buildUpon().appendPath("conversations")
                    .appendPath(conversationId).build().toString();
            conn = createJSONPutConnection(url, 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(jsonBody);

            long startTime = System.currentTimeMillis();

            out = conn.getOutputStream();
            out.write(jsonBody.getBytes("UTF-8"));
            out.close();

            conn.connect();

            int status = conn.getResponseCode();
            switch (status) {
                case 200:
                    in = conn.getInputStream();
                    String response = readInputStream(in);

                    logHttpRequest(status, startTime, response);

                    return handleUpdateConversationNotificationOK(response);
                default:
                    logHttpRequest(status, startTime, null);
                    return handleErrorResponse("updateNotification", status, conn);
            }
        } catch (Exception e) {
            return handleException(e);
        } finally {
            close();
        }
    }

    /**
     * Updates the avatar of a group conversation
     *
     * @param data OAuth related data, contains the token to be used for authentication.
     * @param conversationId the id of the conversation that needs to be updated.
     * @param url the new avatar URL.
     * @return {@link ServerResponse#isFailed()} if an error occurred or {@link ServerResponse#isOK()} if the conversation was successfully updated on the server (200). The updated conversation will be returned in the "conversation" response property.
     */
    public final ServerResponse updateAvatar(final OAuthData data, String conversationId, final String url) {
        if (data == null) {
            return createInvalidArgumentResponse("data cannot be null.");
        }
        // The avatar url is validated first, then the id, then the token. The first failing check
        // decides the response.
        if (TextUtils.isEmpty(url)) {
            return createInvalidArgumentResponse("url cannot not be null or empty");
        }
        if (TextUtils.isEmpty(conversationId)) {
            return createInvalidArgumentResponse("conversationId cannot not be null or empty");
        } else if (!data.containsToken()) {
            return createAuthErrorResponse("Missing access token");
        }

        String jsonBody;
        try {
            JSONObject json = new JSONObject();
            json.put("avatar_url", url);
            jsonBody = json.toString();
        } catch (JSONException e) {
            return createInternalErrorResponse(e);
        }

        try {
            // The request address gets its own name because url is the avatar parameter.
            String requestUrl = Uri.parse(serverUrl).buildUpon().appendPath("conversations")
                    .appendPath(conversationId).build().toString();
            conn = createJSONPutConnection(requestUrl, 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(jsonBody);

            long startTime = System.currentTimeMillis();

            out = conn.getOutputStream();
            out.write(jsonBody.getBytes("UTF-8"));
            out.close();

            conn.connect();

            int status = conn.getResponseCode();
            switch (status) {
                case 200:
                    in = conn.getInputStream();
                    String response = readInputStream(in);

                    logHttpRequest(status, startTime, response);

                    return handleUpdateConversationAvatarOK(response);
                default:
                    logHttpRequest(status, startTime, null);
                    return handleErrorResponse("updateAvatar", status, conn);
            }
        } catch (Exception e) {
            return handleException(e);
        } finally {
            close();
        }
    }

    /*
     * Response handlers
     */

    private ServerResponse handleGetConversationOk(String response, String conversationId) throws JSONException {
        JSONObject conversationJSON = new JSONObject(response);
        Conversation conversation = parseConversation(conversationJSON);

        ServerResponse serverResponse = new ServerResponse();
        serverResponse.put("conversation", conversation);

        return serverResponse;
    }

    /**
     * The 200 body carries nothing that is used. Success is returned as an empty response.
     */
    private ServerResponse handleDeleteConversationOk(String response) {
        return new ServerResponse();
    }

    private ServerResponse handleLeaveConversationOk(String response) {
        return new ServerResponse();
    }

    private ServerResponse handleGetConversationsOk(String response) throws JSONException {
        List<Conversation> conversations = new ArrayList<>();
        JSONArray conversationsArray = new JSONArray(response);
        // Each element must be a JSON object. One malformed conversation fails the whole list.
        for (int i = 0, count = conversationsArray.length(); i < count; i++) {
            JSONObject conversationJSON = conversationsArray.getJSONObject(i);
            conversations.add(parseConversation(conversationJSON));
        }

        ServerResponse serverResponse = new ServerResponse();
        serverResponse.put("conversations", conversations);

        return serverResponse;
    }

    private ServerResponse handleUpdateConversationTopicOK(String response) throws JSONException {
        ServerResponse serverResponse = new ServerResponse();
        Conversation conversation = parseConversation(new JSONObject(response));
        serverResponse.put("conversation", conversation);
        return serverResponse;
    }

    /**
     * Success here returns no conversation, unlike the topic and avatar updates.
     */
    private ServerResponse handleUpdateConversationNotificationOK(String response) throws JSONException {
        return new ServerResponse();
    }

    private ServerResponse handleUpdateConversationAvatarOK(String response) throws JSONException {
        ServerResponse serverResponse = new ServerResponse();
        Conversation conversation = parseConversation(new JSONObject(response));
        serverResponse.put("conversation", conversation);

        return serverResponse;
    }

    private ServerResponse handleCreateConversationOk(String response) throws JSONException {
        ServerResponse serverResponse = new ServerResponse();
        Conversation conversation = parseConversation(new JSONObject(response));
        serverResponse.put("conversation", conversation);

        return serverResponse;
    }

    private ServerResponse handleSetTypingOk(String response) throws JSONException {
        return new ServerResponse();
    }

    private ServerResponse handleAddContactsToConversationOk(String response) throws JSONException {
        ServerResponse serverResponse = new ServerResponse();
        Conversation conversation = parseConversation(new JSONObject(response));
        serverResponse.put("conversation", conversation);

        return serverResponse;
    }

    private ServerResponse handleAddConversationToFavoritesOk(String response) throws JSONException {
        ServerResponse serverResponse = new ServerResponse();
        JSONArray favJson = new JSONArray(response);
        List<String> conversationIds = new ArrayList<>();
        for (int i = 0, count = favJson.length(); i < count; i++) {
            conversationIds.add(favJson.getString(i));
        }
        // The whole returned array of ids is stored, not just the one that was added.
        serverResponse.put("conversationids", conversationIds);

        return serverResponse;
    }

    private ServerResponse handleRemoveConversationFromFavoritesOk(String response) throws JSONException {
        ServerResponse serverResponse = new ServerResponse();
        JSONArray favJson = new JSONArray(response);
        List<String> conversationIds = new ArrayList<>();
        for (int i = 0, count = favJson.length(); i < count; i++) {
            conversationIds.add(favJson.getString(i));
        }
        // Only the first id of the returned array is kept. When the array is empty the
        // "conversationid" key is not set at all, so readers must expect it to be absent.
        if (conversationIds.size() > 0) {
            serverResponse.put("conversationid", conversationIds.get(0));
        }

        return serverResponse;
    }

    private ServerResponse handleGetMembersOk(String response) throws JSONException {
        ServerResponse serverResponse = new ServerResponse();
        JSONArray membersArray = new JSONArray(response);
        serverResponse.put("contacts", contactHandler.parseContacts(membersArray));

        return serverResponse;
    }

    /*
     * JSON parsing methods
     */

    private Conversation parseConversation(JSONObject json) throws JSONException {
        String id = getStringNotEmpty("id", json);
        // isNull is true both for a missing key and an explicit JSON null, so either gives a null
        // last message.
        ChatMessage lastMessage = !json.isNull("latest_message")
                ? messageHandler.parseChatMessage(json.getJSONObject("latest_message")) : null;
        boolean muted = getBoolean("is_muted", json);
        // notification_sound is read only when the key exists. A missing key gives null.
        String notificationSound = json.has("notification_sound") ? getString("notification_sound", json, true) : null;
        // Only the exact value "group" sets the group flag. A missing type or any other value
        // leaves it false.
        String type = getString("type", json);
        // created_at and modified_at are read with getLong, which throws when the key is missing.
        // A conversation without them fails the whole response.
        Conversation conv = new Conversation(id,
                                        getString("topic", json, true),
                                        getString("owner_id", json),
                                        json.getLong("created_at"),
                                        json.getLong("modified_at"),
                                        getString("avatar_url", json),
                                        lastMessage, type != null && type.equals("group"), notificationSound);
        // Muted state and unread count come straight from the server response, so they are stored
        // as SYNCED.
        conv.setMuted(muted, UpdateState.SYNCED);
        // unread_count is required. getInt throws when it is missing.
        conv.setNrUnread(json.getInt("unread_count"), UpdateState.SYNCED);
        // user ids are optional, we must check if they exist before parsing
        JSONArray members = json.optJSONArray("members");
        // A non-array value under "members" is skipped the same way as a missing key.
        if (members != null) {
            for (int i = 0, count = members.length(); i < count; i++) {
                conv.addMember(members.getString(i));
            }
        }

        // When present, members_read_up_to maps member id to a number. For example, {"u1": 1500}
        // calls addReadUpTo("u1", 1500).
        if (json.has("members_read_up_to")) {
            JSONObject mapObj = json.getJSONObject("members_read_up_to");
            Iterator<String> iter = mapObj.keys();
            while(iter.hasNext()) {
                String memberId = iter.next();
                conv.addReadUpTo(memberId, mapObj.getLong(memberId));
            }
        }

        return conv;
    }
}
