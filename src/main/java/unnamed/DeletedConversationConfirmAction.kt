package unnamed

import android.content.DialogInterface
import com.zoho.livechat.android.modules.messages.ui.ChatFragment

/** The "conversation deleted" dialog's button: closes the dialog (its dismissal then leaves the chat, see DeletedConversationDismissAction). */
class DeletedConversationConfirmAction(private val fragment: ChatFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
