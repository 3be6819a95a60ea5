// Stand-ins for suspend lambdas of the Zoho SalesIQ Mobilisten SDK (the SDK is not served): the two PreChatStartTask
// runs when a chat starts with its pre-chat messages (saving the visitor's question; sending the form's greeting
// messages one after another, SendMessagesTask), and the chat's last-message load SendFormMessageThread waits for.
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** Keeps [message] (the chat's question) in the chat's message store. */
class SaveMessageCoroutine(private val message: Message, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppContainer.messageSaver.save(message, false)
    }
}

/** Sends [messages] with a typing delay of [delay] seconds each (SendMessagesTask). */
class MessageSendCoroutine(
    private val delay: Long?,
    private val messages: List<Message?>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        object : CoroutineScopeOwner {
            override fun getCoroutineContext(): CoroutineContext = scope.coroutineContext
        }.sendMessagesTask(delay, messages.filterNotNull())
    }
}

/** The latest message of the chat [chatId] (conversation [conversationId]) as the message store holds it. */
class LastMessageLoader(
    private val conversationId: String?,
    private val chatId: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Message? {
    override suspend fun invoke(scope: CoroutineScope): Message? =
        AppContainer.messageSender.fetchLatestMessage(conversationId, chatId, false).data
}
