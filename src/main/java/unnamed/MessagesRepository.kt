package unnamed

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.reflect.TypeToken
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.data.remote.responses.MessageResponse
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import java.util.UUID

/**
 * The live chat's messages, kept on the device: per chat id, in memory and as a JSON list (Gson) in
 * the "siq_messages" preferences. Chats themselves are kept by LiveChatUtil's chat store.
 */
open class MessagesRepository @JvmOverloads constructor(private val givenApplication: Application? = null) {

    /** The application given, else the one the SDK's provider holds (null before it is known). */
    val application: Application?
        get() = givenApplication ?: MobilistenInitProvider.a()

    /** One cache for every instance, as they all keep the same store. */
    private val chats: HashMap<String, MutableList<Message>>
        get() = cache

    protected fun preferences(): SharedPreferences? =
        application?.getSharedPreferences("siq_messages", Context.MODE_PRIVATE)

    private fun messagesOf(chatId: String): MutableList<Message> =
        chats.getOrPut(chatId) {
            val json = preferences()?.getString(chatId, null)
            val stored: List<Message>? = json?.let {
                runCatching { DataModule.gson.fromJson<List<Message>>(it, LIST_TYPE) }
                    .onFailure { e -> LiveChatUtil.log(e) }.getOrNull()
            }
            ArrayList(stored ?: emptyList())
        }

    private fun store(chatId: String) {
        val list = chats[chatId] ?: return
        preferences()?.edit()?.putString(chatId, DataModule.gson.toJson(list, LIST_TYPE))?.apply()
    }

    /** Replaces the message [messageId] of [chatId] by [change] of it; false when there is none. */
    private fun change(chatId: String, messageId: String, change: (Message) -> Message): Boolean = synchronized(cache) {
        val list = messagesOf(chatId)
        val index = list.indexOfFirst { it.id == messageId }
        if (index < 0) return false
        list[index] = change(list[index])
        store(chatId)
        true
    }

    /** The messages of [chatId] in the order they were saved. */
    fun getMessages(chatId: String): List<Message> = synchronized(cache) { messagesOf(chatId).toList() }

    /** Adds [message] to its chat, or replaces the stored one of the same id; [notify] refreshes an open chat screen. */
    fun saveMessage(message: Message, notify: Boolean) {
        synchronized(cache) {
            val list = messagesOf(message.chatId)
            val index = list.indexOfFirst { it.id == message.id }
            if (index >= 0) list[index] = message else list.add(message)
            store(message.chatId)
        }
        if (notify) refresh(message.chatId)
    }

    /** Saves each of [messages] as [saveMessage] does. */
    fun updateMessages(messages: List<Message>, notify: Boolean) {
        messages.forEach { saveMessage(it, notify) }
    }

    /**
     * Sends [message]. There is no live-chat server behind this stand-in, so the message is kept as
     * sent; a retry sends the stored copy again the same way.
     */
    suspend fun send(message: Message, isRetry: Boolean): ApiResult2<Unit> = ApiResult2.of {
        saveMessage(message.copy(status = Message.d.Sent), notify = true)
    }

    /**
     * Sends [text] as a message of [type] from [sender] ([senderName]) in the chat [chatId], with [token] as its id when
     * given (else a new one): kept on the device and marked sent, like [send]. Of [attachments] the first file is the
     * message's local file when no [extras] are given; there is no server to upload them to.
     */
    suspend fun sendMessage(
        chatId: String,
        sender: String,
        senderName: String,
        text: String,
        token: String?,
        type: Message.e,
        attachment: Message.Attachment?,
        extras: Message.Extras?,
        respondedMessage: Message.RespondedMessage?,
        attachments: List<File>?,
        isRetry: Boolean,
    ): ApiResult2<Unit> {
        val file = attachments?.firstOrNull()
        val message = Message(
            conversationId = LiveChatUtil.getChat(chatId)?.convID,
            chatId = chatId,
            messageType = type,
            id = token ?: UUID.randomUUID().toString(),
            message = text,
            clientTime = TimeUtil.currentTime(),
            sender = sender,
            displayName = senderName,
            attachment = attachment,
            respondedMessage = respondedMessage,
            extras = extras ?: file?.let { Message.Extras(it.absolutePath, it.name, it.length()) },
        )
        return send(message, isRetry)
    }

