/*
 * Coordinates the chat operations of a visitor session. Each ChatApi override reads visitor
 * details from VisitorDataSource, calls the remote conversation sources, and writes the outcome to
 * local conversation storage through the content provider and the message and sync repositories.
 * Opening a conversation goes through openConversation, which sends the stored question and hands
 * the response to handleConversationOpen. Leaving a message goes through sendLeaveMessage and
 * handleNewConversation, and can fall back to openConversation. Shared state lives in
 * ChatJobManager.lastMessage (an open in progress), ConversationsState (joined chats, custom
 * fields, location) and SyncLocks.mutex (serializes both response handlers). Locally built
 * failures carry code -1.
 */
package unnamed

import android.app.Application
import android.content.ContentValues
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponse
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse
import com.zoho.livechat.android.modules.conversations.domain.entities.LeaveMessageResponse
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.data.remote.responses.MessageResponse
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.sync.withLock
import net.synovo.um.android.bossrevapp.R

/**
 * Implements [ConversationsRepository] by coordinating the Live Chat API and local chat storage.
 *
 * Use [getInstance] to obtain the shared repository instance.
 *
 * @property application The application instance used to access Android services.
 */
class LiveChatRepository private constructor(val application: Application) : ChatApi {

    /**
     * Each collaborator is created lazily on first access and then reused for the life of the
     * singleton, so one that is never touched is never constructed.
     */
    val conversationRepository by lazy { ConversationsRemoteDataSource() }
    private val mlApi by lazy { SdkErrorRemoteDataSource() }
    val chatStore by lazy { ConversationsLocalDataSource() }
    val visitorData by lazy { VisitorDataSource(application) }
    val messageRepo by lazy { MessagesRepository() }
    val chatSyncRepo by lazy { ConversationsSyncRepository(application) }
    /**
     * Holds in-memory session state: joinedChats is read by updateVisitorName and cleared by
     * clearSession, while customFields, location and fallbackSource feed openConversation and
     * sendLeaveMessage.
     */
    val chatState by lazy { ConversationsState() }

    companion object {
        private val lock = Any()
        /**
         * Stays null until the first getInstance call; reads and writes happen only while holding
         * lock.
         */
        private var instance: LiveChatRepository? = null

        /**
         * Returns the singleton instance of [LiveChatRepository], creating it if it does not exist yet.
         *
         * @param application The application instance used to initialize repository dependencies.
         *
         * @return The shared [LiveChatRepository] instance.
         */
        @JvmStatic
        fun getInstance(application: Application): LiveChatRepository = synchronized(lock) {
            // The null check and the assignment run in the same synchronized block, so concurrent
            // first calls build a single repository. The Application passed by any later call is
            // ignored because the stored instance is returned.
            instance ?: LiveChatRepository(application).also { instance = it }
        }
    }

    /**
     * With an empty list, every stored conversation with status 1, 6, 5 or 7 is deleted.
     * Otherwise, conversations with status 2, 4 or 3 whose CHATID is not in the list are deleted
     * one by one. The result is true when at least one delete removed a row.
     */
    override suspend fun verifyEmails(emails: List<String>): ApiResult2<Boolean> {
        var isSessionCleared = false

        if (emails.isEmpty()) {
            isSessionCleared = deleteConversations(conStates = arrayOf(1, 6, 5, 7)) > 0
        } else {
            val list = ArrayList<Pair<String?, String?>>()
            collectChatPairs("SELECT CHATID, VISITORID FROM SIQ_CONVERSATIONS WHERE (STATUS = '2' OR STATUS = '4' OR STATUS = '3')", list)

            // Matching compares the first element of each pair, the CHATID column, against the
            // given strings; the pairs that remain are the ones deleted below.
            list.removeAll { emails.contains(it.first) }

            for (pair in list) {
                // The delete call sits before the || so it runs for every pair. Written the other
                // way round, short-circuiting would skip every delete after the first one that
                // removed a row.
                isSessionCleared = deleteConversations(pair.first, pair.second) > 0 || isSessionCleared
            }
        }

        return ApiResult2(isSessionCleared)
    }

    /**
     * After this, the next updateVisitorName call for any chat sends a join request again instead
     * of returning the already-joined failure.
     */
    override fun clearSession(): ApiResult2<Unit> {
        chatState.joinedChats.clear()
        return ApiResult2(Unit)
    }

