/*
 * Turns incoming chat message tables into stored messages, chat-row updates, notifications and
 * local broadcasts. One shared instance comes from getInstance. processMessage and syncMessages
 * launch app-scope coroutines that call handleNewMessage under a shared mutex, so messages are
 * written one at a time. handleNewMessage resolves the chat, converts the table, decides whether
 * to notify, saves or replaces a message, updates the chat row and broadcasts a refresh. The
 * internal helpers write attender, operation-user and queue fields for a chat id, stamped with the
 * message's server time, and pendingEntity and activeJob are state shared across calls.
 */
package unnamed

import android.app.Application
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import java.util.Hashtable

class ChatMessageHandler private constructor() {
    /**
     * Every chat-row write in this class goes through this repository, created on first use.
     */
    internal val chatRepository by lazy {
        AppContainer.chatUpdater
    }
    private val userSession by lazy {
        ConfigProvider()
    }
    internal val messageRepository by lazy {
        MessageRepository()
    }
    internal val gson by lazy {
        Gson()
    }
    private val configuration by lazy {
        AppContainer.chatManager
    }
    val visitorUpdater by lazy {
        AppContainer.visitorNameUpdater
    }

    /**
     * When set, the next handled message replaces this entity instead of being inserted. It is
     * cleared only if the replace succeeds, so after a failed replace the following message tries
     * again.
     */
    internal var pendingEntity: MessageEntity? = null

    /**
     * Holds the latest non-async sync job, so a newer syncMessages call can cancel it.
     */
    private var activeJob: Job? = null
    internal var pendingJob: Job? = null

    /**
     * Read afresh on each access. When it is null, message conversion yields null and
     * sendRefreshBroadcast sends nothing.
     */
    internal val application: Application? get() = MobilistenInitProvider.a()

    /**
     * Each constant carries its string form in value.
     */
    enum class ChatAction(val value: String) {
        AcceptTransfer("acctranschat"),
        AddSupportRepresentative("addsupportrep"),
        AcceptForward("acceptforward"),
        ForwardSupport("forwardsupport"),
        JoinSupport("joinsupport"),
        TransferChat("transchat"),
        ReOpen("reopen"),
        Missed("missed"),
        UpdateChatParticipant("updatechatparticipant")
    }

    /**
     * A null chatId returns at once. Otherwise one of two updates is chosen by the info message's
     * mode. For a monitor join, an unread count of 2 becomes 3; a null chat passes a null count.
     * Any other mode writes the operation user's trimmed name, id and image key.
     */
    internal suspend fun updateAttenderInfo(chatId: String?, message: Message, chat: SalesIQChat?) {
        if (chatId == null) return
        // a monitor joining only bumps the unread count
        takeIf { message.infoMessage?.mode == Message.InfoMessage.a.ChatMonitorJoin.value }?.let {
            chatRepository.updateChat(chatId, message.serverTime, unreadCount = chat?.unreadCount?.plus(1))
        } ?: chatRepository.updateChat(
            chatId,
            message.serverTime,
            operationUserName = message.infoMessage?.operationUser?.name?.trim(),
            operationUserId = message.infoMessage?.operationUser?.id,
            operationUserImageFileKey = message.infoMessage?.operationUser?.imageFileKey
        )
    }

    /**
     * Nothing happens for a null chat. Otherwise the attender email is stored in preferences
     * first, with apply writing it asynchronously. The chat row then gets the unread count plus
     * one, the operation user fields and the message itself.
     */
    internal suspend fun saveAttenderDetails(chat: SalesIQChat?, message: Message, attenderEmail: String?) {
        if (chat != null) {
            AppTheme.getPreferences()?.edit()?.let { editor ->
                editor.putString("attenderemail", attenderEmail)
                editor.apply()
            }
            chatRepository.updateAttenderDetails(
                message.chatId,
                message.serverTime,
                false,
                chat.unreadCount + 1,
                message.infoMessage?.operationUser?.name?.trim(),
                attenderEmail,
                message.infoMessage?.operationUser?.id,
                message.infoMessage?.operationUser?.imageFileKey,
                message,
                0L,
                0L
            )
        }
    }

