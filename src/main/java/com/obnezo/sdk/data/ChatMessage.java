/*
 * Models one chat message as a mutable value with public fields. Four static factories build it:
 * each fixes the MessageType and fills only the fields that kind uses. Text gets body, attachment
 * messages get attachment and taskId, control messages get body and attachment, and system
 * messages get systemType and body with no sender. The two nested enums pair each constant with a
 * lowercase wire string, and the static lookups turn such a string back into a constant. Equality
 * and hashing depend on id alone, while hasSameContent compares payloads by type.
 */
package com.obnezo.sdk.data;

import android.text.TextUtils;

import java.util.EnumSet;

public class ChatMessage {

    /**
     * Known systemType strings for use with isSystemType, which compares with equals, so case and
     * spelling must match exactly.
     */
    public static final String TYPE_CONVERSATION_LEAVE = "conversationleave";
    public static final String TYPE_FRIEND_JOINED = "friendjoined";
    public static final String TYPE_CONVERSATION_CREATED = "conversationcreated";
    public static final String TYPE_SYSTEM = "system";

    /**
     * Delivery and edit states, each tied to the string that getValue returns and
     * getChatMessageStatus matches; that string can differ from the constant name, as
     * MARKED_TO_RETRIEVED maps to markedRetrieval.
     */
    public enum ChatMessageStatus {
        PENDING("pending"),
        SENT("sent"),
        TRANSCODING("transcoding"),
        FAILED("failed"),
        RECEIVED("received"),
        MARKED_TO_EDITED("markedEdited"),
        MARKED_TO_DELETED("markedDeleted"),
        MARKED_TO_RETRIEVED("markedRetrieval");

        private String value;

        ChatMessageStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Payload kinds; the constant a factory passes decides which of body, attachment, systemType
     * and taskId it fills.
     */
    public enum MessageType {
        TEXT("text"),
        ATTACHMENT("attachment"),
        SYSTEM("system"),
        CONTROL("control");

        private String value;

        MessageType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public MessageType type;
    public String id;
    public String conversationId;
    public String senderId;
    public String senderName;
    public long createdOn;
    public long modifiedOn;
    public String sound;
    public String body;
    public String systemType;
    public ChatMessageStatus status;
    public MessageAttachment attachment;
    /**
     * No factory sets clientRefId; callers assign it directly, and within this class only toString
     * reads it.
     */
    public String clientRefId;
    public int sequenceNr;
    public String taskId;

    /**
     * Private so instances come only from the factories, which set type first and then the payload
     * fields; every payload field a factory does not fill stays null.
     */
    private ChatMessage(MessageType type, String id, int sequenceNr, String conversationId, String senderId, String senderName,
                        long createdOn, long modifiedOn, String sound, ChatMessageStatus status) {
        this.type = type;
        this.id = id;
        this.sequenceNr = sequenceNr;
        this.conversationId = conversationId;
        this.senderId = senderId;
        this.senderName = senderName;
        this.createdOn = createdOn;
        this.modifiedOn = modifiedOn;
        this.sound = sound;
        this.status = status;
    }

    public static final ChatMessage newTextMessage(String id, int sequenceNr, String conversationId, String senderId,
                                                   String senderName, long createdOn,
                                                   long modifiedOn, String sound,
                                                   ChatMessageStatus status, String body) {
        ChatMessage entity = new ChatMessage(MessageType.TEXT, id, sequenceNr, conversationId, senderId, senderName, createdOn,
                modifiedOn, sound, status);
        entity.body = body;
        return entity;
    }

    public static final ChatMessage newAttachmentMessage(String id, int sequenceNr, String conversationId, String senderId,
                                                         String senderName, long createdOn, long modifiedOn, String sound,
                                                         ChatMessageStatus status, MessageAttachment attachment, String taskId) {
        ChatMessage entity = new ChatMessage(MessageType.ATTACHMENT, id, sequenceNr, conversationId, senderId, senderName, createdOn,
                modifiedOn, sound, status);
        entity.attachment = attachment;
        entity.taskId = taskId;
        return entity;
    }

    public static final ChatMessage newControlMessage(String id, int sequenceNr, String conversationId, String senderId,
                                                      String senderName, long createdOn,
                                                      long modifiedOn, String sound, ChatMessageStatus status, String body,
                                                      MessageAttachment attachment) {
        ChatMessage entity = new ChatMessage(MessageType.CONTROL, id, sequenceNr, conversationId, senderId, senderName, createdOn,
                modifiedOn, sound, status);
        entity.body = body;
        entity.attachment = attachment;
        return entity;
    }

