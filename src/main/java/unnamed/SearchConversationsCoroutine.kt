/*
 * Loads every stored conversation through the view model's message fetcher and passes it, together
 * with LiveChatUtil.getConversations(searchQuery), to ConversationsViewModel.a.
 */
package unnamed

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
import com.zoho.livechat.android.utils.LiveChatUtil

class SearchConversationsCoroutine(val viewModel: ConversationsViewModel, val searchQuery: String) {
    suspend operator fun invoke(): List<SalesIQChat> {
        val messageFetcher: MessageFetcher = viewModel.b_3.value
        val list = messageFetcher.repository.fetchConversations().getData()
        // When the repository returns no data, an empty list is returned.
        return list?.let {
            ConversationsViewModel.a(
                viewModel,
                it,
                LiveChatUtil.getConversations(searchQuery)
            )
        } ?: listOf()
    }
}
