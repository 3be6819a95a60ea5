// Stand-in for the Zoho SalesIQ Mobilisten SDK's conversations local data source (the SDK is not served; the tree names it without its package): chats' ratings, errors, unread counts and queue positions kept on the device.
package unnamed

import android.content.ContentValues
import com.zoho.livechat.android.provider.a
import com.zoho.livechat.android.provider.b
import com.zoho.livechat.android.utils.LiveChatUtil

class ConversationsLocalDataSource {

    /** Keeps the visitor's [rating] of the chat [chatId] (null removes it). */
    fun rateChat(chatId: String, rating: Int?): ApiResult2<Unit> = ApiResult2.of {
        val editor = AppTheme.getPreferences()?.edit() ?: return@of
        if (rating == null) editor.remove(RATING + chatId) else editor.putInt(RATING + chatId, rating)
        editor.apply()
    }

    /** Keeps the error [code] a call on the chat [chatId] answered. */
    fun setErrorCode(chatId: String, code: Int) {
        AppTheme.getPreferences()?.edit()?.putInt(ERROR_CODE + chatId, code)?.apply()
    }

    /** The chat's unread messages; 0 for a chat not kept. */
    fun getUnreadCount(chatId: String): ApiResult2<Long> =
        ApiResult2.of { LiveChatUtil.getChat(chatId)?.unreadCount?.toLong() ?: 0L }

    /** Keeps the chat's place in the operators' queue ([averageResponseTime] is not shown here). */
    fun updateQueuePosition(chatId: String, position: Int?, averageResponseTime: Long?) {
        LiveChatUtil.getChat(chatId)?.let { chat ->
            chat.queuePosition = position ?: -1
            LiveChatUtil.saveChat(chat)
        }
        runCatching {
            a.database().update(
                b.a.TABLE, ContentValues().apply { put("QUEUE_POSITION", position ?: -1) }, "CHATID = ?", arrayOf(chatId)
            )
        }.onFailure(LiveChatUtil::log)
    }

    companion object {
        private const val RATING = "chat_rating_"
        private const val ERROR_CODE = "chat_error_code_"

        /** When the visitor last saw each chat (by chat id), in milliseconds. */
        @JvmField
        val lastSeenTimes = HashMap<String, Long>()
    }
}