    /** Sends [text] in the chat [chatId] as the visitor's text message (see [sendMessage]). */
    suspend fun sendMessage(chatId: String, text: String): ApiResult2<Unit> =
        sendMessage(
            chatId, LiveChatUtil.getChat(chatId)?.visitorid ?: "", LiveChatUtil.getVisitorName() ?: "", text, null,
            Message.e.Text, null, null, null, null, false,
        )

    /**
     * The messages of the chat [chatId] as the chat server would give them; the device's store is the only source here,
     * so [conversationId] and [silentSync] change nothing.
     */
    suspend fun getMessages(chatId: String, conversationId: String?, silentSync: Boolean): ApiResult2<List<Message>> =
        ApiResult2.of { getMessages(chatId) }

    /**
     * Starts the chat [chatId]: kept as waiting (status 1) for an operator, with [question] as its
     * question when given.
     */
    fun startChat(chatId: String, question: String?) {
        val chat = LiveChatUtil.getChat(chatId)
            ?: SalesIQChat(chatId, LiveChatUtil.getAnnonID(), TimeUtil.currentTime(), 1)
        chat.status = 1
        if (question != null) chat.question = question
        LiveChatUtil.saveChat(chat)
        refresh(chatId)
    }

    /** Ends the chat [chatId] (status 4) and records when, for the feedback that may follow. */
    fun closeChat(chatId: String) {
        val chat = LiveChatUtil.getChat(chatId) ?: return
        chat.status = 4
        LiveChatUtil.saveChat(chat)
        preferences()?.edit()?.putLong(END_TIME + chatId, TimeUtil.currentTime())?.apply()
        refresh(chatId)
    }

    /** When the chat [chatId] was closed; 0 when it was not. */
    fun chatEndTime(chatId: String): Long = preferences()?.getLong(END_TIME + chatId, 0L) ?: 0L

    /**
     * Moves the chat [previousChatId] and its messages to the id [chatId] (a temporary id replaced
     * by the real one), with [conversationId] as its conversation id when given.
     */
    fun replaceChatId(previousChatId: String, chatId: String, conversationId: String?) {
        synchronized(cache) {
            val moved = messagesOf(previousChatId).map {
                it.copy(chatId = chatId, conversationId = conversationId ?: it.conversationId)
            }
            chats.remove(previousChatId)
            preferences()?.edit()?.remove(previousChatId)?.apply()
            val list = messagesOf(chatId)
            moved.forEach { message -> if (list.none { it.id == message.id }) list.add(message) }
            store(chatId)
        }
        LiveChatUtil.getChat(previousChatId)?.let { chat ->
            LiveChatUtil.deleteChat(previousChatId)
            chat.chid = chatId
            if (conversationId != null) chat.convID = conversationId
            LiveChatUtil.saveChat(chat)
        }
        refresh(chatId)
    }

    /** Sets the local-file extras of a message (null clears them). */
    fun updateExtras(chatId: String, messageId: String, extras: Message.Extras?) {
        if (change(chatId, messageId) { it.copy(extras = extras) }) refresh(chatId)
    }

    /**
     * Keeps [response] (the visitor's answer chosen on a bot card) as the reply to the message [messageId] of [chatId];
     * there is no chat server to send it to.
     */
    fun sendResponse(chatId: String, messageId: String, response: Message.RespondedMessage): ApiResult2<Unit> =
        ApiResult2.of { if (change(chatId, messageId) { it.copy(respondedMessage = response) }) refresh(chatId) }

    /** Puts [message] in the place of the stored message [messageId] of [chatId], or adds it when there is none. */
    fun replaceMessage(chatId: String, messageId: String, message: Message) {
        if (change(chatId, messageId) { message }) refresh(chatId) else saveMessage(message, true)
    }

    /** Shows [name] as the sender of the visitor's own messages of [chatId] (their sender ids start with "$"). */
    fun updateVisitorName(chatId: String, name: String) {
        val changed = synchronized(cache) {
            val list = messagesOf(chatId)
            var any = false
            list.indices.filter { list[it].sender?.startsWith("$") == true }.forEach {
                list[it] = list[it].copy(displayName = name)
                any = true
            }
            if (any) store(chatId)
            any
        }
        if (changed) refresh(chatId)
    }

    /** Drops the messages held in memory; they are read from the device again on next use. */
    fun close() {
        synchronized(cache) { chats.clear() }
    }

