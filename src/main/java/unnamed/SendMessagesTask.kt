/*
 * Sends messages either immediately or one at a time with a per-message pause.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message

suspend fun CoroutineScopeOwner.sendMessagesTask(
    delay: Long?,
    messages: List<Message>
) {
    // A null delay sends each message at once through messageSender, in list order.
    if (delay == null) {
        messages.forEach { message ->

            AppContainer
                .messageSender
                .sendMessage(message)
        }
    } else {

        AppContainer
            .messageSaver
            .repository
            .updateMessages(messages, true)

        messages.forEach { message ->

            AppContainer
                .messageStatusProvider
                .sendMessage(message.chatId, message.id, true)

            // A message's own typingDelay overrides the shared delay. Both are in seconds, so a
            // typingDelay of 3 suspends for 3000 ms, and the pauses add up across the list.
            val timeInSeconds = message.meta?.typingDelay ?: delay

            kotlinx.coroutines.delay(timeInSeconds * 1000)

            AppContainer
                .messageStatusProvider
                .messagesRepository
                .updateMessage(message.chatId, message.id, null)
        }
    }
}
