/*
 * When the dialog is cancelled, puts draftText back into the chat's message field, moves the
 * cursor to its end and calls updateSendButton(false).
 */
package unnamed

import android.content.DialogInterface
import com.zoho.livechat.android.modules.messages.ui.ChatFragment

class RestoreTextOnCancel(val fragment: ChatFragment, val draftText: String) : DialogInterface.OnCancelListener{
    override fun onCancel(dialog: DialogInterface?) {
        fragment.chatViewHolder.msgEditText.setText(draftText)
        fragment.chatViewHolder.msgEditText.setSelection(fragment.chatViewHolder.msgEditText.length())
        fragment.updateSendButton(false)
    }

}
