/*
 * Fetches the conversations flow from the repository of the use case held in the view model's b_3.
 * When the fetch succeeds, load suspends while collecting and posting each merged list through
 * c.postValue.
 */
package unnamed

import com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
import com.zoho.livechat.android.utils.LiveChatUtil

class ConversationsLoader {
    suspend fun load(viewModel: ConversationsViewModel) {
        // This throws ClassCastException if b_3 holds anything other than a ConversationsUseCase.
        val result = (viewModel.b_3.value as ConversationsUseCase).repository.getConversationsFlow()
        // On failure nothing is posted and load returns at once.
        if (result.isSuccess) {
            // Each emitted chat list is merged with the stored conversations and published
            FlowUtils.collect(result.data) { chats ->
                viewModel.c.postValue(
                    ConversationsViewModel.a(viewModel, chats, LiveChatUtil.getConversations())
                )
            }
        }
    }
}
