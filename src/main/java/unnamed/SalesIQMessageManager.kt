package unnamed

import android.app.Application
import com.google.gson.Gson
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** The live chat's one messages repository for the app, with the chat-level checks made on it. */
class SalesIQMessageManager private constructor(application: Application) : MessagesRepository(application) {
    /** The JSON converter that stored message entities are read back with. */
    val converter: Gson = Gson()

    /**
     * Whether the feedback of the chat [chatId] is past offering: after a skip ([afterSkip]) with the
     * "show feedback after skip" setting on (default), never; otherwise once the chat was closed
     * longer ago than the feedback validity (the setting, in minutes; default 86400).
     */
    fun hasSkippedFeedback(afterSkip: Boolean, chatId: String): Boolean {
        val settings = MobilistenUtil.c.a()
        if (afterSkip && settings.a(SdkSettingKey.ShowFeedbackAfterSkip, true).b() == true) return false
        val validityMinutes = (settings.a(SdkSettingKey.FeedbackValidityDuration, 86400L).b() as? Number)?.toLong() ?: 86400L
        val endTime = chatEndTime(chatId)
        return endTime != 0L && TimeUtil.currentTime() > endTime + validityMinutes * 60 * 1000
    }

    /** The visitor's conversations, as the chat server would list them: the chats kept on the device. */
    fun fetchConversations(): SalesIQResult<List<SalesIQChat>> = SalesIQResult.success(LiveChatUtil.getConversations())

    /** [fetchConversations] as a flow of the list. */
    fun getConversationsFlow(): SalesIQResult<Flow<List<SalesIQChat>>> =
        SalesIQResult.success(flowOf(LiveChatUtil.getConversations()))

    companion object {
        @Volatile
        private var instance: SalesIQMessageManager? = null

        @JvmStatic
        fun getInstance(application: Application): SalesIQMessageManager =
            instance ?: synchronized(this) { instance ?: SalesIQMessageManager(application).also { instance = it } }
    }
}
