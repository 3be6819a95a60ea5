package unnamed

import android.content.DialogInterface
import com.zoho.livechat.android.modules.messages.ui.ChatFragment

/** When the "conversation deleted" dialog closes, the chat screen closes too: its conversation is gone. */
class DeletedConversationDismissAction(private val fragment: ChatFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        fragment.activity?.takeIf { !it.isFinishing }?.finish()
    }
}
