/*
 * Handles one push payload while holding the AppGlobals.Sync mutex. It builds a message entity
 * from the payload. When both a chat id and a msguid are present, it fetches that message through
 * messageRepository. It then sends a refresh broadcast for the message's chat.
 */
package unnamed

import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.Hashtable
import kotlinx.coroutines.CoroutineScope

class PushMessageHandler(val payload: Hashtable<String, Any?>, val chatManager : ChatMessageHandler){
    suspend operator fun invoke(scope: CoroutineScope){
        chatManager.apply{
            val sync = AppGlobals.Sync
            val mutex = sync.mutex
            // unlock sits in finally, so it runs even when the fetch or the broadcast throws.
            mutex.lock(null)
            try {
                val msg = payload["msg"] as? Hashtable<String,Any?>
                // When msg or chid is missing, toString on null gives the string "null", and that
                // string is what gets passed on.
                val chid = msg?.get("chid").toString()
                val chatId = LiveChatUtil.getChatid(chid)
                val message = MessageEntityFactory.createMessageEntity(payload,chid)
                val msguid = msg?.get("msguid")
                if (ValueChecks.isNotNull(chatId) && ValueChecks.isNotNull(msguid)) {
                    // Every "%" in the msguid becomes "_" before the fetch.
                    val msgId = msguid.toString().replace("%", "_")
                    messageRepository.fetchMessage(chatId, null, msgId, true)
                }
                // The broadcast is sent even when the fetch was skipped.
                sendRefreshBroadcast(message.chatId)
            } finally {
                mutex.unlock(null)
            }
        }
    }
}
