/*
 * Runs chat messaging work on a Looper thread. processMessage branches on msg.what to load one
 * message from the server, send pending text and attachment messages, push edited message bodies,
 * or hand delete and retrieve requests to other methods. Each network step builds a JSON payload,
 * opens a connection through the apiClient fields, and turns the response into an ApiResult. Local
 * storage is then updated with SENT, RECEIVED or FAILED status. Work held back by connection or
 * auth errors is reposted through store.postMessageEvent with a 5000 ms delay, so the handler
 * retries itself. Every request reassigns apiClient's shared connection and stream fields and
 * closes them in a finally block before the next one starts.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.service.MessagingService;
import com.obnezo.sdk.storage.StorageHandler;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageSendHandler extends MessageSyncHandler {

    /**
     * Adds TEXT and CONTROL to messageTypes, the type filter that the pending and edited queues
     * pass to queryMessages.
     */
    public MessageSendHandler(MessagingService service, MessagingHandlers store, Looper looper, String destinationPath) {
        super(service, store, looper, "idtm_MessageHandler", destinationPath);
        messageTypes.add(ChatMessage.MessageType.TEXT);
        messageTypes.add(ChatMessage.MessageType.CONTROL);
    }

    /**
     * Returns true once the message reaches a final state: SENT on success, or FAILED on an error
     * that is not retried. It returns false while the message should stay pending, which covers no
     * contacts permission, an auth error (which also invalidates the session) and a connection
     * error. The pending-queue loop uses this boolean to decide whether to repost itself.
     */
    public final boolean sendMessage(OptionalString accessToken, ChatMessage message) throws IOException, SecurityException {
        if (!hasContactsPermission())
            return false;

        ApiResult result;
        boolean done = false;
        StorageHandler storage = AppEventRegistry.getStorage(service);

        // The checks run in this order: null token, empty token, empty conversationId, empty body.
        // Each failure yields a non-success result without a network call and then goes through
        // the same error handling below as a server failure.
        if (accessToken == null) {
            result = apiClient.createFailureResult("data cannot be null");
        } else if (!accessToken.hasValue()) {
            result = apiClient.createErrorResult("Missing access token");
        } else if (TextUtils.isEmpty(message.conversationId)) {
            result = apiClient.createFailureResult("conversationId cannot be null or empty");
        } else if (TextUtils.isEmpty(message.body)) {
            result = apiClient.createFailureResult("body cannot be null or empty");
        } else {
            // The outer try catches JSONException from building the payload, and the inner try
            // catches every other exception during the HTTP exchange. Either way, result is
            // assigned before the checks below.
            try {
                JSONObject json = new JSONObject();
                json.put("body", message.body);
                // Sound and client_ref are optional. An empty value leaves the key out rather than
                // sending an empty string, and client_ref carries the local message id.
                if (!TextUtils.isEmpty(message.sound)) {
                    json.put("notification_sound", message.sound);
                }
                if (!TextUtils.isEmpty(message.id)) {
                    json.put("client_ref", message.id);
                }
                String payload = json.toString();

                try {
                    // Posts to baseUrl/conversations/{conversationId}/messages.
                    apiClient.connection = apiClient.openPostConnection(Uri.parse(apiClient.baseUrl).buildUpon()
                            .appendPath("conversations").appendPath(message.conversationId)
                            .appendPath("messages").build().toString(), 30000, 5000);
                    apiClient.setAuthorizationHeader(apiClient.connection, accessToken);
                    System.currentTimeMillis();
                    // The payload is written as UTF-8 bytes and the stream is closed before
                    // connect and getResponseCode.
                    apiClient.outputStream = apiClient.connection.getOutputStream();
                    apiClient.outputStream.write(payload.getBytes("UTF-8"));
                    apiClient.outputStream.close();
                    apiClient.connection.connect();
                    int responseCode = apiClient.connection.getResponseCode();
                    // Only 200 counts as success. Any other code, including other 2xx codes, goes
                    // to handleErrorResponse tagged with the operation name.
                    if (responseCode != 200) {
                        result = apiClient.handleErrorResponse("sendMessage", responseCode, apiClient.connection);
                    } else {
                        apiClient.inputStream = apiClient.connection.getInputStream();
                        result = apiClient.parseSentMessage(apiClient.readStream(apiClient.inputStream));
                    }
                } catch (Exception e) {
                    result = apiClient.classifyException(e);
                } finally {
                    // closeConnection runs on the success, error and exception paths alike, before
                    // the shared fields are reused.
                    apiClient.closeConnection();
                }
            } catch (JSONException e) {
                result = apiClient.fromException(e);
            }
        }

        if (result.isSuccess()) {
            // The server's copy replaces the local message, keyed by the original local id, with
            // its status forced to SENT. A null "message" entry skips the storage update but still
            // counts as done.
            ChatMessage successMessage = (ChatMessage) result.data.get("message");

            if (successMessage != null) {
                successMessage.status = ChatMessage.ChatMessageStatus.SENT;
                storage.updateMessageContent(message.id, message.isAttachmentMessage(), successMessage);
            }

            done = true;

        } else {

            // An auth error leaves the message PENDING so a later run can resend it after the
            // session is invalidated. A connection error also returns false without touching
            // storage. Every other failure marks the message FAILED.
            if (result.error.isAuthenticationError()) {
                service.invalidateSession();
                return false;
            }

            if (result.error.isConnectionError())
                return false;

            markFailed(storage, message);
            done = true;
        }

        return done;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void processMessage(Message msg) {

        // Messages that arrive after the service has stopped running are dropped.
        if (!service.isRunning())
            return;

        RequestBundle requestBundle;

        // The "int_apprequest" parcelable is used only by the delete, retrieve and edit cases,
        // which send their replies back through it.
        requestBundle = msg.getData().getParcelable("int_apprequest");

        switch (msg.what) {

            // load a single message
            case 160:
                // The message to load is named by the int_convid and int_msgid extras.
                // int_retrycount defaults to 0 on the first attempt, and scheduleRetry writes
                // these same keys.
                StorageHandler storage = AppEventRegistry.getStorage(service);

                OptionalString accessToken = service.getAccessToken();

                String conversationId = msg.getData().getString("int_convid");
                String messageId = msg.getData().getString("int_msgid");

                int retryCount = msg.getData().getInt("int_retrycount", 0);

                // Without contacts permission the load is rescheduled with the same retry count,
                // so this path keeps reposting every 5000 ms without raising the count.
                if (!hasContactsPermission()) {
                    scheduleRetry(conversationId, messageId, retryCount);
                    break;
                }

                ApiResult result;
                if (!accessToken.hasValue()) {
                    result = apiClient.createErrorResult("Missing access token");
                } else if (TextUtils.isEmpty(conversationId)) {
                    result = apiClient.createFailureResult("conversationId cannot not be null or empty");
                } else if (TextUtils.isEmpty(messageId)) {
                    result = apiClient.createFailureResult("messageId cannot not be null or empty");
                } else {
                    try {
                        apiClient.connection = apiClient.openGetConnection(Uri.parse(apiClient.baseUrl).buildUpon()
                                .appendPath("conversations").appendPath(conversationId)
                                .appendPath("messages").appendPath(messageId).build().toString(), 30000, 5000);
                        apiClient.setAuthorizationHeader(apiClient.connection, accessToken);
                        System.currentTimeMillis();
                        apiClient.connection.connect();
                        int responseCode = apiClient.connection.getResponseCode();
                        if (responseCode != 200) {
                            result = apiClient.handleErrorResponse("loadMessage", responseCode, apiClient.connection);
                        } else {
                            apiClient.inputStream = apiClient.connection.getInputStream();
                            result = apiClient.parseMessage(conversationId, messageId,
                                    apiClient.readStream(apiClient.inputStream));
                        }
                    } catch (Exception e) {
                        result = apiClient.classifyException(e);
                    } finally {
                        apiClient.closeConnection();
                    }
                }

                if (result.isSuccess()) {
                    ChatMessage message = (ChatMessage) result.data.get("message");

                    // A message whose senderId equals the current session id is stored as SENT.
                    // Any other sender, including a null senderId, is stored as RECEIVED.
                    if (message.senderId != null && message.senderId.equals(getSessionId())) {
                        message.status = ChatMessage.ChatMessageStatus.SENT;
                    } else {
                        message.status = ChatMessage.ChatMessageStatus.RECEIVED;
                    }

                    storage.updateMessage(message);

                } else {
                    if (result.error.isAuthenticationError()) {
                        service.invalidateSession();
                    }

                    // Only connection errors, auth errors and error -18 are retried. The count is
                    // raised before the check: the first failure gives 1 and is rescheduled, the
                    // second gives 2 and is rescheduled, and the third gives 3 and is only logged.
                    if (result.error.isConnectionError() || result.error.isAuthenticationError() ||
                            (result.error != null && result.error.isError(-18))) {
                        retryCount++;
                        if (retryCount > 2)
                            Logger.info("Failed in loading message after 2 retries");
                        else
                            scheduleRetry(conversationId, messageId, retryCount);
                    }
                }

                break;

            // send pending messages
            case 119:

                int queuedItems;
                boolean completed;

                storage = AppEventRegistry.getStorage(service);
                // Takes every PENDING message of this handler's types. queuedItems starts at the
                // queue size and drops by one for each message that reaches a final state.
                List<ChatMessage> messageQ = storage.queryMessages(ChatMessage.ChatMessageStatus.PENDING, null, null, messageTypes);

                accessToken = service.getAccessToken();
                queuedItems = messageQ.size();

                for (ChatMessage queuedMessage : messageQ) {
                    // When the service is stopping, queuedItems is set to 0 so the queue is not
                    // reposted. Unprocessed messages remain PENDING in storage.
                    if (service.isStopping || !service.isRunning()) {
                        queuedItems = 0;
                        break;
                    }

                    //check if we reached the max retry time to send the attachment or plain message

                    if (System.currentTimeMillis() - queuedMessage.createdOn > 120000L) {
                        // A message older than 120000 ms (two minutes) since createdOn is marked
                        // FAILED instead of being sent again.
                        completed = markFailed(storage, queuedMessage);

                    } else {
                        try {
                            // CONTROL messages go through sendAttachment and TEXT messages through
                            // sendMessage. Any other type is failed at once.
                            switch (queuedMessage.type) {
                                case CONTROL:
                                    completed = sendAttachment(accessToken, queuedMessage);
                                    break;
                                case TEXT:
                                    completed = sendMessage(accessToken, queuedMessage);
                                    break;
                                default:
                                    completed = markFailed(storage, queuedMessage);
                                    break;
                            }

                        } catch (SecurityException e) {
                            // A SecurityException or IOException thrown while sending marks that
                            // one message FAILED and counts it as completed, so the loop moves on
                            // to the next message.
                            completed = markFailed(storage, queuedMessage);

                        } catch (IOException e) {
                            completed = markFailed(storage, queuedMessage);
                        }
                    }

                    // Example: with three pending messages, one of which returns false on a
                    // connection error, queuedItems ends at 1 and case 119 is reposted after 5000
                    // ms.
                    if (completed) {
                        queuedItems--;
                    }
                }

                if (queuedItems > 0) {
                    // The repost carries null data because this case reads its work from storage,
                    // not from the message.
                    store.postMessageEvent(119, 5000L, null);
                }

                break;

            case 147:
                // Delete and retrieve requests go to separate methods that receive both the
                // request bundle and the original message.
                processMarkedToDelete(requestBundle, msg);
                break;

            case 149:
                processMarkedToRetrieve(requestBundle, msg);
                break;

            // send edited messages
            case 148:
                int fullItemsCount;

                storage = AppEventRegistry.getStorage(service);
                // Takes every MARKED_TO_EDITED message of this handler's types and sends each
                // one's new body with a PUT. queuedItems counts down as in the pending queue.
                messageQ = storage.queryMessages(ChatMessage.ChatMessageStatus.MARKED_TO_EDITED, null, null, messageTypes);

                accessToken = service.getAccessToken();
                fullItemsCount = messageQ.size();
                queuedItems = fullItemsCount;

                for (ChatMessage message : messageQ) {
                    if (service.isStopping || !service.isRunning()) {
                        queuedItems = 0;
                        break;
                    }

                    // Without contacts permission, every message in the batch gets a
                    // connection-error reply with "isNetworkAvailable failed" and stays queued, so
                    // the whole batch is reposted.
                    if (!hasContactsPermission()) {
                        completed = false;
                        respondConnError(requestBundle, msg, "isNetworkAvailable failed");

                    } else {

                        if (!accessToken.hasValue()) {
                            result = apiClient.createErrorResult("Missing access token");
                        } else if (TextUtils.isEmpty(message.conversationId)) {
                            result = apiClient.createFailureResult("conversationId cannot not be null or empty");
                        } else if (TextUtils.isEmpty(message.id)) {
                            result = apiClient.createFailureResult("messageId cannot not be null or empty");
                        } else {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("body", message.body);
                                String payload = json.toString();

                                try {
                                    // PUTs to
                                    // baseUrl/conversations/{conversationId}/messages/{id}/body.
                                    // Only the body is sent, with no sound or client_ref.
                                    apiClient.connection = apiClient.openPutConnection(Uri.parse(apiClient.baseUrl)
                                            .buildUpon().appendPath("conversations").appendPath(message.conversationId)
                                            .appendPath("messages").appendPath(message.id).appendPath("body")
                                            .build().toString(), 30000, 5000);
                                    apiClient.setAuthorizationHeader(apiClient.connection, accessToken);
                                    System.currentTimeMillis();
                                    apiClient.outputStream = apiClient.connection.getOutputStream();
                                    apiClient.outputStream.write(payload.getBytes("UTF-8"));
                                    apiClient.outputStream.close();
                                    apiClient.connection.connect();
                                    int responseCode = apiClient.connection.getResponseCode();
                                    if (responseCode != 200) {
                                        result = apiClient.handleErrorResponse("editMessage", responseCode, apiClient.connection);
                                    } else {
                                        apiClient.inputStream = apiClient.connection.getInputStream();
                                        // A 200 response body is read but not parsed, and a new
                                        // ApiResult is used as the result in its place.
                                        apiClient.readStream(apiClient.inputStream);
                                        result = new ApiResult();
                                    }
                                } catch (Exception e) {
                                    result = apiClient.classifyException(e);
                                } finally {
                                    apiClient.closeConnection();
                                }
                            } catch (JSONException e) {
                                result = apiClient.fromException(e);
                            }
                        }

                        // On success the local copy is saved as SENT and the requester is answered
                        // through respondWithData.
                        if (result.isSuccess()) {
                            message.status = ChatMessage.ChatMessageStatus.SENT;
                            storage.updateMessage(message);

                            completed = true;

                            respondWithData(requestBundle, msg);
                        } else {
                            completed = false;
                            // Connection and auth errors leave the message MARKED_TO_EDITED for
                            // the next repost, while any other error marks it FAILED and counts it
                            // as done. In both cases the requester gets respondWithError.
                            if (!result.error.isConnectionError() && !result.error.isAuthenticationError())
                                completed = markFailed(storage, message);
                            respondWithError(requestBundle, result.error, msg, true);
                        }
                    }

                    if (completed) {
                        queuedItems--;
                    }
                }

                if (queuedItems > 0) {
                    // Unlike the pending queue, this repost carries msg.getData(), so the later
                    // run still has the request bundle to reply through.
                    store.postMessageEvent(148, 5000L, msg.getData());
                }

                break;
        }
    }

    /**
     * Reposts a load request (what 160) after 5000 ms, with the conversation id, message id and
     * retry count under the keys that case 160 reads back.
     */
    public final void scheduleRetry(String conversationId, String messageId, int retryCount) {
        final Bundle data = new Bundle();
        data.putString("int_convid", conversationId);
        data.putString("int_msgid", messageId);
        data.putInt("int_retrycount", retryCount);
        store.postMessageEvent(160, 5000L, data);
    }

    @SuppressWarnings("UnusedReturnValue")
    public final boolean markFailed(StorageHandler storage, ChatMessage message) {
        storage.updateMessageStatus(message.conversationId, message.id, ChatMessage.ChatMessageStatus.FAILED);
        return true;
    }

    /**
     * Sends only attachments of type CALL, posting att.data0 as the attachment url; any other
     * attachment type is marked FAILED at once. Unlike sendMessage, a missing permission also
     * marks the message FAILED, and every path that returns gives true. A queued CONTROL message
     * therefore leaves the pending state after one attempt.
     */
    public final boolean sendAttachment(OptionalString accessToken, ChatMessage _message) throws IOException, SecurityException, OutOfMemoryError {
        ApiResult result;
        boolean done = true;

        StorageHandler storage = AppEventRegistry.getStorage(service);
        if (!hasContactsPermission()) {
            markFailed(storage, _message);
            return done;
        }

        MessageAttachment att = _message.attachment;
        switch (att.type) {
            case CALL:
                String contentType = att.getContentType();

                // Unlike sendMessage, the null-token check comes first but the empty-token check
                // comes last, after conversationId, content type and data0.
                if (accessToken == null) {
                    result = apiClient.createFailureResult("data cannot be null");
                } else if (TextUtils.isEmpty(_message.conversationId)) {
                    result = apiClient.createFailureResult("conversationId cannot not be null or empty");
                } else if (TextUtils.isEmpty(contentType)) {
                    result = apiClient.createFailureResult("contentType cannot not be null or empty");
                } else if (TextUtils.isEmpty(att.data0)) {
                    result = apiClient.createFailureResult("data cannot be null or empty");
                } else if (!accessToken.hasValue()) {
                    result = apiClient.createErrorResult("Missing access token");
                } else {
                    try {
                        JSONObject json = new JSONObject();
                        JSONObject attachmentJson = new JSONObject();
                        attachmentJson.put("url", att.data0);
                        attachmentJson.put("content_type", contentType);
                        // The conversation id goes under "id" next to a nested attachment object
                        // with url and content_type. Body, sound and client_ref are added only
                        // when non-empty.
                        json.put("id", _message.conversationId);
                        json.put("attachment", attachmentJson);
                        if (!TextUtils.isEmpty(_message.body)) {
                            json.put("body", _message.body);
                        }
                        if (!TextUtils.isEmpty(_message.sound)) {
                            json.put("notification_sound", _message.sound);
                        }
                        if (!TextUtils.isEmpty(_message.id)) {
                            json.put("client_ref", _message.id);
                        }
                        String payload = json.toString();

                        try {
                            // Posts to the same messages endpoint as sendMessage; only the payload
                            // differs.
                            apiClient.connection = apiClient.openPostConnection(Uri.parse(apiClient.baseUrl).buildUpon()
                                    .appendPath("conversations").appendPath(_message.conversationId)
                                    .appendPath("messages").build().toString(), 30000, 5000);
                            apiClient.setAuthorizationHeader(apiClient.connection, accessToken);
                            System.currentTimeMillis();
                            apiClient.outputStream = apiClient.connection.getOutputStream();
                            apiClient.outputStream.write(payload.getBytes("UTF-8"));
                            apiClient.outputStream.close();
                            apiClient.connection.connect();
                            int responseCode = apiClient.connection.getResponseCode();
                            if (responseCode != 200) {
                                result = apiClient.handleErrorResponse("sendAttachment", responseCode, apiClient.connection);
                            } else {
                                apiClient.inputStream = apiClient.connection.getInputStream();
                                result = apiClient.parseSentMessage(apiClient.readStream(apiClient.inputStream));
                            }
                        } catch (Exception e) {
                            result = apiClient.classifyException(e);
                        } finally {
                            apiClient.closeConnection();
                        }
                    } catch (JSONException e) {
                        result = apiClient.fromException(e);
                    }
                }

                if (result.isSuccess()) {
                    ChatMessage successMessage = (ChatMessage) result.data.get("message");

                    if (successMessage != null) {
                        successMessage.status = ChatMessage.ChatMessageStatus.SENT;
                        storage.updateMessageContent(_message.id, _message.isAttachmentMessage(), successMessage);
                    }

                    done = true;

                } else {

                    // An auth error invalidates the session, but unlike in sendMessage the message
                    // is still marked FAILED.
                    if (result.error.isAuthenticationError()) {
                        service.invalidateSession();
                    }

                    done = markFailed(storage, _message);
                }

                break;

            default:
                done = markFailed(storage, _message);
                break;
        }

        return done;
    }

}
