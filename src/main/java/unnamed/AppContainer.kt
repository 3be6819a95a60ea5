/*
 * Holds lazily built chat services and Java-callable helpers for chat messages, file extras and
 * the chat lifecycle. Each service other than chatManager is built with AppContainer.chatManager,
 * so the first access to any of them builds that manager first; each lazy value is then reused.
 * Most helpers launch their work on AppCoroutines.scope and return at once, so callers cannot wait
 * on the result, while updateMessage and updateProgress run on the caller's thread.
 * endChatAfterDelay ties the helpers together: it builds messages with createMessage, stores them
 * with saveMessage, then broadcasts a refresh for the chat.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.JsonObject
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import net.synovo.um.android.bossrevapp.R

/**
 * Lazily-initialized application-scoped container.
 *
 * Each service is built on first use against the shared [SalesIQMessageManager].
 */
object AppContainer {

    @JvmField
    var lastValue: String? = null

    /**
     * Each factory object is a () -> T function, so it serves directly as the lazy initializer.
     * The default lazy mode is synchronized, so each value is built at most once even across
     * threads. ChatManagerFactory applies !! to the application it reads, so reading chatManager
     * before an application exists throws; lazy keeps no value after a throwing initializer and
     * tries again on the next access.
     */
    val chatManager by lazy(ChatManagerFactory)
    val messageSaver by lazy(MessageSaverFactory)
    val chatUpdater by lazy(ChatUpdaterFactory)
    val sessionStore by lazy(SessionStoreFactory)
    val chatRepository by lazy(ChatRepositoryFactory)
    val messageStatusProvider by lazy(MessageStatusProviderFactory)
    val messageDeleter by lazy(MessageDeleterFactory)
    val conversationLoader by lazy(ConversationLoaderFactory)
    val feedbackStore by lazy(FeedbackStoreFactory)
    val extrasUpdater by lazy(ExtrasUpdaterFactory)
    val notificationHelper by lazy(NotificationHelperFactory)
    val chatStarter by lazy(ChatStarterFactory)
    val sessionManager by lazy(LiveChatSessionManagerFactory)
    val chatTransferer by lazy(ChatTransfererFactory)
    val pollingManager by lazy(PollingManagerFactory)
    val queueManager by lazy(QueueManagerFactory)
    val attachmentManager by lazy(AttachmentManagerFactory)
    val messageSender by lazy(MessageSenderFactory)
    val chatCloser by lazy(ChatCloserFactory)
    val chatFeedbackManager by lazy(ChatFeedbackManagerFactory)
    val visitorNameUpdater by lazy(VisitorNameUpdaterFactory)
    /**
     * These two use cases are built by lambdas rather than factory objects, but they take the same
     * chatManager.
     */
    val sendMessageUseCase by lazy { SendMessageUseCase(chatManager) }
    val sendResponseUseCase by lazy { SendResponseUseCase(chatManager) }

    object MessagesFragment {

