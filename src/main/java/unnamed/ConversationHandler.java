/*
 * Turns looper messages into conversation work. Code 112 carries a client RequestBundle that is
 * dispatched by request type, and every other code goes to processServiceMessage for background
 * syncs, server notices and retries. Most branches build a REST call inline on one of four
 * connection objects, write the outcome to the StorageHandler from AppEventRegistry, and reply
 * through the respond helpers. syncConversations pages the conversation list and passes each item
 * to syncConversation, which uses resolveMembers, fetchContacts and the shared contactsById cache
 * that callers clear or seed first. Failed background work re-posts itself through
 * store.dispatchEvent with a 5000, 15000 or 30000 ms delay.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.ContentType;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.data.UpdateState;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.service.MessagingService;
import com.obnezo.sdk.storage.StorageHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each inline request stores its open connection and streams on fields of the shared connection
 * object and releases them with closeConnection in a finally block, so two requests on the same
 * connection object must not run at the same time.
 */
public final class ConversationHandler extends MessagingHandler {

    /**
     * Used for conversation endpoints: create, fetch, update, delete, members and favorites. Each
     * URL is built from its baseUrl plus path segments.
     */
    public ConversationConnection conversationApi;
    /**
     * Used for message history pages in syncConversation and loadEarlierMessages, and for the
     * server call in the read-marker event.
     */
    public MessageConnection messageApi;
    /**
     * Used only by fetchContacts to look up contacts by user id.
     */
    public ContactsConnection contactApi;
    /**
     * Used for avatar uploads. requestUploadUrl returns an uploadurl and an objecturl;
     * uploadBinary sends the bytes to the first, and the second is sent to the server as
     * avatar_url.
     */
    public SystemUploadConnection attachmentApi;

    /**
     * Contacts keyed by userId and filled through putContacts. syncConversations seeds it from
     * stored contacts, and resolveMembers reads it to decide which members need a server lookup,
     * then adds what it fetches. The single-conversation paths clear it first, so before members
     * are resolved only the stored copy's contacts, added in syncConversation, are known.
     */
    public HashMap<String, Contact> contactsById;

    /**
     * All four connections get the same userId, the service's userAgent and the service. The tag
     * string and the looper go to the superclass.
     */
    public ConversationHandler(MessagingService service, MessagingHandlers storage, Looper looper, String userId) {
        super(service, storage, looper, "idtm_ConversationHandler");
        String userAgent = service.userAgent;

        conversationApi = new ConversationConnection(userId, userAgent, service);
        messageApi = new MessageConnection(userId, userAgent, service);
        contactApi = new ContactsConnection(userId, userAgent, service);
        attachmentApi = new SystemUploadConnection(userId, userAgent, service);
        contactsById = new HashMap<>();
    }

