/*
 * Checks whether the fragment's conversation still exists and tells the user with a dialog if it
 * does not. The chat is looked up on the IO dispatcher, by conversation ID first and chat ID
 * second. The strings and dialog are then built back on the caller's context.
 */
package com.zoho.livechat.android.modules.messages.ui

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import unnamed.ActivityFinishOnDismissListener
import unnamed.FinishActivityListener
import unnamed.ValueChecks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun conversationUnavailableLambda(frag: ChatFragment) {
    val chat =
        withContext<SalesIQChat?>(
            Dispatchers.IO
        ) {
            LiveChatUtil.getChatFromConvID(frag.conversationId) ?: LiveChatUtil.getChat(frag.chatId)
        }
    if (ValueChecks.isUnavailable(chat)) {
        val message = frag.getString(net.synovo.um.android.bossrevapp.R.string.mobilisten_conversation_unavailable)
        val closestring = frag.getString(net.synovo.um.android.bossrevapp.R.string.mobilisten_common_okay)
        // Skips hiding the keyboard when the fragment has no view.
        if (ValueChecks.isPresent(frag.getView())) {
            LiveChatUtil.hideKeyboard(frag.getView())
        }
        frag.showTextDialog(
            message,
            closestring,
            FinishActivityListener(frag),
            ActivityFinishOnDismissListener(frag)
        )
    }
}
