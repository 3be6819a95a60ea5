/*
 * Fetches messages for one chat and thread through the repository taken from ChatViewModel.b. Only
 * on a successful response are the messages passed to viewModel.C, on the main dispatcher.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.ui.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadMessagesJob(
    private val viewModel: ChatViewModel,
    private val chatId: String,
    private val threadId: String
) {
    suspend fun load() {
        val repository = ChatViewModel.b(viewModel)
        val response = repository.api.loadMessages(chatId, threadId)
        // A failed response is dropped without touching C.
        if (response.isSuccess()) {
            val messages = response.data
            withContext(Dispatchers.Main) {
                viewModel.C?.invoke(messages)
            }
        }
    }
}
