/*
 * Holds the chat repositories as lazy singletons in one process-wide object and offers static
 * entry points that call into them. Results are reported as local broadcasts with action
 * "receivelivechat", told apart by their "message" extra. Each lazy is built on first access and
 * then reused, and every repository except the one built from settingsLazy shares the instance
 * from databaseLazy.
 */
package unnamed

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.modules.conversations.data.local.WaitingChatDetails
import com.zoho.livechat.android.provider.MobilistenInitProvider
import kotlinx.coroutines.launch

object ConversationRepositoryHolder {

    var isSyncing:Boolean = false

    var pendingChatDetails: WaitingChatDetails? = null
    var selectedChatDetails: WaitingChatDetails? = null
    /**
     * Throws NullPointerException on first access if MobilistenInitProvider.a.a() returns null;
     * Kotlin's lazy does not cache an exception, so the next access retries.
     */
    val databaseLazy = lazy {
        LiveChatRepository.getInstance(MobilistenInitProvider.a.a()!!)
    }

    val settingsLazy = lazy {
        SalesIQMessageManager.getInstance(MobilistenInitProvider.a.a()!!)
    }

    val conversationStoreLazy = lazy { ConversationStore(databaseLazy.value) }

    val chatServiceLazy = lazy { ConversationsRepositoryHolder(databaseLazy.value) }

    val messageRepositoryLazy = lazy { ChatDatabase(databaseLazy.value) }

    val availabilityRepositoryLazy = lazy { AvailabilityRepository(databaseLazy.value) }

    /**
     * Built from settingsLazy rather than databaseLazy, so it is the one repository here not
     * backed by the LiveChatRepository instance.
     */
    val settingsRepositoryLazy = lazy { MessageFetcher(settingsLazy.value) }

    val sessionRepositoryLazy = lazy { SessionRepository(databaseLazy.value) }

    val userRepositoryLazy = lazy { UserRepository(databaseLazy.value) }

    @JvmStatic
    fun validateConversationsForDeletion(availableIds: List<String>) {
        // Runs asynchronously, so the function returns before the check finishes and callers learn
        // the outcome only through the broadcast.
        CoroutineScopes.instance.launch {
            val result = availabilityRepositoryLazy.value.chatApi.verifyEmails(availableIds)
            // Broadcasts only when the call succeeds and its data is true; data that is null or
            // not a Boolean makes the cast throw inside the coroutine.
            if (result.isSuccess && result.data as Boolean) {
                val contextToUse = LocalBroadcastManager.getInstance(
                        MobilistenInitProvider.a.a()!!
                )
                contextToUse.sendBroadcast(
                        Intent("receivelivechat").putExtra(
                                "message",
                                "validate_conversation_for_deletion"
                        )
                )
            }
        }
    }

    @JvmStatic
    fun clearConversation(
            chatId: String,
            conversationId: String
    ) {
        CoroutineScopes.instance.launch {
            chatServiceLazy.value.conversationsRepository.updateVisitorName(chatId, conversationId)
        }
    }

    @JvmStatic
    fun refreshChat(chatId: String) {
        // Runs on the caller's thread before the broadcast, so "refreshchat" receivers are
        // notified only after deleteConversation returns.
        conversationStoreLazy.value.chatApi.deleteConversation(chatId)
        chatId?.let {
            LocalBroadcastManager.getInstance(
                    MobilistenInitProvider.a.a()!!
            )
                    .sendBroadcast(
                            Intent("receivelivechat").putExtra("message", "refreshchat")
                                    .putExtra("chid", chatId)
                    )
        }
    }
}
