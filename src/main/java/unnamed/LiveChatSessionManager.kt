package unnamed

import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.Hashtable
import kotlinx.coroutines.launch

/** The live chat's session-manager use case, on the messages repository. */
class LiveChatSessionManager(@JvmField val repository: SalesIQMessageManager) {
    /** The chat server's connection opened or closed: the chat screens observe it. */
    fun onConnectionChanged(connected: Boolean) {
        TimeUtil.connectionStatus.postValue(connected)
    }

    /** A chat action the server sent (a missed chat, a busy bot ...): handled as the message handler's chat actions. */
    fun handleMessage(msg: Hashtable<String, Any?>) {
        @Suppress("UNCHECKED_CAST")
        val sender = ChatMessageSender(msg["chid"]?.toString(), msg as Hashtable<String, Any>, ChatMessageHandler.getInstance())
        CoroutineScopes.appScope.launch { sender.run(this) }
    }

    /** The operator ended the chat [chatId]: it is closed (status 4) and the end message [payload] is kept. */
    fun onEndSupport(chatId: String?, payload: Hashtable<String, Any?>) {
        LiveChatUtil.getChat(chatId)?.let {
            it.status = 4
            LiveChatUtil.saveChat(it)
        }
        ChatMessageHandler.getInstance().processMessage(payload)
    }

    /** The operator left the chat [chatId]: the leave message [payload] is kept. */
    fun onLeaveSupport(chatId: String?, payload: Hashtable<String, Any?>) {
        ChatMessageHandler.getInstance().processMessage(payload)
    }
}