        /**
         * Formats an [Message.InfoMessage] into a human-readable string for display in the chat.
         *
         * @param context Used to access string resources.
         * @param infoMessage The raw info message model.
         * @return The formatted info message string, or `null` if the mode is missing or unknown.
         */
        @JvmStatic
        fun getInfoMessageText(context: Context, infoMessage: Message.InfoMessage): String? {
            // Names are trimmed before formatting; a null list or name stays null.
            val userName = infoMessage.userList?.name?.let { name -> name.trim() }
            val operatorName = infoMessage.operationUser?.name?.let { name -> name.trim() }
            // Underscores are removed before matching, so a raw mode "x_y" becomes "xy" and still
            // matches an enum value written "X_Y". A null mode returns null.
            val mode = infoMessage.mode?.let { rawMode -> rawMode.replace("_", "") } ?: return null
            // Picks the first enum value whose value matches the mode; no match returns null.
            val infoMode = Message.InfoMessage.a.values().firstOrNull { it.value.matchesModuleName(mode) } ?: return null

            // This when has no else branch, so it must name every constant of the enum; a new
            // constant fails to compile until it gets a branch.
            return when (infoMode) {
                // Only this case uses the userList name; every other named case uses the
                // operationUser name.
                Message.InfoMessage.a.AddSupportRepresentative -> {
                    val formattedName = EmojiHelper.getInstance().format(StringUtils3.normalize(userName), null)
                    context.getString(R.string.livechat_messages_info_operator_joined, formattedName)
                }
                // JoinSupport, ChatMonitorJoin and AddSupportRepresentative all share the
                // operator_joined text.
                Message.InfoMessage.a.JoinSupport -> {
                    val formattedName = EmojiHelper.getInstance().format(StringUtils3.normalize(operatorName), null)
                    context.getString(R.string.livechat_messages_info_operator_joined, formattedName)
                }
                Message.InfoMessage.a.AcceptTransfer -> {
                    val formattedName = EmojiHelper.getInstance().format(StringUtils3.normalize(operatorName), null)
                    context.getString(R.string.livechat_messages_info_transfer_accept, formattedName)
                }
                Message.InfoMessage.a.ForwardSupport -> {
                    val formattedName = EmojiHelper.getInstance().format(StringUtils3.normalize(operatorName), null)
                    context.getString(R.string.livechat_messages_info_forward, formattedName)
                }
                Message.InfoMessage.a.AcceptForward -> {
                    val formattedName = EmojiHelper.getInstance().format(StringUtils3.normalize(operatorName), null)
                    context.getString(R.string.livechat_messages_info_acceptforward, formattedName)
                }
                Message.InfoMessage.a.ChatMonitorJoin -> {
                    val formattedName = EmojiHelper.getInstance().format(StringUtils3.normalize(operatorName), null)
                    context.getString(R.string.livechat_messages_info_operator_joined, formattedName)
                }
                Message.InfoMessage.a.Transfer -> {
                    // A transfer without a target name makes let return null, so the whole method
                    // returns null.
                    infoMessage.transferTo?.name?.let { transferName ->
                        val fromName = EmojiHelper.getInstance().format(StringUtils3.normalize(operatorName), null)
                        val toName = EmojiHelper.getInstance().format(StringUtils3.normalize(transferName), null)
                        context.getString(R.string.livechat_messages_info_agenttransfer, fromName, toName)
                    }
                }
                // ReOpen, EndChat and the three missed modes show fixed text and read no names.
                Message.InfoMessage.a.ReOpen -> {
                    context.getString(R.string.livechat_messages_info_reopen)
                }
                Message.InfoMessage.a.EndChat -> {
                    context.getString(R.string.livechat_messages_info_endchat)
                }
                Message.InfoMessage.a.MissedChat,
                Message.InfoMessage.a.BotTransferMissed,
                Message.InfoMessage.a.ChatMissed -> {
                    context.getString(R.string.livechat_messages_info_missedchat)
                }
            }
        }

        /** Compares two mode names ignoring case and underscores. */
        @JvmStatic
        fun String.matchesModuleName(moduleName: String): Boolean =
            this.equals(moduleName, ignoreCase = true) ||
                this.replace("_", "").equals(moduleName.replace("_", ""), ignoreCase = true)
    }

    @JvmStatic
    @JvmOverloads
    fun startChat(chatId: String, value: String? = null) {
        // The start is launched and not awaited, so the chat may not have started yet when this
        // call returns.
        AppCoroutines.scope.launch {
            chatStarter.repository.startChat(chatId, value)
        }
    }

    @JvmStatic
    fun closeChat(chatId: String) {
        // The close is launched like startChat and returns before the repository call finishes.
        AppCoroutines.scope.launch {
            chatCloser.repository.closeChat(chatId)
        }
    }

