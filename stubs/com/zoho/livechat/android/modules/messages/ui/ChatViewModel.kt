// Stand-in for the Zoho SalesIQ Mobilisten SDK's chat screen view model ChatViewModel (the SDK is not served): the shown chat's messages, read from the messages kept on the device.
package com.zoho.livechat.android.modules.messages.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import unnamed.AppContainer
import unnamed.MessageSender
import unnamed.MessageSyncService
import unnamed.MessagesUseCase
import unnamed.SalesIQMessageManager
import unnamed.SendMessageUseCase
import unnamed.SyncedMessageFlow
import java.io.File

/** Holds the messages of the chat that ChatFragment shows; they come from the device's message store. */
class ChatViewModel(application: Application) : AndroidViewModel(application) {
    /** Which end of the chat a load reads from: older messages (Top) or the newest (Bottom). */
    enum class Direction { Top, Bottom }

    /** Why messages are fetched again: after the connection came back. */
    enum class SyncType { Reconnection }

    private val repository get() = SalesIQMessageManager.getInstance(getApplication())

    /** Sends the chat's messages (again) through the live chat's message store. */
    val messageSender: MessageSender get() = AppContainer.messageSender

    private val shownMessages = MutableStateFlow<List<Message>>(emptyList())

    /** The chat's messages, oldest first, as last loaded. */
    val messages: StateFlow<List<Message>> get() = shownMessages

    /** The chat loaded last, and its conversation. */
    var chatId: String? = null
        private set

    var conversationId: String? = null
        private set

    /**
     * Loads the chat's messages from the store: with [toTime] only those sent before it (a Top load), with
     * [fromTime] only those sent from it on; deleted ones are not kept apart here, so [includeDeleted] changes nothing.
     */
    fun loadMessages(
        conversationId: String?,
        visitorId: String?,
        chatId: String,
        rchatId: String?,
        fromTime: Long?,
        toTime: Long?,
        includeDeleted: Boolean,
        loadFromBottom: Boolean,
        direction: Direction,
    ) {
        this.chatId = chatId
        this.conversationId = conversationId
        shownMessages.value = repository.getMessages(chatId).filter {
            val time = it.serverTime ?: it.clientTime ?: 0L
            (fromTime == null || time >= fromTime) && (toTime == null || time < toTime)
        }
    }

    /** Reads [chatId]'s messages again. */
    fun refreshChat(chatId: String) {
        this.chatId = chatId
        shownMessages.value = repository.getMessages(chatId)
    }

    /** The shown chat became [chatId] (conversation [conversationId]): its messages are read again. */
    fun updateChat(conversationId: String?, chatId: String?) {
        this.conversationId = conversationId ?: this.conversationId
        chatId?.let { refreshChat(it) }
    }

    /**
     * Fetches the chat's messages ([syncType] says why). The messages are kept on the device, so the fetch reads the
     * store; the other arguments name what a server would be asked for and change nothing here.
     */
    fun fetchMessages(
        conversationId: String?,
        visitorId: String?,
        chatId: String?,
        rchatId: String?,
        fetchInitialConversation: Boolean,
        fetchPostChatData: Boolean,
        syncType: SyncType,
    ) {
        updateChat(conversationId, chatId)
    }

    /** Syncs the chat's messages (from the device's store). */
    val messageSyncService: Lazy<MessageSyncService> = lazy { MessageSyncService(repository) }

    /** What the last Top sync bounded by a time found. */
    val messageSyncData = MutableStateFlow<MessageSyncData?>(null)

    /** Whether the chat's messages are all synced ([SyncedMessages.isComplete]). */
    data class SyncedMessages(val isComplete: Boolean = false)

    val syncedMessageData = MutableStateFlow(SyncedMessages())

    fun syncedMessages(): StateFlow<SyncedMessages> = syncedMessageData

    /** Set while a message load runs; the load's end clears it. */
    var isLoadingMessages = false

    /** The chat's messages as last loaded (the SDK's nullable list). */
    fun messageList(): StateFlow<List<Message>?> = shownMessages

    /** Sends the chat's messages (the SDK's renamed use case n). */
    val n: Lazy<SendMessageUseCase> = lazy { SendMessageUseCase(repository) }

    /** The messages use case (the SDK's renamed i): the chat's messages repository. */
    val i: Lazy<MessagesUseCase> = lazy { MessagesUseCase(repository) }

    /** The same messages use case under the name the send lambda reads. */
    val messageUseCasesLazy: Lazy<MessagesUseCase>
        get() = i

    /** The files of the shown chat in progress (the SDK's renamed K), as last loaded. */
    val K = MutableStateFlow<List<MessageProgress>>(emptyList())

    /** [K] as the flow the chat screen collects (the SDK's renamed L). */
    val L: Lazy<SyncedMessageFlow> = lazy { SyncedMessageFlow(K) }

    /** Whether the chat was rated already: one of its messages carries a rating answer. */
    fun isRated(): Boolean = shownMessages.value.any { !it.attachment?.ratingMessage.isNullOrEmpty() }

    companion object {
        /** Writes [logs] to the file [fileName] in the app's files folder ("logs") and returns it. */
        @JvmStatic
        fun e(viewModel: ChatViewModel, logs: CharSequence, fileName: String): File {
            val folder = File(viewModel.getApplication<Application>().filesDir, "logs").apply { mkdirs() }
            return File(folder, fileName).apply { writeText(logs.toString()) }
        }
    }
}