    override suspend fun sendLeaveMessage(
        chatId: String,
        acknowledgementKey: String,
        departmentId: String,
        message: String,
        channel: String,
    ): ApiResult2<LeaveMessageResponse> {
        val screenName = visitorData.screenName()
        val visitorWmsId = visitorData.visitorWmsId()
        // The question is looked up first under the ReopenQuestion kind and, only when that yields
        // nothing, under the Question kind. The first collected entity is used.
        val question = messageRepo.findQuestions(
            acknowledgementKey,
            chatId,
            Message.e.ReopenQuestion
        ).data()?.collectValue()?.firstOrNull()
            ?: messageRepo.findQuestions(
                acknowledgementKey,
                chatId,
                Message.e.Question
            ).data()?.collectValue()?.firstOrNull()

        // All three values are required; a messageId that is empty counts as missing, just like a
        // null one or a question that was not found.
        val response = if (
            screenName != null &&
            visitorWmsId != null &&
            !question?.messageId.isNullOrEmpty()
        ) {
            // Custom fields are serialized here even when empty, and the avuid and cvuid
            // preference values are passed on as they are, possibly null.
            conversationRepository.submitLeaveMessage(
                screenName,
                visitorWmsId,
                visitorData.visitorName(),
                visitorData.visitorEmail(),
                visitorData.visitorPhone(),
                visitorData.preferences()?.getString("avuid", null),
                visitorData.preferences()?.getString("cvuid", null),
                channel,
                DataModule.gson.toJson(chatState.customFields),
                message,
                departmentId,
                acknowledgementKey
            )
        } else {
            // ChatJobManager.lastMessage is cleared on every exit path of this method, so a later
            // openConversation is not blocked by its in-progress guard.
            ChatJobManager.lastMessage = null
            val throwable = Throwable(
                "The following variable(s) must not be null for /leavemessage: " + listOf(
                    Pair(screenName, "screenName"),
                    Pair(visitorWmsId, "visitorWmsId"),
                    Pair(question?.messageId, "messageId")
                ).formatMissingFields()
            )
            LiveChatUtil.log(throwable)
            return ApiResult2(ApiResult2.Failure(throwable.message?.trim(), -1, throwable))
        }

        // newChatId starts as the given chatId. It is replaced either by the chat id from a
        // successful response, which may be null, or by the id returned from the fallback open.
        var shouldUpdateNotification = false
        var newChatId: String? = chatId

        if (response.isSuccess()) {
            // handleNewConversation finishes before newChatId is taken, so local storage already
            // holds the new ids when the caller receives them.
            response.data?.let { conversationResponse ->
                handleNewConversation(conversationResponse)
                newChatId = conversationResponse.chatId
            }
            ChatJobManager.lastMessage = null
        } else {
            val errorCode = (response.error ?: SalesIQResponse.Error(
                errorResponse = SalesIQResponse.Error.ErrorResponse(
                    SalesIQResponse.Error.ErrorResponse.Error(-1, "Error is null")
                )
            )).d
            // On error 1420 the pending conversation is moved to a temporary chat and opened again
            if (errorCode == 1420) {
                application.contentResolver?.let { contentResolver ->
                    val values = ContentValues()
                    values.put("CHATID", "temp_chid")
                    contentResolver.update(
                        com.zoho.livechat.android.provider.b.a.a,
                        values,
                        "CONVID=?",
                        arrayOf(acknowledgementKey)
                    )
                }
                // The fallback passes the chat's attenderEmail in the refId position and
                // attenderid in the sourceId position, with reopen false. openConversation
                // therefore drops the refId, and uses attenderid as the source when it is
                // non-empty, otherwise chatState.fallbackSource. When getChat returns null,
                // nothing more happens here.
                LiveChatUtil.getChat("temp_chid")?.let { chat ->
                    val openResult = openConversation(
                        acknowledgementKey,
                        departmentId,
                        false,
                        false,
                        chat.attenderEmail,
                        chat.attenderid,
                        channel
                    )
                    // Only a successful fallback open sets shouldUpdateNotification; a failed one
                    // leaves the original failure as the outcome.
                    if (openResult.isSuccess()) {
                        openResult.data()?.let { newChatId = it }
                        shouldUpdateNotification = true
                    }
                }
            }
            ChatJobManager.lastMessage = null
        }

        val leaveMessageResponse = LeaveMessageResponse(
            newChatId,
            shouldUpdateNotification,
            response.isSuccess()
        )

        // The caller gets a success when either the request or the fallback open succeeded; in the
        // fallback case the flag inside the response stays false. Example: the request fails with
        // 1420 and the fallback returns "c2", giving LeaveMessageResponse("c2", true, false)
        // wrapped as a success.
        return if (shouldUpdateNotification || response.isSuccess()) {
            ApiResult2(leaveMessageResponse)
        } else {
            // When the error carries no throwable, a generic one is created so the returned
            // failure always has a cause to log.
            val leaveMessageThrowable =
                response.error?.c ?: Throwable("Leave message failed and cause is null")
            LiveChatUtil.log(leaveMessageThrowable)
            ApiResult2(ApiResult2.Failure(leaveMessageThrowable.message?.trim(), -1, leaveMessageThrowable))
        }
    }

