package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.UpdateState;
import com.obnezo.sdk.service.MessagingService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the conversations/ endpoints. ConversationHandler drives most requests itself through
 * the connection fields; this class holds the one fetch it calls directly and the parsers for the
 * 200 bodies. Results carry their values under the keys the handler reads.
 */
public final class ConversationConnection extends ApiHttpRequest {
    public MessageParser messageParser;
    public ContactJsonMapper converter;

    public ConversationConnection(String baseUrl, String userAgent, MessagingService messagingService) {
        super(baseUrl, "idtm_ConversationConnection", userAgent, messagingService);
        this.messageParser = new MessageParser();
        this.converter = new ContactJsonMapper();
    }

    /** GET conversations/{conversationId}; on 200 the result carries "conversation". */
    public ApiResult fetchConversation(OptionalString token, String conversationId) {
        if (token == null) {
            return createFailureResult("data cannot be null");
        }
        if (!token.hasValue()) {
            return createErrorResult("Missing access token");
        }
        if (TextUtils.isEmpty(conversationId)) {
            return createFailureResult("conversationId cannot be null or empty");
        }
        ApiResult result;
        try {
            connection = openGetConnection(Uri.parse(baseUrl).buildUpon().appendPath("conversations")
                    .appendPath(conversationId).build().toString(), 30000, 5000);
            setAuthorizationHeader(connection, token);
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                result = handleErrorResponse("getConversation", responseCode, connection);
            } else {
                inputStream = connection.getInputStream();
                result = new ApiResult();
                result.put("conversation", parseConversation(new JSONObject(readStream(inputStream))));
            }
        } catch (Exception e) {
            result = classifyException(e);
        } finally {
            closeConnection();
        }
        return result;
    }

    /** A top-level array of conversation objects; one malformed entry fails the whole list. */
    public ApiResult parseConversations(String response) throws JSONException {
        List<Conversation> conversations = new ArrayList<>();
        JSONArray array = new JSONArray(response);
        for (int i = 0, count = array.length(); i < count; i++) {
            conversations.add(parseConversation(array.getJSONObject(i)));
        }
        ApiResult result = new ApiResult();
        result.put("conversations", conversations);
        return result;
    }

    /** The favorites body is an array of conversation ids, kept in server order. */
    public ApiResult parseFavorites(String response) throws JSONException {
        ApiResult result = new ApiResult();
        result.put("favorites", parseIds(response));
        return result;
    }

    /** The whole returned array of ids is kept, not just the one that was added. */
    public ApiResult parseAddedFavorite(String response) throws JSONException {
        ApiResult result = new ApiResult();
        result.put("conversationids", parseIds(response));
        return result;
    }

    /** Only the first returned id is kept; with an empty array the key stays absent. */
    public ApiResult parseRemovedFavorite(String response) throws JSONException {
        ApiResult result = new ApiResult();
        List<String> ids = parseIds(response);
        if (ids.size() > 0) {
            result.put("conversationid", ids.get(0));
        }
        return result;
    }

    /** Members of a conversation, as contacts. */
    public ApiResult parseContacts(String response) throws JSONException {
        ApiResult result = new ApiResult();
        result.put("contacts", converter.fromJsonArray(new JSONArray(response)));
        return result;
    }

    private List<String> parseIds(String response) throws JSONException {
        JSONArray array = new JSONArray(response);
        List<String> ids = new ArrayList<>();
        for (int i = 0, count = array.length(); i < count; i++) {
            ids.add(array.getString(i));
        }
        return ids;
    }

    /**
     * id must be non-empty; created_at, modified_at and unread_count are required. Muted state and
     * unread count come from the server, so they are stored as SYNCED. members and
     * members_read_up_to are optional.
     */
    public Conversation parseConversation(JSONObject json) throws JSONException {
        String id = messageParser.getNonEmptyString("id", json, false);
        ChatMessage lastMessage = !json.isNull("latest_message")
                ? messageParser.parseMessage(json.getJSONObject("latest_message")) : null;
        boolean muted = messageParser.optBoolean("is_muted", json);
        String notificationSound = json.has("notification_sound")
                ? messageParser.optStringOrNull("notification_sound", json, true) : null;
        String type = messageParser.optStringOrNull("type", json, false);
        Conversation conversation = new Conversation(id,
                messageParser.optStringOrNull("topic", json, true),
                messageParser.optStringOrNull("owner_id", json, false),
                json.getLong("created_at"),
                json.getLong("modified_at"),
                CommonUtils3.parseUriOrNull(messageParser.optStringOrNull("avatar_url", json, false)),
                lastMessage, "group".equals(type), notificationSound);
        conversation.setMuted(muted, UpdateState.SYNCED);
        conversation.setNrUnread(json.getInt("unread_count"), UpdateState.SYNCED);
        JSONArray members = json.optJSONArray("members");
        if (members != null) {
            for (int i = 0, count = members.length(); i < count; i++) {
                conversation.addMember(members.getString(i));
            }
        }
        if (json.has("members_read_up_to")) {
            JSONObject readUpTo = json.getJSONObject("members_read_up_to");
            Iterator<String> keys = readUpTo.keys();
            while (keys.hasNext()) {
                String memberId = keys.next();
                conversation.addReadUpTo(memberId, readUpTo.getLong(memberId));
            }
        }
        return conversation;
    }
}
