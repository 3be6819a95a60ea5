package com.obnezo.sdk.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.PushEvent;
import com.obnezo.sdk.data.VideoTranscodeData;
import com.obnezo.sdk.util.JSONHandler;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class parses a push message given in a JSon string.
 */
public class PushBroadcastParser extends JSONHandler
{
    /**
     * A tag to identify the source of log messages
     */
    private static final String TAG = "idtm_PushBrdcstPrsr";

    /**
     * An object type field in the json.
     * For example {type : "messagenew" ... }
     */
    private static final String KEY_TYPE = "type";

    /** Types of different objects that appear in the category **/
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_PROFILE = "profile";

    /** Values of the type field in push messages **/
    private static final String KEY_NEW_MESSAGE = "messagenew";
    /**
     * These values must match the json "type" field character for character. Each one selects its
     * own handler and its own first PushEvent argument.
     */
    private static final String KEY_CONVERSATION_USER_IS_TYPING = "conversationuseristyping";
    private static final String KEY_MESSAGE_CREATED = "messagecreated";
    private static final String KEY_CONVERSATION_CREATED = "conversationcreated";
    private static final String KEY_CONVERSATION_JOIN = "conversationjoin";
    private static final String KEY_CONVERSATION_LEAVE = "conversationleave";
    private static final String KEY_CONVERSATION_MODIFIED = "conversationmodified";
    private static final String KEY_PROFILE_DELETED = "profiledeleted";
    private static final String KEY_PROFILE_MODIFIED = "profilemodified";
    private static final String KEY_CONVERSATION_DELETED = "conversationdeleted";
    private static final String KEY_MESSAGE_DELETED = "messagedeleted";
    private static final String KEY_MESSAGE_MODIFIED = "messagemodified";
    private static final String KEY_MESSAGE_STATUS_CHANGED = "messagestatuschanged";
    private static final String KEY_VIDEO_TRANSCODING_STATUS = "videotranscodingstatus";
    private static final String KEY_INITIATE_CALL = "initiatecall";
    private static final String KEY_CONVERSATION_UNREADCOUNT_CHANGED = "conversationunreadcountchanged";
    private static final String KEY_CONVERSATION_READUPTO_CHANGED = "conversationreaduptochanged";

    /**
     * Tries to convert the data contained in a bundle to a PushEvent object.
     *
     * @param bundle A bundle that contains data from a push message.
     * @return A PushEvent containing the data from the message.
     * @throws ParseException If the bundle is null or holds neither meta data nor a registration id.
     * @throws JSONException If the meta data cannot be parsed.
     */
    public PushEvent parseValue(Bundle bundle) throws ParseException, JSONException
    {
        if(bundle == null)
        {
            throw new ParseException("Bundle is null in parseValue", 0);
        }

        bundle.getString("from");

        PushEvent pushEvent = null;

        // A message from the server carries the event encoded as json in "meta_data",
        // otherwise the bundle is expected to carry a "registration_id".
        String metaData = bundle.getString("meta_data");
        String registrationId = bundle.getString("registration_id");
        // When both fields are present, meta_data wins and the registration id is ignored.
        // TextUtils.isEmpty treats null and "" alike, so an empty field counts as absent.
        if (!TextUtils.isEmpty(metaData) ) {
            pushEvent = parseJSONMessage(metaData);
        } else if (!TextUtils.isEmpty(registrationId)) {
            pushEvent = parseRegistrationMessage(registrationId);
            // parseRegistrationMessage ignores its argument, so this put is the only way the
            // registration id reaches the event. It cannot hit a null event, because that method
            // always returns a new one.
            pushEvent.data.putString("registrationid", registrationId);
        }

        // The event can only be null here when both fields were empty, since every JSON branch
        // either returns an event or throws.
        if (pushEvent == null) {
            Log.w(TAG, "Could not parse PushEvent: " + bundle.toString());
            throw new ParseException("Data or regId is empty", 0);
        }

        return pushEvent;
    }

    /**
     * Creates the PushEvent for a registration message.
     */
    private PushEvent parseRegistrationMessage(String value)
    {
        // The value argument is unused; parseValue adds the registration id afterwards.
        return new PushEvent(16, -1,
                "registration_id");
    }

