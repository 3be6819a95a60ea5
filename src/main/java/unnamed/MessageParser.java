/*
 * Turns server JSON objects into ChatMessage and MessageAttachment values. parseMessage reads the
 * common id, conversation, timestamp and client-ref fields, then picks one of three shapes.
 * message_type gives a system message, attachment gives an attachment or control message, and
 * anything else gives a text message. parseAttachment chooses the kind from content_type: by its
 * type parameter first, then its source parameter, then the place MIME type. It falls back to a
 * raw attachment whenever none of these applies. getLong and getJSONObject throw JSONException
 * when their key is missing.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.ContentType;
import com.obnezo.sdk.data.MessageAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageParser extends JsonUtils {
    public final MessageAttachment parseRawAttachment(JSONObject jSONObject, ContentType contentType) throws JSONException {
        // Raw attachments keep only url and thumbnail_url, each optional and turned into a Uri or
        // null; contentType may be null here.
        return MessageAttachment.newRawAttachment(contentType, CommonUtils3.parseUriOrNull(optStringOrNull("url", jSONObject, false)), CommonUtils3.parseUriOrNull(optStringOrNull("thumbnail_url", jSONObject, false)), null);
    }

    public final ChatMessage parseMessage(JSONObject jSONObject) throws JSONException {
        ChatMessage chatMessageNewControlMessage;
        String nonEmptyString = getNonEmptyString("id", jSONObject, false);
        String nonEmptyString2 = getNonEmptyString("conversation_id", jSONObject, false);
        long createdAt = jSONObject.getLong("created_at");
        // modified_at defaults to created_at, so a message without it reports the same time for
        // both.
        long modifiedAt = jSONObject.optLong("modified_at", createdAt);
        String strOptStringOrNull = optStringOrNull("client_ref", jSONObject, false);
        // Every message parsed here is marked RECEIVED, whichever of the three shapes it takes.
        ChatMessage.ChatMessageStatus chatMessageStatus = ChatMessage.ChatMessageStatus.RECEIVED;
        // message_type is checked first, so an object carrying both keys becomes a system message
        // and its attachment is never parsed.
        if (hasValue(jSONObject, "message_type")) {
            chatMessageNewControlMessage = ChatMessage.newSystemMessage(nonEmptyString, 0, nonEmptyString2, createdAt, modifiedAt, null, chatMessageStatus, optStringOrNull("message_type", jSONObject, false), getRequiredString("body", jSONObject, true));
        } else if (hasValue(jSONObject, "attachment")) {
            String requiredString = getRequiredString("sender_id", jSONObject, false);
            String strOptStringOrNull2 = optStringOrNull("sender_display_name", jSONObject, false);
            MessageAttachment attachment = parseAttachment(jSONObject.getJSONObject("attachment"));
            // Only CALL attachments become control messages, and only they read the optional body.
            // Every other type becomes an attachment message, and body is not read.
            switch (attachment.type) {
                case CALL:
                    chatMessageNewControlMessage = ChatMessage.newControlMessage(nonEmptyString, 0, nonEmptyString2, requiredString, strOptStringOrNull2, createdAt, modifiedAt, null, chatMessageStatus, optString("body", jSONObject, null, true), attachment);
                    break;
                default:
                    chatMessageNewControlMessage = ChatMessage.newAttachmentMessage(nonEmptyString, 0, nonEmptyString2, requiredString, strOptStringOrNull2, createdAt, modifiedAt, null, chatMessageStatus, attachment, null);
                    break;
            }
        } else {
            chatMessageNewControlMessage = ChatMessage.newTextMessage(nonEmptyString, 0, nonEmptyString2, getRequiredString("sender_id", jSONObject, false), optStringOrNull("sender_display_name", jSONObject, false), createdAt, modifiedAt, null, chatMessageStatus, optStringOrNull("body", jSONObject, true));
        }
        // client_ref is applied after construction, the same way for all three shapes.
        chatMessageNewControlMessage.clientRefId = strOptStringOrNull;
        return chatMessageNewControlMessage;
    }

    public MessageAttachment parseAttachment(JSONObject jSONObject) throws JSONException {
        String contentTypeValue = optStringOrNull("content_type", jSONObject, false);
        if (TextUtils.isEmpty(contentTypeValue)) {
            // With no content type the attachment is kept as a raw attachment
            return parseRawAttachment(jSONObject, null);
        }
        // Parameters are read from the parsed content type: type is tried first, then source, then
        // the MIME type.
        ContentType contentType = new ContentType(contentTypeValue);
        String stringValue = contentType.getStringValue("type");
        if (!TextUtils.isEmpty(stringValue)) {
            MessageAttachment.AttachmentType type = MessageAttachment.getType(stringValue);
            // An unrecognised type name falls back to a raw attachment instead of throwing.
            if (type == null) {
                return parseRawAttachment(jSONObject, contentType);
            }
            switch (type) {
                case CALL:
                    // Call, contact and place attachments need url, and the event kinds need
                    // non-empty content. Stickers need url, with caption and thumbnail optional.
                    return MessageAttachment.newCallAttachment(contentType, getRequiredString("url", jSONObject, false));
                case CALLING_EVENT:
                    return MessageAttachment.newCallingEventAttachment(contentType, getNonEmptyString("content", jSONObject, false));
                case IMTU_EVENT:
                    return MessageAttachment.newImtuEventAttachment(contentType, getNonEmptyString("content", jSONObject, false));
                case IMTU_EVENT_V2:
                    return MessageAttachment.newImtuEventV2Attachment(contentType, getNonEmptyString("content", jSONObject, false));
                case CALL_REMINDER_EVENT:
                    return MessageAttachment.newCallReminderAttachment(contentType, getNonEmptyString("content", jSONObject, false));
                case STICKER:
                    return MessageAttachment.newStickerAttachment(optStringOrNull("caption", jSONObject, false), contentType, CommonUtils3.parseUriOrNull(getRequiredString("url", jSONObject, false)), CommonUtils3.parseUriOrNull(optStringOrNull("thumbnail_url", jSONObject, false)), null);
                case CONTACT:
                    return MessageAttachment.newContactAttachment(contentType, getRequiredString("url", jSONObject, false));
                case POPPER:
                    // Popper attachments take no url; thumbnail_url is optional and app_descr must
                    // be non-empty.
                    return MessageAttachment.newPopperAttachment(contentType, null, CommonUtils3.parseUriOrNull(optStringOrNull("thumbnail_url", jSONObject, false)), getNonEmptyString("app_descr", jSONObject, false));
                default:
                    return parseRawAttachment(jSONObject, contentType);
            }
        }
        String stringValue2 = contentType.getStringValue("source");
        if (!TextUtils.isEmpty(stringValue2)) {
            MessageAttachment.ReferenceSource reference = MessageAttachment.getReference(stringValue2);
            if (reference == null) {
                // An unrecognised source still yields a reference attachment, tagged UNKNOWN.
                reference = MessageAttachment.ReferenceSource.UNKNOWN;
            }
            return MessageAttachment.newReferenceAttachment(optStringOrNull("caption", jSONObject, false), contentType, CommonUtils3.parseUriOrNull(getRequiredString("url", jSONObject, false)), CommonUtils3.parseUriOrNull(optStringOrNull("thumbnail_url", jSONObject, false)), reference);
        }
        // Only content types with neither a type nor a source parameter reach this point. Anything
        // but the place MIME type becomes a raw attachment.
        if (!"x-idtm/place".equals(contentType.getMimeType())) {
            return parseRawAttachment(jSONObject, contentType);
        }
        return MessageAttachment.newPlaceAttachment(contentType, null, CommonUtils3.parseUriOrNull(optStringOrNull("thumbnail_url", jSONObject, false)), getRequiredString("url", jSONObject, false));
    }
}
