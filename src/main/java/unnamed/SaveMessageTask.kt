/*
 * Invoking the task suspends while AppContainer.messageSender sends the wrapped message.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message

class SaveMessageTask(
    private val message: Message
) {
    suspend operator fun invoke() = AppContainer.messageSender.sendMessage(message)
}
