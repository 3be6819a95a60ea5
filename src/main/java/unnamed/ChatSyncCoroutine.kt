/*
 * Applies one chat update, received as a key/value table, to the locally stored conversation while
 * holding a shared mutex, so updates never interleave. The conversation is looked up by its ack
 * key. If none exists, or the update has no chat id, a new SalesIQChat is built and synced.
 * Otherwise, selected columns of the row whose CONVID equals the ack key are updated. Both paths
 * apply queue or waiting-timer data and end with a refresh broadcast through chatFeed.
 */
package unnamed

import android.content.ContentValues
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import java.util.Hashtable
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal suspend fun syncChat(params: Hashtable<String, Any>?, chatFeed: ChatMessageHandler) {
    // Chat updates are applied one at a time
    SyncLocks.mutex.withLock {
        // A null table still takes and releases the lock but changes nothing.
        if (params == null) return@withLock
        val chatId = params["chid"]?.toString()
        val intime = LiveChatUtil.getLong(params["intime"].toString())
        val question = params["question"]?.toString()
        // The safe cast leaves chatAttributes null when chat_status is missing or is not a
        // Hashtable, so the state is then read from null.
        val chatAttributes = params["chat_status"] as? Hashtable<String, Any>
        val status = LiveChatUtil.getInteger(chatAttributes?.get("state"))
        val departmentID = params["department_id"]?.toString()
        val visitid = params["visit_id"]?.toString()
        val rchatid = params["wms_chat_id"]?.toString()
        val visitorId = params["conversation_id"]?.toString()
        val ack = params["ack_key"]?.toString()
        val values = ContentValues()
        val existingChat = LiveChatUtil.getChatFromConvID(ack)

        // A blank chat id forces the create path even when a conversation with this ack key
        // exists.
        if (existingChat == null || !ValueChecks.isNotEmpty(chatId)) {
            val chat: SalesIQChat = if (!ack.isNullOrEmpty()) {
                SalesIQChat(ack, chatId, visitorId, intime, status)
            } else {
                SalesIQChat(chatId, visitorId, intime, status)
            }
            chat.rchatid = rchatid
            chat.visitid = visitid
            chat.question = question
            chat.lastmsgtime = TimeUtil.getServerTime().toLong()
            // An update counts as a queue update when its module is chat_queue or its queue_type
            // is chat, both case-insensitive; a missing module becomes the text null and matches
            // neither.
            if (params["module"].toString().equals("chat_queue", ignoreCase = true)
                || params.containsKey("queue_type") && params["queue_type"].toString()
                    .equals("chat", ignoreCase = true)
            ) {
                if (LiveChatUtil.getInteger(params["current_position"]) > 0) {
                    chat.queueData = params
                    com.zoho.livechat.android.provider.a.syncConversation(chat)
                }
            } else if (params["module"].toString()
                    .equals("addvisitor", ignoreCase = true) && LiveChatUtil.getEmbedWaitingTime() > 0L
            ) {
                // Only addvisitor updates start a waiting timer, and only when the embed waiting
                // time is above zero.
                chat.waitingTimerStartTime = TimeUtil.getServerTime().toLong()
            }
            com.zoho.livechat.android.provider.a.syncConversation(chat)
            if (LiveChatUtil.isMultipleChatsDisabled() && LiveChatUtil.isTriggerChatAvailable()) {
                LiveChatUtil.deleteTriggerChat()
            }
            // A waiting timer is requested only when the chat cannot show a queue.
            chatFeed.sendRefreshBroadcast(chatId, startWaitingTimer = !chat.canShowQueue())
            LiveChatUtil.clearTriggerDepartments()
        } else {
            values.put("DEPTID", departmentID)
            values.put("VISITID", visitid)
            // For a stored chat with status 2, the ids and status are kept; only the department,
            // the visit id and the queue or timer data change.
            if (existingChat.status != 2) {
                values.put("CHATID", chatId)
                values.put("RCHATID", rchatid)
                values.put("VISITORID", visitorId)
                values.put("STATUS", status)
            }
            if (params["module"].toString().equals("chat_queue", ignoreCase = true)
                || params.containsKey("queue_type") && params["queue_type"].toString()
                    .equals("chat", ignoreCase = true)
            ) {
                MobilistenUtil.g(chatId, params)
            } else if (params["module"].toString()
                    .equals("addvisitor", ignoreCase = true) && LiveChatUtil.getEmbedWaitingTime() > 0L
            ) {
                values.put("WAITING_TIMER_START_TIME", TimeUtil.getServerTime())
            }
            // Rows are matched on CONVID equal to the ack key; with no application or resolver
            // nothing is written, but the broadcast below is still sent.
            chatFeed.application?.contentResolver?.update(
                com.zoho.livechat.android.provider.b.a.a, values, "CONVID=?", arrayOf(ack)
            )
            if (existingChat.status != 2 && rchatid != null) {
                // This is launched on the app-wide scope without waiting, so it may run after the
                // lock is released.
                AppCoroutines.scope.launch(
                    block = TemporaryToPermanentTokenUpdateCallable("temp_chid", chatId, rchatid)
                )
            }
            if (LiveChatUtil.isMultipleChatsDisabled() && LiveChatUtil.isTriggerChatAvailable()) {
                LiveChatUtil.deleteTriggerChat()
            }
            chatFeed.sendRefreshBroadcast(chatId, rchid = rchatid)
        }
    }
}
