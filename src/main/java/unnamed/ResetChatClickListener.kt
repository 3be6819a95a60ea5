/*
 * Dialog button handler: sets a present chat's status to 7 and clears its question, then syncs the
 * fragment's conversation and closes the dialog.
 */
package unnamed

import android.content.DialogInterface
import com.zoho.livechat.android.models.SalesIQChat

class ResetChatClickListener(val chat: SalesIQChat?, val fragment: com.zoho.livechat.android.modules.messages.ui.ChatFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        chat?.status = 7
        chat?.question = ""
        com.zoho.livechat.android.provider.a.syncConversation(fragment.salesIQChat)
        dialogInterface.dismiss()
    }
}
