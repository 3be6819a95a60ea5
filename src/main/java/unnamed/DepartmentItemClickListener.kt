/*
 * Handles a department picked from the list: the host's chat takes that department's id and name,
 * is re-synced when needed, and a chat is then started through the host before the optional dialog
 * is dismissed.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.zoho.livechat.android.models.Department
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

class DepartmentItemClickListener(val deptListView:ListView, val host:com.zoho.livechat.android.modules.messages.ui.ChatFragment, val fromTransfer:Boolean, val respondedMessage:Message.RespondedMessage?, val dialog: AlertDialog?) : AdapterView.OnItemClickListener {
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        // The cast assumes the list holds Department items; any other item type throws a
        // ClassCastException here.
        val department = deptListView.getItemAtPosition(position) as Department
        val salesIQChat = host.salesIQChat
        salesIQChat?.setDeptid(department.getId())
        salesIQChat?.setDepartmentName(department.getName())

        // Sync runs for every non-transfer pick, but for a transfer only when the status is 6, and
        // status 6 becomes 5 before syncing.
        if (!fromTransfer || salesIQChat?.getStatus() == 6) {
            if (salesIQChat?.getStatus() == 6) {
                if (salesIQChat != null) {
                    salesIQChat.setStatus(5)
                }
            }
            com.zoho.livechat.android.provider.a.syncConversation(salesIQChat)
        }

        // This runs even when host.salesIQChat is null; the chat and question are then passed as null.
        host.startChat(salesIQChat, salesIQChat?.getQuestion(), LiveChatUtil.getChatConsentConfig(), department.isAvailable(), respondedMessage)
        if (dialog!=null) {
            dialog.dismiss()
        }
    }
}
