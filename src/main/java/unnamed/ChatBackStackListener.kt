/*
 * After each back-stack change, checks whether the top fragment is the chat screen and stores the
 * result in ChatState.isChatVisible. When it is, it launches ChatVisibleTask in AppScope.scope for
 * the chat id held in ChatState.
 */
package unnamed

import androidx.fragment.app.FragmentManager
import com.zoho.livechat.android.ui.activities.ChatActivity
import kotlinx.coroutines.launch

class ChatBackStackListener(val activity: ChatActivity) : FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        activity.supportFragmentManager.fragments.let {
            // An empty fragment list leaves the visibility flag unchanged.
            if (it.isNotEmpty()) {
                if (it[it.size - 1] is com.zoho.livechat.android.modules.messages.ui.ChatFragment) {
                    ChatState.isChatVisible = true
                    val chatId: String = ChatState.chatId
                    AppScope.scope.launch(block = ChatVisibleTask(chatId, null))
                } else {
                    ChatState.isChatVisible = false
                }
            }
        }
    }
}
