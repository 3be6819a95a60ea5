/*
 * Fetches the newest message for the view model's conversation and chat through messageSender,
 * then passes it to onMessage on the main dispatcher.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LatestMessageLoader(private val viewModel: ChatViewModel, private val onMessage: ((Message) -> Unit)) {
  suspend fun load() {
    // A null chatId ends load without any request, and a failed result is dropped without calling
    // onMessage.
    val result = viewModel.messageSender.fetchLatestMessage(viewModel.conversationId, viewModel.chatId ?: return, true)
    if(result.isSuccess) {
      withContext(Dispatchers.Main) {
        onMessage(result.data as Message)
      }
    }
  }
}
