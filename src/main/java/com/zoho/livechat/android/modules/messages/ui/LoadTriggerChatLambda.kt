/*
 * Loads the chat stored under a fixed ID into the fragment's salesIQChat, which may leave it null.
 */
package com.zoho.livechat.android.modules.messages.ui

import com.zoho.livechat.android.utils.LiveChatUtil

internal fun loadTriggerChatLambda(fragment: ChatFragment) {
    fragment.salesIQChat = LiveChatUtil.getChat("trigger_temp_chid")
}