    /**
     * System messages pass null for both sender fields, so sameSender treats any two of them as
     * one sender and isSender is false for every id.
     */
    public static final ChatMessage newSystemMessage(String id, int sequenceNr, String conversationId, long createdOn,
                                                     long modifiedOn, String sound, ChatMessageStatus status,
                                                     String systemType, String body) {
        ChatMessage entity = new ChatMessage(MessageType.SYSTEM, id, sequenceNr, conversationId, null, null, createdOn,
                modifiedOn, sound, status);
        entity.systemType = systemType;
        entity.body = body;
        return entity;
    }

    /**
     * Scans every constant for one whose wire string equals value; an unknown, differently cased
     * or null value yields null. For example, "attachment" gives ATTACHMENT but "Attachment" gives
     * null.
     */
    public static final MessageType getMessageType(String value) {
        for (MessageType type: EnumSet.allOf(MessageType.class)) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Same exact-match scan as getMessageType; a null result means the string matched no status.
     */
    public static final ChatMessageStatus getChatMessageStatus(String value) {
        for (ChatMessageStatus status: EnumSet.allOf(ChatMessageStatus.class)) {
            if (status.getValue().equals(value)) {
                return status;
            }
        }
        return null;
    }

    public boolean isAttachmentMessage() {
        return type == MessageType.ATTACHMENT;
    }

    public boolean isTextMessage() {
        return type == MessageType.TEXT;
    }

    public boolean isSystemMessage() {
        return type == MessageType.SYSTEM;
    }

    public boolean isControlMessage() {
        return type == MessageType.CONTROL;
    }

    /**
     * A message counts as edited only when its modification time is strictly later: createdOn 1000
     * with modifiedOn 1000 is not edited, but modifiedOn 1001 is.
     */
    public boolean isEdited() {
        return modifiedOn > createdOn;
    }

    /**
     * Two null sender ids count as the same sender; otherwise the ids must be equal, and a null id
     * here never matches a non-null one.
     */
    public boolean sameSender(ChatMessage message) {
        return (senderId == null && message.senderId == null) || (senderId != null && senderId.equals(message.senderId));
    }

    /**
     * A null type gives null rather than a wire string.
     */
    public String getMessageTypeValue() {
        return type == null ? null : type.getValue();
    }

    public String getChatMessageStatusValue() {
        return status.getValue();
    }

    /**
     * Any two messages with equal ids are equal whatever their content; other objects fall back to
     * identity. hashCode uses the same id, so both methods rely on id being set.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof ChatMessage) {
            return ((ChatMessage)o).id.equals(this.id);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * A null or empty senderId never matches, so even isSender("") on a message with an empty
     * sender returns false.
     */
    public boolean isSender(String senderUserId) {
        return !TextUtils.isEmpty(senderId) && senderId.equals(senderUserId);
    }

    public boolean isSystemType(String type) {
        if (systemType == null) {
            return false;
        }
        return systemType.equals(type);
    }

    /**
     * Payloads are compared only when both messages have the same type. Text matches only when
     * this body is non-null and equals the other's, so two null bodies give false. Attachments
     * match unless both are POPPER attachments; then the other's data0 must be null or equal to
     * this data0. For example, "a" here and "b" there gives false, while null there gives true.
     * System and control messages match on type alone.
     */
    public boolean hasSameContent(ChatMessage other) {
        if (type != other.type) {
            return false;
        }
        switch (type) {
            case TEXT:
                if (body != null && body.equals(other.body)) {
                    return true;
                }
                break;
            case ATTACHMENT:
                if (attachment != null && attachment.isType(MessageAttachment.AttachmentType.POPPER)) {
                    if (other.attachment != null && other.attachment.isType(MessageAttachment.AttachmentType.POPPER)) {
                        return other.attachment.data0 == null || other.attachment.data0.equals(attachment.data0);
                    }
                }
                return true;
            default:
                return true;
        }
        return false;
    }

    /**
     * Builds a log line of every field; it reads status.getValue(), so status must be set.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Message["); sb.append("id="); sb.append(id);
        sb.append(", clientRefId="); sb.append(clientRefId);
        sb.append(", sequenceNr="); sb.append(sequenceNr);
        sb.append(", type="); sb.append(type);
        sb.append(", conversationId="); sb.append(conversationId);
        sb.append(", createdOn="); sb.append(createdOn);
        sb.append(", modifiedOn="); sb.append(modifiedOn);
        sb.append(", sound="); sb.append(sound);
        sb.append(", body="); sb.append(body);
        sb.append(", systemType="); sb.append(systemType);
        sb.append(", status="); sb.append(status.getValue());
        sb.append(", senderId="); sb.append(senderId);
        sb.append(", senderName="); sb.append(senderName);
        sb.append(", attachment="); sb.append(attachment);
        sb.append(", taskId="); sb.append(taskId);
        sb.append("]");
        return sb.toString();
    }

}
