// Stand-ins for the Zoho SalesIQ Mobilisten SDK's PEX frame tasks (the SDK is not served): what PexManager starts for a
// frame of the chat server (WMS). Each is the SDK's compiled suspend lambda: its last constructor argument is the
// lambda's completion slot, unused here. There is no chat server, so the frames' effects are kept on the device:
// the chat's stored state and the messages the message handler keeps, then a refresh of the chat screen.
package unnamed

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.Hashtable
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

private fun refreshChat(chatId: String?) {
    val application = MobilistenInitProvider.a() ?: return
    LocalBroadcastManager.getInstance(application)
        .sendBroadcast(Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chatId))
}

/** An operator picked the chat up ("pickupsupport"): the chat is open (status 2) with that operator. */
class PickupSupportTask(private val msg: Hashtable<String, Any?>, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val chatId = LiveChatUtil.getChatid(LiveChatUtil.getString(msg["chid"]))
        val chat = LiveChatUtil.getChat(chatId) ?: return
        chat.status = 2
        msg["dname"]?.let { chat.attenderName = it.toString() }
        msg["sender"]?.let { chat.attenderid = it.toString() }
        LiveChatUtil.saveChat(chat)
        refreshChat(chatId)
    }
}

/** A custom message the server sends into the chat ("sendcusmsg"): kept as a received message. */
class CustomMessageTask(
    private val msg: Hashtable<String, Any?>,
    private val handler: ChatMessageHandler,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = handler.processMessage(msg)
}

/**
 * The server added the visitor's chat or queued it ("addvisitor", "chat_queue"): the first commit's syncChat
 * (ChatSyncCoroutine) stores the chat with its ids and queue values and refreshes the chat screen; the chat list reads it
 * again.
 */
class ChatSyncTask(
    private val msg: Hashtable<String, Any?>,
    private val handler: ChatMessageHandler,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        syncChat(msg as Hashtable<String, Any>, handler)
        ChatListNotifier.refresh()
    }
}

/** A predefined question for the visitor (mtype 71): kept as a received message. */
class PredefinedQuestionTask(
    private val msg: Hashtable<String, Any?>,
    private val handler: ChatMessageHandler,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = handler.processMessage(msg)
}

/** A bot ended the chat (END_SUPPORT from a bot sender): as an operator's end. [kind] (1 from PexManager) is not read. */
class BotEndTask(private val msg: Hashtable<String, Any?>, private val kind: Int) : Runnable {
    override fun run() {
        val chatId = LiveChatUtil.getChatid(LiveChatUtil.getString(msg["chid"]))
        AppContainer.sessionManager.onEndSupport(chatId, PexEventState.buildEndPayload(msg))
    }
}
