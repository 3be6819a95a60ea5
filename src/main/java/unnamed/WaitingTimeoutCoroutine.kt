/*
 * Five seconds after starting, records that a bot trigger's wait timed out. Debug info with the
 * pending bot's id and name is logged on the app scope, the bot's triggered actions are marked
 * Delayed, and the message field and send button are enabled again.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.ui.ChatFragment
import com.zoho.salesiqembed.android.tracking.UTSUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun waitingTimeoutCoroutine(fragment: ChatFragment){
    // If the caller is cancelled during this wait, nothing below runs.
    delay(5000L)
    val chatViewModel = fragment.chatViewModel

    val debugInfoData = ConversationParams.DebugInfoData(
        hashMapOf(
            "type" to "bot_trigger_waiting_timed_out",
            "bot_id" to ConversationRepositoryHolder.pendingChatDetails?.botId,
            "bot_name" to ConversationRepositoryHolder.pendingChatDetails?.botName
        )
    )

    CoroutineScopes.appScope.launch(
        block = AddDebugInfoCoroutine(chatViewModel, debugInfoData, null) as suspend CoroutineScope.() -> Unit
    )
    ConversationRepositoryHolder.pendingChatDetails?.botId?.let { UTSUtil.updateBotTriggeredActionsList(it, UTSUtil.ActionState.Delayed, UTSUtil.getCustomActions(it)) }
    fragment.chatViewHolder.msgEditText?.isEnabled = true
    fragment.chatViewHolder.sendButton.alpha = 1f
}
