/*
 * Plain data holder that Moshi fills from a call response, mapping each JSON key named in @Json
 * onto a public field. @Keep stops the fields from being stripped or renamed, so that reflective
 * mapping still finds them.
 */
package com.obnezo.calling.model;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
@SuppressWarnings("SpellCheckingInspection")
public class Call {

    @Json(name = "id")
    public String id;

    @Json(name = "call_type")
    public String callType;

    /**
     * Read from the accepted_members key, not from a key named after the field.
     */
    @Json(name = "accepted_members")
    public String[] callMembers;

    @Json(name = "participants")
    public String[] participants;

    @Json(name = "call_configuration")
    public CallConfiguration callConfiguration;

    @Json(name = "callee")
    public String callee;

    @Json(name = "conversation_id")
    public String conversationId;

    @Json(name = "created_at")
    public long createdAt;

    @Json(name = "accepted_at")
    public long acceptedAt;

    @Json(name = "topic")
    public String topic;

    /**
     * Copies every argument into its field unchanged, and the first argument lands in id.
     */
    public Call(String callId, String callType, String[] callMembers, String[] participants, CallConfiguration callConfiguration, String callee, String conversationId, long createdAt, long acceptedAt, String topic) {
        this.id = callId;
        this.callType = callType;
        this.callMembers = callMembers;
        this.participants = participants;
        this.callConfiguration = callConfiguration;
        this.callee = callee;
        this.conversationId = conversationId;
        this.createdAt = createdAt;
        this.acceptedAt = acceptedAt;
        this.topic = topic;
    }
}