    /**
     * Delegates to local storage; a null value is passed to rateChat unchanged.
     */
    override suspend fun rateConversation(chatId: String, value: Int?): ApiResult2<Unit> {
        return chatStore.rateChat(
            chatId = chatId,
            rating = value
        )
    }

    /**
     * Writes a visitor value into the DRAFT column of the row whose CHATID equals id. The value is
     * chosen by the session config's field name, matched ignoring case, against visitor_name,
     * visitor_email or visitor_phone. Any other field name stores a null draft. A missing field
     * name gives a "Form is null" failure without touching storage.
     */
    override fun deleteConversation(id: String): ApiResult2<Unit> {
        return ChatJobManager.sessionConfig?.section?.field?.fieldName?.let { switchField ->
            var updateError: Throwable? = null
            chatStore.run {
                val contentResolver = application.contentResolver
                val draft = when {
                    // The visitor name becomes a null draft when LiveChatUtil.isAnnonVisitorbyName
                    // returns true for it.
                    switchField.equals("visitor_name", ignoreCase = true) -> visitorData.visitorName().takeUnless { LiveChatUtil.isAnnonVisitorbyName(it) }
                    switchField.equals("visitor_email", ignoreCase = true) -> visitorData.visitorEmail()
                    switchField.equals("visitor_phone", ignoreCase = true) -> visitorData.visitorPhone()
                    else -> null
                }
                // An exception from the provider update is stored in updateError instead of being
                // thrown; the outcome returned below is decided from updateError alone.
                runCatching {
                    ContentValues().apply {
                        put("DRAFT", draft)
                    }.also { contentResolver.update(com.zoho.livechat.android.provider.b.a.a, it, "CHATID = ?", arrayOf(id)) }
                }.onFailure { updateError = it }.toApiResult()
            }
            updateError?.let {
                LiveChatUtil.log(it)
                ApiResult2<Unit>(ApiResult2.Failure(it.message?.trim(), -1, it))
            } ?: ApiResult2(Unit)
        } ?: run {
            val throwableForm = Throwable("Form is null")
            LiveChatUtil.log(throwableForm)
            ApiResult2(ApiResult2.Failure(throwableForm.message?.trim(), -1, throwableForm))
        }
    }

    /**
     * Sends a join request for chatId only when it is not yet in chatState.joinedChats. Every
     * other path returns a failure. Missing screenName, visitorWmsId or sessionId also report an
     * SdkError listing them. An already joined chat yields "Conversation already joined (ID: …)".
     */
    override suspend fun updateVisitorName(
        visitorName: String,
        chatId: String
    ): ApiResult2<Unit> {
        val screenName = visitorData.screenName()
        val visitorWmsId = visitorData.visitorWmsId()
        val sessionId = visitorData.sessionId()
        // True when the chat has not been joined yet, despite the name; the join branch is taken
        // only then.
        val isConversationIdPresent = !chatState.joinedChats.contains(chatId)
        val message = buildString {
            if (isConversationIdPresent) {
                if (screenName == null || visitorWmsId == null || sessionId == null) {
                    append("The following variable(s) must not be null for /join: ")
                    val formattedMsg = listOf(
                        Pair(screenName, "screenName"),
                        Pair(visitorWmsId, "visitorWmsId"),
                        Pair(sessionId, "sessionId")
                    ).formatMissingFields()
                    reportError(SdkError.JoinConversationInsufficientData(formattedMsg))
                    append(formattedMsg)
                } else {
                    val response = conversationRepository.joinConversation(
                        screenName, chatId, sessionId, visitorWmsId
                    )
                    // Only a successful join is remembered, so a failed join is attempted again on
                    // the next call.
                    if (response.isSuccess()) {
                        chatState.joinedChats.add(chatId)
                    }
                    if (!response.isSuccess()) {
                        val errorCode = (response.error ?: SalesIQResponse.Error(
                            errorResponse = SalesIQResponse.Error.ErrorResponse(
                                SalesIQResponse.Error.ErrorResponse.Error(-1, "Error is null")
                            )
                        )).d
                        // The value read from the error, or from a fallback error built with -1
                        // when the error is missing, is stored against the chat through
                        // setErrorCode.
                        errorCode?.let {
                            chatStore.setErrorCode(chatId, it)
                        }
                    }

                    // This return leaves the whole method from inside buildString, so the failure
                    // code after the block runs only for the missing-data and already-joined
                    // cases.
                    return com.zoho.livechat.android.modules.common.data.remote.responses.a.c(response)
                }
            } else {
                append("Conversation already joined (ID: $chatId)")
            }
        }
        val throwable = Throwable(message)
        LiveChatUtil.log(throwable)
        return ApiResult2(ApiResult2.Failure(throwable.message?.trim(), -1, throwable))
    }