    /** Removes the message [messageId] from the chat [chatId]. */
    fun deleteMessage(chatId: String, messageId: String) {
        val removed = synchronized(cache) {
            messagesOf(chatId).removeAll { it.id == messageId }.also { if (it) store(chatId) }
        }
        if (removed) refresh(chatId)
    }

    /** Shows the message by a string resource instead of its text (a deleted message); null shows the text again. */
    fun updateMessage(chatId: String, messageId: String, stringResourceId: Int?) {
        if (change(chatId, messageId) { it.copy(messageStringResourceId = stringResourceId) }) refresh(chatId)
    }

    fun updateMessageStatus(chatId: String, messageId: String, status: Message.d) {
        if (change(chatId, messageId) { it.copy(status = status) }) refresh(chatId)
    }

    /** Whether the chat holds a message of [type]. */
    fun hasMessageOfType(chatId: String, type: Message.e): ApiResult2<Boolean> = ApiResult2.of {
        synchronized(cache) { messagesOf(chatId).any { it.messageType == type } }
    }

    /**
     * The newest message of the chat [chatId] (by client time), null when it has none; with
     * [skipInfoMessages], info and feedback messages are passed over. [conversationId] is used when
     * the chat id has no messages.
     */
    fun getLatestMessage(conversationId: String?, chatId: String, skipInfoMessages: Boolean): ApiResult2<Message?> =
        ApiResult2.of {
            synchronized(cache) {
                var list: List<Message> = messagesOf(chatId)
                if (list.isEmpty() && conversationId != null) {
                    list = LiveChatUtil.getChatFromConvID(conversationId)?.chid?.let { messagesOf(it) } ?: emptyList()
                }
                list.filter { !skipInfoMessages || (it.messageType != Message.e.InfoMessage && it.messageType != Message.e.Feedback) }
                    .maxByOrNull { it.clientTime ?: it.serverTime ?: 0L }
            }
        }

    private val progress = HashMap<String, MutableStateFlow<List<MessageProgress>>>()

    private fun progressOf(chatId: String): MutableStateFlow<List<MessageProgress>> =
        synchronized(progress) { progress.getOrPut(chatId) { MutableStateFlow(emptyList()) } }

    /** Sets the upload/download progress (percent) of a message's file; null removes it. */
    fun updateProgress(chatId: String, messageId: String, percent: Int?) {
        progressOf(chatId).update { list ->
            val others = list.filter { it.messageId != messageId }
            if (percent == null) others else others + MessageProgress(messageId, percent)
        }
    }

    /** The files of the chat [chatId] in progress, with their percent, as they change. */
    fun getMessageProgress(chatId: String): ApiResult2<Flow<List<MessageProgress>>> =
        ApiResult2.success(progressOf(chatId))