    /**
     * Parses a message in json format.
     *
     * @param pushMsg The push message in json format.
     * @return The parsed PushEvent.
     * @throws JSONException If the pushMsg cannot be properly converted into a json object
     *         or its type is unknown
     */
    private PushEvent parseJSONMessage(String pushMsg) throws JSONException
    {
        // Malformed json throws JSONException here, before the type is looked at.
        JSONObject json = new JSONObject(pushMsg);
        PushEvent pushEvent = null;
        String type = getStringNotNull(KEY_TYPE, json);
        // Matching is exact and case-sensitive. Calling equals on the constant also copes with a
        // null type, which then falls through to the unknown-type branch.
        if (KEY_NEW_MESSAGE.equals(type)) {
            pushEvent = parseNewMessage(json, KEY_NEW_MESSAGE);
        } else if (KEY_CONVERSATION_USER_IS_TYPING.equals(type)) {
            pushEvent = parseConversationUserIsTyping(json, KEY_CONVERSATION_USER_IS_TYPING);
        } else if (KEY_CONVERSATION_CREATED.equals(type)) {
            pushEvent = parseConversationCreated(json, KEY_CONVERSATION_CREATED);
        } else if (KEY_MESSAGE_CREATED.equals(type)) {
            pushEvent = parseMessageCreated(json, KEY_MESSAGE_CREATED);
        } else if (KEY_CONVERSATION_JOIN.equals(type)) {
            pushEvent = parseConversationJoin(json, KEY_CONVERSATION_JOIN);
        } else if (KEY_CONVERSATION_LEAVE.equals(type)) {
            pushEvent = parseConversationLeave(json, KEY_CONVERSATION_LEAVE);
        } else if (KEY_CONVERSATION_MODIFIED.equals(type)) {
            pushEvent = parseConversationModified(json, KEY_CONVERSATION_MODIFIED);
        } else if (KEY_PROFILE_DELETED.equals(type)) {
            pushEvent = parseProfileDeleted(json, KEY_PROFILE_DELETED);
        } else if (KEY_PROFILE_MODIFIED.equals(type)) {
            pushEvent = parseProfileModified(json, KEY_PROFILE_MODIFIED);
        } else if (KEY_CONVERSATION_DELETED.equals(type)) {
            pushEvent = parseConversationDeleted(json, KEY_CONVERSATION_DELETED);
        } else if (KEY_MESSAGE_DELETED.equals(type)) {
            pushEvent = parseMessageDeleted(json, KEY_MESSAGE_DELETED);
        } else if (KEY_MESSAGE_STATUS_CHANGED.equals(type)) {
            pushEvent = parseMessageStatusChanged(json, KEY_MESSAGE_STATUS_CHANGED);
        } else if (KEY_MESSAGE_MODIFIED.equals(type)) {
            pushEvent = parseMessageModified(json, KEY_MESSAGE_MODIFIED);
        } else if (KEY_VIDEO_TRANSCODING_STATUS.equals(type)) {
            pushEvent = parseVideoTranscodingStatus(json, KEY_VIDEO_TRANSCODING_STATUS);
        } else if (KEY_INITIATE_CALL.equals(type)) {
            pushEvent = parseInitiateCall(json, KEY_INITIATE_CALL);
        } else if (KEY_CONVERSATION_UNREADCOUNT_CHANGED.equals(type)) {
            pushEvent = parseConversationUnreadCountChanged(json, KEY_CONVERSATION_UNREADCOUNT_CHANGED);
        } else if (KEY_CONVERSATION_READUPTO_CHANGED.equals(type)) {
            pushEvent = parseConversationReadUpToChanged(json, KEY_CONVERSATION_READUPTO_CHANGED);
        } else {
            Log.w(TAG, "Unknown PushEvent message: " + json.toString());
            // An unrecognised type surfaces as JSONException, not ParseException, so a caller
            // catching only ParseException would miss it.
            throw new JSONException("Unknown PushEvent event_type: " + type);
        }

        return pushEvent;
    }

    /**
     * Parses out a new message into a new PushEvent object.
     * @param jsonMessage The json messaged used to create the PushEvent object.
     * @param eventName The name of the push event.
     */
    private PushEvent parseNewMessage(JSONObject jsonMessage, String eventName) throws JSONException
    {
        JSONObject message = jsonMessage.getJSONObject(KEY_MESSAGE);
        PushEvent pushEvent = new PushEvent(1, -1, eventName);
        pushEvent.data.putString("conversationid", getStringNotNull("conversation_id", message));
        pushEvent.data.putString("messageid", getStringNotNull("id", message));
        pushEvent.data.putString("senderid", getString("sender_id", message));
        // getLong throws JSONException when created_at is missing or not numeric, so the whole
        // new-message push is rejected.
        pushEvent.data.putLong("createdon", message.getLong("created_at"));

        return pushEvent;
    }

