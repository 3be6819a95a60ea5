/*
 * A dialog click handler that clears the chat fragment's input and then starts a chat with the
 * chosen department.
 */
package unnamed

import android.content.DialogInterface
import com.zoho.livechat.android.models.Department
import com.zoho.livechat.android.modules.messages.ui.ChatFragment

internal class DepartmentConfirmListener(
    private val chatFragment: ChatFragment,
    private val department: Department
) : DialogInterface.OnClickListener {
    /**
     * The which argument is never read, so every button wired to this does the same.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        chatFragment.clearInput()
        chatFragment.startChatWithDepartment(department)
    }
}
