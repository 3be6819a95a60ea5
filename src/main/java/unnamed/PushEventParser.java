/*
 * Turns a JSON push payload into a PushEvent whose numeric code and name follow the payload's
 * "type" string. Each recognised type has its own branch, which fills the event's data bundle from
 * the top-level object or from a nested "message", "profile" or "attachment" object. Fields are
 * stored under renamed keys; for example, conversation_id becomes "conversationid" and created_at
 * becomes "createdat". An unknown type throws JSONException, as do the org.json getters used
 * (getJSONObject, getLong, getInt) when their key is missing, so callers get either a filled event
 * or an exception.
 */
package unnamed;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.PushEvent;
import com.obnezo.sdk.data.VideoTranscodeData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses JSON push payloads into PushEvent objects.
 */
public class PushEventParser extends JsonUtils {

    /**
     * Parses the whole string first, so malformed JSON throws before any type check; the type is
     * then compared against each known name in turn.
     */
    public final PushEvent parseEvent(String json) throws JSONException {
        PushEvent pushEvent;
        JSONObject jsonObject = new JSONObject(json);
        String eventType = getRequiredString("type", jsonObject, false);
        if ("messagenew".equals(eventType)) {
            // For this event the ids and timestamp come from the nested "message" object, not the
            // top level; getJSONObject throws if it is absent.
            JSONObject messageJsonObject = jsonObject.getJSONObject("message");
            // Each event is built from a fixed code, -1 and its type name; the codes do not follow
            // branch order (messagenew 1, messagedeleted 2, messagecreated 8).
            pushEvent = new PushEvent(1, -1, "messagenew");
            pushEvent.data.putString("conversationid", getNonEmptyString("conversation_id", messageJsonObject, true));
            pushEvent.data.putString("messageid", getNonEmptyString("id", messageJsonObject, true));
            // getLong throws JSONException when created_at is missing or cannot be read as a
            // number, so an event that is returned always has "createdat".
            pushEvent.data.putLong("createdat", messageJsonObject.getLong("created_at"));
        } else if ("conversationuseristyping".equals(eventType)) {
            pushEvent = new PushEvent(20, -1, "conversationuseristyping");
            pushEvent.data.putString("conversationid", getNonEmptyString("conversation_id", jsonObject, true));
            pushEvent.data.putString("userid", getNonEmptyString("user_id", jsonObject, true));
        } else if ("conversationcreated".equals(eventType)) {
            pushEvent = new PushEvent(7, -1, "conversationcreated");
            pushEvent.data.putString("conversationid", getNonEmptyString("conversation_id", jsonObject, true));
        } else if ("messagecreated".equals(eventType)) {
            // Reads the same fields as messagenew; only the event code and name differ.
            JSONObject messageJsonObject = jsonObject.getJSONObject("message");
            pushEvent = new PushEvent(8, -1, "messagecreated");
            pushEvent.data.putString("conversationid", getNonEmptyString("conversation_id", messageJsonObject, true));
            pushEvent.data.putString("messageid", getNonEmptyString("id", messageJsonObject, true));
            pushEvent.data.putLong("createdat", messageJsonObject.getLong("created_at"));
        } else if ("conversationjoin".equals(eventType)) {
            pushEvent = new PushEvent(4, -1, "conversationjoin");
            pushEvent.data.putString("conversationid", getNonEmptyString("conversation_id", jsonObject, true));
        } else if ("conversationleave".equals(eventType)) {
            pushEvent = new PushEvent(3, -1, "conversationleave");
            pushEvent.data.putString("conversationid", getNonEmptyString("conversation_id", jsonObject, true));
            // The leaving user's id is read from profile_id but stored under "userid", the key the
            // typing events also use.
            pushEvent.data.putString("userid", getNonEmptyString("profile_id", jsonObject, true));
        } else if ("conversationmodified".equals(eventType)) {
            pushEvent = new PushEvent(5, -1, "conversationmodified");
            pushEvent.data.putString("conversationid", getNonEmptyString("conversation_id", jsonObject, true));
            pushEvent.data.putString("conversationtopic", getNonEmptyString("topic", jsonObject, false));
            // The avatar URL is optional; whatever parseUriOrNull returns for it is stored as the
            // Parcelable "avataruri".
            String url = optStringOrNull("avatar_url", jsonObject, false);
            pushEvent.data.putParcelable("avataruri", CommonUtils3.parseUriOrNull(url));
        } else if ("profiledeleted".equals(eventType)) {
            // Carries no data fields; the event code alone reports the deletion.
            pushEvent = new PushEvent(9, -1, "profiledeleted");
        } else if ("profilemodified".equals(eventType)) {
            pushEvent = new PushEvent(13, -1, "profilemodified");
            // Profile fields come from the nested "profile" object, which must exist or
            // getJSONObject throws.
            JSONObject profileJsonObject = jsonObject.getJSONObject("profile");
            pushEvent.data.putString("userid", getNonEmptyString("id", profileJsonObject, true));
            String url = optStringOrNull("avatar_url", profileJsonObject, false);
            pushEvent.data.putParcelable("avataruri", CommonUtils3.parseUriOrNull(url));
            pushEvent.data.putString("firstname", optStringOrNull("firstname", profileJsonObject, false));
            pushEvent.data.putString("lastname", optStringOrNull("lastname", profileJsonObject, false));
            pushEvent.data.putString("color", optStringOrNull("color", profileJsonObject, false));
            // The profile's "status" is stored under "contactstatus".
            pushEvent.data.putString("contactstatus", optStringOrNull("status", profileJsonObject, false));

            // The remaining fields are added only when their key is present, so an absent bundle
            // key means the payload did not mention that field.
            if (profileJsonObject.has("capabilities")) {
                pushEvent.data.putString("capabilities", optStringOrNull("capabilities", profileJsonObject, false));
            }
            if (profileJsonObject.has("verified_email")) {
                pushEvent.data.putString("verified_email", optStringOrNull("verified_email", profileJsonObject, false));
            }
            if (profileJsonObject.has("dob")) {
                // A present but non-numeric dob gives Long.MIN_VALUE from optLong; for example,
                // "dob":"abc" stores Long.MIN_VALUE.
                pushEvent.data.putLong("dob", profileJsonObject.optLong("dob", Long.MIN_VALUE));
            }
            if (profileJsonObject.has("country")) {
                pushEvent.data.putString("country", optStringOrNull("country", profileJsonObject, false));
            }
            if (profileJsonObject.has("language")) {
                pushEvent.data.putString("language", optStringOrNull("language", profileJsonObject, false));
            }
            if (profileJsonObject.has("msisdn")) {
                pushEvent.data.putString("msisdn", optStringOrNull("msisdn", profileJsonObject, false));
            }
            if (profileJsonObject.has("block_caller_id")) {
                // Stored as a boolean under "calleridblocked".
                pushEvent.data.putBoolean("calleridblocked", optBoolean("block_caller_id", profileJsonObject));
            }
            if (profileJsonObject.has("modified_at")) {
                // Unlike dob, a modified_at that cannot be read as a number becomes 0.
                pushEvent.data.putLong("modifiedat", profileJsonObject.optLong("modified_at", 0));
            }
            if (profileJsonObject.has("b2b_account_id")) {
                pushEvent.data.putString("b2baccountid", optStringOrNull("b2b_account_id", profileJsonObject, false));
            }
        } else if ("conversationdeleted".equals(eventType)) {
            pushEvent = new PushEvent(10, -1, "conversationdeleted");
            pushEvent.data.putString("conversationid", getNonEmptyString("conversation_id", jsonObject, true));
        } else if ("messagedeleted".equals(eventType)) {
            // Deletion, status and modification events read id and conversation_id from the top
            // level, unlike the new and created message events.
            pushEvent = new PushEvent(2, -1, "messagedeleted");
            pushEvent.data.putString("messageid", getNonEmptyString("id", jsonObject, true));
            pushEvent.data.putString("conversationid", getNonEmptyString("conversation_id", jsonObject, true));
        } else if ("messagestatuschanged".equals(eventType)) {
            pushEvent = new PushEvent(11, -1, "messagestatuschanged");
            pushEvent.data.putString("messageid", getNonEmptyString("id", jsonObject, true));
            // The status string is converted to a ChatMessage status value and stored as a
            // Serializable under "msgstatus".
            pushEvent.data.putSerializable("msgstatus", ChatMessage.getChatMessageStatus(getRequiredString("status", jsonObject, false)));
            pushEvent.data.putString("conversationid", getNonEmptyString("conversation_id", jsonObject, true));
        } else if ("messagemodified".equals(eventType)) {
            pushEvent = new PushEvent(12, -1, "messagemodified");
            // extract message id
            pushEvent.data.putString("messageid", getNonEmptyString("id", jsonObject, true));
            // extract conversation id
            pushEvent.data.putString("conversationid", getNonEmptyString("conversation_id", jsonObject, true));
            // extract new message body
            pushEvent.data.putString("messagebody", getRequiredString("body", jsonObject, false));
            // whether the body is abbreviated
            pushEvent.data.putBoolean("ismessagebodyabbr", optBoolean("is_body_abbreviated", jsonObject));
            // there may or may not be an attachment
            JSONObject attachment = jsonObject.optJSONObject("attachment");
            // optJSONObject returns null for a missing or non-object value, so an "attachment"
            // that is a plain string or number is treated as absent and no attachment keys are
            // set.
            if (attachment != null) {
                pushEvent.data.putString("contenttype", getNonEmptyString("content_type", attachment, true));
                pushEvent.data.putParcelable("uri", CommonUtils3.parseUriOrNull(optStringOrNull("url", attachment, false)));
                pushEvent.data.putParcelable("thumbnailuri", CommonUtils3.parseUriOrNull(optStringOrNull("thumbnail_url", attachment, false)));
            }
        } else if ("videotranscodingstatus".equals(eventType)) {
            pushEvent = new PushEvent(14, -1, "videotranscodingstatus");
            VideoTranscodeData.TranscodeStatus transcodeStatus =
                VideoTranscodeData.getTranscodeStatus(getRequiredString("status", jsonObject, false));
            // All transcode fields travel in one Parcelable VideoTranscodeData object rather than
            // as separate bundle keys.
            VideoTranscodeData videoTranscodeData = new VideoTranscodeData(transcodeStatus);

            videoTranscodeData.taskId = getNonEmptyString("task_id", jsonObject, true);
            // Only a COMPLETED status reads the result URLs; any other status leaves uri and
            // thumbnailUri unset.
            if (transcodeStatus == VideoTranscodeData.TranscodeStatus.COMPLETED) {
                videoTranscodeData.uri = CommonUtils3.parseUriOrNull(optStringOrNull("url", jsonObject, false));
                videoTranscodeData.thumbnailUri = CommonUtils3.parseUriOrNull(optStringOrNull("thumbnail_url", jsonObject, false));
            }
            pushEvent.data.putParcelable("videotranscodedata", videoTranscodeData);
        } else if ("initiatecall".equals(eventType)) {
            pushEvent = new PushEvent(15, -1, "initiatecall");
            // This is the only branch that marks its event high priority.
            pushEvent.setHighPriority(true);
            // The nested message is stored whole as JSON text under "messagebody", while
            // conversation_id is read from the top level.
            JSONObject messageJsonObject = jsonObject.getJSONObject("message");
            pushEvent.data.putString("conversationid", getNonEmptyString("conversation_id", jsonObject, true));
            pushEvent.data.putString("messagebody", messageJsonObject.toString());
        } else if ("conversationunreadcountchanged".equals(eventType)) {
            pushEvent = new PushEvent(18, -1, "conversationunreadcountchanged");
            pushEvent.data.putString("conversationid", getNonEmptyString("conversation_id", jsonObject, true));
            pushEvent.data.putString("userid", getNonEmptyString("user_id", jsonObject, true));
            // getInt throws if either count is missing or cannot be read as a number, so both
            // counts are present in a returned event.
            pushEvent.data.putInt("unreadcount", jsonObject.getInt("unread_count"));
            pushEvent.data.putInt("missedcallscount", jsonObject.getInt("missed_calls_count"));
        } else if ("conversationreaduptochanged".equals(eventType)) {
            pushEvent = new PushEvent(19, -1, "conversationreaduptochanged");
            pushEvent.data.putString("conversationid", getNonEmptyString("conversation_id", jsonObject, true));
            pushEvent.data.putString("userid", getNonEmptyString("user_id", jsonObject, true));
            // read_up_to is stored as a long under "readupto".
            pushEvent.data.putLong("readupto", jsonObject.getLong("read_up_to"));
        } else if ("fullrefreshrequired".equals(eventType)) {
            // These refresh and update events carry no data fields.
            pushEvent = new PushEvent(21, -1, "fullrefreshrequired");
        } else if ("inboxrefreshrequired".equals(eventType)) {
            pushEvent = new PushEvent(22, -1, "inboxrefreshrequired");
        } else if ("contactlistupdated".equals(eventType)) {
            pushEvent = new PushEvent(23, -1, "contactlistupdated");
        } else if ("badgecountupdate".equals(eventType)) {
            pushEvent = new PushEvent(24, -1, "badgecountupdate");
        } else {
            jsonObject.toString();
            // Any type not matched above ends here, with the type named in the message.
            throw new JSONException("Unknown PushEvent event_type: " + eventType);
        }
        return pushEvent;
    }
}