    /**
     * Only code 112 carries a client request, read from the int_apprequest parcelable; a missing
     * bundle is dropped with no reply. Every request type, local-only ones included, needs
     * service.isLoggedIn(), or the client gets an auth error. The favorite, unfavorite and mute
     * types write storage at once as UpdateState.PENDING and leave the server call to event 120.
     * Most other types call the server first and change storage only on success.
     */
    @Override
    public void processMessage(Message msg) {
        if (msg.what != 112) {
            processServiceMessage(msg);
            return;
        }

        RequestBundle request = msg.getData().getParcelable("int_apprequest");
        if (request == null) {
            return;
        }

        if (!service.isLoggedIn()) {
            respondAuthError(request, msg, "Not logged in");
        } else {
            switch (request.type) {
                // Marks the conversation as a favorite locally as PENDING, answers the client,
                // then posts event 120 with no delay. The 120 handler finds pending conversations,
                // sends the favorite flag to the server and marks it SYNCED, so the client's reply
                // comes before that server round trip.
                case 776: {
                    String conversationId = request.data.getString("conversationid");

                    StorageHandler storage = AppEventRegistry.getStorage(service);
                    storage.setConversationFavorite(conversationId, true, UpdateState.PENDING, false);

                    respondWithData(request, msg);
                    store.dispatchEvent(120, 0, null);
                    break;
                }
                case 780:
                    setConversationHidden(request, msg);
                    break;
                // Clears the favorite flag in the same pending way; see unmuteConversation.
                case 777: {
                    unmuteConversation(request, msg);
                    break;
                }
                // Stores the requested mute flag as PENDING and posts event 120, which later sends
                // mute_until to the server and marks the flag SYNCED on success.
                case 775: {
                    String conversationId = request.data.getString("conversationid");
                    boolean isMuted = request.data.getBoolean("convnmute");

                    StorageHandler storage = AppEventRegistry.getStorage(service);
                    storage.setConversationMuted(conversationId, isMuted, UpdateState.PENDING, false);
                    respondWithData(request, msg);

                    store.dispatchEvent(120, 0, null);
                    break;
                }
                // Removes the current user through DELETE conversations/{id}/members/me. A failure
                // whose error satisfies isError(-11) still counts as success, so the local
                // conversation is deleted and the client answered. Any other failure is reported
                // and storage is left untouched.
                case 773: {
                    boolean success = true;
                    String conversationId = request.data.getString("conversationid");
                    StorageHandler storage = AppEventRegistry.getStorage(service);

                    // When hasContactsPermission() is false the request ends with a connection
                    // error and nothing is deleted locally.
                    if(hasContactsPermission()) {
                        ApiHttpRequest api = this.conversationApi;
                        OptionalString authToken = service.getAccessToken();
                        ApiResult result;
                        if (!authToken.hasValue()) {
                            // The token is checked before the id here, so a missing token is
                            // reported even when the id is also empty.
                            result = api.createErrorResult("Missing access token");
                        } else if (TextUtils.isEmpty(conversationId)) {
                            result = api.createFailureResult("conversationId cannot not be null or empty");
                        } else {
                            try {
                                api.setAuthorizationHeader(api.connection = api.openDeleteConnection(Uri.parse(api.baseUrl)
                                        .buildUpon().appendPath("conversations").appendPath(conversationId)
                                        .appendPath("members").appendPath("me").build().toString(), 30000, 5000),
                                        authToken);
                                System.currentTimeMillis();
                                api.connection.connect();
                                int responseCode = api.connection.getResponseCode();
                                // Only 200 counts as success. Any other status, other 2xx codes
                                // included, goes to handleErrorResponse with the operation name.
                                if (responseCode != 200) {
                                    result = api.handleErrorResponse("leaveConversation", responseCode, api.connection);
                                } else {
                                    // The response body is read and not used; the successful
                                    // ApiResult carries no data.
                                    api.readStream(api.inputStream = api.connection.getInputStream());
                                    result = new ApiResult();
                                }
                            } catch (Exception e) {
                                // classifyException turns any exception from opening, writing,
                                // connecting or reading into an error result. closeConnection in
                                // finally runs on success and failure alike.
                                result = api.classifyException(e);
                            } finally {
                                api.closeConnection();
                            }
                        }
                        // Relies on result.error being non-null whenever isSuccess() is false.
                        if(!result.isSuccess() && !result.error.isError(-11)) {
                            success = false;
                            respondWithError(request, result.error, msg, true);
                        }
                    } else {
                        respondConnError(request, msg, "isNetworkAvailable failed");
                        break;
                    }

                    if(success) {
                        storage.deleteConversation(conversationId);
                        respondWithData(request, msg);
                    }
                    break;
                }
                // Same flow as leaving, but the call is DELETE conversations/{id}. Here the
                // empty-id check runs before the token check, so an empty id is reported as a
                // failure even without a token.
                case 772: {
                    boolean success = true;
                    String conversationId = request.data.getString("conversationid");
                    StorageHandler storage = AppEventRegistry.getStorage(service);
                    if(hasContactsPermission()) {
                        ApiHttpRequest api = this.conversationApi;
                        OptionalString authToken = service.getAccessToken();
                        ApiResult result;
                        if (TextUtils.isEmpty(conversationId)) {
                            result = api.createFailureResult("conversationId cannot not be null or empty");
                        } else if (!authToken.hasValue()) {
                            result = api.createErrorResult("Missing access token");
                        } else {
                            try {
                                api.setAuthorizationHeader(api.connection = api.openDeleteConnection(Uri.parse(api.baseUrl)
                                        .buildUpon().appendPath("conversations").appendPath(conversationId).build()
                                        .toString(), 30000, 5000), authToken);
                                System.currentTimeMillis();
                                api.connection.connect();
                                int responseCode = api.connection.getResponseCode();
                                if (responseCode != 200) {
                                    result = api.handleErrorResponse("deleteConversation", responseCode, api.connection);
                                } else {
                                    api.readStream(api.inputStream = api.connection.getInputStream());
                                    result = new ApiResult();
                                }
                            } catch (Exception e) {
                                result = api.classifyException(e);
                            } finally {
                                api.closeConnection();
                            }
                        }
                        if(!result.isSuccess() && !result.error.isError(-11)) {
                            success = false;
                            respondWithError(request, result.error, msg, true);
                        }
                    } else {
                        respondConnError(request, msg, "isNetworkAvailable failed");
                        break;
                    }

                    if(success) {
                        storage.deleteConversation(conversationId);
                        respondWithData(request, msg);
                    }

                    break;
                }
                // Adds contacts to an existing conversation. Every contact's mobileNumber must
                // pass PhoneFormatter.isValidE164 before any network work, and the first one that
                // fails ends the request with an invalid-argument reply.
                case 774: {
                    String conversationId = request.data.getString("conversationid");
                    ArrayList<Contact> contacts = request.data.getParcelableArrayList("contactlist");

                    for (Contact contact : contacts) {
                        if (!PhoneFormatter.isValidE164(contact.mobileNumber)) {
                            respondInvalidArgument(request, msg, "Contacts must have a valid phoneNumber in the E164 format");
                            return;
                        }
                    }

                    // Checked only after validation, so bad numbers are reported even when this
                    // check would fail.
                    if (!hasContactsPermission()) {
                        respondConnError(request, msg, "isNetworkAvailable failed");
                        return;
                    }

                    ConversationConnection api = this.conversationApi;
                    OptionalString authToken = service.getAccessToken();
                    ApiResult result;
                    // The labeled block lets a JSON build failure set result and jump straight to
                    // the result handling below without opening a connection.
                    addMembers: {
                        if (!authToken.hasValue()) {
                            result = api.createErrorResult("Missing access token");
                        } else if (TextUtils.isEmpty(conversationId)) {
                            result = api.createFailureResult("conversationId cannot be null or empty");
                        } else if (contacts.size() == 0) {
                            result = api.createFailureResult("At least one contact must be provided");
                        } else {
                            String body;
                            try {
                                JSONObject object = new JSONObject();
                                // The body is an object whose contacts array is built by the
                                // connection's converter from the Contact list.
                                object.put("contacts", api.converter.toJsonArray(contacts));
                                body = object.toString();
                            } catch (JSONException e) {
                                result = api.fromException(e);
                                break addMembers;
                            }
                            try {
                                api.setAuthorizationHeader(api.connection = api.openPostConnection(Uri.parse(api.baseUrl)
                                        .buildUpon().appendPath("conversations").appendPath(conversationId)
                                        .appendPath("members").build().toString(), 30000, 5000), authToken);
                                System.currentTimeMillis();
                                (api.outputStream = api.connection.getOutputStream()).write(body.getBytes("UTF-8"));
                                api.outputStream.close();
                                api.connection.connect();
                                int responseCode = api.connection.getResponseCode();
                                if (responseCode != 200) {
                                    result = api.handleErrorResponse("addContactsToConversation", responseCode, api.connection);
                                } else {
                                    String response = api.readStream(api.inputStream = api.connection.getInputStream());
                                    result = new ApiResult();
                                    // On 200 the response is parsed into a Conversation stored
                                    // under the key conversation, which the success branch casts
                                    // back.
                                    result.put("conversation", api.parseConversation(new JSONObject(response)));
                                }
                            } catch (Exception e) {
                                result = api.classifyException(e);
                            } finally {
                                api.closeConnection();
                            }
                        }
                    }

                    // Clears the cache so members are resolved again, then syncs with lastUpdate
                    // and forceUpdate of -1 and mobile-number sync on, then replies with
                    // key_conversationid. The reply does not depend on the error returned by
                    // syncConversation.
                    if (result.isSuccess()) {
                        Conversation conversation = (Conversation) result.data.get("conversation");

                        StorageHandler storage = AppEventRegistry.getStorage(service);
                        contactsById.clear();
                        syncConversation(service.getAccessToken(), conversation, storage, -1, -1, true);

                        ClientResponse response = new ClientResponse(request.id);
                        response.bundle.putString("key_conversationid", conversation.id);
                        sendResponse(request, response, msg);
                        return;
                    }

                    respondWithError(request, result.error, msg, true);
                    break;
                }
                case 778: {
                    updateTyping(request);
                    break;
                }
                case 779: {
                    loadEarlierMessages(request, msg);
                    break;
                }
                // Creates a conversation. Contacts are validated as E.164, an avatar is uploaded
                // when a URI is given, then the call is POST conversations. Two or more contacts
                // need a non-empty topic; with one contact the topic is optional and is left out
                // of the body when empty.
                case 770: {
                    String topic = request.data.getString("convtopic");
                    ArrayList<Contact> contacts = request.data.getParcelableArrayList("contactlist");

                    for (Contact contact : contacts) {
                        if (!PhoneFormatter.isValidE164(contact.mobileNumber)) {
                            respondInvalidArgument(request, msg, "Contacts must have a valid phoneNumber in the E164 format");
                            return;
                        }
                    }

                    if (!hasContactsPermission()) {
                        respondConnError(request, msg, "isNetworkAvailable failed");
                        break;
                    }

                    // avatarUrl stays null without a URI, so avatar_url is left out of the body.
                    String avatarUrl = null;
                    Uri avatarUri = request.data.getParcelable("convavataruri");
                    if (avatarUri != null) {
                        String filePath = avatarUri.toString();
                        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
                        if (TextUtils.isEmpty(extension)) {
                            extension = "jpg";
                        }

                        String mimeType = request.data.getString("mimetype");
                        if (TextUtils.isEmpty(mimeType)) {
                            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                            mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
                            if (TextUtils.isEmpty(mimeType)) {
                                mimeType = "image/jpeg";
                            }
                        }

                        byte[] data;
                        Throwable throwable = null;
                        try {
                            // OutOfMemoryError, SecurityException and IOException from reading the
                            // bytes are caught together. Any of them ends the request with an
                            // internal error before any upload or conversation call.
                            data = readBytes(avatarUri);
                        } catch (OutOfMemoryError | SecurityException | IOException e) {
                            throwable = e;
                            data = null;
                        }
                        if (throwable != null) {
                            respondInternalError(request, msg, throwable);
                            return;
                        }

                        // Two-step upload: the first call returns uploadurl for the bytes and
                        // objecturl for the body. If either step fails the request ends with that
                        // error and no conversation is created.
                        ApiResult requestApiResult = attachmentApi.requestUploadUrl(service.getAccessToken(), extension, mimeType);
                        if (!requestApiResult.isSuccess()) {
                            respondWithError(request, requestApiResult.error, msg, true);
                            return;
                        }

                        String requesttUploadUrl = (String) requestApiResult.data.get("uploadurl");
                        avatarUrl = (String) requestApiResult.data.get("objecturl");

                        ApiResult uploadBytesApiResult = attachmentApi.uploadBinary(service.getAccessToken(), requesttUploadUrl, mimeType, data);
                        if (!uploadBytesApiResult.isSuccess()) {
                            respondWithError(request, uploadBytesApiResult.error, msg, true);
                            return;
                        }
                    }

                    ConversationConnection api = this.conversationApi;
                    OptionalString authToken = service.getAccessToken();
                    ApiResult result;
                    createConversation: {
                        if (!authToken.hasValue()) {
                            result = api.createErrorResult("Missing access token");
                        } else {
                            int size = contacts.size();
                            if (size == 0) {
                                result = api.createFailureResult("At least one userId or mobileNumber must be provided");
                            } else if (size >= 2 && (topic == null || topic.length() == 0)) {
                                result = api.createFailureResult("Topic cannot be empty in a group conversation");
                            } else {
                                String body;
                                try {
                                    JSONObject object = new JSONObject();
                                    // Topic and avatar_url are added only when non-empty, so the
                                    // server sees them as absent rather than blank.
                                    object.put("contacts", api.converter.toJsonArray(contacts));
                                    if (!TextUtils.isEmpty(topic)) {
                                        object.put("topic", topic);
                                    }
                                    if (!TextUtils.isEmpty(avatarUrl)) {
                                        object.put("avatar_url", avatarUrl);
                                    }
                                    body = object.toString();
                                } catch (JSONException e) {
                                    result = api.fromException(e);
                                    break createConversation;
                                }
                                try {
                                    api.setAuthorizationHeader(api.connection = api.openPostConnection(Uri.parse(api.baseUrl)
                                            .buildUpon().appendPath("conversations").build().toString(), 30000,
                                            5000), authToken);
                                    System.currentTimeMillis();
                                    (api.outputStream = api.connection.getOutputStream()).write(body.getBytes("UTF-8"));
                                    api.outputStream.close();
                                    api.connection.connect();
                                    int responseCode = api.connection.getResponseCode();
                                    if (responseCode != 200) {
                                        result = api.handleErrorResponse("createConversation", responseCode, api.connection);
                                    } else {
                                        String response = api.readStream(api.inputStream = api.connection.getInputStream());
                                        result = new ApiResult();
                                        result.put("conversation", api.parseConversation(new JSONObject(response)));
                                    }
                                } catch (Exception e) {
                                    result = api.classifyException(e);
                                } finally {
                                    api.closeConnection();
                                }
                            }
                        }
                    }

                    // storeAndRespond clears the cache, syncs the new conversation into storage
                    // and replies with its id.
                    if (result.isSuccess()) {
                        storeAndRespond((Conversation) result.data.get("conversation"), request, msg);
                    } else {
                        respondWithError(request, result.error, msg, true);
                    }
                    break;
                }
                // Fetches one conversation from the server and stores it through storeAndRespond.
                // This branch does not check the id itself before the call.
                case 771: {
                    String conversationId = request.data.getString("conversationid");

                    if (!hasContactsPermission()) {
                        respondConnError(request, msg, "isNetworkAvailable failed");
                        break;
                    }

                    ApiResult result = this.conversationApi.fetchConversation(service.getAccessToken(), conversationId);

                    if (result.isSuccess()) {
                        storeAndRespond((Conversation) result.data.get("conversation"), request, msg);
                    } else {
                        respondWithError(request, result.error, msg, true);
                    }
                    break;
                }
                // Sets or clears a conversation avatar. A null URI skips the upload and calls
                // updateAvatar with a null url, which sends an empty avatar_url. Otherwise the
                // image takes the same extension, mime type, read and two-step upload as in
                // creation, and updateAvatar sends the objecturl.
                case 769: {
                    String conversationId = request.data.getString("conversationid");
                    Uri imageUri = request.data.getParcelable("convavataruri");

                    if(imageUri == null) {
                        updateAvatar(request, msg, conversationId, null);
                        break;
                    }

                    String filePath = imageUri.toString();
                    String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
                    if (TextUtils.isEmpty(extension)) {
                        extension = "jpg";
                    }

                    String mimeType = request.data.getString("mimetype");
                    if (TextUtils.isEmpty(mimeType)) {
                        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                        mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
                        if(TextUtils.isEmpty(mimeType)) {
                            mimeType = "image/jpeg";
                        }
                    }

                    byte[] data;
                    Throwable throwable = null;
                    try {
                        // Unlike creation, the bytes are read before the hasContactsPermission()
                        // check, so a read error is reported even when that check would fail.
                        data = readBytes(imageUri);
                    } catch(OutOfMemoryError | SecurityException | IOException e) {
                        throwable = e;
                        data = null;
                    }

                    if(throwable != null) {
                        respondInternalError(request, msg, throwable);
                        break;
                    }

                    if(!hasContactsPermission()) {
                        respondConnError(request, msg, "isNetworkAvailable failed");
                        break;
                    }

                    ApiResult requestApiResult = attachmentApi.requestUploadUrl(service.getAccessToken(), extension, mimeType);
                    if(requestApiResult.isSuccess()) {
                        String requesttUploadUrl = (String) requestApiResult.data.get("uploadurl");
                        String objectUrl = (String) requestApiResult.data.get("objecturl");
                        ApiResult uploadBytesApiResult = attachmentApi.uploadBinary(service.getAccessToken(), requesttUploadUrl, mimeType, data);
                        if(uploadBytesApiResult.isSuccess()) {
                            updateAvatar(request, msg, conversationId, objectUrl);
                        } else {
                            respondWithError(request, uploadBytesApiResult.error, msg, true);
                        }
                    } else {
                        respondWithError(request, requestApiResult.error, msg, true);
                    }

                    break;
                }
                // Renames a conversation with PUT conversations/{id} and a body holding topic. The
                // topic is checked before the id.
                case 768: {
                    OptionalString authToken = service.getAccessToken();
                    String topic = request.data.getString("convtopic");
                    String conversationId = request.data.getString("conversationid");

                    if(hasContactsPermission()) {
                        ConversationConnection api = this.conversationApi;
                        ApiResult result;
                        if (!authToken.hasValue()) {
                            result = api.createErrorResult("Missing access token");
                        } else if (TextUtils.isEmpty(topic)) {
                            result = api.createFailureResult("topic cannot not be null or empty");
                        } else if (TextUtils.isEmpty(conversationId)) {
                            result = api.createFailureResult("conversationId cannot not be null or empty");
                        } else {
                            topicUpdate: {
                                try {
                                    Uri uri = Uri.parse(api.baseUrl).buildUpon().appendPath("conversations")
                                            .appendPath(conversationId).build();
                                    String body;
                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("topic", topic);
                                        body = object.toString();
                                    } catch (JSONException e) {
                                        result = api.fromException(e);
                                        break topicUpdate;
                                    }
                                    api.setAuthorizationHeader(api.connection = api.openPutConnection(uri.toString(), 30000, 5000), authToken);
                                    System.currentTimeMillis();
                                    (api.outputStream = api.connection.getOutputStream()).write(body.getBytes("UTF-8"));
                                    api.outputStream.close();
                                    api.connection.connect();
                                    int responseCode = api.connection.getResponseCode();
                                    if (responseCode != 200) {
                                        result = api.handleErrorResponse("updateTopic", responseCode, api.connection);
                                    } else {
                                        String response = api.readStream(api.inputStream = api.connection.getInputStream());
                                        result = new ApiResult();
                                        result.put("conversation", api.parseConversation(new JSONObject(response)));
                                    }
                                } catch (Exception e) {
                                    result = api.classifyException(e);
                                } finally {
                                    api.closeConnection();
                                }
                            }
                        }
                        if (result.isSuccess()) {
                            StorageHandler storage = AppEventRegistry.getStorage(service);
                            // Storage gets the requested topic, not the one in the parsed server
                            // response.
                            storage.updateConversationTopic(conversationId, topic, true);
                            respondWithData(request, msg);
                        } else {
                            respondWithError(request, result.error, msg, true);
                        }
                    } else {
                        respondConnError(request, msg, "isNetworkAvailable failed");
                    }
                    break;
                }
                // Queues a full inbox refresh. The client is answered from the 114 handler only
                // after syncConversations succeeds.
                case 781:
                    requestInboxRefresh(request);
                    break;
                // Unknown types get a not-supported reply that names the type number.
                default:
                    respondNotSupported(request, msg, "Request not supported: " + request.type);
            }
        }
    }


    /**
     * Sends PUT conversations/{id} with an is_typing flag. This method sends no reply to the
     * client on any path, and an empty id or missing token ends it before any connection is
     * opened.
     */
    public final void updateTyping(RequestBundle request) {
        String convid = request.data.getString("conversationid");
        boolean convisTyping = request.data.getBoolean("convistyping");

        ApiHttpRequest api = this.conversationApi;
        OptionalString authToken = service.getAccessToken();
        if (TextUtils.isEmpty(convid)) {
            api.createFailureResult("conversationId cannot not be null or empty");
        } else if (!authToken.hasValue()) {
            api.createErrorResult("Missing access token");
        } else {
            typingUpdate: {
                try {
                    Uri uri = Uri.parse(api.baseUrl).buildUpon().appendPath("conversations").appendPath(convid).build();
                    String body;
                    try {
                        JSONObject object = new JSONObject();
                        object.put("is_typing", convisTyping);
                        body = object.toString();
                    } catch (JSONException e) {
                        api.fromException(e);
                        break typingUpdate;
                    }
                    api.setAuthorizationHeader(api.connection = api.openPutConnection(uri.toString(), 30000, 5000), authToken);
                    System.currentTimeMillis();
                    (api.outputStream = api.connection.getOutputStream()).write(body.getBytes("UTF-8"));
                    api.outputStream.close();
                    api.connection.connect();
                    int responseCode = api.connection.getResponseCode();
                    if (responseCode != 200) {
                        api.handleErrorResponse("updateTopic", responseCode, api.connection);
                    } else {
                        api.readStream(api.inputStream = api.connection.getInputStream());
                        new HashMap<>();
                    }
                } catch (Exception e) {
                    api.classifyException(e);
                } finally {
                    api.closeConnection();
                }
            }
        }
    }

    /**
     * Posts event 114 with no delay. int_inboxrefreshflag true makes syncConversations run a full
     * sync, and the request itself rides along so the 114 handler can answer it after a successful
     * sync. Failed attempts re-post the same bundle, so the reply waits until a later attempt
     * succeeds, or never comes if the error is one that is not retried.
     */
    public final void requestInboxRefresh(RequestBundle request) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("int_inboxrefreshflag", true);
        bundle.putParcelable("int_conversationrefreshnotify", request);
        store.dispatchEvent(114, 0, bundle);
    }

    /**
     * Sets the favorite flag to false as PENDING, answers at once, and posts event 120 so the
     * pending change reaches the server.
     */
    public final void unmuteConversation(RequestBundle request, Message msg) {
        String conversationId = request.data.getString("conversationid");

        StorageHandler storage = AppEventRegistry.getStorage(service);
        storage.setConversationFavorite(conversationId, false, UpdateState.PENDING, false);

        respondWithData(request, msg);
        store.dispatchEvent(120, 0, null);
    }

    /**
     * Sends PUT conversations/{id} with avatar_url, using an empty string when avatarUrl is null
     * or empty. On success storage gets the avatarUri from the parsed server response, so the
     * stored value matches what the server returned.
     */
    public final void updateAvatar(RequestBundle request, Message msg, String conversationId, String avatarUrl) {
        ConversationConnection api = this.conversationApi;
        OptionalString authToken = service.getAccessToken();
        ApiResult apiResult;
        // The id is checked before the token, so an empty id gives a failure result even when the
        // token is missing.
        if (conversationId != null && conversationId.length() != 0) {
            if (!authToken.hasValue()) {
                apiResult = api.createErrorResult("Missing access token");
            } else {
                avatarUpdate: {
                    try {
                        String url = Uri.parse(api.baseUrl).buildUpon().appendPath("conversations")
                                .appendPath(conversationId).build().toString();
                        String body;
                        try {
                            JSONObject object = new JSONObject();
                            object.put("avatar_url", TextUtils.isEmpty(avatarUrl) ? "" : avatarUrl);
                            body = object.toString();
                        } catch (JSONException e) {
                            apiResult = api.fromException(e);
                            break avatarUpdate;
                        }
                        api.setAuthorizationHeader(api.connection = api.openPutConnection(url, 30000, 5000), authToken);
                        System.currentTimeMillis();
                        (api.outputStream = api.connection.getOutputStream()).write(body.getBytes("UTF-8"));
                        api.outputStream.close();
                        api.connection.connect();
                        int responseCode = api.connection.getResponseCode();
                        if (responseCode != 200) {
                            apiResult = api.handleErrorResponse("updateAvatar", responseCode, api.connection);
                        } else {
                            String response = api.readStream(api.inputStream = api.connection.getInputStream());
                            apiResult = new ApiResult();
                            apiResult.put("conversation", api.parseConversation(new JSONObject(response)));
                        }
                    } catch (Exception e) {
                        apiResult = api.classifyException(e);
                    } finally {
                        api.closeConnection();
                    }
                }
            }
        } else {
            apiResult = api.createFailureResult("conversationId cannot not be null or empty");
        }
        if (apiResult.isSuccess()) {
            Conversation conversation = (Conversation) apiResult.data.get("conversation");

            StorageHandler storage = AppEventRegistry.getStorage(service);
            storage.updateConversationAvatar(conversationId, conversation.avatarUri, true);

            respondWithData(request, msg);
        } else {
            respondWithError(request, apiResult.error, msg, true);
        }
    }

    /**
     * Archives or unarchives the conversation in storage only, with no server call. When the
     * service is not ready or the id is null the method returns without replying, so the client
     * gets no answer on those paths.
     */
    public final void setConversationHidden(RequestBundle bundle, Message message) {
        if (!service.isReady()) {
            return;
        }

        String conversationId = bundle.data.getString("conversationid");
        boolean convhidden = bundle.data.getBoolean("convhidden");

        if (conversationId == null) {
            return;
        }

        StorageHandler storage = AppEventRegistry.getStorage(service);
        storage.setConversationArchived(conversationId, convhidden);
        respondWithData(bundle, message);
    }

    /**
     * Nothing here runs while logged out, and most cases also return quietly while
     * service.isReady() is false. The cases that need hasContactsPermission() re-post themselves
     * after 5000 ms while it is false, so they keep retrying until it passes.
     */
    public final void processServiceMessage(Message msg) {
        if (!service.isLoggedIn()) {
            return;
        }

        switch (msg.what) {
            // Inbox refresh. int_inboxrefreshflag picks a full or incremental sync, and
            // int_conversationrefreshnotify, when present, is the client request answered on
            // success.
            case 114: {
                if (!service.isReady()) {
                    return;
                }

                if (!hasContactsPermission()) {
                    // The same bundle is re-posted, so the flag and the pending request survive
                    // the wait.
                    store.dispatchEvent(114, 5000, msg.getData());
                    return;
                }

                boolean fullRefresh = msg.getData().getBoolean("int_inboxrefreshflag", false);
                RequestBundle request = msg.getData().getParcelable("int_conversationrefreshnotify");
                ServiceError error = syncConversations(fullRefresh);
                if (error == null) {
                    if (request != null) {
                        respondWithData(request, msg);
                    }
                } else {
                    error.toString();
                    // Retries re-post the same bundle. Connection and auth errors wait 5000 ms,
                    // and auth errors also log out. isError(-11) and rate-limit errors wait 30000
                    // ms. Any other error drops the refresh, and a waiting client request is never
                    // answered.
                    if (error.isConnectionError()) {
                        store.dispatchEvent(114, 5000, msg.getData());
                    } else if (error.isError(-11)) {
                        store.dispatchEvent(114, 30000, msg.getData());
                    } else if (error.isAuthenticationError()) {
                        store.dispatchEvent(114, 5000, msg.getData());
                        service.logout();
                    } else if (error.isRateLimitError()) {
                        store.dispatchEvent(114, 30000, msg.getData());
                    }
                }
                break;
            }
            // Refreshes one conversation after a message notice carrying int_convid, int_msgid and
            // int_createdat.
            case 115: {
                if (!service.isReady()) {
                    return;
                }

                String conversationId = msg.getData().getString("int_convid");
                String messageId = msg.getData().getString("int_msgid", null);
                long timestamp = msg.getData().getLong("int_createdat", -1);

                // Example: int_createdat 1000 with a stored refreshedOn of 1500 gives updatedOn
                // 999. This is passed as forceUpdate, so syncConversation fetches history after
                // 999 instead of 1500 and picks up the unseen message. If the message is already
                // stored, or refreshedOn is at or before 1000, updatedOn stays -1.
                long updatedOn = -1;
                if (!TextUtils.isEmpty(messageId)) {
                    StorageHandler storage = AppEventRegistry.getStorage(getAppContext());
                    ChatMessage message = storage.getMessage(messageId);
                    if (message == null) {
                        Conversation conversation = storage.getConversation(conversationId, false, false);
                        if (conversation != null && conversation.refreshedOn > timestamp) {
                            updatedOn = timestamp - 1;
                        }
                    }
                }

                // Retries go through postConvMessageEvent with the original ids and time and a
                // 5000 ms delay.
                if (!hasContactsPermission()) {
                    store.postConvMessageEvent(conversationId, messageId, timestamp, 5000);
                    return;
                }

                StorageHandler storage = AppEventRegistry.getStorage(service);
                OptionalString authToken = service.getAccessToken();
                // Cleared so that resolveMembers knows only this conversation's stored contacts.
                contactsById.clear();
                ApiResult result = this.conversationApi.fetchConversation(authToken, conversationId);

                ServiceError error;
                if (result.isSuccess()) {
                    Conversation conversation = (Conversation) result.data.get("conversation");
                    error = syncConversation(authToken, conversation, storage, -1, updatedOn, true);
                } else {
                    error = result.error;
                }

                // Only connection and auth errors are retried, auth after logging out. Any other
                // error ends the refresh.
                if (error != null) {
                    if (error.isConnectionError()) {
                        store.postConvMessageEvent(conversationId, messageId, timestamp, 5000);
                    } else if (error.isAuthenticationError()) {
                        service.logout();
                        store.postConvMessageEvent(conversationId, messageId, timestamp, 5000);
                    }
                }
                break;
            }
            // Message deletion. The conversation is read before the message is deleted so its
            // lastMessage can be compared.
            case 181: {
                if (!service.isReady()) {
                    return;
                }

                String conversationId = msg.getData().getString("int_convid");
                String messageId = msg.getData().getString("int_msgid");
                if (conversationId == null || messageId == null) {
                    return;
                }

                StorageHandler storage = AppEventRegistry.getStorage(service);
                Conversation conversation = storage.getConversation(conversationId, true, true);
                storage.deleteMessage(conversationId, messageId);
                // If the deleted message was the last one, the newest remaining message in storage
                // takes its place before the conversation is saved.
                if (conversation != null && conversation.lastMessage != null && messageId.equals(conversation.lastMessage.id)) {
                    conversation.lastMessage = storage.getLatestMessage(conversationId);
                    storage.saveConversation(conversation);
                }
                break;
            }
            // Message edit. The stored message gets the new body and a modifiedOn of now.
            case 180: {
                if (!service.isReady()) {
                    return;
                }

                String conversationId = msg.getData().getString("int_convid");
                String messageId = msg.getData().getString("int_msgid");
                String body = msg.getData().getString("int_msgbody");
                boolean isAbbreviated = msg.getData().getBoolean("int_msgisabbr");
                String contentType = msg.getData().getString("int_contenttype");
                Uri uri = msg.getData().getParcelable("int_uri");
                Uri thumbnailUri = msg.getData().getParcelable("int_thumbnailuri");
                if (conversationId == null || messageId == null) {
                    return;
                }

                StorageHandler storage = AppEventRegistry.getStorage(service);
                ChatMessage message = storage.getMessage(messageId);
                Conversation conversation = storage.getConversation(conversationId, true, true);
                if (message != null && conversation != null) {
                    message.body = body;
                    message.modifiedOn = System.currentTimeMillis();
                    // For attachment messages with a content type, the attachment's type, uri and
                    // thumbnailUri are replaced with the bundle values, even when those URIs are
                    // null.
                    if (!TextUtils.isEmpty(contentType) && message.isAttachmentMessage()) {
                        message.attachment.contentType = new ContentType(contentType);
                        MessageAttachment attachment = message.attachment;
                        attachment.uri = uri;
                        attachment.thumbnailUri = thumbnailUri;
                    }
                    storage.updateMessageContent(messageId, message.isAttachmentMessage(), message);
                    ChatMessage lastMessage = conversation.lastMessage;
                    // The conversation is saved only when it has no lastMessage or this message is
                    // its lastMessage, so its stored preview carries the edited text.
                    if (lastMessage == null || messageId.equals(lastMessage.id)) {
                        conversation.lastMessage = message;
                        storage.saveConversation(conversation);
                    }
                    // An abbreviated body posts event 160 through postMessageEvent with the
                    // conversation and message ids.
                    if (isAbbreviated) {
                        Bundle bundle = BundleUtils.of("int_convid", conversationId, "int_msgid", messageId);
                        store.postMessageEvent(160, 0, bundle);
                    }
                    break;
                }

                // When the message or the conversation is not stored, a conversation event is
                // posted with no delay, but only if the conversation exists.
                if (conversation != null) {
                    store.postConvEvent(conversationId, 0);
                }
                break;
            }
            // Read marker. readUpto is stored for int_userid only when the conversation exists
            // locally; unknown conversations are ignored.
            case 179: {
                if (!service.isReady()) {
                    return;
                }

                String conversationId = msg.getData().getString("int_convid");
                long readUpto = msg.getData().getLong("int_convreadupto");
                String userId = msg.getData().getString("int_userid");

                if (conversationId == null) {
                    return;
                }

                StorageHandler storage = AppEventRegistry.getStorage(service);
                boolean updated = storage.hasConversation(conversationId);
                if (updated) {
                    storage.setReadUpTo(conversationId, userId, readUpto);
                }
                break;
            }
            // Member-removal notice for int_userid in int_convid.
            case 176: {
                if (!service.isReady()) {
                    return;
                }

                String conversationId = msg.getData().getString("int_convid");
                String userId = msg.getData().getString("int_userid");
                if (conversationId == null || userId == null) {
                    return;
                }

                StorageHandler storage = AppEventRegistry.getStorage(service);
                // When the user id is this user's own, the conversation is deleted locally.
                if (userId.equals(getAuthToken())) {
                    storage.deleteConversation(conversationId);
                    break;
                }

                // For other users, a conversation event is posted only if the conversation is
                // stored locally.
                if (storage.hasConversation(conversationId)) {
                    store.postConvEvent(conversationId, 0);
                }
                break;
            }
            // Topic and avatar change. A null topic ends the event, while the avatar URI may be
            // null and is passed through as it is. Unknown conversations are ignored.
            case 177: {
                if (!service.isReady()) {
                    return;
                }

                String conversationId = msg.getData().getString("int_convid");
                String topic = msg.getData().getString("int_convtopic");
                Uri avatarUri = msg.getData().getParcelable("int_convavataruri");
                if (conversationId == null || topic == null) {
                    return;
                }

                StorageHandler storage = AppEventRegistry.getStorage(service);
                boolean updated = storage.hasConversation(conversationId);
                if (updated) {
                    storage.updateConversationDetails(conversationId, topic, avatarUri, true);
                }
                break;
            }
            // Unread and missed-call counts from the server, saved as SYNCED and tagged with the
            // stored conversation's modifiedOn.
            case 178: {
                if(!service.isReady()) {
                    return;
                }

                String conversationId = msg.getData().getString("int_convid");
                int unreadMessages = msg.getData().getInt("int_convunreadmsgs");
                int missedCalls = msg.getData().getInt("int_convmissedcalls");
                if(conversationId == null) {
                    return;
                }

                StorageHandler storage = AppEventRegistry.getStorage(service);
                Conversation conversation = storage.getConversation(conversationId, false, false);
                // Conversations that are missing locally or have modifiedOn at or below 0 are
                // skipped, so the counts are never tagged with an unset time.
                if(conversation == null || conversation.modifiedOn <= 0) {
                    return;
                }

                storage.updateNrUnread(conversationId, unreadMessages, UpdateState.SYNCED, conversation.modifiedOn, true);
                storage.updateNrMissedCalls(conversationId, missedCalls, UpdateState.SYNCED, conversation.modifiedOn, true);
                break;
            }
            // Pushes pending local changes. For each conversation from getPendingConversations, a
            // PENDING mute state is sent first, then a PENDING favorite state, and each success
            // marks that state SYNCED.
            case 120: {
                ServiceError error = null;
                StorageHandler storage = AppEventRegistry.getStorage(service);
                List<Conversation> conversations = storage.getPendingConversations(true, true);
                OptionalString authToken = service.getAccessToken();
                boolean shouldRun = false;

                for(Conversation conversation : conversations) {
                    // Checked for each conversation. A failed check stops the loop and re-posts
                    // 120 after 5000 ms; with no pending conversations this check never runs.
                    if(!hasContactsPermission()) {
                        shouldRun = true;
                        break;
                    }

                    // NOTIFICATION
                    if(conversation.mutedState == UpdateState.PENDING) {
                        // Muting sends mute_until as now plus 15 × 365 days, which is
                        // 473,040,000,000 ms ahead. Unmuting sends 0.
                        long until = 0;
                        if(conversation.muted) {
                            until = System.currentTimeMillis() + (TimeUnit.DAYS.toMillis(365) * 15);
                        }
                        ApiHttpRequest api = this.conversationApi;
                        String conversationId = conversation.id;
                        // notificationSound stays null, so notification_sound is never added to
                        // the body.
                        String notificationSound = null;
                        ApiResult result;
                        if (conversationId != null && conversationId.length() != 0) {
                            if (until <= -1) {
                                result = api.createFailureResult("muteUntil must be >= 0");
                            } else if (!authToken.hasValue()) {
                                result = api.createErrorResult("Missing access token");
                            } else {
                                notificationUpdate: {
                                    try {
                                        Uri uri = Uri.parse(api.baseUrl).buildUpon().appendPath("conversations")
                                                .appendPath(conversationId).build();
                                        String body;
                                        try {
                                            JSONObject object = new JSONObject();
                                            if (!TextUtils.isEmpty(notificationSound)) {
                                                object.put("notification_sound", notificationSound);
                                            }
                                            // mute_until is sent as a string, not as a JSON
                                            // number.
                                            object.put("mute_until", Long.toString(until));
                                            body = object.toString();
                                        } catch (JSONException e) {
                                            result = api.fromException(e);
                                            break notificationUpdate;
                                        }
                                        api.setAuthorizationHeader(api.connection = api.openPutConnection(uri.toString(), 30000, 5000), authToken);
                                        System.currentTimeMillis();
                                        (api.outputStream = api.connection.getOutputStream()).write(body.getBytes("UTF-8"));
                                        api.outputStream.close();
                                        api.connection.connect();
                                        int responseCode = api.connection.getResponseCode();
                                        if (responseCode != 200) {
                                            result = api.handleErrorResponse("updateNotification", responseCode, api.connection);
                                        } else {
                                            api.readStream(api.inputStream = api.connection.getInputStream());
                                            result = new ApiResult();
                                        }
                                    } catch (Exception e) {
                                        result = api.classifyException(e);
                                    } finally {
                                        api.closeConnection();
                                    }
                                }
                            }
                        } else {
                            result = api.createFailureResult("conversationId cannot not be null or empty");
                        }
                        if(result.isSuccess()) {
                            storage.setConversationMuted(conversation.id, conversation.muted, UpdateState.SYNCED, true);
                        }
                        error = result.error;
                        // A non-null error stops the whole loop, and the conversations after it
                        // wait for the next 120 event.
                        if (error != null) {
                            break;
                        }
                    }

                    // FAVORITES
                    if(conversation.isFavoriteState == UpdateState.PENDING) {
                        ConversationConnection api = this.conversationApi;
                        String conversationId = conversation.id;
                        ApiResult result;
                        if (conversation.isFavorite) {
                            if (!authToken.hasValue()) {
                                result = api.createErrorResult("Missing access token");
                            } else if (TextUtils.isEmpty(conversationId)) {
                                result = api.createFailureResult("conversationId cannot be null or empty");
                            } else {
                                try {
                                    api.setAuthorizationHeader(api.connection = api.openPostConnection(Uri.parse(api.baseUrl)
                                            .buildUpon().appendPath("conversations").appendPath("favorites")
                                            .appendPath(conversationId).build().toString(), 30000, 5000), authToken);
                                    System.currentTimeMillis();
                                    api.connection.connect();
                                    int responseCode = api.connection.getResponseCode();
                                    if (responseCode != 200) {
                                        result = api.handleErrorResponse("addConversationToFavorites", responseCode, api.connection);
                                    } else {
                                        result = api.parseAddedFavorite(api.readStream(api.inputStream = api.connection.getInputStream()));
                                    }
                                } catch (Exception e) {
                                    result = api.classifyException(e);
                                } finally {
                                    api.closeConnection();
                                }
                            }
                        } else {
                            if (!authToken.hasValue()) {
                                result = api.createErrorResult("Missing access token");
                            } else if (TextUtils.isEmpty(conversationId)) {
                                result = api.createFailureResult("conversationId cannot be null or empty");
                            } else {
                                try {
                                    api.setAuthorizationHeader(api.connection = api.openDeleteConnection(Uri.parse(api.baseUrl)
                                            .buildUpon().appendPath("conversations").appendPath("favorites")
                                            .appendPath(conversationId).build().toString(), 30000, 5000), authToken);
                                    System.currentTimeMillis();
                                    api.connection.connect();
                                    int responseCode = api.connection.getResponseCode();
                                    if (responseCode != 200) {
                                        result = api.handleErrorResponse("removeConversationFromFavorites", responseCode, api.connection);
                                    } else {
                                        result = api.parseRemovedFavorite(api.readStream(api.inputStream = api.connection.getInputStream()));
                                    }
                                } catch (Exception e) {
                                    result = api.classifyException(e);
                                } finally {
                                    api.closeConnection();
                                }
                            }
                        }
                        if(result.isSuccess()) {
                            storage.setConversationFavorite(conversation.id, conversation.isFavorite,
                                    UpdateState.SYNCED, true);
                        }
                        error = result.error;
                        if (error != null) {
                            break;
                        }
                    }
                }


                // Only the first failing conversation's error reaches here. A connection error
                // schedules a retry of the whole pending list, while an auth error logs out
                // without a retry.
                if(error != null) {
                    if (error.isConnectionError()) {
                        shouldRun = true;
                    } else if(error.isAuthenticationError()) {
                        service.logout();
                    }
                }

                if(shouldRun) {
                    store.dispatchEvent(120, 5000, null);
                }
                break;
            }
            // Downloads the favorite id list from GET conversations/favorites and hands it to
            // setFavoriteConversations. Unlike most cases there is no isReady check.
            case 118: {
                if(!hasContactsPermission()) {
                    store.dispatchEvent(118, 5000, null);
                    break;
                }

                ConversationConnection api = this.conversationApi;
                OptionalString authToken = service.getAccessToken();
                ApiResult result;
                if (!authToken.hasValue()) {
                    result = api.createErrorResult("Missing access token");
                } else {
                    try {
                        api.setAuthorizationHeader(api.connection = api.openGetConnection(Uri.parse(api.baseUrl).buildUpon()
                                .appendPath("conversations").appendPath("favorites").build().toString(), 30000, 5000),
                                authToken);
                        System.currentTimeMillis();
                        api.connection.connect();
                        int responseCode = api.connection.getResponseCode();
                        if (responseCode != 200) {
                            result = api.handleErrorResponse("getFavorites", responseCode, api.connection);
                        } else {
                            result = api.parseFavorites(api.readStream(api.inputStream = api.connection.getInputStream()));
                        }
                    } catch (Exception e) {
                        result = api.classifyException(e);
                    } finally {
                        api.closeConnection();
                    }
                }
                if(result.isSuccess()) {
                    List<String> favoriteIds = (List<String>) result.data.get("favorites");

                    StorageHandler storage = AppEventRegistry.getStorage(service);
                    storage.setFavoriteConversations(favoriteIds);

                } else if(result.error.isConnectionError()) {
                    store.dispatchEvent(118, 5000, null);
                } else if(result.error.isAuthenticationError()) {
                    service.logout();
                }

                break;
            }
            // Initial conversation load. It waits in 5000 ms steps until the permission check
            // passes and a stored user with a first name exists, then runs a full sync.
            case 130: {
                if(!hasContactsPermission()) {
                    store.dispatchEvent(130, 5000, null);
                    break;
                }

                User user = AppEventRegistry.getStorage(service).getUser();
                if(user == null || !user.hasFirstName()) {
                    store.dispatchEvent(130, 5000, null);
                    break;
                }

                ServiceError error = syncConversations(true);
                // On success the conversationsinit preference is committed and contact event 129
                // is posted. Failures retry with the same delays as the 114 case, and no client
                // reply is involved.
                if(error == null) {
                    service.getPreferences()
                            .edit()
                            .putBoolean("conversationsinit", true)
                            .commit();
                    service.handlers.postContactEvent(129, 0, null);
                } else {
                    error.toString();
                    if (error.isConnectionError()) {
                        store.dispatchEvent(130, 5000, null);
                    } else if (error.isError(-11)) {
                        store.dispatchEvent(130, 30000, null);
                    } else if (error.isAuthenticationError()) {
                        store.dispatchEvent(130, 5000, null);
                        service.logout();
                    } else if (error.isRateLimitError()) {
                        store.dispatchEvent(130, 30000, null);
                    }
                }
                break;
            }
            // Marks a conversation read and retries the server call with its own bundle.
            case 137: {
                if(!service.isReady()) {
                    return;
                }

                Bundle bundle = msg.getData();
                if(bundle == null) {
                    return;
                }

                StorageHandler storage = AppEventRegistry.getStorage(service);

                String conversationId = bundle.getString("int_convid");
                if(TextUtils.isEmpty(conversationId)) {
                    return;
                }

                // A last update of 0 is taken as no local data, and the event ends.
                long updatedOn = storage.getLastUpdate(conversationId);
                if(updatedOn == 0) {
                    return;
                }

                long modifiedAt;
                // The first run records the stored last update in int_convmodified. Retries keep
                // that value and stop if storage has moved on, so a stale retry never clears newer
                // unread counts. Example: the first run stores 700; if storage later reports 750,
                // the retry returns here.
                if (bundle.containsKey("int_convmodified")) {
                    modifiedAt = bundle.getLong("int_convmodified");
                } else {
                    modifiedAt = updatedOn;
                    bundle.putLong("int_convmodified", modifiedAt);
                }

                if (modifiedAt != updatedOn) {
                    return;
                }

                // Both counts are zeroed locally as PENDING and the read marker is set to
                // modifiedAt for the current user before any server call, so the local state does
                // not wait on the network.
                storage.updateNrUnread(conversationId, 0, UpdateState.PENDING, modifiedAt, true);
                storage.updateNrMissedCalls(conversationId, 0, UpdateState.PENDING, modifiedAt, true);
                storage.setReadUpTo(conversationId, getAuthToken(), modifiedAt);

                if(!hasContactsPermission()) {
                    store.dispatchEvent(137, 5000, bundle);
                    return;
                }

                OptionalString authToken = service.getAccessToken();

                // fetchMessages is called with after = modifiedAt, before = -1 and limit 0. Only
                // success or failure is checked; no returned data is used.
                ApiResult result = this.messageApi.fetchMessages(authToken, conversationId, false, modifiedAt, -1, 0);
                if (result.isSuccess()) {
                    return;
                }

                // Connection errors retry every 5000 ms with no limit. Auth errors log out and
                // retry while int_retrycount is below 5. isError(-18) or a 503 status retries
                // after 15000 ms while the count is below 5. Example: the fifth auth failure sees
                // count 4 and retries with count 5, and the sixth sees 5 and is not retried.
                int count = bundle.getInt("int_retrycount", 0);
                if(result.error.isConnectionError()) {
                    store.dispatchEvent(137, 5000, bundle);
                } else if(result.error.isAuthenticationError() && count < 5) {
                    service.logout();
                    bundle.putInt("int_retrycount", count + 1);
                    store.dispatchEvent(137, 5000, bundle);
                } else {
                    ServiceError resultError = result.error;
                    if ((
                                (resultError != null && resultError.isError(-18)) ||
                                (result.error.statusCode == 503))
                            && count < 5){
                            bundle.putInt("int_retrycount", count + 1);
                            store.dispatchEvent(137, 15000, bundle);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Matches a server message to a locally created one through clientRefId, the id the local copy
     * is stored under. Returns false when there is no local match. Otherwise local uri and
     * thumbnailUri fill gaps in a POPPER attachment, the server copy replaces the local content
     * under clientRefId, and true tells callers to leave it out of their batch save.
     */
    public final boolean mergeLocalAttachment(@NonNull StorageHandler storage, @NonNull ChatMessage remoteMessage) {
        if (TextUtils.isEmpty(remoteMessage.clientRefId)) {
            return false;
        }

        ChatMessage localMessage = storage.getMessage(remoteMessage.clientRefId);
        if (localMessage == null) {
            return false;
        }

        if ((remoteMessage.isAttachmentMessage() && remoteMessage.attachment.isType(MessageAttachment.AttachmentType.POPPER))) {
            MessageAttachment attachment = remoteMessage.attachment;
            if (attachment.uri == null) {
                Uri localUri = localMessage.attachment.uri;
                if (localUri != null) {
                    attachment.uri = localUri;
                }
            }

            if (attachment.thumbnailUri == null) {
                Uri localUri = localMessage.attachment.thumbnailUri;
                if (localUri != null) {
                    attachment.thumbnailUri = localUri;
                }
            }
        }

        storage.updateMessageContent(remoteMessage.clientRefId, true, remoteMessage);
        return true;
    }

    /**
     * Pages through GET conversations and collects those modified at or after the last refresh
     * time. A full sync starts from -1 with pages of 125, and an incremental one starts from the
     * conversationsrefreshedtime preference with pages of 25. Each collected conversation goes
     * through syncConversation, then contact numbers are queued and the preference moves to the
     * newest modifiedOn plus 1.
     */
    public final ServiceError syncConversations(boolean fullSync) {
        long lastUpdate;
        if (fullSync) {
            lastUpdate = -1;
        } else {
            lastUpdate = service.getPreferences()
                    .getLong("conversationsrefreshedtime", -1);
        }
        final int pageSize = lastUpdate == -1 ? 125 : 25;
        int offset = 0;

        long latestUpdatedOn = lastUpdate;
        boolean loop = true;

        final int conversationSafetyLimit = 1000;
        final List<Conversation> validConversations = new ArrayList<>();

        OptionalString authToken = service.getAccessToken();
        StorageHandler storage = AppEventRegistry.getStorage(service);
        List<Contact> storedContacts = storage.getContacts(false);

        // Rebuilt from stored contacts so resolveMembers can skip server lookups for members
        // already known.
        this.contactsById.clear();
        putContacts(storedContacts, this.contactsById);

        long before = -1;
        // The loop stops once more than 1000 conversations are collected, after an empty page, or
        // at the first conversation older than lastUpdate. offset stays 0, so paging relies on the
        // before cursor.
        while (validConversations.size() <= conversationSafetyLimit) {
            ConversationConnection api = this.conversationApi;
            ApiResult result;
            if (!authToken.hasValue()) {
                result = api.createErrorResult("Missing access token");
            } else {
                try {
                    Uri.Builder builder = Uri.parse(api.baseUrl).buildUpon().appendPath("conversations");
                    // before is -1 on the first page and then holds the smallest modifiedOn seen
                    // so far.
                    if (before >= 0) {
                        builder.appendQueryParameter("before", String.valueOf(before));
                    }
                    if (pageSize > 0) {
                        builder.appendQueryParameter("limit", String.valueOf(pageSize));
                    }
                    builder.appendQueryParameter("offset", String.valueOf(offset));
                    api.setAuthorizationHeader(api.connection = api.openGetConnection(builder.build().toString(), 30000, 5000), authToken);
                    System.currentTimeMillis();
                    api.connection.connect();
                    int responseCode = api.connection.getResponseCode();
                    if (responseCode != 200) {
                        result = api.handleErrorResponse("getConversations", responseCode, api.connection);
                    } else {
                        result = api.parseConversations(api.readStream(api.inputStream = api.connection.getInputStream()));
                    }
                } catch (Exception e) {
                    result = api.classifyException(e);
                } finally {
                    api.closeConnection();
                }
            }

            // The first failed page returns its error before anything is stored or the preference
            // changes.
            if(!result.isSuccess()) {
                result.error.toString();
                return result.error;
            }

            List<Conversation> conversations = (List<Conversation>) result.data.get("conversations");

            // Newest first
            Collections.sort(conversations, new Comparator() {
                // Returns -1 when a is newer, so larger modifiedOn sorts first. Equal times
                // compare as 0 and keep the server's order, since Collections.sort is stable.
                // Sorting newest first means the first item older than lastUpdate ends the scan.
                public int compare(Object a, Object b) {
                    return ((Conversation) a).getModifiedOn() > ((Conversation) b).getModifiedOn() ? -1 :
                            ((Conversation) a).getModifiedOn() == ((Conversation) b).getModifiedOn() ? 0 : 1;

                }
            });

            // Example with lastUpdate 500 and a page of modifiedOn 900, 700 and 400: 900 and 700
            // are collected, latestUpdatedOn becomes 900, before becomes 400, and 400 stops
            // paging. before is updated even for the item that stops the scan.
            for(Conversation conversation : conversations) {
                latestUpdatedOn = Math.max(conversation.modifiedOn, latestUpdatedOn);
                before = before == -1 ? conversation.modifiedOn : Math.min(conversation.modifiedOn, before);
                if(conversation.modifiedOn < lastUpdate) {
                    loop = false;
                    break;
                } else {
                    validConversations.add(conversation);
                }
            }

            if(!loop || conversations.size() == 0) {
                break;
            }
        }

        // Stops without storing anything or moving the preference when the scan ended on an older
        // item and nothing newer than lastUpdate was seen. Example: lastUpdate 500 with a newest
        // item of 400 keeps latestUpdatedOn at 500 and returns here.
        if(!loop && latestUpdatedOn <= lastUpdate) {
            return null;
        }

        // The first failing conversation aborts the rest and returns before the preference is
        // written, so the next sync covers the same range again.
        for (Conversation conversation : validConversations) {
            ServiceError error = syncConversation(authToken, conversation, storage, lastUpdate, -1, false);
            if(error != null) {
                String conversationId = conversation.id;
                error.toString();
                return error;
            }
        }

        // Queues numbers for every contact in the cache, the stored contacts seeded at the start
        // included.
        syncMobileNumbers(contactsById.values(), false);

        // The +1 makes the next incremental sync start just after the newest conversation seen.
        // commit() writes synchronously.
        service.getPreferences()
                .edit()
                .putLong("conversationsrefreshedtime", latestUpdatedOn + 1)
                .commit();

        return null;
    }

    /**
     * Merges one server conversation into storage. Conversations the current user is not a member
     * of are skipped with a null result. A new conversation gets its members resolved and its last
     * message saved. A stored one is updated only when the server copy is not older and a refresh
     * is due, and then gets message history or only its last message.
     */
    public final ServiceError syncConversation(OptionalString authToken, Conversation conversation, StorageHandler storage, long lastUpdate, long forceUpdate, boolean syncMobileNumber) {
        String userId = getAuthToken();
        if (TextUtils.isEmpty(userId)) {
            // A missing own user id becomes an auth error, which the 114, 115 and 130 handlers
            // answer by logging out.
            return ServiceError.createAuthError("Missing userId from auth, most likely user has logged out");
        }

        if (!conversation.isMember(userId)) {
            return null;
        }

        ServiceError error = null;

        Conversation currentConversation = storage.getConversation(conversation.id, true, true);
        if (currentConversation == null) {
            error = resolveMembers(authToken, null, conversation, syncMobileNumber);
            updateLastMessage(conversation, storage, userId, false);

            ChatMessage message = conversation.lastMessage;
            // A last message from another user who is not among the conversation's contacts gets
            // its sender added. A stored CONFIRMED contact is added directly, as is an
            // AUTO_CREATED one when that message is a CALLING_EVENT attachment. Anyone else is
            // fetched by id from the contact service.
            if (message != null && !TextUtils.isEmpty(message.senderId) && !message.senderId.equals(userId)) {
                if (!conversation.containsContact(message.senderId)) {
                    Contact contact = storage.findContact(message.senderId);
                    if ((contact != null) && (
                            (contact.status == Contact.Status.CONFIRMED) ||
                                    ((contact.status == Contact.Status.AUTO_CREATED) &&
                                            (conversation.lastMessage.isAttachmentMessage()) &&
                                            (conversation.lastMessage.attachment.type == MessageAttachment.AttachmentType.CALLING_EVENT)))) {
                        conversation.addContact(contact);
                    } else {
                        List<String> contactIds = new ArrayList<>();
                        contactIds.add(message.senderId);

                        List<Contact> otherContacts = new ArrayList<>();
                        fetchContacts(authToken, contactIds, otherContacts);
                        conversation.addContacts(otherContacts);
                    }
                }
            }

            // A member-resolution error still saves the conversation, but with refreshedOn -1. The
            // next sync then passes the refresh check and takes the last-message-only path.
            if (error != null) {
                conversation.refreshedOn = -1;
            }

            storage.saveConversation(conversation);
            return error;
        }

        // Update condition: the stored copy must not be newer than the server copy, and either
        // forceUpdate is positive, lastUpdate is 0 or less, or the stored refreshedOn predates
        // lastUpdate. Example: stored modifiedOn 800, server 900 and lastUpdate 500 is skipped
        // when refreshedOn is 600 and updated when it is 400.
        if (currentConversation.modifiedOn <= conversation.modifiedOn &&
                (forceUpdate > 0 || (lastUpdate <= 0 || currentConversation.refreshedOn < lastUpdate))) {
            // Adds the stored copy's contacts to the cache so its known members are not fetched
            // again.
            putContacts(currentConversation.contacts, contactsById);
            error = resolveMembers(authToken, currentConversation, conversation, syncMobileNumber);
            // After a member-resolution error the stored conversation is left as it was, and the
            // error is returned.
            if(error == null) {
                boolean isMuted = service.isConversationMuted(conversation.id);
                // A refreshedOn below 0, as set after a failed member resolution, takes the
                // last-message-only path.
                if(currentConversation.refreshedOn < 0) {
                    updateLastMessage(conversation, storage, userId, true);
                } else {
                    ChatMessage latestMessage = storage.getLastVisibleMessage(conversation.id);

                    boolean onlySync = storage.hasPendingMessages(conversation.id);
                    // 12 days is 1,036,800,000 ms. History is fetched when the conversation is
                    // muted, when storage.hasPendingMessages returns true, when no remote message is
                    // stored, or when the newest stored remote message was modified within 12
                    // days. Otherwise only the server's last message is saved.
                    long earliestDate = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(12);

                    if (isMuted || onlySync || (latestMessage == null) || (latestMessage.modifiedOn >= earliestDate)) {
                        // Each call asks for up to 100 messages after refreshedOn, which is
                        // forceUpdate when positive, with !isMuted as the second flag. The cursor
                        // then moves to the newest createdOn received. Paging goes on while a full
                        // page of 100 arrives, no error occurred and the cursor moved.
                        long refreshedOn = forceUpdate > 0 ? forceUpdate : currentConversation.refreshedOn;
                        List<ChatMessage> result = new ArrayList<>();
                        /*
                            Keeps fetching messages until nrReceived < pageSize
                         */
                        int nrReceived = 0;
                        do {
                            ApiResult messageApiResult = this.messageApi.fetchMessages(authToken, conversation.id,
                                    !isMuted, refreshedOn, -1, 100);
                            if (messageApiResult.isSuccess()) {
                                List<ChatMessage> messages = (List<ChatMessage>) messageApiResult.data.get("messages");
                                long newRefreshedOn = refreshedOn;

                                nrReceived = messages.size();

                                // The batch list is reused, so it is cleared for each page.
                                result.clear();
                                for (ChatMessage received : messages) {
                                    // Update the refreshedOn as we are fetching from last fetched message
                                    newRefreshedOn = Math.max(received.createdOn, newRefreshedOn);

                                    // Own messages from the server are stored with status SENT.
                                    if (userId.equals(received.senderId)) {
                                        received.status = ChatMessage.ChatMessageStatus.SENT;
                                    }

                                    // Messages matched to a local copy were already written by
                                    // mergeLocalAttachment, so they are left out of the batch
                                    // save.
                                    if (!mergeLocalAttachment(storage, received)) {
                                        result.add(received);
                                    }
                                }
                                storage.saveMessages(conversation.id, result);

                                if(newRefreshedOn == refreshedOn) {
                                    break;
                                } else {
                                    refreshedOn = newRefreshedOn;
                                }
                            } else {
                                if(messageApiResult.error.statusCode == 503) {
                                    // As we got 503 from server wait for 5 seconds, before calling again.
                                    store.postConvEvent(conversation.id, 5000);
                                }
                                // Any error ends the paging loop through the while condition.
                                error = messageApiResult.error;
                            }
                        } while ((nrReceived == 100) && (error == null));

                        // After paging, lastMessage is the newest stored message. refreshedOn
                        // takes the createdOn from getLastVisibleMessage only when paging had no
                        // error; otherwise the stored refreshedOn is kept, so the same range is
                        // fetched again.
                        conversation.lastMessage = storage.getLatestMessage(conversation.id);
                        ChatMessage latestNonLocalMessage = storage.getLastVisibleMessage(conversation.id);
                        if (latestNonLocalMessage != null && error == null) {
                            conversation.refreshedOn = latestNonLocalMessage.createdOn;
                        } else {
                            conversation.refreshedOn = currentConversation.refreshedOn;
                        }
                    } else {
                        updateLastMessage(conversation, storage, userId, true);
                    }

                    // On this path muted conversations always get an unread count of 0, marked
                    // PENDING.
                    if (service.isConversationMuted(conversation.id)) {
                        conversation.setNrUnread(0, UpdateState.PENDING);
                    }
                }

                // Senders in stored messages who are not members are added from storage or fetched
                // before the merged conversation is saved. The error from addMissingContacts is
                // not returned.
                addMissingContacts(authToken, storage, conversation);
                storage.saveConversation(conversation);
            }
        }

        return error;
    }

    /**
     * Saves the conversation's last message and sets refreshedOn to its createdOn, marking own
     * messages SENT. With no last message only the trimMessages call runs and refreshedOn is left
     * unchanged.
     */
    public final void updateLastMessage(Conversation conversation, StorageHandler storage, String userId, boolean updateUnread) {
        storage.trimMessages(conversation.id, 0, updateUnread);

        ChatMessage latestMessage = conversation.lastMessage;
        if (latestMessage == null) {
            return;
        }

        if (userId.equals(latestMessage.senderId)) {
            conversation.lastMessage.status = ChatMessage.ChatMessageStatus.SENT;
        }

        conversation.refreshedOn = conversation.lastMessage.createdOn;
        storage.saveMessage(conversation.lastMessage);
    }

    /**
     * Collects contacts' mobile numbers, skipping the number returned by getSessionId(), and posts
     * them as mobilenumberlist in contact event 153. Without force, numbers that already have a
     * MessageDelivery record are dropped, and if none remain no event is posted. Duplicate numbers
     * are kept.
     */
    public final void syncMobileNumbers(@NonNull Collection<Contact> contacts, boolean force) {
        StorageHandler storage = AppEventRegistry.getStorage(service);

        String selfNumber = getSessionId();

        List<String> mobileNumbers = new ArrayList<>();
        for (Contact contact : contacts) {
            if (contact.containsMobileNumber() && !contact.mobileNumber.equals(selfNumber)) {
                mobileNumbers.add(contact.mobileNumber);
            }
        }

        if (!force) {
            for (Iterator<String> iterator = mobileNumbers.iterator(); iterator.hasNext(); ) {
                String number = iterator.next();

                MessageDelivery delivery = storage.getMessageDelivery(number);
                if (delivery != null) {
                    iterator.remove();
                }
            }
        }

        if (mobileNumbers.isEmpty()) {
            return;
        }

        Bundle bundle = new Bundle();
        // The cast holds because the list was created as an ArrayList above.
        bundle.putStringArrayList("mobilenumberlist", (ArrayList<String>) mobileNumbers);
        store.postContactEvent(153, 0, bundle);
    }

    /**
     * Makes every sender id from the conversation's stored messages a contact of the conversation.
     * Stored contacts are added directly and the rest are fetched in one batch. The returned error
     * comes from that fetch, and it is null when nothing needed fetching.
     */
    public final ServiceError addMissingContacts(OptionalString authToken, StorageHandler storage, Conversation conversation) {
        List<String> contactIds = storage.getSenderIds(conversation.id);

        List<String> missingContactIds = new ArrayList<>();
        for (String contactId : contactIds) {
            if (conversation.containsContact(contactId)) {
                continue;
            }

            Contact contact = storage.findContact(contactId);
            if (contact != null) {
                conversation.addContact(contact);
            } else {
                missingContactIds.add(contactId);
            }
        }

        ServiceError error = null;
        List<Contact> contacts = new ArrayList<>();
        if (missingContactIds.size() > 0) {
            error = fetchContacts(authToken, missingContactIds, contacts);
            conversation.addContacts(contacts);
        }

        return error;
    }

    @Nullable
    public final ServiceError fetchContacts(OptionalString authToken, List<String> invalidIds, List<Contact> contacts) {
        int retryCount = 0;
        ApiResult contactResult;

        do {
            contactResult = this.contactApi.getInvalidContacts(authToken, invalidIds);
            if (contactResult.isSuccess()) {
                contacts.addAll((List<Contact>) contactResult.data.get("contacts"));
            }
            retryCount++;
        } while (!contactResult.isSuccess() && (retryCount < 3));

        return contactResult.error;
    }

    /**
     * Builds the conversation's contact list from its member ids. Members in contactsById with a
     * first name and a status other than UNKNOWN are reused, and the rest are fetched in one GET
     * conversations/{id}/members/{ids} call, tried up to three times. On success the list replaces
     * the conversation's contacts; on error those contacts stay unchanged and the error is
     * returned.
     */
    public final ServiceError resolveMembers(OptionalString authToken, Conversation currentConversation, Conversation conversation, boolean syncMobileNumber) {
        ServiceError error = null;

        // A new one-to-one conversation refetches all members
        boolean reload = false;
        List<String> invalidContacts = new ArrayList<>();
        List<Contact> currentContacts = new ArrayList<>();
        // reload is also passed as force to syncMobileNumbers, so the members' numbers are queued
        // even when they already have delivery records.
        if ((currentConversation == null) && (!conversation.isGroup())) {
            reload = true;
        }

        for (String contactId : conversation.members) {
            Contact contact = contactsById.get(contactId);

            if ((contact != null) && (contact.hasFirstName()) && (!reload) && (contact.status != Contact.Status.UNKNOWN)) {
                currentContacts.add(contact);
            } else {
                invalidContacts.add(contactId);
            }
        }

        // Members in the stored copy but not in the server copy are handled here. Those cached as
        // DELETED are dropped, other cached ones have their numbers queued with force, and all
        // remaining ids, cached or not, go to fetchContacts.
        if (currentConversation != null) {
            List<String> currentMembers = currentConversation.members;
            List<String> newMembers = conversation.members;
            List<String> removedContacts = new ArrayList<>();

            for (String contact : currentMembers) {
                if (!newMembers.contains(contact)) {
                    removedContacts.add(contact);
                }
            }

            if (!removedContacts.isEmpty()) {
                List<Contact> toUpdate = new ArrayList<>();
                for (Iterator<String> iterator = removedContacts.iterator(); iterator.hasNext(); ) {
                    String contactId = iterator.next();
                    Contact contact = contactsById.get(contactId);
                    if (contact != null) {
                        if (contact.status == Contact.Status.DELETED) {
                            iterator.remove();
                        } else {
                            toUpdate.add(contact);
                        }
                    }
                }

                if (!toUpdate.isEmpty()) {
                    syncMobileNumbers(toUpdate, true);
                }

                if (!removedContacts.isEmpty()) {
                    List<Contact> contacts = new ArrayList<>();
                    fetchContacts(authToken, removedContacts, contacts);
                }
            }
        }

        if (!invalidContacts.isEmpty()) {
            String conversationId = conversation.id;
            HashMap<String, Contact> contactsById = this.contactsById;
            int retryCount = 0;
            ApiResult result;
            do {
                ConversationConnection api = this.conversationApi;
                if (authToken == null) {
                    result = api.createFailureResult("data cannot be null");
                } else if (!authToken.hasValue()) {
                    result = api.createErrorResult("Missing access token");
                } else if (TextUtils.isEmpty(conversationId)) {
                    result = api.createFailureResult("conversationId cannot be null or empty");
                } else {
                    try {
                        Uri.Builder builder = Uri.parse(api.baseUrl).buildUpon().appendPath("conversations")
                                .appendPath(conversationId).appendPath("members");
                        // Always true inside this branch, so the ids are joined with commas into
                        // one path segment, for example members/a1,b2.
                        if (invalidContacts.size() > 0) {
                            builder.appendPath(TextUtils.join(",", invalidContacts));
                        }
                        api.setAuthorizationHeader(api.connection = api.openGetConnection(builder.build().toString(), 30000, 5000), authToken);
                        System.currentTimeMillis();
                        api.connection.connect();
                        int responseCode = api.connection.getResponseCode();
                        result = responseCode != 200 ? api.handleErrorResponse("getMembers", responseCode, api.connection)
                                : api.parseContacts(api.readStream(api.inputStream = api.connection.getInputStream()));
                    } catch (Exception e) {
                        result = api.classifyException(e);
                    } finally {
                        api.closeConnection();
                    }
                }

                // Fetched contacts go into both the result list and the cache, so later
                // conversations in the same sync reuse them.
                if(result.isSuccess()) {
                    List<Contact> newContacts = (List<Contact>) result.data.get("contacts");
                    currentContacts.addAll(newContacts);
                    putContacts(newContacts, contactsById);
                }

                retryCount++;
            } while (!result.isSuccess() && (retryCount < 3));
            // Holds the last attempt's error, so after three failures the conversation's contact
            // list is not replaced.
            error = result.error;
        }

        // Numbers are queued for reused and fetched contacts even when the member fetch failed.
        if (syncMobileNumber) {
            syncMobileNumbers(currentContacts, reload);
        }

        if (error == null) {
            conversation.setContacts(currentContacts);
        }

        return error;
    }

    /**
     * Keys by userId, so a later contact with the same userId replaces the earlier one.
     */
    public final void putContacts(List<Contact> contacts, HashMap<String, Contact> contactsById) {
        for(Contact contact : contacts) {
            contactsById.put(contact.userId, contact);
        }
    }

    /**
     * Clears the cache, syncs the conversation with mobile-number sync on and no lastUpdate or
     * forceUpdate limit, then replies with key_conversationid. The reply is sent even when the
     * sync returns an error.
     */
    public final void storeAndRespond(Conversation conversation, RequestBundle request, Message msg) {
        StorageHandler storage = AppEventRegistry.getStorage(service);
        contactsById.clear();
        syncConversation(service.getAccessToken(), conversation, storage, -1, -1, true);

        ClientResponse response = new ClientResponse(request.id);
        response.bundle.putString("key_conversationid", conversation.id);
        sendResponse(request, response, msg);
    }

    /**
     * Fetches earliermsgsize messages older than the oldest stored one, in pages of at most 100.
     * An empty id is answered with an invalid-argument error.
     */
    public final void loadEarlierMessages(RequestBundle request,  Message msg) {
        String conversationId = request.data.getString("conversationid");
        int empySize = request.data.getInt("earliermsgsize");

        if (TextUtils.isEmpty(conversationId)) {
            respondInvalidArgument(request, msg, "conversationId cannot be null or empty.");
            return;
        }

        StorageHandler storage = AppEventRegistry.getStorage(service);
        Conversation conversation = storage.getConversation(conversationId, true, true);
        String userId = getAuthToken();
        if (userId == null) {
            respondAuthError(request, msg, "Missing userId from auth, most likely user hass logged out");
            return;
        }

        if (conversation == null) {
            respondInvalidArgument(request, msg, "Missing conversation from storage");
            return;
        }

        // The value from getConversationTimestamp is the starting before cursor, and each page
        // moves it to the smallest createdOn received.
        long currentPage = storage.getConversationTimestamp(conversationId, true);

        if (!hasContactsPermission()) {
            respondConnError(request, msg, "isNetworkAvailable failed");
            return;
        }
        final int pageSize = 100;

        long afterTimestamp = -1;
        long beforeTimestamp = currentPage;
        // Passed as !isMuted to fetchMessages, the same flag syncConversation uses.
        boolean isMuted = service.isConversationMuted(conversation.id);
        OptionalString authToken = service.getAccessToken();

        ServiceError error = null;
        List<ChatMessage> result = new ArrayList<>();
        do {
            // Example: earliermsgsize 250 asks for 100, 100 and then 50, stopping early if a page
            // brings nothing older or comes back short.
            int limit = empySize < pageSize ? empySize : pageSize;
            ApiResult messageApiResult = this.messageApi.fetchMessages(authToken, conversation.id,
                    !isMuted, afterTimestamp, beforeTimestamp, limit);

            if(messageApiResult.isSuccess()) {
                List<ChatMessage> messages = (List<ChatMessage>) messageApiResult.data.get("messages");
                long newPage = currentPage;
                int size = messages.size();

                result.clear();
                for(ChatMessage message : messages) {
                    newPage = Math.min(message.createdOn, newPage);

                    if(userId.equals(message.senderId)) {
                        message.status = ChatMessage.ChatMessageStatus.SENT;
                    }

                    if (!mergeLocalAttachment(storage, message)) {
                        result.add(message);
                    }
                }

                storage.saveMessages(conversation.id, result);

                // A page shorter than its limit is taken as the end of history. oldestCached is
                // set and saved, which also ends the loop.
                if (size < limit) {
                    conversation.oldestCached = true;
                    storage.setOldestCached(conversation);
                }

                // A page with nothing older than the cursor ends the loop without lowering the
                // remaining count.
                if(newPage == currentPage) {
                    break;
                } else {
                    empySize = empySize - size;
                    currentPage = newPage;
                    beforeTimestamp = currentPage;
                }
            } else {
                // Any error ends the loop and is sent to the client, while messages saved from
                // earlier pages stay stored.
                error = messageApiResult.error;
            }
        } while (((empySize > 0) && (!conversation.oldestCached)) && (error == null));

        // On success, senders of the loaded messages who are not members are resolved before the
        // reply.
        if (error == null) {
            addMissingContacts(service.getAccessToken(), storage, conversation);
            respondWithData(request, msg);
        } else {
            respondWithError(request, error, msg, true);
        }
    }

    /**
     * True while any of the listed codes is queued on this handler: client requests (112) and the
     * background events that re-post themselves.
     */
    public boolean hasPendingWork() {
        return hasMessages(112)
                || hasMessages(114)
                || hasMessages(115)
                || hasMessages(130)
                || hasMessages(137)
                || hasMessages(138)
                || hasMessages(120)
                || hasMessages(118);

    }

}