    /**
     * Parses out a message about a user typing in a conversation.
     */
    private PushEvent parseConversationUserIsTyping(JSONObject jsonMessage, String eventName) throws JSONException
    {
        PushEvent pushEvent = new PushEvent(19, -1, eventName);
        pushEvent.data.putString("conversationid", getStringNotEmpty("conversation_id", jsonMessage));
        pushEvent.data.putString("userid", getStringNotEmpty("user_id", jsonMessage));

        return pushEvent;
    }

    /**
     * Parses out a message about the creation of a message.
     */
    private PushEvent parseMessageCreated(JSONObject jsonMessage, String eventName) throws JSONException
    {
        // This reads the same nested fields as parseNewMessage. The two events differ only in the
        // first value passed to PushEvent and in the event name.
        JSONObject message = jsonMessage.getJSONObject(KEY_MESSAGE);
        PushEvent pushEvent = new PushEvent(8, -1, eventName);
        pushEvent.data.putString("conversationid", getStringNotNull("conversation_id", message));
        pushEvent.data.putString("messageid", getStringNotNull("id", message));
        pushEvent.data.putString("senderid", getString("sender_id", message));
        pushEvent.data.putLong("createdon", message.getLong("created_at"));

        return pushEvent;
    }

    /**
     * Parses out a message about the creation of a conversation.
     */
    private PushEvent parseConversationCreated(JSONObject jsonMessage, String eventName) throws JSONException
    {
        PushEvent pushEvent = new PushEvent(7, -1, eventName);
        pushEvent.data.putString("conversationid", getStringNotNull("conversation_id", jsonMessage));

        return pushEvent;
    }

    /**
     * Parses out a message about a user joining a conversation.
     */
    private PushEvent parseConversationJoin(JSONObject jsonMessage, String eventName) throws JSONException
    {
        PushEvent pushEvent = new PushEvent(4, -1, eventName);
        pushEvent.data.putString("conversationid", getStringNotNull("conversation_id", jsonMessage));

        return pushEvent;
    }

    /**
     * Parses out a message about a user leaving a conversation.
     */
    private PushEvent parseConversationLeave(JSONObject jsonMessage, String eventName) throws JSONException
    {
        PushEvent pushEvent = new PushEvent(3, -1, eventName);
        pushEvent.data.putString("conversationid", getStringNotNull("conversation_id", jsonMessage));
        // Unlike the other handlers, the user id here is read from "profile_id", though it is
        // still stored under "userid".
        pushEvent.data.putString("userid", getStringNotNull("profile_id", jsonMessage));

        return pushEvent;
    }

    /**
     * Parses out a message about modification of a conversation.
     */
    private PushEvent parseConversationModified(JSONObject jsonMessage, String eventName) throws JSONException
    {
        PushEvent pushEvent = new PushEvent(5, -1, eventName);
        pushEvent.data.putString("conversationid", getStringNotNull("conversation_id", jsonMessage));

        return pushEvent;
    }

    /**
     * Parses out a message about deleting of a profile.
     */
    private PushEvent parseProfileDeleted(JSONObject jsonMessage, String eventName) throws JSONException
    {
        // Carries no data. Which profile was deleted is not read from the payload.
        PushEvent pushEvent = new PushEvent(9, -1, eventName);

        return pushEvent;
    }

    /**
     * Parses out a message about modification of a profile.
     */
    private PushEvent parseProfileModified(JSONObject jsonMessage, String eventName) throws JSONException
    {
        Log.i(TAG, "test: " + jsonMessage);
        PushEvent pushEvent = new PushEvent(13, -1, eventName);
        JSONObject jsonProfile = jsonMessage.getJSONObject(KEY_PROFILE);
        // The profile fields are nested under "profile". The id is read with getStringNotNull,
        // while the avatar and names use getString.
        pushEvent.data.putString("userid", getStringNotNull("id", jsonProfile));
        pushEvent.data.putString("avatarurl", getString("avatar_url", jsonProfile));
        pushEvent.data.putString("firstname", getString("firstname", jsonProfile));
        pushEvent.data.putString("lastname", getString("lastname", jsonProfile));

        return pushEvent;
    }

    /**
     * Parses out a message about deleting of a conversation.
     */
    private PushEvent parseConversationDeleted(JSONObject jsonMessage, String eventName) throws JSONException
    {
        PushEvent pushEvent = new PushEvent(10, -1, eventName);
        pushEvent.data.putString("conversationid", getStringNotNull("conversation_id", jsonMessage));

        return pushEvent;
    }

    /**
     * Parses out a message about deleting of a message.
     */
    private PushEvent parseMessageDeleted(JSONObject jsonMessage, String eventName) throws JSONException
    {
        PushEvent pushEvent = new PushEvent(2, -1, eventName);
        // The id is read from the top level, not from a nested "message" object, and no
        // conversation id is carried.
        pushEvent.data.putString("messageid", getStringNotNull("id", jsonMessage));

        return pushEvent;
    }

