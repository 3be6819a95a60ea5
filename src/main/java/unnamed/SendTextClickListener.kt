/*
 * Dialog button handler that clears the chat input, then sends the captured text; which button was
 * pressed is ignored.
 */
package unnamed

import android.content.DialogInterface

class SendTextClickListener(
    val fragment: com.zoho.livechat.android.modules.messages.ui.ChatFragment,
    val enteredTextMessage: String
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        fragment.chatViewHolder.inputField.setText("")
        fragment.sendMessageInChat(enteredTextMessage, null)
    }
}
