/*
 * Sends and fetches chat messages over HTTP and turns the replies into ApiResult values. Each
 * request method checks its arguments, builds the URL from the baseUrl field, opens a connection
 * through the base class and sets the authorization header. On a 200 reply it reads the body into
 * one of the parse methods, which share one MessageParser. The connection and its streams live in
 * inherited fields, and closeConnection in each finally releases them whether the request succeeds
 * or throws.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.service.MessagingService;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Communication component for the messages related API calls
 *
 */
public final class MessageConnection extends ApiHttpRequest {
    /**
     * Shared by every parse method of this connection object.
     */
    public MessageParser mapper;

    /**
     * Creates a new instance of this object
     */
    public MessageConnection(String baseUrl, String userAgent, MessagingService service) {
        super(baseUrl, "idtm_MessageConnection", userAgent, service);
        mapper = new MessageParser();
    }


    /**
     * Posts an attachment message to conversations/{fromId}/messages under the base URL held in
     * the field baseUrl (the parameter of that name is the attachment's url). On 200 the result
     * carries "message"; otherwise it holds an error result.
     */
    public ApiResult sendAttachment(OptionalString token, String fromId, String mimeType, String baseUrl, String thumbUrl, String notificationSound, String clientRef) {
        // Both limits go straight to openPostConnection.
        final int MAX_TIME = 30000;
        final int MAX_STALL = 5000;

        String data;
        // Checks run in this order and return at the first failure. A null token or an empty id,
        // type or url gives a failure result, while a token with no value gives an error result.
        if (token == null) {
            return createFailureResult("data cannot be null");
        }

        if (TextUtils.isEmpty(fromId)) {
            return createFailureResult("conversationId cannot not be null or empty");
        }

        if (TextUtils.isEmpty(mimeType)) {
            return createFailureResult("contentType cannot not be null or empty");
        }

        if (TextUtils.isEmpty(baseUrl)) {
            return createFailureResult("url cannot be null or empty");
        }

        if (!token.hasValue()) {
            return createErrorResult("Missing access token");
        }

        try {
            JSONObject conversationKnowledge = new JSONObject();
            JSONObject attachmentReceiver = new JSONObject();
            // The body looks like
            // {"id":"c1","attachment":{"url":…,"content_type":"image/png","thumbnail_url":…}},
            // with notification_sound and client_ref added only when non-empty. A null thumbUrl
            // drops thumbnail_url, since org.json's put removes a key given null.
            attachmentReceiver.put("url", baseUrl);
            attachmentReceiver.put("content_type", mimeType);
            attachmentReceiver.put("thumbnail_url", thumbUrl);
            conversationKnowledge.put("id", fromId);
            conversationKnowledge.put("attachment", attachmentReceiver);
            if (!TextUtils.isEmpty(notificationSound)) {
                conversationKnowledge.put("notification_sound", notificationSound);
            }
            if (!TextUtils.isEmpty(clientRef)) {
                conversationKnowledge.put("client_ref", clientRef);
            }
            data = conversationKnowledge.toString();
        }
        catch (JSONException ex) {
            return fromException(ex);
        }
        ApiResult result;
        try {
            // appendPath encodes each segment, so fromId "c1" yields the base path plus
            // /conversations/c1/messages, and a "/" inside the id is escaped rather than adding a
            // segment.
            connection = openPostConnection(Uri.parse(this.baseUrl)
                                             .buildUpon()
                                             .appendPath("conversations")
                                             .appendPath(fromId)
                                             .appendPath("messages")
                                             .build()
                                             .toString(), MAX_TIME, MAX_STALL);
            setAuthorizationHeader(connection, token);
            System.currentTimeMillis();
            outputStream = connection.getOutputStream();
            // The body is encoded as UTF-8 and fully written and closed before the response code
            // is read.
            byte[] requestData = data.getBytes("UTF-8");
            outputStream.write(requestData);
            outputStream.close();
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Only 200 counts as success; any other status, including other 2xx codes, goes to
            // handleErrorResponse.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                result = parseSentMessage(readStream(inputStream));
            } else {
                result = handleErrorResponse("sendAttachment", responseCode, connection);
            }
        }
        catch (Exception ex) {
            // Covers I/O failures and a JSONException from parsing the reply, so this method
            // returns a result instead of throwing.
            result = classifyException(ex);
        }
        finally {
            closeConnection();
        }
        return result;
    }

    public ApiResult fetchMessages(OptionalString token, String conversationId, boolean markAsRead, long timeStampFrom, long timestampTo,
                                   int maxMessageCount) {
        final int MAX_TIME = 30000;
        final int MAX_STALL = 5000;

        // Same check order as sendAttachment: failure results for bad arguments come before the
        // error result for a token with no value.
        if (token == null) {
            return createFailureResult("data cannot be null");
        }

        if (TextUtils.isEmpty(conversationId)) {
            return createFailureResult("conversationId cannot be null or empty");
        }

        if (!token.hasValue()) {
            return createErrorResult("Missing access token");
        }

        ApiResult result;
        try {
            Uri.Builder builder = Uri.parse(baseUrl)
                                     .buildUpon()
                                     .appendPath("conversations")
                                     .appendPath(conversationId)
                                     .appendPath("messages");
            // Negative values mean the parameter is omitted. Count -1 sends no limit; count 0
            // sends limit=0 and suppresses since and before. Count 20, from 100 and to -1 give
            // limit=20&since=100.
            if (maxMessageCount >= 0) {
                builder.appendQueryParameter("limit", String.valueOf(maxMessageCount));
            }
            if (maxMessageCount != 0) {
                if (timeStampFrom >= 0) {
                    builder.appendQueryParameter("since", String.valueOf(timeStampFrom));
                }
                if (timestampTo >= 0) {
                    builder.appendQueryParameter("before", String.valueOf(timestampTo));
                }
            }
            // markAsRead is sent as-is in skip_inbox_update, and the parameter is always present
            // as "true" or "false".
            builder.appendQueryParameter("skip_inbox_update", markAsRead ? "true" : "false");
            connection = openGetConnection(builder.build().toString(), MAX_TIME, MAX_STALL);
            setAuthorizationHeader(connection, token);
            System.currentTimeMillis();
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                result = parseMessages(conversationId, readStream(inputStream));
            } else {
                result = handleErrorResponse("getConversationMessages", responseCode, connection);
            }
        }
        catch (Exception ex) {
            result = classifyException(ex);
        }
        finally {
            closeConnection();
        }
        return result;
    }

    public final ApiResult parseMessages(String conversationId, String jsonContent) throws JSONException {
        ApiResult ret = new ApiResult();
        // Throws JSONException if the body is not a JSON array, which fetchMessages turns into a
        // classified result; an empty array gives an empty messages list.
        JSONArray jsonArray = new JSONArray(jsonContent);
        MessageParser mapper = this.mapper;
        ArrayList<ChatMessage> messages = new ArrayList<>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            try {
                messages.add(mapper.parseMessage(jsonArray.getJSONObject(i)));
            } catch (JSONException ex) {
                // entries that cannot be parsed are skipped
            }
        }
        ret.put("messages", messages);
        return ret;
    }

    public final ApiResult parseMessage(String conversationId, String messageId, String jsonContent) throws JSONException {
        ApiResult ret = new ApiResult();
        MessageParser mapper = this.mapper;
        ChatMessage message;
        // An empty body and an unparsable one both end with message set to null.
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                message = mapper.parseMessage(new JSONObject(jsonContent));
            } catch (JSONException ex) {
                message = null;
            }
        } else {
            message = null;
        }
        if (message == null) {
            // Reports the bad reply as a ServiceError with code -17 and HTTP status 200, naming
            // both ids, instead of throwing.
            ret.error = new ServiceError(-17, HttpURLConnection.HTTP_OK,
                    StringFormatter.format("Server returned invalid (non-parceable) or empty message, conversationId=", conversationId, ", messageId=", messageId));
        }
        else {
            ret.put("message", message);
        }
        return ret;
    }

    public final ApiResult parseSentMessage(String jsonContent) throws JSONException {
        ApiResult ret = new ApiResult();
        JSONObject jsonObject = new JSONObject(jsonContent);
        MessageParser mapper = this.mapper;
        ChatMessage message = null;
        // Parser errors propagate to the caller here, unlike parseMessages, which skips bad
        // entries.
        try {
            message = mapper.parseMessage(jsonObject);
        } catch (JSONException ex) {
            throw ex;
        }
        // The reply is the stored message, so it is marked SENT before being returned under
        // "message".
        message.status = ChatMessage.ChatMessageStatus.SENT;
        ret.put("message", message);
        return ret;
    }
}