    /**
     * Parses out a message about a change in a message's status.
     */
    private PushEvent parseMessageStatusChanged(JSONObject jsonMessage, String eventName) throws JSONException
    {
        PushEvent pushEvent = new PushEvent(11, -1, eventName);
        pushEvent.data.putString("messageid", getStringNotNull("id", jsonMessage));
        // The status string is converted once here and stored as a serializable value under
        // "msgstatus", not as a string.
        pushEvent.data.putSerializable("msgstatus", ChatMessage.getChatMessageStatus(getStringNotNull("status", jsonMessage)));
        pushEvent.data.putString("conversationid", getStringNotNull("conversation_id", jsonMessage));

        return pushEvent;
    }

    /**
     * Parses out a message about modification of a message.
     */
    private PushEvent parseMessageModified(JSONObject jsonMessage, String eventName) throws JSONException
    {
        PushEvent pushEvent = new PushEvent(12, -1, eventName);
        pushEvent.data.putString("messageid", getStringNotNull("id", jsonMessage));
        pushEvent.data.putString("conversationid", getStringNotNull("conversation_id", jsonMessage));

        return pushEvent;
    }

    /**
     * Parses out a message about video transcoding status
     */
    private PushEvent parseVideoTranscodingStatus(JSONObject jsonMessage, String eventName) throws JSONException
    {
        PushEvent pushEvent = new PushEvent(14, -1, eventName);
        // The status is read first because it decides below which further fields are parsed.
        VideoTranscodeData.TranscodeStatus status = VideoTranscodeData.getTranscodeStatus(getStringNotNull("status", jsonMessage));
        VideoTranscodeData videoTranscodingStatus = new VideoTranscodeData(status);
        videoTranscodingStatus.taskId = getStringNotNull("task_id", jsonMessage);
        // Only a COMPLETED status reads url and thumbnail_url. For any other status both are left
        // unset here and are never looked up in the json.
        if (status == VideoTranscodeData.TranscodeStatus.COMPLETED) {
            videoTranscodingStatus.url = getString("url", jsonMessage);
            videoTranscodingStatus.thumbnailUrl = getString("thumbnail_url", jsonMessage);
        }
        pushEvent.data.putParcelable("videotranscodedata", videoTranscodingStatus);

        return pushEvent;
    }

    /**
     * Parses an initiatecall push. Only the conversation id is pulled out; the nested message
     * object is forwarded whole as a JSON string under "messagebody".
     */
    private PushEvent parseInitiateCall(JSONObject jsonMessage, String eventName) throws JSONException
    {
        PushEvent pushEvent = new PushEvent(15, -1, eventName);
        // PushBroadcastReceiver takes a wake lock for events whose priority flag is set, before it
        // starts MessagingService.
        pushEvent.setHighPriority(true);

        JSONObject message = jsonMessage.getJSONObject(KEY_MESSAGE);
        pushEvent.data.putString("conversationid", getStringNotNull("conversation_id", message));
        pushEvent.data.putString("messagebody", message.toString());

        return pushEvent;
    }

    /**
     * Parses a change in a user's unread count for a conversation.
     */
    private PushEvent parseConversationUnreadCountChanged(JSONObject jsonMessage, String eventName) throws JSONException
    {
        PushEvent pushEvent = new PushEvent(17, -1, eventName);
        pushEvent.data.putString("conversationid", getStringNotNull("conversation_id", jsonMessage));
        pushEvent.data.putString("userid", getStringNotNull("user_id", jsonMessage));
        // getInt throws when unread_count is missing or not numeric, which drops the whole event.
        // For example, {"unread_count": 3} stores 3 under "unreadcount".
        int unreadCount = jsonMessage.getInt("unread_count");
        pushEvent.data.putInt("unreadcount", unreadCount);

        return pushEvent;
    }

    /**
     * Parses a change in how far a user has read in a conversation. read_up_to is passed through
     * as a long without conversion.
     */
    private PushEvent parseConversationReadUpToChanged(JSONObject jsonMessage, String eventName) throws JSONException
    {
        PushEvent pushEvent = new PushEvent(18, -1, eventName);
        pushEvent.data.putString("conversationid", getStringNotNull("conversation_id", jsonMessage));
        pushEvent.data.putString("userid", getStringNotNull("user_id", jsonMessage));
        long readupto = jsonMessage.getLong("read_up_to");
        pushEvent.data.putLong("readupto", readupto);

        return pushEvent;
    }
}