    override fun getUnreadCount(id: String): ApiResult2<Long> {
        return chatStore.getUnreadCount(id)
    }

    /**
     * Opens a conversation and keeps only success or failure, discarding the returned chat id.
     */
    override suspend fun updateVisitorInfo(
        acknowledgementKey: String,
        departmentId: String,
        reopen: Boolean,
        notify: Boolean,
        channel: String,
        sourceId: String,
        refId: String
    ): ApiResult2<Unit> {
        val result = openConversation(
            acknowledgementKey,
            departmentId,
            reopen,
            notify,
            refId,
            sourceId,
            channel
        )
        // The failure result is reused under another type argument. Because generic types are
        // erased at runtime, the unchecked cast does not throw.
        @Suppress("UNCHECKED_CAST")
        return if (result.isSuccess()) {
            result.withData(Unit)
        } else {
            result as ApiResult2<Unit>
        }
    }

    /**
     * Builds the waiting text from the stored waiting payload at chat.waiting_message. A missing
     * or empty value falls back to the livechat_operator_waiting_response string resource. A value
     * containing '%' is passed with the id to MessageFormatter.format; any other value is returned
     * as is.
     */
    override fun getAttachmentUrl(id: String, type: WaitingMessageState.Type): ApiResult2<String> {
        return when (type) {
            WaitingMessageState.Type.WaitingMessage -> {
                val message = visitorData.waitingPayload()?.get("chat")
                    ?.asObject()
                    ?.get("waiting_message")
                    ?.asString()
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { messages ->
                        if (messages.contains("%"))
                            MessageFormatter.format(id, messages)
                        else
                            messages
                    }
                ApiResult2(message ?: application.getString(R.string.livechat_operator_waiting_response))
            }
        }
    }

    /**
     * Stores per id, in ConversationsLocalDataSource.lastSeenTimes, the larger of the stored time
     * and the given timestamp, so this method never lowers a stored value. Exceptions become a
     * failed result through runCatching and toApiResult2.
     */
    override fun updateLastSeen(
        id: String,
        timestamp: Long
    ): ApiResult2<Unit> {
        return chatStore.run {
            runCatching {
                val map = ConversationsLocalDataSource.lastSeenTimes
                if (timestamp > map[id].asLong()) {
                    map[id] = timestamp
                }
            }
        }.toApiResult2()
    }