    /** Asks an open chat screen to show the chat again. */
    protected fun refresh(chatId: String) {
        val application = application ?: return
        LocalBroadcastManager.getInstance(application).sendBroadcast(
            Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chatId),
        )
    }

    /** Removes every message of the chat [chatId]. */
    fun deleteMessages(chatId: String) {
        synchronized(cache) {
            chats.remove(chatId)
            preferences()?.edit()?.remove(chatId)?.apply()
        }
    }

    /** The chat ids that have messages kept (in memory or on the device). */
    private fun chatIds(): Set<String> =
        chats.keys + (preferences()?.all?.keys?.filterNot { it.startsWith(END_TIME) } ?: emptyList())

    /** Changes each kept message that [matches] by [change] (a new chat id moves it to that chat). */
    private fun changeAll(matches: (Message) -> Boolean, change: (Message) -> Message) {
        val changed = HashSet<String>()
        synchronized(cache) {
            for (chatId in chatIds()) {
                val list = messagesOf(chatId)
                val indices = list.indices.filter { matches(list[it]) }
                if (indices.isEmpty()) continue
                indices.forEach { list[it] = change(list[it]) }
                changed.add(chatId)
                val moved = list.filter { it.chatId != chatId }
                list.removeAll(moved)
                moved.forEach { message ->
                    val target = messagesOf(message.chatId)
                    target.removeAll { it.id == message.id }
                    target.add(message)
                    changed.add(message.chatId)
                }
            }
            changed.forEach { store(it) }
        }
        changed.forEach { refresh(it) }
    }

    /** The kept messages of [type] for the question [acknowledgementKey] (in the chat [chatId] when given), as rows. */
    fun findQuestions(acknowledgementKey: String, chatId: String?, type: Message.e): ApiResult2<Flow<List<MessageEntity>>> =
        ApiResult2.of {
            val found = synchronized(cache) {
                (chatId?.let { listOf(it) } ?: chatIds()).flatMap { messagesOf(it) }
                    .filter { it.acknowledgementKey == acknowledgementKey && it.messageType == type }
            }
            flowOf(found.map { it.toEntity() })
        }

    /** Adds the message row [entity] to its chat (see [saveMessage]). */
    fun saveMessage(entity: MessageEntity, notify: Boolean) {
        val application = application ?: return
        saveMessage(entity.toMessage(application, DataModule.gson), notify)
    }

    /**
     * Gives the messages of the chat [chatId] (or of the question [acknowledgementKey]) their conversation: its
     * [conversationId], chat id [newChatId] and [rChatId]; a null value leaves that id as it is.
     */
    fun updateConversation(chatId: String?, acknowledgementKey: String?, conversationId: String?, newChatId: String?, rChatId: String?) {
        changeAll({ (chatId != null && it.chatId == chatId) || (acknowledgementKey != null && it.acknowledgementKey == acknowledgementKey) }) {
            it.copy(
                conversationId = conversationId ?: it.conversationId,
                chatId = newChatId ?: it.chatId,
                rchatid = rChatId ?: it.rchatid,
            )
        }
    }

    /** Sets the [status] of the messages of [type] in the conversation [conversationId]. */
    fun updateMessageStatus(conversationId: String?, type: Message.e, status: Message.d) {
        if (conversationId == null) return
        changeAll({ it.conversationId == conversationId && it.messageType == type }) { it.copy(status = status) }
    }

    /** Sets the [status] of the messages of [type] of the question (or chat) [id]. */
    fun updateMessageStatusByChat(id: String, type: Message.e, status: Message.d) {
        changeAll({ (it.acknowledgementKey == id || it.chatId == id) && it.messageType == type }) { it.copy(status = status) }
    }

    /** The repository that moves chats to their ids: this one. */
    fun chatRepository(): MessagesRepository = this

    /**
     * Moves the chat [previousChatId] to [chatId] (see [replaceChatId]); a null [chatId] only clears the stored
     * conversation row's chat id, for the real one to be set by its question.
     */
    fun updateChatId(chatId: String?, previousChatId: String) {
        if (chatId != null) {
            replaceChatId(previousChatId, chatId, null)
            return
        }
        runCatching {
            com.zoho.livechat.android.provider.a.database().update(
                com.zoho.livechat.android.provider.b.a.TABLE, ContentValues().apply { putNull("CHATID") },
                "CHATID = ?", arrayOf(previousChatId),
            )
        }.onFailure(LiveChatUtil::log)
    }

    /** The newest message of the chat [chatId] as a row, null when it has none. */
    fun getLastMessage(chatId: String): ApiResult2<MessageEntity?> =
        getLatestMessage(null, chatId, false).let { it.withData(it.data?.toEntity()) }

    /** The message as a stored row (its parts as JSON), the form [toMessage] reads back. */
    private fun Message.toEntity(): MessageEntity {
        val gson = DataModule.gson
        return MessageEntity(
            acknowledgementKey, conversationId, chatId, rchatid, sequenceId, gson.toJson(messageType), status.ordinal, id,
            uniqueID,
            if (messageType == Message.e.InfoMessage && infoMessage != null) gson.toJson(infoMessage)
            else gson.toJson(MessageResponse.Message(message, mode?.let { gson.toJson(it).trim('"') }, null, comment, displayName, messageStringResourceId)),
            attachment?.let(gson::toJson), meta?.let(gson::toJson), respondedMessage?.let(gson::toJson), sender, displayName,
            isBot, isRead, isTyping, extras?.let(gson::toJson),
            MessageEntity.Time(serverTime ?: 0L, clientTime ?: 0L, previousMessageTime ?: 0L),
        )
    }

    private companion object {
        val cache = HashMap<String, MutableList<Message>>()
        val LIST_TYPE = object : TypeToken<List<Message>>() {}.type
        const val END_TIME = "end_time_"
    }
}
