// Stand-in for the Zoho SalesIQ Mobilisten SDK's chat timer provider (the SDK is not served): ends a chat's end-of-chat timer.
package com.zoho.livechat.android.provider

import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The chats' end-of-chat timers, kept with the chats on the device. */
object ChatTimerProvider {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Ends the end-of-chat timer of the chat [chatId] (its start and end times are cleared and the chat saved), off the caller's thread. */
    @JvmStatic
    fun endChatTimerAsync(chatId: String?) {
        chatId ?: return
        scope.launch {
            val chat = LiveChatUtil.getChat(chatId) ?: return@launch
            chat.timerStartTime = 0L
            chat.timerEndTime = 0L
            LiveChatUtil.saveChat(chat)
        }
    }
}