    /**
     * Deletes conversations matching the given identifiers and optional conversation states.
     *
     * When [isDeleteAllNeeded] is `true` and no identifier is given, the synced chats of all
     * conversations that are not in a closed state are deleted as well.
     *
     * @param chatId The chat identifier used to identify conversations to delete.
     * @param visitorId The visitor identifier used to identify conversations to delete.
     * @param isDeleteAllNeeded If `true`, the related synced chats are deleted too.
     * @param conStates Conversation states used to further filter deletions.
     *
     * @return The number of deleted rows.
     */
    suspend fun deleteConversations(
        chatId: String? = null,
        visitorId: String? = null,
        isDeleteAllNeeded: Boolean = true,
        conStates: Array<Int> = arrayOf()
    ): Int {
        // The pairs are read before the delete below, because once the rows are gone their CHATID
        // and VISITORID can no longer be queried for the sync cleanup.
        val chatVisitorList = ArrayList<Pair<String?, String?>>()

        if (isDeleteAllNeeded && chatId.isNull() && visitorId.isNull()) {
            // Collected only when no identifier is given; rows with status 1, 5, 6 or 7 are left
            // out of the list.
            collectChatPairs("SELECT CHATID, VISITORID FROM SIQ_CONVERSATIONS WHERE (STATUS != '1' AND STATUS != '5' AND STATUS != '6' AND STATUS != '7')", chatVisitorList)
        }

        // Selection and arguments are built side by side. Each state adds "STATUS = ?", joined by
        // OR inside parentheses, then an id clause is appended. Example: conStates [1, 6, 5, 7]
        // with no ids gives "(STATUS = ? OR STATUS = ? OR STATUS = ? OR STATUS = ?)" with
        // arguments "1", "6", "5", "7". chatId "c1" and visitorId "v1" without states give
        // "(CHATID =? OR VISITORID =? )" with "c1", "v1".
        val rows = application.contentResolver.delete(
            com.zoho.livechat.android.provider.b.a.a,
            StringBuilder()
                .append(if (conStates.isNotEmpty()) conStates.joinToString(" OR ", prefix = "(", postfix = ")") { "STATUS = ?" } else "")
                .append(
                    when {
                        chatId.isPresent() && visitorId.isPresent() -> "(CHATID =? OR VISITORID =? )"
                        chatId.isPresent() -> "(CHATID =?)"
                        visitorId.isPresent() -> "(VISITORID =?)"
                        else -> ""
                    }
                ).toString(),
            when {
                conStates.isNotEmpty() && chatId.isNull() && visitorId.isNull() -> conStates.map { it.toString() }.toTypedArray()
                chatId != null && visitorId != null && conStates.isNotEmpty() -> (conStates.map { it.toString() } + chatId + visitorId).toTypedArray()
                chatId != null && visitorId != null -> arrayOf(chatId, visitorId)
                chatId != null -> arrayOf(chatId)
                visitorId != null -> arrayOf(visitorId)
                else -> null
            }
        )

        // With isDeleteAllNeeded false, only the provider rows are removed and the sync repository
        // is left alone.
        if (!isDeleteAllNeeded) return rows
        when {
            // When an id was given, synced chats are removed only through chatId, with visitorId
            // passed alongside; a visitorId without a chatId leads to no sync deletion.
            chatId.isPresent() || visitorId.isPresent() -> {
                chatId?.let {
                    chatSyncRepo.deleteVisitorChat(it, visitorId)
                }
            }
            else -> {
                // Otherwise each pair collected before the delete is passed on; pairs whose CHATID
                // is null are skipped.
                for ((first, second) in chatVisitorList) {
                    first?.let {
                        chatSyncRepo.deleteVisitorChat(it, second)
                    }
                }
            }
        }
        return rows
    }

    /**
     * Runs a raw query and appends each row's CHATID and VISITORID to the caller's list in cursor
     * order. The list is not cleared first, so earlier entries stay. The query must select both
     * columns, or getColumnIndexOrThrow throws.
     */
    fun collectChatPairs(
        query: String,
        chatVisitorList: ArrayList<Pair<String?, String?>>
    ) {
        val cursor = com.zoho.livechat.android.provider.a.executeRawQuery(query)
        cursor.moveToFirst()
        // The do-while reads the row that moveToFirst positioned on before advancing, and the
        // count check keeps an empty result from reading anything.
        if (cursor.count.isGreaterThan(0)) {
            do {
                val chatId = cursor.getString(cursor.getColumnIndexOrThrow("CHATID"))
                val visitorId = cursor.getString(cursor.getColumnIndexOrThrow("VISITORID"))
                chatVisitorList.add(Pair(chatId, visitorId))
            } while (cursor.moveToNext())
        }
        cursor.close()
    }

    /**
     * Formats the names of missing values into a comma-separated message for logging and error reporting.
     *
     * @return A formatted message listing missing values.
     */
    fun List<Pair<Any?, String>>.formatMissingFields(): String {
        // Keeps only pairs whose value is null or has an empty string form, and names each one.
        // Example: (null, "screenName"), ("v1", "visitorWmsId"), ("", "messageId") gives
        // "screenName must not be null, messageId must not be null." When nothing is missing, the
        // result is just ".".
        return buildString {
            append(
                this@formatMissingFields
                    .filter { it.first.isNull() || it.first.toString().isEmpty() }
                    .joinToString(", ") { "${it.second} must not be null" }
            )
            append('.')
        }
    }

    /**
     * Retrieves a question message from local storage.
     *
     * @param acknowledgementKey The acknowledgement key associated with the conversation.
     * @param chatId The chat identifier.
     *
     * @return The matching [Message] if found, or `null` otherwise.
     */
    suspend fun getQuestionMessage(acknowledgementKey: String, chatId: String?): Message? {
        // Only the Question kind is searched, with chatId possibly null. The first entity is
        // converted using the application and the shared Gson instance; an empty result gives
        // null.
        val result = messageRepo.findQuestions(acknowledgementKey, chatId, Message.e.Question)

        @Suppress("UNCHECKED_CAST")
        val mappedResult = if (result.isSuccess()) {
            val messageEntity = result.data().collectValue().firstOrNull()
            result.withData(messageEntity?.toMessage(application, DataModule.gson))
        } else {
            result as ApiResult2<Message?>
        }

        return mappedResult.data()
    }