    /**
     * Builds the extras of a locally stored file; for audio and video files the
     * duration and its "mm:ss" form are read as well.
     *
     * @return the extras, or `null` when FileCache has no file for the name (no name, or no
     *   application yet).
     */
    @JvmStatic
    fun buildExtras(localFileName: String): Message.Extras? {
        // No file from FileCache makes the whole method return null.
        val file = FileCache.getFileFromDisk(localFileName)
        // time stays null unless a duration was read, so non-media files get a null time string.
        var time: String? = null
        var extras: Message.Extras? = null
        val absolutePath = file?.absolutePath
        // file is never null when this value is used, because extras are built only inside the
        // file != null branch.
        val length = file?.length() ?: -1L

        if (file != null) {
            val application = getApplication()
            // The duration stays 0 when there is no application, the file is not audio or video,
            // or the retriever throws.
            var duration = 0L
            if (application != null) {
                val retriever = MediaMetadataRetriever()
                // runCatching swallows errors from the MIME lookup and the retriever, so a broken
                // media file still yields extras, with duration 0 and no time.
                runCatching {
                    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(file.name),
                    )
                    // The MIME type comes from the file name's extension, not from the content;
                    // for example, "clip.mp4" counts as media when the platform map lists that
                    // extension as video.
                    val isMedia = mimeType?.contains("video") == true || mimeType?.contains("audio") == true
                    if (isMedia) {
                        retriever.setDataSource(application, Uri.fromFile(file))
                        // A missing or non-numeric duration becomes -1 and is reset to 0 below.
                        duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                            ?: -1L
                        if (duration != -1L) {
                            // Example: 125000 ms gives minutes 2 and seconds 5, so time is
                            // "02:05"; 754000 ms gives "12:34". Minutes are not capped, so 6000000
                            // ms gives "100:00".
                            val minutes = duration / 1000 / 60
                            val seconds = duration / 1000 % 60
                            time = (if (minutes < 10L) "0" else "") + minutes + ":" +
                                (if (seconds >= 10L) "" else "0") + seconds
                        } else {
                            duration = 0L
                        }
                    }
                }
                // Release runs in its own runCatching, even after the block above failed, so a
                // failing release cannot throw out of this method.
                runCatching { retriever.release() }
            }

            extras = Message.Extras(absolutePath, localFileName, length, duration, time)
        }
        return extras
    }

    /**
     * Builds the meta of a form message: campaign suggestions, a validation card
     * for visitor fields, or department suggestions.
     */
    @JvmStatic
    fun buildFormMessageMeta(formMessageMeta: FormMessageMeta): Message.Meta? {
        // meta stays null when anything in the block throws; the exception is logged instead of
        // being thrown to the caller.
        var meta: Message.Meta? = null
        runCatching {
            val jsonObject = JsonObject()
            // Every meta carries skippable and form_msg; if there is neither a form field nor a
            // department selection, these two are its only properties.
            jsonObject.addProperty("skippable", formMessageMeta.skippable)
            jsonObject.addProperty("form_msg", true)

            // The form-field branch also needs StringUtils3.isNotNull to pass on the application;
            // otherwise the department branch is tried instead.
            if (formMessageMeta.formField != null && StringUtils3.isNotNull(getApplication())) {
                // getApplication is read a second time here; if it now returns null, !! throws and
                // the runCatching makes the result null.
                val application = getApplication()!!
                val formType = formMessageMeta.formField.type

                // The type is compared ignoring case, so "Campaign" also gets the two yes/no
                // suggestions, each built from a string resource id and its text.
                if (formType.equals("campaign", ignoreCase = true)) {
                    val suggestions = arrayListOf(
                        Message.Meta.a(
                            R.string.livechat_messages_prechatform_conversation_campaign_yes,
                            application.getString(R.string.livechat_messages_prechatform_conversation_campaign_yes),
                        ),
                        Message.Meta.a(
                            R.string.livechat_messages_prechatform_conversation_campaign_no,
                            application.getString(R.string.livechat_messages_prechatform_conversation_campaign_no),
                        ),
                    )
                    jsonObject.add("campaign_suggestions", DataModule.gson.toJsonTree(suggestions))
                } else {
                    val error: String
                    val format: String

                    // visitor_name, visitor_email and visitor_phone map to the formats "name",
                    // "email" and "phoneno" with matching error texts. Any other type gets empty
                    // strings, yet a display_card is still added.
                    when {
                        formType.equals("visitor_name", ignoreCase = true) -> {
                            format = "name"
                            error = application.getString(R.string.livechat_messages_prechatform_traditional_name_error)
                        }
                        formType.equals("visitor_email", ignoreCase = true) -> {
                            format = "email"
                            error = application.getString(R.string.livechat_messages_prechatform_traditional_email_error)
                        }
                        formType.equals("visitor_phone", ignoreCase = true) -> {
                            format = "phoneno"
                            error = application.getString(R.string.livechat_messages_prechatform_traditional_phone_error)
                        }
                        else -> {
                            format = ""
                            error = ""
                        }
                    }

                    val validate = JsonObject()
                    validate.addProperty("format", format)
                    validate.addProperty("error", error)
                    val displayCard = JsonObject()
                    displayCard.add("validate", validate)
                    jsonObject.add("display_card", displayCard)
                }
            } else if (formMessageMeta.departmentSelection != null) {
                // Department suggestions are used only when there is no form field.
                jsonObject.add(
                    "suggestions",
                    DataModule.gson.toJsonTree(DepartmentRepository.filterDepartments(false, null)),
                )
            }
            // Example: a visitor_email field gives {"skippable":…, "form_msg":true,
            // "display_card":{"validate":{"format":"email","error":…}}}, which Gson then maps onto
            // Message.Meta.
            meta = JsonUtil.fromJson(DataModule.gson, jsonObject, Message.Meta::class.java)
        }.exceptionOrNull()?.let { LiveChatUtil.log(it) }
        return meta
    }

    @JvmStatic
    @JvmOverloads
    fun createMessage(
        chat: SalesIQChat?,
        id: String?,
        currentChatTime: Long?,
        sender: String?,
        name: String?,
        sentTime: String? = null,
        messageType: Message.e = Message.e.Text,
        status: Message.d = Message.d.Sending,
        informationMode: Int? = null,
    ): Message? {
        // A null currentChatTime becomes the current time. That one value fills every time field,
        // both as a number and as text.
        val messageTime = currentChatTime ?: TimeUtil.currentTime()
        // The bot flag below is computed from this resolved sender, so a null sender is checked as
        // the anonymous id.
        val annonId = sender ?: LiveChatUtil.getAnnonID()
        return if (chat != null) {
            // The name is passed twice; only the second copy falls back to
            // LiveChatUtil.getVisitorName() when name is null.
            Message(
                chat.convID,
                chat.visitorid,
                chat.chid,
                messageType,
                status,
                messageTime.toString(),
                LiveChatUtil.getString(messageTime),
                informationMode,
                id,
                sentTime,
                messageTime,
                messageTime,
                annonId,
                name,
                name ?: LiveChatUtil.getVisitorName(),
                rchatid = chat.rchatid,
                isBot = LiveChatUtil.isBotSender(annonId),
            )
        } else {
            null
        }
    }

    @JvmStatic
    @JvmOverloads
    fun endChat(
        context: Context?,
        chat: SalesIQChat?,
        messageTime: Long,
        delaySeconds: Long,
    ) {
        // This passes feedbackType 2 and addEndChatInfo true, the same values as the defaults of
        // endChatAfterDelay.
        endChatAfterDelay(context, chat, messageTime, delaySeconds, 2, true)
    }

    /**
     * After [delaySeconds], adds a feedback message to the chat when feedback may be shown
     * and none exists yet, optionally adds an end-chat info message, and asks the chat
     * screen to refresh.
     */
    @JvmStatic
    @JvmOverloads
    fun endChatAfterDelay(
        context: Context?,
        chat: SalesIQChat?,
        messageTime: Long,
        delaySeconds: Long,
        feedbackType: Int? = 2,
        addEndChatInfo: Boolean = true,
    ) {
        // The whole sequence runs in a launched coroutine, so this method returns before the delay
        // starts.
        AppCoroutines.scope.launch {
            // The delay runs while the mutex is held, so calls that wait on the same mutex run one
            // after another. Example: two calls launched together, each with delaySeconds 3,
            // finish after about 3 s and 6 s.
            AppCoroutines.Locks.mutex.withLock {
                // The delay is in seconds, hence the factor of 1000; 0 skips the wait.
                delay(delaySeconds * 1000)

                // The null check comes after the delay, and a null context or chat ends the call
                // without the refresh broadcast.
                if (context == null || chat == null) return@withLock

                // Nothing more is done once the chat already holds a feedback message.
                val hasFeedback = chatFeedbackManager.repository.hasMessageOfType(chat.chid, Message.e.Feedback).data
                // A null result from the lookup also stops here; only a definite false continues.
                // Stopping here skips the end-chat info message and the broadcast as well.
                if (hasFeedback != false) return@withLock

                // Feedback needs feedback or rating to be enabled, a feedbackType of 1 or 2, and
                // chat.status equal to 4. If any of these fail, only the end-chat info and the
                // broadcast follow.
                if ((LiveChatUtil.canShowFeedback() || LiveChatUtil.canShowRating()) &&
                    (feedbackType == 2 || feedbackType == 1) &&
                    chat.status == 4
                ) {
                    // The setting is read with a default of true. When it is true, feedback is
                    // shown even if the chat's feedback was skipped before.
                    val showAfterSkip = MobilistenUtil.c.a().a(SdkSettingKey.ShowFeedbackAfterSkip, true).b() as Boolean?
                    val canShowFeedback = showAfterSkip == true || !chatManager.hasSkippedFeedback(true, chat.chid)

                    if (canShowFeedback) {
                        // The feedback message takes its sender from the latest stored message of
                        // the chat, or from the chat's attender when there is none.
                        val lastMessage = messageSender.fetchLatestMessage(chat.convID, chat.chid, true).data

                        val sender: String?
                        val senderName: String?
                        if (lastMessage != null) {
                            sender = lastMessage.sender
                            senderName = lastMessage.senderName
                        } else {
                            sender = chat.attenderid
                            senderName = chat.attenderName
                        }
                        // An empty sender name also falls back to the attender name, not only a
                        // null one.
                        val displayName = if (senderName.isNullOrEmpty()) chat.attenderName else senderName

                        val feedbackMessage = createMessage(
                            chat,
                            null,
                            messageTime,
                            sender,
                            displayName,
                            null,
                            Message.e.Feedback,
                            Message.d.Sent,
                        )
                        // saveMessage launches its own coroutine, so this save may still be
                        // running when the info message is created and the broadcast is sent.
                        if (feedbackMessage != null) saveMessage(feedbackMessage, true)

                        // The chat UI is updated only when the current activity is a ChatActivity
                        // showing this chat and the SDK's application manager exists.
                        val activity = ActivityHolder.currentActivity
                        if (activity != null &&
                            AppFonts.currentChatId == chat.chid &&
                            activity is ChatActivity &&
                            ZohoLiveChat.getApplicationManager() != null
                        ) {
                            ActivityHolder.handler?.post(ChatUiRunnable(chat, 3))
                        }
                    }
                }

                if (addEndChatInfo) {
                    // The info message is stamped one unit after messageTime, so it is later than
                    // the feedback message, which uses messageTime.
                    val endTime = messageTime + 1L
                    val message = createMessage(
                        chat,
                        null,
                        endTime,
                        LiveChatUtil.getAnnonID(),
                        LiveChatUtil.getVisitorName(),
                        null,
                        Message.e.InfoMessage,
                        Message.d.Sent,
                    )

                    // The info payload uses the EndChat mode value, which getInfoMessageText maps
                    // to the end-chat text.
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("mode", Message.InfoMessage.a.EndChat.value)
                    jsonObject.addProperty("time", endTime)
                    if (message != null) {
                        val infoMessage = JsonUtil.fromJson(DataModule.gson, jsonObject, Message.InfoMessage::class.java)
                        // If Gson yields no info message, nothing is saved, but the broadcast
                        // still goes out.
                        val endChatMessage = if (infoMessage != null) Message.Companion.a(message, infoMessage) else null
                        if (endChatMessage != null) {
                            saveMessage(endChatMessage, true)
                        }
                    }
                }

                // The refresh is sent as a local broadcast with action "receivelivechat", message
                // "refreshchat" and the chat id. It is skipped when there is no application.
                val chatId = chat.chid
                getApplication()?.let { application ->
                    LocalBroadcastManager.getInstance(application)
                        .sendBroadcast(
                            Intent("receivelivechat").apply {
                                putExtra("message", "refreshchat")
                                putExtra("chid", chatId)
                            },
                        )
                }
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun saveMessage(
        message: Message,
        notify: Boolean = false,
    ) {
        // The save is launched and not awaited, so two saves started in a row have no guaranteed
        // order.
        AppCoroutines.scope.launch {
            messageSaver.save(message, notify)
        }
    }

    /**
     * Both nulls passed below sit between title and isSystemMessage in the updater's parameter
     * list and cannot be set through this method.
     */
    @JvmStatic
    fun updateChat(
        conversationId: String?,
        visitorId: String?,
        chatId: String,
        title: String?,
        isSystemMessage: Boolean,
        startTime: Long?,
        initiateSession: Boolean,
    ) {
        AppCoroutines.scope.launch {
            chatUpdater.update(
                conversationId,
                visitorId,
                chatId,
                title,
                null,
                null,
                isSystemMessage,
                startTime,
                initiateSession,
            )
        }
    }

    /**
     * The chat id is replaced in a launched coroutine, with null passed as the third argument.
     */
    @JvmStatic
    fun replaceChatId(previousChatId: String, chatId: String) {
        AppCoroutines.scope.launch {
            chatTransferer.repository.replaceChatId(previousChatId, chatId, null)
        }
    }

    /**
     * The update is launched; a null extras value is passed on unchanged.
     */
    @JvmStatic
    fun updateExtras(chatId: String, messageId: String, extras: Message.Extras?) {
        AppCoroutines.scope.launch {
            extrasUpdater.repository.updateExtras(chatId, messageId, extras)
        }
    }

    /**
     * Unlike most helpers here, this runs on the caller's thread and does not launch a coroutine.
     */
    @JvmStatic
    fun updateMessage(chatId: String, messageId: String, value: Int?) {
        messageDeleter.repository.updateMessage(chatId, messageId, value)
    }

    /** The download progress of a message's file in percent; null when it ended. */
    @JvmStatic
    fun updateProgress(chatId: String, messageId: String, progress: Int?) {
        // This call runs on the caller's thread, with no coroutine.
        chatManager.updateProgress(chatId, messageId, progress)
    }

    /**
     * The status change is launched, so callers cannot tell when it has been stored.
     */
    @JvmStatic
    fun updateMessageStatus(chatId: String, messageId: String, status: Message.d) {
        AppCoroutines.scope.launch {
            messageStatusProvider.repository.updateMessageStatus(chatId, messageId, status)
        }
    }

    /**
     * The result may be null. buildExtras, buildFormMessageMeta and endChatAfterDelay check it,
     * whereas ChatManagerFactory applies !! to the same source.
     */
    fun getApplication(): Application? = MobilistenInitProvider.a.a()
}
