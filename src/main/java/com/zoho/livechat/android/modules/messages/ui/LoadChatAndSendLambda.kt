/*
 * Resolves the chat and, when it qualifies, loads its messages from the bottom and marks it
 * loaded.
 */
package com.zoho.livechat.android.modules.messages.ui

import com.zoho.livechat.android.utils.LiveChatUtil
import unnamed.ValueChecks

private suspend fun ChatFragment.loadChatAndSend(convId: String?, chatId: String?) {
        // The conversation ID wins when present; otherwise the chat ID is used.
        salesIQChat = if (ValueChecks.isNotNullOrEmpty(convId)) {
            LiveChatUtil.getChatFromConvID(convId)
        } else {
            LiveChatUtil.getChat(chatId)
        }
        val chat = salesIQChat
        // Chats without a visitor ID still load when status is 7, which is also passed as true in
        // the seventh argument.
        if (ValueChecks.isNotNullOrEmpty(chat?.visitorid) || chat?.status == 7) {
            chatViewModel.loadMessages(
                chat?.convID,
                chat?.visitorid,
                chat!!.chid,
                chat?.rchatid,
                null,
                null,
                chat?.status == 7,
                true,
                ChatViewModel.Direction.Bottom
            )
            chatLoaded = true
        }
    }
