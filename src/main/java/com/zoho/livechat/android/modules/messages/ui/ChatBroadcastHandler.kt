/*
 * Reacts to one local broadcast aimed at the chat screen: it reads the intent's "message" extra
 * and updates the given ChatFragment's chat record, timers, toolbar and views to match. run()
 * tests the message kinds in a fixed order, and each matching branch ends the handling. Lookups
 * for "refreshchat" run on Dispatchers.IO, and the view changes then happen back on the caller's
 * context. The fragment's salesIQChat, chatId and conversationId are both read and overwritten
 * here, so each step sees what the steps before it stored. "refreshchat" can open the consent
 * dialog built by showTranslationConsentDialog, and "chattimerstart" sends a "refreshchat"
 * broadcast of its own.
 */
package com.zoho.livechat.android.modules.messages.ui

import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.modules.conversations.data.local.WaitingChatDetails
import com.zoho.livechat.android.provider.ChatTimerProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.synovo.um.android.bossrevapp.R
import unnamed.AlertDialogHelper
import unnamed.AppFonts
import unnamed.ButtonTypefaceOnShowListener
import unnamed.ChatDialogClickListener
import unnamed.ThemeUtils
import unnamed.TranslateConsentClickListener
import unnamed.TriggeredChatState
import unnamed.ValueChecks

/**
 * Each instance holds one received intent and the fragment it changes; every branch of run() reads
 * its extras from that single intent.
 */