    /**
     * Records locally that a leave-message request produced a conversation. Under SyncLocks.mutex,
     * which handleConversationOpen also takes, it finds the chat by acknowledgement key and does
     * nothing when there is none. Otherwise it saves an info message with mode MISSED_CHAT,
     * updates the conversation ids, rewrites the chat row and syncs the chat object.
     */
    suspend fun handleNewConversation(conversationResponse: ConversationResponse?) {
        if (conversationResponse == null) { return }
        SyncLocks.mutex.withLock {
            val chat = LiveChatUtil.getChatFromConvID(conversationResponse.acknowledgementKey) ?: return@withLock
            // One value feeds both timestamp strings and the first two Time fields of the info
            // message; the last Time field is -1.
            val timeInMillis = TimeProvider.currentTimeMillis() + 700
            // The info message is saved only when the response carries a chat id.
            conversationResponse.chatId?.let { chatId ->
                MessageEntity(
                    conversationResponse.acknowledgementKey,
                    conversationResponse.id,
                    chatId,
                    null,
                    null,
                    Message.e.InfoMessage.stringValue,
                    Message.d.Sent.ordinal,
                    timeInMillis.toString(),
                    timeInMillis.toString(),
                    DataModule.gson.toJson(MessageResponse.Message(null, mode = "MISSED_CHAT")),
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    MessageEntity.Time(timeInMillis, timeInMillis, -1L)
                ).run { messageRepo.saveMessage(this, true) }
            }
            messageRepo.updateConversation(
                null,
                conversationResponse.acknowledgementKey,
                conversationResponse.id,
                conversationResponse.chatId,
                conversationResponse.wmsChatId
            )
            chat.run {
                val values = ContentValues()
                values.put("CHATID", conversationResponse.chatId)
                values.put("RCHATID", conversationResponse.wmsChatId)
                // The row is matched on the chat's current chid, so this update must run before
                // chid is reassigned below; after that, the old id could no longer find the row.
                application.contentResolver?.update(
                    com.zoho.livechat.android.provider.b.a.a, values,
                    "CHATID=?", arrayOf(chid)
                )
                // visitid keeps its previous value when the response has no referenceId.
                conversationResponse.referenceId?.let {
                    visitid = it
                }
                visitorid = conversationResponse.id
                status = 3
                chid = conversationResponse.chatId
                // The chat object now carries status 3 and the new ids, and syncConversation
                // writes it back.
                com.zoho.livechat.android.provider.a.syncConversation(this)
                messageRepo.updateMessageStatus(conversationResponse.id, Message.e.Question, Message.d.Sent)
            }
        }
    }

    /**
     * The error is sent only when a screen name is present; otherwise nothing is sent.
     */
    suspend fun reportError(error: SdkError) {
        if (visitorData.screenName().isPresent()) {
            mlApi.sendError(visitorData.screenName()!!, error)
        }
    }