    internal suspend fun updateQueueDetails(chatId: String?, messageTable: Hashtable<String, Any?>, message: Message) {
        if (chatId == null) return
        // the queue details may also be nested inside the "msg" table
        val currentPosition = (messageTable["current_position"]
            ?: (messageTable["msg"] as? Hashtable<*, *>)?.get("current_position")).toString().toLongOrDefault(-1L)
        val averageResponseTime = (messageTable["average_response_time"]
            ?: (messageTable["msg"] as? Hashtable<*, *>)?.get("average_response_time")).toString().toLongOrDefault(-1L)
        // The queue fields are written first, then the chat's timestamp is bumped to the message's
        // server time.
        chatRepository.updateQueuePosition(chatId, currentPosition, averageResponseTime)
        chatRepository.updateChat(chatId, message.serverTime)
    }

    /**
     * Skipped for a null chatId. A null chat leaves the unread count null; otherwise the count
     * goes up by one, and the operation user's name, id and image key are written.
     */
    internal suspend fun updateChatAttender(chatId: String?, chat: SalesIQChat?, message: Message) {
        if (chatId != null) {
            chatRepository.updateChat(
                chatId,
                message.serverTime,
                false,
                chat?.unreadCount?.plus(1),
                message.infoMessage?.operationUser?.name?.trim(),
                operationUserId = message.infoMessage?.operationUser?.id,
                operationUserImageFileKey = message.infoMessage?.operationUser?.imageFileKey
            )
        }
    }

    /**
     * The whole body runs while holding messageMutex, so concurrent launches are handled strictly
     * one after another. runCatching logs any failure. ChatListNotifier.refresh still runs
     * afterwards, inside the lock.
     */
    private suspend fun handleNewMessage(messageTable: Hashtable<String, Any?>) {
        CoroutineScopes.Mutexes.messageMutex.withLock {
            runCatching {
                // chid wins over r_chat_id. If both are absent, the raw id becomes the string
                // "null".
                val rawChatId = (messageTable["chid"] ?: messageTable["r_chat_id"]).toString()
                val chatId = LiveChatUtil.getChatid(rawChatId)
                // When no chat is found, nothing is saved, updated or broadcast for this table.
                LiveChatUtil.getChat(chatId)?.let { chat ->
                    var unreadCount: Int? = null
                    val messageEntity = messageTable.toMessageEntity(rawChatId, chat = chat)
                    // Null when no application is available. The notification text then falls back
                    // through orEmptyString and lastMessage is written as null.
                    val message = application?.let { messageEntity.toMessage(it, gson) }
                    AppTheme.getPreferences()?.let { preferences ->
                        // a proactive message that was already received is not notified again
                        val proactiveMessageId = preferences.getString("proactive_received_msgid", "id")
                        if (shouldShowNotification(messageEntity, chat, true)
                            && proactiveMessageId != null
                            && !proactiveMessageId.equals(messageEntity.messageId, ignoreCase = true)
                        ) {
                            showNotification(messageEntity, message?.message.orEmptyString(), messageTable)
                            // Unread counting is skipped for statuses 3 and 4. The visitor's own
                            // message sets the count to 0; any other sender raises it by one, for
                            // example 5 to 6. The app badge becomes the cached count plus one.
                            if (chat.status != 4 && chat.status != 3) {
                                unreadCount = if (messageEntity.sender == userSession.getVisitorId()) 0 else chat.unreadCount + 1
                                LiveChatUtil.updateBadgeListener(NotificationChecker.getCachedAppUnreadCount() + 1)
                            }
                            // Removed once a notification is shown, so the stored id blocks at
                            // most one later message.
                            preferences.edit().remove("proactive_received_msgid").apply()
                        }
                    }

                    // Either inserts the new entity or swaps it in for the pending one.
                    if (pendingEntity.isNull()) {
                        messageRepository.saveMessage(messageEntity)
                    } else if (pendingEntity != null) {
                        val result = messageRepository.replaceMessage(pendingEntity!!, messageEntity)
                        if (result.isSuccess) {
                            pendingEntity = null
                        }
                    }

                    if (chatId != null) {
                        // unreadCount stays null unless a notification was shown. The queue
                        // position and average response time are written as 0 once a message
                        // arrives.
                        chatRepository.updateChat(
                            chatId,
                            messageEntity.time.serverTime,
                            unreadCount = unreadCount,
                            lastMessage = message,
                            queuePosition = 0L,
                            averageResponseTime = 0L
                        )
                    }
                    // endChatTimer makes sendRefreshBroadcast also send the endchattimer intent.
                    sendRefreshBroadcast(chatId, endChatTimer = true)
                }
            }.onFailure {
                LiveChatUtil.log(it)
            }
            ChatListNotifier.refresh()
        }
    }

