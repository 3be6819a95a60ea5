/*
 * Acts on a chat error code for the fragment. Only the invalid-conversation code sets the chat's
 * status to 4 and shows a deleted-conversation dialog, and it hides the keyboard first when
 * StringUtils3.isNotNull accepts the view.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.ui.ChatFragment
import com.zoho.livechat.android.utils.LiveChatUtil
import net.synovo.um.android.bossrevapp.R

class ConversationDeletedRunnable(val errorCode: Int, val fragment: ChatFragment) : Runnable {
    override fun run() {
        var title = ""
        var action = ""
        if(errorCode == ChatErrorCode.INVALID_CONVERSATION_ID.code) {
            title = fragment.getString(R.string.mobilisten_conversation_deleted)
            action = fragment.getString(R.string.mobilisten_common_okay)
            fragment.salesIQChat?.status = 4
        }
        // Any other code leaves both strings empty, so nothing happens.
        if (title.isNotEmpty() && action.isNotEmpty()) {
            if (StringUtils3.isNotNull(fragment.view)) {
                LiveChatUtil.hideKeyboard(fragment.view)
            }
            fragment.showTextDialog(title, action, DeletedConversationConfirmAction(fragment), DeletedConversationDismissAction(fragment))
        }
    }

}
