/*
 * When the dialog is cancelled, puts the given message back into the chat input with the cursor at
 * its end, then refreshes the send button.
 */
package unnamed

import android.content.DialogInterface

class ChatMessageCancelListener(val owner : com.zoho.livechat.android.modules.messages.ui.ChatFragment, val message : String) : DialogInterface.OnCancelListener {

    override fun onCancel(di : DialogInterface?) {
        val msgEditText = owner.chatViewHolder.msgEditText
        msgEditText.setText(message)
        msgEditText.setSelection(msgEditText.length())
        owner.updateSendButton(false)
    }
}
