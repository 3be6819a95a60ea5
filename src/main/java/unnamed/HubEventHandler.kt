package unnamed

import android.text.TextUtils
import com.obnezo.app.chat.ChatActivity
import io.reactivex.functions.Consumer

/**
 * The hub's deep-link consumer, registered while the hub is resumed. A "conversation" link opens
 * the conversation it names (conversation_id), or the new-chat screen when it names neither a
 * conversation nor a number (msisdn); the chat ad conversion is reported in both cases.
 */
class HubEventHandler(private val viewModel: ConversationListViewModel) : Consumer<DeepLinkResult> {

    override fun accept(result: DeepLinkResult) {
        if ("conversation" != result.deepLink) return
        val conversationId = result.getQueryParameter("conversation_id")
        val otherMemberMsisdn = result.getQueryParameter("msisdn")
        if (!TextUtils.isEmpty(conversationId)) {
            viewModel.activity.startActivity(ChatActivity.createIntent(viewModel.activity, conversationId!!))
        } else if (TextUtils.isEmpty(otherMemberMsisdn)) {
            viewModel.showNewChatFragment()
        }
        viewModel.adController.reportAdConverted(true, "chat")
    }
}