    /**
     * Handles post-processing for an open conversation response.
     *
     * @param response The open conversation response.
     * @param acknowledgementKey The acknowledgement key associated with the question.
     * @param isWaiting Indicates whether the conversation should be marked as waiting.
     */
    suspend fun handleConversationOpen(
        response: ConversationResponse?,
        acknowledgementKey: String,
        isWaiting: Boolean
    ): Unit? {
        // A null response returns Unit at once, without taking the lock. When no chat exists for
        // the key, the shared updates still run, the body of run is skipped and null is returned.
        if (response == null) { return Unit }
        return SyncLocks.mutex.withLock {
            val existingChat = LiveChatUtil.getChatFromConvID(acknowledgementKey)
            val visitorIdFromResponse = response.id
            val chatIdFromResponse = response.chatId
            val sessionChatIdFromResponse = response.wmsChatId
            // A chat still on the "trigger_temp_chid" id has that id cleared through updateChatId
            // before the new ids are written.
            if (existingChat?.chid == "trigger_temp_chid") {
                messageRepo.chatRepository().updateChatId(null, "trigger_temp_chid")
            }
            if (chatIdFromResponse != null) {
                chatSyncRepo.updateChatDetails(
                    acknowledgementKey,
                    visitorIdFromResponse,
                    chatIdFromResponse,
                    sessionChatIdFromResponse,
                    null,
                    null,
                    false,
                    true,
                    false
                )
            }
            messageRepo.updateConversation(
                null,
                acknowledgementKey,
                visitorIdFromResponse,
                chatIdFromResponse,
                sessionChatIdFromResponse
            )
            messageRepo.updateMessageStatus(visitorIdFromResponse, Message.e.Question, Message.d.Sent)
            val values = ContentValues()
            existingChat?.run {
                response.department?.id?.let { values.put("DEPTID", it) }
                response.referenceId?.let { values.put("VISITID", it) }
                // The identity columns and status are written only when the response start time,
                // or zero when absent, is greater than the value getUnreadCount returns for the
                // new chat id. Otherwise only "NewConversationFallback" is logged and the row
                // keeps its ids.
                if (chatIdFromResponse != null &&
                    response.startTime.orZero() > chatStore.getUnreadCount(chatIdFromResponse).data().asLong()
                ) {
                    values.put("CHATID", chatIdFromResponse)
                    values.put("RCHATID", sessionChatIdFromResponse)
                    values.put("VISITORID", visitorIdFromResponse)
                    // isWaiting receives openConversation's reopen flag: true gives status 5,
                    // false gives 1.
                    values.put("STATUS", if (isWaiting) 5 else 1)
                } else {
                    LiveChatUtil.log("NewConversationFallback")
                }
                // The waiting timer starts only when the response has no queue type and an embed
                // waiting time above zero is configured.
                if (response.queueType.isNull() && LiveChatUtil.getEmbedWaitingTime() > 0L) {
                    values.put("WAITING_TIMER_START_TIME", TimeProvider.currentTimeMillis())
                }
                // The row is matched by CONVID, the acknowledgement key, so this update does not
                // depend on the chat's current CHATID.
                application.contentResolver?.update(
                    com.zoho.livechat.android.provider.b.a.a, values,
                    "CONVID=?", arrayOf(acknowledgementKey)
                )
                // Queue position and average response time are stored only with a chat id, and
                // only when the module is chat_queue or the queue type is chat.
                response.queueType?.let { type ->
                    if ((response.module?.equals("chat_queue", ignoreCase = true) == true ||
                            type.equals("chat", ignoreCase = true)) && chatIdFromResponse != null
                    ) {
                        chatStore.updateQueuePosition(
                            chatIdFromResponse,
                            response.currentPosition,
                            response.averageResponseTime
                        )
                    }
                }
                // status is the in-memory chat object's value, not what was just written to the
                // row. For any status other than 2, the ids are applied again and chid is set on
                // the object, even to null.
                if (status != 2) {
                    messageRepo.updateConversation(
                        null,
                        acknowledgementKey,
                        visitorIdFromResponse,
                        chatIdFromResponse,
                        sessionChatIdFromResponse
                    )
                    chid = chatIdFromResponse
                    messageRepo.updateMessageStatus(visitorIdFromResponse, Message.e.Question, Message.d.Sent)
                }
                if (LiveChatUtil.isMultipleChatsDisabled() && LiveChatUtil.isTriggerChatAvailable()) {
                    LiveChatUtil.deleteTriggerChat()
                }
                // The chat's lastMessage becomes the newest stored message of the new chat when
                // one exists; otherwise the previous value is kept.
                val updatedMessage = chatIdFromResponse?.let { chatId ->
                    messageRepo.getLastMessage(chatId).data()?.toMessage(application, DataModule.gson)
                } ?: lastMessage

                lastMessage = updatedMessage
                // Listeners receive the chat object only after all writes above, while the mutex
                // is still held.
                LiveChatUtil.triggerChatListener("CHAT_OPEN", this)
                Unit
            }
        }
    }

