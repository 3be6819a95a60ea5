// Stand-in for the Zoho SalesIQ Mobilisten SDK's conversation store helper (com.zoho.livechat.android.provider.a; the SDK is not served): chats are kept on the device through LiveChatUtil's store.
package com.zoho.livechat.android.provider

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

object a {
    /** Saves [chat] (its current fields) as the stored conversation of its chid; null is skipped. */
    @JvmStatic
    fun syncConversation(chat: SalesIQChat?) {
        if (chat != null) {
            LiveChatUtil.saveChat(chat)
        }
    }
}
