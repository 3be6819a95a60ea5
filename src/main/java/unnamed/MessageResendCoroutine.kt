/*
 * Resends one message through the view model's sender with the given retry flag and refreshes that
 * message's chat only on success; a failed result triggers nothing here.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.ChatViewModel

internal class MessageResendCoroutine(private val viewModel: ChatViewModel, private val message: Message, private val retry: Boolean) {
    suspend fun resend() {
        val result = viewModel.messageSender.sendMessage(message, retry)
        if (result.isSuccess) {
            result.data
            viewModel.refreshChat(message.chatId)
        }
    }
}
