/*
 * When the captured error is a coroutine cancellation, records a retry count on the conversation
 * and resends the pending messages through the chat manager; other errors do nothing.
 */
package unnamed

import java.util.Hashtable
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

// Re-syncs the pending messages when the send was cancelled
class RetryLogLambda(
    private val error: Throwable,
    private val chatId: Ref.ObjectRef<String?>,
    private val repository: ChatManager,
    private val pendingItems: List<Hashtable<String, Any>>,
    private val conversationId: String,
    private val isSilent: Boolean,
    private val onComplete: Ref.ObjectRef<() -> Unit>,
    private val baseCount: Ref.IntRef
) {
    suspend fun invoke() {
        if (error is CancellationException) {
            chatId.element?.let { safeChatId ->
                repository.chatRepository.updateConversation(
                    safeChatId, retryCount = pendingItems.size + baseCount.element
                )
            }
            repository.syncMessages(
                pendingItems, conversationId, chatId.element, isSilent, true, onComplete.element
            )
        }
    }
}
