// Stand-in for the Zoho SalesIQ Mobilisten SDK's debug-info step (the SDK is not served; the tree names it without its package): a coroutine body that reports a chat's debug details; with no chat server here they go to the SDK's log.
package unnamed

import com.zoho.livechat.android.modules.messages.ui.ChatViewModel
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Started as a `suspend CoroutineScope.() -> Unit` block; [completion] is null when it is made for launch. */
class AddDebugInfoCoroutine(
    private val chatViewModel: ChatViewModel,
    private val debugInfo: ConversationParams.DebugInfoData,
    private val completion: Continuation<*>?,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        LiveChatUtil.log("Debug info: ${debugInfo.values}")
        return Unit
    }
}
