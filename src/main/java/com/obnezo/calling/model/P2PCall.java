/*
 * Data holder that Moshi fills from JSON describing a call and its conversation. @Json maps each
 * key to a field, and @Keep preserves the fields for that mapping. Four caller and callee fields
 * are left out of JSON and get values only when they are assigned after creation.
 */
package com.obnezo.calling.model;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import java.util.List;

@Keep
public class P2PCall {
    @Json(name = "video_enabled")
    public boolean videoEnabled;

    @Json(name = "conversation_id")
    public String conversationId;

    @Json(name = "txid")
    public String txid;

    @Json(name = "notified_at")
    public long notifiedAt;

    @Json(name = "type")
    public String type;

    @Json(name = "caller_user_id")
    public String callerUserId;

    @Json(name = "call_id")
    public String callId;

    @Json(name = "participants")
    public List<String> participants;

    @Json(name = "background_image_url")
    public String callBgImage;

    @Json(name = "conversation_topic")
    public String conversationTopic;

    /**
     * Moshi skips this field when reading and writing, and the constructor does not set it, so
     * this field and the three below stay null until assigned.
     */
    @Json(ignore = true)
    public String calleeUserID;

    @Json(ignore = true)
    public String callerName;

    @Json(ignore = true)
    public String callerPhone;

    @Json(ignore = true)
    public String callerAvatar;

    /**
     * Sets only the ten JSON-mapped fields, in declaration order.
     */
    public P2PCall(boolean videoEnabled, String conversationId, String txid, long notifiedAt, String type, String callerUserId, String callId, List<String> participants, String callBgImage, String conversationTopic) {
        this.videoEnabled = videoEnabled;
        this.conversationId = conversationId;
        this.txid = txid;
        this.notifiedAt = notifiedAt;
        this.type = type;
        this.callerUserId = callerUserId;
        this.callId = callId;
        this.participants = participants;
        this.callBgImage = callBgImage;
        this.conversationTopic = conversationTopic;
    }

    /**
     * Prints only the JSON-mapped fields and leaves out the four ignored ones. callBgImage and
     * conversationTopic appear without quotes.
     */
    @Override
    public String toString() {
        return "P2PCall{" +
                "videoEnabled=" + videoEnabled +
                ", conversationId='" + conversationId + '\'' +
                ", txid='" + txid + '\'' +
                ", notifiedAt=" + notifiedAt +
                ", type='" + type + '\'' +
                ", callerUserId='" + callerUserId + '\'' +
                ", callId='" + callId + '\'' +
                ", participants=" + participants +
                ", callBgImage=" + callBgImage +
                ", conversationTopic=" + conversationTopic +
                '}';
    }
}
