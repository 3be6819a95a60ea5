package unnamed

import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.Hashtable

class PushMessageHandler(val payload: Hashtable<String, Any?>, val chatManager : ChatManager){
    suspend operator fun invoke(scope: py0){
        chatManager.apply{
            val sync = GlobalsHolder!!.data
            val mutex = GlobalsHolder!!.mutex
            // g(null) sits in finally, so it runs even when the fetch or the broadcast throws.
            mutex.f(null)
            try {
                val msg = payload["msg"] as? Hashtable<String,Any?>
                // toString on null gives "null", so a missing chid is passed on as that string.
                val chid = msg?.get("chid").toString()
                val chatId = LiveChatUtil.getChatid(chid)
                val message = MessageEntityFactory.createMessageEntity(payload,chid)
                val msguid = msg?.get("msguid")
                if (ValueChecks.isNotNull(chatId) && ValueChecks.isNotNull(msguid)) {
                    // "%" becomes "_" before the fetch, e.g. "a%b" becomes "a_b".
                    val msgId = msguid.toString().replace("%", "_")
                    messageRepository.fetchMessage(chatId, null, msgId, true)
                }
                // The refresh is sent even when no fetch was made.
                sendRefreshBroadcast(message.chatId)
            } finally {
                mutex.g(null)
            }
        }
    }
}
