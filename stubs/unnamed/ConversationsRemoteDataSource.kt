// Stand-in for the Zoho SalesIQ Mobilisten SDK's conversations remote data source (the SDK is not served; the tree names it without its package): there is no chat server here, so each call is answered on the device.
package unnamed

import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponse
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.UUID

class ConversationsRemoteDataSource {

    /**
     * Opens the conversation of the question [acknowledgementKey]: its stored chat keeps its id (a
     * placeholder id is replaced by a new one); the other arguments are what a chat server would be told.
     */
    fun openConversation(
        screenName: String,
        appId: String,
        visitorWmsId: String,
        question: String?,
        acknowledgementKey: String,
        questionMessageId: String,
        departmentId: String?,
        isLoggerEnabled: Boolean,
        reopen: Boolean,
        notify: Boolean,
        sessionId: String?,
        avuid: String?,
        cvuid: String?,
        visitorName: String?,
        visitorEmail: String?,
        visitorPhone: String?,
        source: String?,
        refId: String?,
        zldp: String?,
        visitorToken: String?,
        channel: String?,
        customFields: String?,
        location: GeoLocation?,
    ): SalesIQResponse<ConversationResponse> = SalesIQResponse(conversation(acknowledgementKey, departmentId))

    /** Joins the chat [chatId]; nothing to tell a server here. */
    fun joinConversation(screenName: String, chatId: String, sessionId: String, visitorWmsId: String): SalesIQResponse<Unit> =
        SalesIQResponse(Unit)

    /** Leaves [message] for the department [departmentId]: the question [acknowledgementKey] gets its conversation. */
    fun submitLeaveMessage(
        screenName: String,
        visitorWmsId: String,
        visitorName: String?,
        visitorEmail: String?,
        visitorPhone: String?,
        avuid: String?,
        cvuid: String?,
        channel: String,
        customFields: String,
        message: String,
        departmentId: String,
        acknowledgementKey: String,
    ): SalesIQResponse<ConversationResponse> = SalesIQResponse(conversation(acknowledgementKey, departmentId))

    private fun conversation(acknowledgementKey: String, departmentId: String?): ConversationResponse {
        val chat = LiveChatUtil.getChatFromConvID(acknowledgementKey)
        val chatId = chat?.chid?.takeUnless { it.endsWith("temp_chid") } ?: UUID.randomUUID().toString()
        return ConversationResponse(
            acknowledgementKey,
            chat?.visitorid ?: UUID.randomUUID().toString(),
            chatId,
            chat?.rchatid ?: chatId,
            department = departmentId?.let { ConversationResponse.Department(it) },
            startTime = TimeProvider.currentTimeMillis(),
        )
    }
}
