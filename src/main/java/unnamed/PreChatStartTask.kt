/*
 * Decides what the chat activity shows once it is ready, and may seed a new conversation with its
 * opening messages. Without startChat it goes straight to a ChatFragment. Otherwise it reads the
 * chat and session form configs held in ChatJobManager, together with the activity's current chat
 * (i) and question (h). With neither config loaded and no session active, it may only sync the
 * form configuration and show no fragment. A session config, a missing or non-general chat config,
 * or an active session leads to a ChatFragment after optional message seeding. A general chat
 * config leads to PreChatFormFragment or ChatFragment.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.google.gson.JsonObject
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.ui.ChatFragment
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import net.synovo.um.android.bossrevapp.R
import java.util.UUID
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Runnable carrying the target activity, the startChat switch and the Bundle handed to whichever
 * fragment it shows.
 */
class PreChatStartTask(
    private val activity: ChatActivity,
    private val startChat: Boolean,
    private val bundle: Bundle
) : Runnable {

    /**
     * Every path except the configuration-sync path hides activity.b and then shows exactly one
     * fragment through activity.p.
     */
    override fun run() {
        if (!startChat) {
            activity.b.setVisibility(View.GONE)
            activity.p(bundle, ChatFragment())
        } else {
            val chatConfig = ChatJobManager.chatConfig
            val sessionConfig = ChatJobManager.sessionConfig
            // Inverted so it can relax the status-4 test below: with conversations disabled, a
            // status-4 chat can still reach the sync path.
            val conversationsDisabled = !LiveChatUtil.isConversationEnabled()
            val chatClosed: Boolean
            val chatEnded: Boolean
            // With no current chat both flags stay false, so a fresh activity can take the sync
            // path.
            val currentChat = activity.i
            if (currentChat != null) {
                chatClosed = currentChat.getStatus() == 4
                chatEnded = activity.i.getStatus() == 2
            } else {
                chatClosed = false
                chatEnded = false
            }
            // First path, which needs no config loaded and no active session. It also needs a chat
            // not at status 2, and not at status 4 unless conversations are disabled. It starts a
            // configuration sync and shows nothing. Example: no chat, both configs null and the
            // session inactive lands here.
            if (!chatEnded && (!chatClosed || conversationsDisabled) && chatConfig == null && sessionConfig == null && !ChatJobManager.sessionActive) {
                LiveChatUtil.syncFormConfiguration(activity)
            } else if (activity.i != null && !LiveChatUtil.isStartChatEnabled() || chatConfig == null || !"general".equals(
                    chatConfig.formType,
                    ignoreCase = true
                ) || ChatJobManager.sessionActive
            ) {
                // Second path. Because && binds tighter than ||, it is reached when a chat exists
                // while start chat is off, or chatConfig is null, or its formType is not "general"
                // (case ignored), or a session is active. Seeding happens only while start chat is
                // enabled.
                if (LiveChatUtil.isStartChatEnabled()) {
                    // A placeholder chat gets a random UUID, the literal "temp_chid" and status 1,
                    // so the steps below always have a chat to work on.
                    if (activity.i == null) {
                        val chatId = UUID.randomUUID().toString()
                        activity.i = SalesIQChat(
                            chatId,
                            "temp_chid",
                            null,
                            TimeUtil.currentTime(),
                            1
                        )
                    }
                    // activity.h may be null; it becomes the text of the question message below.
                    activity.i.setQuestion(activity.h)
                    // Computed before sessionActive is cleared; a single department in either
                    // config counts.
                    val singleDepartment =
                        LiveChatUtil.hasOnlySingleDepartment(sessionConfig) || LiveChatUtil.hasOnlySingleDepartment(chatConfig)
                    if (ChatJobManager.sessionActive || singleDepartment) {
                        ChatJobManager.sessionActive = false
                        LiveChatUtil.applyDepartmentToChat(activity.i)
                    }
                    val gdprRequired: Boolean = LiveChatUtil.requireChatGDPRConsent()
                    // Messages are seeded only when several departments are possible and no GDPR
                    // consent is required.
                    if (!singleDepartment && !gdprRequired) {
                        // One timestamp T orders the seeded messages: question at T, introduction
                        // at T+1 and, on the chat-config branch, the inline form at T+2. They stay
                        // distinct even within one clock tick.
                        val questionTime = TimeUtil.currentTime()
                        com.zoho.livechat.android.provider.a.syncConversation(activity.i)
                        val chat = activity.i
                        val question = AppContainer.createMessage(
                            chat,
                            chat.getQuestion(),
                            questionTime,
                            LiveChatUtil.getAnnonID(),
                            LiveChatUtil.getVisitorName(),
                            null,
                            Message.e.Question,
                            Message.d.Sent
                        )
                        val introTime = questionTime + 1L
                        if (question != null) {
                            // runBlocking stores the question before the introduction messages are
                            // built; a null createMessage result is skipped.
                            CoroutineLauncher.runBlocking(
                                EmptyCoroutineContext,
                                SaveMessageCoroutine(question, null)
                            )
                        }
                        // Only the chat-config branch reassigns and uses this id; the session
                        // branch computes its own senderId.
                        var introductionSenderId = "form_sender"
                        // The session config takes precedence when both configs are present.
                        if (sessionConfig != null) {
                            LiveChatUtil.setFormContextStarted()
                            var name: String?
                            val isBot: Boolean
                            var attenderId: String? = null
                            // Only a status-5 chat supplies the attender name, bot flag and
                            // attender id; any other status uses config values and a non-bot
                            // sender.
                            if (activity.i.getStatus() == 5) {
                                name = activity.i.getAttenderName()
                                isBot = activity.i.isBotAttender()
                                attenderId = activity.i.getAttenderid()
                            } else {
                                name = null
                                isBot = false
                            }
                            // A blank attender id counts as missing; this trim strips every char
                            // up to ' '.
                            val senderId =
                                if (attenderId != null && attenderId.trim { it <= ' ' }.isNotEmpty()) attenderId else "form_sender"
                            // Name order: attender name, then sessionConfig.attenderName, then the
                            // string resource.
                            if (name == null || name.trim { it <= ' ' }.isEmpty()) {
                                name = sessionConfig.attenderName
                            }
                            // Name order: attender name, then sessionConfig.attenderName, then the
                            // string resource.
                            val introductionSender =
                                if (name != null && name.trim { it <= ' ' }.isNotEmpty()) name else activity.getString(
                                    R.string.livechat_messages_prechatform_introduction_name
                                )
                            var introMessage = AppContainer.createMessage(
                                activity.i,
                                sessionConfig.title,
                                introTime,
                                senderId,
                                introductionSender,
                                null,
                                Message.e.Text,
                                Message.d.Sent,
                                sessionConfig.titleResId
                            )
                            // Form-field meta is built only when the session config has
                            // formFields; a null meta leaves the message unchanged.
                            val meta = sessionConfig.formFields?.let { AppContainer.buildFormMessageMeta(it) }
                            if (introMessage != null) {
                                introMessage = Message.setBotAttender(introMessage, isBot)
                            }
                            if (introMessage != null && meta != null) {
                                introMessage = Message.addMeta(introMessage, meta)
                            }
                            if (introMessage != null) {
                                // On this branch only the introduction is stored; no inline form
                                // message is created.
                                AppContainer.saveMessage(introMessage, true)
                            }
                        } else if (chatConfig != null) {
                            // The chat-config branch builds a greeting and an inline form message,
                            // then sends them as one batch.
                            LiveChatUtil.setFormContextStarted()
                            var name: String?
                            val isBot: Boolean
                            val attenderId: String?
                            if (activity.i.getStatus() == 5) {
                                name = activity.i.getAttenderName()
                                isBot = activity.i.isBotAttender()
                                attenderId = activity.i.getAttenderid()
                            } else {
                                name = null
                                attenderId = null
                                isBot = false
                            }
                            // Uses the same status-5 rule; a non-blank attender id replaces
                            // "form_sender" for both messages.
                            if (attenderId != null && attenderId.trim { it <= ' ' }.isNotEmpty()) {
                                introductionSenderId = attenderId
                            }
                            // Blank values fall through from attender name to
                            // chatConfig.displayName to the string resource.
                            if (name == null || name.trim { it <= ' ' }.isEmpty()) {
                                name = chatConfig.displayName
                            }
                            if (name == null || name.trim { it <= ' ' }.isEmpty()) {
                                name = activity.getString(R.string.livechat_messages_prechatform_introduction_name)
                            }
                            // Meta {"hide_input": true} becomes a Message.Meta via Gson and is
                            // attached only to the inline form message.
                            val metaJson = JsonObject()
                            metaJson.addProperty("hide_input", true)
                            val meta = JsonUtil.fromJson(
                                GsonProvider.gson,
                                metaJson,
                                Message.Meta::class.java
                            ) as Message.Meta?
                            val introductionMessage = AppContainer.createMessage(
                                activity.i,
                                if (chatConfig.title.trim { it <= ' ' }.isEmpty()) activity.getString(
                                    R.string.livechat_messages_prechatform_introduction_greeting_message
                                ) else chatConfig.title,
                                introTime,
                                introductionSenderId,
                                name,
                                null,
                                Message.e.Text,
                                Message.d.Sent,
                                R.string.livechat_messages_prechatform_introduction_greeting_message
                            )
                            // The greeting uses chatConfig.title unless it trims to empty: a title
                            // of "  " falls back to the greeting string resource.
                            val greetingMessage =
                                if (introductionMessage != null) Message.setBotAttender(introductionMessage, isBot) else introductionMessage
                            // The greeting entry is added even if createMessage returned null; the
                            // inline form is added only when created.
                            val messageList = ArrayList<Message?>()
                            messageList.add(greetingMessage)
                            var inlineFormMessage = AppContainer.createMessage(
                                activity.i,
                                activity.getString(R.string.livechat_messages_prechatform_inline_message),
                                introTime + 1L,
                                introductionSenderId,
                                name,
                                null,
                                Message.e.InlineForm,
                                Message.d.Sent,
                                R.string.livechat_messages_prechatform_inline_message
                            )
                            if (inlineFormMessage != null && meta != null) {
                                inlineFormMessage = Message.addMeta(inlineFormMessage, meta)
                            }
                            if (inlineFormMessage != null) {
                                messageList.add(inlineFormMessage)
                            }
                            if (messageList.isNotEmpty()) {
                                // The batch is launched in AppScope.scope and not awaited, unlike
                                // the blocking question save.
                                CoroutineLauncher.launch(
                                    AppScope.scope,
                                    null,
                                    0,
                                    MessageSendCoroutine(3L, messageList, null),
                                    3,
                                    null
                                )
                            }
                        }
                    }
                    // Reached whether or not messages were seeded, provided start chat was enabled
                    // on entry.
                    LiveChatUtil.setStartChatDisabled()
                }
                activity.b.setVisibility(View.GONE)
                activity.p(bundle, ChatFragment())
            } else {
                // Third path: chatConfig is non-null with formType "general" and no session is
                // active.
                val hasOnlySingleDepartment = LiveChatUtil.hasOnlySingleDepartment(chatConfig)
                // A placeholder chat is created only when no chat exists, there is a single
                // department, no GDPR consent is required and start chat is enabled.
                if (activity.i == null && hasOnlySingleDepartment && !LiveChatUtil.requireChatGDPRConsent() && LiveChatUtil.isStartChatEnabled()) {
                    val chatId = UUID.randomUUID().toString()
                    activity.i = SalesIQChat(
                        chatId,
                        "temp_chid",
                        null,
                        TimeUtil.currentTime(),
                        1
                    )
                    val chat = activity.i
                    val question = activity.h
                    // Without a question nothing is synced or saved; only the placeholder chat
                    // remains.
                    if (question != null) {
                        chat.setQuestion(question)
                        com.zoho.livechat.android.provider.a.syncConversation(activity.i)
                        val current = activity.i
                        // Unlike the second path, this question is created as Sending, saved with
                        // false, and followed by no introduction.
                        val questionMessage = AppContainer.createMessage(
                            current,
                            current.getQuestion(),
                            TimeUtil.currentTime(),
                            LiveChatUtil.getAnnonID(),
                            LiveChatUtil.getVisitorName(),
                            null,
                            Message.e.Question,
                            Message.d.Sending
                        )
                        if (questionMessage != null) {
                            AppContainer.saveMessage(questionMessage, false)
                        }
                    }
                }
                activity.b.setVisibility(View.GONE)
                // The form shows only for multiple departments when the intent has neither extra.
                // Example: two departments and no extras gives PreChatFormFragment.
                if (!hasOnlySingleDepartment && !activity.intent.hasExtra("is_intelligent_trigger") && !activity.intent.hasExtra(
                        "can_skip_pre_chat_form"
                    )
                ) {
                    activity.p(bundle, PreChatFormFragment())
                } else {
                    // The department is applied even to a chat that existed before this run.
                    if (hasOnlySingleDepartment) {
                        ChatJobManager.sessionActive = false
                        val chat = activity.i
                        if (chat != null) {
                            LiveChatUtil.applyDepartmentToChat(chat)
                            // Synced only when a question is set.
                            if (activity.h != null) {
                                com.zoho.livechat.android.provider.a.syncConversation(activity.i)
                            }
                        }
                    }
                    activity.p(bundle, ChatFragment())
                }
            }
        }
    }
}
