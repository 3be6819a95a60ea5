/*
 * Sets each chat's lastMessage to the fetched message whose chatId equals its chid, and returns
 * the chats in their original order.
 */
package unnamed

import com.zoho.livechat.android.models.SalesIQChat

class ChatsWithLastMessageLoader(private val chats:List<SalesIQChat>)  {

    suspend fun load() : List<SalesIQChat> {
        val messages = ConversationRepositoryHolder.lastMessagesUseCase.repository.fetchChats().result()
        // A null fetch result or no match leaves the chat unchanged; a match mutates that same
        // chat object.
        return chats.map { chat->
            messages?.find { chat.chid == it.chatId }?.let { lastMessage->
                chat.apply {
                    this.lastMessage = lastMessage
                }
            }?:chat
        }
    }

}
