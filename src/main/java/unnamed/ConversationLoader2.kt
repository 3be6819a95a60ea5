/*
 * Prepares the chat fragment's state: without a chat id it throws, and if the conversation id or
 * chat object is empty it fetches the chat on DispatcherHolder.fallbackOptions before loading and
 * initializing chat state.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.ui.ChatFragment
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.withContext

internal class ConversationLoader2(private val fragment: ChatFragment) {
    suspend fun load() {
        if (fragment.chatId == null) {
            throw Exception("Chat id is empty")
        }
        if (ValueChecks.isEmpty(fragment.conversationId) || ValueChecks.isEmpty(fragment.salesIQChat)) {
            fragment.salesIQChat = withContext(DispatcherHolder.fallbackOptions) {
                LiveChatUtil.getChat(fragment.chatId)
            }
            // If the lookup finds no chat, conversationId keeps its previous value.
            if (ValueChecks.isNotEmpty(fragment.salesIQChat)) {
                fragment.conversationId = fragment.salesIQChat?.convID
            }
        }
        fragment.loadChatState()
        fragment.initChatState()
    }
}
