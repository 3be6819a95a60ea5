/*
 * Handles a dialog button press by closing the dialog, then putting the given text into the chat
 * fragment's message field.
 */
package unnamed

import android.content.DialogInterface
import com.zoho.livechat.android.modules.messages.ui.ChatFragment

class ReplyTextClickListener(
    private val chatFragment: ChatFragment,
    private val text: String
) : DialogInterface.OnClickListener {

    /**
     * The button index i is ignored, so any button this listener is attached to behaves the same.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()

        with(chatFragment.chatViewHolder.msgEditText) {
            setText(text)
            // Putting the cursor at length() leaves it after the inserted text.
            setSelection(length())
        }
        chatFragment.updateSendButton(false)
    }
}
