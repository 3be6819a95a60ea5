/*
 * Runs after a chat-clearing operation finishes, whether or not it failed. It always drops the
 * waiting triggered-chat state and refreshes the owning chat screen.
 */
package unnamed

import com.zoho.livechat.android.utils.MobilistenUtil
import net.synovo.um.android.bossrevapp.R

class ConversationClearCallbackSAAS(
    private val owner: com.zoho.livechat.android.modules.messages.ui.ChatFragment
) : Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {
        // A null error together with a pending bot id shows the general failure message.
        if (error == null && ValueChecks.isNotNullOrEmpty(TriggeredChatState.waitingChatDetails?.botId)) {
            MobilistenUtil.d(R.string.mobilisten_general_failure_error, 0)
        }

        // Clearing happens whether or not an error occurred.
        TriggeredChatState.waitingChatDetails = null

        if (ValueChecks.isNotNull(owner.salesIQChat)) {
            owner.refreshChat()
        }
    }
}
