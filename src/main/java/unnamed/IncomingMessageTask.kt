/*
 * Handles one incoming chat payload while holding AppGlobals.Sync.mutex, so callers that share
 * that mutex process payloads one at a time. For a non-bot sender it broadcasts that typing
 * stopped and passes the payload to processMessage. For a bot payload with a msglist, it expands
 * each list entry into a copy of the whole payload with that entry's message fields laid over it.
 * These copies are batched for syncMessages when the message id is not yet stored, or passed to
 * processMessage only for types 12 and 20 when it is. A bot payload without a msglist schedules
 * TypingDelayCoroutine instead.
 */
package unnamed

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.ArrayList
import java.util.Hashtable
import kotlinx.coroutines.launch

class IncomingMessageTask(
    val payload: Hashtable<String, Any?>,
    val chatMessageHandler: ChatMessageHandler
) {

    suspend fun run() {
        val lock = AppGlobals.Sync.mutex
        // The unlock sits in finally, so an exception during processing does not leave the mutex
        // held.
        lock.lock(null)
        try {
            val sender = payload["sender"]?.toString()
            val chid = payload["chid"]?.toString()
            if (LiveChatUtil.isBotSender(sender)) {
                if (payload.containsKey("msglist")) {
                    val msgId = payload["msgid"]?.toString()
                    // True when no stored message with this id exists for the chat
                    val isNewMessage = if (!msgId.isNullOrEmpty() && ValueChecks.isNotNull(chid)) {
                        val result = chatMessageHandler.messageRepository.getMessage(null, null, chid, msgId)
                        (result.data as MessageEntity?) == null
                    } else {
                        // A missing msgid or chid means no lookup is made, and the message counts
                        // as new.
                        true
                    }
                    val msgList = payload["msglist"] as? ArrayList<*>
                    val messages = ArrayList<Hashtable<String, Any?>>()
                    // When msglist is absent or not a list, nothing below runs, and syncMessages
                    // is not called.
                    if (ValueChecks.isNotNull(msgList)) {
                        for (index in 0 until msgList!!.size) {
                            val message = msgList[index] as Hashtable<String, Any>
                            // Deep copy of the payload through a JSON round trip
                            val source: Any = payload
                            val copy = try {
                                when (source) {
                                    is Hashtable<*, *> -> JsonConverter2.parseJson(JsonConverter2.toJsonString(source)) as Hashtable<*, *>
                                    is ArrayList<*> -> JsonConverter2.parseJson(JsonConverter2.toJsonString(source)) as ArrayList<*>
                                    else -> source
                                }
                            } catch (e: Exception) {
                                null
                            } as Hashtable<String, Any?>
                            // These six fields from the list entry replace the payload's own
                            // values in the copy.
                            copy["meta"] = message["meta"]
                            copy["msg"] = message["msg"]
                            copy["mtype"] = message["mtype"]
                            copy["time"] = message["time"]
                            copy["msgid"] = message["msgid"]
                            copy["msguid"] = message["msguid"]
                            // New messages are only collected, and only when chid is known, so
                            // they are synced together after the loop.
                            if (isNewMessage) {
                                if (chid != null) {
                                    messages.add(copy)
                                }
                            } else {
                                // For an already stored message, only types 12 and 20 are
                                // reprocessed, and entries of any other type are dropped.
                                val messageType = ValueChecks.toInt(message["mtype"]?.toString())
                                if (messageType == 12) {
                                    chatMessageHandler.processMessage(copy)
                                } else if (messageType == 20) {
                                    chatMessageHandler.processMessage(copy)
                                }
                            }
                        }
                        // This runs once per msglist, with an empty list when the message already
                        // existed.
                        chatMessageHandler.syncMessages(messages, chatId = chid)
                    }
                } else if (chid != null) {
                    // The launched coroutine is not awaited, so the mutex is released without
                    // waiting for it.
                    CoroutineScopes.appScope.launch {
                        chatMessageHandler.TypingDelayCoroutine(
                            this,
                            payload as Hashtable<String, Any>,
                            chid
                        )
                    }
                }
            } else {
                // The typing indicator is cleared first, but when application is null the
                // broadcast is skipped and processMessage still runs.
                val intent = Intent("receivelivechat").apply {
                    putExtra("message", "ontyping")
                    putExtra("typing", false)
                }
                val application = chatMessageHandler.application
                if (application != null) {
                    LocalBroadcastManager.getInstance(application).sendBroadcast(intent)
                }
                chatMessageHandler.processMessage(payload)
            }
        } finally {
            lock.unlock(null)
        }
    }
}
