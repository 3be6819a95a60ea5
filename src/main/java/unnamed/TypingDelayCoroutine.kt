/*
 * Shows a temporary typing indicator: builds a message entity flagged as typing, saves it, and
 * schedules its deletion after the delay read from its meta. The job is kept in pendingJob, so a
 * new indicator cancels the old timer, and a cancelled job hands its entity to retryAfterCancel.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.util.Hashtable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun ChatMessageHandler.TypingDelayCoroutine(
    scope: CoroutineScope,
    params: Hashtable<String, Any>?,
    typingIndicatorId: String?
){
    // Returns without saving anything if params or typingIndicatorId is null.
    val messageEntity = (
            params?.let { hashtable ->
                typingIndicatorId?.let { id ->
                    MessageEntityFactory.createMessageEntity(hashtable, id)
                        .copy(isTyping = true)
                }
            } ?: return
    )

    messageRepository.saveMessage(messageEntity)

    val meta = messageEntity.meta.fromJson<Message.Meta>(gson)

    // The meta delay is in seconds: a typingDelay of 2 gives 2000 ms, and a missing meta gives
    // 3000 ms.
    val typingIndicatorDelayMillis = ((meta?.typingDelay ?: 3L) * 1000)

    pendingJob?.cancel()
    pendingJob = scope.launch {
        delay(typingIndicatorDelayMillis)
        with(messageRepository) {
            deleteMessage(messageEntity.chatId, messageEntity.messageId)
        }
    }.also {
        // Only cancellation triggers a retry; normal completion does nothing more.
        it.invokeOnCompletion { throwable ->
            if (throwable is CancellationException) scope.launch { retryAfterCancel(messageEntity) }
        }
    }
}
