/*
 * Describes a SIP call as delivered in JSON: Gson maps each snake_case key onto the matching
 * property through the SerializedName annotations, and the nested call_configuration object is
 * read into SipCallConfiguration. The class holds only data; its one behavior is a custom string
 * form that keeps the call secret out of logs and debug output.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Properties declared nullable may hold null, while id, secret, video, platform, createdAt,
 * modifiedAt and blockCallerId are typed non-null. Equality, hashing and copy still come from the
 * data class and cover every property, secret among them.
 */
data class SipCallData(
    @SerializedName("id")
    val id: String,
    @SerializedName("application_id")
    val applicationId: String?,
    @SerializedName("conversation_id")
    val conversationId: String?,
    @SerializedName("accepted_members")
    val acceptedMembers: List<String>?,
    @SerializedName("secret")
    val secret: String,
    @SerializedName("caller_profile_id")
    val callerProfileId: String?,
    @SerializedName("callee_number")
    val calleeNumber: String?,
    @SerializedName("callee_id")
    val calleeId: String?,
    @SerializedName("call_type")
    val callType: String?,
    @SerializedName("connection_type")
    val connectionType: String?,
    @SerializedName("os_name")
    val osName: String?,
    @SerializedName("os_version")
    val osVersion: String?,
    @SerializedName("video")
    val video: Boolean,
    @SerializedName("platform")
    val platform: String,
    @SerializedName("user_agent")
    val userAgent: String?,
    @SerializedName("source_country")
    val sourceCountry: String?,
    @SerializedName("destination_country")
    val destinationCountry: String?,
    @SerializedName("orig_callee_number")
    val origCalleeNumber: String?,
    @SerializedName("callee_number_source")
    val calleeNumberSource: String?,
    @SerializedName("call_ui_component")
    val callUiComponent: String?,
    @SerializedName("created_at")
    val createdAt: Long,
    @SerializedName("modified_at")
    val modifiedAt: Long,
    @SerializedName("block_caller_id")
    val blockCallerId: Boolean,
    @SerializedName("call_configuration")
    val callConfiguration: SipCallConfiguration?
) {
    // Replaces the generated data-class string form: it lists every property in declaration order
    // under the label Call but prints three asterisks in place of secret, so logging an instance,
    // e.g. Call(id=42, ..., secret=***, ...), never shows the secret value.
    override fun toString(): String =
        "Call(" +
                "id=$id, " +
                "applicationId=$applicationId, " +
                "conversationId=$conversationId, " +
                "acceptedMembers=$acceptedMembers, " +
                "secret=***, " +
                "callerProfileId=$callerProfileId, " +
                "calleeNumber=$calleeNumber, " +
                "calleeId=$calleeId, " +
                "callType=$callType, " +
                "connectionType=$connectionType, " +
                "osName=$osName, " +
                "osVersion=$osVersion, " +
                "video=$video, " +
                "platform=$platform, " +
                "userAgent=$userAgent, " +
                "sourceCountry=$sourceCountry, " +
                "destinationCountry=$destinationCountry, " +
                "origCalleeNumber=$origCalleeNumber, " +
                "calleeNumberSource=$calleeNumberSource, " +
                "callUiComponent=$callUiComponent, " +
                "createdAt=$createdAt, " +
                "modifiedAt=$modifiedAt, " +
                "blockCallerId=$blockCallerId, " +
                "callConfiguration=$callConfiguration" +
                ")"
}