    /**
     * Writes the same fields as updateChatAttender: the unread count plus one and the operation
     * user's name, id and image key.
     */
    internal suspend fun updateChatOperationUser(chatId: String?, chat: SalesIQChat?, message: Message) {
        if (chatId != null) {
            chatRepository.updateChat(
                chatId,
                message.serverTime,
                false,
                chat?.unreadCount?.plus(1),
                message.infoMessage?.operationUser?.name?.trim(),
                operationUserId = message.infoMessage?.operationUser?.id,
                operationUserImageFileKey = message.infoMessage?.operationUser?.imageFileKey
            )
        }
    }

    private suspend fun updateLastMessage(messageEntity: MessageEntity) {
        // Stores the entity as the chat's last message with its bot flag. It then broadcasts a
        // refresh carrying the acknowledgement key and ends the chat timer.
        chatRepository.updateChat(
            messageEntity.chatId,
            messageEntity.time.serverTime,
            messageEntity.isBot,
            lastMessage = application?.let {
                messageEntity.toMessage(it, gson)
            }
        )
        sendRefreshBroadcast(messageEntity.chatId, messageEntity.acknowledgementKey, null, true)
    }

    suspend fun shouldShowNotification(
        messageEntity: MessageEntity,
        chat: SalesIQChat,
        checkExisting: Boolean
    ): Boolean {
        val sender = messageEntity.sender
        // Senders that are null or start with "$" never notify. Neither does the chat currently
        // open on screen, nor a chat and server time already marked as shown.
        if (sender == null || sender.startsWith("$")
            || (ChatState.isChatVisible && chat.chid == ChatState.chatId)
            || LiveChatUtil.isNotificationShown(messageEntity.chatId, messageEntity.time.serverTime)
        ) {
            return false
        }
        if (!checkExisting) return true
        // Counts as new unless the repository answers exactly true, so null data also allows the
        // notification.
        return messageRepository.containsMessage(messageEntity.chatId, messageEntity.messageId).data != true
    }

    fun showNotification(messageEntity: MessageEntity, message: String, messageTable: Hashtable<String, Any?>) {
        // Requires an application, permission for in-app notifications and a content resolver. If
        // any is missing, nothing is recorded or shown.
        if (application.isNotNull() && LiveChatUtil.canShowInAppNotification()) {
            if (MobilistenInitProvider.a()?.contentResolver.isNotNull()) {
                com.zoho.livechat.android.provider.a.insertPushNotification(
                    MobilistenInitProvider.a()?.contentResolver!!,
                    messageEntity.chatId,
                    messageEntity.sender,
                    messageEntity.displayName,
                    com.zoho.livechat.android.provider.b.b.WMS,
                    null,
                    null,
                    message,
                    null,
                    null,
                    messageEntity.time.serverTime
                )
                // A table without "chid" gets acknowledgement_key put into the caller's own table
                // before being passed on.
                NotificationChecker.showChatNotification(
                    application!!,
                    messageEntity.chatId,
                    messageEntity.acknowledgementKey,
                    messageEntity.displayName.orEmptyString(),
                    message,
                    messageTable.takeIf { it.containsKey("chid") }
                        ?: messageTable.apply { put("acknowledgement_key", messageEntity.acknowledgementKey) },
                    true
                )
            }
        }
    }