class ChatBroadcastHandler(
    private val intent: Intent,
    private val chatFragment: ChatFragment
) {

    /**
     * Suspends for the IO lookups and the validation launch, so it must be called from a
     * coroutine. It acts on the fragment directly, so it should run where the fragment's views may
     * be touched.
     */
    suspend fun run() {
        val message = intent.getStringExtra("message")

        if (message != null && message.equals("refreshchat", ignoreCase = true)) {
            val chid = intent.getStringExtra("chid")
            val convId = intent.getStringExtra("conversation_id")
            // The status is captured before any reload, so that the check further down can redraw
            // the whole list only when a reload changed it.
            val oldChatStatus = chatFragment.salesIQChat?.status

            // At least one of the two ids is needed; a broadcast carrying neither is dropped.
            if (!ValueChecks.isNotEmpty(chid) && !ValueChecks.isNotEmpty(convId)) return

            // The chat is reloaded by its id when it is the open chat or a temporary chat still waiting for its id
            val canLoadByChatId =
                if (ValueChecks.isNotEmpty(chatFragment.chatId) && chatFragment.chatId == chid) {
                    true
                } else {
                    // A chat that is still temporary is adopted only while the fragment has no
                    // chatId yet and no form context has started. For example, chatId null,
                    // current chid "temp_chid" and chid "c1" in the broadcast mean that chat c1 is
                    // loaded into this screen.
                    chatFragment.chatId == null &&
                        (chatFragment.salesIQChat?.chid.equals("temp_chid", ignoreCase = true) ||
                            chatFragment.salesIQChat?.chid.equals("trigger_temp_chid", ignoreCase = true)) &&
                        !LiveChatUtil.isFormContextStarted()
                }
            // Broadcasts carrying "sentmail" skip this reload; their branch below calls
            // refreshChat instead.
            if (canLoadByChatId && !intent.hasExtra("sentmail")) {
                // The let keeps the existing salesIQChat when the lookup returns null. The current
                // chat id is still set to chid either way.
                withContext(Dispatchers.IO) { LiveChatUtil.getChat(chid) }?.let { chat ->
                    chatFragment.salesIQChat = chat
                }
                LiveChatUtil.setCurrentChatID(chid)
                if (ValueChecks.isNotEmpty(chatFragment.salesIQChat) &&
                    ValueChecks.isNotEmpty(chatFragment.salesIQChat?.chid)
                ) {
                    // chatId comes from the loaded chat's own chid, so a temporary chat now
                    // matches the chid checks that follow.
                    chatFragment.chatId = chatFragment.salesIQChat?.chid
                }
            }

            // This is a second route that matches by conversation id, taken when the fragment's
            // conversationId or the current chat's convID (compared ignoring case) equals the
            // broadcast's id. It covers a screen that knows its conversation but not yet its chid.
            if (!convId.isNullOrEmpty() &&
                (ValueChecks.isNotEmpty(chatFragment.conversationId) && chatFragment.conversationId == convId ||
                    ValueChecks.isNotEmpty(chatFragment.salesIQChat) &&
                    chatFragment.salesIQChat?.convID.equals(convId, ignoreCase = true))
            ) {
                withContext(Dispatchers.IO) { LiveChatUtil.getChatFromConvID(convId) }?.let { chat ->
                    chatFragment.salesIQChat = chat
                }
                if (ValueChecks.isNotEmpty(chatFragment.salesIQChat) &&
                    ValueChecks.isNotEmpty(chatFragment.salesIQChat?.chid)
                ) {
                    chatFragment.chatId = chatFragment.salesIQChat?.chid
                }
            }

            // Once one of the steps above has made the chids agree, the chat is read again and the
            // title is refreshed from it.
            if (ValueChecks.isNotEmpty(chatFragment.salesIQChat) &&
                chid.equals(chatFragment.salesIQChat?.chid, ignoreCase = true)
            ) {
                withContext(Dispatchers.IO) { LiveChatUtil.getChat(chid) }?.let { chat ->
                    chatFragment.salesIQChat = chat
                }
                chatFragment.updateTitle()
            }

            if (ValueChecks.isNotEmpty(chatFragment.salesIQChat)) {
                // The view model and the adapter both receive the latest chat so that they stay in
                // step with salesIQChat.
                chatFragment.chatViewModel.updateChat(
                    chatFragment.salesIQChat!!.convID,
                    chatFragment.salesIQChat!!.chid
                )
                chatFragment.messageAdapter?.salesIQChat =
                    chatFragment.salesIQChat
                // A full redraw runs only on a status change, which is compared against the value
                // captured before any reload.
                if (oldChatStatus != chatFragment.salesIQChat?.status) {
                    chatFragment.messageAdapter?.notifyDataSetChanged()
                }
            }

            // Events for the chat on screen are handled here, and this block always returns,
            // whichever extra it acted on.
            if (ValueChecks.isNotEmpty(chatFragment.salesIQChat) &&
                chid.equals(chatFragment.salesIQChat?.chid, ignoreCase = true)
            ) {
                // Ending the chat hides the end-timer layout, cancels all three timers, closes the
                // keyboard, redraws and scrolls the list to its first position.
                if (intent.hasExtra("endchat")) {
                    chatFragment.chatViewHolder.chatEndTimerLayout.visibility = View.GONE
                    chatFragment.waitingTimer?.cancel()
                    chatFragment.chatTimer?.cancel()
                    chatFragment.queueTimer?.cancel()
                    LiveChatUtil.hideKeyboard(chatFragment.chatViewHolder.messageEditText)
                    chatFragment.updateChatView()
                    chatFragment.messageAdapter?.notifyDataSetChanged()
                    if (ValueChecks.isNotEmpty(chatFragment.messageAdapter)) {
                        chatFragment.layoutManager?.scrollToPosition(0)
                    }
                } else if (intent.hasExtra("sentmail")) {
                    // The boolean value of "sentmail" picks the success or the failure toast; both
                    // cases then refresh the chat.
                    if (intent.getBooleanExtra("sentmail", false)) {
                        Toast.makeText(
                            chatFragment.context,
                            R.string.livechat_messages_email_success,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            chatFragment.context,
                            R.string.livechat_messages_email_failure,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    chatFragment.refreshChat()
                } else if (intent.hasExtra("StartWaitingTimer")) {
                    // The waiting timer starts only when both the chat's start time and the embed
                    // waiting time are above zero. Otherwise the queue layout is hidden and its
                    // timer is cancelled, but only if the chat cannot show a queue.
                    chatFragment.salesIQChat?.let { chat ->
                        if (chat.waitingTimerStartTime > 0L && LiveChatUtil.getEmbedWaitingTime() > 0L) {
                            chatFragment.startWaitingTimer(
                                chat.waitingTimerStartTime,
                                LiveChatUtil.getEmbedWaitingTime()
                            )
                        } else if (!chat.canShowQueue()) {
                            chatFragment.chatViewHolder.queueLayout.visibility = View.GONE
                            chatFragment.queueTimer?.cancel()
                        }
                    }
                    chatFragment.updateChatView()
                } else if (!intent.hasExtra("EndWaitingTimer") && !intent.hasExtra("show_connected_to_banner")) {
                    chatFragment.updateChatView()
                } else {
                    // This branch is reached when "EndWaitingTimer", "show_connected_to_banner" or
                    // both are present. The banner is shown only when an attender name is
                    // supplied.
                    if (intent.hasExtra("EndWaitingTimer")) {
                        chatFragment.waitingTimer?.cancel()
                    }
                    chatFragment.updateChatView()
                    if (intent.hasExtra("show_connected_to_banner") &&
                        ValueChecks.isNotEmpty(intent.getStringExtra("attender_name"))
                    ) {
                        chatFragment.showConnectedToBanner(true, intent.getStringExtra("attender_name"))
                    }
                }

                // The consent dialog can follow any of the branches above, using the language
                // passed in "lang".
                if (intent.getBooleanExtra("istranslated", false)) {
                    showTranslationConsentDialog(intent.getStringExtra("lang"))
                }
                return
            }

            // When the broadcast is not for the chat on screen, only an "offlinecase" broadcast
            // reloads the chat and redraws the view.
            if (intent.hasExtra("offlinecase")) {
                chatFragment.salesIQChat = LiveChatUtil.getChat(chid)
                chatFragment.updateChatView()
            }
            return
        }

        // A refresh of the chat list refreshes both this chat and the connection status.
        if (ValueChecks.isNotEmpty(message) && message.equals("refreshchatlist", ignoreCase = true)) {
            chatFragment.refreshChat()
            chatFragment.refreshConnectionStatus()
            return
        }

        if (message.equals("appstatus", ignoreCase = true)) {
            chatFragment.handleAppStatusChange()
            return
        }

        // Unlike the other messages, this one is compared with case sensitivity.
        if (message == "triggered_chat") {
            val botID = intent.getStringExtra("bot_id")
            val botName = intent.getStringExtra("bot_name")
            val hasToWait = intent.getBooleanExtra("has_to_wait", false)
            val isIntelligentTrigger = intent.getBooleanExtra("is_intelligent_trigger", false)

            LiveChatUtil.log(
                "AnnonId 1 ChatFragment received " + botID + " " + TriggeredChatState.waitingChatDetails + " " + hasToWait
            )

            // The details are stored so that a later broadcast can finish this wait. For example,
            // a first broadcast with bot_id "b1" and has_to_wait true stores b1; a second one with
            // bot_id "b1" and has_to_wait false then loads the chat and re-enables input, while
            // one with "b2" and no intelligent trigger is ignored.
            if (hasToWait) {
                TriggeredChatState.waitingChatDetails = WaitingChatDetails(botID, botName, isIntelligentTrigger)
                chatFragment.waitForTriggeredChat()
            } else {
                val mustParse = intent.getBooleanExtra(
                    "must_force_load_triggered_chat",
                    false
                )
                // A forced load skips the bot-id check and keeps the stored waiting details, the
                // job and the input state as they are.
                if (mustParse) {
                    chatFragment.loadTriggeredChat()
                } else if (TriggeredChatState.waitingChatDetails?.botId == botID || isIntelligentTrigger) {
                    TriggeredChatState.waitingChatDetails = null
                    chatFragment.loadTriggeredChat()
                    chatFragment.triggeredChatJob?.cancel(null)
                    chatFragment.chatViewHolder.messageEditText?.isEnabled = true
                    chatFragment.chatViewHolder.sendButton.alpha = 1.0f
                }
            }
            return
        }

        if (message.equals(
                "validate_conversation_for_deletion",
                ignoreCase = true
            )
        ) {
            // Validation is launched in the fragment's lifecycleScope, so run() returns without
            // waiting for it to finish.
            chatFragment.lifecycleScope.launch {
                chatFragment.validateConversationForDeletion()
            }
            return
        }

        // Closed chats ignore the remaining events
        if (chatFragment.salesIQChat?.status == 4) return

        // Any error from finishing the activity is logged and does not propagate.
        if (message.equals("closeui", ignoreCase = true)) {
            try {
                chatFragment.activity?.finish()
            } catch (e: Throwable) {
                LiveChatUtil.log(e)
            }
        } else if (message.equals(
                "checkandshareScreenshot",
                ignoreCase = true
            )
        ) {
            chatFragment.checkAndShareScreenshot()
        } else if (message.equals("setTitle", ignoreCase = true)) {
            chatFragment.updateTitle()
        } else if (message.equals("chattimerstart", ignoreCase = true)) {
            // Both timer values arrive as strings and are converted through ValueChecks before the
            // end timer starts.
            val endtimerstart = intent.getStringExtra("endtimerstart")
            val endtimertime = intent.getStringExtra("endtimertime")

            val endtimerstartTis = ValueChecks.toLong(endtimerstart)
            val endtimertimeString = ValueChecks.toInt(endtimertime)

            val chid = intent.getStringExtra("chid")

            chatFragment.startChatEndTimer(endtimerstartTis, endtimertimeString)

            // After the timer starts, a "refreshchat" broadcast with the same chid is sent on
            // "receivelivechat", so the refresh path runs again. It is sent only when an
            // application instance is available.
            val refreshIntent = Intent("receivelivechat")
            refreshIntent.putExtra("message", "refreshchat")
            refreshIntent.putExtra("chid", chid)
            ZohoLiveChat.getApplicationManager()?.application?.let {
                LocalBroadcastManager.getInstance(it).
                sendBroadcast(refreshIntent)
            }
        } else if (message.equals("endchattimer", ignoreCase = true)) {
            // Because && binds tighter than ||, the event matches either on chat_id against chatId
            // or on acknowledgement_key against conversationId.
            if (chatFragment.chatId != null &&
                chatFragment.chatId == intent.getStringExtra("chat_id") ||
                chatFragment.conversationId != null &&
                chatFragment.conversationId == intent.getStringExtra("acknowledgement_key")
            ) {
                chatFragment.chatViewHolder.chatEndTimerLayout.setVisibility(View.GONE)
                chatFragment.chatTimer?.cancel()
                if (!chatFragment.chatId.isNullOrEmpty() &&
                    chatFragment.chatId == intent.getStringExtra("chat_id")
                ) {
                    // The chat is looked up by the id that matched: the chat id when it equals
                    // chat_id, and otherwise the acknowledgement key as a conversation id.
                    chatFragment.salesIQChat = LiveChatUtil.getChat(chatFragment.chatId)
                } else {
                    chatFragment.salesIQChat = LiveChatUtil.getChatFromConvID(intent.getStringExtra("acknowledgement_key"))
                }
                val fragment = chatFragment
                // The chat found above is read once more by its chid on the IO dispatcher, before
                // the timer is ended asynchronously and the screen is refreshed.
                fragment.salesIQChat = withContext(Dispatchers.IO) {
                    LiveChatUtil.getChat(fragment.salesIQChat?.chid)
                }
                chatFragment.salesIQChat?.let { chat ->
                    ChatTimerProvider.endChatTimerAsync(chat.chid)
                }
                chatFragment.refreshChat()
            }
        } else if (message.equals("ontyping", ignoreCase = true)) {
            val rchatid = intent.getStringExtra("chid")
            val typing = intent.getBooleanExtra("typing", false)
            if (ValueChecks.isNotEmpty(chatFragment.salesIQChat)) {
                // Typing events are matched against the chat's rchatid, not its chid.
                val isCurrentChat = rchatid != null &&
                    rchatid.equals(chatFragment.salesIQChat?.rchatid, ignoreCase = true)
                // Typing is not shown for closed (4) or queued (3) chats
                if (isCurrentChat && typing &&
                    chatFragment.salesIQChat?.status != 4 &&
                    chatFragment.salesIQChat?.status != 3
                ) {
                    // Returning here keeps the "typing" subtitle on screen; any other case falls
                    // through and clears the subtitle, for example a typing=false event or one for
                    // another chat.
                    chatFragment.toolbar?.let { toolbar ->
                        toolbar.setSubtitle(
                            R.string.livechat_messages_operator_typing
                        )
                    }
                    return
                }
            }
            chatFragment.toolbar?.setSubtitle(null)
        } else if (message.equals("onInvalidOperation", ignoreCase = true)) {
            // The toast uses the application context, so it is skipped if no application manager
            // is available.
            Toast.makeText(
                ZohoLiveChat.getApplicationManager()?.application,
                R.string.livechat_messages_alert_chatreqfailure,
                Toast.LENGTH_SHORT
            ).show()
            chatFragment.refreshChat()
        } else if (message.equals("wmsconnect", ignoreCase = true)) {
            // On reconnection the reconnecting state is cleared, the subtitle is reset and the
            // chat is refreshed before messages are synced.
            chatFragment.setReconnectingState(false)
            chatFragment.onWmsConnected()
            chatFragment.actionBar?.setSubtitle(null)
            chatFragment.refreshChat()
            // With the network available, messages are fetched as a reconnection sync when the
            // chat has a visitor id or status 7, and only status 7 asks for the initial
            // conversation. The messages already held are then submitted again to the list.
            if (AppFonts.isNetworkAvailable()) {
                chatFragment.chatViewHolder.noNetworkLayout.visibility = View.GONE
                chatFragment.salesIQChat?.let { currentChat ->
                    if (ValueChecks.isNotEmpty(currentChat.visitorid) ||
                        currentChat.status == 7
                    ) {
                        chatFragment.chatViewModel.fetchMessages(
                            currentChat.convID,
                            currentChat.visitorid,
                            currentChat.chid,
                            currentChat.rchatid,
                            fetchInitialConversation = chatFragment.salesIQChat?.status == 7,
                            fetchPostChatData = true,
                            syncType = ChatViewModel.SyncType.Reconnection
                        )
                    }
                }
                chatFragment.chatViewModel.messages.value?.let { chatFragment.submitMessages(it) }
            } else {
                chatFragment.chatViewHolder.noNetworkLayout.visibility = View.VISIBLE
            }
        } else if (message.equals("networkstatus", ignoreCase = true)) {
            // This is the same sync as on reconnection, but it is preceded only by a refresh of
            // the connection status.
            chatFragment.refreshConnectionStatus()
            if (AppFonts.isNetworkAvailable()) {
                chatFragment.chatViewHolder.noNetworkLayout.visibility = View.GONE
                chatFragment.salesIQChat?.let { currentChat ->
                    if (ValueChecks.isNotEmpty(currentChat.visitorid) ||
                        currentChat.status == 7
                    ) {
                        chatFragment.chatViewModel.fetchMessages(
                            currentChat.convID,
                            currentChat.visitorid,
                            currentChat.chid,
                            currentChat.rchatid,
                            fetchInitialConversation = chatFragment.salesIQChat?.status == 7,
                            fetchPostChatData = true,
                            syncType = ChatViewModel.SyncType.Reconnection
                        )
                    }
                }
                chatFragment.chatViewModel.messages.value?.let { chatFragment.submitMessages(it) }
            } else {
                chatFragment.chatViewHolder.noNetworkLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Every builder call is null-safe, so with no attached activity no dialog is built or shown.
     */
    private fun showTranslationConsentDialog(language: String?) {
        val builder = chatFragment.activity?.let { AlertDialogHelper.createBuilder(it) }
        val layoutInflater = chatFragment.activity?.layoutInflater
        val view = layoutInflater?.inflate(R.layout.siq_dialog_textview, null)
        builder?.setView(view)
        builder?.setTitle(chatFragment.getString(R.string.livechat_gdpr_googletranslate_concent_title))

        val textView = view?.findViewById<TextView>(R.id.siq_dialog_textview)
        textView?.typeface = AppFonts.regularFont
        textView?.movementMethod = LinkMovementMethod.getInstance()

        val consentText = chatFragment.getString(R.string.livechat_gdpr_googletranslate_concent)
        val learnMoreText = chatFragment.getString(R.string.livechat_gdpr_learnmore)
        val policyUrl: String = LiveChatUtil.getGoogleTranslateConsentPolicyUrl()
        // Without a policy URL the consent text is shown with no link.
        if (TextUtils.isEmpty(policyUrl)) {
            textView?.text = consentText
        } else {
            // The "learn more" part after the consent text links to the policy
            val spannable = SpannableString(consentText + ' ' + learnMoreText)
            // The span starts one past the consent text so that the joining space is excluded. For
            // example, "Allow?" (length 6) plus "Learn more" links characters 7 to 17.
            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        chatFragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl)))
                    }
                },
                consentText.length + 1,
                spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(ThemeUtils.getAccentColor(chatFragment.activity)),
                consentText.length + 1,
                spannable.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            textView?.text = spannable
        }

        builder?.setPositiveButton(
            R.string.livechat_gdpr_chatconsent_accept,
            TranslateConsentClickListener(chatFragment, language)
        )
        // With config value 2 the dialog cannot be cancelled and gets a decline button; in every
        // other case only the accept button is added.
        if (LiveChatUtil.getGoogleTranslateConsentConfig() == 2) {
            builder?.setCancelable(false)
            builder?.setNegativeButton(
                R.string.livechat_gdpr_chatconsent_decline,
                ChatDialogClickListener(chatFragment, language)
            )
        }

        val dialog = builder?.create()
        if (dialog != null) {
            // Touching outside never dismisses the dialog, and the listener styles the buttons
            // once the dialog is shown.
            dialog.setOnShowListener(ButtonTypefaceOnShowListener(dialog, chatFragment))
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }
}
