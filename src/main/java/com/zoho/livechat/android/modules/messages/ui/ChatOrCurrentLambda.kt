/*
 * Prefers the chat found by the fragment's chatId and falls back to the fragment's own salesIQChat
 * when that lookup is null.
 */
package com.zoho.livechat.android.modules.messages.ui

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

internal fun chatOrCurrentLambda(fragment: ChatFragment): SalesIQChat? {
    val chatId = fragment.chatId
    return LiveChatUtil.getChat(chatId)
        ?: fragment.salesIQChat
}