    /** A typing indicator whose removal was cancelled by a newer one is removed now. */
    internal fun retryAfterCancel(messageEntity: MessageEntity) {
        messageRepository.deleteMessage(messageEntity.chatId, messageEntity.messageId)
    }

    fun processMessage(messageTable: Hashtable<String, Any?>) {
        // Fire-and-forget: the job is not kept, so syncMessages cannot cancel it.
        CoroutineScopes.appScope.launch {
            handleNewMessage(messageTable)
        }
    }

    @JvmOverloads
    fun syncMessages(
        messageTables: List<Hashtable<String, Any?>>,
        lastUnreadId: String? = null,
        chatId: String? = null,
        isChatMonitor: Boolean = false,
        isAsync: Boolean = false,
        callback: (() -> Unit)? = null
    ) {
        // Starting a new sync cancels the previous non-async one, even mid-list.
        activeJob?.cancel()
        var processedCount = 0
        var onSynced = callback

        val job = CoroutineScopes.appScope.launch {
            // Tables are handled in list order, and processedCount counts each one finished.
            messageTables.drop(processedCount).forEach { messageTable ->
                handleNewMessage(messageTable)
                processedCount++
            }
            // Async syncs invoke the callback only when the loop completes. They are never stored,
            // so a later sync does not cancel them.
            if (isAsync) {
                onSynced?.invoke()
                onSynced = null
            }
        }
        if (!isAsync) activeJob = job

        if (!isAsync) {
            // For non-async syncs the callback runs after the job ends, including when a newer
            // sync cancels it, in a fresh coroutine. Clearing onSynced keeps it to one call.
            activeJob?.invokeOnCompletion {
                CoroutineScopes.appScope.launch {
                    onSynced?.invoke()
                    onSynced = null
                }
            }
        }
    }

    /**
     * Always sends a refreshchat intent on "receivelivechat", taking chid from chatId or else from
     * the entity. Optional extras are added only when given.
     */
    internal fun sendRefreshBroadcast(
        chatId: String?,
        acknowledgementKey: String? = null,
        messageEntity: MessageEntity? = null,
        endChatTimer: Boolean = false,
        showConnectedBanner: Boolean = false,
        rchid: String? = null,
        startWaitingTimer: Boolean = false
    ) {
        val ctx = application ?: return
        val lbm = LocalBroadcastManager.getInstance(ctx)

        val updateBroadcast =
            Intent("receivelivechat").apply {
                putExtra("message", "refreshchat")

                if (rchid != null)
                    putExtra("rchid", rchid)
                if (acknowledgementKey != null)
                    putExtra("acknowledgement_key", acknowledgementKey)
                val actualChatId = chatId ?: messageEntity?.chatId
                if (actualChatId != null)
                    putExtra("chid", actualChatId)
                if (startWaitingTimer)
                    putExtra("StartWaitingTimer", true)

                // The banner needs both the flag and an entity display name, and the device
                // vibrates only in that case.
                if (showConnectedBanner && messageEntity?.displayName.isNotNull()) {
                    VibrationHelper.vibrate(ctx, longArrayOf(0, 120, 1000, 0))
                    putExtra("show_connected_to_banner", true)
                    putExtra("attender_name", messageEntity?.displayName)
                }
            }

        lbm.sendBroadcast(updateBroadcast)

        if (endChatTimer) {
            // Uses the key chat_id rather than chid. Its extras are put even when null.
            val endChatBroadcast =
                Intent("receivelivechat").apply {
                    putExtra("chat_id", chatId)
                    putExtra("acknowledgement_key", acknowledgementKey)
                    putExtra("message", "endchattimer")
                }

            LocalBroadcastManager.getInstance(ctx).sendBroadcast(endChatBroadcast)
        }
    }

    companion object {

        /**
         * Guarded by lock, so getInstance creates the instance once and then returns the same one.
         */
        private var instance: ChatMessageHandler? = null
        private val lock = Any()

        @JvmStatic
        fun getInstance(): ChatMessageHandler {
            return synchronized(lock) {
                instance ?: ChatMessageHandler().also { instance = it }
            }
        }
    }
}