    /**
     * Opens a chat conversation for the question stored under the given acknowledgement key.
     *
     * @param acknowledgementKey The acknowledgement key associated with the question message.
     * @param departmentId The department identifier for the conversation.
     * @param reopen Indicates whether an existing conversation should be reopened.
     * @param notify Indicates whether chat notifications should be enabled.
     * @param refId The reference identifier, only sent when reopening.
     * @param sourceId The source value; the stored fallback is used when it is empty.
     * @param channel The channel the conversation is opened on.
     *
     * @return The opened chat identifier if the request succeeds, or the request error.
     */
    suspend fun openConversation(
        acknowledgementKey: String,
        departmentId: String?,
        reopen: Boolean,
        notify: Boolean,
        refId: String?,
        sourceId: String?,
        channel: String?
    ): ApiResult2<String> {
        TimeProvider.refresh()
        val screenName = visitorData.screenName()
        val visitorWmsId = visitorData.visitorWmsId()

        val appId = visitorData.preferences()?.getString("app_id", null)

        // The question is searched with a null chat id, so it is found by acknowledgement key
        // alone.
        val question = getQuestionMessage(acknowledgementKey, null)
        // A non-null ChatJobManager.lastMessage means another open is in progress (it is set below
        // and cleared when that open ends), so this call is rejected. In that case the listed fields
        // can all be present and the message ends in just ".".
        val isOpenInProgress = ChatJobManager.lastMessage != null
        // The question must have a message and a non-empty id. The missing-field list names only
        // "question", so a found question with a null message or empty id adds no entry to it.
        if (isOpenInProgress || screenName == null || visitorWmsId == null || appId == null || question?.message == null || question.id.isEmpty()) {
            val throwableMessage = "The following variable(s) must not be null for open conversation: " + listOf(
                Pair(screenName, "screenName"),
                Pair(visitorWmsId, "visitorWmsId"),
                Pair(question, "question"),
                Pair(appId, "appId")
            ).formatMissingFields()
            if (!isOpenInProgress) ChatJobManager.lastMessage = null
            reportError(SdkError.OpenConversationInsufficientData(throwableMessage))
            val throwable = Throwable(throwableMessage)
            LiveChatUtil.log(throwable)
            return ApiResult2(ApiResult2.Failure(throwable.message?.trim(), -1, throwable))
        }
        // Other openConversation calls now see a non-null value and are rejected until it is
        // cleared at the end of this call.
        ChatJobManager.lastMessage = acknowledgementKey

        // The source falls back to chatState.fallbackSource when sourceId is null or empty. refId
        // is sent only when reopening. Custom fields are sent as JSON only when present. The
        // logger setting defaults to true when its stored value is null.
        val response = conversationRepository.openConversation(
            screenName,
            appId,
            visitorWmsId,
            question.message,
            acknowledgementKey,
            question.id,
            departmentId,
            visitorData.getSetting(PreferenceKey.IsLoggerEnabled.keyName, true).data() ?: true,
            reopen,
            notify,
            visitorData.sessionId(),
            visitorData.preferences()?.getString("avuid", null),
            visitorData.preferences()?.getString("cvuid", null),
            visitorData.visitorName(),
            visitorData.visitorEmail(),
            visitorData.visitorPhone(),
            if (!sourceId.isNullOrEmpty()) sourceId else chatState.fallbackSource,
            if (reopen) refId else null,
            visitorData.preferences()?.getString("zldp", null),
            visitorData.visitorToken(),
            channel,
            if (chatState.customFields.isNotEmpty()) {
                DataModule.gson.toJson(chatState.customFields)
            } else null,
            chatState.location
        )
        if (response.isSuccess()) {
            val conversation = response.data
            // Exceptions from handleConversationOpen are caught and reported instead of thrown, so
            // lastMessage is still cleared below. After handling, a null response or a null chat
            // id is reported as its own SdkError.
            runCatching {
                handleConversationOpen(conversation, acknowledgementKey, reopen)
                when {
                    conversation == null -> SdkError.NullResponseFromOpenConversation("The response of open conversation is null screen name: $screenName acknowledgement key: $acknowledgementKey")
                    conversation.chatId == null -> SdkError.ChatIdIsNullFromOpenConversation("The chat Id from response of open conversation is null screen name: $screenName acknowledgement key: $acknowledgementKey")
                    else -> null
                }
            }.let { result ->
                result.exceptionOrNull()?.let { throwable ->
                    reportError(SdkError.OpenConversationException(throwable.message.orEmpty()))
                }
                result.getOrNull()?.let { error ->
                    reportError(error)
                }
            }
        }
        if (!response.isSuccess()) {
            if (response.error == null) {
                val errorResponse = SalesIQResponse.Error.ErrorResponse(
                    SalesIQResponse.Error.ErrorResponse.Error(-1, "Error is null")
                )
                errorResponse.error?.code
                errorResponse.error?.message
            }
            // A failed request marks the stored Question message for this acknowledgement key as
            // Failure.
            messageRepo.updateMessageStatusByChat(acknowledgementKey, Message.e.Question, Message.d.Failure)
        }
        // Only the chat id of the response is kept as data before the result is converted for the
        // caller.
        val result = com.zoho.livechat.android.modules.common.data.remote.responses.a.c(
            response.copy(data = response.data?.chatId)
        )
        // Cleared after both success and failure. The early return above never clears a value set
        // by another call that is still in progress.
        ChatJobManager.lastMessage = null
        return result
    }
}
